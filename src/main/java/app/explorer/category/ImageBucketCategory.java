/*
 * Groups the MediaStore images into one folder entry per bucket, counting images in each, and
 * shows them as list rows or grid cells. readCursor walks every image row; the first row seen for
 * a bucket supplies the folder's id, name, date, size and thumbnail URI, and each row adds one to
 * that folder's child count. The count drives the plural summary shown by the binders. Deleting a
 * folder removes every image whose bucket id matches it.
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
import androidx.arch.util.date.DateUtil;
import androidx.arch.utils.UnitUtils;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.view.PictureView;

import java.util.List;

public class ImageBucketCategory extends MediaListProvider {
    /**
     * The index constants are positions in PROJECTION and must stay in step with it, since rows
     * are read by index.
     */
    public interface BucketColumns {
        int ID_INDEX = 0;
        int BUCKET_ID_INDEX = 1;
        int DATA_INDEX = 2;
        int NAME_INDEX = 3;
        int DATE_INDEX = 4;
        int SIZE_INDEX = 5;
        
        String[] PROJECTION = new String[]{
                "_id",
                "bucket_id",
                "_data",
                "bucket_display_name",
                "date_modified",
                "_size",
        };
    }

    @Override
    public String getSelection(Uri uri) {
        // No selection: every image is read, then grouped by bucket in readCursor.
        return null;
    }

    @Override
    public String[] getSelectionArgs(Uri uri) {
        return null;
    }

    @NonNull
    @Override
    public Uri[] getContentUris() {
        return new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI};
    }

    @Override
    public String[] getProjection(Uri uri) {
        return BucketColumns.PROJECTION;
    }

    @Override
    public void readCursor(@NonNull List<DocumentField> entries, @NonNull Cursor c, Uri content) {
        // Maps bucket id to its folder entry so later rows of the same bucket find it in one
        // lookup. The map is used only within this call.
        LongSparseArray<DocumentField> buckets = new LongSparseArray<>();
        while (c.moveToNext()) {
            long bucketId = c.getLong(BucketColumns.BUCKET_ID_INDEX);
            DocumentField entry = buckets.get(bucketId);
            // Only the first row of a bucket creates the entry, so its name, date, size and
            // thumbnail come from that one image, and its size is that image's size rather than
            // the folder total.
            if (entry == null) {
                String bucketName = c.getString(BucketColumns.NAME_INDEX);
                long dateModified = c.getLong(BucketColumns.DATE_INDEX) * 1000;
                long id = c.getLong(BucketColumns.ID_INDEX);
                long size = c.getLong(BucketColumns.SIZE_INDEX);

                String data = c.getString(BucketColumns.DATA_INDEX);
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                // The entry id is the bucket id, not the image id; deleteDocuments relies on this
                // to match images by bucket.
                entry = new DocumentField(bucketId, null, uri, bucketName,
                        "vnd.android.document/directory", data,
                        dateModified, 65589,
                        size);
                entry.setChildCount(0);

                buckets.put(bucketId, entry);
                entries.add(entry);
            }
            // Runs for every row, the first one included. Rows in buckets 7, 7, 9 give two
            // entries, with counts 2 and 1, in order of first appearance.
            entry.setChildCount(entry.getChildCount() + 1);
        }
        buckets.clear();
    }

    @Override
    public void deleteDocuments(List<DocumentField> buckets) {
        ContentResolver contentResolver = AppContextLike.getAppContext().getContentResolver();
        for (DocumentField entry : buckets) {
            // Deletes every image in the bucket with a single bucket_id match, using the entry id
            // as the selection argument.
            contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.BUCKET_ID + " = ?",
                    new String[]{String.valueOf(entry.id)});
        }
    }

    @Override
    public TargetInjector<DocumentField> createTargetInjector(int viewType) {
        if (viewType == 0) {
            return new TargetInjector<DocumentField>() {
                @Override
                public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField dataSource, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                    ViewFinder finder = holder.getFinder();
                    PictureView thumbnail = finder.find(R.id.itemIcon);
                    thumbnail.loadCircleImageFromUri(dataSource.uri, R.mipmap.ic_explorer_folder);

                    finder.label(R.id.itemName, dataSource.name);

                    // The list summary chooses the plural form from the image count and formats
                    // both the count and the folder's date.
                    int folderCount = dataSource.getChildCount();
                    String itemSummary = Resource.getResource().getQuantityString(R.plurals.app_explorer_summary_format,
                            folderCount, folderCount, DateUtil.formatDate(dataSource.dateModified));
                    finder.label(R.id.itemSummary, itemSummary);
                }
            };
        }
        // The grid cell uses a rounded thumbnail and a count-only summary; the radius is computed
        // once per binder.
        int thumbnailRadius = UnitUtils.dp2px(4);
        return new TargetInjector<DocumentField>() {
            @Override
            public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField dataSource, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                ViewFinder finder = holder.getFinder();
                PictureView thumbnail = finder.find(R.id.itemIcon);
                thumbnail.loadImageWithRatio(dataSource.uri, thumbnailRadius, R.drawable.ic_folder_placeholder);

                finder.label(R.id.itemName, dataSource.name);

                int folderCount = dataSource.getChildCount();
                String itemSummary = Resource.getResource().getQuantityString(R.plurals.app_media_explorer_summary_format,
                        folderCount, folderCount);
                finder.label(R.id.itemSummary, itemSummary);
            }
        };
    }

    @Override
    public int getSpanCount() {
        return 3;
    }

    @Override
    public int gridLayoutRes() {
        return R.layout.explorer_image_item_file_grid;
    }

    @Override
    public int listLayoutRes() {
        return R.layout.explorer_image_item_file_list;
    }

    @Override
    public int getBatchMenuRes() {
        return R.menu.explorer_action_media_batch_menu;
    }

    @Override
    public int getOperationMenuRes() {
        return R.menu.explorer_menu_media_actions;
    }

    @Override
    public int getType() {
        // Type 0 is the value FileListPresenter.createDataSource maps to this class.
        return 0;
    }
}
