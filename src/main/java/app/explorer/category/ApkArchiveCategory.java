/*
 * Supplies the MediaStore files query, row reading and item views for one of two listings, chosen
 * by the type passed in: archives (type 9) or APK files (type 7). A list loader builds its query
 * from getContentUris, getSelection or getSearchSelection, getSelectionArgs and getProjection,
 * then hands the cursor to readCursor, which turns rows into DocumentField entries through
 * fillFromCursor. The same type picks the binder, span count, layouts and menus. Any other type
 * makes most of these methods throw IllegalArgumentException. When a trail node carries a path,
 * listFiles lists that directory directly and skips the media query.
 */
package app.explorer.category;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.Resource;
import androidx.arch.ui.drawables.builder.SelectorDrawableBuilder;
import androidx.arch.ui.drawables.builder.ShapeDrawableBuilder;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.ViewTypeCreator;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.util.file.FileUtil;
import androidx.arch.utils.UnitUtils;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.view.PictureView;
import com.file.explorer.provider.FileExplorerProvider;
import com.file.explorer.trail.TrailNode;

import app.explorer.fileops.FileResolver;
import app.explorer.core.fileops.FileTypes;

import app.archive.ZipRecoveryUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class ApkArchiveCategory extends MediaListProvider {
    /**
     * Set once in the constructor; every type-dependent method branches on it, 9 for archives and
     * 7 for APKs.
     */
    public final int type;
    public ApkArchiveCategory(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public Uri[] getContentUris() {
        return new Uri[]{FileResolver.FILES_URI};
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getSelection(Uri uri) {
        // Archives match a list of MIME types inlined into the SQL and so take no selection args.
        // APKs use one "?" placeholder that getSelectionArgs fills.
        if (type == 9) {
            // 压缩文件
            return "mime_type IN (" + ZipRecoveryUtils.getArchiveMimeTypesSql() + ")";
        } else if (type == 7) {
            return "mime_type = ? ";
        } else {
            throw new IllegalArgumentException("UnSupport file type:" + type);
        }
    }

    @Override
    public String getSearchSelection(Uri uri, String query) {
        // Quotes are doubled so the query stays inside the SQL string literal
        String escapedQuery = query == null ? null : query.replace("'", "''");
        if (type == 9) {
            // 压缩文件
            return "mime_type IN (" + ZipRecoveryUtils.getArchiveMimeTypesSql() + ") AND title LIKE '%" + escapedQuery + "%'";
        } else if (type == 7) {
            // Only the APK branch keeps the "?" placeholder, so getSelectionArgs must still return
            // exactly one argument for it. For the query it's'n, the quote escaping above turns
            // the title pattern into '%it''s%'.
            return "mime_type = ? AND title LIKE '%" + escapedQuery + "%'";
        } else {
            throw new IllegalArgumentException("UnSupport file type:" + type);
        }
    }

    @Override
    public String[] getSelectionArgs(Uri uri) {
        // Must agree with getSelection: no args for the archive IN list, one MIME type for the APK
        // placeholder.
        if (type == 9) {
            return null;
        } else if (type == 7) {
            return new String[]{"application/vnd.android.package-archive"};
        } else {
            throw new IllegalArgumentException("UnSupport file type:" + type);
        }
    }

    @Override
    public String[] getProjection(Uri uri) {
        return FileResolver.Query.PROJECTION;
    }

    @Override
    public final boolean isFlat() {
        // Returning false lets the view open child nodes, which listFiles then serves from the
        // file system.
        return false;
    }

    @Override
    public void readCursor(@NonNull List<DocumentField> entries, @NonNull Cursor c, Uri content) {
        // Archive rows are read as category 1 and APK rows as category 2. Only category 2 triggers
        // the package-name lookup in fillFromCursor.
        fillFromCursor(entries, c, type == 9 ? 1 : 2);
    }

    @NonNull
    @Override
    public List<DocumentField> listFiles(@Nullable TrailNode parentNode) {
        // With no node, or a node without a path, the category's own media query is used. With a
        // path, the directory is listed directly. An IOException gives an empty list, not an
        // error.
        if (parentNode == null || parentNode.path == null) {
            return super.listFiles(parentNode);
        }
        try {
            return FileExplorerProvider.listChildren(parentNode.path);
        } catch (IOException e) {
            return Collections.emptyList();
        }
    }

    /**
     * Reads columns by position (0 id, 1 title, 2 MIME type, 3 size, 4 path, 5 modification time),
     * so the projection used must keep that order. Rows whose path is no longer on disk are
     * skipped.
     */
    public static void fillFromCursor(@NonNull List<DocumentField> entries, @NonNull Cursor c, int category) {
        while (c.moveToNext()) {
            String data = c.getString(4);
            File file = new File(data);
            // Checking for not existing files
            if (!file.exists()) {
                continue;
            }
            String mimeType = c.getString(2);
            // A negative category is replaced by the one derived from the first kept row's MIME
            // type. Since it is then no longer negative, later rows reuse that value.
            if (category < 0) {
                category = FileTypes.fromMimeType(mimeType);
            }
            long id = c.getLong(0);
            String title = c.getString(1);
            long size= c.getLong(3);
            // MediaStore stores this value in seconds; multiplying by 1000 gives milliseconds, so
            // 1,500 becomes 1,500,000.
            long dateModified = c.getLong(5) * 1000;
            String packageName = null;

            // Only category 2 (APKs) looks up a package name. If the file can't be found, the
            // entry is still added with a null package name.
            if (category == 2) {
                try {
                    packageName = FileResolver.getInstance().getPackageName(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            DocumentField entry = new DocumentField(
                    id, packageName,
                    ContentUris.withAppendedId(FileResolver.FILES_URI, id),
                    title, mimeType, data, dateModified, 5, size);
            // Entries here are leaves, so the child count starts and stays at zero.
            entry.setChildCount(0);
            try {
                // If the file can't be resolved to a document id, the error is printed and the
                // entry is still added without one.
                entry.documentId = FileResolver.getInstance().resolve(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            entries.add(entry);
        }
    }

    @Override
    public TargetInjector<DocumentField> createTargetInjector(int viewType) {
        if (type == 9) {
            // Archive items show only the name and formatted size. Their icon is left to the
            // layout.
            return new TargetInjector<DocumentField>() {
                @Override
                public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField dataSource, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                    ViewFinder finder = holder.getFinder();
                    finder.label(R.id.itemName, dataSource.name);
                    String summary = FileUtil.formatFileSize(dataSource.size);
                    finder.label(R.id.itemSummary, summary);
                }
            };
        } else if (type == 7) {
            return new TargetInjector<DocumentField>() {
                @Override
                public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField dataSource, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                    ViewFinder finder = holder.getFinder();
                    PictureView pictureView = finder.find(R.id.itemIcon);
                    // The APK icon is loaded using the file path as key, with the generic APK icon
                    // as placeholder.
                    pictureView.loadImageFromKey(dataSource.path, R.mipmap.ic_file_apk);
                    finder.label(R.id.itemName, dataSource.name);
                    String summary = FileUtil.formatFileSize(dataSource.size);
                    finder.label(R.id.itemSummary, summary);
                }
            };
        }
        throw new IllegalArgumentException();
    }

    @Override
    public int getSpanCount() {
        if (type == 9) {
            return 3;
        } else if (type == 7) {
            return 4;
        }
        throw new IllegalArgumentException();
    }

    @Override
    public int gridLayoutRes() {
        if (type == 9) {
            return R.layout.explorer_archive_item_file_grid;
        } else if (type == 7) {
            return R.layout.explorer_apk_item_file_grid;
        }
        throw new IllegalArgumentException();
    }

    @Override
    public int listLayoutRes() {
        if (type == 9) {
            return R.layout.explorer_archive_item_file_list;
        } else if (type == 7) {
            return R.layout.explorer_apk_item_file_list;
        }
        throw new IllegalArgumentException();
    }

    @Override
    public int getBatchMenuRes() {
        if (type == 9 || type == 7) {
            return R.menu.explorer_action_file_none_root_batch_menu;
        }
        throw new IllegalArgumentException();
    }

    @Override
    public int getOperationMenuRes() {
        // Every type other than 7 gets the archive menu here, with no exception thrown for an
        // unknown type.
        if (type == 7) {
            return R.menu.explorer_action_file_none_root_operation_menu;
        } else {
            return R.menu.explorer_action_archive_operation_menu;
        }
    }

    @Override
    public boolean isSearchable() {
        return true;
    }

    @Override
    public int defaultLayoutMode() {
        if (type == 7) {
            // APKs open in layout mode 0; archives keep the parent's default.
            return 0;
        }
        return super.defaultLayoutMode();
    }

    @Override
    public ViewTypeCreator<DocumentField> createViewTypeCreator(int viewType) {
        // View type 0 and all archive views use the parent's creator. Only non-zero APK view types
        // get the custom grid holder built below.
        if (viewType == 0 || type != 7) {
            return super.createViewTypeCreator(viewType);
        }

        return (recyclerAdapter, parent) -> {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View inflate = inflater.inflate(gridLayoutRes(), parent, false);
            // A rounded border of 4dp radius and 1dp stroke in the highlight colour, shown only
            // while the item is activated. The normal state has no background, so selection is
            // shown as a frame around the grid cell.
            GradientDrawable checkedDrawable = ShapeDrawableBuilder.newBuilder()
                    .radius(UnitUtils.dp2px(4))
                    .strokeWidth(UnitUtils.dp2px(1))
                    .strokeColor(Resource.getColor(R.color.checkBoxHighLight))
                    .build();
            Drawable background = SelectorDrawableBuilder.newBuilder()
                    .addActivated(checkedDrawable)
                    .addNormal(0)
                    .build();
            inflate.setBackground(background);
            return new ApkItemHolder(this, inflate);
        };
    }
}
