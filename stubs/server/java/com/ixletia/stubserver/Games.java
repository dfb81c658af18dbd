// Stand-in for the backend's game paths (game/*, gift/GiftActivity, MainActivity's award check):
// the seed's games, their awards (gameAwards: type entity|points|coupon, award_quantity left),
// play codes (playCodes) and thank-you cards (gameThanks); plays are kept in gameHistory. The
// user is the member GUID (user_id). Qualification: L001 one play a day; L002 first play of the
// day free, later ones cost expense_points; L003 every play costs expense_points; L004 needs an
// unused play code. A play spends the member's Points and draws the first award of the game that
// has any left (seed order, so plays are foreseeable); none left: RC -403.1515, nothing won. A
// points award adds to Points, a coupon award adds a copy to the member's coupons, an entity
// award waits for a store (/game/update_log) and the game's redeem_secret (/game/redeem).
package com.ixletia.stubserver;

import static com.ixletia.stubserver.Backend.error;
import static com.ixletia.stubserver.Backend.ok;
import static com.ixletia.stubserver.StubServer.json;
import static com.ixletia.stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Games {
    static void register(Map<String, Backend.Path> m) {
        m.put("/game/list", Games::list);
        m.put("/game/detail", (s, body) -> {
            JsonObject game = game(s, str(body, "id"));
            return game == null ? error("查無遊戲") : ok(json("game_info", view(s, game)));
        });
        m.put("/game/report", Games::report);
        m.put("/game/check", Games::check);
        m.put("/game/play", Games::play);
        m.put("/game/thanks_list", (s, body) -> ok(json("thanks_info", s.list("gameThanks"))));
        m.put("/game/award_list", Games::awardList);
        m.put("/game/award_detail", (s, body) -> {
            JsonObject award = s.find("gameAwards", "id", str(body, "id"));
            return award == null || !str(award, "publish_status").equals("published") ? error("查無獎品")
                    : ok(json("game_award_info", award));
        });
        m.put("/game/redeem", Games::redeem);
        m.put("/game/update_log", Games::updateLog);
        m.put("/game/history", (s, body) -> history(s, body, true));
        m.put("/game/all_history", (s, body) -> history(s, body, false));
        m.put("/game/entity_award_redeem_store_check", Games::storeCheck);
    }

    /** A published game, or null. */
    private static JsonObject game(StubServer s, String id) {
        JsonObject game = s.find("games", "id", id);
        return game != null && Backend.published(game) ? game : null;
    }

    private static String status(JsonObject game) {
        String now = StubServer.nowDateTime();
        return now.compareTo(str(game, "event_start_datetime")) < 0 ? "not_yet"
                : now.compareTo(str(game, "event_end_datetime")) > 0 ? "completed" : "in_progress";
    }

    /** The game as GameInfo reads it: its status of now and its stores in full. */
    private static JsonObject view(StubServer s, JsonObject game) {
        JsonObject v = game.deepCopy();
        v.addProperty("status", status(game));
        JsonArray stores = new JsonArray();
        for (JsonElement id : game.getAsJsonArray("available_store")) {
            stores.add(s.find("backendStores", "id", id.getAsString()));
        }
        v.add("available_store", stores);
        return v;
    }

    /** Published games, sticky ones first. */
    private static JsonObject list(StubServer s, JsonObject body) {
        JsonArray games = new JsonArray();
        for (boolean sticky : new boolean[] {true, false}) {
            for (JsonElement e : s.list("games")) {
                JsonObject game = e.getAsJsonObject();
                if (Backend.published(game) && game.get("sticky").getAsBoolean() == sticky) games.add(view(s, game));
            }
        }
        return ok(json("game_info", games, "server_datetime", StubServer.nowDateTime()));
    }

    private static JsonObject report(StubServer s, JsonObject body) {
        JsonElement ids = body.get("ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            return error("請指定遊戲");
        }
        for (JsonElement id : ids.getAsJsonArray()) {
            if (game(s, id.getAsString()) == null) {
                return error("查無遊戲：" + id.getAsString());
            }
        }
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject game = game(s, id.getAsString());
            game.addProperty("read_count", game.get("read_count").getAsInt() + 1);
        }
        return ok(new JsonObject());
    }

    /** Member and game of a check or play, or the error answer in member's place (game null). */
    private static JsonObject[] player(StubServer s, JsonObject body) {
        JsonObject member = Backend.member(s, body, "user_id");
        JsonObject game = game(s, str(body, "game_id"));
        if (member == null || game == null || !status(game).equals("in_progress")) {
            return new JsonObject[] {error(member == null ? "查無會員資料" : game == null ? "查無遊戲"
                    : status(game).equals("not_yet") ? "遊戲尚未開始" : "遊戲已結束"), null};
        }
        return new JsonObject[] {member, game};
    }

    private static boolean playedToday(StubServer s, JsonObject member, JsonObject game) {
        String today = StubServer.now("yyyy-MM-dd");
        for (JsonElement e : s.list("gameHistory")) {
            JsonObject h = e.getAsJsonObject();
            if (str(h, "user_id").equals(str(member, "GUID")) && str(h, "game_id").equals(str(game, "id"))
                    && str(h, "create_datetime").startsWith(today)) {
                return true;
            }
        }
        return false;
    }

    private static int points(JsonObject member) {
        return Integer.parseInt(str(member, "Points"));
    }

    /** Whether the member may play now: RC 1, or the RM saying why not (L002: what a further play costs). */
    private static JsonObject check(StubServer s, JsonObject body) {
        JsonObject[] p = player(s, body);
        if (p[1] == null) return p[0];
        String q = str(p[1], "qualification");
        int cost = Integer.parseInt(str(p[1], "expense_points"));
        if (q.equals("L001") && playedToday(s, p[0], p[1])) {
            return error("您今天已參加過本遊戲，請明天再來");
        }
        if (q.equals("L002") && playedToday(s, p[0], p[1])) {
            return error("今日免費次數已用完，再玩一次需扣 " + cost + " 點");
        }
        if (q.equals("L003") && points(p[0]) < cost) {
            return error("點數不足，本遊戲每次需 " + cost + " 點");
        }
        return json("RC", 1, "RM", "");
    }

    private static JsonObject play(StubServer s, JsonObject body) {
        JsonObject[] p = player(s, body);
        if (p[1] == null) return p[0];
        JsonObject member = p[0], game = p[1];
        String q = str(game, "qualification");
        int cost = q.equals("L003") || q.equals("L002") && playedToday(s, member, game)
                ? Integer.parseInt(str(game, "expense_points")) : 0;
        if (q.equals("L001") && playedToday(s, member, game)) {
            return error("您今天已參加過本遊戲，請明天再來");
        }
        JsonObject code = null;
        if (q.equals("L004")) {
            for (JsonElement e : s.list("playCodes")) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "game_id").equals(str(game, "id")) && str(c, "context").equalsIgnoreCase(str(body, "play_code").trim())) {
                    code = c;
                }
            }
            if (code == null) {
                return error("序號錯誤，請重新輸入");
            }
            if (!str(code, "redeem_status").equals("unused")) {
                return error("此序號已使用過");
            }
        }
        if (points(member) < cost) {
            return error("點數不足，目前點數 " + points(member) + " 點，本次需 " + cost + " 點");
        }
        String now = StubServer.nowDateTime();
        if (cost > 0) addPoints(member, -cost, "遊戲扣點：" + str(game, "title"));
        if (code != null) {
            code.addProperty("redeem_status", "used");
            code.addProperty("user_id", str(member, "GUID"));
        }
        JsonObject award = null;
        for (JsonElement e : s.list("gameAwards")) {
            JsonObject a = e.getAsJsonObject();
            if (award == null && str(a, "game_id").equals(str(game, "id")) && str(a, "publish_status").equals("published")
                    && Integer.parseInt(str(a, "award_quantity")) > 0) {
                award = a;
            }
        }
        int id = Backend.nextId(s, "gameHistory");
        JsonObject h = json("id", id, "game_id", game.get("id"), "user_id", str(member, "GUID"),
                "award_id", award == null ? 0 : award.get("id").getAsInt(), "expense_points", String.valueOf(cost),
                "play_code_id", code == null ? 0 : code.get("id").getAsInt(), "play_code_context", str(code, "context"),
                "is_winning", award != null, "create_datetime", now, "edit_datetime", now,
                "redeem_status", award != null && str(award, "type").equals("entity") ? "unredeemed" : "",
                "redeem_store_id", "", "redeem_datetime", "");
        s.list("gameHistory").add(h);
        game.addProperty("action_count", game.get("action_count").getAsInt() + 1);
        if (award == null) {
            return json("RC", -403.1515, "RM", "謝謝參與，下次再接再厲", "results", json("game_history_info", played(s, h)));
        }
        award.addProperty("award_quantity", String.valueOf(Integer.parseInt(str(award, "award_quantity")) - 1));
        if (str(award, "type").equals("points")) {
            addPoints(member, Integer.parseInt(str(award, "award_point")), "遊戲獲點：" + str(game, "title"));
        } else if (str(award, "type").equals("coupon")) {
            s.list("couponObtains").add(json("id", Backend.nextId(s, "couponObtains"), "coupon_id", award.get("coupon_id"),
                    "user_id", str(member, "GUID"), "party_sn", "GAME-" + id, "status", "unused",
                    "create_datetime", now, "redeem_datetime", ""));
        }
        JsonObject answer = ok(json("game_history_info", played(s, h)));
        answer.addProperty("RM", str(game, "winning_return_message"));
        return answer;
    }

    /** Changes the member's Points (as the SOAP card service shows them) and records it. */
    private static void addPoints(JsonObject member, int change, String action) {
        member.addProperty("Points", String.valueOf(points(member) + change));
        member.getAsJsonArray("PointRecords").add(json("UseDateTime", StubServer.now("yyyy/MM/dd HH:mm:ss"),
                "UseAction", action, "UsePoint", String.valueOf(change)));
    }

    /** A play as GameHistoryInfo reads it, with its award, its game's redeem period and its state. */
    private static JsonObject played(StubServer s, JsonObject h) {
        JsonObject game = s.find("games", "id", str(h, "game_id"));
        JsonObject award = s.find("gameAwards", "id", str(h, "award_id"));
        String type = award == null ? "no_gift" : str(award, "type");
        JsonObject v = h.deepCopy();
        v.addProperty("game_title", str(game, "title"));
        v.addProperty("award_type", type);
        v.addProperty("award_point", str(award, "award_point"));
        v.addProperty("award_title", str(award, "title"));
        v.add("award_feature_image", award == null ? null : award.get("feature_image"));
        v.addProperty("redeem_start_datetime", str(game, "redeem_start_datetime"));
        v.addProperty("redeem_end_datetime", str(game, "redeem_end_datetime"));
        JsonObject store = s.find("backendStores", "code", str(h, "redeem_store_id"));
        String[] state = type.equals("points") ? new String[] {"redeemed", "已存入 " + str(award, "award_point") + " 點", "#43A047"}
                : type.equals("coupon") ? new String[] {"redeemed", "已存入我的優惠券", "#43A047"}
                : type.equals("no_gift") ? new String[] {"no_gift", "未中獎", "#9E9E9E"}
                : str(h, "redeem_status").equals("redeemed") ? new String[] {"redeemed", "已於 " + str(h, "redeem_datetime") + " 兌換", "#9E9E9E"}
                : expired(game) ? new String[] {"expired", "已逾兌換期限", "#9E9E9E"}
                : store == null ? new String[] {"choose_store", "請選擇兌換門市", "#E53935"}
                : new String[] {"unredeemed", "請於期限內至" + str(store, "title") + "兌換", "#FB8C00"};
        v.addProperty("status", state[0]);
        v.addProperty("status_description", state[1]);
        v.addProperty("status_description_text_color", state[2]);
        return v;
    }

    private static boolean expired(JsonObject game) {
        return StubServer.nowDateTime().compareTo(str(game, "redeem_end_datetime")) > 0;
    }

    /**
     * The member's plays, newest first: /game/all_history all of them, /game/history the wins of
     * award_type entity, point or coupon.
     */
    private static JsonObject history(StubServer s, JsonObject body, boolean typed) {
        JsonObject member = Backend.member(s, body, "user_id");
        String type = !typed ? null : str(body, "award_type").equals("point") ? "points" : str(body, "award_type");
        int offset = Backend.offset(body);
        if (member == null) {
            return error("查無會員資料");
        }
        if (type != null && !type.matches("entity|points|coupon") || offset < 0) {
            return error("查詢條件有誤");
        }
        List<JsonObject> plays = new ArrayList<>();
        for (JsonElement e : s.list("gameHistory")) {
            JsonObject h = played(s, e.getAsJsonObject());
            if (str(h, "user_id").equals(str(member, "GUID")) && (type == null || type.equals(str(h, "award_type")))) {
                plays.add(0, h);
            }
        }
        return Backend.page("game_history_info", plays, offset, new JsonObject());
    }

    private static JsonObject awardList(StubServer s, JsonObject body) {
        JsonObject game = game(s, str(body, "game_id"));
        int offset = Backend.offset(body);
        if (game == null || offset < 0) {
            return error(game == null ? "查無遊戲" : "頁碼有誤");
        }
        List<JsonObject> awards = new ArrayList<>();
        for (JsonElement e : s.list("gameAwards")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "game_id").equals(str(game, "id")) && str(a, "publish_status").equals("published")) awards.add(a);
        }
        return Backend.page("game_award_info", awards, offset, new JsonObject());
    }

    /** An entity award that is won and not yet redeemed, or the error answer in its place (game null). */
    private static JsonObject[] entityWin(StubServer s, JsonObject body) {
        JsonObject h = s.find("gameHistory", "id", str(body, "game_history_id"));
        JsonObject award = h == null ? null : s.find("gameAwards", "id", str(h, "award_id"));
        JsonObject game = h == null ? null : s.find("games", "id", str(h, "game_id"));
        String wrong = h == null ? "查無得獎紀錄" : award == null || !str(award, "type").equals("entity") ? "此獎項無需兌換"
                : str(h, "redeem_status").equals("redeemed") ? "此獎品已於 " + str(h, "redeem_datetime") + " 兌換過"
                : expired(game) ? "已逾兌換期限" : null;
        return wrong != null ? new JsonObject[] {error(wrong), null} : new JsonObject[] {h, game};
    }

    /** Chooses the store (one of the game's, by code) where an entity award will be redeemed. */
    private static JsonObject updateLog(StubServer s, JsonObject body) {
        JsonObject[] w = entityWin(s, body);
        if (w[1] == null) return w[0];
        JsonObject store = s.find("backendStores", "code", str(body, "redeem_store_id"));
        boolean offered = store != null && w[1].get("all_stores_enable").getAsBoolean();
        for (JsonElement id : w[1].getAsJsonArray("available_store")) {
            offered |= store != null && id.getAsInt() == store.get("id").getAsInt();
        }
        if (!offered) {
            return error("此門市不提供本獎品兌換");
        }
        w[0].addProperty("redeem_store_id", str(store, "code"));
        w[0].addProperty("edit_datetime", StubServer.nowDateTime());
        return ok(json("game_history_info", played(s, w[0])));
    }

    /** The store staff's secret (the game's redeem_secret) redeems an entity award once its store is chosen. */
    private static JsonObject redeem(StubServer s, JsonObject body) {
        JsonObject[] w = entityWin(s, body);
        if (w[1] == null) return w[0];
        if (str(w[0], "redeem_store_id").isEmpty()) {
            return error("請先選擇兌換門市");
        }
        if (!str(body, "redeem_secret").equals(str(w[1], "redeem_secret"))) {
            return error("兌換密碼錯誤");
        }
        String now = StubServer.nowDateTime();
        w[0].addProperty("redeem_status", "redeemed");
        w[0].addProperty("redeem_datetime", now);
        w[0].addProperty("edit_datetime", now);
        JsonObject answer = ok(json("game_history_info", played(s, w[0])));
        answer.addProperty("RM", "兌換成功");
        return answer;
    }

    /** RC 1 unless the member has entity awards still waiting for a store: then RC 2 and how many. */
    private static JsonObject storeCheck(StubServer s, JsonObject body) {
        JsonObject member = Backend.member(s, body, "user_id");
        if (member == null) {
            return error("查無會員資料");
        }
        int waiting = 0;
        for (JsonElement e : s.list("gameHistory")) {
            JsonObject h = played(s, e.getAsJsonObject());
            waiting += str(h, "user_id").equals(str(member, "GUID")) && str(h, "status").equals("choose_store") ? 1 : 0;
        }
        return waiting == 0 ? json("RC", 1, "RM", "")
                : json("RC", 2, "RM", "您有 " + waiting + " 項實體獎品尚未選擇兌換門市，是否前往選擇？");
    }
}
