package com.file.explorer.explorer;

import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.Resource;
import androidx.arch.router.annotation.Forward;
import androidx.arch.router.annotation.Link;

import com.file.explorer.R;
import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.trail.TrailNode;

import app.dialog.DialogUtils;
import app.explorer.fileops.FileResolver;
import app.explorer.fileops.PathUtil;

/**
 * The folder browser (/explorer): the route's data uri names the documents provider (local
 * storage or a saved connection) and the folder to open; without one the shared storage opens.
 */
@Link("/explorer")
@Forward(SimpleFragmentActivity.class)
public class ExplorerFragment extends FileListFragment {
    public ExplorerPresenter presenter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity.setTitle(R.string.explorer_title);
        Uri data = activity.getIntent() == null ? null : activity.getIntent().getData();
        String authority = data == null ? PathUtil.DEFAULT_AUTHORITY : data.getAuthority();
        String path = data == null ? FileResolver.ROOT_PRIMARY + ":" : DocumentsContract.getDocumentId(data);
        pathList.setAuthority(authority);
        presenter = new ExplorerPresenter(this, new FileListModel(authority));
        try {
            pathList.loadPath(path);
        } catch (IllegalArgumentException e) {
            showError(Resource.getString(R.string.explorer_file_not_exist));
        }

        activity.getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!pathList.isBrowsing()) {
                    // leaves the search results for the folder
                    operations.onPaste();
                } else if (!pathList.goUp()) {
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.explorer_menu_files, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        TrailNode node = pathList.getTrailNode();
        if (id == R.id.action_new_folder && node != null) {
            DialogUtils.showInputDialog(activity, Resource.getString(R.string.explorer_action_new_folder),
                    Resource.getString(R.string.app_explorer_input_file_name), (dialog, which, name) -> {
                        if (name != null) {
                            presenter.fileOps.createFolder(node, name);
                            pathList.notifyNodeChanged();
                        }
                    });
        } else if (id == R.id.action_new_file && node != null) {
            DialogUtils.showInputDialog(activity, Resource.getString(R.string.explorer_action_new_file),
                    Resource.getString(R.string.app_explorer_input_file_name), (dialog, which, name) -> {
                        if (name != null) {
                            presenter.fileOps.createFile(node, name);
                            pathList.notifyNodeChanged();
                        }
                    });
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void refresh() {
        pathList.notifyNodeChanged();
    }

    @Override
    public void onExtraAction(DocumentField option, int menuId) {
    }
}
