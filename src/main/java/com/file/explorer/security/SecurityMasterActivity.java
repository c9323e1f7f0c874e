/*
 * Hosts the security scan, opened through the router path "/security". It reads the from and
 * to_result_type query values, passes them to a SecurityFragment placed in fragment_container, and
 * shows native and interstitial ads unless the result type is "outapp". Back presses are routed:
 * with nothing in the content slot and a scan or infected-list fragment shown, the first press
 * posts a TaggedValue on EventBus, which SecurityFragment answers with a persuade dialog, instead
 * of leaving. Later presses go to the default handling.
 */
package com.file.explorer.security;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.annotation.Link;
import androidx.arch.router.annotation.LinkQuery;
import androidx.arch.router.service.Router;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.file.explorer.foundation.base.BasicActivity;
import com.file.explorer.foundation.service.AdService;
import com.file.explorer.foundation.service.InterstiAdService;
import com.file.explorer.foundation.service.NativeAdService;

import app.common.types.TaggedValue;

import org.greenrobot.eventbus.EventBus;

@Link("/security")
public final class SecurityMasterActivity extends BasicActivity {

    /**
     * Set after the first intercepted back press; from then on back always uses the default
     * handling.
     */
    boolean exitConfirmed = false;  //Makesure enter only once

    /**
     * Filled by Router.injectQueryData in onCreateActivity, which must run before these fields are
     * read.
     */
    @LinkQuery("from")
    String fromSource;

    @LinkQuery("to_result_type")
    String resultType;

    /**
     * Each ad service is used only if it is present and reports an ad ready, labelled with its
     * placement string and the source.
     */
    private void showAds(){
        AdService nativeService = (NativeAdService) SliceComponent.getDefault().getSlice(NativeAdService.class);
        if (nativeService != null && nativeService.isAdReady()){
            nativeService.showAdWithCallback(this, getString(R.string.PFM_ResultPage_Security_native), false, fromSource);
        }

        AdService interstitalService = (InterstiAdService) SliceComponent.getDefault().getSlice(InterstiAdService.class);
        if (interstitalService != null && interstitalService.isAdReady()){
            interstitalService.showAdWithCallback(this, getString(R.string.PFM_ResultPage_Security_interstital), false, fromSource);
        }
    }

    @Override
    public void initTitleBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.security_title);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        // Without a support action bar the home-as-up setup is skipped.
        if (actionBar == null) return;

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
    }

    /* if exit while scanning, show persuade dialog */
    @Override
    public void onBackPressed() {
        if (!exitConfirmed) {
            Fragment contentFragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
            Fragment containerFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // Once the shared result screen is in the content slot, back behaves normally.
            if (contentFragment != null) {
                super.onBackPressed();
            } else {
                //add persuade dialog
                if (containerFragment instanceof SecurityFragment || containerFragment instanceof SecurityResultFragment) {
                    EventBus.getDefault().post(new TaggedValue(1, null));
                    exitConfirmed = true;
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreateActivity(@Nullable Bundle savedInstanceState) {
        // Query values are injected first so the fragment arguments below carry them.
        Router.getDefault().injectQueryData(this);
        setContentView(R.layout.activity_light_theme);
        Bundle bundle = new Bundle();
        bundle.putString("from", fromSource);
        bundle.putString("to_result_type", resultType);
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = new SecurityFragment();
        fragment.setArguments(bundle);
        manager.beginTransaction().replace(R.id.fragment_container, fragment, SecurityFragment.class.getName()).commitAllowingStateLoss();
        // The constant comes first, so a null resultType still shows ads.
        if (!"outapp".equals(resultType)){
            showAds();
        }
    }
}
