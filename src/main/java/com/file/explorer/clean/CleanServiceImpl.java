/*
 * CleanService registered by CleanModule. It keeps the application context and starts
 * CleanLauncher with a callback that ignores both success and error. It reports its key class
 * through CleanTaskKeys and lazily creates one CleanTask chosen by the API level.
 */
package com.file.explorer.clean;

import android.content.Context;
import android.os.Build;

import com.file.explorer.foundation.service.CleanService;

import app.clean.CacheCleaner;
import app.clean.PackageCacheCleaner;
import app.core.cleaner.CleanTask;
import app.main.core.common.service.CleanTaskKeys;
import app.sdk.junk.init.CleanLauncher;
import app.sdk.junk.init.LaunchCallback;
import app.sdk.junk.init.LaunchResult;

public final class CleanServiceImpl implements CleanService {
  public Context appContext;
  public CleanTask cleaner;

  public CleanServiceImpl(Context context) {
    // Keeping the application context means the service does not hold on to the Activity it may
    // have been given.
    appContext = context.getApplicationContext();
  }

  public static CleanTask createCleaner() {
    // Below API 26 a PackageCacheCleaner is used, and from 26 on a CacheCleaner. Each call returns
    // a new instance.
    if (Build.VERSION.SDK_INT < 26) {
      return new PackageCacheCleaner();
    }
    return new CacheCleaner();
  }

  @Override public void startClean() {
    CleanLauncher.launch(appContext, new LaunchCallback() {
      @Override public void onSuccess(LaunchResult result) {
      }

      @Override public void onError(String msg) {

      }

    });
  }

  @Override public Class<?> getKeyClass() {
    return CleanTaskKeys.keyOf(this);
  }

  @Override public final CleanTask getCleanTask() {
    // Created on the first request and reused for every later one.
    if (cleaner == null) {
      cleaner = createCleaner();
    }
    return cleaner;
  }
}
