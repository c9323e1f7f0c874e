/*
 * Holds the "data" section of the config reply, reached through AdRequestData.getConfigure. Its
 * controller list holds ControllerData entries, each with an app placement id and its own list of
 * AdData sources. Gson fills the fields, and the getters and setters pass them through without
 * checks, so controller and config stay null when their keys are absent.
 */
package com.lanbelor.ads.data;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * App id, IP country and the per-placement controller list. config is held as a JsonObject and is not
 * parsed here.
 */
@Keep
public class ConfigureData {

    @SerializedName("config")
    public JsonObject config;
    /**
     * Mapped as an int, unlike the string ids used elsewhere in these replies.
     */
    @SerializedName("app_id")
    public int appid;
    @SerializedName("controller")
    public List<ControllerData> controller;
    @SerializedName("ip_country")
    public String ipCountry;

    public int getAppid() {
        return appid;
    }

    public JsonObject getConfig() {
        return config;
    }

    public List<ControllerData> getController() {
        return controller;
    }

    public String getIpCountry() {
        return ipCountry;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public void setConfig(JsonObject config) {
        this.config = config;
    }

    public void setController(List<ControllerData> controller) {
        this.controller = controller;
    }

    public void setIpCountry(String ipCountry) {
        this.ipCountry = ipCountry;
    }

    /**
     * Leaves out config, so its JSON never appears in logs built from this string.
     */
    @Override
    public String toString() {
        return "ConfigureData{" +
                "appid=" + appid +
                ", controller=" + controller +
                ", ipCountry='" + ipCountry + '\'' +
                '}';
    }
}
