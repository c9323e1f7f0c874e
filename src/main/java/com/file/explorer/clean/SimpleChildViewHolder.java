/*
 * Child row holder for a SizeSelector: the name, the formatted size as the checkbox label, and a
 * PictureView. For selector types 7 and 8 the PictureView loads the file at the selector's path;
 * for other types it shows the selector's icon drawable. setCheckState changes only the box, so a
 * state change needs no full rebind.
 */
package com.file.explorer.clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.file.explorer.foundation.bean.SizeSelector;
import com.file.explorer.foundation.view.PictureView;
import com.file.explorer.widget.CheckBox;

import app.files.core.state.CheckState;
import app.clean.FileSizeUtil;

public class SimpleChildViewHolder extends CheckableChildViewHolder {
  public final CheckBox checkBox;
  public final TextView nameView;
  public final PictureView pictureView;

  public static SimpleChildViewHolder create(@LayoutRes int layoutRes, ViewGroup parent) {
    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    View view = layoutInflater.inflate(layoutRes, parent, false);
    return new SimpleChildViewHolder(view);
  }

  public SimpleChildViewHolder(View itemView) {
    super(itemView);
    this.checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
    nameView = (TextView) itemView.findViewById(R.id.name);
    pictureView = itemView.findViewById(R.id.icon);
  }

  /**
   * Called in place of bind when only the check state has changed.
   */
  @Override public void setCheckState(CheckState checkState) {
    this.checkBox.setChecked(checkState);
  }

  public void bind(Context context, SizeSelector selector) {
    this.checkBox.setChecked(selector.getCheckState());
    FileSizeUtil.FormattedSize unitData = FileSizeUtil.formatSize(selector.getSize());
    // The value and unit are joined with no separator.
    this.checkBox.setText(unitData.value + unitData.unit);
    this.nameView.setText(selector.name());

    // Types 8 and 7 show a thumbnail of the file itself.
    if (selector.getType() != 8 && selector.getType() != 7) {
      pictureView.setImageDrawable(selector.getIcon());
    } else {
      pictureView.loadImageWithSize("file://" + selector.getPath(), R.mipmap.ic_file_images);
    }
  }
}
