/*
 * Starts the MoPub SDK through one shared instance and reports progress to an optional
 * InitListener. It resolves the unit id, falling back to the placement configured for the MoPub
 * platform. It then builds an SdkConfiguration with a log level and the mediated networks from
 * MopubNetworkHelper, and calls MoPub.initializeSdk. The initPending flag is shared by the
 * completion callback and the resource-error path, so only one of them reacts.
 */
package ads.mopub;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.PersonalInfoManager;
import com.lanbelor.ads.AmberAdSdk;

import ads.privacy.PrivacyConsent;
import ads.config2.AdConfigManager;
import app.init.InitError;
import app.init.InitListener;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MopubSdkInitializer {
    /**
     * Never set back to true, so after the first completion or resource failure, every later
     * completion callback returns early, including those from repeated initialisation calls.
     */
    public volatile boolean initPending = true;

    public static final MopubSdkInitializer INSTANCE =
            new MopubSdkInitializer();

    public static MopubSdkInitializer getSharedInstance() {
        return INSTANCE;
    }

    public void initializeSdk(final Context context, String adUnitId) {
        initializeSdkWithCallback(context, adUnitId, null);
    }

    public void initializeSdkWithCallback(final Context context, String adUnitId, @Nullable final InitListener listener) {
        // An empty id from the caller is replaced by the configured placement; if that is also
        // empty, the listener is notified and setup stops before the SDK is touched.
        if (TextUtils.isEmpty(adUnitId)) {
            adUnitId = AdConfigManager.getInstance().getPlacementIdByPlatform(MopubConstants.PLATFORM_ID);

            if (TextUtils.isEmpty(adUnitId)) {
                if (null != listener) {
                    listener.onInitSuccess();
                    listener.onInitFailed(MopubConstants.PLATFORM_ID, InitError.NO_APP_KEY);
                }
                return;
            }
        }

        if (null != listener) {
            listener.onInitSuccess();
        }

        SdkConfiguration.Builder builder = new SdkConfiguration.Builder(adUnitId);
        // Verbose SDK logging is enabled only in test-ad mode.
        builder.withLogLevel(AmberAdSdk.getInstance().isTestAd() ? MoPubLog.LogLevel.DEBUG : MoPubLog.LogLevel.NONE);

        // Must run before build() so the mediated networks and their extras are part of the
        // configuration passed to the SDK.
        MopubNetworkHelper.configureNetworks(context, builder);

        SdkConfiguration sdkConfiguration = builder.build();
        try {
            MoPub.initializeSdk(context, sdkConfiguration, new SdkInitializationListener() {
                /**
                 * Implement this method to fire any logic that needs to occur when the SDK initialization process completes.
                 */
                @Override
                public void onInitializationFinished() {
                    if (initPending) {
                        initPending = false;
                        if (null != listener) {
                            listener.onInitRetry(MopubConstants.PLATFORM_ID);
                        }
                    } else {
                        return;
                    }

                    // Consent is synced to the SDK's personal information manager only for EEA
                    // users, granted or revoked from the app's data-collection setting; a null
                    // manager skips the sync.
                    if (PrivacyConsent.isEeaUser(context)) {
                        final PersonalInfoManager manager = MoPub.getPersonalInformationManager();
                        if (null != manager) {
                            if (PrivacyConsent.isDataCollectionAllowed(context)) {
                                manager.grantConsent();
                            } else {
                                manager.revokeConsent();
                            }
                        }
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            // A missing resource during initialisation is reported as a failure only if no
            // completion has been handled yet.
            if (initPending) {
                initPending = false;
                if (null != listener) {
                    listener.onInitFailed(MopubConstants.PLATFORM_ID, InitError.fromMessage("android.content.res.Resources$NotFoundException"));
                }
            }
        }
    }
}
