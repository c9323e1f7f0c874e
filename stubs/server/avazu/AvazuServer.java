// Replacement for the Avazu ad server (domain slot 2), which cannot be had here.
package server.avazu;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import server.LoopbackServer;

/**
 * Replacement for the Avazu ad server (the app's domain slot 2, meta-data com.amber.lib.domain.2)
 * that app.sdk.ads.avazu.net.loader.BannerAdLoader asks for an ad:
 * {@code GET /banner?app_id=...&placement_id=...}, answered in the form of
 * com.lanbelor.ads.avazusdk.data.ResponseData ({@code {"status":"OK","data":{"title",
 * "description","icon","small_pic","large_pic","action_text","click_url"}}}).
 * <p>
 * It keeps the campaigns an operator adds per placement ({@link #addCampaign}) and serves them in
 * turn, one per request. Each ad's click_url is this server's tracking link
 * {@code /click?c=<campaign>&p=<placement>}, which records the click and redirects (302) to the
 * campaign's landing page. A placement without campaigns, or a request without app_id or
 * placement_id, gets status "fail" with message "no fill" or "bad request".
 */
public final class AvazuServer extends LoopbackServer {

    /**
     * One campaign: what the ad shows and where a click lands.
     */
    public static final class Campaign {
        public final String title;
        public final String description;
        public final String actionText;
        public final String landingUrl;

        public Campaign(String title, String description, String actionText, String landingUrl) {
            this.title = title;
            this.description = description;
            this.actionText = actionText;
            this.landingUrl = landingUrl;
        }
    }

    private final Map<String, List<Campaign>> campaigns = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> turns = new ConcurrentHashMap<>();
    private final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    private final List<String> clicks = new CopyOnWriteArrayList<>();

    public AvazuServer(int port) throws IOException {
        super(port);
    }

    public void addCampaign(String placementId, Campaign campaign) {
        campaigns.computeIfAbsent(placementId, key -> new CopyOnWriteArrayList<>()).add(campaign);
    }

    public List<Map<String, String>> getRequests() {
        return Collections.unmodifiableList(requests);
    }

    /**
     * The clicks tracked, as "placement/campaign title".
     */
    public List<String> getClicks() {
        return Collections.unmodifiableList(clicks);
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "/");
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.equals("/banner")) {
            requests.add(query);
            send(exchange, 200, banner(query));
        } else if (path.equals("/click")) {
            click(exchange, query);
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
    }

    private JsonObject banner(Map<String, String> query) {
        String appId = query.get("app_id");
        String placementId = query.get("placement_id");
        JsonObject answer = new JsonObject();
        if (appId == null || appId.isEmpty() || placementId == null || placementId.isEmpty()) {
            answer.addProperty("status", "fail");
            answer.addProperty("message", "bad request");
            return answer;
        }
        List<Campaign> list = campaigns.getOrDefault(placementId, new ArrayList<>());
        if (list.isEmpty()) {
            answer.addProperty("status", "fail");
            answer.addProperty("message", "no fill");
            return answer;
        }
        int index = turns.computeIfAbsent(placementId, key -> new AtomicInteger()).getAndIncrement() % list.size();
        Campaign campaign = list.get(index);
        String base = getBaseUrl();
        JsonObject data = new JsonObject();
        data.addProperty("title", campaign.title);
        data.addProperty("description", campaign.description);
        data.addProperty("icon", base + "/img/icon_" + index + ".png");
        data.addProperty("small_pic", base + "/img/small_" + index + ".png");
        data.addProperty("large_pic", base + "/img/large_" + index + ".png");
        data.addProperty("action_text", campaign.actionText);
        data.addProperty("click_url", base + "/click?c=" + index + "&p=" + encode(placementId));
        answer.addProperty("status", "OK");
        answer.addProperty("message", "");
        answer.add("data", data);
        return answer;
    }

    private void click(HttpExchange exchange, Map<String, String> query) throws IOException {
        List<Campaign> list = campaigns.getOrDefault(query.getOrDefault("p", ""), new ArrayList<>());
        int index;
        try {
            index = Integer.parseInt(query.getOrDefault("c", ""));
        } catch (NumberFormatException e) {
            index = -1;
        }
        if (index < 0 || index >= list.size()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        clicks.add(query.get("p") + "/" + list.get(index).title);
        exchange.getResponseHeaders().set("Location", list.get(index).landingUrl);
        exchange.sendResponseHeaders(302, -1);
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
