/*
 * Payload of a flow ad, mapped by Gson from an AdData "data" object and passed between Android
 * components as a Parcelable. It holds copywriting messages, a step number, image links, a jump
 * link, a referrer campaign and a web ad URL. The static checks sort an instance by which of
 * webAdUrl and jumpLink are non-empty: isWebAd when webAdUrl is set, isSourceSetAd when only
 * jumpLink is set, and isValid when either one is. The Parcel constructor must read the fields in
 * the same order that writeToParcel writes them.
 */
package com.lanbelor.ads.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class FlowAdData implements Parcelable, Serializable {

    @SerializedName("copywriting")
    public List<FlowMsg> flowMsgList;
    @SerializedName("step")
    public int step;
    @SerializedName("main_img")
    public String mainImg;
    @SerializedName("background_img")
    public String backgroundImg;
    @SerializedName("icon_img")
    public String iconImg;
    @SerializedName("jump_link")
    public String jumpLink;
    @SerializedName("referrer_campaign")
    public String referrerCampaign;
    @SerializedName("web_ad_url")
    public String webAdUrl;

    /**
     * Reads in writeToParcel's exact order; moving or adding a field in one method without the
     * other shifts every later read.
     */
    public FlowAdData(Parcel in) {
        // FlowMsg must supply a CREATOR; a list written as null comes back as null.
        flowMsgList = in.createTypedArrayList(FlowMsg.CREATOR);
        step = in.readInt();
        mainImg = in.readString();
        backgroundImg = in.readString();
        iconImg = in.readString();
        jumpLink = in.readString();
        referrerCampaign = in.readString();
        webAdUrl = in.readString();
    }

    /**
     * Android finds this static field by its name CREATOR to rebuild objects from a parcel.
     */
    public static final Creator<FlowAdData> CREATOR = new Creator<FlowAdData>() {
        @Override
        public FlowAdData createFromParcel(Parcel in) {
            return new FlowAdData(in);
        }

        @Override
        public FlowAdData[] newArray(int size) {
            return new FlowAdData[size];
        }
    };

    /**
     * An empty webAdUrl with jumpLink set gives true; when both are set the result is false,
     * because a web URL moves the ad out of this case.
     */
    public static boolean isSourceSetAd(@Nullable FlowAdData data) {
        if (data == null) return false;
        return TextUtils.isEmpty(data.getWebAdUrl()) && !TextUtils.isEmpty(data.getJumpLink());
    }

    /**
     * A null object, or both links null or empty, gives false; one non-empty link is enough.
     */
    public static boolean isValid(@Nullable FlowAdData data) {
        if (data == null) return false;
        return !TextUtils.isEmpty(data.getWebAdUrl()) || !TextUtils.isEmpty(data.getJumpLink());
    }

    /**
     * TextUtils.isEmpty treats "" the same as null, so an empty URL does not count as a web ad.
     */
    public static boolean isWebAd(@Nullable FlowAdData data) {
        if (data == null) return false;
        return !TextUtils.isEmpty(data.getWebAdUrl());
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public List<FlowMsg> getFlowMsgList() {
        return flowMsgList;
    }

    public String getIconImg() {
        return iconImg;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public String getMainImg() {
        return mainImg;
    }

    public String getReferrerCampaign() {
        return referrerCampaign;
    }

    public int getStep() {
        return step;
    }

    public String getWebAdUrl() {
        return webAdUrl;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public void setFlowMsgList(List<FlowMsg> flowMsgList) {
        this.flowMsgList = flowMsgList;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public void setReferrerCampaign(String referrerCampaign) {
        this.referrerCampaign = referrerCampaign;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setWebAdUrl(String webAdUrl) {
        this.webAdUrl = webAdUrl;
    }

    @Override
    public String toString() {
        return "FlowAdData{" +
                "flowMsgList=" + flowMsgList +
                ", step=" + step +
                ", mainImg='" + mainImg + '\'' +
                ", backgroundImg='" + backgroundImg + '\'' +
                ", iconImg='" + iconImg + '\'' +
                ", jumpLink='" + jumpLink + '\'' +
                ", referrerCampaign='" + referrerCampaign + '\'' +
                ", webAdUrl='" + webAdUrl + '\'' +
                '}';
    }

    /**
     * The order here defines the parcel layout, and the Parcel constructor mirrors it; flowMsgList
     * is written as a typed list to match createTypedArrayList on the read side.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(flowMsgList);
        parcel.writeInt(step);
        parcel.writeString(mainImg);
        parcel.writeString(backgroundImg);
        parcel.writeString(iconImg);
        parcel.writeString(jumpLink);
        parcel.writeString(referrerCampaign);
        parcel.writeString(webAdUrl);
    }
}
