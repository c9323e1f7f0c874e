/*
 * Tracks the playback of one VAST ad and sends its tracking URLs and internal report events.
 * Players feed in state through onViewed, onPlaybackChanged, trackEvent, trackSimpleEvent and
 * trackProgress. Each path fills macros in the model's URLs, sends them through sendUrls or
 * AdRequestHelper, and reports the event through reportEvent when trackingEnabled allows it. Many
 * public boolean flags record which one-shot events have already fired. They are shared by every
 * entry point and only reset() clears any state, and even then only the playhead, playing and
 * ended. Listener callbacks are always posted to the UI thread.
 */
package ads.banner;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import ads.sdk.banner.click.ClickHandler;
import ad.report.AdEventReporter;
import ad.device.AdInfo;
import ads.common.AdRequestHelper;
import ads.common.DeviceHelper;
import ads.common.Logger2;
import ads.common.ThreadUtils;

import com.sdk.api.AdSdk;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VastTracker {

  /**
   * The order values are the numeric event codes that reportEvent sends. Codes 18 and 19 are not
   * used.
   */
  public enum VastEvent {
    // trackingName

    CREATE_VIEW(0), // creativeView
    SHOW(1), // N/A
    PLAY_COMPLETE(2), // complete
    PUSH_BACK(3),
    PAUSE(4), // pause
    FIRSTQUARTILE(5), // firstQuartile
    MIDPOINT(6), // midpoint
    THIRDQUARTILE(7), // thirdQuartile
    MUTE(8), // mute
    UNMUTE(9), // unmute
    ERROR(10), // Error
    RESUME(11), // resume
    FULL_SCREEN(12), // fullscreen
    EXIT_FULL_SCREEN(13), // exitFullscreen
    IMPRESSION(14), // Impression
    START(15), // start
    CLOSE(16), // close
    CLICK_TRACKING(17), // ClickTracking
    COMPANION_CREATE_VIEW(20),
    COMPANION_CLICK_TRACKING(21), // CompanionClickTracking
    PROGRESS(22), // progress
    SKIP(23), // skip

    ;

    public final int order;

    VastEvent(int order) {
      this.order = order;
    }

    public static int getOrder(VastEvent event) {
      return event.order;
    }

    /**
     * The match is case-sensitive, so "Start" returns null while "start" returns START. SHOW,
     * PUSH_BACK and COMPANION_CREATE_VIEW have no tracking name and can never be returned. Null,
     * empty or unknown names return null.
     */
    public static VastEvent fromTrackingName(String name) {
      if (TextUtils.isEmpty(name)) {
        return null;
      }

      if ("creativeView".equals(name)) {
        return CREATE_VIEW;
      } else if ("start".equals(name)) {
        return START;
      } else if ("firstQuartile".equals(name)) {
        return FIRSTQUARTILE;
      } else if ("midpoint".equals(name)) {
        return MIDPOINT;
      } else if ("thirdQuartile".equals(name)) {
        return THIRDQUARTILE;
      } else if ("complete".equals(name)) {
        return PLAY_COMPLETE;
      } else if ("close".equals(name)) {
        return CLOSE;
      } else if ("pause".equals(name)) {
        return PAUSE;
      } else if ("resume".equals(name)) {
        return RESUME;
      } else if ("mute".equals(name)) {
        return MUTE;
      } else if ("unmute".equals(name)) {
        return UNMUTE;
      } else if ("fullscreen".equals(name)) {
        return FULL_SCREEN;
      } else if ("exitFullscreen".equals(name)) {
        return EXIT_FULL_SCREEN;
      } else if ("ClickTracking".equals(name)) {
        return CLICK_TRACKING;
      } else if ("Error".equals(name)) {
        return ERROR;
      } else if ("Impression".equals(name)) {
        return IMPRESSION;
      } else if ("CompanionClickTracking".equals(name)) {
        return COMPANION_CLICK_TRACKING;
      } else if ("progress".equals(name)) {
        return PROGRESS;
      } else if ("skip".equals(name)) {
        return SKIP;
      } else {
        return null;
      }
    }
  }

  /**
   * These *Fired flags make trackEventInternal send their events at most once, until the matching
   * pause/resume flag is toggled back.
   */
  public boolean createViewFired;
  public boolean muteFired;
  public boolean unmuteFired;
  public boolean skipFired;
  public VastModel vastModel;
  public int playheadPosition;
  public boolean playing;
  public boolean ended;
  private VideoStateListener listener;
  public String clickUrl;
  public VastModel.VastMediaFile trackingEvents;
  public boolean playCompleteFired;
  public boolean impressionSent;
  /**
   * This is kept apart from createViewFired, so trackSimpleEvent and trackEventInternal can each
   * send CREATE_VIEW once.
   */
  public boolean createViewSent;
  public boolean fullScreenFired;
  public boolean exitFullScreenFired;
  public boolean firstQuartileFired;
  public boolean midpointFired;
  public boolean thirdQuartileFired;
  public String lockPackage;
  public boolean clickTrackingFired;
  public boolean dismissed;
  public AdInfo adModel;
  public String adId = "";
  public boolean interactive = true;
  public boolean ready;
  public int skipOffset;
  public boolean showFired;
  public boolean visible = true;
  public boolean skipEnabled = false;
  public boolean companionShown = false;
  public boolean trackingEnabled = true;  //为false时屏蔽上报
  public boolean pauseFired;
  public boolean resumeFired;
  /**
   * Set on the first onViewed callback and never cleared in this class, so onVideoStart is
   * delivered at most once per tracker.
   */
  private boolean busy = false;

  public VastTracker(VastModel vastModel) {
    this.vastModel = vastModel;
    // The field is assigned before the null check, but the exception still stops construction on a
    // null model.
    if (vastModel == null) {
      throw new IllegalStateException("the vast model is null, please check");
    }

    adModel = vastModel.getAdInfo();
    if (adModel != null) {
      adId = adModel.getPosid();
      int vastModelType = adModel.getAppShowType();
      // The ad's show type decides whether report events are muted. Tracking URLs are still sent
      // either way.
      trackingEnabled = !VastUtils.isReportDisabled(VastUtils.parseShowType(vastModelType));
    }
  }

  public void setClickUrl(String clickUrl) {
    this.clickUrl = clickUrl;
  }

  public void setSkipOffset(int skipOffset) {
    this.skipOffset = skipOffset;
  }

  public void setListener(VideoStateListener listener) {
    this.listener = listener;
  }

  /**
   * 播放状态变化
   */
  public void onPlaybackChanged(boolean hasStarted, int position, boolean isPlaying) {
    // Once playing is true, every later call is ignored until reset() clears it. The first call
    // with hasStarted and isPlaying both true tracks PLAY_COMPLETE, using position as both the
    // duration and the play time. Through trackEventInternal this also fills in any unsent
    // quartiles.
    if (playing) {
      return;
    }
    playing = hasStarted;
    if (hasStarted) {
      if (!playCompleteFired) {
        if (isPlaying) {
          trackEvent(VastEvent.PLAY_COMPLETE, position, position);
          ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (listener != null) {
                listener.onVideoComplete();
              }
            }
          });
          playCompleteFired = true;
        }
      }
    }
  }

  /**
   * Runs only once per tracker, guarded by showFired. Impression-type events are sent only when
   * playTime is 0. The "view" and SHOW reports are sent whenever tracking is enabled.
   */
  public void onViewed(int duration, int playTime) {
    if (showFired) {
      return;
    }
    if (playTime == 0) {
      if (!createViewFired) {
        trackEvent(VastEvent.CREATE_VIEW, duration, playTime);
      }

      if (!impressionSent) {
        impressionSent = true;
        // START and IMPRESSION share the impressionSent guard, because trackEventInternal does not
        // deduplicate either of them.
        trackEvent(VastEvent.START, duration, 0L);
        trackEvent(VastEvent.IMPRESSION, duration, 0L);
      }
    }
    if (trackingEnabled) {
      Map<String, String> customParams = new HashMap<>();
      if (null != lockPackage && !lockPackage.isEmpty()) {
        customParams.put("lockpkg", lockPackage);
      }
      AdEventReporter.reportEventWithParams("view", adModel, adId, "", customParams.isEmpty() ? null : customParams);
      reportEvent(VastEvent.SHOW, false, duration, playTime);
    }
    // This flag is set even when tracking is disabled, so a later FIRSTQUARTILE will not call
    // onViewed again.
    showFired = true;

    ThreadUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!busy) {
          busy = true;
          if (listener != null) {
            listener.onVideoStart();
          }
        }
      }
    });

  }

  /**
   * Sends the model-level tracking URLs for one event after filling their macros. If lockPackage
   * is empty, {LOCKPKG} stays in the URL as literal text.
   */
  private void fireTrackers(VastEvent vastEvent, int duration, long playTime) {
    if (null != vastModel) {
      List<String> trackerList = vastModel.getTrackingUrls().get(vastEvent);
      if (trackerList != null && trackerList.size() > 0) {
        List<String> vastTrackerList = new ArrayList<>();
        for (String url : trackerList) {
          url = url.replace("{DURATION}", String.valueOf(duration));
          if (playTime > duration) {
            Logger2.warn("ADSDK", "vast:playtime is big than video duration");
          }
          // The playhead is clamped to the duration. With duration 30 and playTime 45,
          // {CONTENTPLAYHEAD} becomes 30 and a warning is logged.
          long playhead = playTime > duration ? duration : playTime;
          url = url.replace("{CONTENTPLAYHEAD}", String.valueOf(playhead));
          url = url.replace("{CACHEBUSTING}", VastUtils.getCacheBuster());
          url = url.replace("{TIMESTAMP}", String.valueOf(System.currentTimeMillis() / 1000));
          if (null != lockPackage && !lockPackage.isEmpty()) {
            url = url.replace("{LOCKPKG}", lockPackage);
          }
          vastTrackerList.add(url);
        }
        sendUrls(vastTrackerList);
      }
    }
  }

  /**
   * The same extras string is appended to every URL. If reading or encoding the package name
   * throws, "bud=" stays with no value and the rest is still built.
   */
  public static void sendUrls(List<String> vastTrackerList) {
    if (vastTrackerList != null && !vastTrackerList.isEmpty()) {
      StringBuffer sb = new StringBuffer();
      try {
        sb.append("bud=");
        String appPkgName = DeviceHelper.getAppPackageName(AdSdk.getContext());
        sb.append(URLEncoder.encode(appPkgName, "UTF-8"));
      } catch (Exception  e) {
      }
      sb.append("&mod=")
          .append(Uri.encode(DeviceHelper.getDeviceModel("ro.product.model", "unknow")))
          .append("&osv=")
          .append(Build.VERSION.SDK_INT)
          .append("&sv=")
          .append("1.0.20");
      String extras = sb.toString();
      for (String url : vastTrackerList) {
        url = AdEventReporter.appendQuery(url, extras);
        AdRequestHelper.sendRequest(url);
      }
    }
  }

  //重置进度跟踪的已上报标记
  private void resetProgressTrackers() {
    if (null != vastModel) {
      List<VastModel.ProgressEvent> progressEventList = vastModel.getProgressEvents().get(VastEvent.PROGRESS);
      if (progressEventList != null) {
        for (int i = 0; i < progressEventList.size(); i++) {
          VastModel.ProgressEvent progressEvent = progressEventList.get(i);
          progressEvent.setTracked(false);
        }
      }
    }
  }

  /**
   * This path does not check trackingEnabled or any fired flag, so each call sends again. Blank
   * URLs are dropped. Every literal ERRORCODE in a URL is replaced, so code 402 turns ERRORCODE
   * into 402, and any characters around it stay as written.
   */
  public static void sendErrorTrackers(VastModel vastModel, int errorCode) {
    if (vastModel != null) {
      List<String> trackerList = vastModel.getTrackingUrls().get(VastEvent.ERROR);
      List<String> errorTrackerList;
      if (trackerList != null && trackerList.size() > 0) {
        errorTrackerList = new ArrayList<>();
        for (int i = 0; i < trackerList.size(); i++) {
          String trackUrl = trackerList.get(i);
          if (!TextUtils.isEmpty(trackUrl)) {
            trackUrl = trackUrl.replaceAll("ERRORCODE", String.valueOf(errorCode));
            errorTrackerList.add(trackUrl);
          }
        }

        sendUrls(errorTrackerList);
      }
    }
  }

  /**
   * The click listener is notified on the UI thread. A listener that is null at run time is
   * skipped.
   */
  private void onCompanionClick() {
    ThreadUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onVideoClick();
        }
      }
    });
  }

  public void setReady(boolean ready) {
    this.ready = ready;
  }

  public void setInteractive(boolean interactive) {
    this.interactive = interactive;
  }

  public void setSkipEnabled(boolean skipEnabled) {
    this.skipEnabled = skipEnabled;
  }

  public void setDismissed(boolean dismissed) {
    this.dismissed = dismissed;
  }

  public void setLockPackage(String lockPackage) {
    this.lockPackage = lockPackage;
  }

  public void setCompanionShown(boolean show) {
    this.companionShown = show;
  }

  /**
   * A square creative (height equal to width) counts as not portrait, and so does a missing ad
   * info.
   */
  public boolean isPortrait() {
    return adModel != null && (adModel.getHeight() > adModel.getWidth());
  }

  public boolean isPlaying() {
    return playing && !ended;
  }

  public boolean isReady() {
    return ready;
  }

  public boolean isInteractive() {
    return interactive;
  }

  public boolean isSkipEnabled() {
    return skipEnabled;
  }

  public boolean isEnded() {
    return ended;
  }

  public boolean isVisible() {
    return visible;
  }

  public boolean isDismissed() {
    return dismissed;
  }

  public boolean isCompanionShown() {
    return companionShown;
  }

  public void setEnded(boolean ended) {
    this.ended = ended;
  }

  public void setPlayheadPosition(int position) {
    this.playheadPosition = position;
  }

  public void setTrackingEvents(VastModel.VastMediaFile file) {
    this.trackingEvents = file;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public String getClickUrl() {
    return clickUrl;
  }

  public int getSkipOffset() {
    return skipOffset;
  }

  public int getPlayheadPosition() {
    return playheadPosition;
  }

  public VastModel.VastMediaFile getTrackingEvents() {
    return trackingEvents;
  }

  public VastModel getVastModel() {
    return vastModel;
  }

  /**
   * The click is handled only when both the context and the model's ad info are non-null.
   * Otherwise nothing happens.
   */
  public void onClick(Context context) {
    AdInfo adInfo = vastModel.getAdInfo();
    if (adInfo != null && context != null) {
      ClickHandler.handleClick(context, adInfo.getPosid(), adInfo, "", null, "vast_click");
    }
  }

  /**
   * The one-shot flags are left untouched, so events that already fired stay suppressed after a
   * reset.
   */
  public void reset(boolean preSkipProgress) {
    setPlayheadPosition(0);
    playing = false;
    ended = false;
  }

  /**
   * Companion-side path. Media-file URLs are sent as they are, with no macro filling. Only
   * CREATE_VIEW is deduplicated here.
   */
  public void trackSimpleEvent(VastEvent vastEvent) {
    if (vastEvent == VastEvent.CREATE_VIEW) {
      if (createViewSent) {
        return;
      }
    }
    if (trackingEvents != null) {
      List<String> trackingEventList = trackingEvents.getTrackingEvents().get(vastEvent);
      if (trackingEventList != null && trackingEventList.size() > 0) {
        sendUrls(trackingEventList);
      }
    }
    // A click also sends the model-level click trackers with duration and play time 0, so
    // {CONTENTPLAYHEAD} becomes 0.
    if (vastEvent == VastEvent.CLICK_TRACKING) {
      fireTrackers(vastEvent, 0, 0);
      clickTrackingFired = true;
    }
    if (vastEvent == VastEvent.COMPANION_CLICK_TRACKING) {
      onCompanionClick();
    }
    if (vastEvent == VastEvent.CREATE_VIEW) {
      createViewSent = true;
    }
    // The current playhead is passed as both the duration and the play time. Because isCompanion
    // is true, a CREATE_VIEW from here reports code 20.
    if (trackingEnabled) {
      int playTime = playheadPosition;
      reportEvent(vastEvent, true, playTime, playTime);
    }
  }

  /**
   * autoFire is always true on this path, so a CLICK_TRACKING sent from here also notifies the
   * click listener.
   */
  public void trackEvent(VastEvent vastEvent, int duration, long playtime) {
    trackEventInternal(vastEvent, duration, playtime, true);
  }

  /**
   * START, IMPRESSION, CLOSE, ERROR, PROGRESS and SKIP-free events outside the guards below are
   * sent on every call. Only the guarded events are suppressed once their flag is set.
   */
  public void trackEventInternal(VastEvent vastEvent, int duration, long playtime, boolean autoFire) {
    if (vastEvent == VastEvent.CREATE_VIEW) {
      if (createViewFired) {
        return;
      }
    }
    if (vastEvent == VastEvent.SKIP) {
      if (skipFired) {
        return;
      }
    }
    if (vastEvent == VastEvent.MUTE) {
      if (muteFired) {
        return;
      }
    }
    if (vastEvent == VastEvent.UNMUTE) {
      if (unmuteFired) {
        return;
      }
    }
    if (vastEvent == VastEvent.FULL_SCREEN) {
      if (fullScreenFired) {
        return;
      }
    }
    if (vastEvent == VastEvent.EXIT_FULL_SCREEN) {
      if (exitFullScreenFired) {
        return;
      }
    }
    if (vastEvent == VastEvent.RESUME) {
      if (resumeFired) {
        return;
      }
    }
    if (vastEvent == VastEvent.PAUSE) {
      if (pauseFired) {
        return;
      }
    }
    // Before the first quartile is sent, the view is recorded through onViewed with play time 0.
    // That sends creativeView, start and impression if they have not gone out yet.
    if (vastEvent == VastEvent.FIRSTQUARTILE) {
      if (!showFired) {
        onViewed(duration, 0);
      }
      if (firstQuartileFired) {
        return;
      }
    }

    // Missing earlier quartiles are sent first, with play times derived from the duration. For
    // duration 40, MIDPOINT first sends FIRSTQUARTILE at 10.
    if (vastEvent == VastEvent.MIDPOINT) {
      if (!firstQuartileFired) {
        trackEventInternal(VastEvent.FIRSTQUARTILE, duration, (int) (duration * 0.25f), autoFire);
      }

      if (midpointFired) {
        return;
      }
    }

    if (vastEvent == VastEvent.THIRDQUARTILE) {
      if (!midpointFired) {
        trackEventInternal(VastEvent.MIDPOINT, duration, (int) (duration * 0.5f), autoFire);
      }

      if (thirdQuartileFired) {
        return;
      }
    }

    // PLAY_COMPLETE back-fills through recursion. For duration 40, it sends FIRSTQUARTILE at 10,
    // then MIDPOINT at 20, then THIRDQUARTILE at 30, then complete. playCompleteFired is checked
    // here, but only onPlaybackChanged sets it.
    if (vastEvent == VastEvent.PLAY_COMPLETE) {
      if (!thirdQuartileFired) {
        trackEventInternal(VastEvent.THIRDQUARTILE, duration, (int) (duration * 0.75f), autoFire);
      }

      if (playCompleteFired) {
        return;
      }
    }

    // This runs only after every guard above has passed, and the matching flag is set only after
    // the URLs are handed off.
    fireTrackers(vastEvent, duration, playtime);

    if (vastEvent == VastEvent.SKIP) {
      skipFired = true;
    }
    if (vastEvent == VastEvent.MUTE) {
      muteFired = true;
    }
    if (vastEvent == VastEvent.UNMUTE) {
      unmuteFired = true;
    }
    if (vastEvent == VastEvent.FULL_SCREEN) {
      fullScreenFired = true;
    }
    if (vastEvent == VastEvent.EXIT_FULL_SCREEN) {
      exitFullScreenFired = true;
    }
    if (vastEvent == VastEvent.CREATE_VIEW) {
      createViewFired = true;
    }
    if (vastEvent == VastEvent.MIDPOINT) {
      midpointFired = true;
    }
    if (vastEvent == VastEvent.FIRSTQUARTILE) {
      firstQuartileFired = true;
    }
    if (vastEvent == VastEvent.THIRDQUARTILE) {
      thirdQuartileFired = true;
    }

    // PAUSE and RESUME clear each other's flag. So pause, resume, pause each fire, while two
    // pauses in a row fire only once.
    if (vastEvent == VastEvent.RESUME) {
      resumeFired = true;
      pauseFired = false;
    }
    if (vastEvent == VastEvent.PAUSE) {
      pauseFired = true;
      resumeFired = false;
    }

    if (vastEvent == VastEvent.CLICK_TRACKING && autoFire) {
      onCompanionClick();
    }
    if (trackingEnabled) {
      reportEvent(vastEvent, false, duration, playtime);
    }
  }

  /**
   * Progress URLs go straight to AdRequestHelper, so they do not get the sendUrls extras. Each one
   * fires once, until its tracked flag is cleared by resetProgressTrackers.
   */
  public void trackProgress(int duration, long playtime) {
    if (null != vastModel) {
      List<VastModel.ProgressEvent> progressEventList = vastModel.getProgressEvents().get(VastEvent.PROGRESS);
      if (progressEventList != null) {
        for (int i = 0; i < progressEventList.size(); i++) {
          VastModel.ProgressEvent progressEvent = progressEventList.get(i);
          long offset = VastUtils.getProgressOffset((long) duration, progressEvent.getOffset());

          // An offset that resolves outside 0..duration is skipped. With duration 30 and an offset
          // that resolves to 10, a play time of 12 fires the URL and marks it tracked.
          if (offset >= 0 && offset <= duration && playtime >= offset && !progressEvent.isTracked()) {
            String url = progressEvent.getUrl();
            url = url.replace("{DURATION}", String.valueOf(duration));
            if (playtime > duration) {
              Logger2.warn("ADSDK", "vast:playtime is big than video duration");
            }
            long playhead = playtime > duration ? duration : playtime;
            url = url.replace("{CONTENTPLAYHEAD}", String.valueOf(playhead));
            url = url.replace("{CACHEBUSTING}", VastUtils.getCacheBuster());
            url = url.replace("{TIMESTAMP}", String.valueOf(System.currentTimeMillis() / 1000));
            if (null != lockPackage && !lockPackage.isEmpty()) {
              url = url.replace("{LOCKPKG}", lockPackage);
            }
            AdRequestHelper.sendRequest(url);
            progressEvent.setTracked(true);
          }
        }
      }
    }
  }

  /**
   * A negative duration skips the report altogether.
   */
  public void reportEvent(VastEvent vastEvent, boolean isCompanion, int duration, long playtime) {
    if (duration >= 0) {
      Map<String, String> customParams = new HashMap<>();
      customParams.put("duration", String.valueOf(duration));
      customParams.put("playtime", String.valueOf(playtime));
      if (!TextUtils.isEmpty(lockPackage)) {
        customParams.put("lockpkg", lockPackage);
      }
      boolean isClick = vastEvent == VastEvent.CLICK_TRACKING;
      // A click always reports event "0" under the name "vast_click". CREATE_VIEW reports 20 for a
      // companion or 0 otherwise. Every other event reports its order, for example MIDPOINT gives
      // "6".
      String event = !isClick ? (vastEvent == VastEvent.CREATE_VIEW ? (isCompanion ? String.valueOf(VastEvent.getOrder(VastEvent.COMPANION_CREATE_VIEW)) : String.valueOf(VastEvent.getOrder(VastEvent.CREATE_VIEW))) : String.valueOf(VastEvent.getOrder(vastEvent))) : "0";
      customParams.put("event", event);
      AdEventReporter.reportEventWithParams(isClick ? "vast_click" : "vast_play", vastModel.getAdInfo(), adId, null, customParams);
    }
  }
}
