package com.file.explorer.foundation.bean;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * A file category by type: 0 image buckets, 1 images of a bucket, 2 video folders, 3 videos,
 * 4 albums, 5 songs, 6 installed apps, 7 APKs, 8 downloads, 9 archives. a, b and c make the home
 * screen's {@link Category} of it.
 */
public class Cate implements Serializable {
    public final int type;
    public final String title;

    public Cate(int type, String title) {
        this.type = type;
        this.title = title;
    }

    /**
     * A category with a second list next to this one (installed apps and APKs), under its own
     * title.
     */
    public Category a(Cate subCategory, String title, @DrawableRes int iconRes) {
        return new Category(this, subCategory, title, iconRes);
    }

    /**
     * A category of this list alone, under this title.
     */
    public Category b(@DrawableRes int iconRes) {
        return new Category(this, null, title, iconRes);
    }

    /**
     * A category whose entries open the second list (buckets and their items); a null title
     * takes this one's.
     */
    public Category c(Cate subCategory, @Nullable String title, @DrawableRes int iconRes) {
        return new Category(this, subCategory, title != null ? title : this.title, iconRes);
    }
}
