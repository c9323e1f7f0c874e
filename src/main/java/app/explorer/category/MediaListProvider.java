/*
 * Builds document lists from MediaStore. For each content URI a subclass supplies, it queries with
 * that subclass's projection and selection, passes the cursor to readCursor to append entries, and
 * closes it; the combined list is then sorted by the current file order. Search takes the same
 * path but gets its selection from the search hooks, which by default ignore the key.
 */
package app.explorer.category;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.AppContextLike;

import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.trail.TrailNode;

import java.util.ArrayList;
import java.util.List;

public abstract class MediaListProvider extends BaseCategory{

    @Override
    @SuppressLint("WrongConstant")
    public @NonNull List<DocumentField> listFiles(@Nullable TrailNode trailNode) {
        ContentResolver resolver = AppContextLike.getAppContext().getContentResolver();
        List<DocumentField> files = new ArrayList<>();
        for (Uri contentUri : getContentUris()) {
            // A null cursor is skipped, so that URI adds nothing. No sort order is passed to the
            // query because DocumentSorter orders the merged result afterwards.
            Cursor cursor = resolver.query(contentUri, getProjection(contentUri), getSelection(contentUri), getSelectionArgs(contentUri), null);
            if (cursor != null) {
                readCursor(files, cursor, contentUri);
                cursor.close();
            }
        }
        DocumentSorter.sort(files, getFileOrder());
        return files;
    }

    @Override
    public boolean isSearchable() {
        return false;
    }

    @SuppressLint("WrongConstant")
    @Override
    public List<DocumentField> searchFiles(TrailNode trailNode, String key) {
        ContentResolver resolver = AppContextLike.getAppContext().getContentResolver();
        List<DocumentField> files = new ArrayList<>();
        for (Uri contentUri : getContentUris()) {
            Cursor cursor = resolver.query(contentUri, getProjection(contentUri), getSearchSelection(contentUri, key), getSearchSelectionArgs(contentUri, key), null);
            if (cursor != null) {
                readCursor(files, cursor, contentUri);
                cursor.close();
            }
        }
        DocumentSorter.sort(files, getFileOrder());
        return files;
    }

    /**
     * Every URI appends to the same shared list, so implementations must add entries and never
     * clear it. Columns must be read in the order of their own projection.
     */
    public abstract void readCursor(@NonNull List<DocumentField> files, @NonNull Cursor cursor, Uri contentUri);

    public abstract String[] getProjection(Uri contentUri);

    public abstract String getSelection(Uri contentUri);

    public abstract String[] getSelectionArgs(Uri contentUri);

    /**
     * This default and getSearchSelectionArgs both ignore the key; a subclass must override the
     * pair to filter results by it.
     */
    public String getSearchSelection(Uri contentUri, String key) {
        return getSelection(contentUri);
    }

    public String[] getSearchSelectionArgs(Uri contentUri, String key) {
        return getSelectionArgs(contentUri);
    }


    @NonNull
    public abstract Uri[] getContentUris();

}
