/*
 * Backs the home browser model with an ExplorerService looked up from the default SliceComponent
 * and with the "app" preference store. Every service-backed getter first checks whether the lookup
 * returned null, and if so falls back to an empty list, false or null. switchConnection keeps at
 * most one operation listener registered with the service, and both unbindService and finalize
 * release it. Categories are built in code from string and mipmap resources, while the ask-confirm
 * flag is read from and written to preferences.
 */
package app.home;

import android.content.res.Resources;

import androidx.arch.app.components.Resource;
import androidx.arch.core.module.SliceComponent;

import com.file.explorer.R;
import com.file.explorer.foundation.bean.Cate;
import com.file.explorer.foundation.bean.Category;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.service.ExplorerService;

import app.base.BaseViewModel;
import app.explorer.core.common.bookmark.Bookmark;
import app.data.FileInfo;
import app.prefs.PrefsProvider;
import app.prefs.PrefsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BrowserModelImpl extends BaseViewModel implements BrowserContract.BrowserModel {
    /**
     * Holds the "ask_confirm" flag shared by disableAskConfirm and isAskConfirm.
     */
    public final PrefsStore preferences = PrefsProvider.getStore("app");
    /**
     * May be null when no slice is registered, which is why each service-backed method checks it
     * first.
     */
    public final ExplorerService explorerService;
    /**
     * The listener currently registered with the service; switchConnection replaces it.
     */
    public ExplorerService.OperationListener serviceConnection;

    public BrowserModelImpl() {
        this.explorerService = SliceComponent.getDefault().getSlice(ExplorerService.class);
    }

    @Override
    public FileInfo getFileOperator() {
        // Returns whatever the service's getSortType gives, or null without a service.
        return this.explorerService != null ? this.explorerService.getSortType() : null;
    }

    /**
     * Unregisters the previous listener before storing and registering the new one. Passing null
     * therefore just unregisters. Without a service nothing happens, and the field is left
     * unchanged.
     */
    public void switchConnection(ExplorerService.OperationListener conn) {
        if (explorerService != null) {
            // 如果此前有连接，取消上次的绑定
            if (serviceConnection != null) {
                explorerService.removeOperationListener(serviceConnection);
            }
            serviceConnection = conn;
            if (serviceConnection != null) {
                explorerService.addOperationListener(serviceConnection);
            }
        }
    }

    @Override
    public void unbindService() {
        // Same as switching to a null listener, which removes any registered one.
        switchConnection(null);
    }

    @Override
    public void finalize() throws Throwable {
        // Also drops the listener when the object is finalized, before the superclass cleanup.
        switchConnection(null);
        super.finalize();
    }

    @Override
    public void disableAskConfirm() {
        // Because isAskConfirm defaults to true, confirmation stays on until this has stored false
        // at least once.
        this.preferences.put("ask_confirm", false);

    }

    @Override
    public List<DocumentField> getDocumentFields() {
        if (this.explorerService == null) {
            // Immutable empty list, so callers must not add to the result.
            return Collections.emptyList();
        }
        return this.explorerService.getDocuments();
    }

    @Override

    public List<Bookmark> getSelectedItems() {
        if (this.explorerService == null) {
            return Collections.emptyList();
        }
        // Returns the service's storage volumes as the bookmark list.
        return this.explorerService.getStorageVolumes();
    }

    @Override
    public boolean isSelected(Bookmark volume) {
        if (this.explorerService == null) {
            return false;
        }
        // A bookmark counts as selected exactly when the service reports that storage volume as
        // available.
        return this.explorerService.isStorageVolumeAvailable(volume);
    }

    @Override
    public List<Category> getCategories() {
        // Builds a new list on each call with six entries whose ids are 0, 2, 4, 6, 8 and 9. The
        // first four are each built with a second Cate whose id is one higher (1, 3, 5, 7).
        List<Category> preliminary = new ArrayList<>();
        Resources resource = Resource.getResource();
        String textItem = resource.getString(R.string.app_home_category_images);
        preliminary.add(new Cate(0, textItem).c(new Cate(1, textItem), null, com.file.explorer.manager.space.clean.R.mipmap.ic_category_images));
        textItem = resource.getString(R.string.app_home_category_video);
        preliminary.add(new Cate(2, textItem).c(new Cate(3, textItem), null, com.file.explorer.manager.space.clean.R.mipmap.ic_category_videos));
        textItem = resource.getString(R.string.app_home_category_audio);
        preliminary.add(new Cate(4, textItem).c(new Cate(5, textItem), null, com.file.explorer.manager.space.clean.R.mipmap.ic_category_audio));
        textItem = resource.getString(R.string.app_home_category_apps);
        // Unlike the entries above, both Cate titles here come from other strings (installed apps
        // and APKs), and the category-apps text is passed as an argument instead.
        preliminary.add(new Cate(6, resource.getString(R.string.app_install_apps)).a(new Cate(7, resource.getString(R.string.app_apks)), textItem, com.file.explorer.manager.space.clean.R.mipmap.ic_category_apps));
        textItem = resource.getString(com.file.explorer.clean.R.string.app_home_category_downloads);
        preliminary.add(new Cate(8, textItem).b(com.file.explorer.manager.space.clean.R.mipmap.ic_category_downloads));
        textItem = resource.getString(com.file.explorer.clean.R.string.app_home_category_archives);
        preliminary.add(new Cate(9, textItem).b(com.file.explorer.manager.space.clean.R.mipmap.ic_category_archives));
        return preliminary;
    }


    @Override
    public boolean isAskConfirm() {
        // Defaults to true when the key has never been written.
        return this.preferences.getBoolean("ask_confirm", true);
    }
}
