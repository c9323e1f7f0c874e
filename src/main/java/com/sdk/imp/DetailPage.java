/*
 * Detail page that passes its ad and image paths to DetailPageView, cannot be closed, builds no
 * views and uses the parent's onReady.
 */
package com.sdk.imp;

import android.content.Context;

import com.sdk.api.NativeAd;

public class DetailPage extends DetailPageView {

  public DetailPage(Context context, NativeAd nativeAd,String cornerPath,String closeImg) {
    super(context, nativeAd,cornerPath,closeImg);
  }

  @Override public boolean canClose() {
    return false;
  }

  @Override public void onReady() {
    super.onReady();
  }

  @Override public void setupViews() {

  }
}
