/*
 * Renders a loaded interstitial ad full screen and reports what the user does with it. `start`
 * packs the ad data and the owner's broadcast identifier into the launch intent. `onCreate` reads
 * them back, wires the views and builds the content, choosing a picture or text fragment. Show,
 * click and close events go out as local broadcasts tagged with the identifier, which is how the
 * owning `InterstitialAd` tells its own activity's events from those of other instances.
 */
package com.lanbelor.ads.avazusdk.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbelor.ads.avazusdk.R;
import com.lanbelor.ads.avazusdk.data.SimpleAdData;

import image.loader.ImageLoader;
import image.loader.TransformOptions;
import app.ad.click.AdClickHandler;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class InterstitialActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String EXTRA_DATA = "KEY_DATA";
    public static final String EXTRA_BROADCAST_IDENTIFIER = "KEY_BROADCAST_IDENTIFIER";

    public FrameLayout rootView;
    public ImageView backgroundView;
    public ImageView closeView;
    public TextView actionView;

    public SimpleAdData adData;
    public String broadcastIdentifier;

    public static void start(Context context, SimpleAdData simpleAdData,
                             String broadcastIdentifier) {
        Intent intent = new Intent(context, InterstitialActivity.class);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires `FLAG_ACTIVITY_NEW_TASK`; an Activity context starts it in the caller's task
        // instead.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_DATA, simpleAdData);
        intent.putExtra(EXTRA_BROADCAST_IDENTIFIER, broadcastIdentifier);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_interstitial);

        // `adData` is dereferenced straight away in `refreshContent`, so the launch intent must
        // carry it under `EXTRA_DATA`.
        adData = getIntent().getParcelableExtra(EXTRA_DATA);
        broadcastIdentifier = getIntent().getStringExtra(EXTRA_BROADCAST_IDENTIFIER);

        rootView = findViewById(R.id.rootView);
        backgroundView = findViewById(R.id.bgView);
        closeView = findViewById(R.id.closeView);
        actionView = findViewById(R.id.actionView);
        // The root view and the action view both count as an ad click in `onClick`; only the close
        // view finishes the activity.
        rootView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        actionView.setOnClickListener(this);

        // Dim the close button while it is pressed.
        closeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any event other than `ACTION_UP`, such as `DOWN` or `MOVE`, sets alpha to 0.3;
                // `UP` restores it to 1. Returning false lets the click listener still receive the
                // event.
                closeView.setAlpha(event.getAction() == MotionEvent.ACTION_UP ? 1f : 0.3f);
                return false;
            }
        });

        refreshContent();

        // Sent after the content is built, so the owner's `onAdShow` follows the UI being
        // populated.
        broadcastAction(InterstitialAd.ACTION_INTERSTITIAL_SHOW);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Rebuilds the views and the fragment from the `adData` field that `onCreate` set.
        refreshContent();
    }

    /**
     * The picture style uses a blue button and an image background; the text style uses a white
     * button on a flat dark background.
     */
    private void refreshContent() {
        actionView.setText(adData.getActionText());

        Fragment contentFragment;
        if (adData.hasPic()) {
            actionView.setBackgroundResource(R.drawable.bg_btn_blue_selector);
            actionView.setTextColor(ContextCompat.getColor(this, R.color.white));
            final String largePic = adData.getAdLargePic();
            // With no large picture, the small picture fills the background, loaded with
            // `clearSize` options; the pic fragment then also shows it as a small cover.
            if (TextUtils.isEmpty(largePic)) {
                ImageLoader.INSTANCE.loadWithOptions(this, backgroundView, adData.getAdSmallPic(),
                        new TransformOptions().clearSize());
            } else {
                final TransformOptions transformOptions = new TransformOptions();
                // The extension check is case-insensitive, so for example "AD.GIF" lowercases to
                // "ad.gif" and gets `markAsTransformed`.
                if (largePic.toLowerCase().endsWith(".gif")) {
                    transformOptions.markAsTransformed();
                }
                ImageLoader.INSTANCE.loadWithOptions(this, backgroundView, largePic,
                        transformOptions);
            }
            contentFragment = InterstitialPicFragment.newInstance(adData);
        } else {
            actionView.setBackgroundResource(R.drawable.bg_btn_white_selector);
            actionView.setTextColor(ContextCompat.getColor(this, R.color.black));
            backgroundView.setBackgroundColor(0xFF252C2E);
            contentFragment = InterstitialTextFragment.newInstance(adData);
        }

        // `replace` rather than `add` keeps exactly one content fragment in the container when
        // `refreshContent` runs again from `onNewIntent`.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.containerView, contentFragment)
                .commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeView) {
            finish();
        } else if (v.getId() == R.id.rootView || v.getId() == R.id.actionView) {
            // The click is handed to `AdClickHandler` with the ad's click URL first, then reported
            // to the owner as a click broadcast.
            AdClickHandler.create(this).handleAdClick(adData.getClickUrl());
            broadcastAction(InterstitialAd.ACTION_INTERSTITIAL_CLICK);
        }
    }

    private void broadcastAction(String action) {
        // The identifier extra is what `InterstitialEventReceiver.isMatchingBroadcast` compares
        // against; a broadcast with a different or missing identifier is ignored there.
        Intent intent = new Intent(action);
        intent.putExtra(InterstitialAd.BROADCAST_IDENTIFIER_KEY, broadcastIdentifier);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void finish() {
        super.finish();

        broadcastAction(InterstitialAd.ACTION_INTERSTITIAL_CLOSE);
    }
}
