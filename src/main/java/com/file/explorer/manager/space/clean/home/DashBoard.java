/*
 * Hosts the five-page tab screen: it injects link query values, sets up the pager with
 * DashBoardPageAdapter, gives each tab its icon and logs a page-view event whenever a page is
 * selected. It starts on page 2 and returns there whenever an intent arrives, handing any data URI
 * to the router. A back press may show an exit dialog instead of leaving, and an event bus message
 * can show a rating dialog. Ad services are released when the activity finishes.
 */
package com.file.explorer.manager.space.clean.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.annotation.Link;
import androidx.arch.router.annotation.LinkQuery;
import androidx.arch.router.service.Router;
import androidx.viewpager.widget.ViewPager;

import com.android.facebook.ads;
import com.file.explorer.foundation.base.BaseRxActivity;
import com.file.explorer.foundation.service.InterstiAdService;
import com.file.explorer.foundation.service.NativeAdService;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.widget.ViewPagerCompat;
import com.google.android.material.tabs.TabLayout;

import app.prefs.PrefsProvider;
import app.stats.Analytics;
import app.exit.ExitDialog;
import app.rating.dialog.RatingDialog;
import app.common.types.Flag;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Link("/home")
public final class DashBoard extends BaseRxActivity {

    public DashBoardPageAdapter pageAdapter;
    public ViewPagerCompat viewPager;
    public ExitDialog exitDialog;

    /**
     * Filled from the first_open query by injectQueryData in onCreateActivity, and read only in
     * trackTab.
     */
    @LinkQuery("first_open")
    public boolean firstOpen;

    @Override
    public void initComponents() {
        Analytics.logEvent(this, "main_page_pv");
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        pageAdapter = new DashBoardPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        // Keeps two pages on each side of the current one, so starting from page 2 all five pages
        // stay attached.
        viewPager.setOffscreenPageLimit(2);
        // This is set before the listener is attached, so the initial selection triggers no
        // trackTab call; the main_page_pv log at the top of this method covers it.
        viewPager.setCurrentItem(2, false);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageScrollStateChanged(int state) { }

            @Override
            public void onPageSelected(int position) {
                trackTab(position);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); ++i) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Tab i takes the icon for page i; getIconRes throws for any index outside 0 to 4.
                tab.setIcon(pageAdapter.getIconRes(i));
            }
        }
        handleIntent(getIntent());
    }

    /**
     * Maps a page index to its page-view event. An index outside 0 to 4 leaves the event empty, so
     * nothing is logged. Page 2 also logs a tab click that carries firstOpen as text.
     */
    private void trackTab(int selectedTab) {
        String event = "";
        switch (selectedTab) {
            case 0:
                event = "setting_tab_pv";
                break;
            case 1:
                event = "toolkit_tab_pv";
                break;
            case 2:
                event = "main_page_pv";
                Analytics.logEventWithParam(this, "main_page_tab_click", "first_open", String.valueOf(firstOpen));
                break;
            case 3:
                event = "connection_tab_pv";
                break;
            case 4:
                event = "search_pv";
                break;
        }
        if (!TextUtils.isEmpty(event)) {
            Analytics.logEvent(this, event);
        }
    }

    @Subscribe
    public void onDialogEvent(Flag flag) {
        // Showing a dialog on a finishing or destroyed activity fails, so the event is ignored in
        // those cases. It is also ignored when flag.initialized is false.
        if (!isFinishing() && !isDestroyed() && flag.initialized)
        new RatingDialog(this).show();
    }

    @Override
    public void finish() {
        super.finish();
        // Each ad service slice may be absent, so each one is null-checked before release.
        NativeAdService service = SliceComponent.getDefault().getSlice(NativeAdService.class);
        if (service != null) {
            service.releaseAd();
        }
        InterstiAdService interstiAdService = SliceComponent.getDefault().getSlice(InterstiAdService.class);
        if (interstiAdService != null) {
            interstiAdService.releaseAd();
        }
    }

    @Override
    public void onCreateActivity(@Nullable Bundle savedInstanceState) {
        ads.get(this);

        super.onCreateActivity(savedInstanceState);
        // Fills @LinkQuery fields such as firstOpen from the link that opened this activity.
        Router.getDefault().injectQueryData(this);
        setContentView(R.layout.activity_main);
        // Paired with the unregister in onDestroy so the subscriber does not outlive the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Serves both the launching intent and later ones from onNewIntent; each returns the pager
        // to the home page first.
        viewPager.setCurrentItem(2);
        Uri uri = intent.getData();
        if (uri != null) {
            Router.getDefault().enter(this, uri);
        }
        // An exit dialog left open from an earlier back press is closed when a new intent arrives.
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onBackPressed() {
        int dialogType = ExitDialog.getDialogType(this);
        // A dialog type of 5 shows no dialog and lets the default back handling run. Any other
        // type shows the exit dialog and records the current time in the app preferences store.
        if (dialogType != 5) {
            exitDialog = new ExitDialog(this, dialogType);
            exitDialog.show();
            PrefsProvider.getStore("app")
                    .put("last_exit_dialog_show_time", System.currentTimeMillis());
        } else {
            super.onBackPressed();
        }
    }

}
