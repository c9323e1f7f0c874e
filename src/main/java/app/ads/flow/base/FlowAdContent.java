/*
 * Holds the text and link content of a flow ad (title, description, call to action, image and link
 * URLs, referrer) as plain nullable fields with setters and getters. The config is taken from the
 * inherited adConfig, and toString appends every field to the parent's description for logging.
 */
package app.ads.flow.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.cache.TimedAd;
import ad.config.RewardAdConfig;
import app.ads.base2.AbstractAd;
import app.ads.options.PlainRatioOptions;
import ads.controller.AdController;

public abstract class FlowAdContent extends AbstractAd implements TimedAd {

    /**
     * Field initializers run after the AbstractAd constructor returns, so this reads whatever
     * adConfig that constructor left; a config that is not a RewardAdConfig fails here with
     * ClassCastException.
     */
    @NonNull
    public RewardAdConfig adData = (RewardAdConfig) adConfig;
    @Nullable
    public String title;
    @Nullable
    public String description;
    @Nullable
    public String callToAction;
    @Nullable
    public String adChoiceUrl;
    @Nullable
    public String mainImageUrl;
    @Nullable
    public String iconImageUrl;
    /**
     * Target opened on click by FlowAd; empty or null means a click only logs.
     */
    @Nullable
    public String jumpLink;
    /**
     * Passed alongside the jump link when FlowAd opens it.
     */
    @Nullable
    public String referrer;

    public FlowAdContent(@NonNull Context context, @NonNull AdController adController) {
        super(context, adController);
    }



    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    public final void setDescription(@Nullable String description) {
        this.description = description;
    }

    public final void setCallToAction(@Nullable String callToAction) {
        this.callToAction = callToAction;
    }

    public final void setAdChoiceUrl(@Nullable String adChoiceUrl) {
        this.adChoiceUrl = adChoiceUrl;
    }


    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public void setJumpLink(@Nullable String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    @Nullable
    public final String getTitle() {
        return title;
    }

    @Nullable
    public final String getDescription() {
        return description;
    }

    @Nullable
    public final String getCallToAction() {
        return callToAction;
    }

    @Nullable
    public final String getAdChoiceUrl() {
        return adChoiceUrl;
    }

    @Nullable
    public String getMainImageUrl() {
        return mainImageUrl;
    }

    @Nullable
    public String getIconImageUrl() {
        return iconImageUrl;
    }

    @Nullable
    public String getJumpLink() {
        return jumpLink;
    }

    /**
     * Returns the ad spec's extras cast to PlainRatioOptions; a null extras gives null, any other
     * type throws ClassCastException.
     */
    @Nullable
    public PlainRatioOptions getAdInfo() {
        return (PlainRatioOptions) getAdSpec().extras;
    }

    @Nullable
    public String getReferrer() {
        return referrer;
    }

    @Override
    public String toString() {
        // Values print as written, so a missing field shows as the text null inside quotes.
        return super.toString() + "\n|\n" + "Source{" +
                "mTitle='" + title + '\'' +
                ", mDescription='" + description + '\'' +
                ", mCallToAction='" + callToAction + '\'' +
                ", mAdChoiceUrl='" + adChoiceUrl + '\'' +
                ", mMainImageUrl='" + mainImageUrl + '\'' +
                ", mIconImageUrl='" + iconImageUrl + '\'' +
                ", mJumpLink='" + jumpLink + '\'' +
                ", mReferrer='" + referrer + '\'' +
                '}';
    }



}
