// Stand-in for the SOAP methods of the app's start path (SOAPTask.CodeDesc, getProductClassDesc,
// wdsAPPStart, wdsAPPReportError, RecordDesc, ContentDesc): code tables, product classes, the
// app-start notice, error reports, view statistics and content pages, from the seed.
package com.ixletia.stubserver;

import static com.ixletia.stubserver.Soap.rc;
import static com.ixletia.stubserver.StubServer.empty;
import static com.ixletia.stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class AppSoap {
    /** wdsCodeJSON: request flag (Y = wanted) and the table it names in the answer and the seed. */
    private static final String[][] CODE_TABLES = {{"strSex", "Sex"}, {"strInhabitedArea", "InhabitedArea"},
            {"strMarry", "Marry"}, {"strChild", "Child"}, {"strOccupation", "Occupation"},
            {"strInterestItem", "InterestItem"}, {"strHoldType", "HoldType"},
            {"strAskQuestionType", "AskQuestionType"}, {"strActionClass", "ActionClass"},
            {"strNationality", "Nationality"}, {"strJoinPlace", "JoinPlace"}, {"strPushInterest", "PushInterest"},
            {"strPushStore", "PushStore"}, {"strECouponClass", "EcouponClass"},
            {"strECouponStatus", "EcouponStatus"}};

    static void register(Map<String, Soap.Method> m) {
        m.put("wdsCodeJSON", AppSoap::codes);
        m.put("wdsGetClassListJSON", AppSoap::classList);
        m.put("wdsAPPStart", AppSoap::appStart);
        m.put("wdsAPPReportError", AppSoap::reportError);
        m.put("wdsAPPViewStatistics", AppSoap::viewStatistics);
        m.put("wdsContentJSON", AppSoap::content);
    }

    private static JsonObject codes(StubServer s, Map<String, String> p) {
        JsonObject codes = s.data.getAsJsonObject("codes");
        JsonObject r = rc(0, "");
        for (String[] table : CODE_TABLES) {
            String flag = p.get(table[0]);
            if ("Y".equals(flag)) {
                r.add(table[1], codes.get(table[1]));
            } else if (flag != null && !flag.equals("N")) {
                return rc(-1, "參數錯誤：" + table[0]);
            }
        }
        if (r.size() == 2) {
            return rc(-1, "未指定代碼表");
        }
        r.add("ZIPCodeList", codes.get("ZIPCodeList"));
        return r;
    }

    private static JsonObject classList(StubServer s, Map<String, String> p) {
        JsonElement list = empty(p.get("strFlag")) ? null : s.data.getAsJsonObject("productClasses").get(p.get("strFlag"));
        return list == null ? rc(-1, "查無商品分類") : rc(0, "", "ClassList", list);
    }

    /** The first notice of the seed whose start..end holds today answers (RC 2, 3 or 4); else RC 1. */
    private static JsonObject appStart(StubServer s, Map<String, String> p) {
        if (empty(p.get("strGUID"))) {
            return rc(-1, "參數錯誤", "GUID", "");
        }
        String today = StubServer.now("yyyyMMdd");
        for (JsonElement e : s.list("appNotices")) {
            JsonObject n = e.getAsJsonObject();
            if (str(n, "Start").compareTo(today) <= 0 && today.compareTo(str(n, "End")) <= 0) {
                return rc(n.get("RC").getAsInt(), str(n, "RM"), "GUID", str(n, "GUID"));
            }
        }
        return rc(1, "", "GUID", "");
    }

    /** Keeps each report; the app drops a queued report only on RC 0. */
    private static JsonObject reportError(StubServer s, Map<String, String> p) {
        for (String key : new String[] {"strErrorTime", "strAPIURL", "strAPPName", "strAPPVer", "strOS"}) {
            if (empty(p.get(key))) {
                return rc(-1, "參數錯誤：" + key);
            }
        }
        if (!s.data.has("errorReports")) {
            s.data.add("errorReports", new JsonArray());
        }
        s.list("errorReports").add(StubServer.GSON.toJsonTree(p));
        return rc(0, "");
    }

    /** Counts views per ViewName and ViewValue. */
    private static JsonObject viewStatistics(StubServer s, Map<String, String> p) {
        if (empty(p.get("ViewName"))) {
            return rc(-1, "參數錯誤：ViewName");
        }
        if (!s.data.has("viewCounts")) {
            s.data.add("viewCounts", new JsonObject());
        }
        JsonObject counts = s.data.getAsJsonObject("viewCounts");
        String key = p.get("ViewName") + "/" + (p.get("ViewValue") == null ? "" : p.get("ViewValue"));
        counts.addProperty(key, counts.has(key) ? counts.get(key).getAsInt() + 1 : 1);
        return rc(0, "");
    }

    private static JsonObject content(StubServer s, Map<String, String> p) {
        String code = p.get("strCode") == null ? "" : p.get("strCode");
        JsonElement page = s.data.getAsJsonObject("contents").get(code);
        return page == null ? rc(-1, "查無內容", "Code", code, "Content", "")
                : rc(0, "", "Code", code, "Content", page);
    }
}
