/*
 * Stand-in server: the More tab's pages. Notification settings, notices and FAQ, promo posts,
 * video requests and inquiries, the ticket and point histories and ranks (from what members did,
 * StubServer.events), the level rank, the activity certificate, the puzzle records, and the terms
 * and puzzle web pages (/web/agree, /web/puzzle/<member_no>). Seeded from the "pages" key of
 * seed.json; the promo posts are category 3 of the boards' posts, so that their detail is the boards'.
 */
package com.solvira.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PagesApis {
    private static final String[] ALRAM_KEYS = {"favorite_yn", "community_yn", "event_yn", "admin_yn", "etc_yn"};
    private static final String[] ALRAM_FIELDS = {"artistYn", "boardYn", "eventYn", "fourthYn", "etcYn"};
    private final StubServer s;
    private final JsonObject pages;
    private final JsonArray posts, puzzle;
    private int requests;  // requests and inquiries so far, for the next no

    private PagesApis(StubServer s) {
        this.s = s;
        pages = s.seed.getAsJsonObject("pages");
        posts = s.seed.getAsJsonObject("board").getAsJsonArray("posts");
        puzzle = pages.getAsJsonArray("puzzle_records");
        // the newest notice, so that the app's "new" badge follows the notices
        s.config.add("lastest_notice_no", StubServer.sorted(pages.getAsJsonArray("notices"), "no", true).get(0).getAsJsonObject().get("no"));
    }

    static void register(StubServer s) {
        PagesApis p = new PagesApis(s);
        s.apis.put("memberAlram_get", p::memberAlram_get);
        s.apis.put("memberAlram_set_all", p::memberAlram_set_all);
        s.apis.put("notice_listing", p::notice_listing);
        s.apis.put("notice_read", p::notice_read);
        s.apis.put("boardPromo_listing", p::boardPromo_listing);
        s.apis.put("boardPromo_ins", p::boardPromo_ins);
        // a promo post's like is the boards' like of that post
        s.apis.put("boardPromo_inc_like", f -> { f.put("boardNo", f.get("no")); return s.apis.get("board_inc_like").call(f); });
        s.apis.put("memberReq_ins", p::memberReq_ins);
        s.apis.put("vote_get_all_history", f -> p.history(f, false));
        s.apis.put("memberPointHistory_listing", f -> p.history(f, true));
        s.apis.put("vote_ranking_get_all", f -> p.ranking(f, false));
        s.apis.put("point_ranking_get_all", f -> p.ranking(f, true));
        s.apis.put("member_get_level_top_n", p::member_get_level_top_n);
        s.apis.put("member_get_cert_info", p::member_get_cert_info);
        s.apis.put("memberMission_check_mission_get_cert", p::memberMission_check_mission_get_cert);
        s.apis.put("slidePuzzle_ranking1", f -> p.puzzle(f, true));
        s.apis.put("slidePuzzle_ranking", f -> p.puzzle(f, false));
    }

    /** The HTTP context of /web/: the terms page and the member's puzzle page, plain HTML. */
    static void web(StubServer s, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/web/".length());
        String html;
        synchronized (s) {
            JsonObject m = path.startsWith("puzzle/") ? s.members.get(path.substring("puzzle/".length())) : null;
            if (path.equals("agree")) {
                html = "<h3>이용약관</h3><p>" + s.seed.getAsJsonObject("pages").get("terms").getAsString() + "</p>";
            } else if (m != null) {
                html = "<h3>슬라이드 퍼즐</h3><p>" + m.get("nick").getAsString() + " 님, 3x3 퍼즐을 맞춰보세요.</p>";
            } else {
                html = null;
            }
        }
        byte[] out = (html == null ? "없는 페이지입니다." : "<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(html == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- settings ----

    /** The member's four kinds (and the admin one), "Y" until the member sets them. */
    private JsonObject memberAlram_get(Map<String, String> f) {
        JsonObject m = s.members.get(f.get("user"));
        if (m == null) return StubServer.fail(1, "로그인이 필요합니다.");
        JsonObject data = new JsonObject();
        for (String k : ALRAM_KEYS) data.addProperty(k, m.has(k) ? m.get(k).getAsString() : "Y");
        return StubServer.ok("", data);
    }

    private JsonObject memberAlram_set_all(Map<String, String> f) {
        JsonObject m = s.members.get(f.get("user"));
        if (m == null) return StubServer.fail(1, "로그인이 필요합니다.");
        for (int i = 0; i < ALRAM_KEYS.length; i++) {
            m.addProperty(ALRAM_KEYS[i], "Y".equals(f.get(ALRAM_FIELDS[i])) ? "Y" : "N");
        }
        return StubServer.ok("저장 되었습니다.", null);
    }

    // ---- notices and FAQ ----

    /** ssid "notice.listing" or "faq.listing"; the blog rows come with the first notice page. */
    private JsonObject notice_listing(Map<String, String> f) {
        boolean notice = "notice.listing".equals(f.get("ssid"));
        JsonObject data = StubServer.byNo(pages.getAsJsonArray(notice ? "notices" : "faqs"), f);
        boolean first = Integer.parseInt(f.getOrDefault("lastNo", "-1")) < 1;
        data.add("blog_data", notice && first ? pages.getAsJsonArray("blog").deepCopy() : new JsonArray());
        return StubServer.ok("", data);
    }

    /** ssid "notice.read" or "faq.read": counts a read of the row. */
    private JsonObject notice_read(Map<String, String> f) {
        JsonObject n = StubServer.find(pages.getAsJsonArray("notice.read".equals(f.get("ssid")) ? "notices" : "faqs"), f.get("no"));
        if (n == null) return StubServer.fail(1, "삭제된 글입니다.");
        n.addProperty("read_cnt", n.get("read_cnt").getAsInt() + 1);
        return StubServer.ok("", null);
    }

    // ---- promo posts and requests ----

    /** The boards' category 3 posts, as the boards list them. */
    private JsonObject boardPromo_listing(Map<String, String> f) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : posts) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("category").getAsInt() == 3 && !p.has("del_yn")) rows.add(s.boards.postRow(p, f.getOrDefault("user", "")));
        }
        return StubServer.ok("", StubServer.byNo(rows, f));
    }

    /** A promo post (category 3): the member gets the config's reward_vote tickets and reward_point points. */
    private JsonObject boardPromo_ins(Map<String, String> f) {
        JsonObject m = s.members.get(f.get("user"));
        if (m == null) return StubServer.fail(1, "로그인이 필요합니다.");
        String title = f.getOrDefault("title", "").trim(), cont = f.getOrDefault("cont", "").trim();
        if (title.isEmpty() || cont.isEmpty()) return StubServer.fail(1, "제목과 내용을 입력해 주세요.");
        JsonObject p = new JsonObject();
        p.addProperty("no", posts.size() + 1);
        p.addProperty("category", 3);
        p.addProperty("member_no", f.get("user"));
        p.addProperty("artist_no", 0);
        p.addProperty("subject", "");
        p.addProperty("title", title);
        p.addProperty("cont", cont);
        p.addProperty("img01", "");
        p.addProperty("is_hot", 0);
        p.addProperty("reg_dttm", StubServer.now());
        for (String k : new String[] {"like_cnt", "hate_cnt", "read_cnt", "download_cnt"}) p.addProperty(k, 0);
        posts.add(p);
        JsonObject reward = s.config.getAsJsonObject("board_promo_info");
        s.pay("promo_write", m, 0, reward.get("reward_vote").getAsInt(), reward.get("reward_point").getAsDouble());
        return StubServer.ok("등록되었습니다. 투표권 " + reward.get("reward_vote") + "장, 포인트 " + reward.get("reward_point") + "P가 지급되었습니다.", p.deepCopy());
    }

    /** A video request (type 1) or an inquiry (type 2), answered with its no; not kept. */
    private JsonObject memberReq_ins(Map<String, String> f) {
        if (!s.members.containsKey(f.get("user"))) return StubServer.fail(1, "로그인이 필요합니다.");
        String cont = f.getOrDefault("cont", "").trim();
        if (cont.isEmpty()) return StubServer.fail(1, "내용을 입력해 주세요.");
        JsonObject r = new JsonObject();
        r.addProperty("no", ++requests);
        r.addProperty("member_no", f.get("user"));
        r.addProperty("type", f.get("type"));
        r.addProperty("cont", cont);
        r.addProperty("reg_dttm", StubServer.now());
        return StubServer.ok("1".equals(f.get("type")) ? "영상 신청이 접수되었습니다." : "문의가 접수되었습니다.", r);
    }

    // ---- histories and ranks ----

    /**
     * What an event did to the member's points (or tickets): positive when got, negative when
     * used, 0 when neither. vote: tickets used; attendance: its points; donate: points used; the
     * others: the tickets and points they paid (StubServer.pay).
     */
    static double delta(JsonObject e, boolean points) {
        double amount = e.get("amount").getAsDouble();
        JsonElement paid = e.get(points ? "points" : "tickets");
        switch (e.get("kind").getAsString()) {
            case "vote": return points ? 0 : -amount;
            case "attendance": return points ? amount : 0;
            case "donate": return points ? -amount : 0;
            default: return paid == null ? 0 : paid.getAsDouble();
        }
    }

    private static final Map<String, String[]> SUBJECTS = new LinkedHashMap<>();
    static {
        // kind: subject, gubun_dtl
        SUBJECTS.put("vote", new String[] {"투표", ""});
        SUBJECTS.put("ad_reward", new String[] {"광고 시청", "GET_AD"});
        SUBJECTS.put("promo_write", new String[] {"홍보 인증", "GET_BBS_PROMO"});
        SUBJECTS.put("attendance", new String[] {"출석 체크", "GET_ATTEND"});
        SUBJECTS.put("donate", new String[] {"기부", ""});
        SUBJECTS.put("join", new String[] {"회원 가입", "GET_JOIN"});
        SUBJECTS.put("ticket_init", new String[] {"오늘의 투표권 충전", "GET_DAILY"});
        SUBJECTS.put("auto_ticket", new String[] {"투표권 자동 충전", "GET_AUTO"});
        SUBJECTS.put("mission_bonus", new String[] {"오늘의 미션 보상", "GET_MISSION"});
        SUBJECTS.put("ppobkki", new String[] {"추억의 뽑기", "GET_PPOBKKI"});
        SUBJECTS.put("pay", new String[] {"상품 구매", "PAY"});  // the product's name as subject
        SUBJECTS.put("exchange", new String[] {"포인트 투표권 교환", "EXCHANGE"});
        SUBJECTS.put("reward_3", new String[] {"리뷰 작성 보상", "GET_REVIEW"});
        SUBJECTS.put("reward_2", new String[] {"공유하기 보상", "GET_SHARE"});
        SUBJECTS.put("vod_point", new String[] {"영상 재생", "GET_VOD"});  // with vod_name
        SUBJECTS.put("rcmd_point", new String[] {"추천인 코드 입력", "GET_RCMD"});
        SUBJECTS.put("rcmd_point_target", new String[] {"추천인 코드 등록됨", "GET_RCMD"});
    }

    /** The member's ticket (or point) history of type GET or USE, newest first, paged by no. */
    private JsonObject history(Map<String, String> f, boolean points) {
        String user = f.get("user");
        if (!s.members.containsKey(user)) return StubServer.fail(1, "로그인이 필요합니다.");
        boolean get = !"USE".equals(f.get("type"));
        JsonArray rows = new JsonArray();
        for (int i = s.events.size() - 1; i >= 0; i--) {
            JsonObject e = s.events.get(i);
            double d = delta(e, points);
            if (!e.get("member_no").getAsString().equals(user) || d == 0 || (d > 0) != get) continue;
            JsonObject r = new JsonObject();
            r.addProperty("no", i + 1);
            r.addProperty("subject", e.has("subject") ? e.get("subject").getAsString() : SUBJECTS.get(e.get("kind").getAsString())[0]);
            if (e.has("vod_name")) r.add("vod_name", e.get("vod_name"));
            r.addProperty("gubun_dtl", SUBJECTS.get(e.get("kind").getAsString())[1]);
            r.addProperty("artist_name", artistName(e.get("artist_no").getAsInt()));
            r.addProperty(points ? "point_amount" : "amount", Math.abs(d));
            r.addProperty("reg_dttm", StubServer.time(e).format(StubServer.DTTM));
            rows.add(r);
        }
        JsonObject data = StubServer.byNo(rows, f);
        data.add("list", data.remove("list_data"));
        return StubServer.ok("", data);
    }

    /** Members by the tickets (or points) they got (GET) or used (USE) in the term: week, month or all. */
    private JsonObject ranking(Map<String, String> f, boolean points) {
        boolean get = !"USE".equals(f.get("type"));
        LocalDate today = LocalDate.now();
        LocalDate from = "week".equals(f.get("term")) ? today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                : "month".equals(f.get("term")) ? today.withDayOfMonth(1) : LocalDate.MIN;
        long since = from == LocalDate.MIN ? 0 : from.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Map<String, Double> sums = new LinkedHashMap<>();
        for (JsonObject e : s.events) {
            double d = delta(e, points);
            if (e.get("time").getAsLong() < since || d == 0 || (d > 0) != get) continue;
            sums.merge(e.get("member_no").getAsString(), Math.abs(d), Double::sum);
        }
        JsonArray rows = new JsonArray();
        sums.forEach((no, sum) -> {
            if (!s.members.containsKey(no)) return;
            JsonObject r = s.memberInfo(no);
            r.addProperty(points ? "point_sum" : "vote_sum", sum);
            r.addProperty("reg_dttm", StubServer.now());
            rows.add(r);
        });
        return ranked(StubServer.sorted(rows, points ? "point_sum" : "vote_sum", true), f);
    }

    /** Members by level, then by level points. */
    private JsonObject member_get_level_top_n(Map<String, String> f) {
        JsonArray rows = new JsonArray();
        for (JsonObject m : s.members.values()) {
            JsonObject r = s.memberInfo(m.get("member_no").getAsString());
            r.addProperty("lv_pnt", m.has("lv_pnt") ? m.get("lv_pnt").getAsDouble() : 0);
            r.addProperty("order", r.get("lv").getAsInt() * 1e9 + r.get("lv_pnt").getAsDouble());
            rows.add(r);
        }
        return ranked(StubServer.sorted(rows, "order", true), f);
    }

    /** Numbers the ordered rows, finds the member's rank, and answers the page after lastNo (0 at the start). */
    private static JsonObject ranked(JsonArray rows, Map<String, String> f) {
        JsonObject mine = new JsonObject();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject r = rows.get(i).getAsJsonObject();
            r.addProperty("rank", String.valueOf(i + 1));
            if (r.get("member_no").getAsString().equals(f.get("user"))) mine.addProperty("rank", i + 1);
        }
        int from = Math.max(Integer.parseInt(f.getOrDefault("lastNo", "0")), 0);
        int size = Integer.parseInt(f.getOrDefault("size", "100"));
        JsonArray list = new JsonArray();
        for (int i = from; i < rows.size() && list.size() < size; i++) list.add(rows.get(i));
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("my_ranking", mine);
        data.addProperty("last_no", from + list.size());
        return StubServer.ok("", data);
    }

    // ---- certificate ----

    /** The member's doings for the artist on the day (period today or yesterday). */
    private JsonObject member_get_cert_info(Map<String, String> f) {
        String user = f.get("user");
        if (!s.members.containsKey(user)) return StubServer.fail(1, "로그인이 필요합니다.");
        LocalDate day = LocalDate.now().minusDays("yesterday".equals(f.get("period")) ? 1 : 0);
        long start = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long end = day.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        int artistNo = Integer.parseInt(f.getOrDefault("artistNo", "0"));
        int vote = 0, donate = 0, play = 0, board1 = 0, board2 = 0, starroom = 0;
        for (JsonObject e : s.events) {
            long t = e.get("time").getAsLong();
            if (!e.get("member_no").getAsString().equals(user) || e.get("artist_no").getAsInt() != artistNo || t < start || t >= end) continue;
            int amount = e.get("amount").getAsInt();
            switch (e.get("kind").getAsString()) {
                case "vote": vote += amount; break;
                case "donate": donate += amount; break;
                case "vod_play": play++; break;
                case "board_write": if (amount == 1) board1++; else board2++; break;
                case "starroom_write": starroom++; break;
                default: break;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("pnt_vote", vote);
        data.addProperty("pnt_donate", donate);
        data.addProperty("pnt_play", play);
        data.addProperty("pnt_board1", board1);
        data.addProperty("pnt_board2", board2);
        data.addProperty("pnt_starroom", starroom);
        data.addProperty("date_st", day.toString().replace("-", "."));
        return StubServer.ok("", data);
    }

    private JsonObject memberMission_check_mission_get_cert(Map<String, String> f) {
        if (!s.members.containsKey(f.get("user"))) return StubServer.fail(1, "로그인이 필요합니다.");
        s.record("cert_view", f.get("user"), 0, 1);
        return StubServer.ok("", null);
    }

    // ---- puzzle ----

    /** Records of the puzzle size n3, fastest first: the member's own (mine) or each member's best. */
    private JsonObject puzzle(Map<String, String> f, boolean mine) {
        String user = f.get("user");
        if (mine && !s.members.containsKey(user)) return StubServer.fail(1, "로그인이 필요합니다.");
        List<String> seen = new ArrayList<>();
        JsonArray rows = new JsonArray();
        for (JsonElement e : StubServer.sorted(puzzle, "duration", false)) {
            JsonObject p = e.getAsJsonObject();
            String no = p.get("member_no").getAsString();
            JsonObject m = s.members.get(no);
            if (m == null || !p.get("n3").getAsString().equals(f.get("n3")) || (mine ? !no.equals(user) : seen.contains(no))) continue;
            seen.add(no);
            JsonObject r = new JsonObject();
            r.add("no", p.get("no"));
            r.addProperty("ranking", rows.size() + 1);
            r.addProperty("artist_name", artistName(p.get("artist_no").getAsInt()));
            r.add("member_nick", m.get("nick"));
            r.add("member_lv", m.get("lv"));
            r.add("duration", p.get("duration"));
            r.add("reg_date", p.get("reg_date"));
            r.addProperty("member_no", no);
            rows.add(r);
        }
        return StubServer.ok("", rows);
    }

    // ---- plumbing ----

    private String artistName(int no) {
        JsonObject a = StubServer.find(s.artists, no);
        return a == null ? "" : a.get("name").getAsString();
    }
}
