/*
 * Starts the Unity Ads SDK through the shared INSTANCE. initialize picks a game id, marks itself
 * initialized and reports onInitSuccess to the listener. It then sets Unity debug mode from the
 * SDK test-ad flag. If Unity is already initialized it reports onInitRetry at once; otherwise it
 * starts Unity initialization, whose completion reports onInitRetry and whose failure clears the
 * flag and reports onInitFailed.
 */
package ads.unity;

import static ads.unity.UnityPlatformConstants.UNITY_FALLBACK_ID;
import static ads.unity.UnityPlatformConstants.UNITY_PLATFORM_ID;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import ads.config2.AdConfigManager;
import app.init.InitError;
import app.init.InitListener;

import com.lanbelor.ads.AmberAdSdk;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class UnitySdkInitializer {

    /**
     * Volatile because the Unity failure callback clears it outside the synchronized initialize.
     */
    public volatile boolean initialized;
    public static UnitySdkInitializer INSTANCE = new UnitySdkInitializer();

    public UnitySdkInitializer(){
        initialized = false;
    }

    public static UnitySdkInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, String appId, @Nullable InitListener listener) {
        if (initialized) {
            return;
        }
        // Game id order: the appId argument, then the configured id for 50033, then for 50036; if
        // all three are empty the method returns with initialized still false.
        String gameId = appId;
        if (TextUtils.isEmpty(gameId)) {
            gameId = AdConfigManager.getInstance().getAppIdByPlatform(UNITY_PLATFORM_ID);
            if (TextUtils.isEmpty(gameId)) {
                gameId = AdConfigManager.getInstance().getAppIdByPlatform(UNITY_FALLBACK_ID);
                if (TextUtils.isEmpty(gameId)) {
                    if (listener != null) {
                        listener.onInitSuccess();
                        listener.onInitFailed(UNITY_PLATFORM_ID, InitError.NO_APP_KEY);
                    }
                    return;
                }
            }
        }
        // Set before Unity finishes, so calls made while Unity is still starting return at the
        // first check.
        initialized = true;
        if (listener != null) {
            listener.onInitSuccess();
        }
        //test mode
        boolean testModeEnable = AmberAdSdk.getInstance().isTestAd();
        UnityAds.setDebugMode(testModeEnable);
        if (UnityAds.isInitialized()) {
            if (listener != null) {
                listener.onInitRetry(UNITY_PLATFORM_ID);
            }
            return;
        }

        UnityAds.initialize(context, gameId, testModeEnable, true, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                if (listener != null) {
                    listener.onInitRetry(UNITY_PLATFORM_ID);
                }
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                initialized = false;
                if (listener != null) {
                    listener.onInitFailed(UNITY_PLATFORM_ID, InitError.fromMessage(error.toString()));
                }
            }
        });
    }
}
