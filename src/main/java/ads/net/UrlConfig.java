/*
 * Exposes ad server endpoints drawn from the global domain config, where index 0 is the config
 * domain and index 1 the log domain, plus a startup check that all three domains are present. The
 * singleton holds no state of its own, so every getter reads the global config again.
 */
package ads.net;

import android.text.TextUtils;
import android.util.Log;

import com.amber.lib.config.GlobalConfig;
import com.lanbelor.ads.AmberAdSdk;

public class UrlConfig {
    public static final UrlConfig INSTANCE = new UrlConfig();
    public static final String TAG = "UrlCfg";

    public static UrlConfig getInstance() {
        return INSTANCE;
    }

    public void checkDomains() {
        String AD_CONFIG_DOMAIN = GlobalConfig.getInstance().getDomainConfig().getDomain(0);
        String AD_LOG_DOMAIN = GlobalConfig.getInstance().getDomainConfig().getDomain(1);
        String AD_AVAZU_DOMAIN = GlobalConfig.getInstance().getDomainConfig().getDomain(2);
        // In test-ad mode each non-empty domain is printed at error level before validation runs.
        if (AmberAdSdk.getInstance().isTestAd()) {
            if (!TextUtils.isEmpty(AD_CONFIG_DOMAIN)) {
                Log.e(TAG + "#AD_CONFIG", AD_CONFIG_DOMAIN);
            }
            if (!TextUtils.isEmpty(AD_LOG_DOMAIN)) {
                Log.e(TAG + "#AD_LOG", AD_LOG_DOMAIN);
            }
            if (!TextUtils.isEmpty(AD_AVAZU_DOMAIN)) {
                Log.e(TAG + "#AD_AVAZU", AD_AVAZU_DOMAIN);
            }
        }
        // Any empty or missing domain throws, so this check should run before the getters are
        // relied on.
        if (TextUtils.isEmpty(AD_CONFIG_DOMAIN)) {
            throw new RuntimeException("Please check [com.amber.lib.protocol:protocol] version, AD_CONFIG_DOMAIN is null");
        }
        if (TextUtils.isEmpty(AD_LOG_DOMAIN)) {
            throw new RuntimeException("Please check [com.amber.lib.protocol:protocol] version, AD_LOG_DOMAIN is null");
        }
        if (TextUtils.isEmpty(AD_AVAZU_DOMAIN)) {
            throw new RuntimeException("Please check [com.amber.lib.protocol:protocol] version, AD_AVAZU_DOMAIN is null");
        }
    }

    public String getAdConfigDomain() {
        return GlobalConfig.getInstance().getDomainConfig().getDomain(0);
    }

    public String getAdControlUrl() {
        // The control and log URLs share domain 1 and differ only in the appended script path.
        return GlobalConfig.getInstance().getDomainConfig().getDomain(1) + "/adcontrol.php";
    }

    public String getAdLogUrl() {
        return GlobalConfig.getInstance().getDomainConfig().getDomain(1) + "/adslog.php";
    }
}
