/*
 * Row holder for the header of one junk category in an expandable list. bind shows a JunkGroup's
 * name, icon, formatted total size and tri-state check state, and keeps a loading spinner in place
 * of the checkbox until the group reports it is enabled. collapse and expand turn the arrow. A
 * checkbox click sends the event position, the group position and the box's current state to the
 * ItemChangeListener given through setListener.
 */
package com.file.explorer.clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.arch.ui.recycler.expand.GroupViewHolder;

import com.file.explorer.foundation.view.CupertinoLoadingView;
import com.file.explorer.widget.CheckBox;

import app.files.core.state.CheckState;
import app.clean.FileSizeUtil;
import app.clean.ItemChangeListener;

public class CleanGroupViewHolder extends GroupViewHolder {
  public ItemChangeListener listener;
  public final ImageView arrowView;
  public final ImageView junkIconView;
  public final TextView categoryNameView;
  public final CheckBox checkBox;
  public CupertinoLoadingView progressBar;

  public static CleanGroupViewHolder create(@LayoutRes int layoutResource, ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    View view = inflater.inflate(layoutResource, parent, false);
    return new CleanGroupViewHolder(view);
  }

  public CleanGroupViewHolder(View itemView) {
    super(itemView);
    this.categoryNameView = (TextView) itemView.findViewById(R.id.categoryName);
    this.checkBox = (CheckBox) itemView.findViewById(R.id.checkedBox);
    this.progressBar = (CupertinoLoadingView) itemView.findViewById(R.id.progressBar);
    this.arrowView = (ImageView) itemView.findViewById(R.id.list_item_genre_arrow);
    junkIconView = (ImageView) itemView.findViewById(R.id.icon_junk);
    // The state is read from the box when the click is handled; nothing is reported while no
    // listener is set.
    checkBox.setOnClickListener(v -> {
      CheckState checkState = checkBox.getCheckedState();
      if (listener != null) {
        listener.onItemStateChanged(getEventPosition(), getGroupPosition(), checkState);
      }
    });
  }

  public void setListener(ItemChangeListener listener) {
    this.listener = listener;
  }

  @Override public void collapse() {
    // An arrow rotation of 0 marks a collapsed group and 180 an expanded one.
    arrowView.setRotation(0);
  }

  @Override public void expand() {
    arrowView.setRotation(180);
  }

  public void bind(Context context, JunkGroup group) {
    // Once the group is enabled, the spinner is taken out of its parent and the field is set to
    // null. This holder never restores it, so later binds skip this block entirely.
    if (progressBar != null) {
      if (group.isEnable()) {
        progressBar.setVisibility(View.GONE);
        ((ViewGroup) progressBar.getParent()).removeView(progressBar);
        progressBar = null;
        checkBox.setVisibility(View.VISIBLE);
      } else {
        progressBar.setVisibility(View.VISIBLE);
        // INVISIBLE, unlike GONE, keeps the checkbox's space, so the row layout does not shift
        // while loading.
        checkBox.setVisibility(View.INVISIBLE);
      }
    }
    categoryNameView.setText(group.name);
    junkIconView.setImageResource(group.getIconRes());
    // The formatted value and unit are joined with no separator to form the checkbox label.
    FileSizeUtil.FormattedSize unitData = FileSizeUtil.formatSize(group.getTotalSize());
    checkBox.setText(unitData.value + unitData.unit);
    CheckState checkState = group.getCheckState();
    checkBox.setChecked(checkState);
  }
}
