/*
 * Loads one banner ad for an AdView, builds its layout from the returned ad data and reports
 * progress to an AdListener. Callers drive it through transition(int). Moving from state 0 to 1
 * starts a request through BannerAdLoader with responseCallback. Its onSuccess checks the
 * response, stores adData, then on the ThreadPool executor calls renderView and transition(2).
 * renderView picks one of four inflated layouts by AdSize and by whether a picture URL is present,
 * and wires the clickable parts to onClick. The notify helpers post their callbacks to the
 * ThreadPool executor and read the listener field only when they run, so a later setListener still
 * reaches callbacks that have not run yet.
 */
package app.ads.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanbelor.ads.avazusdk.R;
import com.lanbelor.ads.avazusdk.banner.AdSize;
import com.lanbelor.ads.avazusdk.banner.AdView;
import com.lanbelor.ads.avazusdk.base.AdError;
import com.lanbelor.ads.avazusdk.base.AdListener;
import com.lanbelor.ads.avazusdk.data.ResponseData;
import com.lanbelor.ads.avazusdk.data.SimpleAdData;

import image.loader.ImageLoader;
import image.loader.TransformOptions;

import app.ad.click.AdClickHandler;
import app.ad.click.AvazuLog;
import app.ad.click.DimenUtils;
import app.ad.click.ThreadPool;

import app.sdk.ads.avazu.net.loader.BannerAdCallback;
import app.sdk.ads.avazu.net.loader.BannerAdLoader;

/**
 * Serves as the click listener for the whole banner view and its action buttons, so every tap on
 * them goes through onClick.
 */
public class BannerFlowAd implements View.OnClickListener {

    /**
     * Container the rendered banner is placed in. Its app and placement ids feed the load request,
     * and it is the view handed to every listener callback.
     */
    public AdView adView;
    /**
     * After construction this is always BANNER_HEIGHT_50 or BANNER_HEIGHT_250. It chooses the
     * layout family in renderView and the pixel height in createLayoutParams.
     */
    public AdSize adSize;
    /**
     * Null until a successful response passes the checks in responseCallback; renderView,
     * createTextView and onClick all read it, so they must only run after that point.
     */
    public SimpleAdData adData;

    // 0 init, 1 loading, 2 ready, 3 destroyed
    public int state;

    /**
     * May be null; each notify helper checks it when its task runs, not when the task is posted.
     */
    public AdListener listener;

    public Context context;

    public BannerFlowAd(Context context, AdView adView, AdSize adSize) {
        // A null size fails with IllegalArgumentException and any size other than the two banner
        // heights with UnsupportedOperationException, so no instance ever holds another size.
        if (adSize == null) {
            throw new IllegalArgumentException("AdSize must be not null.");
        } else if (adSize == AdSize.BANNER_HEIGHT_50 || adSize == AdSize.BANNER_HEIGHT_250) {
            this.context = context;
            this.adView = adView;
            this.adSize = adSize;
            state = 0;
        } else {
            throw new UnsupportedOperationException("Only support BANNER_HEIGHT_50,BANNER_HEIGHT_250");
        }
    }

    /**
     * Posts the callback to the shared executor instead of calling it on the current thread; the
     * other notify helpers follow the same pattern.
     */
    private void notifyAdClicked() {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked(adView);
                }
            }
        });
    }

    private void notifyAdClosed() {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClose(adView);
                }
            }
        });
    }

    private void notifyAdRequested() {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdRequest(adView);
                }
            }
        });
    }

    private void notifyAdShown() {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(adView);
                }
            }
        });
    }

    /**
     * Height 50 uses the small picture if there is one, otherwise the compact text layout with the
     * ad badge shown. Height 250 uses the large text layout when there is no large picture;
     * otherwise it loads the large picture as both background and cover over a compact text strip
     * without the badge.
     */
    private void renderView() {
        View view = null;
        if (adSize == AdSize.BANNER_HEIGHT_50) {
            String smallPic = adData.getAdSmallPic();
            if (TextUtils.isEmpty(smallPic)) {
                view = createTextView(true);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.view_style_banner_small_pic, null);
                ImageView bgView = view.findViewById(R.id.bgView);
                TransformOptions options = new TransformOptions();
                // Lowercasing makes the check case-insensitive, e.g. a URL ending in .GIF also
                // gets markAsTransformed before loading.
                if (smallPic.toLowerCase().endsWith(".gif")) {
                    options.markAsTransformed();
                }
                ImageLoader.INSTANCE.loadWithOptions(context, bgView, smallPic, options);
            }
        } else if (adSize == AdSize.BANNER_HEIGHT_250) {
            String largePic = adData.getAdLargePic();
            if (TextUtils.isEmpty(largePic)) {
                view = LayoutInflater.from(context).inflate(R.layout.view_style_banner_large_text, null);
                View contentView = view.findViewById(R.id.contentView);
                ImageView iconView = view.findViewById(R.id.iconView);
                TextView titleView = view.findViewById(R.id.titleView);
                TextView descView = view.findViewById(R.id.descView);
                TextView actionView = view.findViewById(R.id.actionView);

                titleView.setText(adData.getAdTitle());
                descView.setText(adData.getAdDesc());
                actionView.setText(adData.getActionText());
                actionView.setOnClickListener(this);

                // The cast assumes contentView's parent gives it margin layout params; the top
                // margin is what shifts the text block when the icon is absent.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                if (TextUtils.isEmpty(adData.getAdIcon())) {
                    iconView.setVisibility(View.GONE);
                    // Without an icon the text block is pushed down by 41 dp into the freed space;
                    // with an icon the margin is zero.
                    params.topMargin = DimenUtils.dpToPx(context, 41.0F);
                } else {
                    iconView.setVisibility(View.VISIBLE);
                    ImageLoader.INSTANCE.load(context, iconView, adData.getAdIcon());
                    params.topMargin = 0;
                }
                contentView.setLayoutParams(params);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.view_style_banner_large_pic, null);
                ImageView bgView = view.findViewById(R.id.bgView);
                ImageView coverView = view.findViewById(R.id.coverView);
                FrameLayout bottomView = view.findViewById(R.id.bottomView);

                // The same URL is loaded twice: into bgView with cleared size options, and into
                // coverView with the same gif handling as the small banner.
                ImageLoader.INSTANCE.loadWithOptions(context, bgView, largePic, new TransformOptions().clearSize());
                TransformOptions options = new TransformOptions();
                if (largePic.toLowerCase().endsWith(".gif")) {
                    options.markAsTransformed();
                }
                ImageLoader.INSTANCE.loadWithOptions(context, coverView, largePic, options);
                bottomView.addView(createTextView(false));
            }
        }
        // Nothing is attached when adView is null or no branch built a view. Otherwise old content
        // is removed first, so repeated renders never stack banners.
        if (adView != null && view != null) {
            view.setOnClickListener(this);
            adView.removeAllViews();
            adView.addView(view, createLayoutParams());
            // Sets the container's own params only if it has none, so layout params already given
            // by the host are kept.
            if (adView.getLayoutParams() == null) {
                adView.setLayoutParams(createLayoutParams());
            }
        }
    }

    /**
     * Width fills the parent, and height is the AdSize height converted to pixels for this
     * context.
     */
    private ViewGroup.LayoutParams createLayoutParams() {
        int height = adSize.getHeightInPixels(context);
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    /**
     * Compact text layout used both as the whole 50-high banner without a picture and as the strip
     * under the 250-high picture; showAdIcon only toggles the adIconView badge.
     */
    private View createTextView(boolean showAdIcon) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_style_banner_small_text, null);
        TextView actionView = view.findViewById(R.id.actionView);
        actionView.setText(adData.getActionText());
        actionView.setOnClickListener(this);

        ImageView iconView = view.findViewById(R.id.iconView);
        LinearLayout textContentView = view.findViewById(R.id.textContentView);
        TextView titleView = view.findViewById(R.id.titleView);
        TextView descView = view.findViewById(R.id.descView);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textContentView.getLayoutParams();
        if (TextUtils.isEmpty(adData.getAdIcon())) {
            iconView.setVisibility(View.GONE);
            // The text column starts 20 dp in when the icon is hidden, and 10 dp after the icon
            // when it is shown.
            params.leftMargin = DimenUtils.dpToPx(context, 20.0F);
        } else {
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.INSTANCE.load(context, iconView, adData.getAdIcon());
            params.leftMargin = DimenUtils.dpToPx(context, 10.0F);
        }

        // With no description the title may wrap to two lines; with one, title and description get
        // one line each.
        if (TextUtils.isEmpty(adData.getAdDesc())) {
            titleView.setMaxLines(2);
            descView.setVisibility(View.GONE);
        } else {
            titleView.setMaxLines(1);
            descView.setVisibility(View.VISIBLE);
            descView.setText(adData.getAdDesc());
        }

        titleView.setText(adData.getAdTitle());
        view.findViewById(R.id.adIconView).setVisibility(showAdIcon ? View.VISIBLE : View.GONE);
        return view;
    }

    private boolean isHeight50() {
        return adSize == AdSize.BANNER_HEIGHT_50;
    }

    /**
     * After this state is 3, and transition rejects every further request.
     */
    private void destroyBanner() {
        adView.removeAllViews();
        state = 3;
    }

    /**
     * Synchronized so that a load start, the ready step posted by responseCallback and a destroy
     * cannot interleave their state checks. Returns true only for an accepted move: 0 to 1 starts
     * loading, 1 to 0 resets, 1 to 2 marks ready and reports success, and 3 is accepted from 0, 1
     * or 2. Every other move, including any request after destroy, returns false without changing
     * state.
     */
    public synchronized boolean transition(int toState) {
        switch (state) {
            case 0: {
                switch (toState) {
                    case 1:
                        // State is set before the request is made, so a second transition(1) while
                        // loading is rejected.
                        state = 1;
                        notifyAdRequested();

                        BannerAdLoader loader = BannerAdLoader.getInstance();
                        // The result arrives on responseCallback; state stays 1 until its success
                        // path calls transition(2).
                        loader.loadBanner(context, adView.getAppId(), adView.getPlacementId(), responseCallback);
                        return true;

                    case 3:
                        destroyBanner();
                        return true;

                    default:
                        return false;
                }
            }

            case 1: {
                switch (toState) {
                    case 0:
                        // Going back to 0 allows a fresh transition(1) request.
                        state = 0;
                        return true;

                    case 2:
                        state = 2;
                        notifyLoadSucceeded();
                        return true;

                    case 3:
                        destroyBanner();
                        return true;

                    case 1:
                    default:
                        return false;
                }
            }

            case 2: {
                switch (toState) {
                    case 3:
                        destroyBanner();
                        return true;

                    case 1:
                    case 2:
                    case 0:
                    default:
                        return false;
                }
            }

            case 3: {
                switch (toState) {
                    default:
                        AvazuLog.logConfig("FlowInterstitial destroyed. Ignoring all requests.");
                        return false;
                }
            }
            default:
                return false;
        }
    }

    public void notifyLoadFailed(final AdError adError) {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadFailure(adView, adError);
                }
            }
        });
    }

    public void notifyLoadSucceeded() {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoadSuccess(adView);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Opens the ad's click URL through AdClickHandler, then reports the click. Views get this
        // listener only in renderView and createTextView, which run after adData is set.
        AdClickHandler.create(context).handleAdClick(adData.getClickUrl());
        notifyAdClicked();
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the loader's result; every failure path reports onAdLoadFailure with code -1 and a
     * message describing the reason.
     */
    public final BannerAdCallback<ResponseData> responseCallback = new BannerAdCallback<ResponseData>() {
        @Override
        public void onStart(@Nullable Context context) {

        }

        @Override
        public void onFailure(@Nullable Context context, String msg) {
            notifyLoadFailed(new AdError(-1, msg));
        }

        @Override
        public void onSuccess(@Nullable Context context, ResponseData responseData) {
            if (responseData == null) {
                notifyLoadFailed(new AdError(-1, "response data is null"));
            } else if (!responseData.isSuccess()) {
                notifyLoadFailed(new AdError(-1, responseData.getMessage()));
            } else if (responseData.getAdData() == null) {
                notifyLoadFailed(new AdError(-1, "ad data is null"));
            } else {
                adData = responseData.getAdData().toSimpleBannerAdData();
                // A 50-high banner can render from either a small picture or a title, so it fails
                // only when both are empty; a 250-high banner always needs a title. For example,
                // height 50 with an empty small pic and title "Sale" passes and renders the
                // compact text layout.
                if (isHeight50()) {
                    if (TextUtils.isEmpty(adData.getAdSmallPic()) && TextUtils.isEmpty(adData.getAdTitle())) {
                        notifyLoadFailed(new AdError(-1, "ad no pic and title"));
                        return;
                    }
                } else if (TextUtils.isEmpty(adData.getAdTitle())) {
                    notifyLoadFailed(new AdError(-1, "ad no title"));
                    return;
                }
                // Rendering and the ready transition run together on the executor in that order,
                // so onAdLoadSuccess is posted only after the view is attached.
                ThreadPool.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // render banner
                        renderView();
                        // change state to ready
                        transition(2);
                    }
                });

            }
        }
    };
}
