/*
 * Lists the videos in one MediaStore bucket as document rows. The list binder shows a thumbnail,
 * the name and a size summary; the grid binder shows only the thumbnail. Rows are read by the
 * FileProjection column indexes, and deleteDocuments removes the chosen videos from the external
 * video table by row id in one call.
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

import androidx.arch.util.file.FileUtil;

import java.util.List;

public class VideoFileProvider extends MediaListProvider {
    /**
     * Passed as a decimal string to the ? in getSelection, so only rows with a matching bucket_id
     * are returned.
     */
    public final long bucketId;

    public VideoFileProvider(long bucketId) {
        this.bucketId = bucketId;
    }

    @Override
    public TargetInjector<DocumentField> createTargetInjector(int viewType) {
        // The summary passes the child count both as the plural quantity and as the first format
        // argument. readCursor sets it to 0, so the zero form is used, filled with 0 and the
        // formatted size.
        if (viewType == 0) {
            return new TargetInjector<DocumentField>() {
                @Override
                public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField documentField, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                    ViewFinder finder = holder.getFinder();
                    PictureView thumb = finder.find(R.id.itemIcon);
                    thumb.loadCircleImageFromUri(documentField.getUri(), R.drawable.ic_explorer_video);
                    finder.label(R.id.itemName, documentField.name);
                    String summary = Resource.getResource().getQuantityString(R.plurals.app_explorer_summary_format,
                            documentField.getChildCount(), documentField.getChildCount(), FileUtil.formatFileSize(documentField.size));
                    finder.label(R.id.itemSummary, summary);
                }
            };
        }
        // Converts the spacing to pixels once, when the binder is created, and every bind reuses
        // it.
        int spacing = UnitUtils.dp2px(4.0F);
        return new TargetInjector<DocumentField>() {
            @Override
            public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField documentField, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                ViewFinder finder = holder.getFinder();
                PictureView thumb = finder.find(R.id.itemIcon);
                thumb.loadImageWithRatio(documentField.getUri(), spacing, R.drawable.ic_explorer_video);
            }
        };
    }

    @Override
    public void readCursor(@NonNull List<DocumentField> files, @NonNull Cursor cursor, Uri contentUri) {
        while (cursor.moveToNext()) {
            long id = cursor.getLong(FileProjection.idIndex);
            String title = cursor.getString(FileProjection.nameIndex);
            long size = cursor.getLong(FileProjection.sizeIndex);
            String mimeType = cursor.getString(FileProjection.mimeIndex);
            String path = cursor.getString(FileProjection.dataIndex);
            // DATE_MODIFIED is in seconds and is multiplied by 1000 to give milliseconds; for
            // example, 1600000000 becomes 1600000000000.
            long time = cursor.getLong(FileProjection.dateIndex) * 1000;
            // The row URI is always built on the external video table, whatever contentUri was
            // queried.
            Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
            // document flags
            int flags = 5;
            DocumentField video = new DocumentField(id, null, uri, title, mimeType, path,
                    time, flags, size, 3);
            video.setChildCount(0);
            files.add(video);
        }
    }

    /**
     * Builds an IN list from row ids; for example, ids 12, 15 and 20 give "_id in (12,15,20)". The
     * list needs at least one entry, because the first id is read before the loop.
     */
    @Override
    public void deleteDocuments(List<DocumentField> files) {
        ContentResolver resolver = AppContextLike.getAppContext().getContentResolver();
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        builder.append(files.get(0).id);
        for (int i = 1; i < files.size(); i++) {
            DocumentField image = files.get(i);
            builder.append(",");
            builder.append(image.id);
        }
        builder.append(")");
        resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_id in " + builder.toString(), null);
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public int gridLayoutRes() {
        return R.layout.explorer_video_sub_item_file_grid;
    }

    @Override
    public int listLayoutRes() {
        return R.layout.explorer_video_single_item_file_list;
    }

    @Override
    public int getBatchMenuRes() {
        return R.menu.explorer_action_media_batch_menu;
    }

    @Override
    public String[] getProjection(Uri contentUri) {
        return FileProjection.columns;
    }

    @Override
    public String getSelection(Uri contentUri) {
        return "bucket_id = ?";
    }

    @Override
    public String[] getSelectionArgs(Uri contentUri) {
        return new String[]{String.valueOf(bucketId)};
    }

    @Override
    public int getSpanCount() {
        return 4;
    }

    @Override
    public int getOperationMenuRes() {
        return R.menu.explorer_menu_media_actions;
    }

    @NonNull
    @Override
    public Uri[] getContentUris() {
        return new Uri[]{
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        };
    }

    /**
     * Each index constant must match the position of its column in the columns array; changing one
     * without the other makes readCursor read the wrong columns.
     */
    public interface FileProjection {
        int idIndex = 0;
        int nameIndex = 1;
        int mimeIndex = 2;
        int sizeIndex = 3;
        int dataIndex = 4;
        int dateIndex = 5;
        String[] columns = {
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.MIME_TYPE,
                MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.DATE_MODIFIED,
        };
    }
}
