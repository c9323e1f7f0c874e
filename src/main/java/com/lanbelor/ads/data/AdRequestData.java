/*
 * Gson-mapped top-level reply of the ad config request: a status text, a numeric error code and
 * the ConfigureData found under "data". It only holds and prints these values and makes no success
 * check of its own.
 */
package com.lanbelor.ads.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AdRequestData {

    @SerializedName("status")
    public String status;
    /**
     * Read as an int here, unlike the string errno of the limit reply.
     */
    @SerializedName("errno")
    public int errno;
    @SerializedName("data")
    public ConfigureData configure;

    public ConfigureData getConfigure() {
        return configure;
    }

    public int getErrno() {
        return errno;
    }

    public String getStatus() {
        return status;
    }

    public void setConfigure(ConfigureData configure) {
        this.configure = configure;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "AdRequestData{" +
                "status='" + status + '\'' +
                ", errno=" + errno +
                ", configure=" + configure +
                '}';
    }
}
