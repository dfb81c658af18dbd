// Stand-in for the store SOAP methods (SOAPTask.AreaStore2Desc, StoreFloorBrandDesc,
// BrandDetailDesc, GetGourmetDetailDesc, GetWineDetailDesc): the areas, store classes, stores and
// brands of seed-stores.json. Class_ID 1 is a restaurant, 2 a wine cellar, 3 a bookstore; a store
// without Detail answers its detail page with no data.
package com.ixletia.stubserver;

import static com.ixletia.stubserver.Soap.rc;
import static com.ixletia.stubserver.StubServer.json;
import static com.ixletia.stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class StoreSoap {
    static final String BOOKSTORE = "3";

    static void register(Map<String, Soap.Method> m) {
        m.put("wdsGetAreaStore2JSON", StoreSoap::areaClasses);
        m.put("wdsGetStoreFloorBrandJSON", (s, p) -> detail(s, p, BOOKSTORE));
        m.put("wdsGetGourmetDetailJSON", (s, p) -> detail(s, p, "1"));
        m.put("wdsGetWineDetailJSON", (s, p) -> detail(s, p, "2"));
        m.put("wdsGetBrandDetailJSON", StoreSoap::brand);
    }

    /** Each area with each store class and its stores, areas in the seed's order (N, M, S). */
    private static JsonObject areaClasses(StubServer s, Map<String, String> p) {
        JsonArray areas = new JsonArray();
        for (JsonElement a : s.list("areas")) {
            JsonArray classes = new JsonArray();
            for (JsonElement c : s.list("storeClasses")) {
                classes.add(json("Class_ID", str(c.getAsJsonObject(), "Class_ID"), "Class_Name",
                        str(c.getAsJsonObject(), "Class_Name"),
                        "StoreList", stores(s, str(a.getAsJsonObject(), "Area_ID"), str(c.getAsJsonObject(), "Class_ID"))));
            }
            areas.add(json("Area_ID", str(a.getAsJsonObject(), "Area_ID"), "Area_Name",
                    str(a.getAsJsonObject(), "Area_Name"), "ClassList", classes));
        }
        return rc(0, "", "AreaList", areas);
    }

    /** The bookstores of each area, areas in the given order of their ids (e.g. "NMS"). */
    static JsonObject bookstoreAreas(StubServer s, String order) {
        JsonArray areas = new JsonArray();
        for (char id : order.toCharArray()) {
            JsonObject a = s.find("areas", "Area_ID", String.valueOf(id));
            areas.add(json("Area_ID", str(a, "Area_ID"), "Area_Name", str(a, "Area_Name"),
                    "StoreList", stores(s, str(a, "Area_ID"), BOOKSTORE)));
        }
        return rc(0, "", "AreaList", areas);
    }

    private static JsonArray stores(StubServer s, String area, String storeClass) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.list("stores")) {
            JsonObject st = e.getAsJsonObject();
            if (str(st, "Area_ID").equals(area) && str(st, "Class_ID").equals(storeClass)) {
                list.add(json("Store_ID", str(st, "Store_ID"), "Store_Name", str(st, "Store_Name")));
            }
        }
        return list;
    }

    /** The detail page of a store of the given class; RC -1 for another class or no detail. */
    private static JsonObject detail(StubServer s, Map<String, String> p, String storeClass) {
        JsonObject st = s.find("stores", "Store_ID", p.get("strStore_ID"));
        if (st == null || !str(st, "Class_ID").equals(storeClass) || !st.has("Detail")) {
            return rc(-1, "查無門市資料");
        }
        JsonObject r = rc(0, "", "Store_ID", str(st, "Store_ID"), "Store_Name", str(st, "Store_Name"),
                "Store_Address", str(st, "Store_Address"), "Service_Tel", str(st, "Service_Tel"));
        st.getAsJsonObject("Detail").entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
        return r;
    }

    private static JsonObject brand(StubServer s, Map<String, String> p) {
        JsonObject b = s.find("brands", "Brand_ID", p.get("strBrand_ID"));
        if (b == null) {
            return rc(-1, "查無品牌資料");
        }
        JsonObject r = rc(0, "");
        b.entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
        return r;
    }
}
