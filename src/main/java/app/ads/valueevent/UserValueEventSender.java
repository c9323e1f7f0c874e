/*
 * Reports one-time user ad-value events on a dedicated background thread. A flush posts a send
 * message. Handling that message reads a JSON array of event rules from remote config. For each
 * rule whose time window since the app's first open has ended, it sums the recorded ad impression
 * values inside that window and sends the event once the sum reaches the rule's threshold. Each
 * handled message schedules another run five minutes later, and sent events are recorded and
 * skipped on later runs.
 */
package app.ads.valueevent;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.db.entity.AdImpressionInfo;
import ads.config2.RemoteConfigHelper;
import ads.uac3.value.AdValueStorage;
import ads.uac3.value.UAC3EventManager;
import ads.uac3.value.Uac3EventHelper;

import com.lanbelor.ads.AmberAdSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserValueEventSender {
    public static final String TAG = "a";

    public static final UserValueEventSender INSTANCE = new UserValueEventSender();

    public static UserValueEventSender getInstance() {
        return INSTANCE;
    }

    public static final HandlerThread handlerThread = new HandlerThread("UAC3VOEvent");

    static {
        // The thread must be started before the handler below is built, because getLooper only
        // returns the looper of a running thread and static initializers run in textual order.
        handlerThread.start();
    }

    public static final Handler handler = new Handler(handlerThread.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_SEND) {
                UserValueEventSender.getInstance().sendConfiguredEvents();
                // Rescheduling after every send keeps a five-minute polling loop running once any
                // flush has been posted.
                UserValueEventSender.getInstance().postFlush(TimeUnit.MINUTES.toMillis(5));
            }
        }
    };

    public static class SentEventStore {
        public static final String PREFIX = "facebook_vo_";

        public static boolean isSent(@NonNull String eventName) {
            return AdValueStorage.getInstance().isReported(PREFIX + eventName);
        }

        public static void markSent(@NonNull String eventName) {
            AdValueStorage.getInstance().markReported(PREFIX + eventName);
        }
    }

    /**
     * Resuming the app triggers an immediate send, which also restarts the five-minute cycle.
     */
    public void onAppResume() {
        flush();
    }

    public static final int WHAT_SEND = 0;

    public void flush() {
        postFlush(0);
    }

    /**
     * Any queued send is dropped first, so at most one is pending, and flush with a delay of 0
     * replaces a waiting five-minute run.
     */
    private void postFlush(long delayMiles) {
        if (handler.hasMessages(WHAT_SEND)) {
            handler.removeMessages(WHAT_SEND);
        }
        Message msg = handler.obtainMessage();
        msg.what = WHAT_SEND;
        handler.sendMessageDelayed(msg, delayMiles);
    }

    private synchronized void sendConfiguredEvents() {
        String config = RemoteConfigHelper.getString2("user_value_event_config_4_vo");
        log(String.format("远程配置 user_value_event_config_4_vo:%s", config));

        try {
            // A missing or malformed config makes the JSONArray constructor throw, and the outer
            // catch skips the whole run.
            JSONArray array = new JSONArray(config);
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject item = array.getJSONObject(i);
                // These optional fields keep their defaults when absent or non-numeric: a
                // threshold of 0, no value scaling and a multi-shot rate of 1.
                double valueThreshold1 = 0, valueRate1 = 1, multiShotsRate1 = 1;
                try {
                    valueThreshold1 = item.getDouble("value_threshold");
                } catch (Exception ignored) {
                }
                try {
                    multiShotsRate1 = item.getDouble("multi_shots_rate");
                } catch (Exception ignored) {
                }
                try {
                    valueRate1 = item.getDouble("value_rate");
                } catch (Exception ignored) {
                }
                // event_name and time_limit are required; a missing one stops the remaining entries
                trySendSingleEvent(item.getString("event_name"), item.getDouble("time_limit"), valueThreshold1, valueRate1, multiShotsRate1);
            }
        } catch (Exception ignored) {
        }
    }

    private void trySendSingleEvent(String eventName, double timeLimit, double valueThreshold, double valueRate, double multiShotsRate) {
        log(String.format("trySendSingleUserAdValueEvent eventName:%s,timeLimit:%.1f,valueThreshold:%.1f,valueRate:%.1f,multiShotsRate:%.1f", eventName, timeLimit, valueThreshold, valueRate, multiShotsRate));
        if (SentEventStore.isSent(eventName)) {
            log("hasEventSent");
            return;
        }
        // time_limit is in hours. A limit of 24 with the first open at time T gives a deadline of
        // T + 86,400,000 ms.
        long deadline = (long) (AmberAdSdk.getInstance().getFirstOpenTime() + timeLimit * 3600 * 1000);
        // Non-positive limits never send. Otherwise a rule is judged only after its window has
        // closed.
        if (!(timeLimit <= 0) && System.currentTimeMillis() >= deadline) {
            double sum = 0;
            // The events are copied so the loop works on a fixed snapshot.
            List<AdImpressionInfo> infos = new ArrayList<>(UAC3EventManager.getInstance().getEvents());
            for (int i = 0; i < infos.size(); i++) {
                AdImpressionInfo info = infos.get(i);
                // The loop assumes ascending timestamps: it stops at the first impression after
                // the deadline and ignores everything that follows it.
                if (info.getTimestamp() <= deadline) {
                    sum += info.getValue();
                } else {
                    break;
                }
            }
            log("sum:" + sum);

            // Zero revenue never sends, even with a threshold of 0. Example: a sum of 0.8, a
            // threshold of 0.5 and a value_rate of 2 send a value of 1.6.
            if (sum > 0 && sum >= valueThreshold) {
                double value = sum * valueRate;
                Uac3EventHelper.sendEventWithCount(eventName, value, UAC3EventManager.getInstance().buildSignedBundle(eventName, value, multiShotsRate), multiShotsRate);
                // The event is marked only after a send, so a rule whose threshold was not met is
                // checked again on later runs.
                SentEventStore.markSent(eventName);
            }
        } else {
            log("not reach deadline");
        }
    }

    private void log(@Nullable String log) {
        Uac3EventHelper.log(TAG + "=>" + log);
    }
}
