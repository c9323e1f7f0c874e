package ads;

import static org.junit.Assert.assertTrue;

import com.amber.lib.config.GlobalConfig;
import com.amber.lib.config.domain.AmberDomainConfig;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import ads.config2.AdConfigManager;
import ads.net.ApiClient;
import app.AppTestCase;
import server.adconfig.AdConfigServer;
import server.adcontrol.AdControlServer;
import server.avazu.AvazuServer;

/**
 * The maker's servers for a test (a rule): the ad-config, ad-control/log and Avazu stand-ins on
 * ports of this machine, with the app's domain slots 0, 1 and 2 pointed at them, and the ad
 * config client and manager made afresh from those settings, as in a new process.
 */
public class AdServers extends ExternalResource {
    public static final String APP = "filemaster_ads_app";
    public AdConfigServer config;
    public AdControlServer control;
    public AvazuServer avazu;

    @Override
    protected void before() throws Throwable {
        config = new AdConfigServer(0);
        control = new AdControlServer(0);
        avazu = new AvazuServer(0);
        config.start();
        control.start();
        avazu.start();
        GlobalConfig.getInstance().setDomainConfig(new AmberDomainConfig() {
            @Override
            public String getDomain(int slot) {
                return slot == 0 ? config.getBaseUrl() : slot == 1 ? control.getBaseUrl() : avazu.getBaseUrl();
            }
        });
        ApiClient.retrofit = null;
        AdConfigManager.instance = null;
    }

    @Override
    protected void after() {
        config.stop();
        control.stop();
        avazu.stop();
    }

    /**
     * Waits (at most 10 s) for work on other threads, running the main thread's messages
     * meanwhile.
     */
    public static void waitFor(BooleanSupplier condition) {
        AppTestCase.waitUntil(condition);
        assertTrue(condition.getAsBoolean());
    }
}
