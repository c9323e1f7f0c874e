/*
 * Models one app's cache entry in the junk list: a selectable row that sits under a JunkGroup and
 * owns a list of CacheFileSelector children. addChild links each child back to this object before
 * storing it, so lookups from the child side reach this row. The tri-state check state is kept in
 * step both ways: applyState pushes one state down to every child, and refreshState rebuilds this
 * row's state from its children after they change. Expansion and enabling are fixed, so the row
 * always reports expanded and enabled and both setters ignore their input.
 */
package com.file.explorer.clean;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.arch.ui.recycler.expand.Child;
import androidx.arch.ui.recycler.expand.Parent;

import com.file.explorer.foundation.bean.SizeSelector;

import app.files.core.state.CheckState;

import java.util.ArrayList;
import java.util.List;

public class AppCacheSizeSelector implements SizeSelector, Parent<CacheFileSelector> {

    public final String title;
    public final PackageManager packageManager;

    public String path;
    public String packageName;
    public long size;
    /**
     * Null until setState, applyState or refreshState assigns it; getState returns it unchanged.
     */
    public CheckState state;
    /**
     * Set only by attachParent, which casts to JunkGroup, so attaching any other Parent type
     * throws ClassCastException.
     */
    public JunkGroup parent;

    /**
     * getChildren returns this list itself, so callers see and can change the live children.
     */
    public final ArrayList<CacheFileSelector> children = new ArrayList<>();

    /**
     * Also returned by isMultiPart, which CleanAdapter uses to choose the multi-part row layout.
     */
    public boolean selectable = true;

    public AppCacheSizeSelector(PackageManager packageManager, String title) {
        this.title = title;
        this.packageManager = packageManager;
    }

    @Override
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public final int getType() {
        return 4;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public void attachParent(Parent<? extends Child> parent) {
        this.parent = (JunkGroup) parent;
    }

    @Override
    public String name() {
        return title;
    }

    @Override
    public CheckState getState() {
        return state;
    }

    @Override
    public void setState(CheckState state) {
        this.state = state;
    }

    @Override
    public Drawable getIcon() {
        // The icon lookup only runs when a package name is set; any failure from the package
        // manager, such as a package that is not installed, falls through to a null icon.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                return packageManager.getApplicationIcon(packageName);
            } catch (Throwable ignore) {
                // no icon available
            }
        }
        return null;
    }

    public void addChild(CacheFileSelector cacheFileSelector) {
        // Linking comes first; CacheFileSelector.attachParent keeps the link only because this is
        // an AppCacheSizeSelector.
        cacheFileSelector.attachParent(this);
        children.add(cacheFileSelector);
    }

    @Override
    public boolean isMultiPart() {
        return selectable;
    }

    @Override
    public boolean isEnable() {
        return true;
    }

    @Override
    public void setEnable(boolean enable) {
        // do nothing
    }

    @Override
    public boolean isExpand() {
        return true;
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public List<CacheFileSelector> getChildren() {
        return children;
    }

    @Override
    public JunkGroup getParent() {
        return parent;
    }

    @Override
    public void setExpand(boolean open) {
        /* ignore */
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * With no children the row is UNCHECKED. Otherwise the first child's state is the base, and
     * any later child that differs from it, or a second INDETERMINATE child, makes the row
     * INDETERMINATE. Example: children CHECKED, CHECKED give CHECKED; CHECKED, UNCHECKED give
     * INDETERMINATE; a single child's state is copied as is.
     */
    public void refreshState() {
        if (children.isEmpty()) {
            state = CheckState.UNCHECKED;
            return;
        }
        CheckState baseState = null;

        // differing or indeterminate child states make this selector indeterminate
        for (SizeSelector child : children) {
            CheckState state = child.getState();
            if (baseState == null) {
                baseState = state;
                continue;
            }
            if (baseState == state) {
                if (baseState == CheckState.INDETERMINATE) {
                    this.state = CheckState.INDETERMINATE;
                    return;
                }
                continue;
            }
            this.state = CheckState.INDETERMINATE;
            return;
        }
        this.state = baseState;
    }

    public void applyState(CheckState state) {
        // Children are set first and this row takes the same state directly, without going through
        // refreshState.
        for (CacheFileSelector child : children) {
            child.setState(state);
        }
        this.state = state;
    }


    public void setPath(String path) {
        this.path = path;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
