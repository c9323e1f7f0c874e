// Replacement for the house-ad server of the in-house ad SDK (com.sdk.api), which cannot be had here.
package server.housead;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import server.LoopbackServer;

/**
 * Replacement for the house-ad server of the in-house ad SDK (com.sdk.api; its address is the SDK's
 * setting com.sdk.api.Const.BASE_URL, which the Admixer adapter sets at start):
 * <ul>
 * <li>{@code GET /sdk.aspx?posid=...&adn=N&mode=..&show_type=..&preload=0|1}: the ads of a
 * placement, as ad.report.AdLoader2 reads them ({@code {"ads":[record...]}}, records in the
 * columns of ad.device.AdRecordMapper). The server keeps the campaigns an operator adds per
 * placement ({@link #addAd}), answers at most adn of them (1 when absent), skipping those whose
 * daily cap of views is reached, and gives each record its impression and click tracking links
 * on this server (imp_tack, clk_tack) and the time it was served. A placement without ads gets
 * an empty list (the SDK's "no fill").</li>
 * <li>{@code GET /track?e=view|click&id=<adid>&pos=<posid>&...}: a tracking hit; it is recorded
 * with the device fields the SDK appends (bud, mod, osv, sv) and counts toward the ad's cap.</li>
 * <li>{@code GET /img/<id>_icon.png}, {@code /img/<id>_cover.png}: the images the records name, all
 * one small PNG of one solid colour.</li>
 * </ul>
 */
public final class HouseAdServer extends LoopbackServer {

    /**
     * One tracking hit.
     */
    public static final class Hit {
        public final String event;
        public final int adId;
        public final Map<String, String> params;

        Hit(String event, int adId, Map<String, String> params) {
            this.event = event;
            this.adId = adId;
            this.params = params;
        }
    }

    private final Map<String, List<JsonObject>> ads = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> dailyCaps = new ConcurrentHashMap<>();
    private final Map<Integer, AtomicInteger> views = new ConcurrentHashMap<>();
    private final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    private final List<Hit> hits = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    public HouseAdServer(int port) throws IOException {
        super(port);
    }

    /**
     * Adds a campaign to a placement: an app ad with its title, package (its store link names the
     * campaign as install referrer), price and creative (the
     * "ad" column: HTML for a banner, or a VAST document; may be empty), shown at most dailyCap
     * times a day (0: no cap). Its show type (the "style" column) follows the creative: video (3)
     * for a VAST document, banner (2) for HTML, native (1) for none. Returns the ad's id.
     */
    public int addAd(String posId, String title, String pkg, double price, String creative, int dailyCap) {
        int id = nextId.getAndIncrement();
        JsonObject ad = new JsonObject();
        ad.addProperty("adid", id);
        ad.addProperty("title", title);
        ad.addProperty("desc", title + " for your phone");
        ad.addProperty("pkg", pkg);
        ad.addProperty("curl", "market://details?id=" + pkg + "&referrer=utm_source%3Dhouse%26utm_campaign%3D" + id);
        ad.addProperty("button_txt", "Install");
        ad.addProperty("ctype", 1);
        ad.addProperty("price", price);
        ad.addProperty("ad", creative);
        ad.addProperty("style", creative.isEmpty() ? 1 : creative.contains("<VAST") ? 3 : 2);
        ad.addProperty("logo", getBaseUrl() + "/img/" + id + "_icon.png");
        ad.addProperty("bagp", getBaseUrl() + "/img/" + id + "_cover.png");
        ads.computeIfAbsent(posId, key -> new CopyOnWriteArrayList<>()).add(ad);
        dailyCaps.put(id, dailyCap);
        return id;
    }

    public List<Map<String, String>> getRequests() {
        return Collections.unmodifiableList(requests);
    }

    /**
     * The tracking hits of one event ("view" or "click"), in order.
     */
    public List<Hit> getHits(String event) {
        List<Hit> found = new ArrayList<>();
        for (Hit hit : hits) {
            if (hit.event.equals(event)) {
                found.add(hit);
            }
        }
        return found;
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "/");
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.equals("/sdk.aspx")) {
            requests.add(query);
            send(exchange, 200, serve(query));
        } else if (path.equals("/track")) {
            track(exchange, query);
        } else if (path.matches("/img/\\d+_(icon|cover)\\.png")) {
            send(exchange, 200, "image/png", image());
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
    }

    private JsonObject serve(Map<String, String> query) {
        String posId = query.getOrDefault("posid", "");
        int wanted;
        try {
            wanted = Math.max(1, Integer.parseInt(query.getOrDefault("adn", "1")));
        } catch (NumberFormatException e) {
            wanted = 1;
        }
        JsonArray answer = new JsonArray();
        for (JsonObject ad : ads.getOrDefault(posId, new ArrayList<>())) {
            int id = ad.get("adid").getAsInt();
            int cap = dailyCaps.getOrDefault(id, 0);
            if (answer.size() >= wanted || (cap > 0 && views.computeIfAbsent(id, key -> new AtomicInteger()).get() >= cap)) {
                continue;
            }
            JsonObject record = ad.deepCopy();
            record.addProperty("pos", posId);
            record.addProperty("create_time", System.currentTimeMillis());
            record.addProperty("imp_tack", trackers("view", id, posId));
            record.addProperty("clk_tack", trackers("click", id, posId));
            answer.add(record);
        }
        JsonObject body = new JsonObject();
        body.add("ads", answer);
        return body;
    }

    private String trackers(String event, int id, String posId) {
        JsonArray urls = new JsonArray();
        urls.add(getBaseUrl() + "/track?e=" + event + "&id=" + id + "&pos=" + posId);
        return urls.toString();
    }

    private void track(HttpExchange exchange, Map<String, String> query) throws IOException {
        String event = query.remove("e");
        int id;
        try {
            id = Integer.parseInt(query.remove("id"));
        } catch (NumberFormatException e) {
            id = -1;
        }
        if (event == null || !dailyCaps.containsKey(id)) {
            exchange.sendResponseHeaders(400, -1);
            return;
        }
        hits.add(new Hit(event, id, Collections.unmodifiableMap(query)));
        if (event.equals("view")) {
            views.computeIfAbsent(id, key -> new AtomicInteger()).incrementAndGet();
        }
        exchange.sendResponseHeaders(204, -1);
    }

    /** A 64x64 PNG of one solid blue. */
    private static byte[] image() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, 0x1E88E5);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
