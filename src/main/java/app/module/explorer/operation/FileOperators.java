package app.module.explorer.operation;

import android.app.Activity;

import app.explorer.fileops.FileOperator;
import app.explorer.fileops.FileOperatorImpl;

/**
 * Gives the file operator of a screen.
 */
public final class FileOperators {
    private FileOperators() {
    }

    public static FileOperator get(Activity activity) {
        return new FileOperatorImpl(activity);
    }
}
