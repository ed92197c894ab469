/*
 * Stand-in for the cloud server the app syncs with (the REST API of remote/services, the token
 * login and refresh of RepCloudAccount and AuthenticationInterceptor) and for its image host: a
 * JDK HttpServer on loopback that keeps what the app sends in memory (CloudData) and answers
 * from it. Image files are served under <url>/images/<key> (also with ".jpg" appended, as
 * app/util/ImageRequestMapper asks for them) to a request with a valid bearer token.
 *
 * Use: CloudServer server = CloudServer.start(); server.useForApp(); ... server.stop();
 * useForApp() sets the system properties "reportandrun.cloud.url" and "reportandrun.image.url"
 * that the app reads its server addresses from. The public add and mark methods are the server's
 * own admin side for tests (plain Java, not HTTP): seed accounts, spaces, members, invitations,
 * offers and content, refuse logins, delete accounts, expire tokens, and look at what was stored.
 */
package cloudserver;

import cloudserver.CloudData.Rec;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static cloudserver.CloudData.DELETION;
import static cloudserver.CloudData.GROUP;
import static cloudserver.CloudData.IMAGE;
import static cloudserver.CloudData.ITEM;
import static cloudserver.CloudData.ITEM_GROUP;
import static cloudserver.CloudData.MEMBER;
import static cloudserver.CloudData.PROPERTY;
import static cloudserver.CloudData.REPORT;
import static cloudserver.CloudData.SPACE;
import static cloudserver.CloudData.TEMPLATE;
import static cloudserver.CloudData.USER;
import static cloudserver.CloudData.fail;

public final class CloudServer {

    private static final Pattern RESOURCE = Pattern.compile(
            "/(spaces|report_groups|reports|item/groups|report_items|report_images|templates/text|properties|users|members)/(\\d+)(?:/(.*))?");
    private static final Map<String, String> KINDS = Map.of("spaces", SPACE, "report_groups", GROUP, "reports", REPORT,
            "item/groups", ITEM_GROUP, "report_items", ITEM, "report_images", IMAGE, "templates/text", TEMPLATE,
            "properties", PROPERTY, "users", USER, "members", MEMBER);
    /** "<container kind>/<sub path>" -> the kind listed (GET) and created (POST) there. */
    private static final Map<String, String> CHILDREN = Map.of("Space/groups", GROUP, "Space/reports", REPORT,
            "Space/properties", PROPERTY, "Space/templates/text", TEMPLATE, "ReportGroup/reports", REPORT,
            "ReportGroup/report_groups", GROUP, "Report/report_items", ITEM, "Report/groups", ITEM_GROUP,
            "ReportItemGroup/report_items", ITEM);
    private static final List<String> DELETABLE = List.of(GROUP, REPORT, ITEM_GROUP, ITEM, TEMPLATE);

    private final HttpServer http;
    private final ExecutorService executor;
    private final CloudData data = new CloudData();
    private final Gson gson = new Gson();

    private CloudServer(HttpServer http) {
        this.http = http;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloudserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        data.imageBase = url();
    }

    /** Starts on 127.0.0.1 on a free port. */
    public static CloudServer start() throws IOException {
        return start(0);
    }

    public static CloudServer start(int port) throws IOException {
        CloudServer server = new CloudServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
        server.http.start();
        return server;
    }

    /** The base URL, e.g. http://127.0.0.1:41234 (API and image host alike). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Points the app at this server: sets reportandrun.cloud.url and reportandrun.image.url. */
    public void useForApp() {
        System.setProperty("reportandrun.cloud.url", url());
        System.setProperty("reportandrun.image.url", url());
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ----------------------------------------------------------------------------------- admin

    /** An account that logs in by e-mail and password (sets the password of an existing one). */
    public long addUser(String email, String password) {
        synchronized (data) {
            CloudData.Account a = data.account(email);
            if (a == null) a = data.addAccount(email, password);
            a.password = password;
            return a.user.id;
        }
    }

    /** The account is deleted: its logins, refreshes and requests get 403 with code R403-07. */
    public void markAccountDeleted(String email) {
        synchronized (data) {
            accountFor(email).deleted = true;
        }
    }

    /** Logins to the account get 403 with this error code (e.g. R403-02, e-mail not verified); null allows them again. */
    public void refuseLogins(String email, String errorCode) {
        synchronized (data) {
            accountFor(email).refusal = errorCode;
        }
    }

    /** Every auth token issued so far has expired: the next request gets 401 and the app must refresh. */
    public void expireAuthTokens() {
        synchronized (data) {
            for (long[] token : data.authTokens.values()) token[1] = 0;
        }
    }

    public long addOffer(String shortTitle, String subscriptionSku, int version, int maxUsers, int maxImages) {
        synchronized (data) {
            JsonObject offer = new JsonObject();
            long id = data.offers.size() + 1;
            offer.addProperty("id", id);
            offer.addProperty("short_title", shortTitle);
            offer.addProperty("long_title", shortTitle);
            offer.addProperty("priority", id);
            offer.addProperty("revoked", false);
            offer.addProperty("version", version);
            offer.addProperty("active_from", CloudData.fmt(data.now()));
            offer.addProperty("max_users", maxUsers);
            offer.addProperty("max_images", maxImages);
            offer.addProperty("subscription_sku", subscriptionSku);
            data.offers.put(id, offer);
            return id;
        }
    }

    /** A space owned by the account (created if need be), with its owner's membership. */
    public long addSpace(String ownerEmail, String shortTitle, int maxUsers, int maxImages) {
        synchronized (data) {
            JsonObject in = new JsonObject();
            in.addProperty("short_title", shortTitle);
            in.addProperty("long_title", shortTitle);
            return data.addSpace(accountFor(ownerEmail), in, maxUsers, maxImages).id;
        }
    }

    /**
     * A membership of the e-mail's user in the scope (kind "Space", "ReportGroup", "Report" or
     * "ReportItemGroup"); not accepted, it is an invitation. flags are Member field names set to
     * true, e.g. "can_view_all", "can_create", "can_edit_all", "can_delete_all", "is_admin".
     */
    public long addMember(String email, String scopeKind, long scopeId, boolean accepted, String... flags) {
        synchronized (data) {
            return data.addMember(data.find(scopeKind, scopeId), data.account(email), email, accepted, flags).id;
        }
    }

    /** Creates content as the user would through the API, e.g. add(owner, "Space", spaceId, "Report", "{\"short_title\":\"A\"}"). */
    public long add(String email, String containerKind, long containerId, String kind, String json) {
        synchronized (data) {
            Rec container = data.find(containerKind, containerId);
            return data.create(accountFor(email).user, container, kind, JsonParser.parseString(json).getAsJsonObject(), null).id;
        }
    }

    /** A report image of the item with these file bytes, as the user would upload it. */
    public long addImage(String email, long reportItemId, byte[] file) {
        synchronized (data) {
            Request.Part part = new Request.Part();
            part.name = "report_image[image]";
            part.type = "image/jpeg";
            part.data = file;
            return data.createImage(accountFor(email).user, data.find(ITEM, reportItemId), part, new JsonObject(), null).id;
        }
    }

    /** The resource as the API shows it (annotations included), purged ones too; null if there is none. */
    public JsonObject find(String kind, long id) {
        synchronized (data) {
            Rec r = data.recs.get(id);
            return r == null || !r.kind.equals(kind) ? null : data.out(r, true);
        }
    }

    /** Every resource of the kind, oldest first, as find shows them. */
    public List<JsonObject> list(String kind) {
        synchronized (data) {
            List<JsonObject> list = new ArrayList<>();
            for (Rec r : data.recs.values()) if (r.kind.equals(kind)) list.add(data.out(r, true));
            return list;
        }
    }

    /** The bytes of an image file by its URL (as in image_url), or null. */
    public byte[] imageFile(String url) {
        synchronized (data) {
            CloudData.Blob blob = data.blobs.get(url.substring(url.lastIndexOf('/') + 1).replaceFirst("\\.jpg$", ""));
            return blob == null ? null : blob.bytes;
        }
    }

    private CloudData.Account accountFor(String email) {
        CloudData.Account a = data.account(email);
        return a != null ? a : data.addAccount(email, null);
    }

    // ------------------------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] bytes;
        String type = "application/json";
        try {
            Request request = new Request(exchange);
            Object result;
            synchronized (data) {
                result = route(request);
            }
            if (result instanceof CloudData.Blob) {
                bytes = ((CloudData.Blob) result).bytes;
                type = ((CloudData.Blob) result).type;
            } else if (result == null) {
                status = 204;
                bytes = new byte[0];
            } else {
                bytes = gson.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (CloudData.Fail f) {
            status = f.status;
            bytes = gson.toJson(f.body).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = e instanceof NumberFormatException || e instanceof IllegalStateException ? 422 : 500;
            bytes = gson.toJson(fail(status, "R" + status + "-00", String.valueOf(e)).body).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, status == 204 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(Request q) {
        String path = q.path.endsWith(".json") ? q.path.substring(0, q.path.length() - 5) : q.path;
        String guid = q.query("transaction_guid");
        switch (q.method + " " + path) {
            case "POST /authenticate":
                return data.loginBasic(q.authorization);
            case "POST /authenticate/google":
                return data.login(q.form().get("idToken"), null);
            case "POST /refresh":
                return data.refresh(q.form().get("reset_token"), q.form().get("user_api_id"));
            default:
                break;
        }
        Rec u = data.authenticate(q.authorization);
        if (q.method.equals("GET") && path.startsWith("/images/")) {
            CloudData.Blob blob = data.blobs.get(path.substring("/images/".length()).replaceFirst("\\.jpg$", ""));
            if (blob == null) throw fail(404, "R404-03", "no such image");
            return blob;
        }
        switch (q.method + " " + path) {
            case "GET /now":
                JsonObject now = new JsonObject();
                now.addProperty("datetime", CloudData.fmt(data.now()));
                return now;
            case "GET /members":
                return data.list(u, q, r -> r.kind.equals(MEMBER));
            case "GET /offers":
                return data.offers(q.queryLong("max_version", Long.MAX_VALUE));
            case "POST /spaces":
                return data.out(data.newSpace(u, q.json()), true);
            default:
                break;
        }
        Matcher m = RESOURCE.matcher(path);
        if (!m.matches()) throw fail(404, "R404-00", "no route " + q.method + " " + q.path);
        String kind = KINDS.get(m.group(1));
        String sub = m.group(3) == null ? "" : m.group(3);
        Rec r = data.readable(u, kind, Long.parseLong(m.group(2)));
        switch (q.method + " " + sub) {
            case "GET ":
                return data.out(r, true);
            case "PATCH ":
                if (kind.equals(MEMBER)) break;
                if (q.isMultipart()) return data.out(data.updateImages(u, r, q.parts(), guid), true);
                JsonObject in = q.json();
                if (kind.equals(ITEM) && (in.has("is_first") || in.has("predecessor_id"))) return data.out(data.move(u, r, in), true);
                return data.out(data.update(u, r, in), true);
            case "DELETE ":
                if (kind.equals(USER)) {
                    data.deleteAccount(u, q.query("email_confirmation"));
                    return null;
                }
                if (!DELETABLE.contains(kind)) break;
                return data.trash(u, r, !"false".equals(q.query("delete_children")));
            case "POST accept":
                if (!kind.equals(MEMBER)) break;
                return data.out(data.accept(r), true);
            case "POST revoke":
                if (!kind.equals(MEMBER)) break;
                data.revoke(r);
                return null;
            case "GET contact":
                if (kind.equals(REPORT) || kind.equals(GROUP) || kind.equals(SPACE)) return data.contact(r);
                break;
            case "GET status":
            case "GET appearance":
            case "GET branding":
                if (kind.equals(SPACE)) return data.spacePart(r, sub);
                break;
            case "GET current_subscription":
                if (kind.equals(SPACE)) return data.subscription(u, r);
                break;
            case "POST subscriptions":
                if (kind.equals(SPACE)) return data.out(data.upgrade(u, r, q.json()), true);
                break;
            case "POST cancel":
                if (!kind.equals(SPACE)) break;
                data.cancel(u, r);
                return null;
            case "GET offers":
                if (kind.equals(SPACE)) return data.offers(q.queryLong("max_version", Long.MAX_VALUE));
                break;
            case "GET trash":
                if (!kind.equals(SPACE)) break;
                data.check(u, r, "admin");
                return data.list(u, q, x -> x.kind.equals(DELETION) && x.parent == r);
            case "POST report_images":
                if (!kind.equals(ITEM)) break;
                Request.Part file = null;
                JsonObject meta = new JsonObject();
                for (Request.Part part : q.parts()) {
                    if (part.name.equals("report_image[image]")) file = part;
                    else if (part.name.equals("report_image_json")) meta = JsonParser.parseString(part.text()).getAsJsonObject();
                }
                return data.out(data.createImage(u, r, file, meta, guid), true);
            case "POST annotations":
                if (kind.equals(IMAGE)) return data.syncAnnotations(u, r, q.json());
                break;
            default:
                break;
        }
        if (kind.equals(SPACE) && sub.startsWith("trash/items/")) {
            String[] rest = sub.substring("trash/items/".length()).split("/");
            Rec deletion = data.deletion(u, r, Long.parseLong(rest[0]));
            if (q.method.equals("DELETE") && rest.length == 1) data.purge(deletion);
            else if (q.method.equals("POST") && rest.length == 2 && rest[1].equals("restore")) data.restore(deletion);
            else throw fail(404, "R404-00", "no route " + q.method + " " + q.path);
            return null;
        }
        String child = CHILDREN.get(kind + "/" + sub);
        if (child != null && q.method.equals("GET")) {
            // A space's groups are its top-level ones, but a search looks at all; its reports
            // are the ungrouped ones unless ungrouped=false.
            boolean wholeSpace = kind.equals(SPACE) && (child.equals(GROUP) && q.query("short_title") != null
                    || child.equals(REPORT) && "false".equals(q.query("ungrouped")));
            Predicate<Rec> which = x -> x.kind.equals(child) && (wholeSpace ? x.spaceId == r.id : x.parent == r || x.group == r);
            return data.list(u, q, which);
        }
        if (child != null && q.method.equals("POST")) return data.out(data.create(u, r, child, q.json(), guid), true);
        throw fail(404, "R404-00", "no route " + q.method + " " + q.path);
    }

    /**
     * Runs the stand-in on its own: java cloudserver.CloudServer [port]; prints the -D settings
     * for the app.
     */
    public static void main(String[] args) throws Exception {
        CloudServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("-Dreportandrun.cloud.url=" + server.url());
        System.out.println("-Dreportandrun.image.url=" + server.url());
        Thread.currentThread().join();
    }
}
