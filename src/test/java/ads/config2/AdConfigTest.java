package ads.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanbelor.ads.data.ControllerData;

import org.junit.Rule;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import ads.AdServers;
import ads.limit.AdLimitManager;
import ads.manager.factory.AdPreferences;
import app.AppTestCase;

/**
 * A placement's config comes from memory, then the saved answer, then the bundled asset, and
 * is refreshed from the config server (with the ad-control policy) at most every three hours.
 */
public class AdConfigTest extends AppTestCase {
    static final String APP = AdServers.APP;
    static final String UNIT = "PFM_StartPage_interstitial";
    @Rule
    public final AdServers servers = new AdServers();

    static class Answers implements AdConfigManager.AdConfigCallback {
        final List<Object> got = new ArrayList<>();

        @Override
        public void onConfigLoaded(@NonNull ControllerData controller) {
            got.add(controller);
        }

        @Override
        public void onConfigFailed(String message) {
            got.add(message);
        }
    }

    @Test
    public void configFromAssetThenServerThenSavedAnswer() {
        servers.config.publish(APP, "{\"controller\":[{\"app_placement_id\":\"PFM_StartPage_interstitial\","
                + "\"concurrent\":\"5\",\"timeout\":\"3000\",\"ad\":[{\"platform_id\":50002,\"placement_id\":\"ca-1\","
                + "\"placement_app_id\":\"admob-app\",\"ecpm\":\"2.5\"},{\"platform_id\":50001,\"placement_id\":\"fb-1\","
                + "\"countries\":[\"BR\"]}]}]}");
        servers.control.setPolicy(APP, "{\"click_limit\":{\"limit_status\":\"1\",\"click_limit_time\":\"60\","
                + "\"limit_count\":\"3\",\"limit_time\":\"600\",\"limit_platform\":[\"50002\"]}}");
        Context context = AdConfigManager.getInstance().context;
        Answers answers = new Answers();

        // first start: the bundled config answers at once, the server's is fetched meanwhile
        AdConfigManager.getInstance().loadConfigWithCallback(APP, UNIT, answers);
        ControllerData bundled = (ControllerData) answers.got.get(0);
        assertEquals(0, bundled.getAdList().size());
        AdConfigManager manager = AdConfigManager.getInstance();
        AdServers.waitFor(() -> !"bundled".equals(manager.controllerMap.get(UNIT).getConfigId())
                && !AdLimitManager.getInstance(context).getConfigString().isEmpty());
        assertEquals(APP, servers.config.getRequests().get(0).get("app_id"));
        assertEquals("1", servers.config.getRequests().get(0).get("with_ecpm"));

        // later requests within three hours are answered from memory without asking the server
        AdConfigManager.getInstance().loadConfigWithCallback(APP, UNIT, answers);
        ControllerData fetched = (ControllerData) answers.got.get(1);
        assertEquals(1, fetched.getAdList().size());
        assertEquals(2.5, fetched.getAdList().get(0).getEcpm(), 0);
        assertEquals(5, fetched.getLoadMethod());
        assertEquals(1, servers.config.getRequests().size());
        AdConfigManager.getInstance().loadConfigWithCallback(APP, "unknown_unit", answers);
        assertEquals("ad config is null", answers.got.get(2));

        // after a restart the saved answer serves
        AdConfigManager.instance = null;
        AdConfigManager.getInstance().loadConfigWithCallback(APP, UNIT, answers);
        assertEquals("ca-1", ((ControllerData) answers.got.get(3)).getAdList().get(0).getPlacementId());
        assertEquals(1, servers.config.getRequests().size());
        assertEquals(1, servers.control.getControlRequests().size());
    }
}
