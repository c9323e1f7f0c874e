/*
 * Flow ad shown in a web view that is created during construction. Page navigations passed to
 * shouldOverrideUrlLoading open the link externally with the referrer campaign and count as
 * clicks. releaseResources destroys the web view and clears the field before notifying listeners.
 */
package app.ads.flow2;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.webkit.WebView;

import com.lanbelor.ads.data.FlowAdData;
import com.lanbelor.ads.view.AdWebView;

import ad.common.AdUtils;
import ads.controller.AdController;
import app.ads.webview.AdWebViewClient;

import org.jetbrains.annotations.NotNull;

public final class FlowWebAd extends FlowAdBase {
    public final Context context;

    public FlowWebAd(@NotNull Context context, @NotNull AdController ownerController,
			 @NotNull FlowAdData flowAdData) {
        super(context, ownerController, flowAdData);
        this.context = context;
        onPrepare();
    }

    public AdWebView webView;

    @Override
    public void releaseResources() {
        if (webView != null) {
            webView.destroy();
            // Clearing the field makes a second release skip destroy.
            webView = null;
        }
        notifyListeners();
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void onPrepare() {
        // MutableContextWrapper lets the web view's base context be swapped later; it starts on
        // the application context.
        webView = new AdWebView(new MutableContextWrapper(getAppContext()));
        AdWebView adWebView = webView;
        adWebView.setWebViewClient(new AdWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(@NotNull WebView view,
							@NotNull String url) {
                AdUtils.openLink(getAppContext(), url,
                        flowAdData.getReferrerCampaign());
                FlowWebAd.this.interactionListener.onAdClicked(FlowWebAd.this);
                // Returning true stops the WebView from loading the URL itself.
                return true;
            }
        });
    }
}
