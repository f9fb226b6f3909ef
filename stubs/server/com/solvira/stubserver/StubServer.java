/*
 * Stand-in for the app's backend server. The real one can't be had, so tests run the app against
 * this: every endpoint of network/APIInterface is a form POST to /api/<method name>, and every
 * answer is the envelope {"code": int, "msg": String, "data": any}, code 0 meaning success.
 * State lives in memory, seeded from stubs/server/seed.json; answers are computed from it.
 */
package com.solvira.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** One endpoint: gets the form fields, returns the whole envelope. */
    interface Api {
        JsonObject call(Map<String, String> form);
    }

    private static final String SEED_PATH = "stubs/server/seed.json";
    private static final String SECRET = "YOUR_API_SECRET_";
    /** A 1x1 grey PNG. */
    private static final String PICTURE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGOYCQAAmwCarS5ItAAAAABJRU5ErkJggg==";
    private static final Set<String> AD_NAMES = new HashSet<>(Arrays.asList(
            "none", "g_full_screen", "g_reward", "g_reward_full", "cauly_full", "adcolony_full",
            "facebook_full", "iron_full", "unityAds_full", "unityAds_reward", "mopub_full", "wad_full"));

    final Map<String, Api> apis = new HashMap<>();
    final Map<String, JsonObject> members = new LinkedHashMap<>();  // by member_no
    final JsonObject seed;
    final JsonObject appInfo;
    final JsonObject config;
    final JsonArray artists;
    final JsonArray vods;
    /** The boards' endpoints, whose post rows the promo list (category 3) shows too. */
    BoardApis boards;
    /** The star rooms' endpoints, whose likes the member view counts. */
    StarRoomApis starRoom;
    /**
     * What members did, oldest first, for the counts, ranks and missions computed from it: each
     * {kind, member_no, artist_no (0 when none), amount, time (epoch ms)}. Kinds: vote, ad_reward,
     * donate, board_write, starroom_write, vod_play, blog_view, podong_view, ad_movie, lucky_number,
     * ppobkki, attendance, promo_write, cert_view, and the other changes of tickets and points: join,
     * ticket_init, auto_ticket, mission_bonus, pay, exchange, reward_2 and reward_3 (share, review),
     * vod_point, rcmd_point, rcmd_point_target. A board_write's amount is the board's category (1 cheer, 2 gallery).
     * The changes of tickets and points (see pay) carry the tickets and points paid (negative: taken), and
     * may carry the history row's subject and vod_name; a vote's, an attendance's and a donation's amount
     * is the tickets or points it took or paid.
     */
    final List<JsonObject> events = new ArrayList<>();
    /** The texts the server sent (phone verification codes). */
    public final SmsGateway sms = new SmsGateway();
    private final List<String> calls = new ArrayList<>();
    /** The uploaded pictures' bytes by their path under /media/. */
    private final Map<String, byte[]> media = new ConcurrentHashMap<>();
    private String lastToken;
    private HttpServer http;

    private StubServer(JsonObject seed) {
        this.seed = seed;
        appInfo = seed.getAsJsonObject("app_info");
        config = seed.getAsJsonObject("config_info");
        artists = seed.getAsJsonArray("artists");
        vods = seed.getAsJsonArray("vods");
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            members.put(m.get("member_no").getAsString(), m);
        }

        apis.put("common_check_app_version", this::common_check_app_version);
        apis.put("member_login_after", this::member_login_after);
        apis.put("vote_put_ticket_ad_point", this::vote_put_ticket_ad_point);
        apis.put("artistvod_listing", this::artistvod_listing);
        // each area's endpoints, in a file of its own: XxxApis.register(this);
        MemberApis.register(this);
        ShopApis.register(this);
        ProfileApis.register(this);
        VoteApis.register(this);
        PagesApis.register(this);
        VodApis.register(this);
        BoardApis.register(this);
        StarRoomApis.register(this);
        // the seeded events, at their own times
        events.sort((a, b) -> Long.compare(a.get("time").getAsLong(), b.get("time").getAsLong()));
    }

    public static StubServer start() {
        StubServer s = new StubServer(loadSeed());
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.http.createContext("/api/", s::serve);
        s.http.createContext("/web/", ex -> PagesApis.web(s, ex));
        s.http.createContext("/media/", s::picture);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** A copy of the member with this member_no, or null. */
    public synchronized JsonObject member(String memberNo) {
        JsonObject m = members.get(memberNo);
        return m == null ? null : m.deepCopy();
    }

    /** The config that common_check_app_version hands out; a test may change it. */
    public synchronized JsonObject config() {
        return config;
    }

    /** Endpoint names in the order the calls arrived. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** The api-token header of the last call (null if it had none). */
    public synchronized String lastToken() {
        return lastToken;
    }

    JsonObject record(String kind, String memberNo, int artistNo, double amount) {
        JsonObject e = new JsonObject();
        e.addProperty("kind", kind);
        e.addProperty("member_no", memberNo);
        e.addProperty("artist_no", artistNo);
        e.addProperty("amount", amount);
        e.addProperty("time", System.currentTimeMillis());
        events.add(e);
        return e;
    }

    /** Gives the member tickets and points (negative: takes them) and records it as an event of this kind. */
    JsonObject pay(String kind, JsonObject m, int artistNo, int tickets, double points) {
        credit(m, tickets, points);
        JsonObject e = record(kind, m.get("member_no").getAsString(), artistNo, 1);
        e.addProperty("tickets", tickets);
        e.addProperty("points", points);
        return e;
    }

    /** {member_no, nick, lv} of a member, as rows name their writer; nick "" and lv 0 once the member is gone. */
    JsonObject memberInfo(String memberNo) {
        JsonObject m = members.get(memberNo);
        JsonObject r = new JsonObject();
        r.addProperty("member_no", memberNo);
        r.addProperty("nick", m == null ? "" : m.get("nick").getAsString());
        r.addProperty("lv", m == null ? 0 : m.get("lv").getAsInt());
        return r;
    }

    // ---- handlers ----

    private JsonObject common_check_app_version(Map<String, String> f) {
        String latest = appInfo.get("latest_version").getAsString();
        boolean old = compareVersions(f.getOrDefault("appVersion", ""), latest) < 0;
        JsonObject data = new JsonObject();
        data.addProperty("new_app_version", old ? latest : "");
        data.addProperty("new_must_update", old ? appInfo.get("must_update").getAsString() : "");
        data.add("config_info", config.deepCopy());
        return ok("", data);
    }

    private JsonObject member_login_after(Map<String, String> f) {
        JsonObject m = members.get(f.get("user"));
        if (m == null) {
            // AtvIntro reads nothing from this reply and goes on with any answer
            return ok("", new JsonObject());
        }
        String pushKey = f.getOrDefault("pushKey", "");
        if (!pushKey.isEmpty()) {
            m.addProperty("push_key", pushKey);
        }
        return ok("", m.deepCopy());
    }

    private JsonObject vote_put_ticket_ad_point(Map<String, String> f) {
        JsonObject m = members.get(f.get("user"));
        if (m == null) {
            return fail(1, "회원 정보를 찾을 수 없습니다.");
        }
        if (!AD_NAMES.contains(f.getOrDefault("adName", ""))) {
            return fail(1, "알 수 없는 광고입니다.");
        }
        int tickets = config.get("amount_ticket_ad").getAsInt();
        if (ShopApis.holds(this, f.get("user"), "booster")) {
            tickets *= 2;
        }
        double points = config.get("point_amount").getAsDouble();
        pay("ad_reward", m, 0, tickets, points);

        JsonObject data = new JsonObject();
        data.add("member", MemberApis.view(this, m));
        data.addProperty("amount_ticket_ad", tickets);
        data.addProperty("point_amount", points);
        return ok("투표권 " + tickets + "장이 지급되었습니다.", data);
    }

    /**
     * Videos of one artist (all when artistNo is -1) that match the keyword, with the member's marks:
     * recent, title, play or editor_score.
     */
    private JsonObject artistvod_listing(Map<String, String> f) {
        int artistNo = Integer.parseInt(f.get("artistNo"));
        JsonArray rows = new JsonArray();
        for (JsonElement e : vods) {
            if ((artistNo == -1 || artistNo == e.getAsJsonObject().get("artist_no").getAsInt()) && VodApis.matches(e.getAsJsonObject(), f.getOrDefault("keyword", ""))) rows.add(e);
        }
        String sort = f.getOrDefault("sort", "recent");
        String key = sort.equals("recent") ? "no" : sort.equals("play") ? "play_cnt" : sort;
        JsonArray list = sorted(rows, key, !sort.equals("title"));
        VodApis.mark(this, list, f.get("user"));
        return ok("", page(list, f));
    }

    // ---- plumbing ----

    /** The form of the dates and times in the seed and the answers. */
    static final DateTimeFormatter DTTM = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static String now() {
        return LocalDateTime.now().format(DTTM);
    }

    static long millis(String dttm) {
        return LocalDateTime.parse(dttm, DTTM).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** When an event happened. */
    static LocalDateTime time(JsonObject event) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(event.get("time").getAsLong()), ZoneId.systemDefault());
    }

    /** Adds tickets (vote_cnt, whole) and points (point, a double as seeded) to a member; negative takes them. */
    static void credit(JsonObject m, int tickets, double points) {
        m.addProperty("vote_cnt", m.get("vote_cnt").getAsInt() + tickets);
        m.addProperty("point", m.get("point").getAsDouble() + points);
    }

    /** A copy of rows ordered by key (numbers or strings), descending or ascending. */
    static JsonArray sorted(JsonArray rows, String key, boolean descending) {
        List<JsonElement> list = new ArrayList<>();
        rows.forEach(e -> list.add(e.deepCopy()));
        list.sort((a, b) -> {
            JsonElement x = a.getAsJsonObject().get(key), y = b.getAsJsonObject().get(key);
            if (x == null || y == null) return 0;
            int c = x.getAsJsonPrimitive().isNumber() ? Double.compare(x.getAsDouble(), y.getAsDouble()) : x.getAsString().compareTo(y.getAsString());
            return descending ? -c : c;
        });
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /**
     * One page of rows after the cursor: lastNo is the position of the last row already sent (-1 at
     * the start); answers {list_data, last_no}.
     */
    static JsonObject page(JsonArray rows, Map<String, String> f) {
        return page(rows, Integer.parseInt(f.getOrDefault("lastNo", "-1")), Integer.parseInt(f.getOrDefault("size", "30")));
    }

    static JsonObject page(JsonArray rows, int lastNo, int size) {
        int from = lastNo + 1;
        JsonArray list = new JsonArray();
        for (int i = Math.max(from, 0); i < rows.size() && list.size() < size; i++) list.add(rows.get(i));
        JsonObject data = new JsonObject();
        data.add("list_data", list);
        data.addProperty("last_no", from - 1 + list.size());
        return data;
    }

    /** The rows (newest first) whose no is below lastNo (all when lastNo < 1), up to size: {list_data, last_no}. */
    static JsonObject byNo(JsonArray rows, Map<String, String> f) {
        int last = Integer.parseInt(f.getOrDefault("lastNo", "-1"));
        int size = Integer.parseInt(f.getOrDefault("size", "30"));
        JsonArray list = new JsonArray();
        for (JsonElement e : sorted(rows, "no", true)) {
            if ((last < 1 || e.getAsJsonObject().get("no").getAsInt() < last) && list.size() < size) list.add(e);
        }
        JsonObject data = new JsonObject();
        data.add("list_data", list);
        data.addProperty("last_no", list.size() == 0 ? last : list.get(list.size() - 1).getAsJsonObject().get("no").getAsInt());
        return data;
    }

    /** The row whose "no" is no (nos are unique), or null. */
    static JsonObject find(JsonArray rows, String no) {
        for (JsonElement e : rows) {
            if (e.getAsJsonObject().get("no").getAsString().equals(no)) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject find(JsonArray rows, int no) {
        return find(rows, String.valueOf(no));
    }

    private void serve(HttpExchange ex) throws IOException {
        JsonObject reply;
        try {
            String name = ex.getRequestURI().getPath().substring("/api/".length());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> form = type.startsWith("multipart/") ? parseParts(body, type) : parseForm(new String(body, StandardCharsets.UTF_8));
            String token = ex.getRequestHeaders().getFirst("api-token");
            synchronized (this) {
                calls.add(name);
                lastToken = token;
                Api api = apis.get(name);
                if (api == null) {
                    System.out.println("stand-in server: unknown api " + name);
                    reply = fail(404, "unknown api");
                } else if (!tokenOk(token, form.get("user"))) {
                    reply = fail(401, "인증에 실패했습니다. 다시 시도해주세요.");
                } else {
                    reply = api.call(form);
                }
            }
        } catch (Exception e) {
            reply = fail(500, "서버 오류: " + e);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The media host: an uploaded picture at its path, a small picture at every other (the seeded picture paths start with "/"). */
    private void picture(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/media".length());
        byte[] png = media.containsKey(path) ? media.get(path) : Base64.getDecoder().decode(PICTURE);
        ex.getResponseHeaders().set("Content-Type", media.containsKey(path) ? Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(path), "application/octet-stream") : "image/png");
        ex.sendResponseHeaders(200, png.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(png);
        }
    }

    /** Accepts the token for n = -1 or the named member's plain no, in this or the previous bucket. */
    private boolean tokenOk(String token, String user) {
        if (token == null) {
            return false;
        }
        JsonObject m = user == null ? null : members.get(user);
        long now = System.currentTimeMillis() / 1000;
        long bucket = now - now % 100;
        for (long b : new long[] {bucket, bucket - 100}) {
            if (token.equals(token(-1, b)) || (m != null && token.equals(token(m.get("no").getAsInt(), b)))) {
                return true;
            }
        }
        return false;
    }

    private static String token(int n, long bucket) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((SECRET + n + "_" + bucket).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02X", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** A multipart form: its text parts as fields; a file part's bytes kept at /upload/N/FILENAME under /media/, that path its field. */
    private synchronized Map<String, String> parseParts(byte[] body, String type) {
        Map<String, String> form = new HashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int i = part.indexOf("\r\n\r\n");
            if (i < 0) continue;  // the preamble and the closing "--"
            Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(part.substring(0, i)), file = Pattern.compile(" filename=\"([^\"]*)\"").matcher(part.substring(0, i));
            byte[] value = part.substring(i + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            name.find();
            if (file.find()) {
                String path = "/upload/" + (media.size() + 1) + "/" + file.group(1);
                media.put(path, value);
                form.put(name.group(1), path);
            } else {
                form.put(name.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Dot-separated numeric compare: "1.0" vs "1.0.1" gives -1; non-numbers count as 0. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(num(x, i), num(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static int num(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject ok(String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.addProperty("msg", msg);
        r.add("data", data);
        return r;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.add("data", JsonNull.INSTANCE);
        return r;
    }

    private static JsonObject loadSeed() {
        try {
            Path p = Paths.get(SEED_PATH);
            String text;
            if (Files.exists(p)) {
                text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
            } else {
                try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
                    if (in == null) {
                        throw new IllegalStateException("seed not found: " + p.toAbsolutePath());
                    }
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            return new Gson().fromJson(text, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
