// Stand-in for the JSON backend (GlobalConstant.BACKEND_API_URL, the Retrofit paths of
// network/BackendQuery): each POST carries a JSON body and gets the BackendResponse form
// {RC, RM, results} the model/*Response classes read; RC 1 is success, any other RC makes the app
// show RM. Paths: /config, /functional/latest_item_check, /news/search, /ad/splash,
// /user/token_update, /push/public_history; the /coupon/* paths live in Coupons, the /game/* in
// Games. Lists come in pages of PAGE from the body's offset (0 first); next is the offset of the
// following page, or null on the last.
package com.ixletia.stubserver;

import static com.ixletia.stubserver.StubServer.empty;
import static com.ixletia.stubserver.StubServer.json;
import static com.ixletia.stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Backend {
    /** One backend path: the request body to the answer. */
    interface Path {
        JsonObject call(StubServer s, JsonObject body);
    }

    static final Map<String, Path> PATHS = new HashMap<>();

    static {
        PATHS.put("/config", (s, body) -> ok(json("config_info", s.list("config"))));
        PATHS.put("/functional/latest_item_check", Backend::latestItemCheck);
        PATHS.put("/news/search", Backend::news);
        PATHS.put("/ad/splash", Backend::adSplash);
        PATHS.put("/user/token_update", Backend::tokenUpdate);
        PATHS.put("/push/public_history", Backend::pushHistory);
        Coupons.register(PATHS);
        Games.register(PATHS);
    }

    private static final int NEWS_PAGE = 10;
    static final int PAGE = 5;
    private static final String DATE_TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";

    static StubServer.Answer handle(StubServer s, String path, byte[] body) {
        Path p = PATHS.get(path);
        if (p == null) {
            return new StubServer.Answer(404, "application/json", error("no such path: " + path).toString());
        }
        JsonObject request;
        try {
            request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return new StubServer.Answer(200, "application/json", error("request body is not a JSON object").toString());
        }
        return new StubServer.Answer(200, "application/json; charset=utf-8", p.call(s, request).toString());
    }

    static JsonObject ok(JsonObject results) {
        return json("RC", 1, "RM", "", "results", results);
    }

    static JsonObject error(String rm) {
        return json("RC", -1, "RM", rm);
    }

    /** The member the body's key (user_id or GUID) names, or null. */
    static JsonObject member(StubServer s, JsonObject body, String key) {
        return s.find("members", "GUID", str(body, key));
    }

    /** The body's offset (0 when missing), or -1 when it is no whole number from 0. */
    static int offset(JsonObject body) {
        String o = str(body, "offset");
        return o.isEmpty() ? 0 : o.matches("\\d{1,6}") ? Integer.parseInt(o) : -1;
    }

    /** One page of items from offset as results.key, with next (null on the last page). */
    static JsonObject page(String key, List<JsonObject> items, int offset, JsonObject results) {
        JsonArray found = new JsonArray();
        items.subList(Math.min(offset, items.size()), Math.min(offset + PAGE, items.size())).forEach(found::add);
        results.add(key, found);
        JsonObject answer = ok(results);
        answer.add("next", StubServer.value(offset + PAGE < items.size() ? offset + PAGE : null));
        return answer;
    }

    /** The largest id of the seed list key plus one. */
    static int nextId(StubServer s, String key) {
        int max = 0;
        for (JsonElement e : s.list(key)) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    /** "game" when a game was created after the previous check, "coupon" likewise for the user's coupons. */
    private static JsonObject latestItemCheck(StubServer s, JsonObject body) {
        String gameSince = str(body, "previous_game_check_datetime");
        String couponSince = str(body, "previous_coupon_check_datetime");
        if (!(gameSince.isEmpty() || gameSince.matches(DATE_TIME)) || !(couponSince.isEmpty() || couponSince.matches(DATE_TIME))) {
            return error("日期格式有誤");
        }
        JsonObject member = null;
        if (body.has("user_id")) {
            member = s.find("members", "GUID", str(body, "user_id"));
            if (member == null) {
                return error("查無會員資料");
            }
        }
        JsonArray found = new JsonArray();
        String game = newest(s.list("games"), null, gameSince);
        if (!game.isEmpty()) {
            found.add(json("title", "game", "latest_item_create_datetime", game));
        }
        String coupon = member == null ? "" : newest(s.list("couponObtains"), str(member, "GUID"), couponSince);
        if (!coupon.isEmpty()) {
            found.add(json("title", "coupon", "latest_item_create_datetime", coupon));
        }
        return ok(json("function_info", found));
    }

    /** The latest create_datetime after since among published games, or the coupons user obtained, or "". */
    private static String newest(JsonArray items, String user, String since) {
        String latest = "";
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            String created = str(item, "create_datetime");
            if ((user == null ? published(item) : user.equals(str(item, "user_id")))
                    && created.compareTo(since) > 0 && created.compareTo(latest) > 0) {
                latest = created;
            }
        }
        return latest;
    }

    static boolean published(JsonObject item) {
        String now = StubServer.nowDateTime();
        return str(item, "publish_status").equals("published") && str(item, "online_datetime").compareTo(now) <= 0
                && (str(item, "offline_datetime").isEmpty() || now.compareTo(str(item, "offline_datetime")) <= 0);
    }

    /**
     * One path, three requests: {id: n} the detail of one item, {id: [n...]} a read report of
     * several, else a search by category_ids (a list or one id; none or "", as the app asks before its
     * config has come, means the config's home banner category), paged by page (from 1).
     */
    private static JsonObject news(StubServer s, JsonObject body) {
        JsonArray found = new JsonArray();
        JsonElement id = body.get("id");
        if (id != null && !id.isJsonNull()) {
            JsonArray ids = id.isJsonArray() ? id.getAsJsonArray() : new JsonArray();
            if (!id.isJsonArray()) ids.add(id);
            for (JsonElement one : ids) {
                JsonObject item = s.find("news", "id", one.getAsString());
                if (item == null || !published(item)) {
                    return error("查無消息：" + one.getAsString());
                }
                item.addProperty("read_count", item.get("read_count").getAsInt() + 1);
                found.add(item);
            }
            return ok(json("news_info", found));
        }
        JsonArray categories = new JsonArray();
        JsonElement wanted = body.get("category_ids");
        if (wanted != null && wanted.isJsonArray()) {
            categories = wanted.getAsJsonArray();
        } else if (wanted != null && !wanted.isJsonNull()) {
            for (String c : wanted.getAsString().split(",")) categories.add(c.trim());
        }
        categories.remove(new JsonPrimitive(""));
        if (categories.size() == 0) {
            categories.add(str(s.find("config", "key", "homead_category_id"), "value"));
        }
        int page = body.has("page") ? body.get("page").getAsInt() : 1;
        if (page < 1) {
            return error("頁碼有誤");
        }
        int matched = 0;
        for (JsonElement e : s.list("news")) {
            JsonObject item = e.getAsJsonObject();
            if (published(item) && inCategories(item, categories)) {
                if (matched >= (page - 1) * NEWS_PAGE && matched < page * NEWS_PAGE) {
                    found.add(item);
                }
                matched++;
            }
        }
        JsonObject answer = ok(json("news_info", found));
        answer.add("next", StubServer.value(matched > page * NEWS_PAGE ? page + 1 : null));
        return answer;
    }

    private static boolean inCategories(JsonObject item, JsonArray categories) {
        for (JsonElement have : item.getAsJsonArray("category_ids")) {
            for (JsonElement want : categories) {
                if (have.getAsString().equals(want.getAsString())) return true;
            }
        }
        return false;
    }

    /**
     * The next published ad after the one the app showed last (by id, wrapping round); none when
     * that one is the only ad. The app sends {} (its EmptyJson) when it has shown none.
     */
    private static JsonObject adSplash(StubServer s, JsonObject body) {
        int previous = body.has("previous_ad_id") ? body.get("previous_ad_id").getAsInt() : 0;
        String previousAt = str(body, "previous_ad_datetime");
        if (previous != 0 && !previousAt.matches(DATE_TIME)) {
            return error("上次廣告資料有誤");
        }
        JsonObject first = null, next = null;
        for (JsonElement e : s.list("ads")) {
            JsonObject ad = e.getAsJsonObject();
            int adId = ad.get("id").getAsInt();
            if (!published(ad)) continue;
            if (first == null || adId < first.get("id").getAsInt()) first = ad;
            if (adId > previous && (next == null || adId < next.get("id").getAsInt())) next = ad;
        }
        JsonObject ad = next != null ? next : first != null && first.get("id").getAsInt() != previous ? first : null;
        JsonObject results = new JsonObject();
        if (ad != null) {
            ad.addProperty("read_count", ad.get("read_count").getAsInt() + 1);
            results.add("ad_info", ad);
        }
        JsonObject answer = ok(results);
        answer.addProperty("current_datetime", StubServer.nowDateTime());
        return answer;
    }

    private static JsonObject tokenUpdate(StubServer s, JsonObject body) {
        JsonObject member = s.find("members", "GUID", str(body, "GUID"));
        if (member == null) {
            return error("查無會員資料");
        }
        if (empty(str(body, "push_token"))) {
            return error("推播代碼有誤");
        }
        member.addProperty("PushToken", str(body, "push_token"));
        System.setProperty("stub.server.pushToken./user/token_update." + str(member, "GUID"), str(body, "push_token"));
        return json("RC", 1, "RM", "");
    }

    /** Pushes sent so far, newest first. */
    private static JsonObject pushHistory(StubServer s, JsonObject body) {
        int offset = offset(body);
        if (offset < 0) {
            return error("頁碼有誤");
        }
        List<JsonObject> sent = new ArrayList<>();
        String now = StubServer.now("yyyy/MM/dd HH:mm:ss");
        for (JsonElement e : s.list("pushHistory")) {
            if (str(e.getAsJsonObject(), "push_datetime").compareTo(now) <= 0) sent.add(e.getAsJsonObject());
        }
        sent.sort((a, b) -> str(b, "push_datetime").compareTo(str(a, "push_datetime")));
        return page("push_history_info", sent, offset, new JsonObject());
    }
}
