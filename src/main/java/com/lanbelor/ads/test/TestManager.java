package com.lanbelor.ads.test;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbelor.ads.data.ControllerData;

import ads.listener.AdListeners.FullAdListener;

/**
 * Test hooks of the ad SDK, where a test build can swap a placement's config or watch a chain's
 * load listener. This build sets no hook, so both pass their argument through.
 */
public final class TestManager {

    private TestManager() {
    }

    /**
     * The config to use for the placement: the given one.
     */
    @Nullable
    public static ControllerData tryOverrideControllerData(@Nullable String unitId, @Nullable ControllerData controller) {
        return controller;
    }

    /**
     * The listener a chain's controllers report their loads to: the given one.
     */
    @NonNull
    public static FullAdListener createInLoadListenerProxy(@NonNull FullAdListener listener) {
        return listener;
    }
}
