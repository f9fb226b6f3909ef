/*
 * Stand-in for the backend's vote tab: the vote ranking and voting, tickets, attendance, alarms,
 * missions and lucky numbers. Seeded from seed.json's "vote" (past votes and attendances given in
 * days before the start, the missions, the alarms, past lucky numbers); counts come from s.events.
 */
package com.solvira.stubserver;

import static com.solvira.stubserver.MemberApis.str;
import static com.solvira.stubserver.StubServer.DTTM;
import static com.solvira.stubserver.StubServer.now;
import static com.solvira.stubserver.StubServer.time;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

public final class VoteApis {
    private static final long DAY = 86400000L;

    private VoteApis() {
    }

    static void register(StubServer s) {
        JsonObject vote = s.seed.getAsJsonObject("vote");
        long now = System.currentTimeMillis();
        for (JsonElement e : vote.getAsJsonArray("votes")) past(s, "vote", e.getAsJsonObject(), now);
        for (JsonElement e : vote.getAsJsonArray("attendances")) past(s, "attendance", e.getAsJsonObject(), now);
        for (JsonElement e : vote.getAsJsonArray("lucky")) {
            JsonObject day = e.getAsJsonObject();
            day.addProperty("dates", LocalDate.now().minusDays(day.remove("days_ago").getAsInt()).toString());
        }

        s.apis.put("artist_vote_listing", f -> artist_vote_listing(s, f));
        s.apis.put("vote_do_vote", f -> vote_do_vote(s, f));
        s.apis.put("vote_my_vote_ticket_info", f -> vote_my_vote_ticket_info(s, f));
        s.apis.put("vote_put_ticket_init", f -> vote_put_ticket_init(s, f));
        s.apis.put("attendance_attendance", f -> attendance_attendance(s, f));
        s.apis.put("attendance_listing", f -> attendance_listing(s, f));
        s.apis.put("attendance_ranking", f -> attendance_ranking(s, f));
        s.apis.put("alram_listing", f -> alram_listing(s, f));
        s.apis.put("memberMission_get", f -> memberMission_get(s, f));
        s.apis.put("memberMission_bonus", f -> memberMission_bonus(s, f));
        s.apis.put("memberMission_check_mission_podong", f -> seen(s, f, "podong_view"));
        s.apis.put("memberMission_check_mission_ad_movie", f -> seen(s, f, "ad_movie"));
        s.apis.put("memberMission_check_mission_view_blog", f -> seen(s, f, "blog_view"));
        s.apis.put("luckyNumber_get_today_number_list", f -> luckyNumber_get_today_number_list(s, f));
    }

    /** Adds an alarm for the member (newest last); alram_listing shows it, unread until listed. */
    static void alarm(StubServer s, String memberNo, int type, int boardNo, String otherMemberNo, String cont) {
        JsonArray alarms = s.seed.getAsJsonObject("vote").getAsJsonArray("alarms");
        JsonObject a = new JsonObject();
        a.addProperty("no", alarms.size() == 0 ? 1 : alarms.get(alarms.size() - 1).getAsJsonObject().get("no").getAsInt() + 1);
        a.addProperty("member_no", memberNo);
        a.addProperty("type", type);
        a.addProperty("board_no", boardNo);
        a.addProperty("other_member_no", otherMemberNo);
        a.addProperty("cont", cont);
        a.addProperty("reg_dttm", now());
        a.addProperty("read_yn", "N");
        alarms.add(a);
    }

    /** The alarms kept for this member, oldest first. */
    public static List<JsonObject> alarms(StubServer s, String memberNo) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (s) {
            for (JsonElement e : s.seed.getAsJsonObject("vote").getAsJsonArray("alarms")) {
                if (e.getAsJsonObject().get("member_no").getAsString().equals(memberNo)) out.add(e.getAsJsonObject().deepCopy());
            }
        }
        return out;
    }

    /** The amount of the events of this kind since the time (ms), of one artist and member when given (0 / null: all). */
    static int sum(StubServer s, String kind, int artistNo, String memberNo, long since) {
        int n = 0;
        for (JsonObject e : s.events) {
            if (e.get("kind").getAsString().equals(kind) && e.get("time").getAsLong() >= since
                    && (artistNo == 0 || e.get("artist_no").getAsInt() == artistNo)
                    && (memberNo == null || e.get("member_no").getAsString().equals(memberNo))) {
                n += e.get("amount").getAsInt();
            }
        }
        return n;
    }

    // ---- ranking, voting, tickets ----

    /**
     * Artists, of one gender when given, with their votes of the last 7 days (vote_cnt_week), the
     * last 30 days (vote_cnt_month) and of all time (the seeded vote_cnt plus those recorded), and
     * the member's own; sorted by the sort key, descending.
     */
    private static JsonObject artist_vote_listing(StubServer s, Map<String, String> f) {
        String gender = f.getOrDefault("gender", "");
        long now = System.currentTimeMillis();
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.artists) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            if (!gender.isEmpty() && !gender.equals(a.get("gender").getAsString())) continue;
            int no = a.get("no").getAsInt();
            a.addProperty("vote_cnt", a.get("vote_cnt").getAsInt() + sum(s, "vote", no, null, 0));
            a.addProperty("vote_cnt_week", sum(s, "vote", no, null, now - 7 * DAY));
            a.addProperty("vote_cnt_month", sum(s, "vote", no, null, now - 30 * DAY));
            a.addProperty("my_vote_cnt", sum(s, "vote", no, f.getOrDefault("user", ""), 0));
            rows.add(a);
        }
        VodApis.countVods(s, rows);
        JsonObject data = StubServer.page(StubServer.sorted(rows, f.get("sort"), true), f);
        data.add("amount_ticket_ad", s.config.get("amount_ticket_ad"));
        data.add("point_amount", s.config.get("point_amount"));
        return StubServer.ok("", data);
    }

    private static JsonObject vote_do_vote(StubServer s, Map<String, String> f) {
        JsonObject m = s.members.get(f.get("user"));
        if (m == null) return StubServer.fail(1, "로그인이 필요합니다.");
        int count = Integer.parseInt(f.getOrDefault("voteCnt", "0"));
        int artistNo = Integer.parseInt(f.getOrDefault("artistNo", "0"));
        JsonObject artist = StubServer.find(s.artists, artistNo);
        if (artist == null) return StubServer.fail(1, "가수 정보를 찾을 수 없습니다.");
        if (count < 1) return StubServer.fail(1, "투표 수는 1장 이상이어야 합니다.");
        int held = m.get("vote_cnt").getAsInt();
        if (count > held) return StubServer.fail(1, "투표권이 부족합니다. (보유 " + held + "장)");
        m.addProperty("vote_cnt", held - count);
        s.record("vote", f.get("user"), artistNo, count);
        return StubServer.ok(artist.get("name").getAsString() + " 님에게 투표권 " + count + "장이 투표 되었습니다.", m.deepCopy());
    }

    private static JsonObject vote_my_vote_ticket_info(StubServer s, Map<String, String> f) {
        JsonObject m = s.members.get(f.get("user"));
        if (m == null) return StubServer.fail(1, "로그인이 필요합니다.");
        ShopApis.chargeAutoTickets(s, m);
        // until the next refill: the rest of the day once refilled today, else none
        Duration left = LocalDate.now().toString().equals(str(m, "ticket_init_date"))
                ? Duration.between(LocalDateTime.now(), LocalDate.now().plusDays(1).atStartOfDay()) : Duration.ZERO;
        m.addProperty("vote_dttm_remain", String.format("%02d:%02d:%02d", left.toHours(), left.toMinutesPart(), left.toSecondsPart()));
        return StubServer.ok("", MemberApis.ticketInfo(m));
    }

    /** Gives the config's daily tickets to a member with none, once a day; otherwise changes nothing. */
    private static JsonObject vote_put_ticket_init(StubServer s, Map<String, String> f) {
        JsonObject m = s.members.get(f.get("user"));
        if (m == null) return StubServer.fail(1, "로그인이 필요합니다.");
        String today = LocalDate.now().toString();
        if (today.equals(str(m, "ticket_init_date")) || m.get("vote_cnt").getAsInt() > 0) {
            return StubServer.ok(m.get("vote_cnt").getAsInt() > 0 ? "남은 투표권이 있습니다." : "오늘의 투표권은 이미 충전되었습니다.", m.deepCopy());
        }
        int tickets = s.config.get("amount_ticket_daily").getAsInt();
        s.pay("ticket_init", m, 0, tickets, 0);
        m.addProperty("ticket_init_date", today);
        return StubServer.ok("투표권 " + tickets + "장이 충전되었습니다.", m.deepCopy());
    }

    // ---- attendance ----

    /** Records today once; pays the config's points, and the bonus on every tenth day in a row. */
    private static JsonObject attendance_attendance(StubServer s, Map<String, String> f) {
        String user = f.get("user");
        JsonObject m = s.members.get(user);
        if (m == null) return StubServer.fail(1, "로그인이 필요합니다.");
        Set<LocalDate> days = attendDays(s, user);
        LocalDate today = LocalDate.now();
        if (days.contains(today)) return StubServer.fail(1, "오늘은 이미 출석하셨습니다.");
        int combo = combo(days, today.minusDays(1)) + 1;
        int point = s.config.get("attendance_point").getAsInt() + (combo % 10 == 0 ? s.config.get("attendance_bonus_point").getAsInt() : 0);
        m.addProperty("point", m.get("point").getAsDouble() + point);
        s.record("attendance", user, 0, point);
        return StubServer.ok(combo + "일 연속 출석! 포인트 " + point + "P가 지급되었습니다.", m.deepCopy());
    }

    /** The member's attendances, newest first, paged by no (the event's place + 1). */
    private static JsonObject attendance_listing(StubServer s, Map<String, String> f) {
        String user = f.getOrDefault("user", "");
        Set<LocalDate> days = attendDays(s, user);
        JsonArray rows = new JsonArray();
        for (int i = 0; i < s.events.size(); i++) {
            JsonObject e = s.events.get(i);
            if (!e.get("kind").getAsString().equals("attendance") || !e.get("member_no").getAsString().equals(user)) continue;
            LocalDateTime at = time(e);
            int combo = combo(days, at.toLocalDate());
            JsonObject row = new JsonObject();
            row.addProperty("no", i + 1);
            row.addProperty("combo", combo);
            row.addProperty("reg_dttm", at.format(DTTM));
            row.addProperty("point", e.get("amount").getAsDouble());
            row.addProperty("message", combo + "일 연속 출석" + (combo % 10 == 0 ? " 보너스" : ""));
            rows.add(row);
        }
        JsonObject data = StubServer.byNo(rows, f);
        data.addProperty("point", sum(s, "attendance", 0, user, 0));
        data.add("bonus", s.config.get("attendance_bonus_point"));
        return StubServer.ok("", data);
    }

    /** Members by their current run of days in a row (ending today or yesterday), longest first. */
    private static JsonObject attendance_ranking(StubServer s, Map<String, String> f) {
        JsonArray rows = new JsonArray();
        for (JsonObject m : s.members.values()) {
            Set<LocalDate> days = attendDays(s, m.get("member_no").getAsString());
            int combo = Math.max(combo(days, LocalDate.now()), combo(days, LocalDate.now().minusDays(1)));
            if (combo < 1) continue;
            JsonObject row = new JsonObject();
            row.add("nick", m.get("nick"));
            row.addProperty("combo", combo);
            row.addProperty("message", combo + "일 연속 출석");
            rows.add(row);
        }
        return StubServer.ok("", StubServer.page(StubServer.sorted(rows, "combo", true), f));
    }

    private static Set<LocalDate> attendDays(StubServer s, String memberNo) {
        Set<LocalDate> days = new HashSet<>();
        for (JsonObject e : s.events) {
            if (e.get("kind").getAsString().equals("attendance") && e.get("member_no").getAsString().equals(memberNo)) days.add(time(e).toLocalDate());
        }
        return days;
    }

    /** Days in a row attended, ending on the day (0 when not attended that day). */
    private static int combo(Set<LocalDate> days, LocalDate day) {
        int n = 0;
        while (days.contains(day.minusDays(n))) n++;
        return n;
    }

    // ---- alarms ----

    /** The member's alarms, newest first, paged by no; those listed are marked read. */
    private static JsonObject alram_listing(StubServer s, Map<String, String> f) {
        String user = f.get("user");
        if (s.members.get(user) == null) return StubServer.fail(1, "로그인이 필요합니다.");
        int lastNo = Integer.parseInt(f.getOrDefault("lastNo", "-1"));
        int size = Integer.parseInt(f.getOrDefault("size", "30"));
        JsonArray alarms = s.seed.getAsJsonObject("vote").getAsJsonArray("alarms");
        JsonArray list = new JsonArray();
        for (int i = alarms.size() - 1; i >= 0 && list.size() < size; i--) {
            JsonObject a = alarms.get(i).getAsJsonObject();
            if (!a.get("member_no").getAsString().equals(user) || (lastNo > 0 && a.get("no").getAsInt() >= lastNo)) continue;
            a.addProperty("read_yn", "Y");
            JsonObject row = a.deepCopy();
            JsonObject other = s.members.get(a.get("other_member_no").getAsString());
            JsonObject info = new JsonObject();
            info.addProperty("nick", other == null ? "" : other.get("nick").getAsString());
            info.addProperty("pic1", other == null ? "" : str(other, "pic1"));
            row.add("other_member_info", info);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list_data", list);
        data.addProperty("last_no", list.size() == 0 ? lastNo : list.get(list.size() - 1).getAsJsonObject().get("no").getAsInt());
        return StubServer.ok("", data);
    }

    // ---- missions ----

    /** Today's missions with the member's progress, the reward, and the member's unread alarms. */
    private static JsonObject memberMission_get(StubServer s, Map<String, String> f) {
        String user = f.getOrDefault("user", "");
        JsonObject vote = s.seed.getAsJsonObject("vote");
        JsonObject m = s.members.get(user);
        String today = LocalDate.now().toString();
        int unread = 0;
        for (JsonElement e : vote.getAsJsonArray("alarms")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("member_no").getAsString().equals(user) && a.get("read_yn").getAsString().equals("N")) unread++;
        }
        int winners = 0;
        for (JsonObject o : s.members.values()) {
            if (today.equals(str(o, "mission_bonus_date"))) winners++;
        }
        JsonArray list = missions(s, user);
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("reward", vote.get("mission_reward"));
        data.addProperty("reward_yn", m != null && today.equals(str(m, "mission_bonus_date")) ? "Y" : "N");
        data.addProperty("can_reward_yn", m != null && allDone(list) ? "Y" : "N");
        data.addProperty("success_cnt", winners);
        data.add("podong_url", vote.get("podong_url"));
        data.addProperty("push_unread_cnt", unread);
        return StubServer.ok("", data);
    }

    /** Pays the mission reward once a day, when every mission of the day is done. */
    private static JsonObject memberMission_bonus(StubServer s, Map<String, String> f) {
        JsonObject m = s.members.get(f.get("user"));
        if (m == null) return StubServer.fail(1, "로그인이 필요합니다.");
        String today = LocalDate.now().toString();
        if (today.equals(str(m, "mission_bonus_date"))) return StubServer.fail(1, "오늘의 미션 보상을 이미 받으셨습니다.");
        if (!allDone(missions(s, f.get("user")))) return StubServer.fail(1, "아직 달성하지 못한 미션이 있습니다.");
        JsonObject reward = s.seed.getAsJsonObject("vote").getAsJsonObject("mission_reward");
        int tickets = reward.get("reward_vote").getAsInt();
        int points = reward.get("reward_point").getAsInt();
        s.pay("mission_bonus", m, 0, tickets, points);
        m.addProperty("mission_bonus_date", today);
        JsonObject data = m.deepCopy();
        data.addProperty("reward_yn", "Y");
        return StubServer.ok("미션 보상으로 투표권 " + tickets + "장과 포인트 " + points + "P가 지급되었습니다.", data);
    }

    /** The missions, each with stat: how many times the member did its kind today (of its amount when it names one). */
    private static JsonArray missions(StubServer s, String user) {
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JsonArray list = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonObject("vote").getAsJsonArray("missions")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            int stat = 0;
            for (JsonObject ev : s.events) {
                if (ev.get("kind").getAsString().equals(row.get("kind").getAsString()) && ev.get("member_no").getAsString().equals(user) && ev.get("time").getAsLong() >= midnight
                        && (!row.has("amount") || row.get("amount").getAsInt() == ev.get("amount").getAsInt())) stat++;
            }
            row.addProperty("stat", Math.min(stat, row.get("cnt").getAsInt()));
            row.addProperty("complete_yn", stat >= row.get("cnt").getAsInt() ? "Y" : "N");
            list.add(row);
        }
        return list;
    }

    private static boolean allDone(JsonArray missions) {
        for (JsonElement e : missions) {
            if (!e.getAsJsonObject().get("complete_yn").getAsString().equals("Y")) return false;
        }
        return true;
    }

    /** A page the mission asks for was seen. */
    private static JsonObject seen(StubServer s, Map<String, String> f, String kind) {
        if (s.members.get(f.get("user")) == null) return StubServer.fail(1, "로그인이 필요합니다.");
        s.record(kind, f.get("user"), 0, 1);
        return StubServer.ok("", new JsonObject());
    }

    // ---- lucky numbers ----

    /** Twelve numbers (1..45) drawn once a day, the past days, and the numbers that came up most. */
    private static JsonObject luckyNumber_get_today_number_list(StubServer s, Map<String, String> f) {
        JsonArray days = s.seed.getAsJsonObject("vote").getAsJsonArray("lucky");
        String today = LocalDate.now().toString();
        if (!days.get(days.size() - 1).getAsJsonObject().get("dates").getAsString().equals(today)) {
            List<Integer> balls = new ArrayList<>();
            for (int i = 1; i <= 45; i++) balls.add(i);
            java.util.Collections.shuffle(balls, new Random());
            JsonArray nums = new JsonArray();
            balls.subList(0, 12).stream().sorted().forEach(nums::add);
            JsonObject day = new JsonObject();
            day.addProperty("dates", today);
            day.add("nums", nums);
            days.add(day);
        }
        Map<Integer, Integer> counts = new TreeMap<>();
        JsonArray list = new JsonArray();
        for (int i = days.size() - 1; i >= 0; i--) {
            JsonObject day = days.get(i).getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("dates", day.get("dates"));
            JsonArray nums = day.getAsJsonArray("nums");
            for (int j = 0; j < nums.size(); j++) {
                row.add(String.format("num%02d", j + 1), nums.get(j));
                counts.merge(nums.get(j).getAsInt(), 1, Integer::sum);
            }
            list.add(row);
        }
        JsonArray dup = new JsonArray();
        counts.forEach((num, count) -> {
            JsonObject d = new JsonObject();
            d.addProperty("num", num);
            d.addProperty("count", count);
            dup.add(d);
        });
        JsonArray top = StubServer.sorted(dup, "count", true);
        while (top.size() > 12) top.remove(top.size() - 1);
        if (s.members.get(f.get("user")) != null) s.record("lucky_number", f.get("user"), 0, 1);
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("duplicate_list2", top);
        return StubServer.ok("", data);
    }

    // ---- plumbing ----

    /** A seeded past event: {member_no, artist_no?, amount, days_ago}. */
    private static void past(StubServer s, String kind, JsonObject e, long now) {
        JsonObject ev = new JsonObject();
        ev.addProperty("kind", kind);
        ev.add("member_no", e.get("member_no"));
        ev.addProperty("artist_no", e.has("artist_no") ? e.get("artist_no").getAsInt() : 0);
        ev.add("amount", e.get("amount"));
        ev.addProperty("time", now - e.get("days_ago").getAsLong() * DAY);
        s.events.add(ev);
    }
}
