// Replacement for the maker's ad-config server (domain slot 0), which cannot be had here.
package server.adconfig;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import server.LoopbackServer;

/**
 * Replacement for the maker's ad-config server (the app's domain slot 0, meta-data
 * com.amber.lib.domain.0), which ads.net.ConfigApi asks for the placements of an app:
 * {@code GET Api/getConfigList/?app_id=...} with the device parameters of AdRequestParamBuilder.
 * <p>
 * It keeps, per app id, the placements an operator published ({@link #publish}): a "config"
 * object and a "controller" list, each controller with its "ad" entries. Each request is answered
 * from them (the app's number as app_id): only the ads targeted at the request's country (an ad's optional "countries" list,
 * matched against ad_app_cc) are sent, an ad's "ecpm" goes out as extra_data.ecpm only when the
 * client asks with_ecpm=1, each controller's conf_id names the app's publication, and ip_country
 * echoes the country. An unknown app gets status "error" with errno 1 and no data. Requests are
 * kept in order ({@link #getRequests}).
 * <p>
 * In a test: {@code new AdConfigServer(0)}, {@link #start()}, then point domain slot 0 at
 * {@link #getBaseUrl()}.
 */
public final class AdConfigServer extends LoopbackServer {

    private final Map<String, JsonObject> apps = new ConcurrentHashMap<>();
    private final Map<String, Integer> versions = new ConcurrentHashMap<>();
    private final Map<String, Integer> numbers = new ConcurrentHashMap<>();
    private final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    public AdConfigServer(int port) throws IOException {
        super(port);
    }

    /**
     * Publishes (or replaces) an app's placements: JSON {@code {"config":{...},"controller":[...]}}.
     */
    public void publish(String appId, String json) {
        JsonObject app = JsonParser.parseString(json).getAsJsonObject();
        if (!app.has("controller") || !app.get("controller").isJsonArray()) {
            throw new IllegalArgumentException("controller list missing");
        }
        apps.put(appId, app);
        versions.merge(appId, 1, Integer::sum);
        numbers.putIfAbsent(appId, 1000 + numbers.size());
    }

    /**
     * The query of each config request, in order.
     */
    public List<Map<String, String>> getRequests() {
        return Collections.unmodifiableList(requests);
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod()) || !path.matches("/+Api/getConfigList/?")) {
            send(exchange, 404, error(404, "no such api"));
            return;
        }
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        requests.add(query);
        String appId = query.get("app_id");
        JsonObject app = appId == null ? null : apps.get(appId);
        send(exchange, 200, app == null ? error(1, "unknown app_id") : answer(appId, app, query));
    }

    private JsonObject answer(String appId, JsonObject app, Map<String, String> query) {
        String country = query.getOrDefault("ad_app_cc", "").toUpperCase(Locale.US);
        boolean withEcpm = "1".equals(query.get("with_ecpm"));
        String confId = appId + "-" + versions.get(appId);
        JsonArray controllers = new JsonArray();
        for (JsonElement element : app.getAsJsonArray("controller")) {
            JsonObject controller = element.getAsJsonObject().deepCopy();
            JsonArray ads = new JsonArray();
            JsonArray published = controller.has("ad") ? controller.getAsJsonArray("ad") : new JsonArray();
            for (JsonElement adElement : published) {
                JsonObject ad = adElement.getAsJsonObject().deepCopy();
                JsonElement countries = ad.remove("countries");
                if (countries != null && !countries.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(country))) {
                    continue;
                }
                JsonElement ecpm = ad.remove("ecpm");
                if (withEcpm && ecpm != null) {
                    JsonObject extra = new JsonObject();
                    extra.addProperty("ecpm", ecpm.getAsString());
                    ad.add("extra_data", extra);
                }
                ads.add(ad);
            }
            controller.add("ad", ads);
            controller.addProperty("conf_id", confId);
            controllers.add(controller);
        }
        JsonObject data = new JsonObject();
        data.add("config", app.has("config") ? app.get("config") : new JsonObject());
        data.addProperty("app_id", numbers.get(appId));
        data.add("controller", controllers);
        data.addProperty("ip_country", country);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.addProperty("errno", 0);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject error(int errno, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "error");
        answer.addProperty("errno", errno);
        answer.addProperty("msg", message);
        return answer;
    }
}
