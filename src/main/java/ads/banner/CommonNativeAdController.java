/*
 * Drives a native ad. render creates a NativeAd for the placement, attaches a load listener and an
 * impression/click listener, and starts loading. When the ad loads, NativeListenerImpl inflates
 * common_native_ad_layout, fills in the icon, cover image, title, description and call-to-action
 * text, registers the root view for interaction and passes the view to the owner's onViewPrepared.
 * Images are fetched asynchronously through AdDownloader, so the view is handed over before they
 * arrive and each image view is updated when its download succeeds. Impressions, clicks and load
 * failures are forwarded to the same AdListener2.
 */
package ads.banner;

import ad.device.AdInfo;
import ads.banner.download.AdDownloader;
import ads.common.Logger2;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.api.InternalAdError;
import com.sdk.api.NativeAd;
import com.sdk.api.R;
import com.sdk.imp.AutoResizeTextView;
import com.sdk.imp.GifImageView;

import java.io.FileInputStream;

public class CommonNativeAdController extends BaseAd2 {
    public NativeAd nativeAd;

    public CommonNativeAdController(Context context, String posId, AdListener2 listener) {
        super(context, posId, listener);
    }

    @Override
    public void render(AdInfo ad) {
        adData = new NativeAd(placementId);
        // adData and nativeAd are the same object. nativeAd is the typed reference used by the
        // lifecycle methods and isReady.
        nativeAd = (NativeAd)adData;
        nativeAd.setCommonRawAd(ad);
        nativeAd.setListener(new NativeListenerImpl());
        nativeAd.setImpressionListener(new NativeAd.NativeImpressionListener() {

            @Override
            public void onAdImpression() {
                if (listener != null) {
                    listener.onImpresssion();
                }
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        nativeAd.loadCommonAd();

    }

    public class NativeListenerImpl implements NativeAd.NativeListener {
        @Override
        public void onFailed(int errCode) {
            Logger2.log("CommonAdView", "CommonNativeAdController onFailed:" + errCode);
            if (listener != null) {
                listener.onViewPrepareFailed(errCode);
            }
        }

        @Override
        public void onAdLoaded(NativeAd ad) {
            // A null ad returns without calling the owner, so neither onViewPrepared nor
            // onViewPrepareFailed is sent.
            if (ad == null) {
                return;
            }

            View inflatView = View.inflate(context, R.layout.common_native_ad_layout, null);

            String iconUrl = ad.getIconUrl();
            ImageView iconImageView = inflatView.findViewById(R.id.native_icon_image);
            // The icon download starts here but completes later, and the view is passed on without
            // waiting for it.
            CommonNativeAdController.this.loadImage(context, iconImageView, iconUrl);

            String coverUrl = ad.getCoverImageUrl();
            Logger2.log("CommonAdView", "CommonVideoAdController cover image:" + coverUrl);
            if (!TextUtils.isEmpty(coverUrl)) {
                GifImageView mainImageView = inflatView.findViewById(R.id.native_main_image);
                CommonNativeAdController.this.loadGifImage(context, mainImageView, coverUrl);
            }

            TextView titleView = (AutoResizeTextView) inflatView.findViewById(R.id.native_title);
            TextView desView = (AutoResizeTextView) inflatView.findViewById(R.id.native_des);
            Button   ctaBtn  = inflatView.findViewById(R.id.native_cta);

            String title = ad.getTitle();
            if (TextUtils.isEmpty(title)) {
                // INVISIBLE keeps the view's space in the layout, unlike GONE, so the layout does
                // not shift when the title or description is missing.
                titleView.setVisibility(View.INVISIBLE);
            } else {
                titleView.setText(title);
            }

            String desc = ad.getAdBody();
            if (TextUtils.isEmpty(desc)) {
                desView.setVisibility(View.INVISIBLE);
            } else {
                desView.setText(desc);
            }

            String ctaBtnTxt = ad.getButtonTxt();
            // With no button text, the button keeps whatever text the layout gives it.
            if (!TextUtils.isEmpty(ctaBtnTxt)) {
                ctaBtn.setText(ctaBtnTxt);
            }


            // Registration happens before onViewPrepared, so the view is already registered when
            // the owner adds it to its container.
            ad.registerViewForInteraction(inflatView.findViewById(R.id.rl_parent));

            if (listener != null) {
                listener.onViewPrepared(inflatView);
            }
        }
    }

    public void handleClick() {
        Logger2.log("CommonAdView", "CommonNativeAdController handleClick");
        if (nativeAd != null) {
            nativeAd.handleClick();
        }
    }

    @Override
    public boolean isReady() {
        // Returns false before render. After that, availability comes from the NativeAd.
        if (nativeAd != null) {
            return nativeAd.isAvailAble();
        }

        return false;
    }

    @Override
    public void pause() {
        Logger2.log("CommonAdView", "CommonNativeAdController onPause");
        if(nativeAd != null) {
            nativeAd.onPause();
        }
    }

    @Override
    public void resume() {
        Logger2.log("CommonAdView", "CommonNativeAdController onResume");
        if(nativeAd != null) {
            nativeAd.onResume();
        }
    }

    @Override
    public void destroy() {
        Logger2.log("CommonAdView", "CommonNativeAdController onDestroy");
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    public void loadGifImage(final Context context, final GifImageView view, String url) {
        // Does nothing for an empty URL or a missing view. On success the decoder is chosen by the
        // URL's file extension, and the view becomes visible only after the image is set.
        if (!TextUtils.isEmpty(url) && view != null) {
            AdDownloader.download(context, url, false, new AdDownloader.AdLoadCallback() {
                @Override
                public void onSuccess(String s, String s1, boolean b) {
                    // The extension comes from the URL in the first argument, while the image is
                    // read from the downloaded file path in the second. "gif" is compared ignoring
                    // case, and a match goes to setGifImage as a file stream.
                    String ext = VastUtils.getFileExtension(s);
                    try {
                        if ("gif".equalsIgnoreCase(ext)) {
                            FileInputStream inputStream = new FileInputStream(s1);
                            view.setGifImage(inputStream);
                        } else {
                            Bitmap bm = BitmapFactory.decodeFile(s1);
                            view.setImageBitmap(bm);
                        }
                        view.setVisibility(View.VISIBLE);
                    } catch (Throwable e) {
                        String error = "download image error: " + e.getMessage();
                    }
                }

                @Override
                public void onFailed(String s, InternalAdError error) {

                }
            });
        }
    }

    public void loadImage(final Context context, final ImageView view, String url) {
        // Works like loadGifImage but always decodes a still bitmap from the downloaded file path,
        // and makes the view visible before decoding.
        if (!TextUtils.isEmpty(url) && view != null) {
            AdDownloader.download(context, url, false, new AdDownloader.AdLoadCallback() {
                @Override
                public void onSuccess(String s, String s1, boolean b) {
                    view.setVisibility(View.VISIBLE);
                    Bitmap bm = BitmapFactory.decodeFile(s1);
                    view.setImageBitmap(bm);
                }

                @Override
                public void onFailed(String s, InternalAdError error) {
                }
            });
        }
    }
}
