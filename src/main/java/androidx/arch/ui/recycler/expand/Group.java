package androidx.arch.ui.recycler.expand;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of an {@link ExpandableAdapter}: a header row and, while expanded, one row per
 * child. A disabled group does not expand or collapse on click. A child that is a {@link Child}
 * is attached to the group when added.
 */
public class Group<C> implements Parent<C> {
    public final String name;
    protected final List<C> children = new ArrayList<>();
    private boolean enable;
    private boolean expand;

    public Group(String name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public void addChild(C child) {
        if (child instanceof Child) {
            ((Child) child).attachParent((Parent<? extends Child>) (Parent<?>) this);
        }
        children.add(child);
    }

    public C getChild(int index) {
        return children.get(index);
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public List<C> getChildren() {
        return children;
    }

    @Override
    public boolean isEnable() {
        return enable;
    }

    @Override
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public boolean isExpand() {
        return expand;
    }

    @Override
    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
