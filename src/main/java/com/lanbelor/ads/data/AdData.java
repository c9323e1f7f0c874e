/*
 * Describes one ad source as Gson maps it from JSON: platform number, placement and app ids, ad
 * style, an optional eCPM, a test config and a flow ad payload. getAdStyle and getEcpm turn string
 * fields into numbers and fall back to -1 when the text is missing or not numeric. Being
 * Serializable lets it be copied along with the ControllerData that lists it.
 */
package com.lanbelor.ads.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class AdData implements Serializable {

    @SerializedName("platform_id")
    public int platform = -1;
    @SerializedName("placement_id")
    public String placementId;
    @SerializedName("placement_app_id")
    public String appId;
    @SerializedName("ad_style")
    public String adStyle;

    /**
     * Optional; when null, getEcpm returns -1.
     */
    @SerializedName("extra_data")
    public ExtraData mExtraData;

    @SerializedName("test_force_config")
    public TestForceConfig mTestForceConfig;

    /**
     * Flow ad payload read from this ad's "data" object; may be null when the key is absent.
     */
    @SerializedName("data")
    public FlowAdData flowAdData;

    public AdData(int platform, String placementId, String appId) {
        this.platform = platform;
        this.placementId = placementId;
        this.appId = appId;
    }

    /**
     * Parses adStyle on each call: "2" gives 2, while null or text such as "banner" is caught and
     * gives -1.
     */
    public int getAdStyle() {
        int adStyle = -1;
        try {
            adStyle = Integer.valueOf(this.adStyle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adStyle;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * ECPM from the extra data, or -1 if missing or not a number.
     */
    public double getEcpm() {
        // If mExtraData is set but its ecpm is null, Double.valueOf throws NullPointerException,
        // which is caught and gives -1; "2.5" gives 2.5.
        if (mExtraData != null) {
            try {
                return Double.valueOf(mExtraData.getEcpm());
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    public FlowAdData getFlowData() {
        return flowAdData;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getPlatform() {
        return platform;
    }

    public TestForceConfig getTestForceConfig() {
        return mTestForceConfig;
    }

    public void setAdStyle(String adStyle) {
        this.adStyle = adStyle;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setExtraData(ExtraData mExtraData) {
        this.mExtraData = mExtraData;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setTestForceConfig(TestForceConfig mTestForceConfig) {
        this.mTestForceConfig = mTestForceConfig;
    }

    /**
     * Leaves out the test config and the flow ad data.
     */
    @Override
    public String toString() {
        return "AdData{" +
                "platform=" + platform +
                ", placementId='" + placementId + '\'' +
                ", appId='" + appId + '\'' +
                ", adStyle='" + adStyle + '\'' +
                ", mExtraData=" + mExtraData +
                '}';
    }
}
