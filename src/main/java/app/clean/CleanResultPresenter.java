/*
 * Presenter for the clean result page. It builds on BasePresenter with a UsageStatsPermission
 * model and forwards the detail and home navigation to the ResultActions view. showAds looks up
 * the native and interstitial ad services in SliceComponent's default registry. It shows each one
 * that exists and reports ready, passing the view's host context, an id string from resources and
 * the caller's placement.
 */
package app.clean;

import android.content.Context;

import androidx.arch.core.module.SliceComponent;

import com.file.explorer.clean.R;
import com.file.explorer.foundation.service.AdService;
import com.file.explorer.foundation.service.InterstiAdService;
import com.file.explorer.foundation.service.NativeAdService;

import app.base.BasePresenter;

public class CleanResultPresenter extends BasePresenter implements ResultContract.ResultAdDisplay {
    public final ResultContract.ResultActions resultView;

    public CleanResultPresenter(ResultContract.ResultActions actions) {
        super(actions, new UsageStatsPermission());
        this.resultView = actions;
    }

    @Override
    public void showAds(Context context, String placement) {
        // Native and interstitial are checked independently, so a single call may show neither,
        // one or both ads, native first.
        NativeAdService nativeService = SliceComponent.getDefault().getSlice(NativeAdService.class);
        if (nativeService != null && nativeService.isAdReady()) {
            nativeService.showAdWithCallback(resultView.getHostContext(), context.getString(R.string.PFM_ResultPage_Clean_native), false, placement);
        }
        AdService adService = SliceComponent.getDefault().getSlice(InterstiAdService.class);
        if (adService != null && adService.isAdReady()) {
            adService.showAdWithCallback(resultView.getHostContext(), context.getString(R.string.PFM_ResultPage_Clean_interstitial), false, placement);
        }
    }

    @Override
    public void onOpenDetail() {
        resultView.openDetail();
    }

    @Override
    public void onBackToHome() {
        resultView.backToHome();
    }
}
