/*
 * Shrinks the text before each measure pass so that one line of it fits the width. It measures the
 * whole text with the view's paint against the width spec size minus left and right padding, and
 * lowers the paint's size by one density unit per step until the text fits or the size is no
 * longer above the minimum. The normal TextView measure then runs.
 */
package com.sdk.imp;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import ads.common.DeviceUtils;

public class AutoResizeTextView extends TextView {

  public static final String TAG = "AutoResizeTextView";

  /**
   * Minimum size in density units; getMinTextSize multiplies it by the density, so 16 at density 2
   * gives 32 px.
   */
  public float minTextScale = 16f;

  public AutoResizeTextView(Context context) {
    this(context, null);
  }

  public AutoResizeTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * @return 最小允许的文字大小
   */
  private float getMinTextSize() {
    float minTextSize = DeviceUtils.getDensity(getContext()) * minTextScale;
    String minTextSizeLog = "getMinTextSize: minTextSize = " + minTextSize;
    return minTextSize;
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // 获取需要展示的文字
    CharSequence text = getText();
    // 获取当前设置的文字大小
    float textSize = getTextSize();
    String textSizeLog = "onMeasure: textSize = " + textSize;
    //大于最小允许的文字大小，就一直循环
    while (textSize > getMinTextSize()) {
      // 获取画笔对象，它是测量文字宽度的关键
      TextPaint textPaint = getPaint();
      // 测量文字所占用的宽度
      float textLength = textPaint.measureText(text, 0, text.length());
      String textLengthLog = "onMeasure: textLength = " + textLength;
      // 获取实际可以展示文字的宽度
      int textViewWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
      String textViewWidthLog = "onMeasure: textViewWidth = " + textViewWidth;
      // 判断文字所占用的宽度是否大于可展示文字的宽度
      if (textLength > textViewWidth) {
        // 能走到这里，说明文字过长，字体要变小，以方便可以全部展示文字
        textSize = textSize - DeviceUtils.getDensity(getContext());
        String targetTextSizeLog = "onMeasure: targetTextSize = " + textSize;
        textPaint.setTextSize(textSize);
      } else {
        String targetTextSizeLog = "onMeasure: targetTextSize = " + textSize;
        //如果measureText方法返回的长度不超过TextView的宽度，则说明合适 则跳出循环
        break;
      }
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
