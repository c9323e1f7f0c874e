package app.explorer.category;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The kinds of a pending file operation that the explorer offers in its bottom sheet.
 */
public final class ViewOptions {
    public static final int COPY = 0;
    public static final int CUT = 1;
    public static final int COMPRESS = 2;
    public static final int UNCOMPRESS = 3;
    public static final int EXTRACT = 4;

    private ViewOptions() {
    }

    @IntDef({COPY, CUT, COMPRESS, UNCOMPRESS, EXTRACT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
    }
}
