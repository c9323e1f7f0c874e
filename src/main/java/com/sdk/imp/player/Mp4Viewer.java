package com.sdk.imp.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.File;

import ads.sdk.banner.player.PlayerListeners;

/**
 * Plays a local MP4 file in a TextureView with a MediaPlayer. It reports its state and, while
 * playing, the progress (total length and position in ms) on the UI thread, playback errors, and
 * changes of the system media volume.
 */
public class Mp4Viewer extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_STOPPED = 6;
    public static final int STATE_ERROR = 7;
    public static final int STATE_RELEASED = 8;

    private static final long PROGRESS_INTERVAL_MS = 200L;
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    /** Told when the system media volume changes. */
    public interface OnSystemVolumeChangedListener {
        void onSystemVolumeChanged();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextureView textureView;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String videoPath;
    private boolean supportAudio;
    private int duration;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private int pendingSeekMs = -1;
    private PlayerListeners.StateListener stateListener;
    private PlayerListeners.ProgressListener progressListener;
    private MediaPlayer.OnErrorListener errorListener;
    private OnSystemVolumeChangedListener volumeListener;
    private boolean volumeReceiverRegistered;

    private final BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (volumeListener != null) {
                volumeListener.onSystemVolumeChanged();
            }
        }
    };

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && currentState == STATE_PLAYING) {
                if (progressListener != null) {
                    progressListener.onProgressChanged(getDuration(), mediaPlayer.getCurrentPosition());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public Mp4Viewer(Context context) {
        this(context, null);
    }

    public Mp4Viewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Takes the file to play; false when it does not exist. */
    public boolean setVideoPath(String path) {
        if (path == null || !new File(path).exists()) {
            return false;
        }
        videoPath = path;
        openVideo();
        return true;
    }

    public void setSupportAudio(boolean supportAudio) {
        this.supportAudio = supportAudio;
        applyVolume();
    }

    /** The length of the video in ms, as the ad declares it; used until the player knows it. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        applyVolume();
    }

    public void setMp4StateListener(PlayerListeners.StateListener listener) {
        this.stateListener = listener;
    }

    public void setMp4ProgressListener(PlayerListeners.ProgressListener listener) {
        this.progressListener = listener;
    }

    public void setMp4ErrorListener(MediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnSystemVolumeChangedListener(OnSystemVolumeChangedListener listener) {
        this.volumeListener = listener;
    }

    public int getTargetState() {
        return targetState;
    }

    public void start() {
        targetState = STATE_PLAYING;
        if (isInPlaybackState()) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }
    }

    public void pause() {
        targetState = STATE_PAUSED;
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    public void stop() {
        targetState = STATE_STOPPED;
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            if (isInPlaybackState()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            setState(STATE_STOPPED);
        }
    }

    public void seekTo(int positionMs) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(positionMs);
            pendingSeekMs = -1;
        } else {
            pendingSeekMs = positionMs;
        }
    }

    private int getDuration() {
        if (isInPlaybackState()) {
            int d = mediaPlayer.getDuration();
            if (d > 0) {
                return d;
            }
        }
        return duration;
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_IDLE && currentState != STATE_PREPARING
                && currentState != STATE_ERROR && currentState != STATE_STOPPED && currentState != STATE_RELEASED;
    }

    private void setState(int state) {
        currentState = state;
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            if (supportAudio) {
                mediaPlayer.setVolume(leftVolume, rightVolume);
            } else {
                mediaPlayer.setVolume(0f, 0f);
            }
        }
    }

    private void openVideo() {
        if (videoPath == null || surface == null) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            setState(STATE_PREPARED);
            applyVolume();
            if (pendingSeekMs >= 0) {
                seekTo(pendingSeekMs);
            }
            if (targetState == STATE_PLAYING) {
                start();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progressTask);
            if (progressListener != null) {
                progressListener.onProgressChanged(getDuration(), getDuration());
            }
            targetState = STATE_PLAYBACK_COMPLETED;
            setState(STATE_PLAYBACK_COMPLETED);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            handler.removeCallbacks(progressTask);
            setState(STATE_ERROR);
            targetState = STATE_ERROR;
            return errorListener != null && errorListener.onError(mp, what, extra);
        });
        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setSurface(surface);
            setState(STATE_PREPARING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            setState(STATE_ERROR);
            targetState = STATE_ERROR;
            if (errorListener != null) {
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!volumeReceiverRegistered) {
            getContext().registerReceiver(volumeReceiver, new IntentFilter(VOLUME_CHANGED_ACTION));
            volumeReceiverRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (volumeReceiverRegistered) {
            getContext().unregisterReceiver(volumeReceiver);
            volumeReceiverRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            setState(STATE_RELEASED);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
