/*
 * Shows a full-screen consent screen and stores the user's personalisation answer. start3 does
 * nothing when AdSdk reports that the dialog was already shown. onResume marks the dialog as shown
 * and flags the user as an EU user. The answer set by the agree or reject button is written in
 * onDestroy, so leaving without pressing either stores false, the field's default.
 */
package com.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sdk.api.AdSdk;
import com.sdk.api.R;

import ads.common.Logger2;
import ads.core.util.ContextCheck;
import ads.core.util.IntentUtils;


public class GdprDialogActivity extends Activity {

  public TextView agreeButton;
  public TextView rejectButton;
  public boolean personalizationChoice;

  public static Intent createIntent(Context context) {
    ContextCheck.check(context);
    return IntentUtils.createIntent(context, GdprDialogActivity.class, null);
  }

  /**
   * Returns early, with only a log line, once the shown flag is set. A launch failure, for example
   * an activity missing from the manifest, is caught and logged instead of thrown.
   */
  public static void start3(Context context) {
    ContextCheck.check(context);
    if (AdSdk.isGdprDialogShowed(context, false)) {
      Logger2.d("GdprDialogActivity start()",
              "GdprDialogActivity Page already displayed.");
      return;
    }
    Intent intent = createIntent(context);
    try {
      IntentUtils.startActivity(context, intent);
    } catch (Exception e) {
      Logger2.d("GdprDialogActivity start()",
              "GdprDialogActivity not found - did you declare it in AndroidManifest.xml?");
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Android requires requestWindowFeature to run before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_gdpr_dialog);
    agreeButton = findViewById(R.id.tv_agree);
    agreeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        personalizationChoice = true;
        finish();
      }
    });
    rejectButton = findViewById(R.id.tv_reject);
    rejectButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        personalizationChoice = false;
        finish();
      }
    });
  }

  /**
   * Writes the answer whenever the activity is destroyed, including after a back press, when the
   * value is still false.
   */
  @Override
  public void onDestroy() {
    AdSdk.setPersonalizationEnabled(GdprDialogActivity.this, personalizationChoice);
    super.onDestroy();
  }

  /**
   * The shown flag is set on every resume. Once the screen has been visible, start3 will not open
   * it again, even if the user left without choosing.
   */
  @Override
  public void onResume() {
    super.onResume();
    AdSdk.setGdprDialogShowed(GdprDialogActivity.this, true);
    AdSdk.setIsEUUser(GdprDialogActivity.this, true);
  }
}
