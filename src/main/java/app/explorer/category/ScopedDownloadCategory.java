/*
 * Points a MediaStore-based category at MediaStore.Downloads, which needs Android Q (API 29) or
 * newer. Every layout, menu and span value is 0 and no target injector is provided. The selection
 * is null, with empty args and an empty projection. readCursor leaves the list it is given
 * unchanged, and type 0 gives preference keys ending in .Media.0.
 */
package app.explorer.category;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;

import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.Q)
public class ScopedDownloadCategory extends MediaListProvider {

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getBatchMenuRes() {
        return 0;
    }

    @Override
    public int listLayoutRes() {
        return 0;
    }

    @Override
    public int gridLayoutRes() {
        return 0;
    }

    @Override
    public int getSpanCount() {
        return 0;
    }

    @Override
    public int getOperationMenuRes() {
        return 0;
    }
    @Override
    public TargetInjector<DocumentField> createTargetInjector(int viewType) {
        return null;
    }

    @NonNull
    @Override
    public Uri[] getContentUris() {
        return new Uri[]{
                MediaStore.Downloads.EXTERNAL_CONTENT_URI
        };
    }

    @Override
    public String[] getSelectionArgs(Uri uri) {
        return new String[0];
    }

    @Override
    public String getSelection(Uri uri) {
        return null;
    }

    @Override
    public String[] getProjection(Uri uri) {
        return new String[0];
    }

    @Override
    public void readCursor(@NonNull List<DocumentField> list, @NonNull Cursor cursor, Uri contentUri) {

    }

    public interface Marker{
    }


}
