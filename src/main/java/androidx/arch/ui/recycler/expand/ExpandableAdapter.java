package androidx.arch.ui.recycler.expand;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows groups as header rows followed, while expanded, by their children. A click on the header
 * of an enabled group expands or collapses it; a click on a child goes to the child click
 * listener.
 */
public abstract class ExpandableAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder, C,
        G extends Group<C>> extends RecyclerView.Adapter<ViewTypeHolder> {
    /**
     * The view type of the group rows; child view types must differ from it.
     */
    public static final int VIEW_TYPE_GROUP = Integer.MIN_VALUE;

    public final ExpandableList<G> mList;
    private OnChildClickListener childClickListener;

    public ExpandableAdapter(List<G> groups) {
        mList = new ExpandableList<>(groups);
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int groupIndex, G group, int viewType, int flatPosition);

    public abstract void onBindChildViewHolder(CVH holder, int viewType, G group, int groupIndex, int flatPosition,
                                               int childIndex);

    /**
     * The view type of a child row; 0 unless overridden.
     */
    public int getChildViewType(int position, int groupIndex, int childIndex) {
        return 0;
    }

    public G getGroup(int groupIndex) {
        return mList.getGroup(groupIndex);
    }

    /**
     * Set it before the list creates its rows: it is wired to child holders as they are created.
     */
    public void setChildClickListener(OnChildClickListener listener) {
        childClickListener = listener;
    }

    public void expandGroup(G group, int groupIndex) {
        group.setExpand(true);
        int position = mList.getFlatPosition(groupIndex);
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, group.getChildCount());
    }

    public void collapseGroup(G group, int groupIndex) {
        int position = mList.getFlatPosition(groupIndex);
        group.setExpand(false);
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, group.getChildCount());
    }

    @Override
    public int getItemCount() {
        return mList.getFlatSize();
    }

    @Override
    public int getItemViewType(int position) {
        int[] location = mList.locate(position);
        if (location[1] < 0) {
            return VIEW_TYPE_GROUP;
        }
        return getChildViewType(position, location[0], location[1]);
    }

    @NonNull
    @Override
    public ViewTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(v -> {
                int groupIndex = holder.getGroupPosition();
                if (holder.getEventPosition() == RecyclerView.NO_POSITION || groupIndex < 0) {
                    return;
                }
                G group = getGroup(groupIndex);
                if (!group.isEnable()) {
                    return;
                }
                if (group.isExpand()) {
                    collapseGroup(group, groupIndex);
                } else {
                    expandGroup(group, groupIndex);
                }
            });
            return holder;
        }
        CVH holder = onCreateChildViewHolder(parent, viewType);
        if (childClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getEventPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                childClickListener.onChildClick(holder, holder.getItemViewType(), position,
                        holder.getGroupPosition(), holder.getChildPosition());
            });
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull ViewTypeHolder holder, int position) {
        int[] location = mList.locate(position);
        G group = getGroup(location[0]);
        int viewType = holder.getItemViewType();
        if (location[1] < 0) {
            GVH groupHolder = (GVH) holder;
            groupHolder.groupPosition = location[0];
            if (group.isExpand()) {
                groupHolder.expand();
            } else {
                groupHolder.collapse();
            }
            onBindGroupViewHolder(groupHolder, location[0], group, viewType, position);
        } else {
            CVH childHolder = (CVH) holder;
            childHolder.groupPosition = location[0];
            childHolder.childPosition = location[1];
            onBindChildViewHolder(childHolder, viewType, group, location[0], position, location[1]);
        }
    }

    /**
     * Hears clicks on child rows.
     */
    public interface OnChildClickListener {
        void onChildClick(ChildViewHolder holder, int viewType, int position, int groupIndex, int childIndex);
    }
}
