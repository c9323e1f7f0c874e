package com.file.explorer.foundation.bean;

import android.graphics.drawable.Drawable;

import androidx.arch.ui.recycler.expand.Child;

import app.files.core.state.CheckState;

/**
 * A row of the junk list: something that can be checked for cleaning, with its size. The check
 * state is read and set as getCheckState/setCheckState or getState/setState; an implementation
 * writes one pair and the other follows it.
 */
public interface SizeSelector extends Child {
    String getPath();

    int getType();

    long getSize();

    String name();

    Drawable getIcon();

    /**
     * A fixed row is not counted in the size to clean.
     */
    default boolean isFixed() {
        return false;
    }

    /**
     * A multi-part row is shown with its own icon and name.
     */
    default boolean isMultiPart() {
        return false;
    }

    default CheckState getCheckState() {
        return getState();
    }

    default void setCheckState(CheckState state) {
        setState(state);
    }

    default CheckState getState() {
        return getCheckState();
    }

    default void setState(CheckState state) {
        setCheckState(state);
    }
}
