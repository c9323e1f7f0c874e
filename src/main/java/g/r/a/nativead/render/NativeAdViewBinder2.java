/*
 * Describes one ad layout: its layout resource, the view ids for title, description, CTA, main
 * image, icon and privacy image, extra keyed ids, and optional colors and a CTA background. A
 * Builder collects the ids, and build() copies them into final fields. Colors, drawable, listener
 * and clickable ids stay mutable on the built object. applyToView styles an inflated view from
 * these values, and NativeViewHolder.createFrom uses the same ids to look up the child views, so
 * both expect the layout to contain views with those ids.
 */
package g.r.a.nativead.render;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbelor.ads.core.R;

import app.ads.sdk.Ids;
import app.ads.flow.base.TimedFlowAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdViewBinder2 {
    public final int ctaId;

    public final int descId;

    public final int iconId;

    public final int layoutId;

    public final int mainImageId;

    public final int privacyId;

    public final int titleId;

    @NonNull
    public final Map<String, Integer> extraIds;

    /**
     * Filled only through replaceClickableIds; getClickableIds hands out a read-only view of this
     * list.
     */
    @ArrayRes @NonNull public final List<Integer> clickableIds;

    public int backgroundColor;

    public Drawable backgroundDrawable;

    public int ctaTextColor;

    public int titleTextColor;

    public int descTextColor;

    /**
     * These flags record that a setter was called. That lets a color of -1, which is opaque white
     * as an ARGB int, still be applied.
     */
    private boolean backgroundColorSet, ctaTextColorSet, titleTextColorSet, descTextColorSet;

    @Nullable public OnBindListener listener;

    private NativeAdViewBinder2(@NonNull Builder builder) {
        clickableIds = new ArrayList<Integer>();
        // -1 means unset, and applyToView skips any color still at -1 unless its setter assigned it.
        backgroundColor = -1;                           //ad默认的背景颜色为无色
        backgroundDrawable = null;
        ctaTextColor = -1;                              //ad默认的CTA文字颜色为无色
        titleTextColor = -1;                            //ad默认的Title文字颜色为无色
        descTextColor = -1;                             //ad默认的Desc文字颜色为无色

        layoutId = Builder.getLayoutId(builder);
        titleId = Builder.getTitleId(builder);
        descId = Builder.getDescId(builder);
        ctaId = Builder.getCtaId(builder);
        mainImageId = Builder.getMainImageId(builder);
        iconId = Builder.getIconId(builder);
        privacyId = Builder.getPrivacyId(builder);
        extraIds = Builder.getExtraIds(builder);
    }

    /**
     * Both factory methods wire the same six default ids and differ only in the layout resource;
     * neither sets colors or extra ids.
     */
    public static NativeAdViewBinder2 createDefaultLayout1() {
        Builder builder = new Builder(R.layout._default_native_ad_layout_1);
        return builder
                .setCtaId(R.id.default_ad_call_to_action)
                .setIconId(R.id.default_ad_icon)
                .setMainImageId(R.id.default_ad_main_img)
                .setPrivacyId(R.id.default_ad_choice)
                .setDescId(R.id.default_ad_desc)
                .setTitleId(R.id.default_ad_title)
                .build();
    }

    public static NativeAdViewBinder2 createDefaultLayout2() {
        Builder builder = new Builder(R.layout._default_native_ad_layout_2);
        return builder
                .setCtaId(R.id.default_ad_call_to_action)
                .setIconId(R.id.default_ad_icon)
                .setMainImageId(R.id.default_ad_main_img)
                .setPrivacyId(R.id.default_ad_choice)
                .setDescId(R.id.default_ad_desc)
                .setTitleId(R.id.default_ad_title)
                .build();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }
    public int getCtaTextColor() {
        return ctaTextColor;
    }
    public int getDescTextColor() {
        return descTextColor;
    }
    public final List<Integer> getClickableIds() {
        // Later changes made through replaceClickableIds show through this view, but callers
        // cannot modify it.
        return Collections.unmodifiableList(clickableIds);
    }
    @Nullable
    public OnBindListener getListener() {
        return listener;
    }
    public int getTitleTextColor() {
        return titleTextColor;
    }
    public final void replaceClickableIds(@Nullable List<Integer> clickableIds) {
        // A null or empty list leaves the current ids untouched instead of clearing them.
        // Otherwise the list is replaced and null entries are dropped, so [3, null, 5] stores [3,
        // 5].
        if (null == clickableIds || clickableIds.size() <= 0) {
            return;
        }

        this.clickableIds.clear();
        for (Integer clickableId : clickableIds) {
            if (null == clickableId) {
                continue;
            }

            this.clickableIds.add(clickableId);
        }
    }
    public void setBackgroundColor2(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        this.backgroundColorSet = true;
    }
    /**
     * No flag is kept here, because a null drawable simply means applyToView applies none.
     */
    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }
    public void setCtaTextColor(int ctaTextColor) {
        this.ctaTextColor = ctaTextColor;
        this.ctaTextColorSet = true;
    }
    public void setDescTextColor(int descTextColor) {
        this.descTextColor = descTextColor;
        this.descTextColorSet = true;
    }
    public void setListener(@Nullable OnBindListener listener) {
        this.listener = listener;
    }
    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        this.titleTextColorSet = true;
    }



    public void applyToView(View adView) {
        try {
            // Each step runs only if its color was set or differs from -1. The text colors cast
            // the found view to TextView, so a missing or non-text view throws, and the catch
            // below then skips every remaining step.
            if (backgroundColorSet || -1 != backgroundColor) {
                adView.setBackgroundColor(this.backgroundColor);
            }
            if (titleTextColorSet || -1 != titleTextColor) {
                View titleView = adView.findViewById(this.titleId);
                ((TextView)titleView).setTextColor(titleTextColor);
            }
            if (descTextColorSet || -1 != descTextColor) {
                View descView = adView.findViewById(this.descId);
                ((TextView)descView).setTextColor(descTextColor);
            }
            if (ctaTextColorSet || -1 != ctaTextColor) {
                View ctaView = adView.findViewById(this.ctaId);
                ((TextView)ctaView).setTextColor(ctaTextColor);
            }
            // The drawable goes on the CTA view, not on adView itself.
            if (null != backgroundDrawable) {
                View ctaView = adView.findViewById(this.ctaId);
                ctaView.setBackground(backgroundDrawable);
            }

            //背景容器只有一个子 view 时，也给它设置背景色
            View backgroundContainer = adView.findViewById(Ids.wrapperId);
            // Ids.wrapperId is looked up inside adView. With exactly one child, that child gets
            // the same background color; with zero or several children nothing changes.
            if ((backgroundColorSet || -1 != backgroundColor) && backgroundContainer instanceof ViewGroup) {
                ViewGroup backgroundGroup = (ViewGroup) backgroundContainer;
                if (1 == backgroundGroup.getChildCount()) {
                    View backgroundView = backgroundGroup.getChildAt(0);
                    backgroundView.setBackgroundColor(backgroundColor);
                }
            }
        } catch (Exception | Error e) {
            // Any Exception or Error, including OutOfMemoryError, is printed and swallowed here,
            // so styling failures do not reach createAdView.
            e.printStackTrace();
        }
    }

    /**
     * Callback type stored through setListener and returned by getListener.
     */
    public interface OnBindListener {
        void onBind(@NonNull TimedFlowAd flowAd, @NonNull NativeViewHolder holder);
    }

    /**
     * Collects ids for build(). layoutId is fixed at construction, and any view id left unset
     * stays 0.
     */
    public static final class Builder {
        public final int layoutId;
        public int titleId;
        public int descId;
        public int ctaId;
        public int mainImageId;
        public int iconId;
        public int privacyId;
        /**
         * The constructor always replaces the emptyMap initializer with a fresh HashMap, so
         * addExtra can put into it.
         */
        @NonNull public Map<String, Integer> extraIds = Collections.emptyMap();
        public Builder(int layoutId) {
            this.layoutId = layoutId;
            this.extraIds = new HashMap<String, Integer>();
        }

        /**
         * These static getters read the builder's fields for the binder constructor.
         */
        public static final int getCtaId(Builder builder) {
            return builder.ctaId;
        }

        public static final Map getExtraIds(Builder builder) {
            return builder.extraIds;
        }

        public static final int getIconId(Builder builder) {
            return builder.iconId;
        }

        public static final int getLayoutId(Builder builder) {
            return builder.layoutId;
        }

        public static final int getMainImageId(Builder builder) {
            return builder.mainImageId;
        }

        public static final int getPrivacyId(Builder builder) {
            return builder.privacyId;
        }

        public static final int getDescId(Builder builder) {
            return builder.descId;
        }

        public static final int getTitleId(Builder builder) {
            return builder.titleId;
        }

        @NonNull
        public final Builder addExtra(String key, int resId) {
            // Putting an existing key overwrites its id.
            this.extraIds.put(key, resId);
            return this;
        }

        @NonNull
        public final Builder setExtraIds(Map<String, Integer> extras) {
            // Copies the given map into a new HashMap, so later changes to extras do not reach the
            // builder; a null map throws NullPointerException.
            this.extraIds = new HashMap<String, Integer>(extras);
            return this;
        }

        @NonNull
        public final NativeAdViewBinder2 build() {
            return new NativeAdViewBinder2(this);
        }

        @NonNull
        public final Builder setCtaId(int ctaId) {
            this.ctaId = ctaId;
            return this;
        }

        @NonNull
        public final Builder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        @NonNull
        public final Builder setMainImageId(int mainImageId) {
            this.mainImageId = mainImageId;
            return this;
        }

        @NonNull
        public final Builder setPrivacyId(int privacyId) {
            this.privacyId = privacyId;
            return this;
        }

        @NonNull
        public final Builder setDescId(int descId) {
            this.descId = descId;
            return this;
        }

        @NonNull
        public final Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }
    }

}
