/*
 * Lists the images in one MediaStore image bucket and shows each as a list row or a grid
 * thumbnail. The bucket id given to the constructor becomes the query's selection. readCursor
 * reads the columns declared in ImageColumns and builds one DocumentField per row, with a content
 * URI made from the image id. Deleting removes each selected image through its own content URI.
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
import androidx.arch.utils.UnitUtils;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.view.PictureView;

import androidx.arch.util.file.FileUtil;

import java.util.List;

public class BucketImagesCategory extends MediaListProvider {
    /**
     * The index constants are positions in PROJECTION and must be kept in step with it, because
     * readCursor reads columns by index.
     */
    public interface ImageColumns {
        int ID_INDEX = 0;
        int DISPLAY_NAME_INDEX = 1;
        int MIME_TYPE_INDEX = 2;
        int SIZE_INDEX = 3;
        int DATA_INDEX = 4;
        int DATE_MODIFIED_INDEX = 5;

        String[] PROJECTION = new String[]{
                "_id",
                "_display_name",
                "mime_type",
                "_size",
                "_data",
                "date_modified"
        };
    }

    public final long bucketId;
    public BucketImagesCategory(long bucketId) {
        this.bucketId = bucketId;
    }

    @Override
    public String getSelection(Uri uri) {
        // The bucket id is a long, so it is inlined as a plain number with no quoting and no
        // selection args. Bucket 42 gives "bucket_id=42".
        return "bucket_id=" + bucketId;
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
        return ImageColumns.PROJECTION;
    }

    @Override
    public void readCursor(@NonNull List<DocumentField> entries, @NonNull Cursor c, Uri content) {
        while (c.moveToNext()) {
            long id = c.getLong(ImageColumns.ID_INDEX);
            String displayName = c.getString(ImageColumns.DISPLAY_NAME_INDEX);
            long size = c.getLong(ImageColumns.SIZE_INDEX);
            String mimeType = c.getString(ImageColumns.MIME_TYPE_INDEX);
            String data = c.getString(ImageColumns.DATA_INDEX);
            // MediaStore keeps this column in seconds; the entry expects milliseconds.
            long dateModified = c.getLong(ImageColumns.DATE_MODIFIED_INDEX) * 1000;

            // Each entry's URI points at the single image row. deleteDocuments and the thumbnail
            // loaders both use it.
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            entries.add(new DocumentField(
                    id,
                    null,
                    uri,
                    displayName,
                    mimeType,
                    data,
                    dateModified,
                    5,
                    size, 5));
        }
    }

    /**
     * Issues one ContentResolver.delete per entry, each against that image's own URI, so a list of
     * n images makes n delete calls.
     */
    @Override
    public void deleteDocuments(List<DocumentField> entries) {
        ContentResolver contentResolver = AppContextLike.getAppContext().getContentResolver();
        for (DocumentField entry : entries) {
            contentResolver.delete(entry.uri, null, null);
        }
    }

    @Override
    public int getType() {
        // Type 1 is the value FileListPresenter.createDataSource maps to this class.
        return 1;
    }

    @Override
    public TargetInjector<DocumentField> createTargetInjector(int viewType) {
        // View type 0 is the list row: a circular thumbnail, the name and a combined date and size
        // line. Any other view type is the grid cell, which shows only the thumbnail.
        if (viewType == 0) {
            return new TargetInjector<DocumentField>() {
                @Override
                public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField dataSource, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                    ViewFinder finder = holder.getFinder();
                    PictureView thumbnail = finder.find(R.id.itemIcon);
                    thumbnail.loadCircleImageFromUri(dataSource.uri, R.mipmap.ic_file_images);

                    finder.label(R.id.itemName, dataSource.name);

                    String itemSummary = Resource.getString(R.string.date_size_format,
                            DateUtil.formatDate(dataSource.dateModified),
                            FileUtil.formatFileSize(dataSource.size));
                    finder.label(R.id.itemSummary, itemSummary);
                }
            };
        } else {
            // Computed once per binder and reused by every bind for the rounded corners.
            int thumbnailRadius = UnitUtils.dp2px(4);
            return new TargetInjector<DocumentField>() {
                @Override
                public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField dataSource, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                    ViewFinder finder = holder.getFinder();
                    PictureView thumbnail = finder.find(R.id.itemIcon);
                    thumbnail.loadImageWithRatio(dataSource.uri, thumbnailRadius, R.drawable.ic_img_placeholder);
                }
            };
        }
    }

    @Override
    public int getSpanCount() {
        return 4;
    }

    @Override
    public int gridLayoutRes() {
        return R.layout.explorer_image_sub_item_file_grid;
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
}
