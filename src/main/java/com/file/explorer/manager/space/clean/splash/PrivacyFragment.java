/*
 * Runs the first-launch consent step, where the user must tick a checkbox and press the start
 * button before moving on to SplashFragment. onViewCreated finds the included location view, then
 * initViews builds the policy text with clickable privacy and terms ranges and wires up the
 * checkbox and button, and loadAd starts loading an interstitial. Pressing start with the box
 * unticked makes an arrow bounce. With the box ticked, handleStart records consent and the
 * start_page_visible flag and asks for storage permission on API 23 to 29 where needed.
 * finishAdAndProceed then either shows the ad, whose close leads to the splash, or replaces this
 * fragment with the splash at once.
 */
package com.file.explorer.manager.space.clean.splash;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.amber.lib.statistical.privacy.PrivacyManager;
import com.amber.lib.tools.ToolUtils;
import com.file.explorer.manager.space.clean.R;

import app.ads.base.AbstractAdBase;
import app.ads.base.AdLifecycleListener2;
import ads.manager.factory.RewardAdWrapper;
import app.prefs.PrefsProvider;
import app.prefs.PrefsStore;
import app.stats.Analytics;

import java.util.HashMap;

public class PrivacyFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, PrivacyManager.IPrivacyDialogListener {

    /**
     * Set on the first press of start with the box ticked, even when that press is then dropped as
     * a double click; read through isAgreeClicked.
     */
    public boolean agreeClicked = false;

    /**
     * Kept from onAttach so that listeners and analytics calls can use it.
     */
    public Context context;

    public CheckBox startCheckBox;
    public TextView firstStartTip;
    public Button locationButton;
    /**
     * Holds the ad passed to onAdLoaded; finishAdAndProceed clears it after handing it the
     * activity, so it is non-null only between a load and that use.
     */
    @Nullable
    public AbstractAdBase adInterstitial = null;
    public RewardAdWrapper adLoader;
    /**
     * Time of the last accepted start press in milliseconds; it starts at zero, so the first press
     * always passes the 1000 ms check.
     */
    public long lastClickTime;
    public View locationView;
    public ImageView arrowImage;
    /**
     * The animator from the most recent toggleArrowAnimation call, kept so that the next call can
     * cancel it.
     */
    private ObjectAnimator arrowAnimator;
    /**
     * Matched in onRequestPermissionsResult to tell this storage request apart from any other.
     */
    public static final int REQUEST_PERMISSION_CODE = 1001;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_privacy, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public boolean isAgreeClicked() {
        return agreeClicked;
    }

    /**
     * A clickable span that opens the privacy description dialog when isPrivacy is true and the
     * terms dialog otherwise, and draws itself underlined in colorPrimary. It casts its context to
     * Activity, so it must be built with an activity context.
     */
    public static class PolicyClickableSpan extends ClickableSpan {

        public boolean isPrivacy;
        public PrivacyManager.IPrivacyDialogListener listener;
        public Context context;

        public PolicyClickableSpan(Context context, boolean isPrivacy) {
            this.context = context;
            this.isPrivacy = isPrivacy;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (isPrivacy) {
                PrivacyManager.getInstance().showDescOfPrivacyDialog((Activity) context, null);
            } else {
                PrivacyManager.getInstance().showDescOfTermsDialog((Activity) context, null);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.colorPrimary));
            ds.setUnderlineText(true);
        }
    }

    private void initViews(View view) {
        TextView locationTv = view.findViewById(R.id.location_tv_privacy);
        locationButton = view.findViewById(R.id.location_btn_request);
        // arrowImage is looked up inside locationView, so onViewCreated must assign locationView
        // before it calls initViews.
        arrowImage = locationView.findViewById(R.id.arrow);
        startCheckBox = view.findViewById(R.id.start_checkbox1);
        firstStartTip = view.findViewById(R.id.first_start_tip);
        // The link movement method is what routes taps inside the span ranges to the spans'
        // onClick.
        locationTv.setText(buildPolicyText());
        locationTv.setMovementMethod(LinkMovementMethod.getInstance());
        startCheckBox.setOnCheckedChangeListener(this);
        locationButton.setOnClickListener(v -> onStartClick());
        locationButton.setBackgroundResource(R.drawable.bg_btn_with_radius);

    }

    /**
     * Each call builds a fresh animator that moves the arrow from 0 to 10 pixels down and back,
     * 500 ms each way, repeating without end. true shows the arrow and starts the animator, and
     * false hides the arrow and stops it.
     */
    private void toggleArrowAnimation(boolean isVisible) {
        // stop the animator started by an earlier call
        if (arrowAnimator != null) {
            arrowAnimator.cancel();
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(arrowImage, "translationY", 0f, 10f);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        arrowAnimator = animator;

        if (isVisible) {
            arrowImage.setVisibility(View.VISIBLE);
            animator.start();
        } else {
            arrowImage.setVisibility(View.INVISIBLE);
            animator.cancel();
        }
    }

    /**
     * Called when the box is ticked; it restores the button background and hides the tip that
     * onCheckedChanged shows on unticking.
     */
    private void resetButtonState() {
        locationButton.setBackgroundResource(R.drawable.bg_btn_with_radius);

        firstStartTip.setVisibility(View.INVISIBLE);
    }

    /**
     * Joins the four strings with single spaces and places each span on the first indexOf match of
     * s2 and s4, even if that match lies in an earlier piece. For example, with s1 "Read our", s2
     * "Privacy", s3 "and" and s4 "Terms", the text is "Read our Privacy and Terms ", and the spans
     * cover indices 9 to 16 and 21 to 26.
     */
    private SpannableStringBuilder buildPolicyText() {
        String s1 = getString(R.string.first_right_text1);
        String s2 = getString(R.string.about_rights_2);
        String s3 = getString(R.string.about_rights_3);
        String s4 = getString(R.string.about_rights_4);
        String testInfo = s1 + " " + s2 + " " + s3 + " " + s4 + " ";
        SpannableStringBuilder stylePrivacy = new SpannableStringBuilder(testInfo);
        int privacyIndex = testInfo.indexOf(s2);
        int termsIndex = testInfo.indexOf(s4);
        // Both spans draw in the start_service_policy color with an underline and differ only in
        // which dialog they open.
        stylePrivacy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showPrivacyDialog(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.start_service_policy));
                ds.setUnderlineText(true);
            }
        }, privacyIndex, privacyIndex + s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        stylePrivacy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showTermsDialog(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.start_service_policy));
                ds.setUnderlineText(true);
            }
        }, termsIndex, termsIndex + s4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stylePrivacy;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        locationView = view.findViewById(R.id.include_location);
        initViews(view);
        // Loading starts here, before any start press, so adInterstitial may already be set by the
        // time finishAdAndProceed checks it.
        loadAd();
        Analytics.logEvent(context, "adpv_first_open_1st");
    }

    public void showPrivacyDialog(View v) {
        PrivacyManager.getInstance().showDescOfPrivacyDialog(getActivity(), this);

    }

    public void showTermsDialog(View v) {
        PrivacyManager.getInstance().showDescOfTermsDialog(getActivity(), this);

    }

    @Override
    public void y(int grade, int newState) {
    }

    @Override
    public void Y() {
    }

    /**
     * An unticked box blocks starting; the arrow animation is started and start_click_invalid is
     * logged instead.
     */
    private void onStartClick() {
        if (isCheckBoxChecked())
            handleStart();
        else {
            toggleArrowAnimation(true);
            Analytics.logEvent(context, "start_click_invalid");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unticking shows the first-start tip. Ticking stops the arrow, hides the tip and sets the
        // button's elevation again.
        if (!isChecked) {

            firstStartTip.setVisibility(View.VISIBLE);
        } else {

            toggleArrowAnimation(false);
            resetButtonState();
            locationButton.setElevation(ToolUtils.c(context, 3));
        }

    }

    private boolean isCheckBoxChecked() {
        return startCheckBox.isChecked();
    }

    private void setButtonEnabled(boolean isEnabled) {
        locationButton.setClickable(isEnabled);
        if (isEnabled)
            locationButton.setElevation(ToolUtils.c(context, 3));
        else
            locationButton.setElevation(0);
    }

    /**
     * Only READ_EXTERNAL_STORAGE is checked, although handleStart requests write access as well; a
     * granted read permission is enough to skip the request.
     */
    private boolean hasStoragePermission() {
        return PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * Logs the request events, then builds a RewardAdWrapper for the guide-page interstitial id.
     * Its listener logs show, load and click events, keeps the loaded ad in adInterstitial and
     * moves to the splash when the ad is closed.
     */
    private void loadAd() {
        final String interstitialName = context.getString(R.string.PFM_GuidePage_1st_interstitial);
        Analytics.logEventWithParam(context, "ad_interstitial_request","ads_id", interstitialName);
        Analytics.logEvent(context, "first_open_1st_interstitial_request");
        adLoader = new RewardAdWrapper(getActivity(), context.getString(R.string.ads_appid), context.getString(R.string.PFM_GuidePage_1st_interstitial), new AdLifecycleListener2() {
            @Override
            public void onAdShow(AbstractAdBase ad) {
                // The location view is hidden 100 ms after the ad shows, posted on that view
                // itself.
                locationView.postDelayed(() -> locationView.setVisibility(View.GONE), 100);
                Analytics.logEventWithParam(context, "ad_interstitial_show", "ads_id", interstitialName);
                Analytics.logEvent(context, "first_open_1st_interstitial_show");
            }

            @Override
            public void onAdRequest(AbstractAdBase ad) {

            }

            @Override
            public void onAdLoaded(AbstractAdBase ad) {
                Analytics.logEventWithParam(context, "ad_interstitial_loaded","ads_id", interstitialName);
                Analytics.logEvent(context, "first_open_1st_interstitial_loaded");
                adInterstitial = ad;
            }

            @Override
            public void onAdClose(AbstractAdBase ad) {
                // When an ad was shown, closing it is the path that leads to the splash.
                gotoSplash();
            }

            @Override
            public void onAdClicked(AbstractAdBase ad) {
                Analytics.logEventWithParam(context, "ad_interstitial_click","ads_id",interstitialName);
                Analytics.logEvent(context, "first_open_1st_interstitial_click");
            }

            @Override
            public void onError(String message) {

            }
        });
        adLoader.getConfig().setText("first_open_1st_interstitial");
        adLoader.load();
    }

    /**
     * Builds the splash with the flags true and false and swaps it into R.id.container.
     * commitAllowingStateLoss lets the swap go through even after the activity has saved its
     * state. getActivity must still return the host here.
     */
    private void gotoSplash() {
        Fragment fragment = SplashFragment.newInstance(true, false);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container, fragment, SplashFragment.class.getSimpleName())
            .commitAllowingStateLoss();

    }

    public static PrivacyFragment newInstance() {
        Bundle args = new Bundle();
        PrivacyFragment fragment = new PrivacyFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * agreeClicked is set before the debounce check, so even a dropped press counts as agreement.
     */
    private void handleStart() {
        this.agreeClicked = true;
        // A press less than 1000 ms after the last accepted one is logged and ignored. For
        // example, a press at t=5000 is accepted and one at t=5600 is dropped; one at t=6100 is
        // accepted, because it is compared against 5000.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            Analytics.logDevEvent(context, "dev_start_double_click");
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // At privacy level 2 or above, consent is recorded only if the user has not refused data
        // collection; below that level it is recorded unconditionally.
        if (PrivacyManager.getInstance().getPrivacyLevel(getActivity()) >= 2) {
            if (!PrivacyManager.getInstance().isUserRefusedAuthorizeDataCollection(getActivity())) {
                PrivacyManager.getInstance().setUserAgreeAuthorizeDataCollection(getActivity(), true);
            }
        } else {
            PrivacyManager.getInstance().setUserAgreeAuthorizeDataCollection(getActivity(), true);
        }

        final PrefsStore store = PrefsProvider.getStore("app");
        // start_page_visible is stored as false before any permission prompt, so it is saved even
        // if the flow stops at the request.
        store.put("start_page_visible", false);
        HashMap<String, String> eventParam = new HashMap<>();
        // privacy_grant is read after the consent step above, so it can be "disagree" for a user
        // at level 2 or above who refused.
        eventParam.put("privacy_grant", PrivacyManager.getInstance().isUserAgreeAuthorizeDataCollection(context) ? "agree" : "disagree");
        Analytics.logEventWithParams(context, "start_click", eventParam);


        // Runtime storage requests apply from API 23 up to but not including API 30. Outside that
        // range, or when read permission is already granted, the flow goes straight on to
        // finishAdAndProceed; after a request, onRequestPermissionsResult calls it instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasStoragePermission()) {
                String[] perms;
                perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(perms, REQUEST_PERMISSION_CODE);
                return;
            }
        }
        finishAdAndProceed();
    }

    /**
     * Asks the wrapper to show, then hands the activity to a loaded ad that reports ready and
     * clears the field; when no such ad exists, it goes straight to the splash.
     */
    private void finishAdAndProceed() {
        if (adLoader != null) {
            adLoader.show();
        }

        if (adInterstitial != null && adInterstitial.isReady()) {
            adInterstitial.onActivityAttached(getActivity());
            adInterstitial = null;
        } else {

            gotoSplash();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // adLoader is null if onViewCreated never ran, hence the check before destroying it.
        if (adLoader != null)
            adLoader.destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // An empty result array, as happens when the request is interrupted, is logged as
            // "false"; only a granted first entry, the read permission, gives "true".
            final String isSuccess = grantResults.length < 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED ? "false" : "true";
            Analytics.logEventWithParam(context, "fileaccess_firststart", "access", isSuccess);
            // The flow continues whether or not access was granted, after recording that the first
            // storage request has been made.
            PrefsProvider.getStore("app").put("first_request_manage_storage_permission", false);
            finishAdAndProceed();
        }
    }
}
