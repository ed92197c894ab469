/*
 * Stand-in for the feedback web services the app posts to: the contact-form and feedback-answer
 * mailers (https://feedback.example/mail/fdbk_email.php, https://app.example/mail/fdbk_email.php),
 * the older rating dialog's mailer (https://www.feedback-app.example/mail/contact_me_android.php)
 * and the proposed-feature list with its votes. A JDK HttpServer on loopback. It keeps every form
 * it receives (by path) and serves only the features it has been given: by a test through
 * addFeature, or by a POST to /features with the fields title, description, language, status.
 * The app reaches it when the reportandrun.feedback.* and reportandrun.features.url properties
 * name it (see feedback.FeedbackEndpoints and settings()).
 */
package feedbackserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class FeedbackServer {

    /**
     * One proposed feature as the app reads it (common.support.model.ProposedFeature).
     */
    public static class Feature {
        public long id;
        public String title;
        public String description;
        public String language;
        public String status;
        public int votes;
        public Date created_at;
        public Date updated_at;
    }

    private final HttpServer server;
    private final Map<String, List<Map<String, String>>> forms = new LinkedHashMap<>();
    private final List<Feature> features = new ArrayList<>();
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssX").create();

    private FeedbackServer(HttpServer server) {
        this.server = server;
        server.createContext("/", this::handle);
    }

    /**
     * Starts on 127.0.0.1; port 0 picks a free one.
     */
    public static FeedbackServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        FeedbackServer server = new FeedbackServer(http);
        http.start();
        return server;
    }

    public void stop() {
        server.stop(1);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The system properties that point the app at this server.
     */
    public Map<String, String> settings() {
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put("reportandrun.feedback.url", baseUrl() + "/mail/fdbk_email.php");
        settings.put("reportandrun.feedback.interaction.url", baseUrl() + "/app/mail/fdbk_email.php");
        settings.put("reportandrun.feedback.legacy.url", baseUrl() + "/mail/contact_me_android.php");
        settings.put("reportandrun.features.url", baseUrl() + "/features");
        return settings;
    }

    /**
     * Sets the system properties of settings() in this JVM.
     */
    public void applySettings() {
        for (Map.Entry<String, String> e : settings().entrySet()) {
            System.setProperty(e.getKey(), e.getValue());
        }
    }

    public synchronized Feature addFeature(String title, String description, String language, String status) {
        Feature feature = new Feature();
        feature.id = features.size() + 1;
        feature.title = title;
        feature.description = description;
        feature.language = language == null ? "" : language;
        feature.status = status == null ? "voting" : status;
        feature.created_at = new Date();
        feature.updated_at = feature.created_at;
        features.add(feature);
        return feature;
    }

    public synchronized Feature feature(long id) {
        for (Feature f : features) {
            if (f.id == id) return f;
        }
        return null;
    }

    /**
     * Forms received at the path, oldest first.
     */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = forms.get(path);
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    /**
     * Waits up to timeoutMs for the count-th form at the path; null when it does not come.
     */
    public synchronized Map<String, String> awaitForm(String path, int count, long timeoutMs) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs);
        while (received(path).size() < count) {
            long left = TimeUnit.NANOSECONDS.toMillis(end - System.nanoTime());
            if (left <= 0) return null;
            wait(left);
        }
        return received(path).get(count - 1);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.equals("/features") && method.equals("GET")) {
                listFeatures(exchange);
            } else if (path.equals("/features") && method.equals("POST")) {
                Map<String, String> f = parseForm(new String(body, StandardCharsets.UTF_8));
                reply(exchange, 201, gson.toJson(addFeature(f.get("title"), f.get("description"), f.get("language"), f.get("status"))));
            } else if (path.startsWith("/features/") && path.endsWith("/votes") && method.equals("POST")) {
                vote(exchange, path);
            } else if (method.equals("POST")) {
                // Answered before it is kept, so a test that waits for the form finds the reply
                // already sent.
                Map<String, String> form = parseForm(new String(body, StandardCharsets.UTF_8));
                reply(exchange, 200, "OK");
                keep(path, form);
            } else {
                reply(exchange, 404, "not found");
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, String.valueOf(e));
        }
    }

    private synchronized void keep(String path, Map<String, String> form) {
        forms.computeIfAbsent(path, p -> new ArrayList<>()).add(form);
        notifyAll();
    }

    private void listFeatures(HttpExchange exchange) throws IOException {
        String lang = parseForm(exchange.getRequestURI().getRawQuery()).getOrDefault("lang", "");
        List<Feature> result = new ArrayList<>();
        String json;
        synchronized (this) {
            for (Feature f : features) {
                if (lang.equals(f.language)) result.add(f);
            }
            json = gson.toJson(result);
        }
        reply(exchange, 200, json);
    }

    private void vote(HttpExchange exchange, String path) throws IOException {
        String id = path.substring("/features/".length(), path.length() - "/votes".length());
        Feature feature;
        try {
            feature = feature(Long.parseLong(id));
        } catch (NumberFormatException e) {
            feature = null;
        }
        if (feature == null) {
            reply(exchange, 404, "no such feature");
            return;
        }
        String json = null;
        synchronized (this) {
            if ("voting".equals(feature.status)) {
                feature.votes++;
                feature.updated_at = new Date();
                json = gson.toJson(feature);
            }
        }
        if (json == null) {
            reply(exchange, 409, "not open for votes");
        } else {
            reply(exchange, 200, json);
        }
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return form;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", text.startsWith("[") || text.startsWith("{") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Runs the stand-in on its own: java feedbackserver.FeedbackServer [port]; prints the -D
     * settings for the app.
     */
    public static void main(String[] args) throws Exception {
        FeedbackServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        for (Map.Entry<String, String> e : server.settings().entrySet()) {
            System.out.println("-D" + e.getKey() + "=" + e.getValue());
        }
        Thread.currentThread().join();
    }
}
