/*
 * Plays an animated GIF in an ImageView by decoding frames on a background DecodeThread and
 * posting each frame to the main thread. setBytes or setGifImage load a GifDecoder, and start2 or
 * a set running flag start the thread, whose decodeLoop advances, decodes, optionally passes the
 * frame through frameListener, posts frameUpdater and sleeps for the frame delay. running and
 * stepping keep the loop going, lock guards decodeThread, and stop posts stopUpdater so the frame
 * and decoder are dropped on the main thread. Stepping renders one frame without playing.
 */
package com.sdk.imp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import ads.core.banner.GifDecoder;

import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * GifImageView
 * 将Gif解码库及动画功能跟ImageView融为一体(方便使用)
 */
public class GifImageView extends ImageView implements View.OnTouchListener {

  public static final String TAG = "GifDecoderView";

  /**
   * 动画开始监听接口
   */
  public interface OnAnimationStartListener {
    /**
     * 开始
     */
    void onAnimationStart();
  }

  /**
   * 动画结束监听接口
   */
  public interface OnAnimationStopListener {
    /**
     * 结束
     */
    void onAnimationStop();
  }

  /**
   * 帧更新接口
   */
  public interface OnFrameAvailableListener {

    /**
     * 帧更新
     * @param bitmap bm
     * @return bm
     */
    Bitmap onFrameAvailable(Bitmap bitmap);
  }

  //主线程 handler
  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  public GifDecoder decoder;
  /**
   * Written by the decode thread and read by frameUpdater on the main thread.
   */
  public Bitmap currentFrame;

  public DecodeThread decodeThread;

  /**
   * True while playing; stepping allows one pass of the loop to render a single frame.
   */
  public boolean running;
  public boolean stepping;
  /**
   * Set by stop and cleared by setBytes and stopUpdater; stopUpdater clears the frame and decoder
   * only while it is set.
   */
  public boolean releaseOnStop;
  public boolean clickStop;

  public OnFrameAvailableListener frameListener = null;

  //帧播放时长
  public long framesDisplayDuration = -1;
  //动画停止监听
  public OnAnimationStopListener animationStopListener = null;
  public OnAnimationStartListener animationStartListener = null;

  /**
   * Guards assignment and comparison of decodeThread across the main and decode threads.
   */
  public Object lock = new Object();

  //帧绘制操作
  public final Runnable frameUpdater = new Runnable() {
    @Override public void run() {
      // Skips a missing or recycled frame.
      if (currentFrame != null && !currentFrame.isRecycled()) {
        setImageBitmap(currentFrame);
      }
    }
  };

  //帧绘制结束(真正负责清理工作)
  public final Runnable stopUpdater = new Runnable() {
    @Override public void run() {
      // Skipped when setBytes has supplied new data since the stop.
      if (!releaseOnStop) {
        return;
      }
      currentFrame = null;
      decoder = null;
      synchronized (lock) {
        decodeThread = null;
      }
      releaseOnStop = false;
    }
  };

  public GifImageView(Context context) {
    super(context);
  }

  public GifImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * @return gif 绘制线程是否可以被调用
   */
  private boolean canStartDecoding() {
    // No new thread is started while decodeThread is set, so repeated starts are no-ops.
    return (running || stepping) && decoder != null && decodeThread == null;
  }

  /**
   * gif 绘制线程开启
   */
  private void startDecodeThread() {
    if (canStartDecoding()) {
      synchronized (lock) {
        decodeThread = new DecodeThread(this);
        decodeThread.start();
      }
    }
  }

  /**
   * 定制gif在View上显示时的每一帧显示时间
   * @return 每一帧的显示时间，为负数时使用gif自身的帧延时
   */
  public long getFramesDisplayDuration() {
    return framesDisplayDuration;
  }

  /**
   * 返回gif像素的高度
   * @return 图像的高度
   */
  public int getGifHeight() {
    return decoder.getHeight();
  }

  /**
   * 返回gif像素的宽度
   * @return 图像的宽度
   */
  public int getGifWidth() {
    return decoder.getWidth();
  }

  /**
   * 返回GifDecoderView的动画停止监听
   * @return GifDecoderView的动画停止监听接口
   */
  public OnAnimationStopListener getOnAnimationStop() {
    return animationStopListener;
  }

  /**
   * 返回gif绘制中每一帧被绘制时的监听
   * @return gif绘制中每一帧被绘制时的监听接口
   */
  public OnFrameAvailableListener getOnFrameAvailable() {
    return frameListener;
  }

  /**
   * 释放资源
   */
  public void stop() {
    // Clears both flags so the loop ends after its current step.
    running = false;
    stepping = false;
    releaseOnStop = true;
    //停止绘制线程
    stopDecodeThread();
    //在主线程中清理
    mainHandler.post(stopUpdater);
  }

  /**
   * 跳到某一帧
   * @param frameNumber specify a specific frame that will be rendered determined by a
   * zero based index. 0 being the first frame.
   */
  public void advanceToFrame(int frameNumber) {
    // Asking for the frame already current does nothing.
    int current = decoder.getCurrentFrameIndex();
    if (current == frameNumber) {
      return;
    }

    // decodeLoop calls advance() before each getNextFrame(), so the index is set one below the
    // requested frame; stepping starts a single-frame pass only when not playing.
    if (decoder.setFrameIndex(frameNumber - 1) && !isPlaying()) {
      stepping = true;
      startDecodeThread();
    }
  }

  /**
   * @return true 如果在播放动画
   */
  public boolean isPlaying() {
    return running;
  }

  private boolean isReplacedDecodeThread() {
    Thread t = Thread.currentThread();
    synchronized (lock) {
      // True only on a DecodeThread that is no longer the current one, so an older thread leaves
      // its loop once replaced or cleared.
      return t instanceof DecodeThread && decodeThread != t;
    }
  }

  /**
   * Runs the decode & render loop on the calling thread.
   */
  public void decodeLoop() {
    //播放动画开始监听
    if (animationStartListener != null) {
      // Start, frame and stop listeners run on the calling thread, which is the decode thread when
      // started from DecodeThread.
      animationStartListener.onAnimationStart();
    }

    long savedTime;
    while ((running || stepping) && !isReplacedDecodeThread()) {
      boolean advanced = decoder.advance();
      long renderTime = 0;
      try {
        savedTime = System.nanoTime();
        currentFrame = decoder.getNextFrame();
        if (frameListener != null) {
          currentFrame = frameListener.onFrameAvailable(currentFrame);
        }

        // Decode time in milliseconds, taken off the frame delay below.
        renderTime = (System.nanoTime() - savedTime) / 1000000;
         //渲染操作
        mainHandler.post(frameUpdater);
      } catch (ArrayIndexOutOfBoundsException e) {
        Log.w(TAG, e);
      } catch (IllegalArgumentException e) {
        Log.w(TAG, e);
      }
      // A stepping pass renders exactly one frame; if not running, the check below then ends the
      // loop.
      stepping = false;

      // The loop ends when play stops or advance() returns false.
      if (!running || !advanced) {
        running = false;
        break;
      }

      try {
        // 计算这一帧显示实际时间
        int delay = (int) (decoder.getNextDelay() - renderTime);
        if (delay > 0) {
          //定制帧显示时间
          Thread.sleep(framesDisplayDuration > 0 ? framesDisplayDuration : delay);
        }
      } catch (final InterruptedException e) {
        //ignore
      }
      if (!running) {
        break;
      }
    }

    // Also posts cleanup here when stop was called while this loop was running.
    boolean hasDecoderView = releaseOnStop;

    //清理画面操作
    if (hasDecoderView) {
      mainHandler.post(stopUpdater);
    }
    synchronized (lock) {
      // Clears the field only if it still points at this thread, so a newer thread is not dropped.
      if (decodeThread == Thread.currentThread()) {
        decodeThread = null;
      }
    }

    //播放动画结束监听
    if (animationStopListener != null) {
      animationStopListener.onAnimationStop();
    }
  }

  /**
   * 回到gif的第一帧
   */
  public void rewind() {
    decoder.resetFrameIndex();
    advanceToFrame(0);
  }

  public void start2() {
    running = true;
    startDecodeThread();
  }

  public void stopDecodeThread() {
    running = false;
    synchronized (lock) {
      if (decodeThread != null) {
        // Interrupt wakes a sleeping loop; the loop then sees running false or that it was
        // replaced and exits.
        decodeThread.interrupt();
        // A thread that has not yet run finds no view and ends at once.
        decodeThread.clearView();
        decodeThread = null;
      }
    }
  }

  @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Detaching releases the decoder and frame through the usual stop path.
    stop();
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    //手指点击停止绘制
    if (event.getAction() == MotionEvent.ACTION_DOWN && clickStop) {
      //停止绘制
      stop();
    }
    // Returns false so the touch still reaches other handling.
    return false;
  }

  /**
   * 通过inputStream设置gif资源
   * @param in streaming data
   */
  public void setBytes(InputStream in) {
    // Cleared before loading so a stopUpdater still queued from an earlier stop leaves the new
    // decoder alone.
    releaseOnStop = false;
    decoder = new GifDecoder();
    try {
      decoder.read(in, 0);
    } catch (Exception e) {
      // On a failed read no decoder is kept and nothing is started.
      decoder = null;
      Log.e(TAG, e.getMessage(), e);
      return;
    }

    // Playing restarts decoding; otherwise the first frame is shown by a single step.
    if (running) {
      startDecodeThread();
    } else {
      advanceToFrame(0);
    }
  }

  /**
   * 通过二进制数据设置gif资源
   * @param bytes gif的二进制数据
   */
  public void setBytes(byte[] bytes) {
    releaseOnStop = false;
    decoder = new GifDecoder();
    try {
      decoder.read(bytes);
    } catch (Exception e) {
      decoder = null;
      Log.e(TAG, e.getMessage(), e);
      return;
    }

    if (running) {
      startDecodeThread();
    } else {
      advanceToFrame(0);
    }
  }

  /**
   * 中止点击校验
   * @param f Stop onTouch Event
   */
  public void setClickStop(boolean f) {
    this.clickStop = f;
    // Registers this view as its own touch listener on every call.
    setOnTouchListener(this);
  }

  /**
   * 设置gif每一帧的显示时间
   * @param duration 为负数时使用gif自身的帧延时
   */
  public void setFramesDisplayDuration(long duration) {
    this.framesDisplayDuration = duration;
  }

  public void setGifImage(Object gifImage) {
    if (gifImage == null) {
      return;
    }
    // A Bitmap is shown as is, stretched to fill; an InputStream is decoded and played; other
    // types are ignored.
    if (gifImage instanceof Bitmap) {
      setImageBitmap((Bitmap) gifImage);
      setScaleType(ScaleType.FIT_XY);
    } else if (gifImage instanceof InputStream) {
      // Set before setBytes so that it starts the decode thread instead of stepping.
      running = true;
      setBytes((InputStream) gifImage);
      if (!isPlaying()) {
        start2();
      }
    }
  }

  /**
   * 设置动画播放开始监听
   * @param l 监听接口
   */
  public void setOnAnimationStart(OnAnimationStartListener l) {
    this.animationStartListener = l;
  }

  /**
   * 设置动画播放结束监听
   * @param l 监听接口
   */
  public void setOnAnimationStop(OnAnimationStopListener l) {
    this.animationStopListener = l;
  }

  /**
   * 设置帧改变监听
   * @param l 监听接口
   */
  public void setOnFrameAvailable(OnFrameAvailableListener l) {
    this.frameListener = l;
  }

  public static class DecodeThread extends Thread {

    /**
     * Weak, so a running thread does not keep the view alive.
     */
    public WeakReference<GifImageView> viewRef;

    public DecodeThread(GifImageView decoderView) {
      if (decoderView != null) {
        viewRef = new WeakReference<>(decoderView);
      }
    }

    public void clearView() {
      if (viewRef != null) {
        viewRef.clear();
        viewRef = null;
      }
    }

    @Override public void run() {
      super.run();
      // Ends without decoding if the view was collected or clearView ran first.
      if (viewRef != null) {
        GifImageView decoderView = viewRef.get();
        if (decoderView != null) {
          decoderView.decodeLoop();
        }
      }
    }
  }
}
