// Stand-in for the DM catalogue SOAP methods (SOAPTask.DMListlDesc, DMDetaillDesc): catalogues of
// seed-dm.json; the list holds those not yet ended, a detail names the page images.
package com.ixletia.stubserver;

import static com.ixletia.stubserver.Soap.rc;
import static com.ixletia.stubserver.StubServer.json;
import static com.ixletia.stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class DmSoap {
    static void register(Map<String, Soap.Method> m) {
        m.put("wdsGetDmListJSON", DmSoap::list);
        m.put("wdsGetDmDetailJSON", DmSoap::detail);
    }

    /** A DMMeta row as the list and the favourites carry it. */
    static JsonObject meta(JsonObject d) {
        return json("Dm_ID", str(d, "Dm_ID"), "APP_Main_Name", str(d, "APP_Main_Name"), "APP_Store", str(d, "APP_Store"),
                "APP_Month_Start", str(d, "APP_Month_Start"), "APP_Month_End", str(d, "APP_Month_End"),
                "Image_Url", str(d, "Image_Url"));
    }

    private static JsonObject list(StubServer s, Map<String, String> p) {
        String today = StubServer.now("yyyyMMdd");
        JsonArray list = new JsonArray();
        for (JsonElement e : s.list("dms")) {
            if (str(e.getAsJsonObject(), "Dm_End_Date").compareTo(today) >= 0) list.add(meta(e.getAsJsonObject()));
        }
        return list.size() == 0 ? rc(-1, "目前沒有型錄", "DMList", list) : rc(0, "", "DMList", list);
    }

    private static JsonObject detail(StubServer s, Map<String, String> p) {
        JsonObject d = s.find("dms", "Dm_ID", p.get("strDm_ID"));
        return d == null ? rc(-1, "查無型錄資料") : rc(0, "", "Dm_ID", str(d, "Dm_ID"), "Main_Name", str(d, "Main_Name"),
                "Dm_Start_Date", str(d, "Dm_Start_Date"), "Dm_End_Date", str(d, "Dm_End_Date"),
                "DMImageList", d.get("DMImageList"));
    }
}
