/*
 * Browses the download folder straight from the file system through FileExplorerProvider rather
 * than through MediaStore. It starts at the provider's download root and keeps a currentNode,
 * which listFiles moves when handed a node, so a null argument re-lists the last folder. Listings
 * and searches are sorted by the stored file order. createTargetInjector binds each entry's name,
 * summary and type-specific icon into either the list or the grid layout.
 */
package app.explorer.category;

import android.annotation.SuppressLint;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.file.explorer.provider.FileExplorerProvider;
import com.file.explorer.trail.TrailNode;

import app.explorer.fileops.PathUtil;
import androidx.arch.util.file.FileUtil;
import app.data.FileInfo;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class DownloadCategory extends BaseCategory {
    /**
     * The root file and the root trail node both come from the same provider entry in the
     * constructor and never change.
     */
    public final File rootDir;
    public final TrailNode rootNode;
    /**
     * Starts at rootNode; only listFiles replaces it.
     */
    public TrailNode currentNode;


    public DownloadCategory() {
        FileInfo fileInfo = FileExplorerProvider.getRootEntry("download");
        rootDir = fileInfo.file;
        rootNode = currentNode = new TrailNode(fileInfo.name, fileInfo.path);
    }

    public File getRootDir() {
        return rootDir;
    }

    public TrailNode getRootNode() {
        return rootNode;
    }

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public int getBatchMenuRes() {
        return R.menu.explorer_action_file_batch_menu;
    }

    @Override
    public int getSpanCount() {
        return 3;
    }

    @Override
    public int getOperationMenuRes() {
        return R.menu.explorer_action_file_operation_menu;
    }

    @Override
    public boolean isNavigable() {
        return true;
    }

    @SuppressLint("WrongConstant")
    @NonNull
    @Override
    public List<DocumentField> listFiles(@Nullable TrailNode trailNode) {
        try {
            // A null node keeps the previous folder, so callers can refresh without knowing the
            // path.
            if (trailNode!=null) {
                currentNode = trailNode;
            }
            List<DocumentField> list = FileExplorerProvider.listChildren(currentNode.path);
            DocumentSorter.sort(list, getFileOrder());
            return list;
        } catch (IOException e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    @Override
    public List<DocumentField> searchFiles(TrailNode trailNode, String query) {
        try {
            // Searches below the resolved path of the given node, not currentNode, and leaves
            // currentNode unchanged. trailNode must therefore be non-null.
            List<DocumentField> list = FileExplorerProvider.searchDocumentList(PathUtil.resolvePath(trailNode.path), query);
            DocumentSorter.sort(list, getFileOrder());
            return list;
        } catch (IOException e) {
            // Search failures produce an empty list without logging.
            return Collections.emptyList();
        }
    }

    @Override
    public final boolean isMediaStoreBased() {
        // Final, so subclasses stay file-system based.
        return false;
    }

    @Override
    public TargetInjector<DocumentField> createTargetInjector(int viewType) {
        // Converted once per injector and reused for every grid thumbnail.
        final int r = UnitUtils.dp2px(4.0F);
        // One injector serves both layouts. Each branch below tests the viewType captured from
        // this factory call, where 0 means the list layout.
        return new TargetInjector<DocumentField>() {

            @Override
            public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, final DocumentField field, @NonNull ViewTypeHolder holder, List<Object> payload) {
                ViewFinder finder = holder.getFinder();
                TextView tv = (TextView) finder.tryFind(R.id.itemSummary);

                // type 0 is a folder
                if (field.type == 0) {
                    String summary;
                    // List rows add the modified date to the folder summary; grid cells show only
                    // the child count.
                    if (viewType == 0) {
                        String time = DateUtil.formatDate(field.dateModified);
                        // Empty folders use a separate string instead of a zero plural, while a
                        // folder with 3 children gets the plural form for 3.
                        if (field.getChildCount()==0) {
                            summary = Resource.getResource().getString(R.string.app_explorer_summary_empty_format, time);
                        } else {
                            summary = Resource.getResource().getQuantityString(R.plurals.app_explorer_summary_format,
                                    field.getChildCount(), field.getChildCount(), time);
                        }
                    } else {
                        if (field.getChildCount()==0) {
                            summary = Resource.getResource().getString(R.string.app_folder_empty);
                        } else {
                            summary = Resource.getResource().getQuantityString(R.plurals.app_media_explorer_summary_format,
                                    field.getChildCount(), field.getChildCount());
                        }
                    }
                    tv.setText(summary);
                } else {
                    // Files show their formatted size, and list rows append the modified date.
                    String size = FileUtil.formatFileSize(field.size);
                    if (viewType == 0) {
                        String time = DateUtil.formatDate(field.dateModified);
                        tv.setText(Resource.getResource().getString(R.string.app_explorer_size_time_format, size, time));
                    } else {
                        tv.setText(size);
                    }
                }
                finder.label(R.id.itemName, field.name);
                PictureView icon = (PictureView) finder.find(R.id.itemIcon);
                // In the list layout the main icon shows the type image and tipIcon is cleared; in
                // the grid layout the main icon is cleared and tipIcon carries the type badge.
                // Videos and images instead load a thumbnail into the main icon in both layouts.
                switch (field.type) {
                    case 0: {
                        if (viewType == 0) {
                            icon.setImageResource(R.mipmap.ic_explorer_folder);
                            finder.image(R.id.tipIcon, 0);
                        } else {
                            icon.setImageResource(0);
                            finder.image(R.id.tipIcon, R.drawable.ic_explorer_folder);
                        }
                        break;
                    }
                    case 1: {
                        if (viewType == 0) {
                            icon.setImageResource(R.mipmap.ic_explorer_archives);
                            finder.image(R.id.tipIcon, 0);
                        } else {
                            icon.setImageResource(0);
                            finder.image(R.id.tipIcon, R.drawable.ic_zip_grid);
                        }
                        break;
                    }
                    case 2: {
                        if (viewType == 0) {
                            icon.setImageResource(R.mipmap.ic_file_apk);
                            finder.image(R.id.tipIcon, 0);
                        } else {
                            icon.setImageResource(0);
                            finder.image(R.id.tipIcon, R.drawable.ic_apk_grid);
                        }
                        break;
                    }
                    case 4: {
                        if (viewType == 0) {
                            icon.setImageResource(R.mipmap.ic_explorer_audio);
                            finder.image(R.id.tipIcon, 0);
                        } else {
                            icon.setImageResource(0);
                            finder.image(R.id.tipIcon, R.drawable.ic_music_dowload_grid);
                        }
                        break;
                    }
                    case 3: {
                        if (viewType == 0) {
                            icon.loadCircleImageFromUri(field.getThumbnailUri(), R.drawable.ic_explorer_video);
                            // Videos keep the video tag in both layouts, which sets them apart
                            // from image thumbnails.
                            finder.image(R.id.tipIcon, R.mipmap.ic_video_single_tag);
                        } else {
                            icon.loadImageWithRatio(field.getThumbnailUri(), r, R.drawable.ic_explorer_video);
                            finder.image(R.id.tipIcon, R.mipmap.ic_video_single_tag);
                        }
                        break;
                    }
                    case 5: {
                        if (viewType == 0) {
                            icon.loadCircleImageFromUri(field.getThumbnailUri(), R.mipmap.ic_file_images);
                            finder.image(R.id.tipIcon, 0);
                        } else {
                            icon.loadImageWithRatio(field.getThumbnailUri(), r, R.drawable.ic_img_placeholder);
                            finder.image(R.id.tipIcon, 0);
                        }
                        break;
                    }
                    // Any other type, including unknown ones, falls back to the generic file icon.
                    default: {
                        if (viewType == 0) {
                            icon.setImageResource(R.mipmap.ic_explorer_file);
                            finder.image(R.id.tipIcon, 0);
                        } else {
                            icon.setImageResource(0);
                            finder.image(R.id.tipIcon, R.drawable.ic_explorer_file_grid);
                        }
                        break;
                    }
                }
            }
        };
    }

    @Override
    public int listLayoutRes() {
        return R.layout.explorer_item_download_list;
    }

    @Override
    public int gridLayoutRes() {
        return R.layout.explorer_item_download_file_grid;
    }

}
