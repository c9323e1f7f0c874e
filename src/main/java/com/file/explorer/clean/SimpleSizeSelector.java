/*
 * Plain SizeSelector for one junk entry. The name and type are fixed at construction; the path,
 * size, icon resource and checked flag are set by callers. Its check state has only two values.
 * attachParent stores the parent as a JunkGroup, which getParent returns.
 */
package com.file.explorer.clean;

import android.graphics.drawable.Drawable;

import androidx.arch.app.components.Resource;
import androidx.arch.ui.recycler.expand.Child;
import androidx.arch.ui.recycler.expand.Parent;

import com.file.explorer.foundation.bean.SizeSelector;

import app.files.core.state.CheckState;

public final class SimpleSizeSelector implements SizeSelector {
  public final String selectorName;
  public final int type;

  public String path;
  public JunkGroup group;
  public long size;
  public int iconRes;
  public boolean checked;

  public SimpleSizeSelector(String name, int type) {
    this.selectorName = name;
    this.type = type;
  }

  @Override public String getPath() {
    return path;
  }

  /**
   * Returns the same field as getPath.
   */
  public String getFilePath() {
    return this.path;
  }

  @Override public void attachParent(Parent<? extends Child> parent) {
    // A parent that is not a JunkGroup makes this cast throw ClassCastException.
    this.group = (JunkGroup) parent;
  }

  @Override public CheckState getCheckState() {
    return checked ? CheckState.CHECKED : CheckState.UNCHECKED;
  }

  @Override public long getSize() {
    return size;
  }

  @Override public boolean isFixed() {
    // Never fixed, so JunkGroup.addSelector counts this entry's size whenever it is checked.
    return false;
  }

  @Override public void setCheckState(CheckState checkState) {
    // Only CHECKED sets the flag; INDETERMINATE and UNCHECKED both store unchecked.
    checked = checkState == CheckState.CHECKED;
  }

  public void setIconRes(int iconRes) {
    this.iconRes = iconRes;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setSize(long size) {
    this.size = size;
  }

  @Override public Drawable getIcon() {
    // The drawable is looked up from iconRes on every call.
    return Resource.getDrawable(iconRes);
  }

  @Override public String name() {
    return selectorName;
  }

  @Override public JunkGroup getParent() {
    return group;
  }

  @Override public final int getType() {
    return type;
  }
}
