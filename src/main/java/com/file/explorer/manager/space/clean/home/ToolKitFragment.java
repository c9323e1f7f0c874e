/*
 * Shows the toolkit cards in a vertical RecyclerView and turns the presenter's callbacks into
 * router navigations. The fragment builds the list view in code and hands it out through
 * getListView. It ties the presenter to the view lifecycle: start runs once the view exists, and
 * stop runs before the view is torn down. Each open method logs a click with source "toolkit" and
 * then routes to a feature page with "from" set to "toolkit", "to_result_type" set to "inapp" and
 * a "function" name of the kind NotifySplashActivity also maps to click events.
 */
package com.file.explorer.manager.space.clean.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.Resource;
import androidx.arch.router.service.Router;
import androidx.arch.ui.recycler.decoration.LinearDecoration;
import androidx.arch.utils.UnitUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.foundation.base.BasicRxFragment;
import com.file.explorer.manager.space.clean.R;

import app.stats.Analytics;
import app.home.PresenterFactory;
import app.home.ToolkitContract;

/**
 * Toolkit (工具卡片) Fragment
 */
public final class ToolKitFragment extends BasicRxFragment implements ToolkitContract.ToolkitView {

    /**
     * Created during field initialisation with this fragment as its view, so it exists before any
     * lifecycle callback. start is called from onViewCreated and stop from onDestroyView.
     */
    public final ToolkitContract.ToolkitPresenter presenter = PresenterFactory.create(this);
    public RecyclerView recyclerView;

    /**
     * Returns null until onCreateContentView has run, and still returns the old view after
     * onDestroyView because the field is never cleared.
     */
    @Override
    public RecyclerView getListView() {
        return recyclerView;
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list is built in code rather than inflated; hostContext comes from the base
        // fragment.
        recyclerView = new RecyclerView(hostContext);
        // Android saves and restores view state, such as the scroll position, only for views that
        // have an id.
        recyclerView.setId(R.id.recycler_view);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Turns off the over-scroll edge effect at both ends of the list.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //设置分隔
        int spacingHeight = UnitUtils.dp2px(12.0F);
        // 增加Footer高度
        LinearDecoration linearDecoration = new LinearDecoration.Builder()
                // 设置颜色透明
                .color(Color.TRANSPARENT)
                .size(spacingHeight) // 设置分隔高度
                .footer(0, UnitUtils.dp2px(60.0F))
                .build();
        // The decoration adds transparent 12 dp gaps between items, plus the 60 dp footer space
        // set in the builder.
        recyclerView.addItemDecoration(linearDecoration);
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        // The presenter is stopped before the base class tears the view down.
        presenter.stop();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // super runs first, and recyclerView already holds the view returned by
        // onCreateContentView when the presenter starts.
        super.onViewCreated(view, savedInstanceState);
        // 初始化数据
        presenter.start();
    }

    //打开加速页面
    @Override
    public void openBoostPage() {
        Analytics.logBoostClick(context, "toolkit");
        // The "_id" value passed to "/toolkit_master" differs per feature: 1 here, 3 for battery
        // and 4 for CPU. The title string is resolved at call time, so it follows the current
        // locale.
        Router.link("/toolkit_master")
                .with("title", Resource.getString(R.string.app_card_phone_boost))
                .with("from", "toolkit")
                .with("to_result_type", "inapp")
                .with("function", "BOOST")
                .with("_id", 1)
                .go(this);
    }

    //打开垃圾清理页面
    @Override
    public void openCleanPage() {
        Analytics.logCleanClick(context, "toolkit");
        // The clean route gets no title and no "_id" extra, unlike the "/toolkit_master" routes.
        Router.link("/clean")
                .with("from", "toolkit")
                .with("to_result_type", "inapp")
                .with("function", "CLEAN")
                .go(this);
    }

    //打开安全页面
    @Override
    public void openSecurityPage() {
        Analytics.logSecurityClick(context, "toolkit");
        // Security routes to its own "/security" path with "_id" 2.
        Router.link("/security")
                .with("from", "toolkit")
                .with("to_result_type", "inapp")
                .with("_id", 2)
                .with("function", "SECURITY")
                .go(this);
    }

    //打开省电页面
    @Override
    public void updateBatteryLevel(int level) {
        // Opens the battery saver page, and forwards the level argument unchanged as the "total"
        // extra.
        Analytics.logBatteryClick(context, "toolkit");
        Router.link("/toolkit_master")
                .with("title", Resource.getString(R.string.app_card_battery_saver))
                .with("total", level)
                .with("to_result_type", "inapp")
                .with("from", "toolkit")
                .with("_id", 3)
                .with("function", "BATTERY")
                .go(this);
    }

    //打开CPU页面
    @Override
    public void openCpuCooler() {
        Analytics.logCpuCoolerClick(context, "toolkit");
        Router.link("/toolkit_master")
                .with("title", Resource.getString(R.string.app_card_cpu_cooler))
                .with("from", "toolkit")
                .with("to_result_type", "inapp")
                .with("_id", 4)
                .with("function", "CPUCOOL")
                .go(this);
    }
}
