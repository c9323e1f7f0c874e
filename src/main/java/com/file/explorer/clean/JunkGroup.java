/*
 * Named expandable-list group of SizeSelector children. It holds an icon, a running totalSize of
 * selected bytes and a group CheckState. addSelector and toggleSelector adjust totalSize step by
 * step, setCheckState recomputes it from all children, and updateCheckState derives the group
 * state from them. CleanGroupViewHolder.bind displays the name, icon, total and state.
 */
package com.file.explorer.clean;

import androidx.arch.ui.recycler.expand.Group;

import com.file.explorer.foundation.bean.SizeSelector;

import app.files.core.state.CheckState;

public final class JunkGroup extends Group<SizeSelector> {
  public int iconRes;
  public long totalSize;
  public CheckState checkState = CheckState.UNCHECKED;

  public JunkGroup(String name) {
    super(name);
  }

  /**
   * No children gives UNCHECKED, and children that all share one state give that state. Any
   * mismatch or any INDETERMINATE child gives INDETERMINATE. For example, CHECKED, CHECKED gives
   * CHECKED, while CHECKED, UNCHECKED gives INDETERMINATE.
   */
  private CheckState computeCheckState() {
    CheckState flag = null;
    if (children.isEmpty()) {
      return CheckState.UNCHECKED;
    }
    for (SizeSelector state : children) {
      CheckState ct = state.getCheckState();
      if (flag == null) {
        flag = ct;
        continue;
      }
      if (flag != ct || flag == CheckState.INDETERMINATE) {
        flag = CheckState.INDETERMINATE;
        break;
      }
    }
    return flag;
  }

  public void addSelector(SizeSelector selector) {
    // Only non-fixed children that are already checked add to the total when they are added.
    if (!selector.isFixed() && selector.getCheckState() == CheckState.CHECKED) {
      totalSize += selector.getSize();
    }
    addChild(selector);
  }

  public boolean isChecked() {
    // INDETERMINATE counts as checked as well as CHECKED.
    return checkState != CheckState.UNCHECKED;
  }

  public CheckState getCheckState() {
    return checkState;
  }

  public int getIconRes() {
    return iconRes;
  }

  public long getTotalSize() {
    return totalSize;
  }

  public void updateCheckState() {
    checkState = computeCheckState();
  }

  public int indexOfSelector(SizeSelector selector) {
    return children.indexOf(selector);
  }

  public void setCheckState(CheckState state) {
    // Both branches do the same thing. The sum covers every child, fixed ones included. Children
    // of 100 and 50 bytes give 150 for CHECKED or INDETERMINATE and 0 for UNCHECKED.
    long childrenSize = 0;
    for (SizeSelector selector : children) {
      if (selector instanceof AppCacheSizeSelector) {
        selector.setCheckState(state);
        childrenSize += selector.getSize();
      } else {
        selector.setCheckState(state);
        childrenSize += selector.getSize();
      }
    }

    totalSize = state != CheckState.UNCHECKED ? childrenSize : 0;
    this.checkState = state;
  }

  public void setIconRes(int iconRes) {
    this.iconRes = iconRes;
  }

  public void setTotalSize(long totalSize) {
    this.totalSize = totalSize;
  }

  public int toggleSelector(SizeSelector selector) {
    // Anything other than CHECKED, INDETERMINATE included, becomes CHECKED; CHECKED becomes
    // UNCHECKED.
    boolean selectorState = selector.getCheckState() == CheckState.CHECKED;
    selectorState = !selectorState;
    CheckState targetState = selectorState ? CheckState.CHECKED : CheckState.UNCHECKED;
    selector.setCheckState(targetState);
    int offset = 0;
    if (selector instanceof AppCacheSizeSelector) {
      AppCacheSizeSelector parent = (AppCacheSizeSelector) selector;
      parent.applyState(targetState);
      // An app-cache selector pushes the new state to its children, and its child count is
      // returned. Every other selector returns 0.
      offset += parent.getChildCount();
    } else if (selector instanceof CacheFileSelector) {
      AppCacheSizeSelector parent;
      parent = ((CacheFileSelector) selector).getParent();
      if (parent != null) {
        parent.refreshState();
      }
    }
    // The selector's own size moves the total. For example, a 200-byte entry unchecked from a
    // total of 500 leaves 300.
    if (selectorState) {
      totalSize += selector.getSize();
    } else {
      totalSize -= selector.getSize();
    }
    updateCheckState();
    return offset;
  }

}
