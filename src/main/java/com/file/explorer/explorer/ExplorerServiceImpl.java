package com.file.explorer.explorer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.service.ExplorerService;
import com.file.explorer.provider.FileExplorerProvider;
import com.file.explorer.search.SearchFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import app.data.FileInfo;
import app.explorer.core.common.bookmark.Bookmark;
import app.explorer.core.common.opener.FileOpener;
import app.explorer.fileops.FileResolver;
import app.files.core.util.FileUtils;
import app.prefs.PrefsProvider;
import app.prefs.PrefsStore;

/**
 * The explorer's service to the other screens: the dashboard's search page, the storage root,
 * the recent media and the bookmarks (kept as JSON in the "explorer" store). Listeners hear of
 * changes on the main thread.
 * <p>
 * Its method names are those the callers use: isStorageVolumeAvailable deletes a bookmark,
 * getStorageVolumes lists them, setSelectedDocuments bookmarks entries, addBookmark removes an
 * entry's bookmark, isSelected tells whether an entry is bookmarked, and getSortType gives the
 * shared storage root.
 */
public class ExplorerServiceImpl implements ExplorerService {
    /**
     * How many recent media files the home screen shows.
     */
    public static final int RECENT_LIMIT = 20;
    private static final String KEY_BOOKMARKS = "bookmarks";

    private final Context context;
    private final PrefsStore store = PrefsProvider.getStore("explorer");
    private final Gson gson = new Gson();
    private final List<OperationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ExplorerServiceImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Fragment getFragment() {
        return new SearchFragment();
    }

    @Override
    public FileInfo getSortType() {
        return FileExplorerProvider.getRootEntry(FileResolver.ROOT_PRIMARY);
    }

    @Override
    public boolean isStorageVolumeAvailable(Bookmark volume) {
        List<Bookmark> bookmarks = loadBookmarks();
        boolean removed = false;
        for (int i = bookmarks.size() - 1; i >= 0; i--) {
            if (Objects.equals(bookmarks.get(i).documentId, volume.documentId)) {
                bookmarks.remove(i);
                removed = true;
            }
        }
        if (removed) {
            saveBookmarks(bookmarks);
        }
        return removed;
    }

    @Override
    public File getFile(String path) throws FileNotFoundException {
        return FileResolver.getInstance().getFile(path);
    }

    @Override
    public boolean isExistingPath(String path) {
        try {
            return getFile(path).exists();
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    @Override
    public List<Bookmark> getStorageVolumes() {
        return loadBookmarks();
    }

    @Override
    public List<DocumentField> getDocuments() {
        List<DocumentField> documents = FileExplorerProvider.listRecentDocuments(context);
        return documents.size() > RECENT_LIMIT ? new ArrayList<>(documents.subList(0, RECENT_LIMIT)) : documents;
    }

    @Override
    public void openDocument(Context context, DocumentField documentField) {
        FileOpener.open(context, documentField);
    }

    @Override
    public void deleteDocument(DocumentField document) {
        try {
            FileUtils.delete(new File(document.path));
        } catch (IOException | NullPointerException e) {
            return;
        }
        dispatch(OperationListener::refreshRecentFiles);
    }

    @Override
    public void addBookmark(DocumentField document) {
        Bookmark bookmark = new Bookmark();
        bookmark.documentId = document.documentId;
        isStorageVolumeAvailable(bookmark);
    }

    @Override
    public boolean isSelected(DocumentField document) {
        for (Bookmark bookmark : loadBookmarks()) {
            if (Objects.equals(bookmark.documentId, document.documentId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSelectedDocuments(List<DocumentField> documentFields) {
        List<Bookmark> bookmarks = loadBookmarks();
        for (DocumentField field : documentFields) {
            boolean known = false;
            for (Bookmark bookmark : bookmarks) {
                known |= Objects.equals(bookmark.documentId, field.documentId);
            }
            if (!known && field.documentId != null) {
                bookmarks.add(new Bookmark(field));
            }
        }
        saveBookmarks(bookmarks);
    }

    @Override
    public Class<?> getKeyClass() {
        return ExplorerService.class;
    }

    @Override
    public void addOperationListener(OperationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeOperationListener(OperationListener listener) {
        listeners.remove(listener);
    }

    private synchronized List<Bookmark> loadBookmarks() {
        String json = store.getString(KEY_BOOKMARKS, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<Bookmark> bookmarks = gson.fromJson(json, new TypeToken<List<Bookmark>>() {
        }.getType());
        return bookmarks == null ? new ArrayList<>() : new ArrayList<>(bookmarks);
    }

    private synchronized void saveBookmarks(List<Bookmark> bookmarks) {
        store.put(KEY_BOOKMARKS, gson.toJson(bookmarks));
        dispatch(OperationListener::reloadBookmarks);
    }

    private interface Call {
        void on(OperationListener listener);
    }

    private void dispatch(Call call) {
        handler.post(() -> {
            for (OperationListener listener : Collections.unmodifiableList(listeners)) {
                call.on(listener);
            }
        });
    }
}
