package com.file.explorer.foundation.bean;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * An entry of the home screen's category grid: its title and icon, and the category lists it
 * opens.
 */
public class Category implements Serializable {
    public final Cate category;
    @Nullable
    public final Cate subCategory;
    public final String title;
    @DrawableRes
    public final int iconRes;

    public Category(Cate category, @Nullable Cate subCategory, String title, @DrawableRes int iconRes) {
        this.category = category;
        this.subCategory = subCategory;
        this.title = title;
        this.iconRes = iconRes;
    }
}
