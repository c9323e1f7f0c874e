/*
 * Loads the material for a video card ad and reports it to a MaterialListener. A VAST model is
 * taken from a cache keyed by the VAST tag plus the position id, or parsed fresh and then saved.
 * The model then flows through a chain of callbacks: MaterialLoadCallback checks it and starts the
 * main video download, VideoDownloadCallback records the file path in the shared map and queues
 * the remaining media, and FinishCallback reports success once that queue is drained. Parse and
 * download start times live in static fields that each new load overwrites, and the reported
 * durations are measured from them.
 */
package ads.banner;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import ads.banner.cache.VastCache;
import ad.device.AdInfo;
import ads.banner.download.AdDownloader;
import ads.common.DeviceHelper;
import ads.common.KeyUtils;
import ads.common.NetworkUtils;
import ads.common.ThreadUtils;

import com.sdk.api.AdSdk;
import com.sdk.api.Const;
import com.sdk.api.InternalAdError;
import com.sdk.api.VideoCardAd;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VastLoader {

    public static final String          TAG = VideoCardAd.class.getSimpleName() + ":" + VastLoader.class.getSimpleName();
    public static final String FIRST_FRAME_KEY         = "key_first_frame_bitmap";
    public static final String BLURRED_FRAME_KEY       = "key_first_frame_bitmap_blured";

    /**
     * Start times of the latest parse and video download, read back through getParseStartTime and
     * getDownloadStartTime when the duration events are reported.
     */
    public static long                  sParseStartTime;
    public static long                  sDownloadStartTime;


    /**
     * Receives the map of ad html to downloaded video file path together with the model, or a
     * single error; both calls arrive through ThreadUtils.post.
     */
    public interface MaterialListener {
        void onSuccess(HashMap<String, String> map, VastModel delegate);
        void onFailed(InternalAdError error);
    }

    public interface VastParseListener {
        void onParsed(VastModel delegate);
        void onFailed(InternalAdError error);
    }

    /**
     * Called once a download queue is exhausted, whether or not its individual downloads
     * succeeded.
     */
    public interface OnFinishedListener {
        void onFinished();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * These public statics only delegate to the notify, collect and download methods below, so the
     * nested callbacks can reach them by short names.
     */
    public static void reportFailure(MaterialListener listener, InternalAdError error) {
        notifyFailure(listener, error);
    }
    public static long getDownloadStartTime() {
        return sDownloadStartTime;
    }
    /**
     * Stores the value and returns that same value.
     */
    public static long setDownloadStartTime(long value) {
        sDownloadStartTime = value;
        return sDownloadStartTime;
    }

    public static boolean isDownloadBlocked(Context context, VideoCardAd ad) {
        return isWifiOnlyBlocked(context, ad);
    }

    public static void reportSuccess(MaterialListener listener, HashMap map, VastModel delegate) {
        notifySuccess(listener, map, delegate);
    }

    public static void prefetchMedia(Context context, VastModel delegate, OnFinishedListener listener) {
        collectMediaUrls(context, delegate, listener);
    }

    public static void finish(OnFinishedListener listener) {
        notifyFinished(listener);
    }

    public static void downloadNext(Context context, ArrayList<String> urls, OnFinishedListener listener) {
        downloadQueue(context, urls, listener);
    }

    public static long getParseStartTime() {
        return sParseStartTime;
    }



    // Downloads the queued urls one after another, then notifies the listener.
    public static void downloadQueue(final Context context, final ArrayList<String> urls, final OnFinishedListener listener) {
        // A null or empty queue finishes at once, so the listener still fires when there is
        // nothing to prefetch.
        if (urls == null || urls.isEmpty()) {
            notifyFinished(listener);
            return;
        }
        // Prefetch downloads are not subject to the wifi-only rule, unlike the main video download
        // in MaterialLoadCallback.
        boolean blocked = false;
        // remove(0) consumes the caller's list. For example, with [a, b], a is taken and
        // downloaded, proceed then sees [b] and recurses, b is taken, and proceed sees an empty
        // list and finishes.
        AdDownloader.download(context, urls.remove(0), blocked,
                new AdDownloader.AdLoadCallback() {
                    // Success and failure both advance the queue, so one failed url does not stop
                    // the urls after it.
                    private void proceed() {
                        if (urls.isEmpty()) {
                            finish(listener);
                            return;
                        }
                        downloadNext(context, urls, listener);
                    }

                    @Override
                    public void onFailed(String url, InternalAdError error) {
                        proceed();
                    }

                    @Override
                    public void onSuccess(String url, String filePath, boolean fromCache) {
                        proceed();
                    }
                });
    }

    public static void collectMediaUrls(Context context, VastModel model, OnFinishedListener listener) {
        if (model == null) {
            notifyFinished(listener);
            return;
        }
        final ArrayList<String> queue = new ArrayList<>();
        List<VastModel.VastMediaFile> mediaFiles = model.getMediaFiles();
        // Urls of every media file that has a url list are queued in order, and the model's
        // resource url is always appended last.
        if (mediaFiles != null && mediaFiles.size() > 0) {
            for (VastModel.VastMediaFile mediaFile : mediaFiles) {
                if (mediaFile.getUrls() == null) {
                    continue;
                }
                int count = mediaFile.getUrls().size();
                if (count < 0) {
                    continue;
                }
                queue.addAll(mediaFile.getUrls());
            }
        }
        queue.add(model.getResourceUrl());
        downloadQueue(context, queue, listener);
    }

    /**
     * Returns the trimmed text after the last dot. "a/b.mp4 " gives "mp4" and "video" gives
     * "video". "a." gives "a" because split drops trailing empty strings. "..." gives "" because
     * split returns an empty array.
     */
    public static String getPureFileExt(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String[] split = path.split("\\.");
        String result  = split.length > 0 ? split[split.length - 1] : "";
        return result.trim();
    }


    public static boolean isWifiOnlyBlocked(Context context, VideoCardAd ad) {
        // Blocked only when the ad restricts video to wifi and the device is not connected to
        // wifi.
        return ad.getVideoOnlyWifi() && !NetworkUtils.isWifiConnected(context);
    }

    public static void loadMaterial(final VideoCardAd                 ad,
                                    final Context                     ctx,
                                    final AdInfo                      adInfo,
                                    final MaterialListener            listener) {
        String logMessage = "loadMaterialInternal: ad title = " + adInfo.getTitle();
        // This map is shared down the callback chain, filled by VideoDownloadCallback, and handed
        // to onSuccess at the end.
        final HashMap<String, String> map    = new HashMap<>();
        // Only app show type 3 is handled; any other type fails straight away with UNKNOWN_ERROR.
        if (adInfo.getAppShowType() != 3) {
            String invalidTypeError = "loadMaterialInternal: invalid app show type = " + adInfo.getAppShowType();
            Log.e(TAG, invalidTypeError);
            notifyFailure(listener, InternalAdError.UNKNOWN_ERROR.withMessage("invalid app show type [" + adInfo.getAppShowType() + "]"));
            return;
        }
        // Only exceptions thrown while fetchMaterial is still running become EXCEPTION_ERROR; code
        // in callbacks that run after it returns is outside this try.
        try {
            fetchMaterial(ad, ctx, adInfo, listener, map);
        } catch (Exception e) {
            notifyFailure(listener, InternalAdError.EXCEPTION_ERROR.withMessage(e.getMessage()));
        }
    }

    public static void fetchMaterial(final VideoCardAd ad, final Context ctx, final AdInfo adInfo, final MaterialListener listener, final HashMap<String, String> map) {
        String vastTag = VastUtils.extractVastTag(adInfo.getHtml());
        // When SDK test data is enabled and a test tag is set, that tag replaces the one extracted
        // from the ad html.
        if (AdSdk.isTestDataEnable() && !TextUtils.isEmpty(PathResolver.testVastTag)) {
            vastTag =  PathResolver.testVastTag;
        }
        fetchVastModel(ad, ctx, adInfo, vastTag,
                new MaterialLoadCallback(ctx, adInfo, listener, ad, map));
    }

    /**
     * Both MaterialListener notifications go through ThreadUtils.post, while notifyFinished calls
     * its listener directly and ignores a null listener.
     */
    public static void notifyFailure(@NonNull final MaterialListener listener, final InternalAdError error) {
        ThreadUtils.post(() -> listener.onFailed(error));
    }

    public static void notifyFinished(OnFinishedListener listener) {
        if (listener != null) {
            listener.onFinished();
        }
    }
    public static void notifySuccess(@NonNull final MaterialListener listener, @NonNull final HashMap<String, String> map, final VastModel delegate) {
        ThreadUtils.post(() -> listener.onSuccess(map, delegate));
    }

    public static void fetchVastModel(final VideoCardAd                                           ad,
                                       @NonNull  final Context                                     context,
                                       final AdInfo                                                adInfo,
                                       @NonNull  final String                                      vastTag,
                                       @NonNull  final VastParseListener                           listener) {
        sParseStartTime = System.currentTimeMillis();
        // Keying on tag plus position id keeps the same tag cached separately for each placement.
        String key = vastTag + adInfo.getPosid();
        VastCache.load(key, (key1, inputStream) -> {
            // A cache hit needs a stream, a non-empty key, a deserialised VastModel and isExpired
            // returning false; otherwise control falls through to a fresh parse.
            if (inputStream != null && !TextUtils.isEmpty(key1)) {
                Object object = VastUtils.readObject(inputStream);
                if (object != null && object instanceof VastModel) {
                    VastModel cachedModel = (VastModel) object;
                    boolean modelExpired = cachedModel.isExpired(key1);
                    String msgNotExpired = "vast:model has expired:" + modelExpired + ",key =" + KeyUtils.hash(key1);
                    if (!modelExpired) {
                        // the cached model is still valid, use it without parsing again
                        ad.doReport(Const.Event.PARSE_START, 0, 0L);
                        ad.doReport(Const.Event.PARSE_SUCCESS, 0, 0L);
                        cachedModel.setFromCache(true);
                        cachedModel.setAdInfo(adInfo);
                        listener.onParsed(cachedModel);
                        return;
                    }
                }
            }
            String msgCacheInfo = "vast:to remove this key:" + KeyUtils.hash(key1);
            // Any miss, including an unreadable or expired entry, removes the key before parsing
            // again.
            VastCache.remove(key1);
            // Resource type 80 skips the wifi-only check. Other types on a blocked network fail
            // with NOT_WIFI_ERROR and report PARSE_FAIL with code 100.
            if (adInfo.getResType() != 80
                    && isDownloadBlocked(context, ad)) {
                listener.onFailed(InternalAdError.NOT_WIFI_ERROR);
                ad.doReport(Const.Event.PARSE_FAIL, 100, 0L);
                return;
            }
            ad.doReport(Const.Event.PARSE_START, 0, 0L);
            VastParser parser = new VastParser();
            parser.setAdInfo(adInfo);
            parser.parse(vastTag, new VastParser.ParseListener() {
                @Override
                public void onFailed(VastModel model, InternalAdError error, int mutedPlayCount) {
                    // The video url is reported with the failure when a partial model exists, and
                    // its error trackers receive the muted play count.
                    String fileUrl = model != null ? model.getVideoUrl(context) : null;
                    if (model != null) {
                        VastTracker.sendErrorTrackers(model, mutedPlayCount);
                    }
                    ad.doReport(Const.Event.PARSE_FAIL, error.getErrorCode(), System.currentTimeMillis() - getParseStartTime(), 0L, fileUrl);
                    listener.onFailed(error);
                }

                @Override
                public void onParsed(VastModel delegate) {
                    ad.doReport(Const.Event.PARSE_SUCCESS, 0, System.currentTimeMillis() - getParseStartTime());
                    delegate.setAdInfo(adInfo);
                    delegate.setFromCache(false);
                    // The new model is saved under the original key. Its cache time is recorded,
                    // under the hashed key, only when the save callback reports event 1.
                    VastCache.save(key, delegate, new VastCache.CacheSaveCallback() {
                        @Override
                        public void onSaved(String ky, int event) {
                            if (event == 1) {
                                VastUtils.saveCacheTime(KeyUtils.hash(ky), System.currentTimeMillis());
                            }
                        }
                    });
                    // The listener is called without waiting for the cache save to complete.
                    listener.onParsed(delegate);
                }
            });

        });
    }

    /**
     * Bridges parsing and downloading: it holds the load's context, ad info, listener, ad and
     * shared map so the later callbacks can reach them.
     */
    public static final class MaterialLoadCallback implements VastParseListener {

        public final     Context                 context;
        public final     AdInfo                  info;
        public final     MaterialListener        listener;
        public final     VideoCardAd ad;
        @SuppressWarnings("rawtypes")
        public final     HashMap                 map;

        @SuppressWarnings("rawtypes")
        public MaterialLoadCallback(Context context,
                                    AdInfo adInfo,
                                    MaterialListener listener,
                                    VideoCardAd ad,
                                    HashMap map) {
            this.context = context;
            this.info = adInfo;
            this.listener = listener;
            this.ad = ad;
            this.map = map;
        }
        @Override
        public void onParsed(VastModel delegate) {
            // A null model fails with the same APP_EXISTED_ERROR as an ad of type 1 whose package
            // is already installed.
            if (delegate == null
                    || (delegate.getAdType() == 1 && DeviceHelper.isPackageInstalled(context, info.getPkg(), true))) {
                Log.e(getTag(), "onSuccess: app already installed");
                reportFailure(listener, InternalAdError.APP_EXISTED_ERROR);
                return;
            }
            String videoUrl = delegate.getVideoUrl(context);
            if (!delegate.hasValidMediaType()) {
                Log.e(getTag(), "onSuccess: invalid media type");
                reportFailure(listener, InternalAdError.MEDIA_TYPE_ERROR);
                return;
            }
            // download video
            setDownloadStartTime(System.currentTimeMillis());
            ad.doReport(Const.Event.DOWNLOAD_START, 0, 0L);
            String downloadMessage = "onSuccess: start to download video, url = " + videoUrl;
            Context context = this.context;
            AdDownloader.download(
                    context, videoUrl,
                    isDownloadBlocked(context, ad),
                    new VideoDownloadCallback(this, delegate)
            );

        }

        @Override
        public void onFailed(InternalAdError error) {
            Log.e(getTag(), "onFailed: vast tag parse failed. error = " + error.getErrorMessage());
            // Parse errors, including NOT_WIFI_ERROR, reach the caller through the posted failure
            // path.
            reportFailure(listener, error);

        }
    }
    public static class VideoDownloadCallback implements AdDownloader.AdLoadCallback {

        public final MaterialLoadCallback loadCallback;
        public final VastModel model;

        public VideoDownloadCallback(MaterialLoadCallback loadCallback,
                                     VastModel delegate) {
            this.loadCallback = loadCallback;
            this.model = delegate;
        }

        @Override
        public void onFailed(String url, InternalAdError error) {
            Log.e(getTag(), "onFailed: vast video download failed");
            reportFailure(loadCallback.listener, error);
            int errorCode = error != null ? error.getErrorCode() : -1;
            this.loadCallback.ad.doReport(Const.Event.DOWNLOAD_FAIL, errorCode, System.currentTimeMillis()
                    - getDownloadStartTime(), 0L, url);

        }

        @Override
        public void onSuccess(String url, String filePath, boolean isFromCache) {
            // The ad html is the map key, so the view later finds the downloaded video file path
            // by that html.
            this.loadCallback.map.put(this.loadCallback.info.getHtml(), filePath);
            File file = new File(filePath);
            // The downloaded file's size is reported, or 0 if no file exists at that path.
            long replaced = file.exists() ? file.length() : 0L;
            // A cache hit reports zero duration instead of time since the download start.
            long duration = isFromCache ? 0L : (System.currentTimeMillis() - getDownloadStartTime());
            this.loadCallback.ad.doReport(Const.Event.DOWNLOAD_SUCCESS, 0, duration, replaced, url);

            // prefetch the remaining media resources
            prefetchMedia(this.loadCallback.context, model, new FinishCallback(this));
        }
    }

    /**
     * Success is reported only after the prefetch queue drains, even if every prefetch failed; the
     * map and model come from the video download step.
     */
    public static class FinishCallback implements OnFinishedListener {

        public final VideoDownloadCallback callback;

        public FinishCallback(VideoDownloadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFinished() {
            reportSuccess(this.callback.loadCallback.listener, this.callback.loadCallback.map, this.callback.model);
        }
    }
}
