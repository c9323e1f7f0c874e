package com.lanbelor.ads.interstitial.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanbelor.ads.data.FlowAdData;
import com.lanbelor.ads.data.FlowMsg;

import ad.common.AdUtils;
import ads.common2.AdSdkConstants;
import ads.common2.InterstitialActions;
import image.loader.ImageLoader;

/**
 * Full-screen house ("flow") interstitial: the ad's image and copy with a call to action and a
 * close button. It tells its FlowInterstitialAd about show, click and dismiss through local
 * broadcasts carrying the ad's identifier.
 */
public class FlowInterstitialActivity extends Activity {

    private FlowAdData adData;
    private long identifier;
    private boolean shown;

    public static void start(Context context, FlowAdData flowAdData, long identifier) {
        Intent intent = new Intent(context, FlowInterstitialActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(AdSdkConstants.FLOW_DATA_KEY, (android.os.Parcelable) flowAdData);
        intent.putExtra(AdSdkConstants.FLOW_BROADCAST_ID_KEY, identifier);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adData = getIntent().getParcelableExtra(AdSdkConstants.FLOW_DATA_KEY);
        identifier = getIntent().getLongExtra(AdSdkConstants.FLOW_BROADCAST_ID_KEY, -1L);
        if (adData == null) {
            finish();
            return;
        }
        setContentView(createContent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!shown && adData != null) {
            shown = true;
            broadcast(InterstitialActions.ACTION_SHOW);
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        broadcast(InterstitialActions.ACTION_DISMISS);
        finish();
    }

    private void onAdClick() {
        AdUtils.openLink(this, adData.getJumpLink(), adData.getReferrerCampaign());
        broadcast(InterstitialActions.ACTION_CLICK);
    }

    private void broadcast(String action) {
        Intent intent = new Intent(action);
        intent.putExtra(AdSdkConstants.FLOW_BROADCAST_ID_KEY, identifier);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private FrameLayout createContent() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        ImageView background = new ImageView(this);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(adData.getBackgroundImg())) {
            ImageLoader.INSTANCE.load(this, background, adData.getBackgroundImg());
        }

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView main = new ImageView(this);
        main.setAdjustViewBounds(true);
        content.addView(main, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        String mainImage = !TextUtils.isEmpty(adData.getMainImg()) ? adData.getMainImg() : adData.getIconImg();
        if (!TextUtils.isEmpty(mainImage)) {
            ImageLoader.INSTANCE.load(this, main, mainImage);
        }
        main.setOnClickListener(v -> onAdClick());

        FlowMsg msg = AdUtils.selectFlowMsg(adData);
        TextView title = new TextView(this);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        TextView description = new TextView(this);
        description.setTextColor(Color.WHITE);
        description.setGravity(Gravity.CENTER);
        Button action = new Button(this);
        if (msg != null) {
            title.setText(msg.getTitle());
            description.setText(msg.getDescription());
            action.setText(msg.getButton());
        }
        content.addView(title);
        content.addView(description);
        content.addView(action);
        action.setOnClickListener(v -> onAdClick());

        TextView closeView = new TextView(this);
        closeView.setText("\u2715");
        closeView.setTextColor(Color.WHITE);
        closeView.setTextSize(20);
        closeView.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
        closeView.setOnClickListener(v -> close());
        root.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return root;
    }
}
