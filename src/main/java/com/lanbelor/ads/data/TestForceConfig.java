package com.lanbelor.ads.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Test switch of one ad source in the config: the ad's load is forced to succeed after a delay,
 * or to turn that success into a failure.
 */
@Keep
public class TestForceConfig implements Serializable {

    @SerializedName("force_load_success_delay")
    public long forceLoadSuccessDelay;
    @SerializedName("force_load_success_2_failure")
    public boolean forceLoadSuccess2Failure;

    public long getForceLoadSuccessDelay() {
        return forceLoadSuccessDelay;
    }

    public boolean getForceLoadSuccess2Failure() {
        return forceLoadSuccess2Failure;
    }
}
