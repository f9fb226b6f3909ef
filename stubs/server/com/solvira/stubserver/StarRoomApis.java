/*
 * Stand-in for the backend's star-room endpoints (boardStar_*, the candidate pictures, the monthly
 * star-room ranks). Seeded from the "starroom" key of seed.json: the candidate thresholds, the
 * pictures, posts and comments. An artist's board id is its "board_id", or "star_<no>".
 * The Top3 boxes and the ranks sum this month's events of the artist: starroom_write (recorded
 * here), vod_play, vote and donate (recorded by the other areas' endpoints).
 */
package com.solvira.stubserver;

import static com.solvira.stubserver.StubServer.fail;
import static com.solvira.stubserver.StubServer.find;
import static com.solvira.stubserver.StubServer.now;
import static com.solvira.stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class StarRoomApis {

    /** ssid of starroom_rank_type: the event kind it sums and the row's sum field. */
    private static final Map<String, String[]> RANKS = Map.of(
            "starroom.ranking_get_all", new String[] {"starroom_write", "starroom_sum"},
            "vote.ranking_get_all", new String[] {"vote", "vote_sum"},
            "donate.ranking_get_all", new String[] {"donate", "donate_sum"},
            "artistVod.ranking_get_all", new String[] {"vod_play", "vod_sum"});

    private final StubServer s;
    private final JsonObject room;
    private final JsonArray pics, posts, comments;
    private final Set<String> picLikes = new HashSet<>(), postLikes = new HashSet<>();

    private StarRoomApis(StubServer s) {
        this.s = s;
        room = s.seed.getAsJsonObject("starroom");
        pics = room.getAsJsonArray("pics");
        posts = room.getAsJsonArray("posts");
        comments = room.getAsJsonArray("comments");
        // the seeded posts count as written at their reg_dttm
        for (JsonElement e : posts) {
            JsonObject p = e.getAsJsonObject();
            s.record("starroom_write", p.get("member_no").getAsString(), p.get("artist_no").getAsInt(), 1).addProperty("time", StubServer.millis(p.get("reg_dttm").getAsString()));
        }
    }

    static void register(StubServer s) {
        StarRoomApis a = new StarRoomApis(s);
        s.starRoom = a;
        s.apis.put("boardStar_get_starroom_main_data", a::main_data);
        s.apis.put("artist_artist_pic_like", f -> a.pic_like(f, true));
        s.apis.put("artist_artist_pic_unlike", f -> a.pic_like(f, false));
        s.apis.put("boardStar_listing", a::listing);
        s.apis.put("boardStar_ins", a::ins);
        s.apis.put("boardStar_inc_like", a::inc_like);
        s.apis.put("boardStar_view", a::view);
        s.apis.put("boardStar_cmt_ins", a::cmt_ins);
        s.apis.put("boardStar_cmt_del", a::cmt_del);
        s.apis.put("boardStar_inc_download", a::inc_download);
        s.apis.put("starroom_rank_type", a::rank_type);
    }

    private JsonObject main_data(Map<String, String> f) {
        int artistNo = Integer.parseInt(f.get("artistNo"));
        String user = f.getOrDefault("user", "");
        JsonArray picList = new JsonArray();
        for (JsonElement e : StubServer.sorted(byArtist(pics, artistNo), "like_cnt", true)) {
            JsonObject p = e.getAsJsonObject();
            p.addProperty("like_yn", picLikes.contains(user + ":" + p.get("no")) ? "Y" : "N");
            picList.add(p);
        }
        JsonArray recent = new JsonArray();
        for (JsonElement e : StubServer.sorted(byArtist(posts, artistNo), "no", true)) {
            if (recent.size() < 5) recent.add(row(e.getAsJsonObject(), user));
        }
        JsonObject data = new JsonObject();
        data.add("list_artist_pic", wrap("list", picList));
        data.add("last_board_star", wrap("list_data", recent));
        data.add("like_cnt", room.get("candidate_like_cnt"));
        data.add("comment_cnt", room.get("candidate_comment_cnt"));
        data.add("top_starroom", wrap("list", ranking("starroom_write", "starroom_sum", artistNo, 3)));
        data.add("top_vod", wrap("list", ranking("vod_play", "vod_sum", artistNo, 3)));
        data.add("top_vote", wrap("list", ranking("vote", "vote_sum", artistNo, 3)));
        data.add("top_donate", wrap("list", ranking("donate", "donate_sum", artistNo, 3)));
        return ok("", data);
    }

    /** One like per member and picture. */
    private JsonObject pic_like(Map<String, String> f, boolean like) {
        JsonObject pic = find(pics, f.get("artistPicNo"));
        if (s.members.get(f.get("user")) == null) return fail(1, "로그인이 필요합니다.");
        if (pic == null) return fail(1, "삭제된 사진입니다.");
        String key = f.get("user") + ":" + pic.get("no");
        if (like ? !picLikes.add(key) : !picLikes.remove(key)) {
            return fail(1, like ? "이미 좋아요 한 사진입니다." : "좋아요 하지 않은 사진입니다.");
        }
        pic.addProperty("like_cnt", pic.get("like_cnt").getAsInt() + (like ? 1 : -1));
        return ok("", pic.get("like_cnt"));
    }

    private JsonObject listing(Map<String, String> f) {
        int artistNo = artistOfBoard(f.get("artistBoardId"));
        if (artistNo < 0) return fail(1, "별방을 찾을 수 없습니다.");
        JsonArray rows = new JsonArray();
        for (JsonElement e : StubServer.sorted(byArtist(posts, artistNo), "no", true)) {
            rows.add(row(e.getAsJsonObject(), f.getOrDefault("user", "")));
        }
        return ok("", StubServer.page(rows, f));
    }

    private JsonObject ins(Map<String, String> f) {
        String user = f.get("user"), cont = f.getOrDefault("cont", "").trim();
        int artistNo = artistOfBoard(f.get("artistBoardId"));
        if (s.members.get(user) == null) return fail(1, "로그인이 필요합니다.");
        if (artistNo < 0) return fail(1, "별방을 찾을 수 없습니다.");
        if (cont.isEmpty()) return fail(1, "내용을 입력해 주세요.");
        JsonObject p = new JsonObject();
        p.addProperty("no", nextNo(posts));
        p.addProperty("artist_no", artistNo);
        p.addProperty("member_no", user);
        p.addProperty("category", 1);
        p.addProperty("cont", cont);
        p.addProperty("img01", "");
        p.addProperty("reg_dttm", now());
        for (String k : new String[] {"like_cnt", "hate_cnt", "read_cnt", "download_cnt"}) p.addProperty(k, 0);
        posts.add(p);
        s.record("starroom_write", user, artistNo, 1);
        return ok("", row(p, user));
    }

    /** A toggle: answers "inc" when now liked, "dec" when not. */
    private JsonObject inc_like(Map<String, String> f) {
        JsonObject p = find(posts, f.get("boardNo"));
        if (s.members.get(f.get("user")) == null) return fail(1, "로그인이 필요합니다.");
        if (p == null) return fail(1, "삭제된 게시글입니다.");
        String key = f.get("user") + ":" + p.get("no");
        boolean liked = postLikes.add(key) || !postLikes.remove(key);
        p.addProperty("like_cnt", p.get("like_cnt").getAsInt() + (liked ? 1 : -1));
        return ok("", new JsonPrimitive(liked ? "inc" : "dec"));
    }

    /** The post (read count up) and its comments, newest first, paged by cmtLastNo / cmtSize. */
    private JsonObject view(Map<String, String> f) {
        JsonObject p = find(posts, f.get("boardNo"));
        if (p == null) return fail(1, "삭제된 게시글입니다.");
        String user = f.getOrDefault("user", "");
        p.addProperty("read_cnt", p.get("read_cnt").getAsInt() + 1);
        JsonArray list = new JsonArray();
        for (JsonElement e : StubServer.sorted(comments, "no", true)) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("board_no").equals(p.get("no"))) {
                c.add("member_info", s.memberInfo(c.get("member_no").getAsString()));
                list.add(c);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_ilike", postLikes.contains(user + ":" + p.get("no")) ? 1 : 0);
        data.add("view_data", row(p, user));
        data.add("comment_data", StubServer.page(list, Integer.parseInt(f.getOrDefault("cmtLastNo", "-1")), Integer.parseInt(f.getOrDefault("cmtSize", "30"))));
        return ok("", data);
    }

    private JsonObject cmt_ins(Map<String, String> f) {
        JsonObject p = find(posts, f.get("boardNo"));
        String text = f.getOrDefault("text", "").trim();
        if (s.members.get(f.get("user")) == null) return fail(1, "로그인이 필요합니다.");
        if (p == null) return fail(1, "삭제된 게시글입니다.");
        if (text.isEmpty()) return fail(1, "내용을 입력해 주세요.");
        JsonObject c = new JsonObject();
        c.addProperty("no", nextNo(comments));
        c.add("board_no", p.get("no"));
        c.addProperty("member_no", f.get("user"));
        c.addProperty("cont", text);
        c.addProperty("reg_dttm", now());
        comments.add(c);
        return ok("", c.deepCopy());
    }

    private JsonObject cmt_del(Map<String, String> f) {
        JsonObject c = find(comments, f.get("commentNo"));
        if (c == null) return fail(1, "삭제된 댓글입니다.");
        if (!c.get("member_no").getAsString().equals(f.get("user"))) return fail(1, "본인이 작성한 댓글만 삭제할 수 있습니다.");
        comments.remove(c);
        return ok("", c.get("no"));
    }

    private JsonObject inc_download(Map<String, String> f) {
        JsonObject p = find(posts, f.get("boardNo"));
        if (p == null) return fail(1, "삭제된 게시글입니다.");
        p.addProperty("download_cnt", p.get("download_cnt").getAsInt() + 1);
        return ok("", p.get("download_cnt"));
    }

    private JsonObject rank_type(Map<String, String> f) {
        String[] kind = RANKS.get(f.getOrDefault("ssid", ""));
        if (kind == null) return fail(1, "알 수 없는 랭킹입니다.");
        JsonArray all = ranking(kind[0], kind[1], Integer.parseInt(f.get("artistNo")), Integer.MAX_VALUE);
        int size = Integer.parseInt(f.getOrDefault("size", "100"));
        JsonArray list = new JsonArray();
        JsonObject mine = new JsonObject();
        mine.addProperty("rank", 0);
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("member_no").getAsString().equals(f.get("user"))) mine = e.getAsJsonObject();
            if (list.size() < size) list.add(e);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("my_ranking", mine);
        return ok("", data);
    }

    // ---- computed from the state ----

    /** Members by this month's sum of one kind of event for the artist, highest first. */
    private JsonArray ranking(String kind, String sumKey, int artistNo, int size) {
        long monthStart = LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Map<String, Double> sums = new LinkedHashMap<>();
        for (JsonObject e : s.events) {
            if (e.get("kind").getAsString().equals(kind) && e.get("artist_no").getAsInt() == artistNo && e.get("time").getAsLong() >= monthStart) {
                sums.merge(e.get("member_no").getAsString(), e.get("amount").getAsDouble(), Double::sum);
            }
        }
        List<Map.Entry<String, Double>> order = new ArrayList<>(sums.entrySet());
        order.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, Double> e : order) {
            if (rows.size() >= size) break;
            JsonObject r = s.memberInfo(e.getKey());
            r.addProperty("rank", rows.size() + 1);
            r.addProperty("reg_dttm", now());
            r.addProperty(sumKey, e.getValue().longValue());
            rows.add(r);
        }
        return rows;
    }

    /** A post as the lists and the detail read it: its fields, the writer's and the member's like. */
    private JsonObject row(JsonObject p, String user) {
        JsonObject r = p.deepCopy();
        JsonObject m = s.memberInfo(p.get("member_no").getAsString());
        int liked = postLikes.contains(user + ":" + p.get("no")) ? 1 : 0;
        int commentCnt = 0;
        for (JsonElement c : comments) {
            if (c.getAsJsonObject().get("board_no").equals(p.get("no"))) commentCnt++;
        }
        r.addProperty("comment_cnt", commentCnt);
        r.add("nick", m.get("nick"));
        r.add("lv", m.get("lv"));
        r.add("member_nick", m.get("nick"));
        r.add("member_lv", m.get("lv"));
        r.add("member_info", m);
        r.addProperty("my_like_cnt", liked);
        r.addProperty("is_ilike", liked);
        JsonObject a = find(s.artists, p.get("artist_no").getAsInt());
        if (a != null) r.add("artist_name", a.get("name"));
        return r;
    }

    private int artistOfBoard(String boardId) {
        for (JsonElement e : s.artists) {
            if (boardId(e.getAsJsonObject()).equals(boardId)) return e.getAsJsonObject().get("no").getAsInt();
        }
        return -1;
    }

    static String boardId(JsonObject artist) {
        return artist.has("board_id") ? artist.get("board_id").getAsString() : "star_" + artist.get("no").getAsInt();
    }

    /** {likes the member gave to posts and pictures, likes the member's posts got}. */
    int[] likeCounts(String user) {
        int given = 0, got = 0;
        for (String k : postLikes) if (k.startsWith(user + ":")) given++;
        for (String k : picLikes) if (k.startsWith(user + ":")) given++;
        for (JsonElement e : posts) {
            if (e.getAsJsonObject().get("member_no").getAsString().equals(user)) got += e.getAsJsonObject().get("like_cnt").getAsInt();
        }
        return new int[] {given, got};
    }

    private static JsonArray byArtist(JsonArray rows, int artistNo) {
        JsonArray out = new JsonArray();
        for (JsonElement e : rows) {
            if (e.getAsJsonObject().get("artist_no").getAsInt() == artistNo) out.add(e);
        }
        return out;
    }

    private static int nextNo(JsonArray rows) {
        int max = 0;
        for (JsonElement e : rows) max = Math.max(max, e.getAsJsonObject().get("no").getAsInt());
        return max + 1;
    }

    private static JsonObject wrap(String key, JsonArray list) {
        JsonObject o = new JsonObject();
        o.add(key, list);
        return o;
    }
}
