/*
 * Stand-in for the cloud server: what it keeps (accounts, tokens, spaces and their content,
 * members, offers, subscriptions, trash, image files) and the rules it answers by. Everything is
 * in memory and comes from what the app sends or what a test seeds through CloudServer; ids and
 * dates are the server's. The JSON field names are those of the app's models
 * (cloudapp/repcloud/models), dates are "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" in UTC. Not thread-safe:
 * CloudServer calls it under one lock.
 */
package cloudserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Predicate;

final class CloudData {

    // Record kinds, named as the app's model classes (also the scope_type / target_type values).
    static final String SPACE = "Space", GROUP = "ReportGroup", REPORT = "Report", ITEM_GROUP = "ReportItemGroup",
            ITEM = "ReportItem", IMAGE = "ReportImage", ANNOTATION = "Annotation", PROPERTY = "PropertyAssignment",
            TEMPLATE = "TextTemplate", MEMBER = "Member", DELETION = "Deletion", USER = "User";

    static final long TOKEN_LIFETIME_MS = 60 * 60 * 1000L;
    static final long RESET_LIFETIME_MS = 90 * 24 * 60 * 60 * 1000L;
    static final long TRASH_KEEP_MS = 30 * 24 * 60 * 60 * 1000L;

    /**
     * Fields the server owns or the app keeps to itself: never taken from a request body.
     * Container links are taken only through the rules in create and update.
     */
    private static final Set<String> SERVER_FIELDS = Set.of("id", "space_id", "created_at", "updated_at", "is_deleted",
            "will_be_deleted", "is_local_version", "delete_children", "pending_upload", "user_id", "item_count",
            "comment_count", "last_report_image", "last_report_image_id", "report_item_group", "annotations",
            "image_url", "icon_url", "logo_url", "small_logo_url", "footer_logo_url", "has_logo", "has_icon",
            "user_count", "image_count", "max_images", "max_users", "status", "can_add_image", "report_id",
            "report_item_id", "report_image_id", "report_group_id", "parent_group_id", "report_item_group_id",
            "ungrouped_report", "ungrouped_report_group", "ungrouped_report_item", "email", "disabled", "image",
            "password_digest", "remember_digest", "reset_token", "reset_token_created_at", "auth_token",
            "auth_token_created_at");

    /** An error answer: the status and the JSON body the app reads. */
    static final class Fail extends RuntimeException {
        final int status;
        final JsonObject body;

        Fail(int status, JsonObject body) {
            super(status + " " + body);
            this.status = status;
            this.body = body;
        }
    }

    /** An image file as uploaded. */
    static final class Blob {
        final byte[] bytes;
        final String type;

        Blob(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** One stored resource of any kind. body holds the fields the app sent. */
    static final class Rec {
        final String kind;
        final long id;
        final long createdAt;
        final JsonObject body = new JsonObject();
        final Map<String, String> images = new HashMap<>(); // image purpose -> blob key
        Rec parent;     // the container: space, group, report, item, image, or a member's scope
        Rec group;      // a report item's item group
        Rec target;     // a deletion's trashed resource
        long spaceId;
        long ownerId;   // the user who created it
        long updatedAt;
        boolean trashed; // will_be_deleted: in the trash
        boolean deleted; // is_deleted: purged

        Rec(String kind, long id, long createdAt) {
            this.kind = kind;
            this.id = id;
            this.createdAt = createdAt;
        }
    }

    static final class Account {
        Rec user;
        String email;
        String password;
        String apiId;
        boolean deleted;
        String refusal;
    }

    final Map<Long, Rec> recs = new LinkedHashMap<>();
    final Map<String, Account> accounts = new HashMap<>();
    final Map<String, long[]> authTokens = new HashMap<>(); // token -> {user id, expiry}
    final Map<String, Long> resetTokens = new HashMap<>();
    final Map<String, Long> transactions = new HashMap<>(); // transaction_guid -> id it produced
    final Set<String> purchaseTokens = new HashSet<>();
    final Map<Long, JsonObject> offers = new LinkedHashMap<>();
    final Map<Long, JsonObject> subscriptions = new HashMap<>(); // by space id
    final Map<String, Blob> blobs = new HashMap<>();
    String imageBase = "";
    private long nextId = 1;
    private long lastNow;

    // ---------------------------------------------------------------------------------- basics

    long now() {
        lastNow = Math.max(System.currentTimeMillis(), lastNow);
        return lastNow;
    }

    static String fmt(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static Fail fail(int status, String code, String explanation) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("explanation", explanation);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return new Fail(status, body);
    }

    static Long num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsLong();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean flag(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private Rec add(String kind, long ownerId, Rec parent) {
        long t = now();
        Rec r = new Rec(kind, nextId++, t);
        r.updatedAt = t;
        r.ownerId = ownerId;
        r.parent = parent;
        r.spaceId = parent == null ? 0 : parent.kind.equals(SPACE) ? parent.id : parent.spaceId;
        recs.put(r.id, r);
        return r;
    }

    /** Marks a change; a change to an annotation, image or item also changes what its item and report show. */
    void touch(Rec r) {
        long t = now();
        for (Rec x = r; x != null; x = x.parent) {
            x.updatedAt = t;
            if (!x.kind.equals(ANNOTATION) && !x.kind.equals(IMAGE) && !x.kind.equals(ITEM)) break;
        }
    }

    private static void merge(Rec r, JsonObject in) {
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            String k = e.getKey();
            if (e.getValue().isJsonNull() || k.startsWith("_") || k.startsWith("local_") || k.endsWith("_local_id")
                    || SERVER_FIELDS.contains(k)) continue;
            r.body.add(k, e.getValue().deepCopy());
        }
    }

    Rec find(String kind, long id) {
        Rec r = recs.get(id);
        if (r == null || !r.kind.equals(kind) || r.deleted) throw fail(404, "R404-01", kind + " " + id + " does not exist");
        return r;
    }

    Rec space(Rec r) {
        return r.kind.equals(SPACE) ? r : recs.get(r.spaceId);
    }

    private void duplicate(String guid) {
        Long id = guid == null ? null : transactions.get(guid);
        if (id != null) {
            JsonObject body = new JsonObject();
            body.addProperty("id", id);
            throw new Fail(409, body);
        }
    }

    private void remember(String guid, long id) {
        if (guid != null) transactions.put(guid, id);
    }

    // ------------------------------------------------------------------------- authentication

    Account account(String email) {
        return email == null ? null : accounts.get(email.trim().toLowerCase(Locale.ROOT));
    }

    Account account(long userId) {
        for (Account a : accounts.values()) if (a.user.id == userId) return a;
        return null;
    }

    Account addAccount(String email, String password) {
        Account a = new Account();
        a.email = email.trim();
        a.password = password;
        a.apiId = UUID.randomUUID().toString();
        a.user = add(USER, 0, null);
        a.user.body.addProperty("email", a.email);
        accounts.put(a.email.toLowerCase(Locale.ROOT), a);
        // invitations sent to this e-mail before the account existed now name the user
        for (Rec m : recs.values()) {
            if (m.kind.equals(MEMBER) && a.email.equalsIgnoreCase(str(m.body, "email")) && !m.body.has("user_id")) {
                m.body.addProperty("user_id", a.user.id);
                touch(m);
            }
        }
        return a;
    }

    /** Login by e-mail and password (password != null) or by Google id token (the e-mail). */
    JsonObject login(String email, String password) {
        if (email == null || !email.contains("@")) throw fail(401, "R401-01", "unknown account");
        Account a = account(email);
        if (a == null) a = addAccount(email, password);
        else if (!a.deleted && password != null && !password.equals(a.password)) throw fail(401, "R401-01", "wrong e-mail or password");
        if (a.deleted) throw fail(403, "R403-07", "the account has been deleted");
        if (a.refusal != null) throw fail(403, a.refusal, "logins to this account are refused");
        String reset = UUID.randomUUID().toString();
        resetTokens.put(reset, a.user.id);
        return authResponse(a, reset);
    }

    JsonObject loginBasic(String authorization) {
        String decoded = "";
        if (authorization != null && authorization.startsWith("Basic ")) {
            decoded = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        }
        int colon = decoded.indexOf(':');
        if (colon < 0) throw fail(401, "R401-01", "missing credentials");
        return login(decoded.substring(0, colon), decoded.substring(colon + 1));
    }

    JsonObject refresh(String resetToken, String apiId) {
        Long userId = resetToken == null ? null : resetTokens.get(resetToken);
        Account a = userId == null ? null : account(userId);
        if (a == null || apiId != null && !apiId.equals(a.apiId)) throw fail(401, "R401-03", "unknown reset token");
        if (a.deleted) throw fail(403, "R403-07", "the account has been deleted");
        return authResponse(a, resetToken);
    }

    private JsonObject authResponse(Account a, String reset) {
        long t = now();
        String token = UUID.randomUUID().toString();
        authTokens.put(token, new long[]{a.user.id, t + TOKEN_LIFETIME_MS});
        JsonObject o = new JsonObject();
        o.addProperty("user_id", a.user.id);
        o.addProperty("email", a.email);
        o.addProperty("api_id", a.apiId);
        o.addProperty("auth_token", token);
        o.addProperty("auth_token_created_at", fmt(t));
        o.addProperty("auth_token_expires_in", TOKEN_LIFETIME_MS / 1000);
        o.addProperty("reset_token", reset);
        o.addProperty("reset_token_created_at", fmt(t));
        o.addProperty("reset_token_expires_in", RESET_LIFETIME_MS / 1000);
        return o;
    }

    /** The user a request's "Authorization: Bearer" header names. */
    Rec authenticate(String authorization) {
        long[] token = authorization != null && authorization.startsWith("Bearer ")
                ? authTokens.get(authorization.substring(7).trim()) : null;
        if (token == null || token[1] <= now()) throw fail(401, "R401-02", "missing or expired token");
        Account a = account(token[0]);
        if (a.deleted) throw fail(403, "R403-07", "the account has been deleted");
        return a.user;
    }

    void deleteAccount(Rec u, String emailConfirmation) {
        Account a = account(u.id);
        if (emailConfirmation == null || !emailConfirmation.trim().equalsIgnoreCase(a.email)) {
            throw fail(422, "R422-04", "the e-mail confirmation does not match");
        }
        for (Map.Entry<Long, JsonObject> s : subscriptions.entrySet()) {
            JsonObject purchase = obj(s.getValue(), "purchase");
            if (recs.get(s.getKey()).ownerId == u.id && "subscription".equals(str(purchase, "purchase_type"))
                    && "active".equals(str(purchase, "status"))) {
                throw fail(422, "R422-95", "cancel the active subscription first");
            }
        }
        a.deleted = true;
    }

    // ----------------------------------------------------------------------------- permissions

    static List<Rec> chain(Rec r) {
        List<Rec> chain = new ArrayList<>();
        for (Rec x = r; x != null; x = x.parent) {
            chain.add(x);
            if (x.group != null) chain.add(x.group);
        }
        return chain;
    }

    /** The user's accepted, unrevoked memberships. */
    List<Rec> memberships(Rec u) {
        List<Rec> list = new ArrayList<>();
        for (Rec m : recs.values()) {
            if (m.kind.equals(MEMBER) && !m.deleted && Long.valueOf(u.id).equals(num(m.body, "user_id"))
                    && m.body.has("accepted") && !flag(m.body, "revoked")) list.add(m);
        }
        return list;
    }

    /** priv: view, create, edit, delete or admin; as the app's MemberHelpers.hasPrivilege reads a member. */
    private static boolean grants(JsonObject m, String priv, Rec r, long userId) {
        if (flag(m, "is_admin") || flag(m, "is_space_owner")) return true;
        boolean own = r.ownerId == userId;
        switch (priv) {
            case "view": return flag(m, "can_view_all");
            case "create": return flag(m, "can_create");
            case "edit": return flag(m, "can_edit_all") || own && flag(m, "can_edit_own");
            case "delete": return flag(m, "can_delete_all") || own && flag(m, "can_delete_own");
            default: return false;
        }
    }

    boolean can(Rec u, Rec r, String priv) {
        if (r.kind.equals(USER)) return r == u;
        List<Rec> chain = chain(r);
        for (Rec m : memberships(u)) {
            if (chain.contains(m.parent) && grants(m.body, priv, r, u.id)) return true;
        }
        return false;
    }

    void check(Rec u, Rec r, String priv) {
        if (!can(u, r, priv)) throw fail(403, "R403-01", "not allowed to " + priv + " " + r.kind + " " + r.id);
    }

    /** Viewable, or a container of something the user is a member of. */
    boolean visible(Rec u, Rec r) {
        switch (r.kind) {
            case USER: return r == u;
            case MEMBER: return Long.valueOf(u.id).equals(num(r.body, "user_id"));
            case DELETION: return can(u, r.parent, "admin");
            default:
                if (can(u, r, "view")) return true;
                for (Rec m : memberships(u)) if (chain(m.parent).contains(r)) return true;
                return false;
        }
    }

    Rec readable(Rec u, String kind, long id) {
        Rec r = find(kind, id);
        if (!visible(u, r)) throw fail(403, "R403-01", "not allowed to view " + kind + " " + id);
        return r;
    }

    // ------------------------------------------------------------------------------ resources

    private static Rec childOf(Rec r, Rec parent) {
        if (r.parent != parent) throw fail(422, "R422-02", r.kind + " " + r.id + " is not in " + parent.kind + " " + parent.id);
        return r;
    }

    /** A report's items in their order. */
    List<Rec> items(Rec report) {
        List<Rec> items = new ArrayList<>();
        for (Rec r : recs.values()) if (r.kind.equals(ITEM) && r.parent == report && !r.deleted) items.add(r);
        items.sort(Comparator.comparing((Rec r) -> num(r.body, "position"), Comparator.nullsLast(Comparator.naturalOrder()))
                .thenComparingLong(r -> r.id));
        return items;
    }

    Rec create(Rec u, Rec container, String kind, JsonObject in, String guid) {
        duplicate(guid);
        check(u, container, "create");
        Rec report = container, group = null;
        if (kind.equals(ITEM)) {
            if (container.kind.equals(ITEM_GROUP)) {
                report = container.parent;
                group = container;
            } else if (num(in, "report_item_group_id") != null) {
                group = childOf(find(ITEM_GROUP, num(in, "report_item_group_id")), container);
            }
        }
        Rec r = add(kind, u.id, report);
        r.group = group;
        merge(r, in);
        if (kind.equals(ITEM) && !r.body.has("position")) {
            long last = 0;
            for (Rec item : items(report)) if (num(item.body, "position") != null) last = Math.max(last, num(item.body, "position"));
            r.body.addProperty("position", last + 1);
        }
        touch(r);
        remember(guid, r.id);
        return r;
    }

    Rec update(Rec u, Rec r, JsonObject in) {
        check(u, r, r.kind.equals(SPACE) ? "admin" : "edit");
        Rec parent = r.parent, group = r.group;
        if (r.kind.equals(GROUP) && num(in, "parent_group_id") != null) parent = find(GROUP, num(in, "parent_group_id"));
        else if (r.kind.equals(GROUP) && flag(in, "ungrouped_report_group")) parent = space(r);
        if (r.kind.equals(REPORT) && num(in, "report_group_id") != null) parent = find(GROUP, num(in, "report_group_id"));
        else if (r.kind.equals(REPORT) && flag(in, "ungrouped_report")) parent = space(r);
        if (r.kind.equals(ITEM) && num(in, "report_item_group_id") != null) group = childOf(find(ITEM_GROUP, num(in, "report_item_group_id")), r.parent);
        else if (r.kind.equals(ITEM) && flag(in, "ungrouped_report_item")) group = null;
        if (parent != r.parent) {
            if (parent.spaceId != r.spaceId || chain(parent).contains(r)) throw fail(422, "R422-02", "cannot move " + r.kind + " " + r.id + " there");
            check(u, parent, "create");
        }
        r.parent = parent;
        r.group = group;
        merge(r, in);
        touch(r);
        return r;
    }

    /** Places an item first or after its predecessor and renumbers the report's positions from 1. */
    Rec move(Rec u, Rec item, JsonObject in) {
        check(u, item, "edit");
        List<Rec> items = items(item.parent);
        items.remove(item);
        int at = 0;
        if (!flag(in, "is_first")) {
            Long predecessor = num(in, "predecessor_id");
            at = items.indexOf(predecessor == null ? null : recs.get(predecessor)) + 1;
            if (at == 0) throw fail(422, "R422-02", "the predecessor is not an item of this report");
        }
        items.add(at, item);
        for (int i = 0; i < items.size(); i++) {
            Rec x = items.get(i);
            if (!Long.valueOf(i + 1).equals(num(x.body, "position"))) {
                x.body.addProperty("position", i + 1);
                touch(x);
            }
        }
        return item;
    }

    private static final Map<String, Set<String>> IMAGE_PURPOSES = Map.of(
            SPACE, Set.of("image", "footer_logo"), USER, Set.of("image"), GROUP, Set.of("image"));

    /** A multipart update: parts named "<model>[<purpose>]" (a file) or "<model>[remove_<purpose>]". */
    Rec updateImages(Rec u, Rec r, List<Request.Part> parts, String guid) {
        duplicate(guid);
        check(u, r, r.kind.equals(SPACE) ? "admin" : "edit");
        for (Request.Part part : parts) {
            String name = part.name.replaceFirst("^\\w+\\[(.*)]$", "$1");
            boolean remove = name.startsWith("remove_");
            String purpose = remove ? name.substring("remove_".length()) : name;
            if (!IMAGE_PURPOSES.getOrDefault(r.kind, Set.of()).contains(purpose)) {
                throw fail(422, "R422-05", "no image '" + purpose + "' on " + r.kind);
            }
            if (remove) r.images.remove(purpose);
            else r.images.put(purpose, store(part));
        }
        touch(r);
        remember(guid, r.id);
        return r;
    }

    private String store(Request.Part part) {
        String key = "i" + (nextId++) + "-" + UUID.randomUUID().toString().substring(0, 8);
        String type = part.type == null || !part.type.startsWith("image/") || part.type.contains("*") ? "image/jpeg" : part.type;
        blobs.put(key, new Blob(part.data, type));
        return key;
    }

    String url(Rec r, String purpose) {
        String key = r.images.get(purpose);
        return key == null ? null : imageBase + "/images/" + key;
    }

    long imageCount(Rec space) {
        return recs.values().stream().filter(r -> r.kind.equals(IMAGE) && !r.deleted && r.spaceId == space.id).count();
    }

    Rec createImage(Rec u, Rec item, Request.Part file, JsonObject meta, String guid) {
        duplicate(guid);
        check(u, item, "create");
        Long max = num(space(item).body, "max_images");
        if (max != null && imageCount(space(item)) >= max) throw fail(422, "#9001", "the space has reached its image limit");
        if (file == null || file.data.length == 0) throw fail(422, "R422-06", "report_image[image] is missing");
        Rec r = add(IMAGE, u.id, item);
        merge(r, meta);
        r.images.put("image", store(file));
        touch(r);
        remember(guid, r.id);
        return r;
    }

    /**
     * Applies each annotation of the request in order: new ones (no positive id) are created,
     * known ones updated or (is_deleted) removed; ids[i] answers contents[i], -1 when rejected. A
     * note's "parentAnnotationId" (an index into the request) becomes "parentAnnotationRemoteId".
     */
    JsonObject syncAnnotations(Rec u, Rec image, JsonObject request) {
        check(u, image, "edit");
        JsonArray contents = request.has("contents") && request.get("contents").isJsonArray()
                ? request.getAsJsonArray("contents") : new JsonArray();
        long[] ids = new long[contents.size()];
        Rec[] stored = new Rec[contents.size()];
        JsonArray rejected = new JsonArray();
        for (int i = 0; i < contents.size(); i++) {
            JsonObject a = contents.get(i).getAsJsonObject();
            Long id = num(a, "id");
            Rec r = id != null && id > 0 ? recs.get(id) : null;
            if (id != null && id > 0 && (r == null || !r.kind.equals(ANNOTATION) || r.parent != image || r.deleted)) {
                ids[i] = -1;
                rejected.add(i);
                continue;
            }
            if (r == null && flag(a, "is_deleted")) {
                ids[i] = -1;
                continue;
            }
            if (r == null) r = add(ANNOTATION, u.id, image);
            if (flag(a, "is_deleted")) r.deleted = true;
            else merge(r, a);
            touch(r);
            ids[i] = r.id;
            stored[i] = r.deleted ? null : r;
        }
        for (Rec r : stored) {
            String json = r == null ? null : str(r.body, "json");
            if (json == null || json.equals("null")) continue;
            JsonObject content = JsonParser.parseString(json).getAsJsonObject();
            Long parentIndex = num(content, "parentAnnotationId");
            if (parentIndex == null) continue;
            content.remove("parentAnnotationId");
            if (parentIndex >= 0 && parentIndex < ids.length && ids[parentIndex.intValue()] > 0) {
                content.addProperty("parentAnnotationRemoteId", ids[parentIndex.intValue()]);
            }
            r.body.addProperty("json", content.toString());
        }
        JsonObject result = new JsonObject();
        JsonArray idList = new JsonArray();
        for (long id : ids) idList.add(id);
        result.add("ids", idList);
        result.add("reject", rejected);
        result.add("revert", new JsonArray());
        return result;
    }

    // ---------------------------------------------------------------------------------- trash

    /** Moves a resource to the trash; without its children they move up to its container. */
    JsonObject trash(Rec u, Rec r, boolean deleteChildren) {
        check(u, r, "delete");
        if (!deleteChildren) {
            for (Rec c : recs.values()) {
                if (c.group == r) {
                    c.group = null;
                    touch(c);
                } else if (c.parent == r && r.kind.equals(GROUP)) {
                    c.parent = r.parent;
                    touch(c);
                }
            }
        }
        r.trashed = true;
        touch(r);
        Rec d = add(DELETION, u.id, space(r));
        d.target = r;
        d.body.addProperty("target_type", r.kind);
        d.body.addProperty("target_id", r.id);
        d.body.addProperty("short_title", str(r.body, "short_title") != null ? str(r.body, "short_title") : str(r.body, "long_title"));
        d.body.addProperty("deleted_at", fmt(d.createdAt));
        d.body.addProperty("delete_on", fmt(d.createdAt + TRASH_KEEP_MS));
        d.body.addProperty("status", "completed");
        d.body.addProperty("delete_children", deleteChildren);
        JsonObject result = new JsonObject();
        result.addProperty("id", r.id);
        result.addProperty("deletion_id", d.id);
        return result;
    }

    Rec deletion(Rec u, Rec space, long deletionId) {
        Rec d = find(DELETION, deletionId);
        if (d.parent != space) throw fail(404, "R404-01", "Deletion " + deletionId + " is not in space " + space.id);
        check(u, space, "admin");
        return d;
    }

    void restore(Rec d) {
        d.target.trashed = false;
        touch(d.target);
        close(d, "cancelled");
    }

    void purge(Rec d) {
        for (Rec r : recs.values()) {
            if (!r.deleted && chain(r).contains(d.target)) {
                r.deleted = true;
                touch(r);
            }
        }
        close(d, "completed");
    }

    private void close(Rec d, String status) {
        d.body.addProperty("status", status);
        d.deleted = true;
        touch(d);
    }

    // ------------------------------------------------------------------ spaces and purchases

    Rec addSpace(Account owner, JsonObject in, long maxUsers, long maxImages) {
        Rec s = add(SPACE, owner.user.id, null);
        s.spaceId = s.id;
        merge(s, in);
        s.body.addProperty("max_users", maxUsers);
        s.body.addProperty("max_images", maxImages);
        addMember(s, owner, null, true, "is_space_owner", "is_admin", "can_view_all", "can_create", "can_comment_all",
                "can_comment_own", "can_edit_all", "can_edit_own", "can_delete_all", "can_delete_own", "can_invite", "can_export");
        return s;
    }

    Rec addMember(Rec scope, Account account, String email, boolean accepted, String... flags) {
        Rec m = add(MEMBER, 0, scope);
        m.body.addProperty("email", account != null ? account.email : email);
        if (account != null) m.body.addProperty("user_id", account.user.id);
        for (String f : flags) m.body.addProperty(f, true);
        m.body.addProperty("can_be_active", true);
        m.body.addProperty("revoked", false);
        m.body.addProperty("is_active", accepted);
        if (accepted) m.body.addProperty("accepted", fmt(m.createdAt));
        return m;
    }

    JsonObject offer(Long id) {
        JsonObject offer = id == null ? null : offers.get(id);
        if (offer == null || flag(offer, "revoked")) throw fail(422, "R422-03", "unknown offer " + id);
        return offer;
    }

    JsonArray offers(long maxVersion) {
        JsonArray list = new JsonArray();
        for (JsonObject o : offers.values()) {
            if (!flag(o, "revoked") && num(o, "version") <= maxVersion) list.add(o.deepCopy());
        }
        return list;
    }

    /** POST /spaces.json: a new space paid by the purchase for the offer. */
    Rec newSpace(Rec u, JsonObject request) {
        JsonObject offer = offer(num(request, "offer_id"));
        usePurchase(obj(request, "purchase"));
        Rec s = addSpace(account(u.id), obj(request, "space"), num(offer, "max_users"), num(offer, "max_images"));
        subscribe(s, offer, obj(request, "purchase"));
        return s;
    }

    Rec upgrade(Rec u, Rec s, JsonObject request) {
        check(u, s, "admin");
        JsonObject offer = offer(num(request, "offer_id"));
        usePurchase(obj(request, "purchase"));
        subscribe(s, offer, obj(request, "purchase"));
        return s;
    }

    private void usePurchase(JsonObject purchase) {
        String token = str(purchase, "purchase_token");
        if (token != null && !purchaseTokens.add(token)) throw fail(422, "#9201", "the purchase has already been used");
    }

    private void subscribe(Rec s, JsonObject offer, JsonObject purchase) {
        long t = now();
        JsonObject bought = purchase.deepCopy();
        bought.addProperty("status", "active");
        JsonObject sub = new JsonObject();
        sub.add("offer", offer.deepCopy());
        sub.add("purchase", bought);
        sub.addProperty("bonus_users", 0);
        sub.addProperty("bonus_images", 0);
        sub.addProperty("status", "active");
        sub.addProperty("created_at", fmt(t));
        sub.addProperty("updated_at", fmt(t));
        subscriptions.put(s.id, sub);
        s.body.add("max_users", offer.get("max_users"));
        s.body.add("max_images", offer.get("max_images"));
        touch(s);
    }

    JsonObject subscription(Rec u, Rec s) {
        check(u, s, "admin");
        JsonObject sub = subscriptions.get(s.id);
        if (sub == null) throw fail(404, "R404-02", "space " + s.id + " has no subscription");
        return sub;
    }

    void cancel(Rec u, Rec s) {
        JsonObject sub = subscription(u, s);
        obj(sub, "purchase").addProperty("status", "active_cancelled");
        sub.addProperty("status", "active_cancelled");
        sub.addProperty("updated_at", fmt(now()));
        touch(s);
    }

    /** Accepts one of the user's own invitations (CloudServer reads only the user's own members). */
    Rec accept(Rec member) {
        if (flag(member.body, "revoked")) throw fail(422, "R422-07", "the invitation has been revoked");
        member.body.addProperty("accepted", fmt(now()));
        member.body.addProperty("is_active", true);
        touch(member);
        return member;
    }

    void revoke(Rec member) {
        member.body.addProperty("revoked", true);
        touch(member);
    }

    // ----------------------------------------------------------------------------- answering

    /** Lists what matches and the user may see: a text search, or a page of a since/until window. */
    JsonArray list(Rec u, Request q, Predicate<Rec> which) {
        String title = q.query("short_title");
        boolean exact = "true".equals(q.query("exact"));
        long since = q.queryLong("since", Long.MIN_VALUE), until = q.queryLong("until", Long.MAX_VALUE);
        List<Rec> found = new ArrayList<>();
        for (Rec r : recs.values()) {
            if (!which.test(r) || !visible(u, r)) continue;
            if (title != null) {
                String t = str(r.body, "short_title") == null ? "" : str(r.body, "short_title").toLowerCase(Locale.ROOT);
                String wanted = title.toLowerCase(Locale.ROOT);
                if (r.deleted || r.trashed || !(exact ? t.equals(wanted) : t.contains(wanted))) continue;
            } else if (r.updatedAt < since || r.updatedAt >= until) {
                continue;
            }
            found.add(r);
        }
        found.sort(Comparator.comparingLong((Rec r) -> r.updatedAt).thenComparingLong(r -> r.id));
        long perPage = q.queryLong("per_page", 0);
        if (perPage <= 0) perPage = Math.max(1, found.size());
        long first = (Math.max(1, q.queryLong("page", 1)) - 1) * perPage;
        boolean full = "full".equals(q.query("depth"));
        JsonArray page = new JsonArray();
        for (long i = first; i < Math.min(found.size(), first + perPage); i++) page.add(out(found.get((int) i), full));
        return page;
    }

    /** A resource as the app's model reads it; full adds an image's annotations. */
    JsonObject out(Rec r, boolean full) {
        JsonObject o = r.body.deepCopy();
        o.addProperty("id", r.id);
        if (r.spaceId > 0) o.addProperty("space_id", r.spaceId);
        o.addProperty("created_at", fmt(r.createdAt));
        o.addProperty("updated_at", fmt(r.updatedAt));
        o.addProperty("is_deleted", r.deleted);
        o.addProperty("will_be_deleted", r.trashed);
        Rec p = r.parent;
        switch (r.kind) {
            case SPACE:
                Set<Long> users = new HashSet<>();
                for (Rec m : recs.values()) {
                    if (m.kind.equals(MEMBER) && !m.deleted && m.spaceId == r.id && m.body.has("accepted")
                            && !flag(m.body, "revoked") && num(m.body, "user_id") != null) users.add(num(m.body, "user_id"));
                }
                o.addProperty("user_count", users.size());
                o.addProperty("image_count", imageCount(r));
                o.addProperty("status", str(subscriptions.get(r.id), "status"));
                o.addProperty("has_logo", r.images.containsKey("image"));
                o.addProperty("logo_url", url(r, "image"));
                o.addProperty("small_logo_url", url(r, "image"));
                o.addProperty("footer_logo_url", url(r, "footer_logo"));
                break;
            case GROUP:
                o.addProperty("parent_group_id", p.kind.equals(GROUP) ? p.id : null);
                o.addProperty("ungrouped_report_group", p.kind.equals(SPACE));
                // fall through: a group's icon is kept like a user's
            case USER:
                o.addProperty("has_icon", r.images.containsKey("image"));
                o.addProperty("icon_url", url(r, "image"));
                if (r.kind.equals(USER)) o.addProperty("disabled", false);
                break;
            case REPORT:
                o.addProperty("user_id", r.ownerId);
                o.addProperty("report_group_id", p.kind.equals(GROUP) ? p.id : null);
                o.addProperty("ungrouped_report", p.kind.equals(SPACE));
                o.addProperty("item_count", items(r).stream().filter(i -> !i.trashed).count());
                break;
            case ITEM_GROUP:
                o.addProperty("report_id", p.id);
                break;
            case ITEM:
                o.addProperty("report_id", p.id);
                o.addProperty("ungrouped_report_item", r.group == null);
                o.addProperty("comment_count", 0);
                if (r.group != null) {
                    o.addProperty("report_item_group_id", r.group.id);
                    o.add("report_item_group", out(r.group, false));
                }
                Rec last = null;
                for (Rec i : recs.values()) if (i.kind.equals(IMAGE) && i.parent == r && !i.deleted) last = i;
                if (last != null) {
                    o.addProperty("last_report_image_id", last.id);
                    o.add("last_report_image", out(last, full));
                    o.addProperty("icon_url", url(last, "image"));
                }
                break;
            case IMAGE:
                o.addProperty("report_item_id", p.id);
                o.addProperty("image_url", url(r, "image"));
                if (full) {
                    JsonArray annotations = new JsonArray();
                    for (Rec a : recs.values()) if (a.kind.equals(ANNOTATION) && a.parent == r) annotations.add(out(a, false));
                    o.add("annotations", annotations);
                }
                break;
            case ANNOTATION:
                o.addProperty("report_image_id", p.id);
                o.addProperty("user_id", r.ownerId);
                break;
            case TEMPLATE:
            case DELETION:
                o.addProperty("user_id", r.ownerId);
                break;
            case MEMBER:
                o.addProperty("scope_type", p.kind);
                o.addProperty("scope_id", p.id);
                o.addProperty("short_title", str(p.body, "short_title"));
                o.addProperty("long_title", str(p.body, "long_title"));
                o.addProperty("icon_url", url(p, "image"));
                Long userId = num(r.body, "user_id");
                o.addProperty("user_name", userId == null ? null : str(recs.get(userId).body, "name"));
                break;
            default:
                break;
        }
        return o;
    }

    /** The fields of a space that its status, appearance or branding shows. */
    JsonObject spacePart(Rec s, String part) {
        JsonObject space = out(s, false);
        space.addProperty("can_add_image", !space.has("max_images") || imageCount(s) < num(space, "max_images"));
        List<String> keys = new ArrayList<>(List.of("id", "space_id", "created_at", "updated_at", "is_deleted"));
        switch (part) {
            case "status":
                keys.addAll(List.of("user_count", "image_count", "max_images", "max_users", "can_add_image"));
                break;
            case "appearance":
                keys.addAll(List.of("short_title", "has_logo", "small_logo_url", "toolbar_colour"));
                break;
            default: // branding
                keys.addAll(List.of("short_title", "logo_url", "has_logo", "end_text", "footer_text", "header_logo_type",
                        "footer_logo_type", "footer_logo_url", "header_size", "footer_size"));
        }
        JsonObject o = new JsonObject();
        for (String k : keys) if (space.has(k)) o.add(k, space.get(k));
        return o;
    }

    /** The contact of a space (its owner), report group or report (their creator). */
    JsonObject contact(Rec r) {
        Rec owner = recs.get(r.ownerId);
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        o.addProperty("space_id", r.spaceId);
        o.addProperty("created_at", fmt(r.createdAt));
        o.addProperty("updated_at", fmt(Math.max(r.updatedAt, owner.updatedAt)));
        String display = str(owner.body, "display_email");
        String name = str(owner.body, "name"), phone = str(owner.body, "phone");
        String email = display == null || display.isEmpty() ? str(owner.body, "email") : display;
        o.addProperty("name", name);
        o.addProperty("phone", phone);
        o.addProperty("email", email);
        o.addProperty("is_set", !(name == null || name.isEmpty()) || !(phone == null || phone.isEmpty()) || !(email == null || email.isEmpty()));
        return o;
    }
}
