/*
 * Binds security scan results to an expandable list of group headers and per-app rows, and turns a
 * tap on a row into an action. Group rows bind the whole Group, and child rows bind one AppChild
 * looked up by its child index. A tapped installed app with a score of 6 or more is logged with
 * the source set through setSource and sent to uninstall; below 6 it is opened instead. A tapped
 * entry that is not an installed app, with a score of 6 or more, has its file deleted and its row
 * removed from the group.
 */
package com.file.explorer.security;

import android.view.ViewGroup;

import androidx.arch.ui.recycler.expand.ExpandableAdapter;
import androidx.arch.ui.recycler.expand.Group;
import androidx.arch.utils.base.AppUtils;

import com.file.explorer.R;

import app.stats.Analytics;
import app.stats.AppActions;
import core.explorer.base.security.SecurityChildHolder;
import core.explorer.base.security.SecurityGroupHolder;

import java.io.File;
import java.util.List;

public final class SecurityResultAdapter extends ExpandableAdapter<SecurityGroupHolder , SecurityChildHolder , AppChild, Group<AppChild>> {
    public String source;

    public SecurityResultAdapter(List<Group<AppChild>> sourceData) {
        super(sourceData);
    }

    @Override
    public void onBindChildViewHolder(SecurityChildHolder holder, int position, Group<AppChild> group, int groupIndex, int eventGroupIndex, int childIndex) {
        holder.bind(group.getChild(childIndex));
    }

    @Override
    public void onBindGroupViewHolder(SecurityGroupHolder holder, int position, Group<AppChild> group, int groupIndex, int eventGroupIndex) {
        holder.bind(group);
    }

    @Override
    public SecurityChildHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        SecurityChildHolder holder = SecurityChildHolder.create(R.layout.security_child_item, parent);
        // The group index is read when the tap happens, not at bind time, because earlier removals
        // shift positions. Taps on rows with no valid group are dropped.
        holder.setClickListener(v -> {
            final int groupIndex = holder.getGroupPosition();
            if (groupIndex == -1) {
                return;
            }

            if (groupIndex < 0 || groupIndex >= mList.mGroups.size()) {
                return;
            }

            Group<AppChild> group = mList.getGroup(groupIndex);
            final AppChild info = group.getChild(holder.getChildPosition());

            if (info.isInstalledApp()) {
                if (info.score >= 6) {
                    Analytics.logEvent(parent.getContext(), "security_resove_click", "from", source);
                    AppUtils.uninstallApk(parent.getContext(), info.packageName);
                } else {
                    AppActions.openApp(info.packageName);
                }
            } else {
                if (info.score >= 6) {
                    File f = new File(info.path);
                    // A file that is already gone counts as deleted, so its row is still removed;
                    // if the delete fails, the row stays. Entries scoring below 6 are left
                    // untouched by a tap.
                    if (!f.exists() || f.delete()) {
                        // This is the adapter position of the group's header row. For example, a
                        // child at event position 7 with child index 2 gives 7 - 2 - 1 = 4. The
                        // range change then refreshes the header plus the group's children, using
                        // the child count after the removal.
                        int header = holder.getEventPosition() - holder.getChildPosition() - 1;
                        group.getChildren().remove(info);
                        notifyItemRemoved(holder.getEventPosition());
                        notifyItemRangeChanged(header, group.getChildCount() + 1);
                    }
                }
            }
        });
        return holder;
    }

    @Override
    public SecurityGroupHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return SecurityGroupHolder.create(R.layout.security_group_item, parent);
    }

    public void setSource(String source) {
        this.source = source;
    }

}
