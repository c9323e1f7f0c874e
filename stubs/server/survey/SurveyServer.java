// Replacement for the maker's uninstall-survey server (survey_url), which cannot be had here.
package server.survey;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import server.LoopbackServer;

/**
 * Replacement for the maker's uninstall-survey server, the one R.string.survey_url names, to which
 * com.file.explorer.manager.space.clean.survey.UninstallExperienceSurvey posts its answers (the
 * real one is an outside service). It does the server's work from each request: it decodes the
 * payload as com.amber.lib.security.NET encodes it (Base64 of the UTF-8 JSON, each byte XOR-ed
 * with the key 13), checks it against the survey's form (dev_id, language, version, data with
 * question_1 as a list of {id, desc} choices 1 to 12 and question_2 to question_4 as texts), keeps
 * each valid submission and counts the choices; it answers 200 with the submission's number, or
 * 400 to a payload it cannot read.
 * <p>
 * Start it with {@code new SurveyServer(0).start()}; it serves POST on any path. It also answers
 * requests sent to it as an HTTP proxy (absolute URIs), so a client whose survey address is fixed
 * can be routed to it with the JVM's http.proxyHost/http.proxyPort settings.
 */
public final class SurveyServer extends LoopbackServer {

    /** The XOR key of the payload encoding. */
    public static final int KEY = 13;

    private final List<JsonObject> submissions = new CopyOnWriteArrayList<>();
    private final Map<Integer, Integer> choiceCounts = new TreeMap<>();

    public SurveyServer(int port) throws IOException {
        super(port);
    }

    /** The valid submissions received, in order, as decoded JSON. */
    public List<JsonObject> getSubmissions() {
        return Collections.unmodifiableList(submissions);
    }

    /** How often each choice id was picked over all submissions. */
    public synchronized Map<Integer, Integer> getChoiceCounts() {
        return new TreeMap<>(choiceCounts);
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "{\"code\":405}");
            return;
        }
        JsonObject survey;
        try {
            survey = decode(readAll(exchange.getRequestBody()));
            check(survey);
        } catch (RuntimeException e) {
            send(exchange, 400, "{\"code\":400}");
            return;
        }
        synchronized (this) {
            for (JsonElement choice : survey.getAsJsonObject("data").getAsJsonArray("question_1")) {
                choiceCounts.merge(choice.getAsJsonObject().get("id").getAsInt(), 1, Integer::sum);
            }
            submissions.add(survey);
        }
        send(exchange, 200, "{\"code\":0,\"id\":" + submissions.size() + "}");
    }

    private static JsonObject decode(byte[] body) {
        byte[] bytes = Base64.getDecoder().decode(new String(body, StandardCharsets.US_ASCII).trim());
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ KEY);
        }
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Throws when the survey lacks a part of the form or a choice is out of range.
     */
    private static void check(JsonObject survey) {
        if (survey.get("dev_id").getAsString().isEmpty() || survey.get("language").getAsString().isEmpty()
                || survey.get("version").getAsInt() < 1) {
            throw new IllegalArgumentException("header");
        }
        JsonObject data = survey.getAsJsonObject("data");
        JsonArray choices = data.getAsJsonArray("question_1");
        if (choices.size() == 0) {
            throw new IllegalArgumentException("no choice");
        }
        for (JsonElement choice : choices) {
            int id = choice.getAsJsonObject().get("id").getAsInt();
            choice.getAsJsonObject().get("desc").getAsString();
            if (id < 1 || id > 12) {
                throw new IllegalArgumentException("choice " + id);
            }
        }
        for (int question = 2; question <= 4; question++) {
            data.get("question_" + question).getAsString();
        }
    }
}
