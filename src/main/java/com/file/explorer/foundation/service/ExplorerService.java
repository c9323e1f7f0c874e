/*
 * Contract for file browsing. It provides the browsing fragment, the sort setting, storage volumes
 * expressed as bookmarks, and path checks. It also manages a list of DocumentField entries with
 * open, delete, bookmark and selection calls. Listeners register here to hear when home-screen
 * data changes.
 */
package com.file.explorer.foundation.service;

import android.content.Context;

import androidx.arch.core.module.Slice;
import androidx.fragment.app.Fragment;

import com.file.explorer.foundation.bean.DocumentField;

import app.data.FileInfo;
import app.explorer.core.common.bookmark.Bookmark;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * 文件浏览相关
 */
public interface ExplorerService extends Slice {

  Fragment getFragment();

  FileInfo getSortType();

  boolean isStorageVolumeAvailable(Bookmark volume);

  /**
   * Callers must catch or rethrow the checked FileNotFoundException.
   */
  File getFile(String path) throws FileNotFoundException;

  boolean isExistingPath(String path);

  List<Bookmark> getStorageVolumes();

  List<DocumentField> getDocuments();

  void openDocument(Context context, DocumentField documentField);

  void deleteDocument(DocumentField document);

  void addBookmark(DocumentField document);

  boolean isSelected(DocumentField document);

  void setSelectedDocuments(List<DocumentField> documentFields);

  @Override
  Class<?> getKeyClass();

  /**
   * Told when what the home screen shows changes: the storage roots, the recent files or the
   * bookmarks; remove listeners with removeOperationListener when they are done.
   */
  interface OperationListener {
    void loadData2();

    void refreshRecentFiles();

    void reloadBookmarks();
  }

  void addOperationListener(OperationListener listener);

  void removeOperationListener(OperationListener listener);
}
