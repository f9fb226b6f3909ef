/*
 * The stand-in server's draw event and shop: the draw grid with the prizes hidden under its slots,
 * the products, orders paid with points or in-app, the items members hold, and the point exchange.
 * State: the seed's "ppobkki" and "shop" objects, changed in place.
 */
package com.solvira.stubserver;

import static com.solvira.stubserver.StubServer.DTTM;
import static com.solvira.stubserver.StubServer.fail;
import static com.solvira.stubserver.StubServer.find;
import static com.solvira.stubserver.StubServer.millis;
import static com.solvira.stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.util.Map;

final class ShopApis {
    private static final long HOUR = 3600_000L;
    /** Tickets a point buys in the exchange, as AtvPayment's alert promises. */
    private static final int TICKETS_PER_POINT = 2;

    private final StubServer s;
    private final JsonObject pp;
    private final JsonObject shop;

    private ShopApis(StubServer s) {
        this.s = s;
        pp = s.seed.getAsJsonObject("ppobkki");
        shop = s.seed.getAsJsonObject("shop");
    }

    static void register(StubServer s) {
        ShopApis a = new ShopApis(s);
        s.apis.put("ppobkki_get_list", a::ppobkki_get_list);
        s.apis.put("ppobkki_play", a::ppobkki_play);
        s.apis.put("product_get_all", f -> ok("", a.shop.getAsJsonArray("products").deepCopy()));
        s.apis.put("memberItem_get_all", a::memberItem_get_all);
        s.apis.put("pay_order_add", a::pay_order_add);
        s.apis.put("pay_sales_add", a::pay_sales_add);
        s.apis.put("point_buy_vote_ticket", a::point_buy_vote_ticket);
    }

    /**
     * The auto ticket: adds the config's auto_ticket_info.vote_cnt tickets for each full hour the
     * member has held an unexpired auto_ticket item since it was last counted. The ticket info
     * (vote_my_vote_ticket_info) calls this before it answers.
     */
    static void chargeAutoTickets(StubServer s, JsonObject m) {
        int perHour = s.config.getAsJsonObject("auto_ticket_info").get("vote_cnt").getAsInt();
        long now = System.currentTimeMillis();
        for (JsonElement e : s.seed.getAsJsonObject("shop").getAsJsonArray("member_items")) {
            JsonObject it = e.getAsJsonObject();
            if (!it.get("member_no").equals(m.get("member_no")) || !it.get("sku").getAsString().contains("auto_ticket")) continue;
            // a seeded item starts its count the first time it is looked at
            long from = it.has("charged_time") ? it.get("charged_time").getAsLong() : now;
            long hours = (Math.min(now, millis(it.get("expired_dttm").getAsString())) - from) / HOUR;
            if (hours > 0) s.pay("auto_ticket", m, 0, (int) hours * perHour, 0);
            it.addProperty("charged_time", from + Math.max(hours, 0) * HOUR);
        }
    }

    // ---- the draw ----

    /** The grid while a free slot is left (empty once all are taken: no draw running). */
    private JsonObject ppobkki_get_list(Map<String, String> f) {
        JsonObject m = s.members.get(f.get("user"));
        JsonObject data = new JsonObject();
        data.addProperty("diff", m == null ? 0 : waitSeconds(m));
        JsonObject bonus = pp.getAsJsonObject("bonus").deepCopy();
        for (int n = 1; n <= 5; n++) {
            int remain = 0;
            for (JsonElement e : pp.getAsJsonArray("slots")) {
                JsonObject slot = e.getAsJsonObject();
                if (!slot.has("member_no") && slot.get("bonus_num").getAsInt() == n) remain++;
            }
            bonus.getAsJsonObject(String.valueOf(n)).addProperty("remain_cnt", remain);
        }
        data.add("bonus", bonus);
        data.add("list", freeSlots() > 0 ? grid() : new JsonArray());
        return ok("", data);
    }

    private JsonObject ppobkki_play(Map<String, String> f) {
        String user = f.get("user");
        JsonObject m = s.members.get(user);
        if (m == null) {
            return fail(1, "로그인이 필요합니다.");
        }
        JsonObject slot = find(pp.getAsJsonArray("slots"), f.get("ppobkkiNo"));
        if (slot == null || freeSlots() == 0) {
            return fail(1, "진행중인 뽑기가 없습니다.");
        }
        if (slot.has("member_no")) {
            // not 1, which ends the draw screen: the member picks another slot of the grid sent
            JsonObject r = fail(3, "다른 분이 이미 뽑았습니다.\n\n다른 뽑기를 선택해주세요.");
            JsonObject data = new JsonObject();
            data.add("list", grid());
            r.add("data", data);
            return r;
        }
        long wait = waitSeconds(m);
        if (wait > 0) {
            return fail(2, String.format("%02d시간 %02d분 %02d초 후에\n뽑기를 선택할 수 있습니다.", wait / 3600, wait / 60 % 60, wait % 60));
        }
        slot.addProperty("member_no", user);
        m.addProperty("ppobkki_time", System.currentTimeMillis());

        int n = slot.get("bonus_num").getAsInt();
        JsonObject prize = pp.getAsJsonObject("bonus").getAsJsonObject(String.valueOf(n));
        s.pay("ppobkki", m, 0, prize == null ? 0 : prize.get("vote_cnt").getAsInt(), prize == null ? 0 : prize.get("point").getAsInt());
        String msg = "아쉽지만 꽝입니다.\n\n다음 기회에 다시 도전해주세요.";
        if (prize != null) {
            msg = "축하합니다!\n\n" + n + "등 " + prize.get("name").getAsString() + "에 당첨되었습니다.";
        }
        JsonObject data = new JsonObject();
        data.addProperty("bonus_num", n);
        data.add("member", m.deepCopy());
        return ok(msg, data);
    }

    /** Seconds until the member may draw again (0 when now). */
    private long waitSeconds(JsonObject m) {
        long last = m.has("ppobkki_time") ? m.get("ppobkki_time").getAsLong() : 0;
        long left = last + pp.get("wait_seconds").getAsLong() * 1000 - System.currentTimeMillis();
        return left > 0 ? (left + 999) / 1000 : 0;
    }

    private JsonArray grid() {
        JsonArray list = new JsonArray();
        for (JsonElement e : pp.getAsJsonArray("slots")) {
            JsonObject row = new JsonObject();
            row.add("no", e.getAsJsonObject().get("no"));
            row.addProperty("use_yn", e.getAsJsonObject().has("member_no") ? "Y" : "N");
            list.add(row);
        }
        return list;
    }

    private int freeSlots() {
        int free = 0;
        for (JsonElement e : pp.getAsJsonArray("slots")) {
            if (!e.getAsJsonObject().has("member_no")) free++;
        }
        return free;
    }

    // ---- the shop ----

    /** The member's unexpired items, of one product type when given. */
    private JsonObject memberItem_get_all(Map<String, String> f) {
        String type = f.getOrDefault("type", "");
        JsonArray rows = new JsonArray();
        for (JsonElement e : shop.getAsJsonArray("member_items")) {
            JsonObject it = e.getAsJsonObject();
            if (it.get("member_no").getAsString().equals(f.get("user")) && held(it)
                    && (type.isEmpty() || type.equals(it.get("product_type").getAsString()))) rows.add(it.deepCopy());
        }
        return ok("", rows);
    }

    private JsonObject pay_order_add(Map<String, String> f) {
        JsonObject m = s.members.get(f.get("user"));
        JsonObject p = find(shop.getAsJsonArray("products"), f.get("productNo"));
        if (m == null) {
            return fail(1, "로그인이 필요합니다.");
        }
        if (p == null || !p.get("price").getAsString().equals(f.get("price"))) {
            return fail(1, "상품 정보가 일치하지 않습니다.");
        }
        if (holds(s, f.get("user"), p.get("sku").getAsString())) {
            return fail(1, "이미 보유중인 상품입니다.\n\n유효기간 종료 후에 구매 바랍니다.");
        }
        JsonArray orders = shop.getAsJsonArray("orders");
        JsonObject order = new JsonObject();
        order.addProperty("no", orders.size() + 1);
        order.add("member_no", m.get("member_no"));
        order.add("product_no", p.get("no"));
        order.add("price", p.get("price"));
        order.addProperty("status", "open");
        orders.add(order);
        return ok("", new JsonPrimitive(orders.size()));
    }

    /** Pays an open order with points ("P") or an in-app purchase token ("A"), then grants it. */
    private JsonObject pay_sales_add(Map<String, String> f) {
        JsonObject m = s.members.get(f.get("user"));
        JsonObject order = null;
        for (JsonElement e : shop.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("no").getAsString().equals(f.get("orderNo")) && o.get("member_no").getAsString().equals(f.get("user"))
                    && o.get("status").getAsString().equals("open")) order = o;
        }
        if (m == null || order == null) {
            return fail(1, "주문 정보를 찾을 수 없습니다.");
        }
        JsonObject p = find(shop.getAsJsonArray("products"), order.get("product_no").getAsString());
        int price = order.get("price").getAsInt();
        if (!p.get("sku").getAsString().equals(f.get("sku")) || !String.valueOf(price).equals(f.get("price"))) {
            return fail(1, "상품 정보가 일치하지 않습니다.");
        }
        String token = f.getOrDefault("purchaseToken", "");
        if ("P".equals(f.get("payType"))) {
            if (m.get("point").getAsDouble() < price) {
                return fail(1, "포인트가 부족합니다.");
            }
            s.pay("pay", m, 0, 0, -price).add("subject", p.get("name"));
        } else if (!"A".equals(f.get("payType")) || token.isEmpty() || tokenUsed(token)) {
            return fail(1, "결제 정보를 확인할 수 없습니다.");
        }
        order.addProperty("status", "paid");
        order.addProperty("pay_type", f.get("payType"));
        order.addProperty("purchase_token", token);

        String msg = "";
        if (p.get("product_type").getAsString().equals("H")) {
            int tickets = p.get("vote_cnt").getAsInt() + p.get("bonus_vote_cnt").getAsInt();
            int points = p.get("point").getAsInt() + p.get("bonus_point").getAsInt();
            s.pay("pay", m, 0, tickets, points).add("subject", p.get("name"));
            msg = "감사합니다.\n\n투표권 " + tickets + "장과 포인트 " + points + "P가 지급되었습니다.";
        } else {
            JsonObject it = new JsonObject();
            it.addProperty("no", shop.getAsJsonArray("member_items").size() + 1);
            it.add("member_no", m.get("member_no"));
            it.add("product_no", p.get("no"));
            it.add("product_type", p.get("product_type"));
            it.add("sku", p.get("sku"));
            it.add("item_key", p.get("sku"));
            it.add("description", p.get("description"));
            it.addProperty("expired_dttm", LocalDateTime.now().plusDays(p.get("days").getAsInt()).format(DTTM));
            it.addProperty("charged_time", System.currentTimeMillis());
            shop.getAsJsonArray("member_items").add(it);
        }
        return ok(msg, m.deepCopy());
    }

    /** Points to tickets, as many tickets a point as the app's alert promises. */
    private JsonObject point_buy_vote_ticket(Map<String, String> f) {
        JsonObject m = s.members.get(f.get("user"));
        int point = Integer.parseInt(f.getOrDefault("point", "0"));
        if (m == null) {
            return fail(1, "로그인이 필요합니다.");
        }
        if (point < 10) {
            return fail(1, "10P 이상 부터 교환할 수 있습니다.");
        }
        if (m.get("point").getAsDouble() < point) {
            return fail(1, "보유 포인트가 부족합니다.");
        }
        s.pay("exchange", m, 0, point * TICKETS_PER_POINT, -point);
        return ok("포인트 " + point + "P를 투표권 " + point * TICKETS_PER_POINT + "장으로 교환했습니다.", m.deepCopy());
    }

    private boolean tokenUsed(String token) {
        for (JsonElement e : shop.getAsJsonArray("orders")) {
            JsonElement t = e.getAsJsonObject().get("purchase_token");
            if (t != null && t.getAsString().equals(token)) return true;
        }
        return false;
    }

    /** Whether the member holds an unexpired item whose sku names this kind (as the app's "booster"). */
    static boolean holds(StubServer s, String memberNo, String sku) {
        for (JsonElement e : s.seed.getAsJsonObject("shop").getAsJsonArray("member_items")) {
            JsonObject it = e.getAsJsonObject();
            if (it.get("member_no").getAsString().equals(memberNo) && it.get("sku").getAsString().contains(sku) && held(it)) return true;
        }
        return false;
    }

    private static boolean held(JsonObject item) {
        return millis(item.get("expired_dttm").getAsString()) > System.currentTimeMillis();
    }
}
