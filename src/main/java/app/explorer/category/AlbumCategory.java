/*
 * Lists audio albums from the external MediaStore albums table, one DocumentField per album,
 * marked as a directory and carrying its song count as child count. getContentUris, getProjection
 * and the null selection describe the query. readCursor turns each row into a field using the
 * fixed AlbumColumns indexes. createTargetInjector binds those fields into list or grid rows, and
 * deleteDocuments removes the songs belonging to the chosen albums.
 */
package app.explorer.category;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.app.components.Resource;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.utils.UnitUtils;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.view.PictureView;

import java.util.List;

public class AlbumCategory extends MediaListProvider {

    /**
     * The index constants must match the order of PROJECTION, because readCursor reads by
     * position. Reordering the array without the constants would read the wrong columns.
     */
    public interface AlbumColumns {
        int ID = 0;
        int ALBUM = 1;
        int NUM_SONGS = 2;
        int MAX_YEAR = 3;
        String[] PROJECTION = {
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS,
                MediaStore.Audio.Albums.LAST_YEAR,
        };
    }


    private String normalizeName(String s) {
        if (MediaStore.UNKNOWN_STRING.equals(s)) {

        }
        return s;
    }

    @Override
    public int getType() {
        // The type number also forms the preference key suffix in BaseCategory, so album settings
        // are stored under keys ending in .Media.4.
        return 4;
    }

    @Override
    public int getBatchMenuRes() {
        return R.menu.explorer_action_media_batch_menu;
    }

    @Override
    public int listLayoutRes() {
        return R.layout.explorer_audio_item_file_list;
    }

    @Override
    public int gridLayoutRes() {
        return R.layout.explorer_audio_item_file_grid;
    }


    @Override
    public int getSpanCount() {
        return 3;
    }

    @Override
    public int getOperationMenuRes() {
        return R.menu.explorer_menu_media_actions;
    }


    @NonNull
    @Override
    public Uri[] getContentUris() {
        return new Uri[]{
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
        };
    }

    @Override
    public TargetInjector<DocumentField> createTargetInjector(int viewType) {
        // View type 0 is the list layout (see BaseCategory.createViewTypeCreator). It shows a
        // circular cover with the folder mipmap as placeholder.
        if (viewType == 0) {
            return new TargetInjector<DocumentField>() {

                @Override
                public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, final DocumentField field, @NonNull ViewTypeHolder holder, List<Object> payload) {
                    ViewFinder finder = holder.getFinder();
                    ((PictureView) finder.find(R.id.itemIcon)).loadCircleImageFromUri(field.uri, R.mipmap.ic_explorer_folder);
                    finder.label(R.id.itemName, field.name);
                    // getChildCount is passed twice: once to choose the plural form and once as
                    // the format argument, both holding the song count set by readCursor.
                    String descriptor = Resource.getResource().getQuantityString(
                            R.plurals.app_media_explorer_summary_format, field.getChildCount(), field.getChildCount());
                    finder.label(R.id.itemSummary, descriptor);
                }
            };
        }
        // Converted from 4dp to pixels once per injector rather than on every bind, then handed to
        // loadImageWithRatio for each grid cell.
        final int r = UnitUtils.dp2px(4.0F);

        return new TargetInjector<DocumentField>() {

            @Override
            public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, final DocumentField field, @NonNull ViewTypeHolder holder, List<Object> payload) {
                ViewFinder finder = holder.getFinder();
                ((PictureView) finder.find(R.id.itemIcon)).loadImageWithRatio(field.uri, r, R.drawable.ic_folder_placeholder);
                finder.label(R.id.itemName, field.name);
                String descriptor = Resource.getResource().getQuantityString(
                        R.plurals.app_media_explorer_summary_format, field.getChildCount(), field.getChildCount());
                finder.label(R.id.itemSummary, descriptor);
            }
        };
    }

    @Override
    public void readCursor(@NonNull List<DocumentField> files, @NonNull Cursor cursor, Uri contentUri) {
        // Reads from the cursor's current position onward, and each remaining row adds exactly one
        // field to files.
        while (cursor.moveToNext()) {
            long id = cursor.getLong(AlbumColumns.ID);
            String name = normalizeName(cursor.getString(AlbumColumns.ALBUM));
            // The item uri points at the album row; for example, id 12 gives the albums
            // EXTERNAL_CONTENT_URI with /12 appended, and the icon loaders use it.
            Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, id);
            // The album's LAST_YEAR value is stored unchanged in the dateModified slot of the
            // field.
            long dateModified = cursor.getInt(AlbumColumns.MAX_YEAR);
            int numSongs = cursor.getInt(AlbumColumns.NUM_SONGS);

            DocumentField file = new DocumentField(
                    id, null, uri, name, "vnd.android.document/directory", null, dateModified, 53, 0L
            );
            // The song count becomes the child count that the row summary shows.
            file.setChildCount(numSongs);
            files.add(file);
        }
    }

    @Override
    public String getSelection(Uri uri) {
        // No selection, so every album in the table is listed.
        return null;
    }

    @Override
    public String[] getSelectionArgs(Uri uri) {
        return null;
    }
    @Override
    public String[] getProjection(Uri uri) {
        return AlbumColumns.PROJECTION;
    }



    @Override
    public void deleteDocuments(List<DocumentField> files) {
        ContentResolver resolver = AppContextLike.getAppContext().getContentResolver();
        // files must not be empty, because files.get(0) throws on an empty list. The ids are
        // joined into an IN list; for example, albums 7 and 9 give "(7,9)".
        StringBuilder where = new StringBuilder();
        where.append("(").append(files.get(0).id);
        for (int i = 1; i < files.size(); i++) {
            DocumentField imageFile = files.get(i);
            where.append(",").append(imageFile.id);
        }
        where.append(")");
        // Deletes from the audio media table by ALBUM_ID, so every song row of the selected albums
        // is removed instead of the album rows.
        resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.ALBUM_ID + " in " + where.toString(), null);
    }
}
