/*
 * Drives the expandable junk list of JunkGroup headers with SizeSelector children, each child
 * drawn with a multi-part or simple layout chosen by isMultiPart. A tap on a child toggles it
 * through its group, then redraws the affected rows by flat adapter position, including the owning
 * app row when the child is a cache file. Header check boxes report back through
 * onItemStateChanged, because each group holder gets this adapter as its listener. After either
 * kind of change, the summed size of all groups goes to the SizeChangeListener.
 */
package com.file.explorer.clean;

import android.content.Context;
import android.view.ViewGroup;

import androidx.arch.app.components.AppContextLike;
import androidx.arch.ui.recycler.expand.ExpandableAdapter;

import com.file.explorer.foundation.bean.SizeSelector;

import app.clean.ItemChangeListener;

import app.files.core.state.CheckState;

import java.util.List;

public class CleanAdapter extends ExpandableAdapter<CleanGroupViewHolder, CheckableChildViewHolder,
        SizeSelector, JunkGroup> implements ItemChangeListener {

    public static final int VIEW_TYPE_MULTI = 1;
    public static final int VIEW_TYPE_SIMPLE = 2;

    public final Context context;
    /**
     * Optional; notifyTotalSize skips the callback while it is null.
     */
    public SizeChangeListener sizeListener;

    public CleanAdapter(List<JunkGroup> groupList) {
        super(groupList);
        this.context = AppContextLike.getAppContext();
        setChildClickListener((viewHolder, viewType, position, groupIndex, childIndex) -> {
            CheckableChildViewHolder holder = (CheckableChildViewHolder) viewHolder;

            // Out-of-range group indexes are dropped before getGroup is reached.
            if (groupIndex < 0 || groupIndex >= mList.mGroups.size()) {
                return;
            }

            JunkGroup group = getGroup(groupIndex);
            if (!group.isEnable()) {
                return;
            }

            SizeSelector selector = group.getChild(childIndex);

            // The returned count is used as the number of rows after the tapped one to redraw.
            int effect = group.toggleSelector(selector);
            holder.setCheckState(selector.getState());

            if (effect > 0) {
                notifyItemRangeChanged(position + 1, effect);
            }
            // Flat position of the group header: the tapped row minus its child index and one for
            // the header. Example: position 7 with childIndex 2 gives 4.
            int groupIndex2 = (position - (childIndex + 1));
            notifyItemChanged(groupIndex2);

            if (selector instanceof CacheFileSelector) {
                AppCacheSizeSelector parent = ((CacheFileSelector) selector).getParent();
                if (parent != null) {
                    // The app row's flat position is the header position plus its child index plus
                    // one, so its tri-state box is redrawn after one of its files changes.
                    notifyItemChanged(groupIndex2 + group.indexOfSelector(parent) + 1);
                }
            }
            notifyTotalSize();
        });
    }

    /**
     * Sums getTotalSize over every group on each call; no running total is kept.
     */
    private void notifyTotalSize() {
        long totalSize = 0;
        for (JunkGroup group : mList.mGroups) {
            totalSize += group.getTotalSize();
        }
        if (sizeListener != null) {
            sizeListener.onSizeChanged(totalSize);
        }
    }

    @Override
    public int getChildViewType(int position, int groupIndex, int childIndex) {
        JunkGroup group = getGroup(groupIndex);
        SizeSelector selector = group.getChild(childIndex);

        return selector.isMultiPart() ? VIEW_TYPE_MULTI : VIEW_TYPE_SIMPLE;
    }

    @Override
    public void onBindChildViewHolder(CheckableChildViewHolder holder, int viewType, JunkGroup group,
                                      int groupIndex, int flatPosition, int childIndex) {
        SizeSelector selector = group.getChild(childIndex);
        switch (viewType) {
            case VIEW_TYPE_MULTI:
                ((MultiPartChildViewHolder) holder).bind(context, selector);
                break;
            case VIEW_TYPE_SIMPLE:
                ((SimpleChildViewHolder) holder).bind(context, selector);
                break;
            // Only the two view types returned by getChildViewType are handled.
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public void onBindGroupViewHolder(CleanGroupViewHolder holder, int groupPosition,
                                      JunkGroup group, int viewType, int flatPosition) {
        holder.bind(context, group);
    }

    @Override
    public CheckableChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_MULTI:
                return MultiPartChildViewHolder.create(R.layout.clean_sub_item_multi, parent);
            case VIEW_TYPE_SIMPLE:
                return SimpleChildViewHolder.create(R.layout.clean_sub_item, parent);
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public CleanGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        CleanGroupViewHolder viewHolder = CleanGroupViewHolder.create(R.layout.clean_group_item, parent);
        // Header check box changes come back to onItemStateChanged through this listener.
        viewHolder.setListener(this);
        return viewHolder;
    }

    @Override
    public void onItemStateChanged(int position, int groupIndex, CheckState nextState) {
        JunkGroup group = getGroup(groupIndex);
        if (!group.isEnable()) {
            return;
        }
        group.setCheckState(nextState);
        // An expanded group redraws its header and all its children, the child count plus one
        // starting at the header; a collapsed group redraws only the header.
        if (group.isExpand()) {
            int itemCount = group.getChildCount() + 1;
            notifyItemRangeChanged(position, itemCount);
        } else {
            notifyItemChanged(position);
        }
        notifyTotalSize();
    }

    public void removeChecked() {
        // Removal is left to the list model; no notify call is made here.
        mList.checkAndRemove();
    }

    public void collapseAll() {
        List<JunkGroup> groups = mList.mGroups;
        for (int i = 0; i < groups.size(); i++) {
            JunkGroup group = groups.get(i);
            if (group.isExpand()) {
                collapseGroup(group, i);
            }
        }
    }

    public void refreshGroup(JunkGroup junkGroup) {
        // The group's check state is rebuilt from its children before its header row is redrawn at
        // the index from indexGroup.
        int groupIndex = mList.indexGroup(junkGroup);
        junkGroup.updateCheckState();
        notifyItemChanged(groupIndex);
    }

    public void setSizeListener(SizeChangeListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    public interface SizeChangeListener {
        void onSizeChanged(long size);
    }
}
