package com.lanbelor.ads.avazusdk.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * The creative of one Avazu ad: texts, images and the click link. Passed to the interstitial
 * screen as a Parcelable.
 */
public class SimpleAdData implements Parcelable {

    public String adTitle;
    public String adDesc;
    public String adIcon;
    public String adSmallPic;
    public String adLargePic;
    public String actionText;
    public String clickUrl;

    public SimpleAdData() {
    }

    protected SimpleAdData(Parcel in) {
        adTitle = in.readString();
        adDesc = in.readString();
        adIcon = in.readString();
        adSmallPic = in.readString();
        adLargePic = in.readString();
        actionText = in.readString();
        clickUrl = in.readString();
    }

    public static final Creator<SimpleAdData> CREATOR = new Creator<SimpleAdData>() {
        @Override
        public SimpleAdData createFromParcel(Parcel in) {
            return new SimpleAdData(in);
        }

        @Override
        public SimpleAdData[] newArray(int size) {
            return new SimpleAdData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adTitle);
        dest.writeString(adDesc);
        dest.writeString(adIcon);
        dest.writeString(adSmallPic);
        dest.writeString(adLargePic);
        dest.writeString(actionText);
        dest.writeString(clickUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True when the ad has a large or a small picture.
     */
    public boolean hasPic() {
        return !TextUtils.isEmpty(adLargePic) || !TextUtils.isEmpty(adSmallPic);
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public String getAdIcon() {
        return adIcon;
    }

    public String getAdSmallPic() {
        return adSmallPic;
    }

    public String getAdLargePic() {
        return adLargePic;
    }

    public String getActionText() {
        return actionText;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
