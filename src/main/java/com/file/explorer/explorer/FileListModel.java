package com.file.explorer.explorer;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.ui.recycler.binder.ViewTypeCreator;
import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.R;
import com.file.explorer.file.FileTargetInjector;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.view.PictureView;
import com.file.explorer.provider.ConnectionProvider;
import com.file.explorer.provider.FileExplorerProvider;
import com.file.explorer.trail.TrailNode;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.constants.PrefKeys;
import app.explorer.category.DocumentSorter;
import app.explorer.fileops.PathUtil;
import app.prefs.PrefsProvider;
import app.prefs.PrefsStore;

/**
 * The folders of a documents provider: the local storage ({@link PathUtil#DEFAULT_AUTHORITY}) or
 * the saved connections ({@link PathUtil#AUTHORITY}). Folders come before files, each sorted by
 * the file order; layout mode and file order are kept in the "explorer" store.
 */
public class FileListModel implements app.explorer.list.ExplorerContract.ExplorerModel {
    public static final int GRID_SPAN = 4;

    public final String authority;
    private final PrefsStore preferences = PrefsProvider.getStore("explorer");

    public FileListModel(String authority) {
        this.authority = authority;
    }

    public boolean isLocal() {
        return PathUtil.DEFAULT_AUTHORITY.equals(authority);
    }

    @Override
    public void setLayoutMode(int layoutMode) {
        preferences.put(PrefKeys.SettingKeys.LAYOUT_MODE, layoutMode);
    }

    @Override
    public int getLayoutMode() {
        return preferences.getInt(PrefKeys.SettingKeys.LAYOUT_MODE, 0);
    }

    @Override
    public void setFileOrder(int fileOrder) {
        preferences.put(PrefKeys.SettingKeys.FILE_ORDER, fileOrder);
    }

    @Override
    public int getFileOrder() {
        return preferences.getInt(PrefKeys.SettingKeys.FILE_ORDER, 0);
    }

    @Override
    public int getBatchMenuRes() {
        return R.menu.explorer_action_file_batch_menu;
    }

    @Override
    public LinearLayoutManager createLinearLayoutManager(Context context) {
        return new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    }

    @Override
    public GridLayoutManager createGridLayoutManager(Context context) {
        return new GridLayoutManager(context, GRID_SPAN, RecyclerView.VERTICAL, false);
    }

    /**
     * View type 0 is a list row, any other a grid cell.
     */
    @Override
    public ViewTypeCreator<DocumentField> createViewTypeCreator(int viewType) {
        final int layout = viewType == 0 ? R.layout.explorer_item_file_list : R.layout.explorer_item_file_grid;
        return (adapter, parent) -> new FileViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public TargetInjector<DocumentField> createTargetInjector(int viewType) {
        return new FileTargetInjector();
    }

    @Override
    public List<DocumentField> listFiles(@Nullable TrailNode trailNode) {
        if (trailNode == null || trailNode.path == null) {
            return Collections.emptyList();
        }
        List<DocumentField> files;
        if (isLocal()) {
            try {
                files = FileExplorerProvider.listChildren(trailNode.path);
            } catch (FileNotFoundException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        } else {
            files = ConnectionProvider.listChildren(trailNode.path);
        }
        return sortFoldersFirst(files);
    }

    @Override
    public List<DocumentField> searchFiles(TrailNode trailNode, String searchQuery) {
        if (trailNode == null || trailNode.path == null) {
            return Collections.emptyList();
        }
        List<DocumentField> files;
        if (isLocal()) {
            try {
                files = FileExplorerProvider.searchDocumentList(trailNode.path, searchQuery);
            } catch (FileNotFoundException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        } else {
            files = ConnectionProvider.searchDocumentList(ConnectionProvider.getRootId(trailNode.path), searchQuery);
        }
        return sortFoldersFirst(files);
    }

    private List<DocumentField> sortFoldersFirst(List<DocumentField> files) {
        List<DocumentField> folders = new ArrayList<>();
        List<DocumentField> others = new ArrayList<>();
        for (DocumentField file : files) {
            (file.isDirectory() ? folders : others).add(file);
        }
        DocumentSorter.sort(folders, getFileOrder());
        DocumentSorter.sort(others, getFileOrder());
        folders.addAll(others);
        return folders;
    }

    /**
     * The entries of a saved connection are deleted through their provider (deleteDocuments).
     */
    @Override
    public boolean isMediaStoreBased() {
        return !isLocal();
    }

    /**
     * Deletes the entries through their documents provider.
     */
    @Override
    public void deleteDocuments(List<DocumentField> selectedItems) {
        ContentResolver resolver = AppContextLike.getAppContext().getContentResolver();
        for (DocumentField field : selectedItems) {
            Uri uri = DocumentsContract.buildDocumentUri(authority, field.documentId);
            try {
                DocumentsContract.deleteDocument(resolver, uri);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e.getMessage(), e);
            }
        }
    }

    /**
     * A row or cell whose selection shows as its activated state and on its picture.
     */
    public static class FileViewHolder extends SelectionViewHolder {
        public FileViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onSelectionStateChanged(SelectionState previousState, SelectionState currentState) {
            boolean selected = currentState == SelectionState.SELECTED;
            itemView.setActivated(selected);
            PictureView picture = getFinder().tryFind(R.id.itemIcon);
            if (picture != null) {
                picture.setSelection(selected);
            }
        }
    }
}
