package ads.banner;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import ad.device.AdInfo;
import ads.common.KeyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A parsed VAST ad: its video files, companion image, texts and the tracking urls per event. It
 * is kept in the VAST cache (serialized) until it expires.
 */
public class VastModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A cached model is used for a day unless the VAST extension says otherwise.
     */
    public static final long DEFAULT_EXPIRY_MS = 24 * 60 * 60 * 1000L;

    public static final String MIME_MP4 = "video/mp4";

    /**
     * One video rendition of the ad.
     */
    public static class VastMediaFile implements Serializable {
        private static final long serialVersionUID = 1L;

        public final List<String> urls = new ArrayList<>();
        public String type;
        public int width;
        public int height;
        /**
         * Tracking urls that belong to this file only, per event.
         */
        public final Map<VastTracker.VastEvent, List<String>> trackingEvents = new EnumMap<>(VastTracker.VastEvent.class);

        public List<String> getUrls() {
            return urls;
        }

        public String getType() {
            return type;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public Map<VastTracker.VastEvent, List<String>> getTrackingEvents() {
            return trackingEvents;
        }

        /**
         * True for an MP4 file, by MIME type or by the url's extension.
         */
        public boolean isSupported() {
            if (!TextUtils.isEmpty(type)) {
                return MIME_MP4.equalsIgnoreCase(type.trim());
            }
            return !urls.isEmpty() && "mp4".equalsIgnoreCase(VastUtils.getFileExtension(urls.get(0)));
        }
    }

    /**
     * A progress tracking url, sent once playback reaches its offset ("HH:MM:SS(.mmm)" or "N%").
     */
    public static class ProgressEvent implements Serializable {
        private static final long serialVersionUID = 1L;

        public final String offset;
        public final String url;
        public boolean tracked;

        public ProgressEvent(String offset, String url) {
            this.offset = offset;
            this.url = url;
        }

        public String getOffset() {
            return offset;
        }

        public String getUrl() {
            return url;
        }

        public boolean isTracked() {
            return tracked;
        }

        public void setTracked(boolean tracked) {
            this.tracked = tracked;
        }
    }

    /**
     * The size of the video shown, without the companion.
     */
    public static class CleanView implements Serializable {
        private static final long serialVersionUID = 1L;

        public final int width;
        public final int height;

        public CleanView(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Not kept in the cache: the loader sets it again on every use.
     */
    @Nullable
    public transient AdInfo adInfo;
    public boolean fromCache;
    /**
     * Set by the player once the ad's impression has been reported.
     */
    public boolean impressionSent;
    public long expiry = DEFAULT_EXPIRY_MS;

    public String title;
    public String description;
    public String callToActionText;
    public String learnMoreText;
    public String iconUrl;
    public String resourceUrl;
    public String clickThroughUrl;
    public String rating;
    public String downloadNumText;
    public int adType;
    public int duration;

    public final List<VastMediaFile> mediaFiles = new ArrayList<>();
    public final Map<VastTracker.VastEvent, List<String>> trackingUrls = new EnumMap<>(VastTracker.VastEvent.class);
    public final Map<VastTracker.VastEvent, List<ProgressEvent>> progressEvents = new EnumMap<>(VastTracker.VastEvent.class);

    @Nullable
    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(@Nullable AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public void setImpressionSent(boolean impressionSent) {
        this.impressionSent = impressionSent;
    }

    /**
     * True when the model cached under the key is older than its expiry.
     */
    public boolean isExpired(String key) {
        long cachedAt = VastUtils.getCacheTime(KeyUtils.hash(key));
        return cachedAt <= 0 || System.currentTimeMillis() - cachedAt > expiry;
    }

    public void addTrackingUrl(VastTracker.VastEvent event, String url) {
        if (event == null || TextUtils.isEmpty(url)) {
            return;
        }
        List<String> list = trackingUrls.get(event);
        if (list == null) {
            list = new ArrayList<>();
            trackingUrls.put(event, list);
        }
        list.add(url.trim());
    }

    public void addProgressEvent(String offset, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        List<ProgressEvent> list = progressEvents.get(VastTracker.VastEvent.PROGRESS);
        if (list == null) {
            list = new ArrayList<>();
            progressEvents.put(VastTracker.VastEvent.PROGRESS, list);
        }
        list.add(new ProgressEvent(offset, url.trim()));
    }

    public Map<VastTracker.VastEvent, List<String>> getTrackingUrls() {
        return trackingUrls;
    }

    public Map<VastTracker.VastEvent, List<ProgressEvent>> getProgressEvents() {
        return progressEvents;
    }

    public List<VastMediaFile> getMediaFiles() {
        return mediaFiles;
    }

    /**
     * True when the ad has a video the player can play (MP4).
     */
    public boolean hasValidMediaType() {
        return getBestMediaFile(null) != null;
    }

    /**
     * The playable file closest to the screen's shape (landscape or portrait), or the first one.
     */
    @Nullable
    public VastMediaFile getBestMediaFile(@Nullable Context context) {
        VastMediaFile first = null;
        boolean landscape = context != null && VastUtils.isLandscape(context);
        for (VastMediaFile file : mediaFiles) {
            if (!file.isSupported() || file.urls.isEmpty()) {
                continue;
            }
            if (first == null) {
                first = file;
            }
            if (context != null && (file.width >= file.height) == landscape) {
                return file;
            }
        }
        return first;
    }

    @Nullable
    public String getVideoUrl(@Nullable Context context) {
        VastMediaFile file = getBestMediaFile(context);
        return file == null ? null : file.urls.get(0);
    }

    @Nullable
    public CleanView getCleanView(@Nullable Context context) {
        VastMediaFile file = getBestMediaFile(context);
        if (file == null || file.width <= 0 || file.height <= 0) {
            return null;
        }
        return new CleanView(file.width, file.height);
    }

    /**
     * The companion image, also used as the video's cover.
     */
    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getCoverUrl(@Nullable Context context) {
        return resourceUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCallToActionText() {
        return callToActionText;
    }

    public String getLearnMoreText() {
        return learnMoreText;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    /**
     * 1 for an app-install ad.
     */
    public int getAdType() {
        return adType;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * The rating out of 5, 0 when unknown or not a number.
     */
    public double getRating() {
        if (TextUtils.isEmpty(rating)) {
            return 0;
        }
        try {
            return Double.parseDouble(rating.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getDownloadNumText() {
        return downloadNumText;
    }

    public void setDownloadNumText(String downloadNumText) {
        this.downloadNumText = downloadNumText;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "VastModel{title=%s, mediaFiles=%d, resourceUrl=%s}", title, mediaFiles.size(), resourceUrl);
    }
}
