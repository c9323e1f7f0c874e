package androidx.arch.ui.recycler.expand;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups of an {@link ExpandableAdapter} and their flat row positions: each group takes one
 * row, plus one per child while expanded. Positions are worked out from the groups on each call,
 * so they follow changes made to the groups directly.
 */
public final class ExpandableList<G extends Group<?>> {
    public List<G> mGroups;

    ExpandableList(List<G> groups) {
        mGroups = groups;
    }

    public G getGroup(int groupIndex) {
        return mGroups.get(groupIndex);
    }

    public int indexGroup(G group) {
        return mGroups.indexOf(group);
    }

    /**
     * Enables the groups that have children, so that their rows can be checked and expanded, and
     * leaves the others out. The groups go to a new list: the list handed in may be fixed-size.
     */
    public void checkAndRemove() {
        List<G> kept = new ArrayList<>();
        for (G group : mGroups) {
            if (group.getChildCount() > 0) {
                group.setEnable(true);
                kept.add(group);
            }
        }
        mGroups = kept;
    }

    int getFlatSize() {
        int size = 0;
        for (G group : mGroups) {
            size += rowsOf(group);
        }
        return size;
    }

    int getFlatPosition(int groupIndex) {
        int position = 0;
        for (int i = 0; i < groupIndex; i++) {
            position += rowsOf(mGroups.get(i));
        }
        return position;
    }

    /**
     * The group index and the child index (-1 for the group's own row) of a flat position.
     */
    int[] locate(int flatPosition) {
        int start = 0;
        for (int i = 0; i < mGroups.size(); i++) {
            int rows = rowsOf(mGroups.get(i));
            if (flatPosition < start + rows) {
                return new int[]{i, flatPosition - start - 1};
            }
            start += rows;
        }
        throw new IndexOutOfBoundsException("No row at " + flatPosition);
    }

    private static int rowsOf(Group<?> group) {
        return 1 + (group.isExpand() ? group.getChildCount() : 0);
    }
}
