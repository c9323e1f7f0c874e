/*
 * Lists installed packages as document rows and shows them in a list or grid. listFiles and
 * searchFiles both read PackageManager, split packages into user and system groups, sort each
 * group by the current file order and return user apps followed by system apps. The constructor
 * registers a package broadcast receiver that calls the attached listener's release on installs,
 * removals and replacements; it stays registered until release is called. backupApks copies the
 * source file of each selected app into an AppBackup folder at the root of external storage.
 */
package app.explorer.category;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.AppContextLike;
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
import com.file.explorer.trail.TrailNode;

import app.stats.DeviceUtils;
import app.files.core.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AppListProvider extends BaseCategory {
    @Override
    public TargetInjector<DocumentField> createTargetInjector(int viewType) {
        // Loads the icon by package name, falling back to the APK mipmap, and shows the source
        // file size as the summary; size is 0 when the app has no sourceDir.
        return new TargetInjector<DocumentField>() {
            @Override
            public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField documentField, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                ViewFinder finder = holder.getFinder();
                PictureView thumb = finder.find(R.id.itemIcon);
                thumb.loadBlurredImageFromKey(documentField.packageName, R.mipmap.ic_file_apk);
                finder.label(R.id.itemName, documentField.name);
                String summary = FileUtil.formatFileSize(documentField.size);

                finder.label(R.id.itemSummary, summary);
            }
        };
    }

    /**
     * Forwards every broadcast that matches the constructor's filter to the listener; while no
     * listener is set, broadcasts are dropped.
     */
    public final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppListProvider.this.listener != null) {
                AppListProvider.this.listener.release();
            }
        }
    };
    /**
     * Starts null and stays null until setListener is called; the receiver checks it on every
     * broadcast.
     */
    public CategoryContract.ListChangeListener listener;

    /**
     * The receiver is registered on the application context, so it outlives any screen and must be
     * unregistered through release. The package data scheme is needed for these actions to match,
     * because their intents carry a package: URI.
     */
    public AppListProvider() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);  //注意三个Action的区别
        filter.addDataScheme("package");
        AppContextLike.getAppContext().registerReceiver(packageReceiver, filter);
    }

    public void setListener(CategoryContract.ListChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Undoes the constructor's registration. A second call throws IllegalArgumentException from
     * unregisterReceiver, because the receiver is no longer registered.
     */
    @Override
    public void release() {
        AppContextLike.getAppContext().unregisterReceiver(packageReceiver);
    }

    /**
     * Returns GET_UNINSTALLED_PACKAGES on every device, so the query also covers packages
     * uninstalled with their data kept.
     */
    public static int getPackageFlags() {
        DeviceUtils.isNougatOrLater();
        return PackageManager.GET_UNINSTALLED_PACKAGES;
    }

    /**
     * The trail node is not consulted; every package PackageManager returns is listed. For
     * example, two user apps and one system app give a list whose first two entries are the sorted
     * user apps and whose last entry is the system app.
     */
    @Override
    @SuppressLint("WrongConstant")
    public @NonNull List<DocumentField> listFiles(@Nullable TrailNode trailNode) {
        Context context = AppContextLike.getAppContext();
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> infoList = manager.getInstalledPackages(getPackageFlags());
        List<DocumentField> userList = new ArrayList<>();
        List<DocumentField> systemList = new ArrayList<>();
        for (PackageInfo info : infoList) {
            ApplicationInfo appInfo = info.applicationInfo;
            String packageName = info.packageName;
            String title = appInfo.loadLabel(manager).toString();
            String sourceDir = appInfo.sourceDir;
            // File.length returns 0 for a missing file, and an empty sourceDir is mapped to 0
            // before any file is opened, so size is never negative.
            long size = TextUtils.isEmpty(sourceDir) ? 0 : new File(sourceDir).length();
            // The FLAG_SYSTEM bit decides both the group the entry joins and which flag value it
            // gets.
            boolean system = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            // document flags
            int flag = system ? 2197 : 149;
            // The id is 0 for every app, so entries are told apart by package name. sourceDir
            // becomes the document path that backupApks later copies.
            DocumentField apk = new DocumentField(0, packageName, null, title, "application/vnd.android.package-archive",
                    sourceDir, info.lastUpdateTime, flag, size, 7);
            if (system) {
                systemList.add(apk);
            } else {
                userList.add(apk);
            }
        }
        // The two groups are sorted separately and then joined, so system apps come after user
        // apps under every sort order.
        int sortType = getFileOrder();
        DocumentSorter.sort(userList, sortType);
        DocumentSorter.sort(systemList, sortType);
        userList.addAll(systemList);
        return userList;
    }

    @Override
    public int defaultLayoutMode() {
        return 0;
    }

    @Override
    public int getSpanCount() {
        return 4;
    }

    @Override
    public int gridLayoutRes() {
        return R.layout.explorer_apk_item_file_grid;
    }

    @SuppressLint("WrongConstant")
    @Override
    public List<DocumentField> searchFiles(TrailNode trailNode, String key) {
        // A null or empty key returns the full listing.
        if (TextUtils.isEmpty(key)) {
            return listFiles(null);
        }
        // The key is lowercased once; titles are lowercased for each package, while package names
        // are matched as they are. For example, key "Cam" becomes "cam" and matches a title
        // "Camera" or a package name containing "cam".
        String search = key.toLowerCase();
        Context context = AppContextLike.getAppContext();
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> infoList = manager.getInstalledPackages(getPackageFlags());
        List<DocumentField> userList = new ArrayList<>();
        List<DocumentField> systemList = new ArrayList<>();
        for (PackageInfo info : infoList) {
            ApplicationInfo appInfo = info.applicationInfo;
            String packageName = info.packageName;
            String title = appInfo.loadLabel(manager).toString();
            String sourceDir = appInfo.sourceDir;
            // Size and flags are worked out only for packages that match, and the grouping and
            // ordering are the same as in listFiles.
            if (packageName.contains(search) || title.toLowerCase().contains(search)) {
                long size = TextUtils.isEmpty(sourceDir) ? 0 : new File(sourceDir).length();
                boolean system = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                // document flags
                int flag = system ? 2197 : 149;
                DocumentField apk = new DocumentField(0, packageName, null, title, "application/vnd.android.package-archive",
                        sourceDir, info.lastUpdateTime, flag, size, 7);
                if (system) {
                    systemList.add(apk);
                } else {
                    userList.add(apk);
                }
            }
        }
        int sortType = getFileOrder();
        DocumentSorter.sort(userList, sortType);
        DocumentSorter.sort(systemList, sortType);
        userList.addAll(systemList);
        return userList;
    }

    @Override
    public boolean isSearchable() {
        return true;
    }

    @Override
    public int listLayoutRes() {
        return R.layout.explorer_apk_item_file_list;
    }

    @Override
    public int getBatchMenuRes() {
        return R.menu.explorer_action_app_batch_menu;
    }

    /**
     * Creates AppBackup if it is absent and throws FileNotFoundException if it cannot be made.
     * Entries without a package name are skipped. The first entry whose path does not exist stops
     * the loop with an exception, and files copied before it stay in the folder.
     */
    public void backupApks(List<DocumentField> fields) throws IOException {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File backupDirectory = new File(externalStorageDirectory, "AppBackup");
        if (!backupDirectory.exists() && !backupDirectory.mkdirs()) {
            throw new FileNotFoundException();
        }
        for (DocumentField field : fields) {
            if (field.packageName == null) continue;
            String sourceDir = field.path;
            File apk = new File(sourceDir);
            if (apk.exists()) {
                FileUtils.copyFileToDirectory(apk, backupDirectory);
            } else {
                throw new FileNotFoundException("not found file:" + sourceDir);
            }
        }
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public int getOperationMenuRes() {
        return R.menu.explorer_menu_apps_actions;
    }

    /**
     * View type 0 builds a list row held by AppViewHolder; any other value builds a grid cell held
     * by FileViewHolder. Both backgrounds are selectors that respond to the activated flag, which
     * the holders set when selection changes.
     */
    @Override
    public ViewTypeCreator<DocumentField> createViewTypeCreator(int viewType) {
        if (viewType == 0) {
            return (parent, container) -> {
                View multiItemView = LayoutInflater.from(container.getContext()).inflate(listLayoutRes(),
                        container, false);
                // Pressed and activated use the same half-transparent grey, so a selected row
                // looks like a pressed one; the normal state is transparent.
                multiItemView.setBackground(SelectorDrawableBuilder.newBuilder().addPressed(0x80E2E2E2)
                        .addActivated(0x80E2E2E2).addNormal(0).build());
                return new AppViewHolder(this, multiItemView);
            };
        } else {
            return (parent, container) -> {
                View itemView = LayoutInflater.from(container.getContext()).inflate(gridLayoutRes(),
                        container, false);
                // Gives the cell a 4dp corner radius and a 1dp highlight-coloured border, shown
                // only while the cell is activated.
                GradientDrawable drawable = ShapeDrawableBuilder.newBuilder()
                        .radius(UnitUtils.dp2px(4.0F)).strokeWidth(UnitUtils.dp2px(1.0F)).strokeColor(Resource.getColor(R.color.checkBoxHighLight))
                        .build();
                itemView.setBackground(SelectorDrawableBuilder.newBuilder().addActivated(drawable).addNormal(0).build());
                return new FileViewHolder(this, itemView);
            };
        }
    }
}
