/*
 * Starts every registered ad platform on the main thread and folds their separate reports into one
 * result for the caller. initSdk moves to the main looper if needed. initPlatforms gives each
 * distinct platform from the SDK's creator map its own timing InitListener, and each of those
 * listeners forwards to one shared InitCompletionListener. That aggregator counts reports and
 * calls onInitResult once the count reaches the number of platforms started. Log lines are written
 * only for the FLAG_INIT_LOG init type.
 */
package ad.common;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.amber.lib.config.GlobalConfig;
import com.lanbelor.ads.AmberAdSdk;

import ads.AdPlatform;
import ads.core.constants.AdPlatformNames;
import app.init.InitError;
import app.init.InitListener;
import app.init.InitResultListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdSdkInitializer {

    /**
     * Prefix on every log line written by logInitDetail.
     */
    public static final String LOG_PREFIX = "SdkInnerInit::";

    public static final AdSdkInitializer INSTANCE = new AdSdkInitializer();

    /**
     * Handler bound to the main looper; initSdk posts through it so initPlatforms always runs on
     * the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AdSdkInitializer getInstance() {
        return INSTANCE;
    }

    /**
     * Init-type values passed through initSdk; only FLAG_INIT_LOG (0x1000) turns on logging, while
     * FLAG_INIT_RESULT (0x1001) or any other value runs the same init without log lines.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogLevel {
        int FLAG_INIT_LOG = 0x1000;
        int FLAG_INIT_RESULT = 0x1001;
    }

    /**
     * Aggregates per-platform reports for one initPlatforms call; all platforms of that call share
     * one instance, and its lists and counter accumulate across their callbacks.
     */
    public class InitCompletionListener implements InitResultListener {

        public final int platformCount;
        public final int initType;

        /**
         * Reports received so far, success or failure; compared with platformCount to decide when
         * the final result fires.
         */
        public int finishedCount = 0;
        @NonNull
        public List<Integer> successIds = new ArrayList<>();
        @NonNull
        public List<Integer> failedIds = new ArrayList<>();
        @NonNull
        public List<InitError> failures = new ArrayList<>();

        @Nullable
        public final InitResultListener callback;

        public InitCompletionListener(int initType, int platformCount,
                                      @Nullable InitResultListener callback) {
            this.initType = initType;
            this.platformCount = platformCount;
            this.callback = callback;
        }

        @Override
        public void onInitSuccess() {
            // initPlatforms calls this once before any platform is started, so it marks the start
            // rather than a platform's success.
            logInitDetail(initType, "onInitStart.");
            if (callback != null) {
                callback.onInitSuccess();
            }

            // With zero platforms no per-platform report will ever arrive, so the empty result is
            // delivered right away; otherwise the counters decide.
            if (this.platformCount == 0) {// 若没有帅选出平台
                onInitResult(successIds, failedIds, failures);
            }
        }

        @Override
        public void onInitRetry(int adPlatformId) {
            // A retry report is the per-platform completion signal here and is recorded as a
            // success; with platformCount 3, two retries and one failure give successIds of size 2
            // and failedIds of size 1, and the third report triggers onInitResult.
            successIds.add(adPlatformId);
            if (callback != null) {
                callback.onInitRetry(adPlatformId);
            }
            finishedCount++;
            // The equality test fires the final result when the last expected report arrives, once
            // per instance as long as each platform reports once.
            if (finishedCount == this.platformCount) {
                onInitResult(successIds, failedIds, failures);
            }
        }

        @Override
        public void onInitFailed(int platformId, @NonNull InitError error) {
            failedIds.add(platformId);
            failures.add(error);
            if (callback != null) {
                callback.onInitFailed(platformId, error);
            }
            finishedCount++;
            if (finishedCount == this.platformCount) {
                onInitResult(successIds, failedIds, failures);
            }
        }

        @Override
        public void onInitResult(@NonNull List<Integer> successIds,
                                 @NonNull List<Integer> failedIds,
                                 @NonNull List<InitError> failures) {
            // Receives the instance's own lists and passes those same list objects on to the
            // caller's callback.
            logInitDetail(initType, "onInitComplete");
            if (callback != null) {
                callback.onInitResult(successIds, failedIds, failures);
            }
        }

    }

    private String getPlatformName(int adPlatformId) {
        String name = AdPlatformNames.getPlatformName(adPlatformId);
        return name;
    }

    private void initPlatforms(final int initType, @Nullable final InitResultListener listener) {
        // Read once per call; a platform registered after this point is not started by this call.
        Map<Integer, AdPlatform> creators = AmberAdSdk.getInstance().getAdPlatformCreators();
        // A platform stands in the map under its primary and its secondary id; each starts once.
        // platformCount is fixed here; platforms added later are not counted.
        final Set<AdPlatform> platforms = new LinkedHashSet<>(creators.values());
        final InitCompletionListener completion = new InitCompletionListener(initType,
                platforms.size(), listener);
        // Signals the start to the caller before any platform init begins; for an empty set this
        // also delivers the final result.
        completion.onInitSuccess();
        for (final AdPlatform creator : platforms) {
            final String platformName = getPlatformName(creator.getPlatformId());
            // Each platform gets its own listener instance, so startTime is per platform; the name
            // is looked up first so log lines can show it.
            creator.init(GlobalConfig.getInstance().getGlobalContext(), null, new InitListener() {

                private long startTime;

                @Override
                public void onInitSuccess() {
                    // The platform's start report stamps the time that the later success or
                    // failure cost is measured from.
                    startTime = System.currentTimeMillis();
                }

                @Override
                public void onInitRetry(int platformId) {
                    long endTime = System.currentTimeMillis();
                    // Milliseconds between this platform's start report and its completion report,
                    // logged and then forwarded to the shared aggregator.
                    long timeConsuming = endTime - startTime;
                    String format = String.format("%d %s onInitSuccess cost %d ms.", platformId, platformName, timeConsuming);
                    logInitDetail(initType, format);
                    completion.onInitRetry(platformId);
                }

                @Override
                public void onInitFailed(int platformId, @NonNull InitError error) {
                    long endTime = System.currentTimeMillis();
                    long timeConsuming = endTime - startTime;
                    String format = String.format("%d %s onInitFailure cost %d ms ==> %s.", platformId, platformName, timeConsuming, error.toString());
                    logInitDetail(initType, format);
                    completion.onInitFailed(platformId, error);
                }
            });
        }
    }

    private void logInitDetail(int initType, String message) {
        if (initType == LogLevel.FLAG_INIT_LOG) {
            AdLogger.info(LOG_PREFIX + message);
        }
    }

    /**
     * Callable from any thread: on the main thread the platforms start before this returns; on any
     * other thread the work is posted and this returns at once.
     */
    public void initSdk(final int initType, @Nullable final InitResultListener listener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            initPlatforms(initType, listener);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    initPlatforms(initType, listener);
                }
            });
        }
    }

}
