/*
 * Groups every external MediaStore video into one folder entry per bucket and counts the videos in
 * each. Folders are shown as list rows or grid cells with a thumbnail, the name and a count
 * summary. readCursor folds all rows in one pass, taking the name, date, size, path and thumbnail
 * from the first row seen for each bucket. deleteDocuments removes every video whose bucket id
 * appears among the selected entries.
 */
package app.explorer.category;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.LongSparseArray;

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

public class VideoFolderProvider extends MediaListProvider {

    @Override
    public TargetInjector<DocumentField> createTargetInjector(int viewType) {
        // Loads a circular thumbnail from the first video seen in the bucket, falling back to the
        // folder mipmap. The child count is both the plural quantity and its value, so a bucket of
        // 3 videos gets the form for 3, filled with 3.
        if (viewType == 0) {
            return new TargetInjector<DocumentField>() {
                @Override
                public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField documentField, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                    ViewFinder finder = holder.getFinder();
                    PictureView thumb = finder.find(R.id.itemIcon);
                    thumb.loadCircleImageFromUri(documentField.getUri(), R.mipmap.ic_explorer_folder);
                    finder.label(R.id.itemName, documentField.name);
                    String summary = Resource.getResource().getQuantityString(R.plurals.app_media_explorer_summary_format, documentField.getChildCount(), documentField.getChildCount());
                    finder.label(R.id.itemSummary, summary);
                }
            };
        }
        // Converts the spacing to pixels once, when the binder is created; grid cells show the
        // same name and count summary as list rows.
        int spacing = UnitUtils.dp2px(4.0F);
        return new TargetInjector<DocumentField>() {
            @Override
            public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField documentField, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                ViewFinder finder = holder.getFinder();
                PictureView thumb = finder.find(R.id.itemIcon);
                thumb.loadImageWithRatio(documentField.getUri(), spacing, R.drawable.ic_folder_placeholder);
                finder.label(R.id.itemName, documentField.name);
                String summary = Resource.getResource().getQuantityString(R.plurals.app_media_explorer_summary_format, documentField.getChildCount(), documentField.getChildCount());
                finder.label(R.id.itemSummary, summary);
            }
        };
    }

    @Override
    public void readCursor(@NonNull List<DocumentField> files, @NonNull Cursor cursor, Uri contentUri) {
        // Keying on bucket id gives one entry per bucket. LongSparseArray keeps its keys sorted,
        // so entries are appended in ascending bucket id, though the final order comes from
        // DocumentSorter.
        LongSparseArray<DocumentField> folders = new LongSparseArray<>();
        while (cursor.moveToNext()) {
            long bucketId = cursor.getLong(VideoProjection.bucketIdIndex);
            // Only the first row of a bucket creates its entry; later rows of that bucket only
            // raise its count.
            DocumentField video = folders.get(bucketId);
            if (video == null) {
                String bucketName = cursor.getString(VideoProjection.bucketNameIndex);
                long time = cursor.getLong(VideoProjection.dateIndex) * 1000;
                long id = cursor.getLong(VideoProjection.idIndex);
                long size = cursor.getLong(VideoProjection.sizeIndex);
                String path = cursor.getString(VideoProjection.dataIndex);
                Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                // The bucket id, not a video row id, becomes the entry's id. The size and path are
                // those of the first video read, not a total for the bucket.
                video = new DocumentField(bucketId, null, uri, bucketName, "vnd.android.document/directory", path, time,
                        65589,
                        size, 0);
                video.setChildCount(0);
                folders.put(bucketId, video);
            }
            // Runs for every row, including the one that created the entry; for example, rows A, B
            // and C in one bucket leave a count of 3.
            video.setChildCount(video.getChildCount() + 1);
        }
        for (int i = 0; i < folders.size(); i++) {
            files.add(folders.valueAt(i));
        }
    }

    @Override
    public void deleteDocuments(List<DocumentField> files) {
        // An empty selection returns before any query is built, so nothing is deleted.
        if (files.isEmpty()) return;
        ContentResolver resolver = AppContextLike.getAppContext().getContentResolver();
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        builder.append(files.get(0).getDocumentId());
        for (int i = 1; i < files.size(); i++) {
            DocumentField image = files.get(i);
            builder.append(",");
            builder.append(image.getDocumentId());
        }
        builder.append(")");
        // For example, two selected folders give "bucket_id in (x,y)", which deletes every video
        // in both buckets from the external table.
        resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "bucket_id in " + builder.toString(), null);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public int gridLayoutRes() {
        return R.layout.explorer_video_item_file_grid;
    }

    @Override
    public int listLayoutRes() {
        return R.layout.explorer_video_item_file_list;
    }

    @Override
    public int getBatchMenuRes() {
        return R.menu.explorer_action_media_batch_menu;
    }

    @Override
    public String[] getProjection(Uri contentUri) {
        return VideoProjection.columns;
    }

    @Override
    public String getSelection(Uri contentUri) {
        // A null selection and null arguments read every external video, so each bucket that holds
        // at least one video gets an entry.
        return null;
    }

    @Override
    public String[] getSelectionArgs(Uri contentUri) {
        return null;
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
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        };
    }

    /**
     * The index constants must stay in step with the order of the columns array, because
     * readCursor reads by position.
     */
    public interface VideoProjection {
        int idIndex = 0;
        int bucketIdIndex = 1;
        int bucketNameIndex = 2;
        int sizeIndex = 3;
        int dataIndex = 4;
        int dateIndex = 5;
        String[] columns = new String[]{
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.BUCKET_ID,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.DATE_MODIFIED
        };
    }
}
