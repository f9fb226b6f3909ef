/*
 * The stand-in server's video endpoints: plays and their points, likes and bookmarks; and the
 * helpers that artist_vote_listing (video counts) and artistvod_listing (keyword, the member's
 * marks) use. Likes and bookmarks live under the seed's "vod" key: {likes|bookmarks: {member_no:
 * [vod no, ...]}}.
 */
package com.solvira.stubserver;

import static com.solvira.stubserver.StubServer.fail;
import static com.solvira.stubserver.StubServer.find;
import static com.solvira.stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class VodApis {
    private static final List<String> CATEGORIES = List.of("tro", "ent", "etc");

    static void register(StubServer s) {
        Map<String, long[]> playing = new HashMap<>();  // member_no -> {vod no, start time}
        Set<String> credited = new HashSet<>();  // member_no/vod no/date of each play point
        s.apis.put("artistvod_inc_like", f -> toggle(s, "likes", f.get("user"), num(f, "vodNo")));
        s.apis.put("memberBookmark_toggle", f -> toggle(s, "bookmarks", f.get("user"), num(f, "no")));
        s.apis.put("memberBookmark_get_all", f -> bookmarks(s, f));

        s.apis.put("artistvod_play_start", f -> {
            JsonObject m = s.members.get(f.get("user")), v = find(s.vods, num(f, "vodNo"));
            if (m == null || v == null) return fail(1, "재생한 영상을 기록할 수 없습니다.");
            m.addProperty("vod_cnt", count(m, "vod_cnt") + 1);
            v.addProperty("play_cnt", count(v, "play_cnt") + 1);
            s.record("vod_play", f.get("user"), v.get("artist_no").getAsInt(), 1);
            playing.put(f.get("user"), new long[] {num(f, "vodNo"), System.currentTimeMillis()});
            return ok("", JsonNull.INSTANCE);
        });
        s.apis.put("artistvod_play_end", f -> {
            JsonObject m = s.members.get(f.get("user"));
            long[] p = playing.get(f.get("user"));
            if (m == null || p == null || p[0] != num(f, "vodNo")) return fail(1, "재생 중인 영상이 아닙니다.");
            playing.remove(f.get("user"));
            m.addProperty("vod_time", count(m, "vod_time") + (System.currentTimeMillis() - p[1]) / 1000);
            return ok("", JsonNull.INSTANCE);
        });
        s.apis.put("point_vod_point", f -> {
            JsonObject m = s.members.get(f.get("user")), v = find(s.vods, num(f, "vodNo"));
            if (m == null || v == null) return fail(1, "로그인이 필요합니다.");
            if (!"Y".equals(s.config.get("use_ad_youtube").getAsString())) return fail(1, "지금은 영상 시청 포인트를 드리지 않습니다.");
            if (!credited.add(f.get("user") + "/" + num(f, "vodNo") + "/" + LocalDate.now())) {
                return fail(1, "이 영상의 시청 포인트는 오늘 이미 받으셨습니다.");
            }
            int points = s.config.get("vod_point").getAsInt();
            s.pay("vod_point", m, v.get("artist_no").getAsInt(), 0, points).add("vod_name", v.get("title"));
            return ok("시청 포인트 " + points + "P가 적립되었습니다.", m.deepCopy());
        });
    }

    /** Sets each artist's vod_tro_cnt, vod_ent_cnt, vod_etc_cnt and vod_cnt from the videos. */
    static void countVods(StubServer s, JsonArray artists) {
        for (JsonElement e : artists) {
            JsonObject a = e.getAsJsonObject();
            int[] n = new int[CATEGORIES.size()];
            for (JsonElement v : s.vods) {
                JsonObject o = v.getAsJsonObject();
                if (o.get("artist_no").getAsInt() == a.get("no").getAsInt()) n[CATEGORIES.indexOf(o.get("category").getAsString())]++;
            }
            for (int i = 0; i < n.length; i++) a.addProperty("vod_" + CATEGORIES.get(i) + "_cnt", n[i]);
            a.addProperty("vod_cnt", n[0] + n[1] + n[2]);
        }
    }

    /** Whether the keyword is empty or in the video's title or artist name. */
    static boolean matches(JsonObject vod, String keyword) {
        return vod.get("title").getAsString().contains(keyword) || vod.get("artist_name").getAsString().contains(keyword);
    }

    /** Adds the member's my_like_cnt (1 or 0) and bookmark_yn to these video rows. */
    static void mark(StubServer s, JsonArray rows, String user) {
        JsonArray likes = marks(s, "likes", user), bookmarks = marks(s, "bookmarks", user);
        for (JsonElement e : rows) {
            JsonObject v = e.getAsJsonObject();
            v.addProperty("my_like_cnt", likes.contains(v.get("no")) ? 1 : 0);
            v.addProperty("bookmark_yn", bookmarks.contains(v.get("no")) ? "Y" : "N");
        }
    }

    /** One like or bookmark of a member on a video, on or off; a like also moves like_cnt. */
    private static JsonObject toggle(StubServer s, String kind, String user, int vodNo) {
        JsonObject v = find(s.vods, vodNo);
        if (!s.members.containsKey(user)) return fail(1, "로그인이 필요합니다.");
        if (v == null) return fail(1, "영상을 찾을 수 없습니다.");
        JsonArray mine = marks(s, kind, user);
        boolean on = !mine.remove(new JsonPrimitive(vodNo));
        if (on) mine.add(vodNo);
        if (kind.equals("likes")) v.addProperty("like_cnt", count(v, "like_cnt") + (on ? 1 : -1));
        return ok("", new JsonPrimitive(on ? "Y" : "N"));
    }

    /** The member's bookmarked videos ("V", of one artist unless -1), or their artists ("A") with counts. */
    private static JsonObject bookmarks(StubServer s, Map<String, String> f) {
        String user = f.get("user");
        int artistNo = num(f, "artistNo");
        JsonArray mine = marks(s, "bookmarks", user), rows = new JsonArray();
        for (JsonElement e : s.vods) {
            JsonObject v = e.getAsJsonObject();
            if (mine.contains(v.get("no")) && (artistNo == -1 || artistNo == v.get("artist_no").getAsInt())) rows.add(v.deepCopy());
        }
        mark(s, rows, user);
        if ("A".equals(f.get("gb"))) {
            Map<Integer, JsonObject> byArtist = new LinkedHashMap<>();
            for (JsonElement e : rows) {
                JsonObject row = byArtist.computeIfAbsent(e.getAsJsonObject().get("artist_no").getAsInt(), no -> artistRow(s, no));
                row.addProperty("cnt", row.get("cnt").getAsInt() + 1);
            }
            rows = new JsonArray();
            byArtist.values().forEach(rows::add);
        }
        JsonObject data = StubServer.page(rows, f);
        data.add("list", data.remove("list_data"));
        return ok("", data);
    }

    private static JsonObject artistRow(StubServer s, int artistNo) {
        JsonObject row = new JsonObject();
        JsonObject a = find(s.artists, artistNo);
        if (a != null) {
            row.addProperty("artist_no", artistNo);
            row.add("name", a.get("name"));
            row.add("artist_pic", a.get("pic"));
        }
        row.addProperty("cnt", 0);
        return row;
    }

    /** The member's liked or bookmarked video nos (empty for a guest), kept in the seed's "vod". */
    static JsonArray marks(StubServer s, String kind, String user) {
        JsonObject all = s.seed.getAsJsonObject("vod").getAsJsonObject(kind);
        if (!s.members.containsKey(user)) return new JsonArray();
        if (!all.has(user)) all.add(user, new JsonArray());
        return all.getAsJsonArray(user);
    }

    private static long count(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsLong() : 0;
    }

    private static int num(Map<String, String> f, String key) {
        return Integer.parseInt(f.getOrDefault(key, "-1"));
    }
}
