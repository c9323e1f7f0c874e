/*
 * Child row holder for a SizeSelector: an icon drawable, the name, and the formatted size used as
 * the checkbox label. bind fills all of these from the selector. setCheckState changes only the
 * box.
 */
package com.file.explorer.clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.file.explorer.foundation.bean.SizeSelector;
import com.file.explorer.widget.CheckBox;

import app.files.core.state.CheckState;
import app.clean.FileSizeUtil;

public final class MultiPartChildViewHolder extends CheckableChildViewHolder {
  public final ImageView iconView;
  public final TextView nameView;
  public final CheckBox checkBox;

  public static MultiPartChildViewHolder create(@LayoutRes int layoutRes, ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(layoutRes, parent, false);
    return new MultiPartChildViewHolder(view);
  }

  public MultiPartChildViewHolder(View itemView) {
    super(itemView);
    this.iconView = (ImageView) itemView.findViewById(R.id.icon);
    this.nameView = (TextView) itemView.findViewById(R.id.name);
    this.checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
  }

  @Override
  public void setCheckState(CheckState checkState) {
    // Lets a check-state change be shown without rebinding the name, size and icon.
    checkBox.setChecked(checkState);
  }

  public void bind(Context context, SizeSelector selector) {
    CheckState checkState = selector.getCheckState();
    this.checkBox.setChecked(checkState);

    this.nameView.setText(selector.name());
    // The value and unit are joined with no separator, the same label format the group header
    // uses.
    FileSizeUtil.FormattedSize unitData = FileSizeUtil.formatSize(selector.getSize());
    this.checkBox.setText(unitData.value + unitData.unit);

    // The icon comes straight from the selector's getIcon drawable.
    iconView.setImageDrawable(selector.getIcon());
  }
}
