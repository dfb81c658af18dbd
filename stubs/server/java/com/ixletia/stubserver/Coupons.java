// Stand-in for the backend's coupon paths (coupon/CouponActivity, CouponFragment,
// CouponHistoryFragment, CouponDetailActivity): the seed's coupons, the copies members obtained
// (couponObtains: id, coupon_id, user_id = member GUID, party_sn, status unused|used) and the
// stores a coupon applies at (backendStores, by int id). A copy is available while unused and
// before its coupon's redeem_end_datetime, else unavailable; /coupon/redeem with the coupon's
// redeem_secret marks it used.
package com.ixletia.stubserver;

import static com.ixletia.stubserver.Backend.error;
import static com.ixletia.stubserver.Backend.ok;
import static com.ixletia.stubserver.StubServer.json;
import static com.ixletia.stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Coupons {
    static void register(Map<String, Backend.Path> m) {
        m.put("/coupon/obtain_history", Coupons::obtainHistory);
        m.put("/coupon/get_store_new", Coupons::stores);
        m.put("/coupon/detail", Coupons::detail);
        m.put("/coupon/report", Coupons::report);
        m.put("/coupon/redeem", Coupons::redeem);
    }

    /** The member's copies of the wanted status (available or unavailable), or null for a wrong status. */
    private static List<JsonObject> held(StubServer s, JsonObject member, String status) {
        if (!status.equals("available") && !status.equals("unavailable")) return null;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.list("couponObtains")) {
            JsonObject got = e.getAsJsonObject();
            if (str(got, "user_id").equals(str(member, "GUID"))
                    && available(got, coupon(s, got)) == status.equals("available")) {
                found.add(got);
            }
        }
        return found;
    }

    private static JsonObject coupon(StubServer s, JsonObject got) {
        return s.find("coupons", "id", str(got, "coupon_id"));
    }

    private static boolean available(JsonObject got, JsonObject coupon) {
        return str(got, "status").equals("unused")
                && StubServer.nowDateTime().compareTo(str(coupon, "redeem_end_datetime")) <= 0;
    }

    private static boolean appliesAt(JsonObject coupon, int store) {
        if (coupon.get("all_stores_enable").getAsBoolean()) return true;
        for (JsonElement id : coupon.getAsJsonArray("available_store")) {
            if (id.getAsInt() == store) return true;
        }
        return false;
    }

    /**
     * The member's copies of one status, filtered by keyword (title or content) and stores, sorted
     * by sorted_type: "1" redeem end soonest first, "2" newest obtained first, none: as obtained.
     */
    private static JsonObject obtainHistory(StubServer s, JsonObject body) {
        JsonObject member = Backend.member(s, body, "user_id");
        if (member == null) {
            return error("查無會員資料");
        }
        List<JsonObject> held = held(s, member, str(body, "status"));
        String sorted = str(body, "sorted_type");
        int offset = Backend.offset(body);
        if (held == null || !sorted.matches("[12]?") || offset < 0) {
            return error("查詢條件有誤");
        }
        String keyword = str(body, "keyword").trim();
        JsonArray stores = body.has("available_store") && body.get("available_store").isJsonArray()
                ? body.getAsJsonArray("available_store") : new JsonArray();
        for (JsonElement store : stores) {
            if (s.find("backendStores", "id", store.getAsString()) == null) {
                return error("查無門市：" + store.getAsString());
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject got : held) {
            JsonObject coupon = coupon(s, got);
            boolean atStore = stores.size() == 0;
            for (JsonElement store : stores) atStore |= appliesAt(coupon, store.getAsInt());
            if (atStore && (str(coupon, "title") + str(coupon, "content")).contains(keyword)) {
                rows.add(row(got, coupon));
            }
        }
        if (sorted.equals("1")) rows.sort(Comparator.comparing(r -> str(r, "redeem_end_datetime")));
        if (sorted.equals("2")) rows.sort(Comparator.comparing((JsonObject r) -> str(r, "create_datetime")).reversed());
        return Backend.page("coupon_obtain_info", rows, offset, json("server_datetime", StubServer.nowDateTime()));
    }

    /** One copy as the list and the redeem answer show it (CouponObtainInfo). */
    private static JsonObject row(JsonObject got, JsonObject coupon) {
        JsonObject r = got.deepCopy();
        r.addProperty("coupon_title", str(coupon, "title"));
        r.add("feature_image", coupon.get("feature_image"));
        r.addProperty("redeem_end_datetime", str(coupon, "redeem_end_datetime"));
        r.addProperty("status_description", str(got, "status").equals("used") ? "已於 " + str(got, "redeem_datetime") + " 使用"
                : available(got, coupon) ? "使用期限至 " + str(coupon, "redeem_end_datetime").substring(0, 10) : "已過期");
        return r;
    }

    /** One area holding the stores at which the member's coupons of the status apply. */
    private static JsonObject stores(StubServer s, JsonObject body) {
        JsonObject member = Backend.member(s, body, "user_id");
        List<JsonObject> held = member == null ? null : held(s, member, str(body, "status"));
        if (held == null) {
            return error(member == null ? "查無會員資料" : "查詢條件有誤");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : s.list("backendStores")) {
            JsonObject store = e.getAsJsonObject();
            boolean used = false;
            for (JsonObject got : held) used |= appliesAt(coupon(s, got), store.get("id").getAsInt());
            if (used) list.add(json("StoreID", str(store, "id"), "StoreName", str(store, "title")));
        }
        JsonObject area = s.data.getAsJsonObject("couponArea");
        return ok(json("AreaID", str(area, "AreaID"), "AreaName", str(area, "AreaName"), "StoreList", list));
    }

    private static JsonObject detail(StubServer s, JsonObject body) {
        JsonObject coupon = s.find("coupons", "id", str(body, "id"));
        if (coupon == null || !Backend.published(coupon)) {
            return error("查無優惠券");
        }
        JsonObject info = new JsonObject();
        for (String key : new String[] {"id", "title", "feature_image", "product_code", "content",
                "redeem_start_datetime", "redeem_end_datetime", "redeem_secret"}) {
            info.add(key, coupon.get(key));
        }
        return ok(json("coupon_info", info));
    }

    /** Counts a read of each coupon. */
    private static JsonObject report(StubServer s, JsonObject body) {
        JsonElement ids = body.get("ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            return error("請指定優惠券");
        }
        for (JsonElement id : ids.getAsJsonArray()) {
            if (s.find("coupons", "id", id.getAsString()) == null) {
                return error("查無優惠券：" + id.getAsString());
            }
        }
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject coupon = s.find("coupons", "id", id.getAsString());
            coupon.addProperty("read_count", coupon.get("read_count").getAsInt() + 1);
        }
        return ok(new JsonObject());
    }

    /** id names the obtained copy; the secret is its coupon's redeem_secret. */
    private static JsonObject redeem(StubServer s, JsonObject body) {
        JsonObject got = s.find("couponObtains", "id", str(body, "id"));
        if (got == null) {
            return error("查無此優惠券");
        }
        JsonObject coupon = coupon(s, got);
        String now = StubServer.nowDateTime();
        if (str(got, "status").equals("used")) {
            return error("此優惠券已於 " + str(got, "redeem_datetime") + " 兌換過");
        }
        if (!available(got, coupon)) {
            return error("此優惠券已過期");
        }
        if (now.compareTo(str(coupon, "redeem_start_datetime")) < 0) {
            return error("此優惠券自 " + str(coupon, "redeem_start_datetime") + " 起才可兌換");
        }
        if (!str(body, "redeem_secret").equals(str(coupon, "redeem_secret"))) {
            return error("兌換密碼錯誤");
        }
        got.addProperty("status", "used");
        got.addProperty("redeem_datetime", now);
        JsonObject answer = ok(json("coupon_obtain_info", row(got, coupon)));
        answer.addProperty("RM", "兌換成功");
        return answer;
    }
}
