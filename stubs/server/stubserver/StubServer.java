package stubserver;

import com.evlerix.pari24.app.model.App.NoteInfo;
import com.evlerix.pari24.app.model.Server.Get.GetAppSetting;
import com.evlerix.pari24.app.model.Server.Send.SendAppSettings;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import common.NoteType;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's backend server (ApiService2's endpoints), which can't be had here. It
 * keeps its state in memory and listens on 127.0.0.1. Every endpoint is a POST of JSON answering
 * {"status", "message", "data"}; a call without a valid "Authorization: Bearer" token gets HTTP
 * 401, except getCode, confirmCode, signUp and appSettings. A refused request answers status false
 * with a message. The last path segment names the endpoint, so any base path (e.g. /api/) works.
 */
public class StubServer {

    /**
     * Items per page of notifyList and allMatchList, whose pages count from 1 (AllNotifActivity,
     * AllMatchListActivity). The app names no size; its comments count pages of 10.
     */
    public static final int PAGE_SIZE = 10;
    /** Notes per syncData answer; the app asks again until it gets an empty list. */
    public static final int SYNC_SIZE = 20;

    /** Calls that need no token: asking for and confirming a code, signing up, app settings. */
    private static final Set<String> OPEN = Set.of("getCode", "confirmCode", "signUp", "appSettings");

    /**
     * NoteInfo keys a NotifInfo doesn't carry: "status" there is the answer's own boolean, my_desc
     * is the owner's private note, areas travel by name.
     */
    private static final List<String> NOT_IN_NOTIF = Arrays.asList("app_id", "status", "my_desc",
            "app_completed", "telegram_completed", "area", "areas");

    // ===== Settings a test (or a run) can set =====
    /** Latest and minimum app versions; they default to the app's own version: no update. */
    public String latestVersion = new SendAppSettings().appVersion;
    public String minVersion = latestVersion;
    public String updateTitle = "";
    public String updateInfo = "";
    public final List<GetAppSetting.Market> markets = new ArrayList<>();
    public String supportCall = "";
    public String supportWhatsapp = "";
    public String supportTelegram = "";
    /**
     * Area and city names by id, as the app seeds them (AreaDao), from reference.properties; an
     * unknown id has no name.
     */
    private final Map<Integer, String> areaNames = new HashMap<>();
    /** Dialing codes by country id, as the app seeds them (CountryDao), from reference.properties. */
    private final Map<Integer, String> countryCodes = new HashMap<>();

    /** Only the fields the app's models name with @SerializedName travel (NoteInfo has others). */
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getAnnotation(SerializedName.class) == null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> c) {
                    return false;
                }
            }).create();
    private final Random random = new Random();
    private final HttpServer http;

    /** Codes sent, by country id and number. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    /** Notes and notifications; an id is the index + 1. */
    private final List<Note> notes = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();

    static class User {
        int id, countryCodeId, cityId;
        String mobile, name, family, fbToken, directMsg, activeDays;
        boolean deleted;
        final Set<Integer> blocked = new LinkedHashSet<>();
    }

    static class Note {
        final int owner;
        NoteInfo info;

        Note(int owner, NoteInfo info) {
            this.owner = owner;
            this.info = info;
        }
    }

    /** One note sent to one user: receiver's matching note, seen flag, recall text, clicks. */
    static class Notice {
        int id, receiver, note, myNote, seen;
        Date created;
        String recall;
        final List<String> clicks = new ArrayList<>();
    }

    /** Listens on 127.0.0.1 at the given port (0 = a free one, see port()). */
    public StubServer(int port) throws IOException {
        Properties data = new Properties();
        try (Reader in = new InputStreamReader(StubServer.class.getResourceAsStream("reference.properties"), StandardCharsets.UTF_8)) {
            data.load(in);
        }
        for (String key : data.stringPropertyNames())
            (key.startsWith("area.") ? areaNames : countryCodes).put(Integer.parseInt(key.substring(key.indexOf('.') + 1)), data.getProperty(key));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's api.base.url. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The push token kept for the agent with this number (fb_token of login, sign-up, changeFbToken). */
    public synchronized String fbTokenOf(String mobile) {
        for (User u : users.values())
            if (!u.deleted && u.mobile.equals(mobile)) return u.fbToken;
        return null;
    }

    /** The contact clicks reported on a notification (clickNotify types), in order. */
    public synchronized List<String> clicksOf(int noteNotifyId) {
        return new ArrayList<>(notices.get(noteNotifyId - 1).clicks);
    }

    /** Starts the server on the port given (default 0) and prints its base URL. */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server at " + server.baseUrl());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        JsonElement parsed = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        JsonObject body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        User user = tokens.get(token);

        int code = 200;
        JsonObject answer = new JsonObject();
        try {
            if (user == null && !OPEN.contains(name)) {
                code = 401;
                throw new IllegalStateException("Unauthorized");
            }
            JsonElement data = call(name, body, user, token);
            answer.addProperty("status", true);
            answer.addProperty("message", "OK");
            answer.add("data", data);
        } catch (RuntimeException e) {
            // A refusal (IllegalArgumentException) answers 200, an unknown call 404, a fault 500.
            if (code == 200 && !(e instanceof IllegalArgumentException))
                code = e instanceof UnsupportedOperationException ? 404 : 500;
            answer.addProperty("status", false);
            answer.addProperty("message", e.getMessage());
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs one endpoint and answers its data (an empty object where the model has no fields). */
    private JsonElement call(String name, JsonObject b, User u, String token) {
        switch (name) {
            // ===== accounts =====
            case "getCode":
                return sendCode(b);
            case "profileGetCode":
                // Number changes need the token: they say whose number moves.
                if (byNumber(i(b, "country_code_id"), s(b, "mobile")) != null) refuse("This number is already in use");
                return sendCode(b);
            case "confirmCode": {
                checkCode(b);
                User known = byNumber(i(b, "country_code_id"), s(b, "mobile"));
                if (known == null) return obj("new_user", true); // the code stays for signUp
                codes.remove(numberKey(b));
                known.fbToken = s(b, "fb_token");
                return logIn(known);
            }
            case "signUp": {
                checkCode(b);
                if (byNumber(i(b, "country_code_id"), s(b, "mobile")) != null) refuse("This number is already registered");
                codes.remove(numberKey(b));
                User created = new User();
                created.id = users.size() + 1;
                created.countryCodeId = i(b, "country_code_id");
                created.mobile = s(b, "mobile");
                created.name = s(b, "name");
                created.family = s(b, "family");
                created.cityId = i(b, "city_id");
                created.fbToken = s(b, "fb_token");
                users.put(created.id, created);
                return logIn(created);
            }
            case "profileConfirmCode":
                checkCode(b);
                if (byNumber(i(b, "country_code_id"), s(b, "mobile")) != null) refuse("This number is already in use");
                codes.remove(numberKey(b));
                u.countryCodeId = i(b, "country_code_id");
                u.mobile = s(b, "mobile");
                return obj("new_user", false, "access_token", token, "user_info", userJson(u));
            case "editProfile":
                u.name = s(b, "name");
                u.family = s(b, "family");
                u.cityId = i(b, "city_id");
                return userJson(u);
            case "deleteAccount":
                u.deleted = true;
                tokens.values().removeIf(t -> t == u);
                for (Note n : notes) if (n.owner == u.id) n.info.deleted = 1;
                return new JsonObject();
            case "logout":
                tokens.remove(token);
                return new JsonObject();
            case "changeFbToken":
                u.fbToken = s(b, "fb_token");
                return new JsonObject();
            case "userSettings":
                if (s(b, "direct_msg") != null) u.directMsg = s(b, "direct_msg");
                return obj("direct_msg", u.directMsg);
            case "saveNotifyDay":
                u.activeDays = s(b, "active_days");
                return obj("active_days", u.activeDays);
            case "activeNotifyDays":
                return obj("active_days", u.activeDays);

            // ===== notes =====
            case "saveNote": {
                // A retried edit carries the server id of the agent's note: it is saved over that note.
                if (known(u, i(b, "server_id")) != null) return call("editNote", b, u, token);
                NoteInfo info = noteOf(b);
                if (info.type != NoteType.AVAILABLE && info.type != NoteType.LOOKING) refuse("A note is AVAILABLE or LOOKING");
                info.serverId = notes.size() + 1;
                info.createdAt = now();
                info.deleted = 0;
                info.sendNotificationTime = null;
                info.sendTelegramTime = null;
                notes.add(new Note(u.id, info));
                return obj("server_id", info.serverId, "created", info.createdAt);
            }
            case "editNote": {
                Note note = own(u, b);
                NoteInfo info = noteOf(b);
                // The server's own values stay: id, type, creation, deletion and send times.
                info.type = note.info.type;
                info.createdAt = note.info.createdAt;
                info.deleted = note.info.deleted;
                info.sendNotificationTime = note.info.sendNotificationTime;
                info.sendTelegramTime = note.info.sendTelegramTime;
                note.info = info;
                return obj("server_id", info.serverId, "created", info.createdAt);
            }
            case "deleteNote":
                own(u, b).info.deleted = 1;
                return new JsonObject();
            case "syncData": {
                // Deleted notes are left out: the app keeps only live notes.
                Set<Integer> known = new HashSet<>();
                if (b.has("server_ids") && b.get("server_ids").isJsonArray())
                    for (JsonElement e : b.getAsJsonArray("server_ids")) known.add(e.getAsInt());
                JsonArray list = new JsonArray();
                for (Note n : notes)
                    if (n.owner == u.id && !isDeleted(n) && !known.contains(n.info.serverId) && list.size() < SYNC_SIZE)
                        list.add(gson.toJsonTree(n.info));
                return obj("note_list", list);
            }

            // ===== matching =====
            case "matchList":
            case "allMatchList": {
                // matchList is always the first page (the app sends no page); pages start at 1.
                Note mine = own(u, b);
                List<JsonObject> found = new ArrayList<>();
                for (int k = notes.size() - 1; k >= 0; k--)
                    if (matches(mine, notes.get(k))) found.add(notifJson(u, notes.get(k), noticeOf(u, notes.get(k)), mine.info.serverId));
                return obj("match_list", page(found, name.equals("matchList") ? 1 : i(b, "page")));
            }

            // ===== notifications =====
            case "sendAppNotification": {
                Note mine = own(u, b);
                Date created = now();
                Set<Integer> reached = new HashSet<>();
                for (Note other : notes) {
                    User to = users.get(other.owner);
                    if (!matches(mine, other) || to.deleted || to.blocked.contains(u.id) || u.blocked.contains(to.id)
                            || !reached.add(to.id)) continue;
                    Notice notice = new Notice();
                    notice.id = notices.size() + 1;
                    notice.receiver = to.id;
                    notice.note = mine.info.serverId;
                    notice.myNote = other.info.serverId;
                    notice.created = created;
                    notices.add(notice);
                }
                mine.info.sendNotificationTime = created;
                return obj("created", created);
            }
            case "sendTelegramBot": {
                Note mine = own(u, b);
                mine.info.sendTelegramTime = now();
                return obj("created", mine.info.sendTelegramTime);
            }
            case "notifyList":
                return obj("notify_list", page(noticesOf(u), i(b, "page")));
            case "welcomePage":
                return obj("notify_list", page(noticesOf(u), 1), "support", obj(
                        "telegram", obj("type", "TELEGRAM", "value", supportTelegram),
                        "whatsapp", obj("type", "WHATSAPP", "value", supportWhatsapp),
                        "call", obj("type", "NONE", "value", supportCall)));
            case "notSeenNotifyCount": {
                int count = 0;
                for (Notice n : notices) if (n.receiver == u.id && n.seen == 0) count++;
                return obj("not_seen_count", count);
            }
            case "seenNotify":
                notice(u, b).seen = 1;
                return new JsonObject();
            case "saveRecallText": {
                Notice notice = notice(u, b);
                notice.recall = s(b, "recall_text");
                return obj("recall", notice.recall);
            }
            case "clickNotify":
                notice(u, b).clicks.add(s(b, "type"));
                return new JsonObject();

            // ===== blocking =====
            case "block": {
                User other = users.get(i(b, "blocked_id"));
                if (other == null || other == u) refuse("No such user");
                u.blocked.add(other.id);
                return new JsonObject();
            }
            case "unblock":
                u.blocked.remove(i(b, "unblock_id"));
                return new JsonObject();
            case "blockList": {
                JsonArray list = new JsonArray();
                for (int id : u.blocked) list.add(userJson(users.get(id)));
                return obj("block_list", list);
            }

            // ===== app =====
            case "appSettings": {
                int version = Integer.parseInt(s(b, "app_version"));
                JsonObject update = obj("links", markets, "title", updateTitle, "info", updateInfo,
                        "need_update", version < Integer.parseInt(latestVersion) ? 1 : 0,
                        "force_update", version < Integer.parseInt(minVersion) ? 1 : 0);
                return obj("user_info", u == null ? null : userJson(u), "update", update);
            }
            default:
                throw new UnsupportedOperationException("No such call: " + name);
        }
    }

    // ===== accounts =====

    private JsonObject sendCode(JsonObject b) {
        if (s(b, "mobile") == null || s(b, "mobile").trim().isEmpty()) refuse("Enter the mobile number");
        int code = 10000 + random.nextInt(90000);
        codes.put(numberKey(b), String.valueOf(code));
        return obj("sent", true, "code", code);
    }

    private void checkCode(JsonObject b) {
        String sent = codes.get(numberKey(b));
        if (sent == null || !sent.equals(s(b, "code"))) refuse("The code is wrong");
    }

    private static String numberKey(JsonObject b) {
        return i(b, "country_code_id") + ":" + s(b, "mobile");
    }

    private User byNumber(int countryCodeId, String mobile) {
        for (User u : users.values())
            if (!u.deleted && u.countryCodeId == countryCodeId && u.mobile.equals(mobile)) return u;
        return null;
    }

    private JsonObject logIn(User u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u);
        return obj("new_user", false, "access_token", token, "user_info", userJson(u));
    }

    /** The user fields of GetEditProfile.Data, OwnerNotifInfo and GetBlockList.BlockList. */
    private JsonObject userJson(User u) {
        return obj("id", u.id, "name", u.name, "family", u.family, "mobile", u.mobile,
                "country_code_id", u.countryCodeId, "country_code", countryCodes.get(u.countryCodeId),
                "notify_status", "DEACTIVE".equals(u.activeDays) ? 0 : 1,
                "city", areaNames.get(u.cityId), "city_id", u.cityId);
    }

    // ===== notes and matching =====

    /**
     * A note as the app sends it. Its times are the server's own, so they are not read: the app
     * writes them in Gson's default date form (NoteSyncManager's SERIALIZE_NULLS client).
     */
    private NoteInfo noteOf(JsonObject b) {
        for (String key : Arrays.asList("created", "app_completed", "telegram_completed")) b.remove(key);
        return gson.fromJson(b, NoteInfo.class);
    }

    private Note own(User u, JsonObject b) {
        Note n = known(u, i(b, "server_id"));
        if (n == null) refuse("No such note");
        return n;
    }

    /** u's live note with this server id, or null. */
    private Note known(User u, int id) {
        Note n = id > 0 && id <= notes.size() ? notes.get(id - 1) : null;
        return n == null || n.owner != u.id || isDeleted(n) ? null : n;
    }

    private static boolean isDeleted(Note n) {
        return n.info.deleted != null && n.info.deleted != 0;
    }

    /**
     * A LOOKING and an AVAILABLE note of two users match when the category is the same, the
     * available area is among the looked-for ones, price and size lie in the looked-for ranges (an
     * empty bound is open) and bedrooms/bathrooms are among those asked, where both give them.
     */
    private boolean matches(Note a, Note b) {
        if (a.owner == b.owner || isDeleted(a) || isDeleted(b)) return false;
        NoteInfo looking = a.info.type == NoteType.LOOKING ? a.info : b.info;
        NoteInfo available = looking == a.info ? b.info : a.info;
        return looking.type == NoteType.LOOKING && available.type == NoteType.AVAILABLE
                && looking.categoryId == available.categoryId
                && looking.areasIds != null && available.areaId != null && looking.areasIds.contains(available.areaId)
                && within(available.price, looking.minPrice, looking.maxPrice)
                && within(available.size, looking.minSize, looking.maxSize)
                && among(available.bedroom, looking.bedroom) && among(available.bathroom, looking.bathroom);
    }

    private static boolean within(String value, String min, String max) {
        BigDecimal v = number(value);
        return v != null && (number(min) == null || v.compareTo(number(min)) >= 0)
                && (number(max) == null || v.compareTo(number(max)) <= 0);
    }

    private static BigDecimal number(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Whether the one value given is among the comma-separated ones asked. */
    private static boolean among(String given, String asked) {
        if (given == null || given.trim().isEmpty() || asked == null || asked.trim().isEmpty()) return true;
        for (String a : asked.split(",")) if (a.trim().equals(given.trim())) return true;
        return false;
    }

    // ===== notifications =====

    private Notice notice(User u, JsonObject b) {
        int id = i(b, "note_notify_id");
        Notice n = id > 0 && id <= notices.size() ? notices.get(id - 1) : null;
        if (n == null || n.receiver != u.id) refuse("No such notification");
        return n;
    }

    /** u's latest notification of note n, if any. */
    private Notice noticeOf(User u, Note n) {
        for (int k = notices.size() - 1; k >= 0; k--)
            if (notices.get(k).receiver == u.id && notices.get(k).note == n.info.serverId) return notices.get(k);
        return null;
    }

    /** u's notifications as NotifInfo items, newest first. */
    private List<JsonObject> noticesOf(User u) {
        List<JsonObject> list = new ArrayList<>();
        for (int k = notices.size() - 1; k >= 0; k--) {
            Notice n = notices.get(k);
            if (n.receiver == u.id) list.add(notifJson(u, notes.get(n.note - 1), n, n.myNote));
        }
        return list;
    }

    /**
     * Note n as user u sees it in a NotifInfo: its owner (not its owner's own description),
     * areas by name, whether u blocked the owner, u's note it matched (my_note) and, when u was
     * sent it, that notification's id, time, seen flag and recall text.
     */
    private JsonObject notifJson(User u, Note n, Notice notice, int myNote) {
        JsonObject o = gson.toJsonTree(n.info).getAsJsonObject();
        for (String key : NOT_IN_NOTIF) o.remove(key);
        JsonArray areas = new JsonArray();
        if (n.info.areasIds != null) for (Integer id : n.info.areasIds) areas.add(area(id));
        o.add("areas", areas);
        if (n.info.areaId != null) o.add("area", area(n.info.areaId));
        o.add("owner", userJson(users.get(n.owner)));
        o.addProperty("deleted", isDeleted(n) ? 1 : 0);
        o.addProperty("block", u.blocked.contains(n.owner));
        o.addProperty("my_note", myNote);
        o.addProperty("note_notify_id", notice == null ? 0 : notice.id);
        o.addProperty("seen", notice == null ? 1 : notice.seen);
        o.addProperty("recall", notice == null ? null : notice.recall);
        o.add("created", gson.toJsonTree(notice == null ? n.info.createdAt : notice.created));
        return o;
    }

    private JsonObject area(int id) {
        return obj("id", id, "name", areaNames.get(id));
    }

    // ===== helpers =====

    /** The given page (from 1; less counts as 1) of a list. */
    private static JsonArray page(List<JsonObject> all, int page) {
        JsonArray list = new JsonArray();
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        for (int k = from; k < all.size() && k < from + PAGE_SIZE; k++) list.add(all.get(k));
        return list;
    }

    /** Now, to the second: the date format carries no milliseconds. */
    private static Date now() {
        return new Date(System.currentTimeMillis() / 1000 * 1000);
    }

    private static void refuse(String message) {
        throw new IllegalArgumentException(message);
    }

    private static String s(JsonObject b, String key) {
        return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsString() : null;
    }

    private static int i(JsonObject b, String key) {
        return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsInt() : 0;
    }

    /** A JSON object of key, value pairs; a null value is left out. */
    private JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < pairs.length; k += 2) o.add((String) pairs[k], gson.toJsonTree(pairs[k + 1]));
        return o;
    }
}
