/*
 * Documents provider whose overridden operations are forwarded to the FileResolver singleton,
 * passing this provider's Context where the resolver needs one. The static helpers run the same
 * resolver queries directly and turn each cursor row into a DocumentField, so callers can use them
 * without going through a ContentResolver. call() handles two action names before deferring to the
 * base implementation, and onCreate loads the roots right away.
 */
package com.file.explorer.provider;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.file.explorer.foundation.bean.DocumentField;

import app.data.FileInfo;
import app.explorer.fileops.FileResolver;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Provider of file.
 * <p>
 * if you want to see the details, please view the{@link SAFDocumentsProvider}
 */
public final class FileExplorerProvider extends SAFDocumentsProvider {

    /**
     * Method name for call() that makes the resolver release archives.
     */
    public static final String RELEASE_ARCHIVE_ACTION = "releaseArchive";

    /**
     * Method name for call() that makes the resolver reload its roots.
     */
    public static final String UPDATE_ROOTS_ACTION = "updateRoots";

    /**
     * Returns null when the cursor has no first row or the resolver throws FileNotFoundException,
     * which is printed rather than rethrown.
     */
    public static DocumentField queryDocumentField(String documentId) {
        DocumentField document = null;
        try (Cursor cursor = FileResolver.getInstance().queryDocument(documentId, null)) {
            if (cursor.moveToFirst()) {
                document = FileResolver.toDocumentField(cursor);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return document;
    }

    /**
     * List the files at specify parent file path.
     */
    public static List<DocumentField> listChildren(String parentPath)
            throws FileNotFoundException {
        try (Cursor cursor = FileResolver.getInstance().queryChildDocuments(
                parentPath, null, null)) {
            if (cursor == null) {
                return Collections.emptyList();
            }

            List<DocumentField> arrayList = new ArrayList<>();
            while (cursor.moveToNext()) {
                DocumentField documentField = FileResolver.toDocumentField(cursor);
                arrayList.add(documentField);
            }

            return arrayList;
        }
    }

    /**
     * Search the file of build child document.
     *
     * @param rootId  The root directory uniq identifier.
     * @param keyword Search keyword.
     */
    public static List<DocumentField> searchDocumentList(String rootId, String keyword)
            throws FileNotFoundException {
        try (Cursor cursor = FileResolver.getInstance().querySearchDocuments(
                rootId, keyword, null)) {
            if (cursor == null) {
                return Collections.emptyList();
            }

            List<DocumentField> arrayList = new ArrayList<>();
            while (cursor.moveToNext()) {
                DocumentField documentField = FileResolver.toDocumentField(cursor);
                arrayList.add(documentField);
            }

            return arrayList;
        }
    }

    /**
     * List the recent documents.
     *
     * @param context Current {@link Context}
     */
    public static List<DocumentField> listRecentDocuments(Context context) {
        try (Cursor cursor = FileResolver.getInstance().queryRecentDocuments(
                context, "primary", null)) {
            if (cursor == null) {
                return Collections.emptyList();
            }

            List<DocumentField> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String displayName = cursor.getString(1);
                String rootId = cursor.getString(2);
                long size = cursor.getLong(3);
                String mimeType = cursor.getString(4);
                // Column 5 is scaled by 1000, so 60 becomes 60000.
                long rowLastModifyTime = 1000L * cursor.getLong(5);
                // The document URI is built by appending the numeric row id to the resolver's base
                // document URI.
                Uri docUri = ContentUris.withAppendedId(FileResolver.DOCUMENT_URI, id);
                DocumentField documentField = new DocumentField(id, null, docUri, displayName,
                        mimeType, rootId, rowLastModifyTime, 5, size);
                documentField.setFlags(0);
                list.add(documentField);
            }

            return list;
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static FileInfo getRootEntry(String rootId) {
        return FileResolver.getInstance().getRootEntry(rootId);
    }

    public static void releaseArchives() {
        FileResolver.getInstance().release();
    }

    public static void updateRoots(Context context) {
        FileResolver.getInstance().reloadRoots(context);
    }

    /**
     * Same reload as updateRoots, using this provider's own Context.
     */
    @Override public void reloadRoots() {
        FileResolver.getInstance().reloadRoots(getContext());
    }


    @Nullable @Override public Bundle call(String method, String arg, Bundle extras) {
        // Method names other than the two actions are only handled by the base call(), and its
        // result is returned in every case.
        if (RELEASE_ARCHIVE_ACTION.equals(method)) {
            releaseArchives();
        } else if (UPDATE_ROOTS_ACTION.equals(method)) {
            updateRoots(getContext());
        }

        return super.call(method, arg, extras);
    }

    /**
     * Overwrite the parent method
     */
    @Override public String getDocumentType(String documentId) throws FileNotFoundException {
        return FileResolver.getInstance().getDocumentType(documentId);
    }

    public Pair<String, String> getDocumentPair(String documentId) throws FileNotFoundException {
        return FileResolver.getInstance().getDocumentPair(documentId);
    }

    @Override public boolean isChildDocument(String parentDocumentId, String documentId) {
        return FileResolver.getInstance().isChildDocument(parentDocumentId, documentId);
    }

    @Override public boolean onCreate() {
        // Roots are loaded when the provider is created; returning true reports success.
        updateRoots(getContext());
        return true;
    }

    @Override public ParcelFileDescriptor openDocument(String documentId, String mode,
                                                       @Nullable CancellationSignal signal) throws FileNotFoundException {
        return FileResolver.getInstance().openDocument(getContext(), documentId, mode, signal);
    }

    @Override
    public AssetFileDescriptor openDocumentThumbnail(String documentId, Point sizeHint,
                                                     CancellationSignal signal)
            throws FileNotFoundException {
        return FileResolver.getInstance().openDocumentThumbnail(getContext(), documentId,
                sizeHint, signal);
    }

    @Override public Cursor queryChildDocuments(String parentDocumentId, String[] projection,
                                                String sortOrder) throws FileNotFoundException {
        return FileResolver.getInstance().queryChildDocuments(
                parentDocumentId, projection, sortOrder);
    }

    @Override public Cursor queryDocument(String documentId, String[] projection)
            throws FileNotFoundException {
        return FileResolver.getInstance().queryDocument(documentId, projection);
    }

    @Override
    public Cursor queryRecentDocuments(String fileStorageId, String[] projection)
            throws FileNotFoundException {
        return FileResolver.getInstance().queryRecentDocuments(
                getContext(), fileStorageId, projection);
    }

    @Override public final Cursor queryRoots(String[] projection) throws FileNotFoundException {
        return FileResolver.getInstance().queryRoots(projection);
    }

    @Override
    public Cursor querySearchDocuments(String rootId, String keyword, String[] projection)
            throws FileNotFoundException {
        return FileResolver.getInstance().querySearchDocuments(rootId, keyword, projection);
    }
}
