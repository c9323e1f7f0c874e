/*
 * Shows a drawable that covers the view and can be panned by dragging or by tilting the device.
 * fitCenter, run on each global layout, builds baseMatrix as a centered cover scale and clears
 * userMatrix. Drags from GestureHandler and per-frame steps from its AutoScroller add translations
 * to userMatrix, and updateDisplay clamps them with keepInBounds before setting baseMatrix
 * followed by userMatrix as the image matrix. Attaching starts the scroller and the accelerometer
 * listener whose readings it uses, and detaching stops both; onMeasure can force the ratio set in
 * the styled attributes.
 */
package com.sdk.imp;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import ads.banner.VastUtils;

import com.sdk.api.R;

/**
 * 动态移动图片的显示控件（原理：使用了Matrix，通过设置postTranslate()改变Matrix的移动值；当手机倾斜,启动自动移动）
 * <p>
 * 能自动适应控件的长宽！控件的宽长关系随AttributeSet中设定的长宽比更改
 *
 */
public class DynamicImageView extends ImageView implements ViewTreeObserver.OnGlobalLayoutListener, View.OnTouchListener {

  /**
   * Cover scale and centering from fitCenter; it changes only on layout.
   */
  public final Matrix baseMatrix = new Matrix();
  public final Matrix displayMatrix = new Matrix();
  /**
   * Pan offset built from drag, tilt and clamping translations; applied after baseMatrix, so its
   * units are view pixels.
   */
  public final Matrix userMatrix = new Matrix();
  /**
   * Reused by getMappedBounds, so its contents hold only until the next call.
   */
  public final RectF displayRect = new RectF();
  public final float[] matrixValues = new float[9];

  public GestureHandler touchHandler;
  public SensorManager sensorManager;

  //期望的宽高比（适配控件的长宽比）
  public float aspectRatio = 0;

  public DynamicImageView(Context context) {
    this(context, null);
  }

  public DynamicImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DynamicImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Matrix mode is needed because all placement is done through setImageMatrix.
    super.setScaleType(ScaleType.MATRIX);
    setOnTouchListener(this);

    final Resources.Theme theme = getContext().getTheme();
    if (theme != null) {
        // parse the ratio related attributes
        final TypedArray a = theme
            .obtainStyledAttributes(attrs, R.styleable.DynamicImageView_incentive, defStyle,0);
        if (a != null) {
            float ratioWidth = a.getFloat(R.styleable.DynamicImageView_incentive_width_aspect_view, 0);
            float ratioHeight = a.getFloat(R.styleable.DynamicImageView_incentive_height_aspect_view, 0);
            // The ratio is set only when both attributes are non-zero; otherwise it stays 0 and
            // onMeasure keeps the normal measure.
            if (ratioWidth != 0 && ratioHeight != 0) {
                aspectRatio = ratioWidth / ratioHeight;
            }
            a.recycle();
        }
    }
  }

  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The listener is added on each attach and removed on detach, so fitCenter reruns whenever the
    // layout changes.
    getViewTreeObserver().addOnGlobalLayoutListener(this);
    // A new handler is made on each attach; the autoscroll starts even in edit mode, but the
    // sensor below is skipped there.
    touchHandler = new GestureHandler();
    touchHandler.startAutoScroll();

    if (isInEditMode()) {
      return;
    }

    //sensor
    sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
    if (sensorManager != null) {
      Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      if (sensor != null) {
        // Registered with the same handler object that onDetachedFromWindow unregisters.
        sensorManager.registerListener(touchHandler, sensor, SensorManager.SENSOR_DELAY_UI);
      }
    }
  }

    @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    getViewTreeObserver().removeGlobalOnLayoutListener(this);
    // Stops and unposts the scroller so no frame runs after detach.
    if (touchHandler != null) touchHandler.stopAutoScroll();

      if (isInEditMode()) {
          return;
      }
    if (sensorManager != null) {
      sensorManager.unregisterListener(touchHandler);
    }
  }

  @Override public void onGlobalLayout() {
    // Resets the pan on every layout pass, so a layout change drops the user's offset.
    fitCenter();
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    if (aspectRatio == 0) {
      return;
    }

      int newWidth, newHeight;
      final int actualWidth = getMeasuredWidth();
      final int actualHeight = getMeasuredHeight();

      // Example: aspectRatio 16/9 (about 1.778) and a measured 1080×1080 view give a view ratio of
      // 1 and a difference of 0.778.
      final float viewAspectRatio = (float) actualWidth / actualHeight;
      final float aspectDifference = aspectRatio / viewAspectRatio - 1;

    // Within 1% the measured size is kept and no second measure is done.
    if (Math.abs(aspectDifference) <= 0.01) {
      // Ratio is *almost* the same - keep measured ratio value
      return;
    }

      // We need to adjust either the width or the height to best fit the desired ratio
      final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
      final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    if ((widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST)
        || (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY)) {
      // Max width and height are both specified
      if (aspectDifference > 0) {
        // Adjust height to be smaller
        newWidth = actualWidth;
        // In the example, both modes EXACTLY and a positive difference give 1080 × (1080 / 1.778)
        // = 1080 × 607.
        newHeight = (int) (actualWidth / aspectRatio);
      } else {
        // Adjust width to be smaller
        newWidth = (int) (actualHeight * aspectRatio);
        newHeight = actualHeight;
      }
    } else if (widthMode == MeasureSpec.EXACTLY || (widthMode == MeasureSpec.AT_MOST
        && heightMode == MeasureSpec.UNSPECIFIED)) {
      // Exact width is specified, but height is either a max or unspecified
      // Height cannot fit aspect ratio, so adjust height to within bounds
      newWidth = actualWidth;
      newHeight = (int) (actualWidth / aspectRatio);
    } else if (heightMode == MeasureSpec.EXACTLY || (heightMode == MeasureSpec.AT_MOST
        && widthMode == MeasureSpec.UNSPECIFIED)) {
      // Exact height is specified, but width is either a max or unspecified
      // Width cannot fit aspect ratio, so adjust width to within bounds
      newWidth = (int) (actualHeight * aspectRatio);
      newHeight = actualHeight;
    } else {
      // No width or height is specified - no need to retry measurement
      return;
    }

    // The second pass forces the corrected size with EXACTLY specs.
    super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
  }

  @Override public boolean onTouch(View view, MotionEvent event) {
    // Every event goes to the gesture handler, which always returns true, so this view keeps the
    // whole gesture.
    return touchHandler.handleTouchEvent(event);
  }

  //mark 手势处理类（控制拖动&&自动滚动）
  public class GestureHandler implements SensorEventListener {

    /**
     * Movement in pixels, from the last anchor, that must be passed before a move counts as a
     * drag.
     */
    public static final int DRAG_THRESHOLD = 10;

    public float lastX;
    public float lastY;
    /**
     * Pointer count of the previous event; a change re-anchors lastX and lastY.
     */
    public float pointerCount;
    public boolean dragging;

    //自动滚动帮助类
    public AutoScroller autoScroller;
      public VelocityTracker velocityTracker;

    public GestureHandler() {

    }

    //开启自动滚动
    private void startAutoScroll() {
      // Only one scroller is posted at a time; a second call while one runs does nothing.
      if (autoScroller == null) {
        autoScroller = new AutoScroller();
        postFrame(DynamicImageView.this, autoScroller);
      }
    }

    //停止自动滚动
    private void stopAutoScroll() {
      if (autoScroller != null) {
        autoScroller.stop();
        // The stopped flag covers a run already in progress; removing the callback drops a queued
        // one.
        removeCallbacks(autoScroller);
        autoScroller = null;
      }
    }

    //手动滑动处理
      public boolean handleTouchEvent(MotionEvent event) {

      // Average all pointers to find a center
      int n = event.getPointerCount();
      float x = 0f;
      float y = 0f;
      for (int i = 0; i < n; i++) {
        x += event.getX(i);
        y += event.getY(i);
      }
      // The center of all pointers is used, so adding or lifting a finger would jump the image
      // without the re-anchor below.
      x /= n;
      y /= n;

      // If pointer count changed, reset start positions
      if (n != pointerCount) {
        dragging = false;
          if (velocityTracker != null) {
              velocityTracker.clear();
          }
        lastX = x;
        lastY = y;
      }

      // Remember last pointer count
      pointerCount = n;

      // getAction is compared unmasked, so secondary pointer down and up events go to default; the
      // pointer-count check above re-anchors for them.
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(event);
             lastX = x;
          lastY = y;
          dragging = false;
          break;
        case MotionEvent.ACTION_MOVE:
          float dx = x - lastX;
          float dy = y - lastY;
          if (!dragging) {
            // Once the drag starts it stays on until UP or CANCEL, so later small moves still pan.
            dragging = Math.sqrt((dx * dx) + (dy * dy)) > DRAG_THRESHOLD;
          }
          if (dragging) {
                        if (getDrawable() != null) {
                            // Moves by the change since the last event, then keepInBounds in
                            // updateDisplay pulls the image back so it still covers the view.
                            DynamicImageView.this.userMatrix.postTranslate(dx, dy);
                            DynamicImageView.this.updateDisplay();
                        }
            lastX = x;
            lastY = y;
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(event);
                        }
          }
          break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
          // A finished drag only clears the flag; a released gesture that never dragged falls to
          // the click below.
          if (dragging) {
            dragging = false;
          } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A released gesture that never passed the threshold counts as a click.
            DynamicImageView.this.performClick();
          }
                    // Reset so the next DOWN re-anchors through the pointer-count check as well.
                    pointerCount = 0;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
          break;
        default:
          break;
      }
      return true;
    }

    /**
     * 自动滚动
     */
    public class AutoScroller implements Runnable {

      public float offsetX = 0;
      public float offsetY = 0;
      /**
       * Set by stop; run then returns without reposting, which ends the frame loop.
       */
      public boolean stopped = false;

      /**
       * Pixels moved per frame on each axis while tilted.
       */
      public float maxSpeed = 8;
      public float acceleration = 0.1f;

      /**
       * While the reading differs from offsetX or offsetY by more than this, the image moves and
       * the offset drifts 0.1 per frame toward the reading.
       */
      public float tiltThreshold = 0.5f;
      /**
       * A reading above this keeps the image moving even after the offset has caught up, unless
       * the user is dragging.
       */
      public float tiltSpeedThreshold = 2f;

      public void stop() {
        stopped = true;
      }

      @Override public void run() {
        if (stopped) {
          return;
        }

        float velocityX = 0.0f;
        float velocityY = 0.0f;

          // Gradual acceleration from sensor tilt X
          if (sensorX - offsetX > tiltThreshold) {
            // Example: sensorX 1.5 from rest moves +8 px per frame for about ten frames, until
            // offsetX reaches 1.0, then stops because 1.5 is below 2; a reading of 3 keeps moving
            // after the offset catches up.
            velocityX = maxSpeed;
            offsetX += acceleration;
          } else if (sensorX - offsetX < -tiltThreshold) {
            velocityX = -maxSpeed;
            offsetX -= acceleration;
          }

          // Gradual acceleration from sensor tilt Y
          if (sensorY - offsetY > tiltThreshold) {
            velocityY = maxSpeed;
            offsetY += acceleration;
          } else if (sensorY - offsetY < -tiltThreshold) {
            velocityY = -maxSpeed;
            offsetY -= acceleration;
          }

          // Additional velocity from sensor tilt X
          if (velocityX == 0.0f && !dragging) {
            if (sensorX > tiltSpeedThreshold) {
              velocityX = maxSpeed;
            } else if (sensorX < -tiltSpeedThreshold) {
              velocityX = -maxSpeed;
            }
          }

          // Additional velocity from sensor tilt Y
          if (velocityY == 0.0f && !dragging) {
            if (sensorY > tiltSpeedThreshold) {
              velocityY = maxSpeed;
            } else if (sensorY < -tiltSpeedThreshold) {
              velocityY = -maxSpeed;
            }
          }

          //是否需要翻转
        if(VastUtils.isLandscape(getContext())){
                // When VastUtils.isLandscape reports true, the X and Y velocities are swapped
                // before moving.
                float temp = velocityX;
                velocityX = velocityY;
                velocityY = temp;
        }

          // Move image
          DynamicImageView.this.userMatrix.postTranslate(velocityX, velocityY);
          updateDisplay();
          // Reposts itself every frame until stopped; keepInBounds limits how far the steady
          // movement can go.
          postFrame(DynamicImageView.this, this);
        }
      }

    //////////////// SENSOR ///////////////////////

      public float sensorX = 0.0f;
      public float sensorY = 0.0f;

    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override public void onSensorChanged(SensorEvent event) {
      // Accelerometer values 0 and 1, read by the scroller on the next frame.
      sensorX = event.values[0];
      sensorY = event.values[1];
    }
  }

  //////////////// HELPER ///////////////////////////

  /**
   * @return 主窗口的拉伸矩阵
   */
  public Matrix getDisplayMatrix() {
    // Base is applied first and the user offset after it, so translations are in view pixels
    // whatever the cover scale.
    displayMatrix.set(baseMatrix);
    displayMatrix.postConcat(userMatrix);
    return displayMatrix;
  }

  /**
   * @return 用户矩阵的X缩放值
   */
  public final float getScale() {
    // Reads only the X scale entry of userMatrix into the shared matrixValues array.
    userMatrix.getValues(matrixValues);
    return matrixValues[Matrix.MSCALE_X];
  }

  /**刷新*/
  private void updateDisplay() {
    // Clamping must run before the matrix is set, or a frame could show the image off the edges.
    keepInBounds();
    setImageMatrix(getDisplayMatrix());
  }

  /**
   * keeps the imahe within the bounds of the view
   */
  private void keepInBounds() {
    // Does nothing when there is no drawable.
    RectF rect = getMappedBounds(getDisplayMatrix());

    if (rect == null) {
      return;
    }

    float width = getWidth();
    float height = getHeight();

    float dx = 0;
    float dy = 0;

    // y
    if (rect.top > 0) {
      // Out on top
      dy = -rect.top;
    }
    // Checked after the top, so when the image is shorter than the view the bottom correction
    // wins; the same holds for right over left.
    if (rect.bottom < height) {
      // Out at bottom
      dy = height - rect.bottom;
    }

    // x
    if (rect.left > 0) {
      // Out to the left
      dx = -rect.left;
    }
    if (rect.right < width) {
      // Out to the right
      dx = width - rect.right;
    }

    // The correction goes into userMatrix so later drags start from the clamped position.
    userMatrix.postTranslate(dx, dy);
  }



  /**
   * 以图片的中心点作为缩放的中心
   */
  private void fitCenter() {
    super.setScaleType(ScaleType.MATRIX);
    Drawable drawable = getDrawable();
    if (drawable == null) {
      return;
    }
    float viewWidth = getWidth();
    float viewHeight = getHeight();
    float imageWidth = drawable.getIntrinsicWidth();
    float imageHeight = drawable.getIntrinsicHeight();

    float scaleX = getWidth() / imageWidth;
    float scaleY = getHeight() / imageHeight;
    // The larger factor makes the image cover the view in both directions. Example: 1080×608 view
    // and 800×800 image give 1.35 and 0.76, so 1.35 and a 1080×1080 image.
    float scale = Math.max(scaleX, scaleY);

    baseMatrix.reset();
    baseMatrix.postScale(scale, scale);
    // Centers the scaled image; in the example it is shifted by (0, (608 − 1080) / 2) = (0, −236).
    baseMatrix.postTranslate((viewWidth - (imageWidth * scale)) / 2, (viewHeight - (imageHeight * scale)) / 2);

    // Clears any pan and shows the new base at once.
    resetUserMatrix();
  }


  /**
   * @param matrix matrix
   * @return the mapped bounds of the drawable.
   */
  private RectF getMappedBounds(Matrix matrix) {
    Drawable d = getDrawable();
    if (d != null) {
      // Maps the drawable's intrinsic rectangle into view coordinates.
      displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
      matrix.mapRect(displayRect);
      return displayRect;
    }
    return null;
  }

  private void postFrame(View v, Runnable r) {
    // From API 16 the runnable waits for the next animation frame; earlier versions wait 16 ms.
    if (Build.VERSION.SDK_INT >= 16) {
      v.postOnAnimation(r);
    } else {
      v.postDelayed(r, 16); //60fps
    }
  }

  /**
   * Reset the user matrix
   */
  private void resetUserMatrix() {
    if (userMatrix == null) {
      return;
    }
    userMatrix.reset();
    setImageMatrix(getDisplayMatrix());
  }
}
