// Replacement for the cloud-scan server of the virus scan, which cannot be had here.
package server.cloudscan;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import server.LoopbackServer;

/**
 * Replacement for the cloud-scan server that app.scan.client.ScanClient talks to (the real one is an
 * outside service). It does the server's work from each request: every submitted package or file
 * is classified by the rule set this server keeps (MD5 rules, package-name rules, signer SHA-1
 * rules; by default the MD5 of the EICAR anti-virus test file, which by convention every scanner
 * reports), unknown sideloaded apps and APK files are sent to a deep scan, and deep scans weigh the
 * submitted feature vector (the order of com.lorlebex.sdk.ngsescan.ApkParser.FEATURES). Uploaded
 * samples and uninstall reports are kept in memory.
 * <p>
 * The protocol is the one ScanApiClient documents (JSON answers with msgid msg_200 or msg_NNN).
 * <p>
 * Start it in a test with {@code CloudScanServer server = new CloudScanServer(0); server.start();}
 * and point the client's host_url setting at {@link #getBaseUrl()}; or run it alone with
 * {@code java server.cloudscan.CloudScanServer [port] [rules file]} (Gson on the class path).
 * Rule file lines: {@code md5|package|signer <key> <risk level> <name>}, '#' starts a comment.
 */
public final class CloudScanServer extends LoopbackServer {

    public static final String API_VERSION = "4";

    private final RuleSet rules;
    private final Set<String> samples = ConcurrentHashMap.newKeySet();
    private final List<String> uninstalled = new CopyOnWriteArrayList<>();

    public CloudScanServer(int port) throws IOException {
        this(port, RuleSet.defaults());
    }

    public CloudScanServer(int port, RuleSet rules) throws IOException {
        super(port);
        this.rules = rules;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        RuleSet rules = RuleSet.defaults();
        if (args.length > 1) {
            rules.load(Paths.get(args[1]));
        }
        CloudScanServer server = new CloudScanServer(port, rules);
        server.start();
        System.out.println("cloud-scan server at " + server.getBaseUrl());
    }

    /**
     * The value for the client's host_url setting, ending with '/'.
     */
    @Override
    public String getBaseUrl() {
        return super.getBaseUrl() + "/";
    }

    public RuleSet getRules() {
        return rules;
    }

    /**
     * The package names reported as uninstalled, in order.
     */
    public List<String> getUninstalled() {
        return Collections.unmodifiableList(uninstalled);
    }

    public boolean hasSample(String md5) {
        return samples.contains(md5.toUpperCase(Locale.US));
    }

    // ---------------------------------------------------------------- dispatch

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            // v{N}/ prefixes are accepted for any N
            String route = path.replaceFirst("^/v\\d+/", "/");
            if ("GET".equals(method) && route.equals("/status")) {
                send(exchange, 200, ok());
            } else if ("GET".equals(method) && route.startsWith("/sdk/info/")) {
                JsonObject answer = ok();
                answer.addProperty("api_version", API_VERSION);
                answer.addProperty("extra_info_field", "");
                answer.addProperty("sdk_info_expire", String.valueOf(System.currentTimeMillis() + 24L * 3600 * 1000));
                send(exchange, 200, answer);
            } else if ("POST".equals(method) && route.equals("/virus/scan")) {
                send(exchange, 200, scan(readJson(exchange)));
            } else if ("POST".equals(method) && route.equals("/virus/deepscan")) {
                send(exchange, 200, deepScan(readJson(exchange)));
            } else if ("POST".equals(method) && route.equals("/legit")) {
                send(exchange, 200, legit(readBody(exchange)));
            } else if ("GET".equals(method) && route.startsWith("/missing/")) {
                JsonObject answer = ok();
                answer.addProperty("missing", !hasSample(route.substring("/missing/".length())));
                send(exchange, 200, answer);
            } else if ("POST".equals(method) && route.equals("/upload")) {
                upload(exchange);
            } else if ("POST".equals(method) && route.equals("/uninstall")) {
                JsonObject request = readJson(exchange);
                for (JsonElement element : array(request, "packages")) {
                    uninstalled.add(string(element.getAsJsonObject(), "package_name"));
                }
                send(exchange, 200, ok());
            } else {
                send(exchange, 404, message("msg_404"));
            }
        } catch (BadRequest | RuntimeException e) {
            send(exchange, 412, message("msg_412"));
        }
    }

    // ---------------------------------------------------------------- work

    private JsonObject scan(JsonObject request) throws BadRequest {
        if (!request.has("packages") || !request.get("packages").isJsonArray()) {
            throw new BadRequest();
        }
        JsonArray results = new JsonArray();
        for (JsonElement element : request.getAsJsonArray("packages")) {
            results.add(classify(element.getAsJsonObject()));
        }
        JsonObject answer = ok();
        answer.add("results", results);
        return answer;
    }

    /**
     * A rule match decides; otherwise an app not installed from a store, or an APK file (it has
     * signers), is sent to a deep scan, and anything else is safe.
     */
    private JsonObject classify(JsonObject entry) {
        String md5 = string(entry, "md5").toUpperCase(Locale.US);
        String packageName = string(entry, "package_name");
        Rule rule = rules.match(md5, packageName, strings(array(entry, "sha1")));
        JsonObject verdict = new JsonObject();
        verdict.addProperty("md5", md5);
        verdict.addProperty("package_name", packageName);
        verdict.addProperty("status", 0);
        if (rule != null) {
            verdict.addProperty("virus_type", rule.riskLevel);
            verdict.addProperty("virus_name", rule.name);
            verdict.addProperty("scan_type", 0);
            verdict.add("descriptions", descriptions(rule.riskLevel, rule.name));
            return verdict;
        }
        boolean isFile = entry.has("is_file") && entry.get("is_file").getAsBoolean();
        boolean deep = isFile ? array(entry, "certificates").size() > 0 : string(entry, "installer").isEmpty();
        verdict.addProperty("virus_type", 0);
        verdict.addProperty("virus_name", "");
        verdict.addProperty("scan_type", deep ? 1 : 0);
        if (deep) {
            // the deep scan may still flag it; ask for the sample meanwhile
            verdict.addProperty("status", hasSample(md5) ? 0 : 1);
        } else {
            verdict.add("descriptions", descriptions(0, ""));
        }
        return verdict;
    }

    private JsonObject deepScan(JsonObject request) throws BadRequest {
        if (!request.has("vector") || !request.has("md5")) {
            throw new BadRequest();
        }
        int score = 0;
        String vector = string(request, "vector").trim();
        if (!vector.isEmpty()) {
            for (String pair : vector.split("\\s+")) {
                int colon = pair.indexOf(':');
                if (colon <= 0) {
                    throw new BadRequest();
                }
                int index = Integer.parseInt(pair.substring(0, colon));
                float value = Float.parseFloat(pair.substring(colon + 1));
                score += Math.round(rules.weight(index) * value);
            }
        }
        int riskLevel;
        String name;
        if (score >= RuleSet.DANGEROUS_SCORE) {
            riskLevel = 8;
            name = "Heuristic.Dangerous.Permissions";
        } else if (score >= RuleSet.RISKY_SCORE) {
            riskLevel = 6;
            name = "Heuristic.Risky.Permissions";
        } else {
            riskLevel = 0;
            name = "";
        }
        JsonObject result = new JsonObject();
        result.addProperty("md5", string(request, "md5").toUpperCase(Locale.US));
        result.addProperty("package_name", string(request, "package_name"));
        result.addProperty("virus_type", riskLevel);
        result.addProperty("virus_name", name);
        result.addProperty("scan_type", 0);
        result.addProperty("status", 0);
        result.add("descriptions", descriptions(riskLevel, name));
        JsonObject answer = ok();
        answer.add("result", result);
        return answer;
    }

    private JsonObject legit(String form) throws BadRequest {
        String data = null;
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8).equals("data")) {
                data = URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            }
        }
        if (data == null) {
            throw new BadRequest();
        }
        JsonArray results = new JsonArray();
        for (JsonElement element : JsonParser.parseString(data).getAsJsonArray()) {
            JsonObject entry = element.getAsJsonObject();
            String md5 = string(entry, "md5").toUpperCase(Locale.US);
            String packageName = string(entry, "package_name");
            Rule rule = rules.match(md5, packageName, strings(array(entry, "sha1")));
            JsonObject result = new JsonObject();
            result.addProperty("package_name", packageName);
            result.addProperty("md5", md5);
            result.addProperty("legit", rule == null || rule.riskLevel < 6);
            results.add(result);
        }
        JsonObject answer = ok();
        answer.add("results", results);
        return answer;
    }

    /**
     * multipart/form-data with the md5 field and the file; stored when the file's MD5 is the one
     * given.
     */
    private void upload(HttpExchange exchange) throws IOException, BadRequest {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || !contentType.contains("boundary=")) {
            throw new BadRequest();
        }
        byte[] body = readAll(exchange.getRequestBody());
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        String md5 = null;
        byte[] file = null;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headerStart = start + boundary.length + 2;
            int next = indexOf(body, boundary, headerStart);
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.ISO_8859_1);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            if (headers.contains("name=\"md5\"")) {
                md5 = new String(content, StandardCharsets.UTF_8).trim().toUpperCase(Locale.US);
            } else if (headers.contains("name=\"file\"")) {
                file = content;
            }
            start = next;
        }
        if (md5 == null || file == null || !md5.equals(md5Of(file))) {
            throw new BadRequest();
        }
        samples.add(md5);
        send(exchange, 201, message("msg_201"));
    }

    // ---------------------------------------------------------------- rules

    /**
     * One rule: what it marks and how risky (8 and above dangerous, 6 and 7 risky).
     */
    public static final class Rule {
        public final int riskLevel;
        public final String name;

        public Rule(int riskLevel, String name) {
            this.riskLevel = riskLevel;
            this.name = name;
        }
    }

    /**
     * The server's rules, checked in this order: MD5, package name, signer SHA-1. Deep scans sum
     * the weights of the features present.
     */
    public static final class RuleSet {
        static final int DANGEROUS_SCORE = 10;
        static final int RISKY_SCORE = 6;
        /**
         * Weights by feature index (see ApkParser.FEATURES: SMS send/receive/read, calls, contacts,
         * call log, microphone, camera, location, boot, overlay, device admin, accessibility,
         * package installs, phone state, internet, settings, usage stats).
         */
        private static final int[] FEATURE_WEIGHTS = {3, 2, 2, 1, 1, 1, 1, 0, 1, 1, 2, 3, 2, 2, 1, 0, 1, 1};

        private final Map<String, Rule> md5Rules = new ConcurrentHashMap<>();
        private final Map<String, Rule> packageRules = new ConcurrentHashMap<>();
        private final Map<String, Rule> signerRules = new ConcurrentHashMap<>();

        /**
         * The default rules: the EICAR test file (the standard 68-byte one).
         */
        public static RuleSet defaults() {
            RuleSet rules = new RuleSet();
            rules.addMd5("44D88612FEA8A8F36DE82E1278ABB02F", 8, "EICAR-Test-File (not a virus)");
            return rules;
        }

        public RuleSet addMd5(String md5, int riskLevel, String name) {
            md5Rules.put(md5.toUpperCase(Locale.US), new Rule(riskLevel, name));
            return this;
        }

        public RuleSet addPackage(String packageName, int riskLevel, String name) {
            packageRules.put(packageName, new Rule(riskLevel, name));
            return this;
        }

        public RuleSet addSigner(String sha1, int riskLevel, String name) {
            signerRules.put(sha1.toUpperCase(Locale.US), new Rule(riskLevel, name));
            return this;
        }

        public void load(Path file) throws IOException {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String text = line.replaceFirst("#.*", "").trim();
                if (text.isEmpty()) {
                    continue;
                }
                String[] parts = text.split("\\s+", 4);
                if (parts.length < 4) {
                    throw new IOException("bad rule: " + line);
                }
                int riskLevel = Integer.parseInt(parts[2]);
                switch (parts[0]) {
                    case "md5":
                        addMd5(parts[1], riskLevel, parts[3]);
                        break;
                    case "package":
                        addPackage(parts[1], riskLevel, parts[3]);
                        break;
                    case "signer":
                        addSigner(parts[1], riskLevel, parts[3]);
                        break;
                    default:
                        throw new IOException("bad rule: " + line);
                }
            }
        }

        Rule match(String md5, String packageName, List<String> signers) {
            Rule rule = md5Rules.get(md5);
            if (rule == null && packageName != null) {
                rule = packageRules.get(packageName);
            }
            if (rule == null) {
                for (String signer : signers) {
                    rule = signerRules.get(signer.toUpperCase(Locale.US));
                    if (rule != null) {
                        break;
                    }
                }
            }
            return rule;
        }

        int weight(int featureIndex) {
            return featureIndex >= 0 && featureIndex < FEATURE_WEIGHTS.length ? FEATURE_WEIGHTS[featureIndex] : 0;
        }
    }

    // ---------------------------------------------------------------- helpers

    private static final class BadRequest extends Exception {
    }

    /**
     * Verdict texts, Chinese first and English second, as the client shows them.
     */
    private static JsonArray descriptions(int riskLevel, String name) {
        JsonArray texts = new JsonArray();
        if (riskLevel >= 8) {
            texts.add("发现恶意程序：" + name);
            texts.add("Malware found: " + name);
        } else if (riskLevel >= 6) {
            texts.add("存在风险：" + name);
            texts.add("Risk found: " + name);
        } else {
            texts.add("安全");
            texts.add("Safe");
        }
        return texts;
    }

    private static JsonObject ok() {
        return message("msg_200");
    }

    private static JsonObject message(String msgId) {
        JsonObject json = new JsonObject();
        json.addProperty("msgid", msgId);
        return json;
    }

    private static String string(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static JsonArray array(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(element.getAsString());
        }
        return list;
    }

    private static JsonObject readJson(HttpExchange exchange) throws IOException, BadRequest {
        try {
            return JsonParser.parseString(readBody(exchange)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new BadRequest();
        }
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        return new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String md5Of(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format(Locale.US, "%02X", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
