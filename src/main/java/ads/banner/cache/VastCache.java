package ads.banner.cache;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.config.GlobalConfig;

import ads.banner.download.AdDownloader;
import ads.common.KeyUtils;
import ads.sdk.common.TaskExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The VAST cache: parsed VAST models stored per key (serialized files in the app's cache), and the
 * local path of a downloaded media file.
 */
public final class VastCache {

    public static final String CACHE_DIR = "vast_cache";
    public static final int EVENT_SAVED = 1;
    public static final int EVENT_FAILED = 0;

    /**
     * The stored model for a key, or a null stream when there is none; called on a background
     * thread.
     */
    public interface LoadCallback {
        void onLoaded(String key, @Nullable InputStream inputStream);
    }

    /**
     * Whether a model was stored: EVENT_SAVED or EVENT_FAILED.
     */
    public interface CacheSaveCallback {
        void onSaved(String key, int event);
    }

    private VastCache() {
    }

    private static Context getContext() {
        return GlobalConfig.getInstance().getGlobalContext();
    }

    private static File getFile(String key) {
        return new File(new File(getContext().getCacheDir(), CACHE_DIR), KeyUtils.hash(key));
    }

    public static void load(@NonNull final String key, @NonNull final LoadCallback callback) {
        TaskExecutor.execute(() -> {
            File file = getFile(key);
            InputStream in = null;
            try {
                if (file.exists()) {
                    in = new FileInputStream(file);
                }
            } catch (Exception ignored) {
                in = null;
            }
            try {
                callback.onLoaded(key, in);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        });
    }

    public static void save(@NonNull final String key, @NonNull final Serializable model, @Nullable final CacheSaveCallback callback) {
        TaskExecutor.execute(() -> {
            int event = EVENT_FAILED;
            File file = getFile(key);
            File dir = file.getParentFile();
            if (dir != null && (dir.exists() || dir.mkdirs())) {
                try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                    out.writeObject(model);
                    event = EVENT_SAVED;
                } catch (Exception e) {
                    file.delete();
                }
            }
            if (callback != null) {
                callback.onSaved(key, event);
            }
        });
    }

    public static void remove(@Nullable String key) {
        if (key != null) {
            getFile(key).delete();
        }
    }

    /**
     * Where the media file of the url is kept once downloaded; null for an empty url.
     */
    @Nullable
    public static String getCachedPath(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return AdDownloader.getCacheFile(getContext(), url).getAbsolutePath();
    }
}
