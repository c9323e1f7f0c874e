package app.sdk.ads.data.nativead;

import androidx.annotation.Nullable;

/**
 * The creative of a loaded native ad: texts, image urls and call to action.
 */
public class NativeAdData {
    @Nullable
    public final String title;
    @Nullable
    public final String description;
    @Nullable
    public final String mainImageUrl;
    @Nullable
    public final String iconImageUrl;
    @Nullable
    public final String callToAction;

    public NativeAdData(@Nullable String title, @Nullable String description, @Nullable String mainImageUrl,
                        @Nullable String iconImageUrl, @Nullable String callToAction) {
        this.title = title;
        this.description = description;
        this.mainImageUrl = mainImageUrl;
        this.iconImageUrl = iconImageUrl;
        this.callToAction = callToAction;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getDescription() {
        return description;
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
    public String getCallToAction() {
        return callToAction;
    }
}
