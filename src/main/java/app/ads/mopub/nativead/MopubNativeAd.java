/*
 * Adapts a MoPub native ad to the FlowAdViewProvider view flow. The constructor runs onPrepare,
 * which builds a MoPubNative whose network listener stores the loaded NativeAd. On the first load
 * it copies the ad's static text and image URLs into the provider, and viewReady lets only the
 * first load outcome be reported. Views are then made by createView2, filled by bindInteraction,
 * and made clickable and impression-tracked by bindClickViews. createView2 and bindClickViews
 * return early until nativeAd is set, and releaseResources destroys both the loader and the loaded
 * ad.
 */
package app.ads.mopub.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.nativeads.ViewBinder;
import com.lanbelor.ads.AmberAdSdk;

import app.ads.base2.AbstractAd;
import ads.controller.AdController;
import ads.error.AdError2;
import app.ads.flow.base.AdImpressionListener;
import app.ads.flow.base.FlowAdViewProvider;
import g.r.a.nativead.render.NativeAdViewBinder2;
import g.r.a.nativead.render.NativeViewHolder;
import ads.mopub.MopubNetworkHelper;
import app.handler.ImpressionListener;
import app.handler.ImpressionTracker;
import ad.common.AdLogger;

import java.util.HashMap;
import java.util.List;

public class MopubNativeAd extends FlowAdViewProvider implements
        AdImpressionListener<MopubNativeAd> {

    public static final String LOG_TAG = "Mopub：";


    @Nullable
    public MoPubNative mopubNative;

    @Nullable
    public NativeAd nativeAd;

    public MopubNativeAd(@NonNull Context context, @NonNull AdController ownerController) {
        super(context, ownerController);
        onPrepare();
    }

    @Override
    public void loadAd() {

    }

    @Override
    public void onPrepare() {
        AdLogger.debug(LOG_TAG + "initAd");
        AdLogger.info(LOG_TAG + "placementId = " + unitId);
        mopubNative = new MoPubNative(getAdContext(), getPlacementId(), new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd ad) {
                nativeAd = ad;
                // Only the first outcome is reported. A later load still replaces nativeAd and its
                // event listener, but it does not refresh the copied fields.
                if (!viewReady) {
                    viewReady = true;

                    applyStaticAd(nativeAd);

                    loadListener.onAdTapped(MopubNativeAd.this);
                }
                // This is registered on every loaded ad, so clicks on whichever ad is current
                // reach interactionListener. Impressions are counted separately, by
                // trackImpression.
                nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onImpression(View view) {
                    }

                    @Override
                    public void onClick(View view) {
                        interactionListener.onAdClicked(MopubNativeAd.this);
                    }
                });
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                if (!viewReady) {
                    viewReady = true;
                    loadListener.onAdErrorOccurred(MopubNativeAd.this,
                            AdError2.create(MopubNativeAd.this, errorCode.getIntCode(), errorCode.toString()));
                }
            }
        });


        // The SDK-wide AdChoices placement is passed to MoPub under the ad_choices_placement key.
        HashMap<String, Object> mopubLocalExtras = new HashMap<>();
        mopubLocalExtras.put("ad_choices_placement", AmberAdSdk.getInstance().getAdChoicesPlacement());
        mopubNative.setLocalExtras(mopubLocalExtras);

        // Maps each slot of the viewConfig layout to its view id, so the static renderer knows
        // where to put the title, text, images, call to action and privacy icon.
        ViewBinder staticViewBinder = new ViewBinder.Builder(viewConfig.layoutId)
                .iconImageId(viewConfig.iconId)
                .mainImageId(viewConfig.mainImageId)
                .callToActionId(viewConfig.ctaId)
                .privacyInformationIconImageId(viewConfig.privacyId)
                .textId(viewConfig.descId)
                .titleId(viewConfig.titleId)
                .build();
        mopubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(staticViewBinder));



        MopubNetworkHelper.registerAdRenderers(mopubNative, viewConfig);
    }


    @Override
    public void releaseResources() {
        // The null checks cover a loader or ad that was never created. Listeners are notified only
        // after both are destroyed.
        if (mopubNative != null) {
            mopubNative.destroy();
        }

        if (nativeAd != null) {
            nativeAd.destroy();
        }

        notifyListeners();
    }


    /**
     * 绑定广告数据
     */
    private void applyStaticAd(NativeAd mopubNative) {
        // Only static ads have their fields copied. A null ad or any other ad type leaves the
        // title, description, images and call to action unchanged, while the load is still
        // reported as a success.
        if (mopubNative == null) {
            return;
        }

        if (!(mopubNative.getBaseNativeAd() instanceof StaticNativeAd)) {
            return;
        }

        StaticNativeAd staticAd = (StaticNativeAd) mopubNative.getBaseNativeAd();

        setTitle(staticAd.getTitle());
        setDescription(staticAd.getText());
        setMainImageUrl(staticAd.getMainImageUrl());
        setIconImageUrl(staticAd.getIconImageUrl());
        setCallToAction(staticAd.getCallToAction());
    }

    private Context getAdContext() {
        // Prefers the activity and falls back to the application context when there is none.
        Context context = getActivity();
        if (context == null) {
            context = AbstractAd.getAppContext();
        }
        return context;
    }

    @Override
    public void trackImpression(@NonNull final View view, @NonNull final MopubNativeAd mopubNativeAd) {
        // A new tracker is made on each call, so every bound view is watched on its own.
        ImpressionTracker impressionTracker = new ImpressionTracker(view.getContext());
        ImpressionListener impressionListener = new ImpressionListener() {
            @Override
            public boolean isImpressionRecorded() {
                // This is always false because no recorded state is kept. setImpressionRecorded
                // forwards the event to interactionListener.onAdClosed.
                return false;
            }

            @Override
            public void recordImpression(View view) {

            }

            @Override
            public void setImpressionRecorded() {
                interactionListener.onAdClosed(mopubNativeAd);
            }

            @Override
            public int getImpressionMinPercentageViewed() {
                // These thresholds go to the tracker: at least 50 percent of the view must be
                // visible, with a minimum viewed time of 1000.
                return 50;
            }

            @Override
            public int getImpressionMinTimeViewed() {
                return 1000;
            }
        };
        impressionTracker.addView(view, impressionListener);

    }

    @Override
    public void bindClickViews(@Nullable View container, List<View> clickViews) {
        // clickViews is never read. The whole container goes to prepare and then to
        // trackImpression.
        if (nativeAd == null || container == null) {
            return;
        }
        AdLogger.debug(LOG_TAG + "prepare");
        nativeAd.prepare(container);
        trackImpression(container, this);
    }

    @Nullable
    @Override
    public View createView2(@Nullable ViewGroup container) {
        if (nativeAd == null) {
            return null;
        }
        AdLogger.debug(LOG_TAG + "createAdView");

        if (container != null) {
            // removeAllViewsInLayout clears old ad views without requesting a layout pass. The new
            // view is created with the application context, not the activity.
            container.removeAllViewsInLayout();
        }

        View view = nativeAd.createAdView(AbstractAd.getAppContext(), container);

        // The returned view holds no ad data yet; bindInteraction renders it in.
        viewConfig.applyToView(view);
        return view;
    }

    @Nullable
    @Override
    public NativeViewHolder bindInteraction(@Nullable View adView) {
        if (nativeAd != null) {
            AdLogger.debug(LOG_TAG + "renderAdView");
            // Ad data is rendered only when an ad has loaded. A holder is still built for any
            // non-null view, even with no ad.
            nativeAd.renderAdView(adView);
        }

        return adView == null ? null : NativeViewHolder.createFrom(adView, viewConfig);
    }

    @Override
    public void setAdData(NativeAdViewBinder2 binder) {

    }

    @Override
    public void bindViewOnly(@Nullable View convertView) {
        // Equivalent to bindClickViews, which ignores the click list anyway.
        bindClickViews(convertView, null);
    }
}
