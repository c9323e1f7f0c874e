package ads.sdk.common;

import android.text.TextUtils;

import java.io.File;

/**
 * File helpers of the house-ad SDK.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
