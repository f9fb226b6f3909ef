/*
 * Stand-in server: the vote tab's boards. Donations (rounds per artist, each with a goal; a round
 * that reaches its goal closes and the next opens), the cheer board and the gallery (categories 1
 * and 2 of one board), comments, likes, reports, blocks, and the VS polls. Seeded from the "board"
 * key of seed.json.
 */
package com.solvira.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BoardApis {
    private final StubServer s;
    private final JsonArray posts, comments, rounds, donations, vs;
    private final int donateGoal;
    private final Set<String> likes = new HashSet<>(), picks = new HashSet<>(), reports = new HashSet<>();
    private final Map<String, Set<String>> blocks = new HashMap<>();  // member → blocked authors

    private BoardApis(StubServer s) {
        this.s = s;
        JsonObject seed = s.seed.getAsJsonObject("board");
        posts = seed.getAsJsonArray("posts");
        comments = seed.getAsJsonArray("comments");
        rounds = seed.getAsJsonArray("donate_rounds");
        donations = seed.getAsJsonArray("donations");
        vs = seed.getAsJsonArray("vs");
        donateGoal = seed.get("donate_goal").getAsInt();
        for (JsonElement e : donations) {
            JsonObject d = e.getAsJsonObject();
            int artistNo = rounds.get(d.get("round_no").getAsInt() - 1).getAsJsonObject().get("artist_no").getAsInt();
            s.record("donate", d.get("member_no").getAsString(), artistNo, d.get("point").getAsInt()).addProperty("time", StubServer.millis(d.get("reg_dttm").getAsString()));
        }
    }

    static void register(StubServer s) {
        BoardApis b = new BoardApis(s);
        s.boards = b;
        s.apis.put("donate_ing_list", b::donate_ing_list);
        s.apis.put("donate_done_list", f -> b.doneList(f, false));
        s.apis.put("donate_done_st_list", f -> b.doneList(f, true));
        s.apis.put("donate_donate", b::donate_donate);
        s.apis.put("donate_member_list", b::donate_member_list);
        s.apis.put("board_listing", b::board_listing);
        s.apis.put("board_artist_stat", b::board_artist_stat);
        s.apis.put("board_ins", f -> b.insert(f, null));
        s.apis.put("board_ins_gallery", f -> b.insert(f, f.getOrDefault("subject", "")));
        s.apis.put("board_inc_like", f -> b.toggle(f, "like"));
        s.apis.put("board_inc_hate", f -> b.toggle(f, "hate"));
        s.apis.put("board_view", b::board_view);
        s.apis.put("board_cmt_ins", b::board_cmt_ins);
        s.apis.put("board_cmt_del", b::board_cmt_del);
        s.apis.put("board_del", b::board_del);
        s.apis.put("board_inc_download", b::board_inc_download);
        s.apis.put("accuse_ins_direct", b::accuse_ins_direct);
        s.apis.put("memberBlock_block_by_board", b::memberBlock_block_by_board);
        s.apis.put("vs_listing", b::vs_listing);
        s.apis.put("vs_view", b::vs_view);
        s.apis.put("vs_pick", b::vs_pick);
    }

    // ---- donations ----

    /** The artist's open round, opened (round 1, or the one after the last) when it has none. */
    private JsonObject openRound(int artistNo) {
        int nth = 0;
        for (JsonElement e : rounds) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("artist_no").getAsInt() != artistNo) continue;
            if (r.get("end_dttm").getAsString().isEmpty()) return r;
            nth = Math.max(nth, r.get("nth").getAsInt());
        }
        JsonObject r = new JsonObject();
        r.addProperty("no", rounds.size() + 1);
        r.addProperty("artist_no", artistNo);
        r.addProperty("nth", nth + 1);
        r.addProperty("goal", donateGoal);
        r.addProperty("reg_dttm", StubServer.now());
        r.addProperty("end_dttm", "");
        rounds.add(r);
        return r;
    }

    /** Points given to a round (roundNo), or to all rounds of the artist (roundNo -1), by the member ("" for all). */
    private int given(int artistNo, int roundNo, String memberNo) {
        int sum = 0;
        for (JsonElement e : donations) {
            JsonObject d = e.getAsJsonObject();
            JsonObject r = rounds.get(d.get("round_no").getAsInt() - 1).getAsJsonObject();
            if (r.get("artist_no").getAsInt() == artistNo && (roundNo < 0 || roundNo == d.get("round_no").getAsInt())
                    && (memberNo.isEmpty() || memberNo.equals(d.get("member_no").getAsString()))) {
                sum += d.get("point").getAsInt();
            }
        }
        return sum;
    }

    /** An artist's row with a round's figures, as the donation lists read it. */
    private JsonObject donateRow(JsonObject artist, JsonObject r, String user) {
        JsonObject row = new JsonObject();
        row.addProperty("no", artist.get("no").getAsInt());
        row.addProperty("artist_no", artist.get("no").getAsInt());
        row.add("name", artist.get("name"));
        row.add("pic", artist.get("pic"));
        row.add("img01", artist.get("pic"));
        row.add("donate_nth", r.get("nth"));
        row.add("donate_goal_point", r.get("goal"));
        row.addProperty("donate_cur_point", given(artist.get("no").getAsInt(), r.get("no").getAsInt(), ""));
        row.addProperty("donate_my_point", given(artist.get("no").getAsInt(), r.get("no").getAsInt(), user));
        row.add("donate_reg_dttm", r.get("reg_dttm"));
        row.add("donate_end_dttm", r.get("end_dttm"));
        return row;
    }

    /** {donate_price, donate_count}: the points and the count of the closed rounds. */
    private JsonObject doneData() {
        int price = 0, count = 0;
        for (JsonElement e : rounds) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("end_dttm").getAsString().isEmpty()) continue;
            count++;
            price += given(r.get("artist_no").getAsInt(), r.get("no").getAsInt(), "");
        }
        JsonObject d = new JsonObject();
        d.addProperty("donate_price", String.valueOf(price));
        d.addProperty("donate_count", count);
        return d;
    }

    private int doneCount(int artistNo) {
        int n = 0;
        for (JsonElement e : rounds) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("artist_no").getAsInt() == artistNo && !r.get("end_dttm").getAsString().isEmpty()) n++;
        }
        return n;
    }

    private JsonObject donate_ing_list(Map<String, String> f) {
        String user = f.getOrDefault("user", "");
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.artists) {
            JsonObject a = e.getAsJsonObject();
            JsonObject row = donateRow(a, openRound(a.get("no").getAsInt()), user);
            row.addProperty("donate_active_yn", "Y");
            row.addProperty("counts", doneCount(a.get("no").getAsInt()));
            rows.add(row);
        }
        JsonObject data = StubServer.page(rows, f);
        JsonObject m = s.members.get(user);
        if (m != null) data.add("user_info", MemberApis.view(s, m));
        data.add("done_data", doneData());
        return StubServer.ok("", data);
    }

    /** The closed rounds, newest first; or (stats) one row per artist with closed rounds, counts = how many. */
    private JsonObject doneList(Map<String, String> f, boolean stats) {
        String user = f.getOrDefault("user", "");
        Map<Integer, JsonObject> perArtist = new LinkedHashMap<>();
        JsonArray rows = new JsonArray();
        for (int i = rounds.size() - 1; i >= 0; i--) {
            JsonObject r = rounds.get(i).getAsJsonObject();
            if (r.get("end_dttm").getAsString().isEmpty()) continue;
            JsonObject row = donateRow(StubServer.find(s.artists, r.get("artist_no").getAsInt()), r, user);
            if (!stats) {
                row.add("no", r.get("no"));
                rows.add(row);
            } else if (!perArtist.containsKey(r.get("artist_no").getAsInt())) {
                row.addProperty("counts", doneCount(r.get("artist_no").getAsInt()));
                perArtist.put(r.get("artist_no").getAsInt(), row);
                rows.add(row);
            }
        }
        JsonObject data = StubServer.page(rows, f);
        data.add("done_data", doneData());
        return StubServer.ok("", data);
    }

    private JsonObject donate_donate(Map<String, String> f) {
        JsonObject m = s.members.get(f.get("user"));
        if (m == null) return StubServer.fail(1, "로그인이 필요합니다.");
        int artistNo = Integer.parseInt(f.get("artistNo")), point = Integer.parseInt(f.get("point"));
        if (StubServer.find(s.artists, artistNo) == null) return StubServer.fail(1, "가수 정보를 찾을 수 없습니다.");
        JsonObject r = openRound(artistNo);
        if (r.get("nth").getAsInt() != Integer.parseInt(f.get("donateNth"))) return StubServer.fail(1, "기부 모금이 종료되었습니다.");
        if (point < 1) return StubServer.fail(1, "기부할 포인트를 입력해주세요.");
        if (point > m.get("point").getAsDouble()) return StubServer.fail(1, "보유 포인트가 부족합니다.");
        m.addProperty("point", m.get("point").getAsDouble() - point);
        JsonObject d = new JsonObject();
        d.add("round_no", r.get("no"));
        d.addProperty("member_no", f.get("user"));
        d.addProperty("point", point);
        donations.add(d);
        s.record("donate", f.get("user"), artistNo, point);
        if (given(artistNo, r.get("no").getAsInt(), "") >= r.get("goal").getAsInt()) {
            r.addProperty("end_dttm", StubServer.now());
            openRound(artistNo);
        }
        return StubServer.ok(point + "P 기부가 완료되었습니다.", m.deepCopy());
    }

    /** Each donor's points for a round (donateGoalNo) or all of the artist's rounds (-1), most first. */
    private JsonObject donate_member_list(Map<String, String> f) {
        int artistNo = Integer.parseInt(f.get("artistNo")), roundNo = Integer.parseInt(f.get("donateGoalNo"));
        Set<String> donors = new LinkedHashSet<>();
        for (JsonElement e : donations) donors.add(e.getAsJsonObject().get("member_no").getAsString());
        JsonArray rows = new JsonArray();
        for (String no : donors) {
            int sum = given(artistNo, roundNo, no);
            if (sum < 1) continue;
            JsonObject m = s.members.get(no);
            JsonObject row = new JsonObject();
            row.addProperty("no", rows.size());
            row.addProperty("member_no", no);
            row.add("mem_no", m == null ? null : m.get("no"));
            row.addProperty("member_nick", m == null ? "" : m.get("nick").getAsString());
            row.addProperty("sum_point", sum);
            rows.add(row);
        }
        return StubServer.ok("", StubServer.page(StubServer.sorted(rows, "sum_point", true), f));
    }

    // ---- boards ----

    private JsonObject post(String boardNo) {
        JsonObject p = StubServer.find(posts, boardNo);
        return p == null || p.has("del_yn") ? null : p;
    }

    /** The post as the lists and the detail read it, with the author, the artist and the member's like. */
    JsonObject postRow(JsonObject p, String user) {
        JsonObject row = p.deepCopy();
        JsonObject info = s.memberInfo(p.get("member_no").getAsString());
        row.add("member_info", info);
        row.add("nick", info.get("nick"));
        row.add("lv", info.get("lv"));
        row.add("board_no", p.get("no"));
        JsonObject a = StubServer.find(s.artists, p.get("artist_no").getAsInt());
        row.addProperty("artist_name", a == null ? "" : a.get("name").getAsString());
        row.addProperty("artist_pic", a == null ? "" : a.get("pic").getAsString());
        row.addProperty("my_like_cnt", likes.contains(key(user, "like", p.get("no"))) ? 1 : 0);
        row.addProperty("comment_cnt", commentsOf(p.get("no").getAsInt()).size());
        return row;
    }

    private boolean blocked(String user, JsonObject p) {
        return blocks.getOrDefault(user, new HashSet<>()).contains(p.get("member_no").getAsString());
    }

    /** recent (newest first), popular (likes), comment (comments); category and artist ("" all); blocked authors left out. */
    private JsonObject board_listing(Map<String, String> f) {
        String user = f.getOrDefault("user", ""), artistNo = f.getOrDefault("artistNo", "");
        JsonArray rows = new JsonArray();
        for (int i = posts.size() - 1; i >= 0; i--) {
            JsonObject p = posts.get(i).getAsJsonObject();
            if (p.has("del_yn") || !p.get("category").getAsString().equals(f.get("category")) || blocked(user, p)
                    || (!artistNo.isEmpty() && !artistNo.equals(p.get("artist_no").getAsString()))) continue;
            rows.add(postRow(p, user));
        }
        String sort = f.getOrDefault("sort", "recent");
        if (!sort.equals("recent")) rows = StubServer.sorted(rows, sort.equals("comment") ? "comment_cnt" : "like_cnt", true);
        return StubServer.ok("", StubServer.page(rows, f));
    }

    /** Per artist: cheer posts and their likes, and the member's own posts and likes. */
    private JsonObject board_artist_stat(Map<String, String> f) {
        String user = f.getOrDefault("user", "");
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.artists) {
            JsonObject a = e.getAsJsonObject();
            int bbs = 0, myBbs = 0, like = 0, myLike = 0;
            for (JsonElement pe : posts) {
                JsonObject p = pe.getAsJsonObject();
                if (p.has("del_yn") || p.get("category").getAsInt() != 1 || p.get("artist_no").getAsInt() != a.get("no").getAsInt()) continue;
                bbs++;
                like += p.get("like_cnt").getAsInt();
                if (p.get("member_no").getAsString().equals(user)) myBbs++;
                if (likes.contains(key(user, "like", p.get("no")))) myLike++;
            }
            JsonObject row = new JsonObject();
            row.add("no", a.get("no"));
            row.add("name", a.get("name"));
            row.add("pic", a.get("pic"));
            row.addProperty("bbs_cnt", bbs);
            row.addProperty("my_bbs_cnt", myBbs);
            row.addProperty("like_cnt", like);
            row.addProperty("my_like_cnt", myLike);
            rows.add(row);
        }
        return StubServer.ok("", StubServer.page(StubServer.sorted(rows, "bbs_cnt", true), f));
    }

    /** board_ins (cheer posts: artist and content; subject null) and board_ins_gallery (subject, content and the uploaded picture's path, img01). */
    private JsonObject insert(Map<String, String> f, String subject) {
        if (!s.members.containsKey(f.get("user"))) return StubServer.fail(1, "로그인이 필요합니다.");
        String cont = f.getOrDefault("cont", "").trim();
        if (cont.isEmpty() || (subject != null && subject.trim().isEmpty())) return StubServer.fail(1, "내용을 입력해 주세요.");
        int artistNo = Integer.parseInt(f.getOrDefault("artistNo", "0"));
        JsonObject p = new JsonObject();
        p.addProperty("no", posts.size() + 1);
        p.addProperty("category", Integer.parseInt(f.get("category")));
        p.addProperty("member_no", f.get("user"));
        p.addProperty("artist_no", Math.max(artistNo, 0));
        p.addProperty("subject", subject == null ? "" : subject);
        p.addProperty("cont", cont);
        p.addProperty("img01", f.getOrDefault("img01", ""));
        p.addProperty("reg_dttm", StubServer.now());
        for (String k : new String[] {"like_cnt", "hate_cnt", "read_cnt", "download_cnt"}) p.addProperty(k, 0);
        posts.add(p);
        // amount: the board's category (1 cheer, 2 gallery)
        s.record("board_write", f.get("user"), Math.max(artistNo, 0), p.get("category").getAsInt());
        return StubServer.ok("등록되었습니다.", p.deepCopy());
    }

    /** Likes (and hates) toggle per member: data "inc" when set, "dec" when taken back; a like alarms the author. */
    private JsonObject toggle(Map<String, String> f, String kind) {
        String user = f.get("user");
        JsonObject p = post(f.get("boardNo"));
        if (!s.members.containsKey(user)) return StubServer.fail(1, "로그인이 필요합니다.");
        if (p == null) return StubServer.fail(1, "삭제된 게시글입니다.");
        boolean inc = likes.add(key(user, kind, p.get("no")));
        if (!inc) likes.remove(key(user, kind, p.get("no")));
        p.addProperty(kind + "_cnt", p.get(kind + "_cnt").getAsInt() + (inc ? 1 : -1));
        if (inc && kind.equals("like")) alarm(p, user, 40, "님이 회원님의 글을 좋아합니다.");
        return StubServer.ok("", new JsonPrimitive(inc ? "inc" : "dec"));
    }

    /** The post (its read count up), the member's like, and its comments newest first. */
    private JsonObject board_view(Map<String, String> f) {
        String user = f.getOrDefault("user", "");
        JsonObject p = post(f.get("boardNo"));
        if (p == null) return StubServer.fail(1, "삭제된 게시글입니다.");
        p.addProperty("read_cnt", p.get("read_cnt").getAsInt() + 1);
        JsonArray list = new JsonArray();
        List<JsonObject> cs = commentsOf(p.get("no").getAsInt());
        for (int i = cs.size() - 1; i >= 0; i--) {
            JsonObject c = cs.get(i).deepCopy();
            c.add("member_info", s.memberInfo(c.get("member_no").getAsString()));
            list.add(c);
        }
        JsonObject data = new JsonObject();
        JsonObject row = postRow(p, user);
        data.add("view_data", row);
        data.add("is_ilike", row.get("my_like_cnt"));
        data.add("comment_data", StubServer.page(list, Integer.parseInt(f.getOrDefault("cmtLastNo", "-1")), Integer.parseInt(f.getOrDefault("cmtSize", "30"))));
        return StubServer.ok("", data);
    }

    private List<JsonObject> commentsOf(int boardNo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : comments) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("board_no").getAsInt() == boardNo && !c.has("del_yn")) out.add(c);
        }
        return out;
    }

    private JsonObject board_cmt_ins(Map<String, String> f) {
        String user = f.get("user");
        JsonObject p = post(f.get("boardNo"));
        if (!s.members.containsKey(user)) return StubServer.fail(1, "로그인이 필요합니다.");
        if (p == null) return StubServer.fail(1, "삭제된 게시글입니다.");
        String text = f.getOrDefault("text", "").trim();
        if (text.isEmpty()) return StubServer.fail(1, "내용을 입력해 주세요.");
        JsonObject c = new JsonObject();
        c.addProperty("no", comments.size() + 1);
        c.add("board_no", p.get("no"));
        c.addProperty("member_no", user);
        c.addProperty("cont", text);
        c.addProperty("reg_dttm", StubServer.now());
        comments.add(c);
        alarm(p, user, 41, "님이 회원님의 글에 댓글을 남겼습니다.");
        return StubServer.ok("", c.deepCopy());
    }

    private JsonObject board_cmt_del(Map<String, String> f) {
        JsonObject c = StubServer.find(comments, f.get("commentNo"));
        if (c == null || c.has("del_yn")) return StubServer.fail(1, "삭제된 댓글입니다.");
        if (!c.get("member_no").getAsString().equals(f.get("user"))) return StubServer.fail(1, "본인이 작성한 댓글만 삭제할 수 있습니다.");
        c.addProperty("del_yn", "Y");
        return StubServer.ok("", null);
    }

    private JsonObject board_del(Map<String, String> f) {
        JsonObject p = post(f.get("boardNo"));
        if (p == null) return StubServer.fail(1, "삭제된 게시글입니다.");
        if (!p.get("member_no").getAsString().equals(f.get("user"))) return StubServer.fail(1, "본인이 작성한 글만 삭제할 수 있습니다.");
        p.addProperty("del_yn", "Y");
        return StubServer.ok("", null);
    }

    private JsonObject board_inc_download(Map<String, String> f) {
        JsonObject p = post(f.get("boardNo"));
        if (p == null) return StubServer.fail(1, "삭제된 게시글입니다.");
        p.addProperty("download_cnt", p.get("download_cnt").getAsInt() + 1);
        return StubServer.ok("", p.get("download_cnt"));
    }

    /** One report per reporter and target (post, or comment when commentNo > 0; boardCate names the star room). */
    private JsonObject accuse_ins_direct(Map<String, String> f) {
        if (!s.members.containsKey(f.get("user"))) return StubServer.fail(1, "로그인이 필요합니다.");
        if (f.getOrDefault("why", "").trim().isEmpty()) return StubServer.fail(1, "신고 사유를 입력해 주세요.");
        String target = String.join("|", f.get("user"), f.get("type"), f.getOrDefault("boardCate", ""), f.get("boardNo"), f.get("commentNo"));
        if (!reports.add(target)) return StubServer.fail(1, "이미 신고하셨습니다.");
        return StubServer.ok("신고 접수가 완료 되었습니다.", null);
    }

    private JsonObject memberBlock_block_by_board(Map<String, String> f) {
        JsonObject p = post(f.get("boardNo"));
        if (!s.members.containsKey(f.get("user"))) return StubServer.fail(1, "로그인이 필요합니다.");
        if (p == null) return StubServer.fail(1, "삭제된 게시글입니다.");
        blocks.computeIfAbsent(f.get("user"), k -> new HashSet<>()).add(p.get("member_no").getAsString());
        return StubServer.ok("차단되었습니다.", null);
    }

    // ---- VS polls ----

    /** Newest first (sort ""), or by vs_pick_cnt, comment (comment_cnt) or read_cnt. */
    private JsonObject vs_listing(Map<String, String> f) {
        String sort = f.getOrDefault("sort", "");
        JsonArray rows = StubServer.sorted(vs, sort.isEmpty() ? "no" : sort.equals("comment") ? "comment_cnt" : sort, true);
        return StubServer.ok("", StubServer.page(rows, f));
    }

    /** The poll, its read count up. */
    private JsonObject vs_view(Map<String, String> f) {
        JsonObject v = StubServer.find(vs, f.get("boardNo"));
        if (v == null) return StubServer.fail(1, "삭제된 게시글입니다.");
        v.addProperty("read_cnt", v.get("read_cnt").getAsInt() + 1);
        return StubServer.ok("", v.deepCopy());
    }

    /** One pick per member and poll. */
    private JsonObject vs_pick(Map<String, String> f) {
        JsonObject v = StubServer.find(vs, f.get("boardNo"));
        if (!s.members.containsKey(f.get("user"))) return StubServer.fail(1, "로그인이 필요합니다.");
        if (v == null) return StubServer.fail(1, "삭제된 게시글입니다.");
        JsonObject item = StubServer.find(v.getAsJsonArray("item"), f.get("itemNo"));
        if (item == null) return StubServer.fail(1, "항목을 찾을 수 없습니다.");
        if (!picks.add(key(f.get("user"), "vs", v.get("no")))) return StubServer.fail(1, "이미 투표하셨습니다.");
        item.addProperty("pick_cnt", item.get("pick_cnt").getAsInt() + 1);
        v.addProperty("vs_pick_cnt", v.get("vs_pick_cnt").getAsInt() + 1);
        return StubServer.ok("투표되었습니다.", v.deepCopy());
    }

    // ---- helpers ----

    /** {likes the member gave to posts, likes the member's posts got}. */
    int[] likeCounts(String user) {
        int given = 0, got = 0;
        for (String k : likes) if (k.startsWith(user + "|like|")) given++;
        for (JsonElement e : posts) {
            JsonObject p = e.getAsJsonObject();
            if (!p.has("del_yn") && p.get("member_no").getAsString().equals(user)) got += p.get("like_cnt").getAsInt();
        }
        return new int[] {given, got};
    }

    private void alarm(JsonObject p, String from, int type, String text) {
        if (p.get("member_no").getAsString().equals(from)) return;
        JsonObject m = s.members.get(from);
        VoteApis.alarm(s, p.get("member_no").getAsString(), type, p.get("no").getAsInt(), from, (m == null ? "" : m.get("nick").getAsString()) + text);
    }

    private static String key(String user, String kind, JsonElement no) {
        return user + "|" + kind + "|" + no.getAsString();
    }
}
