/*
 * Abstract base for a video card ad view laid out as a RelativeLayout. Subclasses must expose
 * their VAST tracker and each control view, and implement muting and aspect ratio. The start,
 * stop, click-listener and playback-end hooks do nothing unless a subclass overrides them.
 */
package com.sdk.imp;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import ads.banner.VastTracker;

public abstract class VCViewBase extends RelativeLayout {
    public VCViewBase(Context paramContext) {
        super(paramContext);
    }

    public abstract VastTracker getVastAgent();

    public abstract View getLearnMoreView();

    public abstract View getMuteView();

    public abstract View getSkipView();

    public abstract View getCountDownVIew();

    public abstract View getSponsoredView();

    public abstract View getProgressBarView();

    public abstract View getReplayView();

    public abstract void mute();

    public abstract void unmute();

    public abstract void setVideoAspectRatio(float paramFloat);

    public void onStart() {
    }

    public void onStop() {
    }

    public void setOnViewClickListener(View.OnClickListener paramOnClickListener) {
    }

    public void checkPlaybackEnd() {
    }
}
