/*
 * Abstract RelativeLayout base for detail pages: subclasses supply setupViews and canClose, while
 * the constructor passes only the context on and the pause, resume, click and ready hooks do
 * nothing.
 */
package com.sdk.imp;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.sdk.api.NativeAd;

/**
 * @description: 详情页
 */
public abstract class DetailPageView extends RelativeLayout implements View.OnClickListener {

  public DetailPageView(Context context, NativeAd nativeAd,String cornerPath,String closeImgPath) {
    super(context);
  }

  public abstract void setupViews();

  public abstract boolean canClose();

  public void onPause() {

  }

  public void onResume() {

  }

  @Override public void onClick(View v) {

  }
    public void onReady() {
    }
}
