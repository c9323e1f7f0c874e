/*
 * Screen for the /permission router link that lists permission cards in a vertical RecyclerView
 * and turns card actions into permission requests. PermissionCardPresenter is built with this
 * activity as its view and loads the cards; the activity answers its callbacks by starting
 * storage, usage or accessibility requests. After an accessibility request, checkPermissions
 * queues delayed handler messages for permissions still missing, and onActivityResult pushes
 * granted states back to the presenter. onDestroy drops pending messages so none are delivered
 * after the screen is gone.
 */
package com.file.explorer.manager.space.clean.permission;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.router.annotation.Link;
import androidx.arch.ui.recycler.decoration.LinearDecoration;
import androidx.arch.utils.UnitUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.realfunction.base.PermissionBaseActivity;

import app.main.core.clean.space.feature.permission.PermissionCardPresenter;
import app.main.core.clean.space.feature.permission.PermissionContract;
import app.clean.manager.CleanHandler;
import app.main.core.clean.space.feature.manager.request.PermissionRedirector;
import app.main.core.clean.space.feature.manager.request.PermissionRequestBuilder;
import app.main.core.clean.space.feature.manager.request.PermissionRequestListener;
import app.module.core.toolkit.clean.card.cleaner.permission.PermissionChecker2;

@Link("/permission")
public class PermissionActivity extends PermissionBaseActivity implements View.OnClickListener, PermissionContract.PermissionView {

    public RecyclerView recyclerView;
    public PermissionCardPresenter presenter;
    /**
     * Created lazily by checkPermissions, so it stays null until the first accessibility action;
     * onDestroy checks for that.
     */
    public CleanHandler handler;
    public Toolbar toolbar;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        initViews();
    }


    @Override
    public void onClick(View v) {

    }

    private void setupToolbar() {
        // The back arrow is tinted black with SRC_ATOP, which keeps the icon's shape but replaces
        // its color.
        Drawable backDrawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        backDrawable.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        toolbar.setTitle(getString(R.string.permission_title));
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setNavigationIcon(backDrawable);
        toolbar.setNavigationOnClickListener(v -> finish());

        if (getSupportActionBar() != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    private void initViews() {
        recyclerView = findViewById(R.id.permission_rv);
        toolbar = findViewById(R.id.toolbar);
        setupToolbar();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Spacing is given in dp and converted to pixels: a transparent 12dp gap between cards,
        // plus a footer set with 0 and 60dp.
        int margin = UnitUtils.dp2px(12.0F);
        LinearDecoration dct = new LinearDecoration.Builder().color(Color.TRANSPARENT).size(margin).footer(0, UnitUtils.dp2px(60.0F)).build();
        recyclerView.addItemDecoration(dct);
        // recyclerView is assigned before the presenter is created and loadCards runs, so
        // getRecyclerView already returns the list if the presenter asks for it while loading.
        presenter = new PermissionCardPresenter(this, this);
        presenter.loadCards();
    }


    /**
     * Pending 1001 and 1002 messages are removed first so repeated calls do not stack duplicates;
     * each is then re-queued 200 ms later only while its check fails, 1002 when isUsageGranted is
     * false and 1001 when isAccessGranted is false.
     */
    public void checkPermissions() {
        if (handler == null) {
            handler = new CleanHandler(this);
        }
        handler.removeMessages(1002);
        handler.removeMessages(1001);
        if (!PermissionChecker2.isUsageGranted(this)) {
            handler.sendEmptyMessageDelayed(1002, 200L);
        }
        if (!PermissionChecker2.isAccessGranted(this)) {
            handler.sendEmptyMessageDelayed(1001, 200L);
        }

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onStorageAction() {
        presenter.requestStoragePermission();
    }


    @Override
    public void onUsageAction() {
        // The base class's result listeners are cleared before PermissionRedirector opens its
        // screen.
        clearResultListeners();
        new PermissionRedirector(this)
                .open();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onAccessibilityAction() {
        clearResultListeners();
        // The accessibility request reports to a PermissionRequestListener bound to this activity;
        // checkPermissions then schedules the delayed follow-up messages for whatever is still
        // missing.
        new PermissionRequestBuilder(this)
                .setListener(new PermissionRequestListener(this))
                .request();
        checkPermissions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1001 and 1002 share one branch that marks accessibility granted when
        // isCleanGranted is true; 1003 checks isBatteryGranted and updates the usage state; any
        // other code changes nothing.
        switch (requestCode) {
            case 1002:
            case 1001: {
                if (PermissionChecker2.isCleanGranted(this)) {
                    presenter.updateAccessibilityState(true);
                }
                break;
            }
            case 1003: {
                if (PermissionChecker2.isBatteryGranted(this)) {
                    presenter.updateUsageState(true);
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // handler is null when checkPermissions never ran, for example if no accessibility action
        // was taken.
        if (handler != null) {
            handler.removeMessages(1002);
            handler.removeMessages(1001);
        }
    }

}
