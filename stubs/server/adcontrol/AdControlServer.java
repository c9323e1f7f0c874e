// Replacement for the maker's ad-control and ad-log server (domain slot 1), which cannot be had here.
package server.adcontrol;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import server.LoopbackServer;

/**
 * Replacement for the maker's ad-control and ad-log server (the app's domain slot 1, meta-data
 * com.amber.lib.domain.1):
 * <ul>
 * <li>{@code GET /adcontrol.php?app_id=...}: the frequency-cap policy of the app, as
 * ads.limit.AdLimitManager reads it ({@code {"status":"OK","errno":"0","policy_overwrite":"0|1",
 * "data":{"click_limit":{...},"impression_limit":{...}}}}). The server keeps the policies set with
 * {@link #setPolicy}; "policy_overwrite" is "1" for a device (ad_app_uid) that has not yet been
 * sent the current version of its app's policy. An unknown app gets status "fail", errno "1".</li>
 * <li>{@code GET|POST /adslog.php?_eventName=...&...}: an ad event of app.analytics.EventTracker.
 * Each one is recorded (name and parameters) and acknowledged with {@code {"status":"OK"}}; one
 * without a name is refused with status "fail".</li>
 * </ul>
 * In a test: {@code new AdControlServer(0)}, {@link #start()}, then point domain slot 1 at
 * {@link #getBaseUrl()}.
 */
public final class AdControlServer extends LoopbackServer {

    /**
     * One recorded ad event.
     */
    public static final class Event {
        public final String name;
        public final Map<String, String> params;

        Event(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + params;
        }
    }

    private final Map<String, JsonObject> policies = new ConcurrentHashMap<>();
    private final Map<String, Integer> versions = new ConcurrentHashMap<>();
    private final Map<String, Integer> sentVersions = new ConcurrentHashMap<>();
    private final List<Event> events = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> controlRequests = new CopyOnWriteArrayList<>();

    public AdControlServer(int port) throws IOException {
        super(port);
    }

    /**
     * Sets an app's policy: the JSON of "data", e.g. {@code {"click_limit":{"limit_status":"1",
     * "click_limit_time":"60","limit_count":"3","limit_time":"600","limit_platform":["50002"]}}}.
     */
    public void setPolicy(String appId, String dataJson) {
        policies.put(appId, JsonParser.parseString(dataJson).getAsJsonObject());
        versions.merge(appId, 1, Integer::sum);
    }

    public List<Event> getEvents() {
        return Collections.unmodifiableList(events);
    }

    /**
     * The recorded events of one name, in order.
     */
    public List<Event> getEvents(String name) {
        List<Event> found = new ArrayList<>();
        for (Event event : events) {
            if (event.name.equals(name)) {
                found.add(event);
            }
        }
        return found;
    }

    public List<Map<String, String>> getControlRequests() {
        return Collections.unmodifiableList(controlRequests);
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "/");
        Map<String, String> params = parseParams(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(parseParams(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        }
        if (path.equals("/adcontrol.php")) {
            controlRequests.add(params);
            send(exchange, 200, policy(params));
        } else if (path.equals("/adslog.php")) {
            String name = params.remove("_eventName");
            JsonObject answer = new JsonObject();
            if (name == null || name.isEmpty()) {
                answer.addProperty("status", "fail");
                send(exchange, 400, answer);
            } else {
                events.add(new Event(name, Collections.unmodifiableMap(params)));
                answer.addProperty("status", "OK");
                send(exchange, 200, answer);
            }
        } else {
            send(exchange, 404, new JsonObject());
        }
    }

    private JsonObject policy(Map<String, String> params) {
        String appId = params.get("app_id");
        JsonObject data = appId == null ? null : policies.get(appId);
        JsonObject answer = new JsonObject();
        if (data == null) {
            answer.addProperty("status", "fail");
            answer.addProperty("errno", "1");
            return answer;
        }
        int version = versions.get(appId);
        Integer sent = sentVersions.put(appId + "/" + params.getOrDefault("ad_app_uid", ""), version);
        answer.addProperty("status", "OK");
        answer.addProperty("errno", "0");
        answer.addProperty("policy_overwrite", sent == null || sent != version ? "1" : "0");
        answer.add("data", data);
        return answer;
    }

    /**
     * The parameters of a query or form; unlike {@link #parseQuery}, a bare key is kept with "".
     */
    private static Map<String, String> parseParams(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
