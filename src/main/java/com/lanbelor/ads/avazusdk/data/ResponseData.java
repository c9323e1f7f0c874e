package com.lanbelor.ads.avazusdk.data;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * The Avazu server's answer to an ad request: a status, a message and the ad.
 */
@Keep
public class ResponseData {

    @SerializedName("status")
    public String status;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public AdData adData;

    /**
     * True for the status "ok" in any case.
     */
    public boolean isSuccess() {
        return status != null && "OK".equals(status.toUpperCase(java.util.Locale.US));
    }

    public String getMessage() {
        return message;
    }

    @Nullable
    public AdData getAdData() {
        return adData;
    }

    /**
     * The ad as the server sends it.
     */
    @Keep
    public static class AdData {
        @SerializedName("title")
        public String title;
        @SerializedName("description")
        public String description;
        @SerializedName("icon")
        public String icon;
        @SerializedName("small_pic")
        public String smallPic;
        @SerializedName("large_pic")
        public String largePic;
        @SerializedName("action_text")
        public String actionText;
        @SerializedName("click_url")
        public String clickUrl;

        public SimpleAdData toSimpleBannerAdData() {
            SimpleAdData data = new SimpleAdData();
            data.adTitle = title;
            data.adDesc = description;
            data.adIcon = icon;
            data.adSmallPic = smallPic;
            data.adLargePic = largePic;
            data.actionText = actionText;
            data.clickUrl = clickUrl;
            return data;
        }
    }
}
