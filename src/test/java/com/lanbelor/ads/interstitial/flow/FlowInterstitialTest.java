package com.lanbelor.ads.interstitial.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.lanbelor.ads.data.FlowAdData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ads.common2.InterstitialActions;
import app.AppTestCase;

/**
 * The house "flow" interstitial: it shows the copy in the user's language (English
 * otherwise), a click opens the campaign's link with its referrer, and show, click and dismiss are
 * told to the ad that started it.
 */
public class FlowInterstitialTest extends AppTestCase {

    static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = findButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void showsTheCopyOpensTheLinkAndTellsTheAd() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter(InterstitialActions.ACTION_SHOW);
        filter.addAction(InterstitialActions.ACTION_CLICK);
        filter.addAction(InterstitialActions.ACTION_DISMISS);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction().replace("com.amber.action.interstitial.", "")
                        + ":" + intent.getLongExtra("flow_broadcast_identifier", -1));
            }
        }, filter);
        FlowAdData data = new Gson().fromJson("{\"copywriting\":[{\"language\":\"de\",\"title\":\"Jetzt\",\"button\":\"Los\"},"
                + "{\"language\":\"en\",\"title\":\"Clean now\",\"button\":\"Get it\"}],\"referrer_campaign\":\"flow_splash\","
                + "\"jump_link\":\"https://play.google.com/store/apps/details?id=com.example.x\"}", FlowAdData.class);

        FlowInterstitialActivity.start(app, data, 42);
        FlowInterstitialActivity page = Robolectric.buildActivity(FlowInterstitialActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(List.of("show:42"), heard);
        Button action = findButton(page.getWindow().getDecorView());
        assertEquals("Get it", action.getText().toString());

        action.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.x&referrer=flow_splash_" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("show:42", "click:42", "dismiss:42"), heard);
        assertTrue(page.isFinishing());
    }
}
