/*
 * Callback contract that reports a new check state for the child at a group and child position.
 */
package app.clean;

import app.files.core.state.CheckState;

/**
 *根据{@link com.file.explorer.clean.JunkGroup}和{@link com.file.explorer.clean.SimpleSizeSelector}
 * 状态进行监听。
 */
public interface ItemChangeListener {
    void onItemStateChanged(int groupPos, int childPos, CheckState state);
}
