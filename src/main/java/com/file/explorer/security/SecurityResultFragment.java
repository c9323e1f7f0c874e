/*
 * Hosts the security result list. populateGroups sorts scanned apps into dangerous, risk and safe
 * groups, and onViewCreated hands that same groups list and the stored source string to a
 * SecurityResultAdapter. Because the source is passed only in onViewCreated, populateGroups must
 * run before the view is created for the adapter to see it, and populateGroups does not notify the
 * adapter itself. While the view exists, a broadcast receiver for package added, removed and
 * replaced events drops matching entries and refreshes the list; onDestroyView unregisters it.
 */
package com.file.explorer.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.Resource;
import androidx.arch.ui.recycler.expand.Group;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.R;
import com.file.explorer.foundation.base.BasicFragment;

import app.permission.PermissionUtils;
import app.scan.cloud.model.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public final class SecurityResultFragment extends BasicFragment {
    public final List<Group<AppChild>> groups = new ArrayList<>();
    public SecurityResultAdapter adapter;

    /**
     * Records whether registerReceiver was actually called. Registration is skipped when the
     * activity is not alive, and unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    public boolean receiverRegistered = false;

    public final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The package name of the data URI ("package:<name>") is compared to each stored
            // packageName; matches are removed from every group, and groups left empty stay in
            // the list.
            String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
            boolean result = false;
            for (Group<AppChild> group : groups) {
                Iterator<AppChild> iterator = group.getChildren().iterator();
                while (iterator.hasNext()) {
                    AppChild entry = iterator.next();
                    if (Objects.equals(entry.packageName, packageName)) {
                        iterator.remove();
                        result = true;
                    }
                }
            }

            // The adapter is refreshed only when something was removed. Each of the three package
            // actions removes a matching entry in the same way.
            if (result) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Set by populateGroups and forwarded to the adapter as the analytics source in onViewCreated;
     * it stays empty until then.
     */
    public String authority = "";

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_security_result, container, false);
    }

    @Override
    public void onDestroyView() {
        if (receiverRegistered) {
            receiverRegistered = false;
            context.unregisterReceiver(this.packageReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Turning off change animations stops rows from cross-fading when the adapter sends
        // item-range change notifications after a removal.
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        adapter = new SecurityResultAdapter(groups);
        adapter.setSource(authority);
        recyclerView.setAdapter(adapter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addDataScheme("package");
        if (PermissionUtils.isActivityAlive(context)) {
            receiverRegistered = true;
            context.registerReceiver(packageReceiver, intentFilter);
        }
    }

    public void populateGroups(String source, List<AppInfo> sources) {
        groups.clear();
        authority = source;
        final Group<AppChild> group1 = new Group<>(Resource.getString(R.string.security_group_safe));
        final Group<AppChild> group2 = new Group<>(Resource.getString(R.string.security_group_risk));
        final Group<AppChild> group3 = new Group<>(Resource.getString(R.string.security_group_dangerous));

        // Descriptions come as a pair: index 0 is used when the default locale language is zh, and
        // index 1 otherwise. A non-null getDescriptions result therefore needs at least two
        // entries.
        boolean cnTest = Locale.getDefault().getLanguage().equals("zh");
        for (AppInfo info : sources) {
            // The package name serves as both the uid and the packageName of the child.
            final String uid = info.getPackageName();
            final String path = info.getFilePath();
            final String packageName = info.getPackageName();
            final int virusType = info.getVirusType();
            String[] text = info.getDescriptions();
            AppChild child = new AppChild(uid, packageName, path, virusType);
            if (text != null) {
                child.setDescription(cnTest ? text[0] : text[1]);
            }

            // A virusType of 8 and above is dangerous, 6 and 7 is risk, and anything lower,
            // negatives included, is safe. For example, 7 lands in the risk group.
            if (virusType >= 8) {
                group3.addChild(child);
            } else if (virusType >= 6) {
                group2.addChild(child);
            } else {
                group1.addChild(child);
            }

            child.setLabel(child.loadLabel());
        }

        // Groups are added in the order dangerous, risk, safe, and empty groups are left out
        // entirely.
        if (group3.getChildCount() > 0) {
            group3.setEnable(true);
            group3.setExpand(true);
            groups.add(group3);
        }

        if (group2.getChildCount() > 0) {
            group2.setEnable(true);
            group2.setExpand(true);
            groups.add(group2);
        }

        if (group1.getChildCount() > 0) {
            group1.setEnable(true);
            // The safe group opens expanded only when it is the only group, so dangerous and risk
            // groups get the open view whenever they exist.
            group1.setExpand(groups.isEmpty());
            groups.add(group1);
        }
    }
}
