package ads.banner;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.amber.lib.config.GlobalConfig;
import com.sdk.api.AdSdk;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Locale;
import java.util.Random;

/**
 * Helpers of the VAST video card: tag extraction, macros, offsets, volume, media files and the
 * times VAST models were cached.
 */
public final class VastUtils {

    public static final String CACHE_TIME_PREFERENCES = "vast_cache_time";

    private static final Random RANDOM = new Random();

    private VastUtils() {
    }

    /**
     * The VAST document inside an ad's html, or the html itself (a tag url or plain VAST).
     */
    @Nullable
    public static String extractVastTag(@Nullable String html) {
        if (html == null) {
            return null;
        }
        int start = html.indexOf("<VAST");
        int end = html.lastIndexOf("</VAST>");
        if (start >= 0 && end > start) {
            return html.substring(start, end + "</VAST>".length());
        }
        return html.trim();
    }

    /**
     * A random eight-digit number for the {CACHEBUSTING} macro.
     */
    public static String getCacheBuster() {
        return String.format(Locale.US, "%08d", RANDOM.nextInt(100000000));
    }

    /**
     * The offset in ms of a progress event within a video of the given length (ms): "HH:MM:SS"
     * or "HH:MM:SS.mmm", or a percentage "N%"; -1 when it cannot be read.
     */
    public static long getProgressOffset(long duration, @Nullable String offset) {
        if (TextUtils.isEmpty(offset)) {
            return -1;
        }
        String value = offset.trim();
        try {
            if (value.endsWith("%")) {
                float percent = Float.parseFloat(value.substring(0, value.length() - 1));
                return (long) (duration * percent / 100f);
            }
            String[] parts = value.split(":");
            if (parts.length != 3) {
                return -1;
            }
            long hours = Long.parseLong(parts[0]);
            long minutes = Long.parseLong(parts[1]);
            double seconds = Double.parseDouble(parts[2]);
            return (long) (((hours * 60 + minutes) * 60 + seconds) * 1000);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The show type as the tracker reads it: the ad's show type.
     */
    public static int parseShowType(int showType) {
        return showType;
    }

    /**
     * Reporting is off while the SDK serves test data, so test creatives send no pings.
     */
    public static boolean isReportDisabled(int showType) {
        return AdSdk.isTestDataEnable();
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static float getCurrentVolume(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return manager == null ? 0f : manager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * The music stream's maximum volume, never 0 (it divides the current volume).
     */
    public static float getMaxVolume(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = manager == null ? 0 : manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return max <= 0 ? 1f : max;
    }

    /**
     * The length in whole seconds of a local video file, 0 when it cannot be read.
     */
    public static int getVideoDurationSeconds(@Nullable String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : (int) (Long.parseLong(duration) / 1000);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The text after the last dot of the url's path, lower case; "" without one.
     */
    public static String getFileExtension(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < slash || dot == path.length() - 1) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase(Locale.US);
    }

    @Nullable
    public static Bitmap decodeBitmap(@Nullable String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * The first frame of a local video, or the image at the path.
     */
    @Nullable
    public static Bitmap loadBitmap(@Nullable String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime(0);
            return frame != null ? frame : BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            return BitmapFactory.decodeFile(path);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * One serialized object from the stream, or null.
     */
    @Nullable
    public static Object readObject(@Nullable InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(inputStream)) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    private static SharedPreferences getPreferences() {
        return GlobalConfig.getInstance().getGlobalContext()
                .getSharedPreferences(CACHE_TIME_PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void saveCacheTime(String hashKey, long time) {
        getPreferences().edit().putLong(hashKey, time).apply();
    }

    /**
     * When the model under the hashed key was cached, 0 if never.
     */
    public static long getCacheTime(String hashKey) {
        return getPreferences().getLong(hashKey, 0L);
    }
}
