package ads.banner.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sdk.api.InternalAdError;

import ads.common.KeyUtils;
import ads.common.ThreadUtils;
import ads.sdk.common.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the house ads' images and videos into the app's cache, once per url: a url already
 * in the cache is answered from there. Results come on the main thread.
 */
public final class AdDownloader {

    public static final String CACHE_DIR = "ad_cache";
    public static final int TIMEOUT_MS = 30000;

    /**
     * Result of one download: the url and the local file, or the error.
     */
    public interface AdLoadCallback {
        void onSuccess(String url, String filePath, boolean fromCache);

        void onFailed(String url, InternalAdError error);
    }

    private AdDownloader() {
    }

    /**
     * The file a url is (or will be) cached in.
     */
    @NonNull
    public static File getCacheFile(@NonNull Context context, @NonNull String url) {
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        String ext = getExtension(url);
        return new File(dir, KeyUtils.hash(url) + (TextUtils.isEmpty(ext) ? "" : "." + ext));
    }

    /**
     * @param blocked true when the download may not run now (wifi-only media off wifi): it fails
     *                with NOT_WIFI_ERROR unless the file is already cached
     */
    public static void download(@NonNull final Context context, @Nullable final String url, boolean blocked,
                                @NonNull final AdLoadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            ThreadUtils.post(() -> callback.onFailed(url, InternalAdError.UNKNOWN_ERROR.withMessage("url is empty")));
            return;
        }
        final File file = getCacheFile(context, url);
        if (file.exists() && file.length() > 0) {
            ThreadUtils.post(() -> callback.onSuccess(url, file.getAbsolutePath(), true));
            return;
        }
        if (blocked) {
            ThreadUtils.post(() -> callback.onFailed(url, InternalAdError.NOT_WIFI_ERROR));
            return;
        }
        TaskExecutor.execute(() -> {
            try {
                fetch(url, file);
                ThreadUtils.post(() -> callback.onSuccess(url, file.getAbsolutePath(), false));
            } catch (Exception e) {
                ThreadUtils.post(() -> callback.onFailed(url, InternalAdError.EXCEPTION_ERROR.withMessage(String.valueOf(e.getMessage()))));
            }
        });
    }

    private static void fetch(String url, File file) throws Exception {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dir);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setInstanceFollowRedirects(true);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("http status " + code);
            }
            File temp = File.createTempFile(file.getName(), ".tmp", dir);
            try {
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                if (!temp.renameTo(file)) {
                    throw new IllegalStateException("cannot save " + file);
                }
            } finally {
                // does nothing after a successful rename
                temp.delete();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String getExtension(String url) {
        String path = android.net.Uri.parse(url).getLastPathSegment();
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot == path.length() - 1 ? "" : path.substring(dot + 1);
    }
}
