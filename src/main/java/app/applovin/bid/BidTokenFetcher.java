/*
 * Single-task runner named "AppLovin-BidderTokenFetcher" whose result is the bid token from the
 * AppLovin SDK's ad service, built on the global application context; the token may be null.
 */
package app.applovin.bid;

import androidx.annotation.Nullable;

import com.amber.lib.config.GlobalConfig;
import com.applovin.sdk.AppLovinSdk;

import app.task.SingleTaskRunner;

public class BidTokenFetcher extends SingleTaskRunner<String> {
    public BidTokenFetcher() {
        super("AppLovin-BidderTokenFetcher");
    }

    @Override
    @Nullable
    public String loadResult() {
        return AppLovinSdk.getInstance(GlobalConfig.getInstance().getGlobalContext()).getAdService().getBidToken();
    }
}
