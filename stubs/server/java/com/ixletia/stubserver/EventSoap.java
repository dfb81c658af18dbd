// Stand-in for the event SOAP methods (SOAPTask.ActionListDesc, ActionDetailDesc, AreaStoreDesc):
// events of seed-events.json at the bookstores of seed-stores.json, filtered by class, area or
// store and dates (yyyyMMdd), PAGE a page.
package com.ixletia.stubserver;

import static com.ixletia.stubserver.Soap.rc;
import static com.ixletia.stubserver.StubServer.empty;
import static com.ixletia.stubserver.StubServer.json;
import static com.ixletia.stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class EventSoap {
    /** Events of one page; the app takes a full page as a sign that more follow. */
    static final int PAGE = 20;

    static void register(Map<String, Soap.Method> m) {
        m.put("wdsGetActionListJSON", EventSoap::list);
        m.put("wdsGetActionDetailJSON", EventSoap::detail);
        m.put("wdsGetAreaStoreJSON", (s, p) -> StoreSoap.bookstoreAreas(s, "NMS"));
    }

    /** An Event row as the list and the favourites carry it. */
    static JsonObject item(StubServer s, JsonObject e) {
        return json("Class", str(e, "Class"), "Action_ID", str(e, "Action_ID"), "Main_Title", str(e, "Main_Title"),
                "Image_Url", str(e, "Image_Url"), "Start_Date", str(e, "Start_Date"), "End_Date", str(e, "End_Date"),
                "Store", str(s.find("stores", "Store_ID", str(e, "Store_ID")), "Store_Name"), "ShortDesc", str(e, "ShortDesc"));
    }

    /**
     * Events of class strClass at store strStore_ID (or any bookstore of area strArea_ID, or
     * anywhere when both are empty) that run on some day from strStart_Date to strEnd_Date (at most
     * 93 days apart), by start date; strOffset is the page, counted from 0. RC -1 for an empty page
     * or a wrong value.
     */
    private static JsonObject list(StubServer s, Map<String, String> p) {
        String from = p.get("strStart_Date"), to = p.get("strEnd_Date"), cls = p.get("strClass");
        String area = p.get("strArea_ID") == null ? "" : p.get("strArea_ID"), store = p.get("strStore_ID") == null ? "" : p.get("strStore_ID");
        JsonObject st = s.find("stores", "Store_ID", store);
        int page;
        try {
            page = Integer.parseInt(empty(p.get("strOffset")) ? "0" : p.get("strOffset").trim());
            long days = ChronoUnit.DAYS.between(LocalDate.parse(from, DateTimeFormatter.BASIC_ISO_DATE),
                    LocalDate.parse(to, DateTimeFormatter.BASIC_ISO_DATE));
            if (page < 0 || days < 0 || days > 93) throw new NumberFormatException();
        } catch (NumberFormatException | DateTimeParseException | NullPointerException e) {
            return rc(-1, "查詢日期有誤，查詢區間最長 93 天", "NewsList", new JsonArray());
        }
        boolean classKnown = false;
        for (JsonElement c : s.data.getAsJsonObject("codes").getAsJsonArray("ActionClass")) {
            classKnown |= str(c.getAsJsonObject(), "Cid").equals(cls);
        }
        if (!classKnown || (!area.isEmpty() && s.find("areas", "Area_ID", area) == null)
                || (!store.isEmpty() && (st == null || (!area.isEmpty() && !str(st, "Area_ID").equals(area))))) {
            return rc(-1, "查詢條件有誤", "NewsList", new JsonArray());
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.list("events")) {
            JsonObject ev = e.getAsJsonObject();
            JsonObject at = s.find("stores", "Store_ID", str(ev, "Store_ID"));
            if (str(ev, "Class").equals(cls) && str(ev, "Start_Date").compareTo(to) <= 0 && str(ev, "End_Date").compareTo(from) >= 0
                    && (store.isEmpty() ? area.isEmpty() || str(at, "Area_ID").equals(area) : str(ev, "Store_ID").equals(store))) {
                found.add(ev);
            }
        }
        found.sort(Comparator.comparing((JsonObject ev) -> str(ev, "Start_Date")).thenComparing(ev -> str(ev, "Action_ID")));
        JsonArray list = new JsonArray();
        for (int i = page * PAGE; i < Math.min(found.size(), (page + 1) * PAGE); i++) {
            list.add(item(s, found.get(i)));
        }
        return rc(list.size() == 0 ? -1 : 0, list.size() == 0 ? "查無活動資料" : "", "NewsList", list);
    }

    private static JsonObject detail(StubServer s, Map<String, String> p) {
        JsonObject e = s.find("events", "Action_ID", p.get("strAction_ID"));
        if (e == null || !str(e, "Class").equals(p.get("strClass"))) {
            return rc(-1, "查無活動資料");
        }
        JsonArray images = new JsonArray();
        images.add(json("Image_Url", str(e, "Image_Url")));
        return rc(0, "", "Action_ID", str(e, "Action_ID"), "Main_Title", str(e, "Main_Title"),
                "Start_Date", str(e, "Start_Date"), "End_Date", str(e, "End_Date"),
                "Store", str(s.find("stores", "Store_ID", str(e, "Store_ID")), "Store_Name"), "Content", str(e, "Content"),
                "Facebook_URL", "{base}/web/event/" + str(e, "Action_ID"), "ImageUrlList", images,
                "APPImageList", e.has("APPImageList") ? e.get("APPImageList") : new JsonArray());
    }
}
