// Stand-in for the e-ticket SOAP methods (SOAPTask.GetECouponList, GetECouponType,
// GetECouponStatus, GetECouponStore, GetECouponDetail) of ticket/TicketFragment and
// TicketHistoryFragment: the member's ECoupons (CouponID, Title, CouponDesc, EcouponClass = type
// id, EcouponStatus 1 unused / 2 used / 3 expired, Store_ID, EndDate yyyyMMdd) and the filter trees
// of seed-tickets.json. An unused ticket past its EndDate counts as expired.
package com.ixletia.stubserver;

import static com.ixletia.stubserver.Soap.rc;
import static com.ixletia.stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class TicketSoap {
    private static final int PAGE = 10;

    static void register(Map<String, Soap.Method> m) {
        m.put("wdsGetECouponList", TicketSoap::list);
        m.put("wdsGetECouponType", (s, p) -> tree(s, p, "CouponTypeList", "eCouponTypes"));
        m.put("wdsGetECouponStatus", (s, p) -> tree(s, p, "CouponStatusList", "eCouponStatuses"));
        m.put("wdsGetECouponStore", (s, p) -> tree(s, p, "AreaList", "eCouponStores"));
        m.put("wdsGetECouponDetail", TicketSoap::detail);
    }

    private static JsonObject noMember() {
        return rc(-1, "查無會員資料，請重新登入", "GUID", "");
    }

    private static JsonObject tree(StubServer s, Map<String, String> p, String name, String seed) {
        return s.find("members", "GUID", p.get("strGUID")) == null ? noMember() : rc(0, "", name, s.list(seed));
    }

    private static String status(JsonObject ticket) {
        return str(ticket, "EcouponStatus").equals("1") && str(ticket, "EndDate").compareTo(StubServer.now("yyyyMMdd")) < 0
                ? "3" : str(ticket, "EcouponStatus");
    }

    /** The ids of a tree's leaves (the seed list key, children under child). */
    private static List<String> leaves(StubServer s, String key, String child, String id) {
        List<String> ids = new ArrayList<>();
        for (JsonElement group : s.list(key)) {
            for (JsonElement leaf : group.getAsJsonObject().getAsJsonArray(child)) ids.add(str(leaf.getAsJsonObject(), id));
        }
        return ids;
    }

    /** The chosen ids (comma-separated, "" or nil for all), or null when one is not among known. */
    private static List<String> chosen(String value, List<String> known) {
        List<String> ids = value == null || value.isEmpty() ? known : Arrays.asList(value.split(","));
        return known.containsAll(ids) ? ids : null;
    }

    /**
     * strCouponClass 1 the usable tickets, 2 the used and expired ones; filtered by types,
     * statuses, stores and keyword (title or description); strOffset the page from 1.
     */
    private static JsonObject list(StubServer s, Map<String, String> p) {
        JsonObject m = s.find("members", "GUID", p.get("strGUID"));
        if (m == null) {
            return noMember();
        }
        String kind = p.get("strCouponClass");
        String page = p.get("strOffset") == null ? "" : p.get("strOffset");
        List<String> types = chosen(p.get("strCouponType"), leaves(s, "eCouponTypes", "CouponTypeList", "CouponTypeID"));
        List<String> statuses = chosen(p.get("strCouponStatus"), leaves(s, "eCouponStatuses", "CouponStatusList", "CouponStatusID"));
        List<String> stores = chosen(p.get("strStore_ID"), leaves(s, "eCouponStores", "StoreList", "StoreID"));
        if (!("1".equals(kind) || "2".equals(kind)) || !page.matches("[1-9]\\d{0,5}") || types == null || statuses == null
                || stores == null) {
            return rc(-1, "查詢條件有誤", "GUID", str(m, "GUID"));
        }
        String keyword = p.get("strKeyword") == null ? "" : p.get("strKeyword").trim();
        JsonArray found = new JsonArray();
        int from = (Integer.parseInt(page) - 1) * PAGE, matched = 0;
        for (JsonElement e : m.getAsJsonArray("ECoupons")) {
            JsonObject t = e.getAsJsonObject();
            if (status(t).equals("1") == kind.equals("1") && (kind.equals("1") || statuses.contains(status(t)))
                    && types.contains(str(t, "EcouponClass")) && stores.contains(str(t, "Store_ID"))
                    && (str(t, "Title") + str(t, "CouponDesc")).contains(keyword) && matched++ >= from && found.size() < PAGE) {
                JsonObject row = t.deepCopy();
                row.addProperty("EcouponStatus", status(t));
                found.add(row);
            }
        }
        return rc(0, "", "GUID", str(m, "GUID"), "CouponList", found);
    }

    private static JsonObject detail(StubServer s, Map<String, String> p) {
        JsonObject m = s.find("members", "GUID", p.get("strGUID"));
        if (m == null) {
            return noMember();
        }
        for (JsonElement e : m.getAsJsonArray("ECoupons")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "CouponID").equals(p.get("strCouponID"))) {
                String end = str(t, "EndDate");
                return rc(0, "", "GUID", str(m, "GUID"), "CouponContent", "<h3>" + str(t, "Title") + "</h3><p>"
                        + str(t, "CouponDesc") + "</p><p>使用期限：" + end.substring(0, 4) + "/" + end.substring(4, 6) + "/"
                        + end.substring(6) + "</p>");
            }
        }
        return rc(-1, "查無此票券", "GUID", str(m, "GUID"), "CouponContent", "");
    }
}
