/*
 * The stand-in server's member endpoints: the SNS lookup, join, login, the member, withdrawal,
 * the recommend code, and the More tab's click logs. Amounts come from the seed's "member" key.
 */
package com.solvira.stubserver;

import static com.solvira.stubserver.StubServer.fail;
import static com.solvira.stubserver.StubServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

class MemberApis {
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        JsonObject amounts = s.seed.getAsJsonObject("member");
        Map<String, Map<String, Integer>> clicks = new HashMap<>();  // member_no -> code -> count

        s.apis.put("member_get_by_sns_id", f -> {
            JsonObject m = find(s, f.get("loginType"), f.get("snsId"));
            if (m == null) m = byEmail(s, f.get("email"));
            JsonObject data = new JsonObject();
            if (m != null) {
                for (String k : new String[] {"member_no", "sns_id", "login_type"}) data.add(k, m.get(k));
            }
            return ok("", data);
        });
        s.apis.put("member_add", f -> {
            String email = f.getOrDefault("email", "");
            if (byEmail(s, email) != null) return fail(1, "이미 가입된 이메일입니다.");
            int no = 1000;
            for (JsonObject m : s.members.values()) no = Math.max(no, m.get("no").getAsInt());
            JsonObject m = new JsonObject();
            m.addProperty("no", no + 1);
            m.addProperty("member_no", random(LETTERS, 24));
            m.addProperty("nick", "트롯팬" + (no + 1));
            m.addProperty("lv", 1);
            m.addProperty("vote_cnt", 0);
            m.addProperty("point", 0.0);
            m.addProperty("vote_dttm_remain", "00:00:00");
            m.addProperty("login_type", f.get("loginType"));
            m.addProperty("sns_id", f.get("snsId"));
            m.addProperty("email", email);
            m.addProperty("push_key", f.getOrDefault("pushKey", ""));
            m.addProperty("rcmd_code", random(LETTERS.substring(0, 26) + "0123456789", 6));
            m.addProperty("reg_date", LocalDate.now().toString());
            s.members.put(m.get("member_no").getAsString(), m);
            s.pay("join", m, 0, amounts.get("join_vote_cnt").getAsInt(), amounts.get("join_point").getAsDouble());
            return ok("회원가입 되었습니다.", view(s, m));
        });
        s.apis.put("member_login", f -> {
            String type = f.getOrDefault("loginType", "");
            JsonObject m = type.equals("K") || type.equals("N") ? find(s, type, f.get("snsId")) : byEmail(s, f.get("email"));
            return m == null ? fail(1, "가입된 회원 정보가 없습니다.") : ok("", view(s, m));
        });
        s.apis.put("member_get_by_no", f -> {
            JsonObject m = s.members.get(f.get("user"));
            return m == null ? fail(1, "로그인이 필요합니다.") : ok("", view(s, m));
        });
        s.apis.put("member_out", f -> {
            if (s.members.remove(f.get("user")) == null) return fail(1, "회원 정보를 찾을 수 없습니다.");
            clicks.remove(f.get("user"));
            return ok("탈퇴 처리 되었습니다. 그동안 이용해 주셔서 감사합니다.", new JsonObject());
        });
        s.apis.put("member_get_rcmd_code", f -> {
            JsonObject m = s.members.get(f.get("user"));
            if (m == null) return fail(1, "로그인이 필요합니다.");
            String code = m.get("rcmd_code").getAsString();
            int cnt = 0;
            for (JsonObject o : s.members.values()) if (code.equals(str(o, "put_rcmd_code"))) cnt++;
            JsonObject data = new JsonObject();
            data.addProperty("rcmd_code", code);
            data.addProperty("rcmd_cnt", cnt);
            data.add("point", amounts.get("rcmd_point"));
            data.add("point_target", amounts.get("rcmd_point_target"));
            return ok("", data);
        });

        // ---- the More tab's click logs; a guest's are not kept ----
        s.apis.put("logClick_add_log", f -> {
            if (s.members.containsKey(f.get("user"))) {
                clicks.computeIfAbsent(f.get("user"), k -> new HashMap<>()).merge(f.getOrDefault("key", ""), 1, Integer::sum);
            }
            return ok("", new JsonObject());
        });
        s.apis.put("logClick_my_action_info", f -> {
            JsonObject data = new JsonObject();
            data.addProperty("cnt", clicks.getOrDefault(f.get("user"), Map.of()).getOrDefault(f.getOrDefault("code", ""), 0));
            return ok("", data);
        });
    }

    /**
     * The member as the app reads it: the stored fields (0 for counts never stored), reg_days, the
     * counts of what it did (votes given, posts, videos played, points got and used, likes given
     * and got) and the favourite artist with its fans and its star room's board id.
     */
    static JsonObject view(StubServer s, JsonObject m) {
        JsonObject v = m.deepCopy();
        String reg = str(m, "reg_date");
        v.addProperty("reg_days", reg.isEmpty() ? 0 : ChronoUnit.DAYS.between(LocalDate.parse(reg), LocalDate.now()));
        int voted = 0, writes = 0, plays = 0;
        double got = 0, used = 0;
        for (JsonObject e : s.events) {
            if (!e.get("member_no").getAsString().equals(str(m, "member_no"))) continue;
            String kind = e.get("kind").getAsString();
            if (kind.equals("vote")) voted += e.get("amount").getAsInt();
            if (kind.equals("board_write") || kind.equals("starroom_write")) writes++;
            if (kind.equals("vod_play")) plays++;
            double points = PagesApis.delta(e, true);
            if (points > 0) got += points; else used -= points;
        }
        v.addProperty("voted_cnt", voted);
        v.addProperty("board_write_cnt", writes);
        v.addProperty("vod_cnt", plays);
        v.addProperty("point_get", got);
        v.addProperty("point_use", used);
        int[] board = s.boards.likeCounts(str(m, "member_no")), room = s.starRoom.likeCounts(str(m, "member_no"));
        v.addProperty("put_like_cnt", board[0] + room[0] + VodApis.marks(s, "likes", str(m, "member_no")).size());
        v.addProperty("get_like_cnt", board[1] + room[1]);
        for (String k : new String[] {"lv_pnt", "exp_end"}) {
            if (!v.has(k)) v.addProperty(k, 0);
        }
        JsonObject artist = m.has("artist_no") ? StubServer.find(s.artists, m.get("artist_no").getAsInt()) : null;
        if (artist != null) {
            int fans = 0;
            for (JsonObject o : s.members.values()) if (o.has("artist_no") && o.get("artist_no").equals(m.get("artist_no"))) fans++;
            v.add("artist_name", artist.get("name"));
            v.addProperty("artist_board_id", StarRoomApis.boardId(artist));
            v.addProperty("artist_pan_count", fans);
        }
        return v;
    }

    static JsonObject ticketInfo(JsonObject m) {
        JsonObject data = new JsonObject();
        data.add("vote_cnt", m.get("vote_cnt"));
        data.add("point", m.get("point"));
        data.addProperty("vote_dttm_remain", str(m, "vote_dttm_remain"));
        return data;
    }

    private static JsonObject find(StubServer s, String loginType, String snsId) {
        for (JsonObject m : s.members.values()) {
            if (str(m, "login_type").equals(loginType) && !str(m, "sns_id").isEmpty() && str(m, "sns_id").equals(snsId)) return m;
        }
        return null;
    }

    private static JsonObject byEmail(StubServer s, String email) {
        for (JsonObject m : s.members.values()) {
            if (!str(m, "email").isEmpty() && str(m, "email").equals(email)) return m;
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String random(String letters, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(letters.charAt(RANDOM.nextInt(letters.length())));
        return sb.toString();
    }
}
