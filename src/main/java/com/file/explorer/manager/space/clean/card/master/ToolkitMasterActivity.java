/*
 * Runs one toolkit flow: a scanning animation first, then a function-specific content fragment
 * when a ScanResult2 arrives on EventBus. It also handles ads, a confirm fragment, and a persuade
 * dialog on back. onCreate must inject the query fields before setupContent reads function, from
 * and resultType. As Described, it gives BaseCardFragment its key, the result display name and the
 * interstitial decision. The transitioning and backHandled flags gate back presses.
 */
package com.file.explorer.manager.space.clean.card.master;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.app.components.proto.ActionBarContainer;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.annotation.Link;
import androidx.arch.router.annotation.LinkQuery;
import androidx.arch.router.service.Router;
import androidx.fragment.app.Fragment;

import com.file.explorer.foundation.service.AdService;
import com.file.explorer.foundation.service.InterstiAdService;
import com.file.explorer.foundation.service.NativeAdService;
import com.file.explorer.manager.space.clean.FileMasterAppContext;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.BatterySaverFragment;
import com.file.explorer.manager.space.clean.card.CpuCoolerFragment;
import com.file.explorer.manager.space.clean.card.PhoneBoostFragment;
import com.file.explorer.manager.space.clean.card.ToolkitConfimFragment;
import com.file.explorer.manager.space.clean.card.ToolkitScanningFragment;

import app.persuade.PersuadeDialog;
import app.common.types.TaggedValue;
import app.clean.manager.CleanerManager;
import app.module.core.toolkit.clean.card.cleaner.event.ScanResult2;
import app.module.core.toolkit.clean.card.cleaner.permission.PermissionChecker2;
import app.contract.Described;
import app.presenter.ToolkitContract;
import app.presenter.ToolkitPresenter;
import app.module.core.toolkit.clean.card.model.RunningAppInfo;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * MasterHost　扫描・停止扫描・用户确认・安全提示对话框　等的　管理
 * 1. 搜索
 * 2. 显示结果
 * 3. 停止扫描
 * 4. 用户确认
 * 5. 显示广告
 */
@Link("/toolkit_master")
public class ToolkitMasterActivity extends AppCompatActivity implements ActionBarContainer, Described,
        ToolkitConfimFragment.ConfirmListener, ToolkitContract.View2 {
    public static final String KEY_REAL_FUNCTION = "real_function";
    public static final String KEY_APP_COUNTS = "app_counts";
    /**
     * Set after super.finish so isChecked stops offering interstitials once the activity is
     * closing.
     */
    public boolean finished;
    /**
     * After the dialog has been shown once, every later back press goes straight to the default
     * handling.
     */
    public boolean backHandled = false;
    public Toolbar toolbar;
    public ToolkitPresenter controller;
    public Fragment contentFragment;
    public String nativeAdPlacement;
    public String interstitialAdPlacement;
    public InterstiAdService interstitialAd;
    public boolean realFunctionEnabled;
    public ToolkitConfimFragment confirmFragment;
    /**
     * True from the start of cleaning until 200 ms after the content fragment replaces the
     * scanning one; back presses are ignored meanwhile.
     */
    public boolean transitioning = false;
    @LinkQuery("title")
    public String title;

    @LinkQuery("from")//从哪个card界面跳转过去的
    public String from;

    @LinkQuery("function")
    public String function;

    @LinkQuery("to_result_type")//最后的结果界面类型
    public String resultType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {//搜索界面
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolkit);
        // Must run before setupContent, which reads the injected function, from and resultType.
        Router.getDefault().injectQueryData(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        controller = new ToolkitPresenter(this);
        // Paired with the unregister call in onDestroy; without registration, onScanCompleted
        // never receives ScanResult2.
        EventBus.getDefault().register(this);
        setupContent();
        controller.setupToolbar();
    }

    @Override
    public void onDestroy() {//注销扫描任务
        EventBus.getDefault().unregister(this);
        controller.cancelDelayed();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupContent() {//由选择某个功能
        // Runs before function is defaulted; ToolkitScanningFragment applies the same "BOOST"
        // default itself.
        showScanningFragment();//正在扫描的界面显示
        if (TextUtils.isEmpty(function)) function = "BOOST";
        // An unknown function falls through to default and gets PhoneBoostFragment with the Boost
        // ad placements.
        switch (function) {//选择跳转到不同的功能界面
            case "BATTERY"://电池优化
                contentFragment = new BatterySaverFragment();
                nativeAdPlacement = getString(R.string.PFM_ResultPage_BatterySaver_native);//不同的广告
                interstitialAdPlacement = getString(R.string.PFM_ResultPage_BatterySaver_interstitial);
                // Each branch overwrites title, replacing any injected "title" value.
                title = getString(R.string.app_card_battery_saver);
                break;
            case "CPUCOOL"://cpu降温
                contentFragment = new CpuCoolerFragment();
                nativeAdPlacement = getString(R.string.PFM_ResultPage_CpuCooler_native);
                interstitialAdPlacement = getString(R.string.PFM_ResultPage_CpuCooler_interstitial);
                title = getString(R.string.app_card_cpu_cooler);
                break;
            case "BOOST"://手机加速
            default:
                contentFragment = new PhoneBoostFragment();
                nativeAdPlacement = getString(R.string.PFM_ResultPage_Boost_native);
                interstitialAdPlacement = getString(R.string.PFM_ResultPage_Boost_interstitial);
                title = getString(R.string.app_card_phone_boost);
                break;
        }

        // Stored as real_function in the content arguments; onScanCompleted later forces it to
        // true.
        realFunctionEnabled = PermissionChecker2.hasPermission(this);//是否有权限，实现功能
        confirmFragment = ToolkitConfimFragment.newInstance(function, from);//传入的是哪个功能，来自于哪个组件的详情界面
        confirmFragment.setConfirmListener(this);//确认界面

        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("to_result_type", resultType);
        bundle.putString("title", title);
        bundle.putBoolean(KEY_REAL_FUNCTION, realFunctionEnabled);
        contentFragment.setArguments(bundle);

        controller.loadScanResults(this, resultType);
        //加载广告
        AdService nativeAd = SliceComponent.getDefault().getSlice(NativeAdService.class);
        // Each ad is shown only if it is already ready while setupContent runs; nothing retries
        // later.
        if (nativeAd != null && nativeAd.isAdReady()) {//进行加载准备
            nativeAd.showAdWithCallback(this, nativeAdPlacement, false, from);//广告组件
        }
        interstitialAd = SliceComponent.getDefault().getSlice(InterstiAdService.class);
        if (interstitialAd != null && interstitialAd.isAdReady()) {
            interstitialAd.showAdWithCallback(this, interstitialAdPlacement, false, from);
        }
    }

    private void showScanningFragment() {//首先显示搜索界面,搜索结束接收到信号用以显示内容
        Fragment scanningFragment = ToolkitScanningFragment.newInstance(function, from);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.toolkit_container, scanningFragment, "ToolkitScanningFragment")
                .commitAllowingStateLoss();
    }

    @Subscribe
    public void onScanCompleted(ScanResult2 result) {//等待提交分析结果
        // Writes real_function = true and the scanned count into the content fragment's arguments
        // before it replaces the scanning fragment. BaseCardFragment then caps that count at 30.
        Bundle bundle = contentFragment.getArguments();//准备提交内容的fragment
        if (null != bundle) {
            bundle.putBoolean(KEY_REAL_FUNCTION, true);
            bundle.putInt(KEY_APP_COUNTS, result.count);
            contentFragment.setArguments(bundle);
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.toolkit_container, contentFragment, "toolkit")
                .commitAllowingStateLoss();
        // Clears transitioning 200 ms after the swap, so back presses are handled again after
        // that.
        new Handler().postDelayed(() -> transitioning = false, 200);
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public String getKey() {
        return from;
    }

    @Override
    public String getCardTitle() {
        return title;
    }

    @Override
    public ToolkitConfimFragment getConfirmFragment() {
        return confirmFragment;
    }

    @Override
    public void onAppsConfirmed(List<RunningAppInfo> selectedInfos, String from, String toResultType) {//有权限则直接清理，否则直接跳转到功能界面
        if (PermissionChecker2.hasPermission(this)) {
            CleanerManager.getInstance().startCleaning(FileMasterAppContext.getInstance().getApplicationContext(), selectedInfos, from, toResultType);
            transitioning = true;
        } else {
            Bundle bundle = contentFragment.getArguments();
            if (null != bundle) {
                bundle.putInt(KEY_APP_COUNTS, selectedInfos.size());//选中应用的数量
                contentFragment.setArguments(bundle);//提交对应功能的界面
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.toolkit_container, contentFragment, "toolkit").commitAllowingStateLoss();
        }
        controller.setDarkTheme(true);
    }

    public List<RunningAppInfo> getSelectedApps() {
        // When the presenter is in result mode, the user's checks come from the confirm fragment;
        // otherwise the presenter's scan results are used.
        return controller.isShowResult ? confirmFragment.getCheckedApps() : controller.getResults();
    }

    @Override
    public String getType() {
        return function;
    }

    @Override
    public AppCompatActivity getActivity2() {
        return this;
    }

    @Override
    public void finish() {
        super.finish();
        finished = true;
    }

    @Override
    public Fragment getFragment() {
        return contentFragment;
    }

    @Override
    public String getDisplayName() {//返回结果界面类型
        // An empty or null resultType reads as "inapp"; BaseCardFragment turns the ad off only for
        // "outapp" with no apps.
        return TextUtils.isEmpty(resultType) ? "inapp" : resultType;
    }

    @Override
    public boolean isChecked() {//条件满足时显示插屏广告，并返回是否显示
        // When the activity is still open and the app is in the foreground, shows the interstitial
        // if the service allows it. Returns whether it was allowed, so callers trigger the ad just
        // by asking.
        if (null != interstitialAd && !finished && FileMasterAppContext.getInstance().isForeground()) {
            boolean canShow = interstitialAd.canShowInterstitial(function, interstitialAdPlacement);
            if (canShow) {//准备加载广告
                interstitialAd.showInterstitial(this, function, interstitialAdPlacement);
            }
            return canShow;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!backHandled) {
            if (transitioning) return;
            // A fragment in android.R.id.content means the result page is up, and back then takes
            // the default path; otherwise the persuade dialog is shown.
            if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
                backHandled = true;
                PersuadeDialog dialog = new PersuadeDialog(this);
                dialog.setType(function);
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.toolkit_container);
                // On the confirm screen, the dialog uses mode 1: stop refreshes the list and
                // continue finishes. Otherwise it uses mode 0: stop finishes the activity, pending
                // presenter work is cancelled and TaggedValue(1) is posted while the dialog is
                // open, and dismissing it reposts the delayed run and TaggedValue(2).
                if (fragment instanceof ToolkitConfimFragment) {
                    dialog.setMode(1);
                    dialog.setStopListener(((ToolkitConfimFragment) fragment)::refresh);
                    dialog.setContinueListener(this::finish);
                } else {
                    dialog.setMode(0);
                    dialog.setStopListener(this::finish);
                    dialog.setDismissListener(() -> {
                        controller.postDelayedRun();
                        EventBus.getDefault().post(new TaggedValue(2, null));
                    });
                    controller.cancelPending();
                    EventBus.getDefault().post(new TaggedValue(1, null));
                }
                dialog.show();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
