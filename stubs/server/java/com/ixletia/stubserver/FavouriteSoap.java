// Stand-in for the favourites SOAP method (SOAPTask.GarnerDesc, wdsGarnerJSON): per member and
// kind (P books, A events, D DM catalogues) the kept ids, in memory under "favourites", starting
// from the seed's "<list>Kept" (e.g. dmsKept); action I keeps an id, D drops each id of strID
// (one, or several joined by ","), G only reads; every answer lists the kind's favourites.
package com.ixletia.stubserver;

import static com.ixletia.stubserver.Soap.rc;
import static com.ixletia.stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class FavouriteSoap {
    /** Per kind: the seed list, its id field and the answer's list name. */
    private static final String[][] KINDS = {{"P", "books", "Prod_ID", "ProdList"}, {"A", "events", "Action_ID", "ActionList"},
            {"D", "dms", "Dm_ID", "DMList"}};

    static void register(Map<String, Soap.Method> m) {
        m.put("wdsGarnerJSON", FavouriteSoap::garner);
    }

    private static JsonObject garner(StubServer s, Map<String, String> p) {
        JsonObject m = s.find("members", "GUID", p.get("strGUID"));
        String[] kind = null;
        for (String[] k : KINDS) {
            if (k[0].equals(p.get("strClass"))) kind = k;
        }
        String action = p.get("strAction") == null ? "" : p.get("strAction"), id = p.get("strID");
        if (m == null) {
            return rc(-1, "請先登入會員");
        }
        if (kind == null || !"IGD".contains(action) || action.length() != 1) {
            return rc(-1, "參數錯誤");
        }
        if (!s.data.has("favourites")) {
            s.data.add("favourites", new JsonObject());
        }
        JsonObject mine = s.data.getAsJsonObject("favourites").getAsJsonObject(str(m, "GUID"));
        if (mine == null) {
            mine = new JsonObject();
            s.data.getAsJsonObject("favourites").add(str(m, "GUID"), mine);
        }
        if (!mine.has(kind[0])) {
            // what the seed says a member kept before: "<list>Kept" {GUID: [ids]}
            JsonObject kept = s.data.getAsJsonObject(kind[1] + "Kept");
            mine.add(kind[0], kept != null && kept.has(str(m, "GUID")) ? kept.getAsJsonArray(str(m, "GUID")).deepCopy() : new JsonArray());
        }
        JsonArray ids = mine.getAsJsonArray(kind[0]);
        JsonObject item = s.find(kind[1], kind[2], id);
        if (action.equals("I") && item == null) {
            return rc(-1, "查無此收藏項目");
        }
        if (action.equals("I") && !ids.contains(item.get(kind[2]))) {
            ids.add(item.get(kind[2]));
        }
        for (String one : action.equals("D") ? String.valueOf(id).split(",") : new String[0]) {
            if (!ids.remove(StubServer.value(one))) {
                return rc(-1, "此項目不在收藏中");
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : ids) {
            item = s.find(kind[1], kind[2], e.getAsString());
            list.add(kind[0].equals("P") ? BookSoap.book(s, item, true) : kind[0].equals("A") ? EventSoap.item(s, item)
                    : DmSoap.meta(item));
        }
        return rc(0, action.equals("G") ? "" : action.equals("I") ? "已加入收藏" : "已移除收藏", kind[3], list);
    }
}
