/*
 * Lists the songs of one album, given by albumId, from the external MediaStore audio table.
 * getSelection and getSelectionArgs restrict the query to that album, and getProjection names six
 * columns. readCursor turns each row into a file-like DocumentField with title, mime type, path,
 * size and a millisecond timestamp. createTargetInjector shows the title plus the formatted date
 * and size, and deleteDocuments removes the chosen songs by their media ids.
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
import androidx.arch.util.date.DateUtil;
import androidx.arch.util.file.FileUtil;
import androidx.arch.utils.UnitUtils;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.view.PictureView;

import java.util.List;

public class AlbumSongCategory extends MediaListProvider {
    /**
     * Fixed at construction; the selection args are built from it on every query.
     */
    public final long albumId;

    /**
     * The indexes follow PROJECTION's order and readCursor reads by these positions, so the two
     * must change together.
     */
    public interface SongColumns {
        int ID = 0;
        int TITLE = 1;
        int MIME_TYPE = 2;
        int SIZE = 3;
        int DATA = 4;
        int DATE_MODIFIED = 5;
        String[] PROJECTION = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.MIME_TYPE,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DATE_MODIFIED,
        };
    }

    public AlbumSongCategory(long albumId) {
        this.albumId = albumId;
    }


    @Override
    public int getType() {
        // Type 1 gives preference keys ending in .Media.1, so this view keeps its own layout mode
        // and file order, apart from the album list's.
        return 1;
    }

    @Override
    public int getBatchMenuRes() {
        return R.menu.explorer_action_media_batch_menu;
    }

    @Override
    public int listLayoutRes() {
        return R.layout.explorer_audio_single_item_file_list;
    }

    @Override
    public int gridLayoutRes() {
        return R.layout.explorer_audio_sub_item_file_grid;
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
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
        };
    }

    @Override
    public TargetInjector<DocumentField> createTargetInjector(int viewType) {
        // The list layout (view type 0) shows no icon, only the name and a date-and-size summary.
        if (viewType == 0) {
            return new TargetInjector<DocumentField>() {

                @Override
                public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, final DocumentField field, @NonNull ViewTypeHolder holder, List<Object> payload) {
                    ViewFinder finder = holder.getFinder();
                    finder.label(R.id.itemName, field.name);
                    // dateModified is already in milliseconds here, because readCursor multiplied
                    // MediaStore's value by 1000.
                    String descriptor = Resource.getString(R.string.date_size_format,
                            DateUtil.formatDate(field.dateModified), FileUtil.formatFileSize(field.size));
                    finder.label(R.id.itemSummary, descriptor);
                }
            };
        }
        final int r = UnitUtils.dp2px(4.0F);

        return new TargetInjector<DocumentField>() {

            @Override
            public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, final DocumentField field, @NonNull ViewTypeHolder holder, List<Object> payload) {
                ViewFinder finder = holder.getFinder();
                finder.label(R.id.itemName, field.name);
                ((PictureView) finder.find(R.id.itemIcon)).loadImageWithRatio(field.uri, r, 0);
                String descriptor = Resource.getString(R.string.date_size_format,
                        DateUtil.formatDate(field.dateModified), FileUtil.formatFileSize(field.size));
                finder.label(R.id.itemSummary, descriptor);
            }
        };
    }


    @Override
    public String getSelection(Uri uri) {
        // Combined with getSelectionArgs; for example, albumId 42 filters rows to album_id = "42".
        return MediaStore.Audio.Media.ALBUM_ID + " = ?";
    }

    @Override
    public String[] getSelectionArgs(Uri uri) {
        return new String[]{String.valueOf(albumId)};
    }
    @Override
    public String[] getProjection(Uri uri) {
        return SongColumns.PROJECTION;
    }


    @Override
    public void readCursor(@NonNull List<DocumentField> files, @NonNull Cursor cursor, Uri contentUri) {
        Uri uri;
        while (cursor.moveToNext()) {
            long id = cursor.getLong(SongColumns.ID);
            String name = cursor.getString(SongColumns.TITLE);
            long size = cursor.getLong(SongColumns.SIZE);
            String mime = cursor.getString(SongColumns.MIME_TYPE);
            String path = cursor.getString(SongColumns.DATA);
            // MediaStore stores seconds; DocumentField expects milliseconds
            long dateModified = cursor.getLong(SongColumns.DATE_MODIFIED);

            // Builds the per-song uri; for example, id 305 gives the audio EXTERNAL_CONTENT_URI
            // with /305 appended.
            uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
            // A stored value of 1600000000 becomes 1600000000000 after the multiplication, which
            // stays well inside the long range.
            DocumentField file = new DocumentField(id, null, uri, name, mime,
                    path, dateModified * 1000, 5, size);
            // Songs have no children, so the child count is set to 0 explicitly.
            file.setChildCount(0);
            files.add(file);
        }
    }

    @Override
    public void deleteDocuments(List<DocumentField> files) {
        ContentResolver resolver = AppContextLike.getAppContext().getContentResolver();
        // files must not be empty, because files.get(0) throws otherwise. The ids are joined into
        // an IN list; for example, songs 3 and 8 give "(3,8)".
        StringBuilder where = new StringBuilder();
        where.append("(").append(files.get(0).id);
        for (int i = 1; i < files.size(); i++) {
            DocumentField imageFile = files.get(i);
            where.append(",").append(imageFile.id);
        }
        where.append(")");
        // Unlike AlbumCategory, this filters by _ID, so only the listed songs are deleted.
        resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media._ID + " in " + where.toString(), null);
    }
}
