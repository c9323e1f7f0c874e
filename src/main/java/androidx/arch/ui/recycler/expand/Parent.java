package androidx.arch.ui.recycler.expand;

import java.util.List;

/**
 * An expandable entry with children.
 */
public interface Parent<C> {
    boolean isEnable();

    void setEnable(boolean enable);

    boolean isExpand();

    void setExpand(boolean expand);

    int getChildCount();

    List<C> getChildren();
}
