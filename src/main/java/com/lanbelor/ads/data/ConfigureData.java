package com.lanbelor.ads.data;

import androidx.annotation.Keep;

import g.n.g.o_2;
import g.n.g.z.c_2;

import java.util.List;

/**
 * App id, IP country and the per-placement controller list. config is held as an o_2 and is not
 * parsed here.
 */
@Keep
public class ConfigureData {

    @c_2("config")
    public o_2 config;
    @c_2("app_id")
    public int appid;
    @c_2("controller")
    public List<ControllerData> controller;
    @c_2("ip_country")
    public String ipCountry;

    public int getAppid() {
        return appid;
    }

    public o_2 getConfig() {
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

    public void setConfig(o_2 config) {
        this.config = config;
    }

    public void setController(List<ControllerData> controller) {
        this.controller = controller;
    }

    public void setIpCountry(String ipCountry) {
        this.ipCountry = ipCountry;
    }

    /**
     * config is left out of this string.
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
