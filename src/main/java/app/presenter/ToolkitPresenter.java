/*
 * Scans running apps on an io thread, then waits until at least DELAY_MS has passed since the scan
 * began before swapping a fragment into toolkit_container: a confirm fragment listing the apps, or
 * the plain toolkit fragment given the app count. loadScanResults, postDelayedRun and
 * cancelDelayed share the handler, pendingRunnable and startTime, so the posted result can be
 * removed and reposted with only the remaining wait. It also tints the toolbar's back arrow and
 * title and logs one analytics event per toolkit type.
 */
package app.presenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.file.explorer.manager.space.clean.R;

import app.module.core.toolkit.clean.card.cleaner.permission.PermissionChecker2;
import app.scan.BatteryAppScanner;
import app.module.core.toolkit.clean.card.model.RunningAppInfo;
import app.stats.Analytics;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ToolkitPresenter implements ToolkitContract.Presenter {

  public final static long DELAY_MS = 3 * 1000;
  public Context context;
  public ToolkitContract.View2 view;
  public Runnable pendingRunnable;
  /**
   * The no-arg Handler binds to the constructing thread's Looper, so the presenter must be created
   * on a looper thread.
   */
  public final Handler handler = new Handler();
  public long startTime = 0;
  public List<RunningAppInfo> results;
  /**
   * Once true, every later displayResults call skips the confirm check and shows the toolkit
   * fragment.
   */
  public boolean isShowResult = false;

  public ToolkitPresenter(ToolkitContract.View2 view) {
    this.view = view;
    this.context = view.getActivity2().getApplicationContext();
  }

  @Override
  public void setupToolbar() {

    Toolbar toolbar = view.getToolbar();
    toolbar.setTitle(view.getCardTitle());
    toolbar.setTitleTextColor(Color.BLACK);

    setDarkTheme(true);

    final AppCompatActivity activity = view.getActivity2();
    activity.setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(v -> {
      activity.onBackPressed();
    });

    if (activity.getSupportActionBar() != null) {
      activity.setSupportActionBar(toolbar);
      activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      activity.getSupportActionBar().setHomeButtonEnabled(true);
    }
  }

  @Override
  public void setDarkTheme(boolean isDark) {
    Drawable backArrow = view.getActivity2().getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
    if (isDark) {
      backArrow.setColorFilter(view.getActivity2().getResources().getColor(com.file.explorer.R.color.black), PorterDuff.Mode.SRC_ATOP);
    } else {
      backArrow.setColorFilter(view.getActivity2().getResources().getColor(com.file.explorer.R.color.white), PorterDuff.Mode.SRC_ATOP);
    }

    view.getToolbar().setNavigationIcon(backArrow);
    view.getToolbar().setTitleTextColor(isDark ? Color.BLACK : Color.WHITE);
  }

  @Override
  public void cancelPending() {
    // A null token removes every pending callback and message on this handler, not just
    // pendingRunnable.
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public long computeRemainingDelay(long startTime, String type) {
    long currentTime = System.currentTimeMillis();
    long diff = currentTime - startTime;
    if (diff < DELAY_MS) {
      return DELAY_MS - diff;
    }
    return 0;
  }

  @Override
  public void loadScanResults(Context context, String fromSource) {
    // Taken before subscribing, so the wait counts from the start of the scan.
    startTime = System.currentTimeMillis();
    Observable.<List<RunningAppInfo>>create(emitter -> emitter.onNext(BatteryAppScanner.scan(context.getApplicationContext())))
       .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
       .subscribe(new Observer<List<RunningAppInfo>>() {

         @Override
         public void onSubscribe(@NonNull io.reactivex.disposables.Disposable d) {

         }

         @Override
         public void onNext(@NonNull List<RunningAppInfo> result) {
           // Stored so that cancelDelayed and postDelayedRun can remove or repost this exact
           // runnable.
           pendingRunnable = () -> displayResults(fromSource, result);
           results = result;
           handler.postDelayed(pendingRunnable, computeRemainingDelay(startTime, view.getType()));
         }

         @Override
         public void onError(@NonNull Throwable e) {
           // A failed scan still shows a screen, treated as zero apps, after the same minimum
           // wait; results keeps its earlier value.
           pendingRunnable = () -> displayResults(fromSource, new ArrayList<RunningAppInfo>());
           handler.postDelayed(pendingRunnable, computeRemainingDelay(startTime, view.getType()));
         }

         @Override
         public void onComplete() {

         }
       });
  }

  @Override
  public List<RunningAppInfo> getResults() {
    return results;
  }

  @Override
  public void postDelayedRun() {
    long curTime = System.currentTimeMillis();
    long remainder = curTime - startTime;
    // Same arithmetic as computeRemainingDelay, so reposting keeps the three-second floor.
    handler.postDelayed(pendingRunnable, remainder < DELAY_MS ? DELAY_MS - remainder : 0);
  }

  @Override
  public void cancelDelayed() {
    if (handler != null && pendingRunnable != null) {
      handler.removeCallbacks(pendingRunnable);
    }
  }

  private void displayResults(String fromSource, List<RunningAppInfo> result) {
    // A runnable that fires while the activity is closing does nothing, which avoids fragment
    // transactions on it.
    if (view.getActivity2().isFinishing() || view.getActivity2().isDestroyed()) {
      return;
    }

    trackScreen(view.getType());

    if (isShowResult) {
      showToolkitFragment(result.size());
      return;
    }

    // The confirm screen needs at least one app plus either the checker's permission or a
    // fromSource equal to outapp; otherwise the toolkit fragment gets the count.
    if (result.size() > 0 && (PermissionChecker2.hasPermission(context) || !TextUtils.isEmpty(fromSource) && fromSource.equals("outapp"))) {
      view.getConfirmFragment().setApps(result);
      view.getActivity2().getSupportFragmentManager().beginTransaction().replace(R.id.toolkit_container, view.getConfirmFragment(), "confirmFragment").commitAllowingStateLoss();
      setDarkTheme(false);
      isShowResult = true;
    } else {
      showToolkitFragment(result.size());
    }
  }

  private void showToolkitFragment(int appCount) {
    // The count is passed only when the fragment already has an arguments Bundle; otherwise the
    // fragment is shown without it.
    Bundle bundle = view.getFragment().getArguments();
    if (bundle != null) {
      bundle.putInt("app_counts", appCount);
      view.getFragment().setArguments(bundle);
    }
    view.getActivity2().getSupportFragmentManager().beginTransaction()
       .replace(R.id.toolkit_container, view.getFragment(), "toolkit")
       .commitAllowingStateLoss();
  }

  /**
   * Maps CPUCOOL, BATTERY and BOOST to their event names and logs them with the view key as the
   * from parameter; other or empty types log nothing.
   */
  private void trackScreen(String toolkitType) {
    if (TextUtils.isEmpty(toolkitType)) {
      return;
    }

    String key = "";
    switch (toolkitType) {
      case "CPUCOOL":
        key = "cooler_scanresult_pv";
        break;
      case "BATTERY":
        key = "saver_scanresult_pv";
        break;
      case "BOOST":
        key = "boost_scanresult_pv";
        break;
      default:
        break;
    }
    if (!TextUtils.isEmpty(key)) {
      Analytics.logEvent(context, key, "from", view.getKey());
    }

  }
}
