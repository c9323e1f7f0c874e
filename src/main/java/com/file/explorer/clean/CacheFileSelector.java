/*
 * Wraps one CacheFile as a leaf row under an AppCacheSizeSelector, copying its display name, path
 * and size once at construction. Its check state is a plain boolean, so getState yields only
 * CHECKED or UNCHECKED.
 */
package com.file.explorer.clean;

import android.graphics.drawable.Drawable;

import androidx.arch.app.components.Resource;
import androidx.arch.ui.recycler.expand.Child;
import androidx.arch.ui.recycler.expand.Parent;

import com.file.explorer.foundation.bean.SizeSelector;

import app.cleaner.sdk.cache.CacheFile;
import app.files.core.state.CheckState;

public class CacheFileSelector implements SizeSelector {

    public final String path;
    public final long size;
    public final String displayName;

    public boolean checked;
    public AppCacheSizeSelector parent;


    public CacheFileSelector(CacheFile cacheItem) {
        this.displayName = cacheItem.getDisplayName();
        this.path = cacheItem.getPath();
        this.size = cacheItem.getSize();
    }

    @Override
    public final int getType() {
        return 4;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String name() {
        return displayName;
    }

    @Override
    public CheckState getState() {
        return checked ? CheckState.CHECKED : CheckState.UNCHECKED;
    }

    @Override
    public void setState(CheckState nextState) {
        // Any state other than CHECKED, including null or INDETERMINATE, clears the check.
        this.checked = (nextState == CheckState.CHECKED);
    }

    @Override
    public void attachParent(Parent<? extends Child> parent) {
        // Parents of any other type are ignored, leaving the earlier parent in place, which is
        // null at first.
        if (parent instanceof AppCacheSizeSelector) {
            this.parent = (AppCacheSizeSelector) parent;
        }

    }

    @Override
    public Drawable getIcon() {
        return Resource.getDrawable(com.file.explorer.foundation.R.mipmap.ic_explorer_folder);
    }

    @Override
    public boolean isMultiPart() {
        // Always false, so CleanAdapter binds these rows with the simple layout.
        return false;
    }

    @Override
    public AppCacheSizeSelector getParent() {
        return parent;
    }
}
