/*
 * The stand-in server's profile endpoints of the More tab: favourite artist, nickname, phone
 * verification (the code goes out through the SmsGateway stand-in), recommend code, and the
 * review (kind 3) and share (kind 2) ticket rewards. Amounts come from the seed's "member" key.
 */
package com.solvira.stubserver;

import static com.solvira.stubserver.MemberApis.str;
import static com.solvira.stubserver.MemberApis.view;
import static com.solvira.stubserver.StubServer.fail;
import static com.solvira.stubserver.StubServer.find;
import static com.solvira.stubserver.StubServer.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

class ProfileApis {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        JsonObject amounts = s.seed.getAsJsonObject("member");
        Map<String, String> sent = new HashMap<>();  // member_no + phone -> the code texted
        Map<String, Integer> rewards = new HashMap<>();  // member_no + kind -> rewards given

        s.apis.put("member_update_favorite_artist", f -> {
            JsonObject m = s.members.get(f.get("user"));
            if (m == null) return fail(1, "로그인이 필요합니다.");
            int no = Integer.parseInt(f.get("artistNo"));
            if (no != -1 && find(s.artists, no) == null) return fail(1, "가수 정보를 찾을 수 없습니다.");
            m.addProperty("artist_no", no);
            return ok(no == -1 ? "최애 가수가 초기화 되었습니다." : "최애 가수가 설정되었습니다.", view(s, m));
        });
        s.apis.put("member_update_nick", f -> {
            JsonObject m = s.members.get(f.get("user"));
            if (m == null) return fail(1, "로그인이 필요합니다.");
            String nick = f.getOrDefault("nick", "").trim();
            if (nick.isEmpty()) return fail(1, "닉네임을 입력해주세요.");
            for (JsonObject o : s.members.values()) {
                if (o != m && nick.equals(str(o, "nick"))) return fail(1, "이미 사용중인 닉네임입니다.");
            }
            m.addProperty("nick", nick);
            return ok("닉네임이 변경되었습니다.", view(s, m));
        });
        s.apis.put("member_auth_phone_send", f -> {
            if (!s.members.containsKey(f.get("user"))) return fail(1, "로그인이 필요합니다.");
            String phone = f.getOrDefault("phone", "").replace("-", "");
            if (!phone.matches("01\\d{8,9}")) return fail(1, "핸드폰 번호를 확인해주세요.");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            sent.put(f.get("user") + phone, code);
            s.sms.send(phone, "[마이트롯] 인증번호 [" + code + "]를 입력해주세요.");
            return ok("", null);
        });
        s.apis.put("member_auth_phone_confirm", f -> {
            JsonObject m = s.members.get(f.get("user"));
            if (m == null) return fail(1, "로그인이 필요합니다.");
            String phone = f.getOrDefault("phone", "").replace("-", "");
            String code = sent.get(f.get("user") + phone);
            if (code == null || !code.equals(f.get("authNo"))) return fail(1, "인증번호가 일치하지 않습니다.");
            sent.remove(f.get("user") + phone);
            m.addProperty("phone", phone);
            return ok("인증 되었습니다.", view(s, m));
        });
        s.apis.put("member_put_rcmd_code", f -> {
            JsonObject m = s.members.get(f.get("user"));
            if (m == null) return fail(1, "로그인이 필요합니다.");
            if (!str(m, "put_rcmd_code").isEmpty()) return fail(1, "추천인 코드를 이미 등록 하셨습니다.");
            String code = f.getOrDefault("rcmdCode", "").trim().toUpperCase();
            if (code.equals(str(m, "rcmd_code"))) return fail(1, "본인의 추천인 코드는 입력할 수 없습니다.");
            JsonObject owner = null;
            for (JsonObject o : s.members.values()) if (code.equals(str(o, "rcmd_code"))) owner = o;
            if (owner == null || code.isEmpty()) return fail(1, "존재하지 않는 추천인 코드입니다.");
            m.addProperty("put_rcmd_code", code);
            s.pay("rcmd_point", m, 0, 0, amounts.get("rcmd_point").getAsDouble());
            s.pay("rcmd_point_target", owner, 0, 0, amounts.get("rcmd_point_target").getAsDouble());
            return ok("추천인 코드가 등록되었습니다. " + amounts.get("rcmd_point").getAsInt() + "P가 지급되었습니다.", view(s, m));
        });
        s.apis.put("vote_put_ticket_ad", f -> {
            JsonObject m = s.members.get(f.get("user"));
            if (m == null) return fail(1, "로그인이 필요합니다.");
            String kind = f.getOrDefault("kind", "");
            JsonElement amount = amounts.get("reward_" + kind);
            if (amount == null) return fail(1, "알 수 없는 보상입니다.");
            int given = rewards.getOrDefault(f.get("user") + kind, 0);
            if (given >= amounts.get("reward_limit_" + kind).getAsInt()) return fail(1, "이미 보상을 모두 받으셨습니다.");
            rewards.put(f.get("user") + kind, given + 1);
            s.pay("reward_" + kind, m, 0, amount.getAsInt(), 0);
            return ok("투표권 " + amount.getAsInt() + "장이 지급되었습니다.", MemberApis.ticketInfo(m));
        });
    }
}
