/*
 * Controller for flow ads that use no SDK: it reads FlowAdData from the config's userData at
 * construction, and its load step is empty.
 */
package app.ads.flow;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanbelor.ads.data.FlowAdData;

import ad.config.SplashAdConfig;
import app.ads.exception.AdException;
import app.ads.base.AbstractSdkAd;

public class FlowAdLoader extends AbstractSdkAd {
    public FlowAdData flowAdData;

    /**
     * @param context 上下文
     * @param config  广告配置
     */
    public FlowAdLoader(
            @NonNull Context context,
            @NonNull SplashAdConfig config
    ) throws AdException {
        super(context, config);
        // Throws ClassCastException if userData holds another type; a null userData leaves the
        // field null.
        flowAdData = (FlowAdData) config.userData;
    }

    @Override
    public void loadAd() {
    }

}
