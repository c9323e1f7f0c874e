package com.file.explorer.explorer;

import android.view.View;

import com.file.explorer.R;
import com.file.explorer.foundation.bean.DocumentField;

import app.explorer.list.BaseFileListPresenter;
import app.explorer.list.ExplorerContract;

/**
 * The presenter of the folder browser.
 */
public class ExplorerPresenter extends BaseFileListPresenter {

    public ExplorerPresenter(ExplorerContract.ExplorerHost host, ExplorerContract.ExplorerModel settings) {
        super(host, settings);
    }

    @Override
    public void onSelectionCountChanged(int selectionCount) {
    }

    @Override
    public void showItemMenu(View parent, DocumentField field) {
        view.showItemMenu(parent, field, R.menu.explorer_action_file_operation_menu);
    }
}
