/*
 * Lets the user choose which running apps a boost, CPU-cooling or battery-saving run should act
 * on, then hands the checked apps to a ConfirmListener. The host supplies the list through setApps
 * and the listener through setConfirmListener before the view is built. onViewCreated wires the
 * list, the select-all box and the button, and bindHeader reads function and from from the
 * arguments to pick the icon, texts and analytics event. Confirmation runs from the button or from
 * refresh(), and both paths share confirm().
 */
package com.file.explorer.manager.space.clean.card;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.arch.router.annotation.Forward;
import androidx.arch.router.annotation.Link;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.adapter.AppInfoListAdapter;
import com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity;
import com.google.android.material.button.MaterialButton;

import app.stats.Analytics;
import app.contract.Refreshable;
import app.module.core.toolkit.clean.card.model.RunningAppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Link("/toolkit_confim")
@Forward(ToolkitMasterActivity.class)
public class ToolkitConfimFragment extends Fragment implements AppInfoListAdapter.AppCheckedListener
        , View.OnClickListener, Refreshable {

    public TextView appCountView, descView;
    public ImageView iconView;
    public MaterialButton oneKeyButton;
    public AppCompatCheckBox selectAllCheckBox;
    public RecyclerView recyclerView;
    public AppInfoListAdapter adapter;

    /**
     * Starts as an empty list so the header count and adapter work before setApps. The adapter is
     * built on whatever list this field holds when the view is created.
     */
    public List<RunningAppInfo> apps = new ArrayList<>();
    public ConfirmListener confirmListener;

    /**
     * confirmEvent is chosen in bindHeader and logged by confirm.
     */
    public String function, confirmEvent;
    public String from;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_boost_confim, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        bindHeader();
    }

    private void bindHeader() {
        // Shows the number of apps listed, not the number checked.
        if (apps != null) {
            appCountView.setText(String.valueOf(apps.size()));
        }

        Bundle args = getArguments();
        if (args != null) {
            function = args.getString("function");
            from = args.getString("from");
        }

        int icon;
        String summary;
        String actionLabel;

        // BOOST and any unrecognized function share the default branch. For example, "CLEAN" shows
        // the boost icon and texts and logs boost_confirm_click.
        switch (function) {
            case "CPUCOOL":
                icon = R.mipmap.ic_cpu_confim;
                confirmEvent = "cooler_confirm_click";
                summary = getString(R.string.optimize_you_cpu);
                actionLabel = getString(R.string.app_card_action_cool_down);
                break;
            case "BATTERY":
                icon = R.mipmap.ic_battery_confim;
                confirmEvent = "saver_confirm_click";
                summary = getString(R.string.secretly_consum_battery);
                actionLabel = getString(R.string.app_card_action_optimize);
                break;
            case "BOOST":
            default:
                icon = R.mipmap.ic_boost_confim;
                confirmEvent = "boost_confirm_click";
                summary = getString(R.string.memory_killers_found);
                actionLabel = getString(R.string.app_card_action_boost);
                break;
        }

        descView.setText(summary);
        oneKeyButton.setText(actionLabel);
        iconView.setImageResource(icon);
    }


    private void initViews(View rootView) {
        appCountView = rootView.findViewById(R.id.tv_apps);
        descView = rootView.findViewById(R.id.tv_des);
        iconView = rootView.findViewById(R.id.img_boost);

        oneKeyButton = rootView.findViewById(R.id.oneKeyButton);
        oneKeyButton.setOnClickListener(this);

        selectAllCheckBox = rootView.findViewById(R.id.cb_applist_all);
        recyclerView = rootView.findViewById(R.id.rv_applist);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(Color.parseColor("#354395"));
        }

        adapter = new AppInfoListAdapter(apps);
        adapter.setOnAppCheckedListener(this);
        recyclerView.setAdapter(adapter);

        // The button color follows the box even when the list is empty. Only when apps are present
        // are all entries set to the box state, the button's clickability matched to it and the
        // list redrawn.
        selectAllCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                oneKeyButton.setBackgroundColor(getResources().getColor(R.color.btn_pressed));
            } else {
                oneKeyButton.setBackgroundColor(getResources().getColor(R.color.btn_not_pressed));
            }
            if (apps == null || apps.size() == 0) {
                return;
            }
            for (int i = 0; i < apps.size(); i++) {
                if (isChecked) {
                    apps.get(i).setChecked(true);
                } else {
                    apps.get(i).setChecked(false);
                }
            }
            oneKeyButton.setClickable(isChecked);
            adapter.notifyDataSetChanged();
        });
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * A null or empty list is ignored, and the previous list is kept. Otherwise the caller's list
     * is kept by reference and shuffled in place, and the first 30 after shuffling are
     * pre-checked. For example, 45 apps give 30 checked and 15 unchecked.
     */
    public void setApps(List<RunningAppInfo> apps) {
        if (apps == null || apps.size() == 0) {
            return;
        }
        this.apps = apps;
        Collections.shuffle(apps);
        for (int i = 0; i < apps.size(); i++) {
            RunningAppInfo app = apps.get(i);
            if (i <= 29) {
                app.setChecked(true);
            } else {
                app.setChecked(false);
            }
        }
    }

    @Override
    public void onItemChecked(int position, RunningAppInfo appInfo) {
        updateButtonState();
    }

    /**
     * The button is clickable and shows the pressed color only while at least one app is checked.
     */
    private void updateButtonState() {
        if (getCheckedCount() > 0) {
            oneKeyButton.setClickable(true);
            oneKeyButton.setBackgroundColor(getResources().getColor(R.color.btn_pressed));
        } else {
            oneKeyButton.setClickable(false);
            oneKeyButton.setBackgroundColor(getResources().getColor(R.color.btn_not_pressed));
        }
    }

    /**
     * Sets the status bar to white, then passes the checked apps in list order along with function
     * and from. The logged event name comes from bindHeader.
     */
    private void confirm() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null)
            getActivity().getWindow().setStatusBarColor(Color.WHITE);
        confirmListener.onAppsConfirmed(getCheckedApps(), function, from);
        Analytics.logEvent(getContext(), confirmEvent, "from", from);
    }

    @Override
    public void refresh() {
        confirm();
    }

    @Override
    public void onClick(View v) {
        // Ignored until a listener has been set.
        if (v.getId() == R.id.oneKeyButton && confirmListener != null) {
            confirm();
        }
    }

    /**
     * 被选中的进程个数
     */
    public int getCheckedCount() {
        // Returns 0 when apps is null.
        int count = 0;
        if (apps == null) {
            return count;
        }
        for (RunningAppInfo appInfo : apps) {
            if (appInfo.isChecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 被选中的进程
     */
    public List<RunningAppInfo> getCheckedApps() {
        // Builds a new list on each call; null apps gives an empty one.
        List<RunningAppInfo> checkedApps = new ArrayList<>();
        if (apps == null) {
            return checkedApps;
        }

        for (RunningAppInfo appInfo : apps) {
            if (appInfo.isChecked()) {
                checkedApps.add(appInfo);
            }
        }
        return checkedApps;
    }

    /**
     * Builds the argument bundle that bindHeader reads. function also selects the header variant.
     */
    public static ToolkitConfimFragment newInstance(String function, String from) {
        Bundle args = new Bundle();
        args.putString("function", function);
        args.putString("from", from);
        ToolkitConfimFragment fragment = new ToolkitConfimFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Receives the checked apps together with the function and from strings read from the
     * arguments.
     */
    public interface ConfirmListener {
        void onAppsConfirmed(List<RunningAppInfo> apps, String function, String from);
    }
}
