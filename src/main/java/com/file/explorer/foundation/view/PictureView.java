/*
 * An ImageView with XML-driven extras and Glide loading shortcuts. From attributes it reads a
 * scale type, an aspect ratio, an overlay image, a rounded background with a stroke, and a second
 * border that is drawn only while selected. onMeasure uses the ratio to derive one side from the
 * other. A clickable view tints its image grey while pressed. The load methods differ by source
 * (FileModel key, plain string, URI) and by transformation: circle crop, blur, or rounded corners
 * with an optional center crop.
 */
package com.file.explorer.foundation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.arch.ui.drawables.builder.ShapeDrawableBuilder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.file.explorer.foundation.R;

import shared.files.common.foundation.model.FileModel;
import shared.files.common.foundation.transform.BlurTransformation;

public class PictureView extends AppCompatImageView {
  public static final int DEFAULT = 0;

  /**
   * NO_VALUE is the default aspect ratio. Any value at or below zero turns ratio sizing off in
   * onMeasure.
   */
  public static final int NO_VALUE = -1;

  /**
   * The SCALE_ values are the integers read from actualImageScaleType, and toScaleType maps them
   * to ImageView scale types.
   */
  public static final int SCALE_FIT_XY = 0;

  public static final int SCALE_FIT_START = 1;

  public static final int SCALE_FIT_CENTER = 2;

  public static final int SCALE_FIT_END = 3;

  public static final int SCALE_CENTER = 4;

  public static final int SCALE_CENTER_INSIDE = 5;

  public static final int SCALE_CENTER_CROP = 6;

  public static final int SCALE_MATRIX = 7;

  public static final int SCALE_FIT_END_ALT = 8;

  /**
   * 控件大小倍数
   */
  public float  aspectRatio;
  /**
   * overlayDrawable is set only below Android 6.0, where a plain View has no usable setForeground.
   * dispatchDraw paints it there, and onSizeChanged keeps its bounds.
   */
  public Drawable    overlayDrawable;
  /**
   * activatedBorderDrawable is non-null only when activatedBorderWidth is above zero.
   */
  public Drawable    activatedBorderDrawable;
  /**
   * This flag is independent of View's own selected state. setSelection writes it, and it only
   * decides whether the activated border is drawn.
   */
  public boolean selected = false;

  /**
   * MULTIPLY scales each channel by 0xCC/0xFF, roughly 0.8, and the FF alpha leaves alpha
   * unchanged. For example, a channel value of 255 becomes 204 and 100 becomes 80.
   */
  public static final int PRESSED_FILTER_COLOR = 0xFFCCCCCC;

  /**
   * One shared CircleCrop is used by the URI, string and wallpaper circle loaders.
   * loadImageFromKey and loadBlurredImageFromKey create their own.
   */
  public static final CircleCrop transitionOptions = new CircleCrop();

  public PictureView(Context context) {
    this(context, null);
  }

  public PictureView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PictureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs, defStyleAttr);
  }

  private void initAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    TypedArray a = context.getTheme()
        .obtainStyledAttributes(attrs, R.styleable.PictureView, defStyleAttr, 0);
    int roundingBorderWidth = a.getDimensionPixelOffset(R.styleable.PictureView_roundingBorderWidth, 0);
    int roundingBorderColor = a.getColor(R.styleable.PictureView_roundingBorderColor, 0);
    int activatedBorderWidth = a.getDimensionPixelOffset(R.styleable.PictureView_activatedBorderWidth, 0);
    int activatedBorderColor = a.getColor(R.styleable.PictureView_activatedBorderColor, 0);
    aspectRatio = a.getFloat(R.styleable.PictureView_viewAspectRatio, NO_VALUE);
    int roundingRadius = a.getDimensionPixelOffset(R.styleable.PictureView_roundedCornerRadius, 0);
    int backgroundImage = a.getColor(R.styleable.PictureView_backgroundImage, 0);
    Drawable overlayImage = a.getDrawable(R.styleable.PictureView_overlayImage);
    // The default of 2 is SCALE_FIT_CENTER, which is the same as ImageView's own default.
    int scaleType = a.getInt(R.styleable.PictureView_actualImageScaleType, 2);
    a.recycle();

    setScaleType(toScaleType(scaleType));
    // On M and later the framework draws the foreground and sizes it. Otherwise the overlay, or
    // null, is kept for manual drawing in dispatchDraw.
    if (overlayImage != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      setForeground(overlayImage);
    } else {
      overlayDrawable = overlayImage;
    }
    // The background is replaced only when a border, corner radius or activated border is
    // requested; otherwise any background from XML stays. backgroundImage is read as a color and
    // becomes the solid fill.
    if (roundingBorderWidth > 0 || roundingRadius > 0 || activatedBorderWidth > 0) {
      setBackground(ShapeDrawableBuilder.newBuilder()
          .radius((float) roundingRadius)
          .solidColor(backgroundImage)
          .strokeWidth(roundingBorderWidth)
          .strokeColor(roundingBorderColor)
          .build());
      if (activatedBorderWidth > 0) {
        // The activated border shares the corner radius but has no fill, so it can be drawn over
        // the image without hiding it.
        activatedBorderDrawable = ShapeDrawableBuilder.newBuilder()
            .radius((float) roundingRadius)
            .strokeWidth(activatedBorderWidth)
            .strokeColor(activatedBorderColor)
            .build();
      }
    }
  }

  private void clearPressedFilter() {
    // The filter goes on the image drawable, or on the background when there is no image. If
    // neither exists, nothing happens.
    Drawable content = getDrawable();
    if (content == null) {
      content = getBackground();
    }
    if (content != null) {
      // clearColorFilter removes any color filter on the drawable, not only the pressed tint.
      content.clearColorFilter();
    }
  }

  private void applyPressedFilter() {
    Drawable content = getDrawable();
    if (content == null) {
      content = getBackground();
    }
    if (content != null) {
      content.setColorFilter(PRESSED_FILTER_COLOR, PorterDuff.Mode.MULTIPLY);
    }
  }

  /**
   * Unknown values fall to FIT_CENTER. For example, 8 gives FIT_END, while 42 or -1 gives
   * FIT_CENTER.
   */
  public static ScaleType toScaleType(int value) {
    switch (value) {
      case SCALE_FIT_XY:
        return ScaleType.FIT_XY;
      case SCALE_FIT_START:
        return ScaleType.FIT_START;
      case SCALE_FIT_END:
      case SCALE_FIT_END_ALT:
        return ScaleType.FIT_END;
      case SCALE_CENTER:
        return ScaleType.CENTER;
      case SCALE_CENTER_INSIDE:
        return ScaleType.CENTER_INSIDE;
      case SCALE_CENTER_CROP:
        return ScaleType.CENTER_CROP;
      case SCALE_MATRIX:
        return ScaleType.MATRIX;
      case SCALE_FIT_CENTER:
      default:
        return ScaleType.FIT_CENTER;
    }
  }

  /**
   * 加载图片为圆形
   *
   * @param key 图片key
   * @param placeHolderImage 占位图
   */
  public void loadImageFromKey(String key, int placeHolderImage) {
    // Wrapping the key in a FileModel routes the request through the FileModel-to-Drawable loader
    // that CommonGlideModule registers. The placeholder is also used as the error image.
    Glide.with(this)
        .load(FileModel.ofKey(key))
        .placeholder(placeHolderImage)
        .transform(new CircleCrop())
        .error(placeHolderImage)
        .into(this);
  }

  public void loadBlurredImageFromKey(String key, int placeHolderImage) {
    Glide.with(this)
        .load(FileModel.ofBlurredKey(key))
        .transform(new CircleCrop())
        .placeholder(placeHolderImage)
        .into(this);
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);

    if (overlayDrawable != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      overlayDrawable.draw(canvas);
    }
    if (activatedBorderDrawable != null && selected) {
      activatedBorderDrawable.draw(canvas);
    }
  }

  /**
   * 加载图片 URI
   * @param iconUri 图片 URI
   * @param placeHolderImage 占位图
   */
  public void loadImageFromUri(Uri iconUri, int placeHolderImage) {
    Glide.with(this)
        .load(iconUri)
        .error(placeHolderImage)
        .placeholder(placeHolderImage)
        .into(this);
  }

  public void loadImageWithSize(String icon, int placeHolderImage) {
    Glide.with(this)
        .load(icon)
        .error(placeHolderImage)
        .placeholder(placeHolderImage)
        .into(this);
  }

  public void loadCircleImageFromUri(Uri iconUri, int placeHolderImage) {
    Glide.with(this)
        .load(iconUri)
        .placeholder(placeHolderImage)
        .transform(transitionOptions)
        .into(this);
  }

  public void loadCircleImageFromKey(String key, int placeHolderImage) {
    Glide.with(this)
        .load(key)
        .placeholder(placeHolderImage)
        .transform(transitionOptions)
        .into(this);
  }

  public void loadImageWithRatio(Uri iconUri, int ratio, int placeHolderImage) {
    // Setting a transform stops Glide from adding its own scale-type crop, so CENTER_CROP adds
    // CenterCrop first and then rounds the cropped bitmap. ratio is the corner radius in pixels;
    // for example, 16 gives 16 px corners.
    if(getScaleType() == ScaleType.CENTER_CROP) {
      Glide.with(this)
          .load(iconUri)
          .placeholder(placeHolderImage)
          .transform(new CenterCrop(), new RoundedCorners(ratio))
          .into(this);
    } else {
      Glide.with(this)
          .load(iconUri)
          .placeholder(placeHolderImage)
          .transform(new RoundedCorners(ratio))
          .into(this);
    }
  }

  public void loadImageWithRatioKey(String key, int ratio) {
    if(getScaleType() == ScaleType.CENTER_CROP) {
      Glide.with(this)
          .load(key)
          .placeholder(0)
          .transform(new CenterCrop(), new RoundedCorners(ratio))
          .into(this);
    } else {
      Glide.with(this)
          .load(key)
          .placeholder(0)
          .transform(new RoundedCorners(ratio))
          .into(this);
    }
  }

  public void loadImageWithRatioAndSize(String key, int ratio, int placeHolderImage) {
    if(getScaleType() == ScaleType.CENTER_CROP) {
      Glide.with(this)
          .load(key)
          .placeholder(placeHolderImage)
          .transform(new CenterCrop(), new RoundedCorners(ratio))
          .into(this);
    } else {
      Glide.with(this)
          .load(key)
          .placeholder(placeHolderImage)
          .transform(new RoundedCorners(ratio))
          .into(this);
    }
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // When neither side is EXACTLY, as with wrap_content or an AT_MOST limit, both specs pass
    // through unchanged and the ratio has no effect. The ratio is height divided by width.
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    // Width wins when both sides are exact. Example: width 200 px with ratio 1.5 gives height 300;
    // height 300 px gives width 200. The cast truncates, so 199 × 1.5 = 298.5 becomes 298.
    if (aspectRatio > 0) {
      if (widthMode == MeasureSpec.EXACTLY) {
        heightMeasureSpec =
            MeasureSpec.makeMeasureSpec((int) (widthSize * aspectRatio), MeasureSpec.EXACTLY);
      } else if (heightMode == MeasureSpec.EXACTLY) {
        widthMeasureSpec =
            MeasureSpec.makeMeasureSpec((int) (heightSize / aspectRatio), MeasureSpec.EXACTLY);
      }
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override public void onSizeChanged(int w, int h, int oldw, int oldh) {
    // Without these bounds the manually drawn drawables would keep empty bounds and draw nothing.
    super.onSizeChanged(w, h, oldw, oldh);
    if (overlayDrawable != null) {
      overlayDrawable.setBounds(0, 0, w, h);
    }
    if (activatedBorderDrawable != null) {
      activatedBorderDrawable.setBounds(0, 0, w, h);
    }
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    // On a clickable view, DOWN returns true even if super returned false, so the view keeps
    // getting the gesture and the UP or CANCEL that clears the tint. A non-clickable view is never
    // tinted.
    boolean result = super.onTouchEvent(event);
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        if (isClickable()) {
          applyPressedFilter();
          return true;
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        clearPressedFilter();
        break;
    }
    return result;
  }

  public void setAspectRatio(float aspectRatio) {
    this.aspectRatio = aspectRatio;
    // requestLayout is called because the ratio changes the measured size, not only how the view
    // is drawn.
    requestLayout();
  }

  public void setImageURIBlur(String currentCoverPath) {
    // The cover path is loaded as a plain string, and the blur radius given to BlurTransformation
    // is 25.
    Glide.with(this)
            .load(currentCoverPath)
            .apply(new RequestOptions().dontTransform().centerCrop())
            .apply(RequestOptions.bitmapTransform(new BlurTransformation(getContext(), 25)))
            .into(this);
  }

  public void setImageURICircle(String wallpaperPath) {
    Glide.with(this)
            .load(wallpaperPath)
            .placeholder(0)
            .transform(transitionOptions)
            .into(this);
  }

  public void setSelection(boolean selected) {
    this.selected = selected;
    // Only drawing changes here, so invalidate is enough and no new layout is needed.
    invalidate();
  }
}
