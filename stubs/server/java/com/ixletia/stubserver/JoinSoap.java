// Stand-in for the SOAP methods that make members and accounts (SOAPTask.ApplyCardDesc,
// VerifyOpenCodeDesc, WdsVerifyOpenCodeDesc, ReSendOpenCodeDesc, AppLoginDesc, CheckMemberDataDesc,
// ApplyesliteAccountDesc, ApplyMemberDesc). An application (a new member, or an account for a
// member) waits under "openings" with a six-digit open code sent by text message, readable in
// tests through openCode(ID number); the right code (wdsVerifyOpenCode) makes the member or
// account and logs it in. An account logs in by its name (AppLogin) with the member's password.
package com.ixletia.stubserver;

import static com.ixletia.stubserver.Soap.rc;
import static com.ixletia.stubserver.StubServer.empty;
import static com.ixletia.stubserver.StubServer.json;
import static com.ixletia.stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Map;
import java.util.UUID;

public final class JoinSoap {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";
    /**
     * Request field, its name for messages and its rule: a pattern, "#Table" for a code of that
     * table of codes (#ZIP a postcode), "@date" for a birthday; a trailing "?" allows "".
     */
    private static final String[][] RULES = {{"strName", "姓名", "\\S.*"}, {"strID_Number", "身分證字號", "[A-Z]\\d{9}"},
            {"strBirthday", "生日", "@date"}, {"strSex", "性別", "#Sex"}, {"strInhabitedArea", "居住地", "#InhabitedArea"},
            {"strNationality", "國籍", "#Nationality"}, {"strJoinPlace", "申辦門市", "#JoinPlace?"},
            {"strMobilePhone", "手機號碼", "09\\d{8}"}, {"strEmail", "電子郵件", EMAIL}, {"strEmail2", "備用電子郵件", EMAIL + "?"},
            {"strAddress_ZipCode", "郵遞區號", "#ZIP?"}, {"strAccount", "帳號", "[A-Za-z0-9_.]{4,20}"},
            {"strPassword", "密碼", "\\S{6,24}"}};
    /** Request fields kept on a new member, under their names without "str". */
    private static final String[] KEPT = {"strName", "strSex", "strInhabitedArea", "strMarry", "strChild", "strPhone_Area",
            "strPhone_Tel", "strPhone_Ext", "strSecondPhone_Area", "strSecondPhone_Tel", "strMobilePhone", "strAddress_ZipCode",
            "strAddress", "strEmail", "strEmail2", "strOccupation", "strNationality", "strJoinPlace", "strPassword", "strAccount"};
    private static final String[] LOGIN = {"GUID", "RV", "SysToken", "AccGUID"};

    static void register(Map<String, Soap.Method> m) {
        m.put("wdsCreateMemberJSON", JoinSoap::createMember);
        m.put("wdsVerifyOpenCode", JoinSoap::verifyOpenCode);
        m.put("wdsReSendOpenCode", JoinSoap::resendOpenCode);
        m.put("AppLogin", JoinSoap::appLogin);
        m.put("CheckMemberData", JoinSoap::checkMemberData);
        m.put("ApplyesliteAccount", JoinSoap::applyAccount);
        m.put("ApplyMember", JoinSoap::applyMember);
    }

    /** The open code now waiting for the application with this ID number, or null. */
    public static String openCode(String idNumber) {
        return System.getProperty("stub.server.openCode." + idNumber);
    }

    /** The first wrong one of the given request fields as a message, or null when all are right. */
    private static String wrong(StubServer s, Map<String, String> p, String... keys) {
        for (String key : keys) {
            for (String[] rule : RULES) {
                if (!rule[0].equals(key)) continue;
                String value = p.get(key) == null ? "" : p.get(key).trim(), test = rule[2];
                boolean right = test.endsWith("?") && value.isEmpty();
                test = test.endsWith("?") ? test.substring(0, test.length() - 1) : test;
                if (right) continue;
                if (test.equals("@date")) right = birthday(value) != null;
                else if (test.equals("#ZIP")) right = hasZip(s, value);
                else if (test.startsWith("#")) right = hasCode(s.data.getAsJsonObject("codes").getAsJsonArray(test.substring(1)), value);
                else right = value.matches(test);
                if (!right) return "資料內容有誤：" + rule[1];
            }
        }
        if (p.containsKey("strPasswordConfirm") && !String.valueOf(p.get("strPassword")).equals(p.get("strPasswordConfirm"))) {
            return "兩次輸入的密碼不一致";
        }
        String id = p.get("strID_Number"), account = p.get("strAccount");
        if (id != null && (s.find("members", "ID_Number", id) != null || opening(s, "ID_Number", id) != null)) {
            return "此身分證字號已是會員";
        }
        if (account != null && (s.find("members", "Account", account) != null || opening(s, "Account", account) != null)) {
            return "此帳號已有人使用";
        }
        return null;
    }

    /** A birthday of 8 digits (slashes or dashes allowed) as yyyy/MM/dd, or null. */
    private static String birthday(String value) {
        try {
            return LocalDate.parse(value.replaceAll("[/-]", ""), DateTimeFormatter.BASIC_ISO_DATE)
                    .format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static boolean hasCode(JsonArray table, String code) {
        for (JsonElement e : table) {
            if (str(e.getAsJsonObject(), "Cid").equals(code)) return true;
        }
        return false;
    }

    private static String codeName(StubServer s, String table, String code) {
        for (JsonElement e : s.data.getAsJsonObject("codes").getAsJsonArray(table)) {
            if (str(e.getAsJsonObject(), "Cid").equals(code)) return str(e.getAsJsonObject(), "Cname");
        }
        return "";
    }

    private static boolean hasZip(StubServer s, String zip) {
        for (JsonElement country : s.data.getAsJsonObject("codes").getAsJsonArray("ZIPCodeList")) {
            for (JsonElement town : country.getAsJsonObject().getAsJsonArray("TownList")) {
                if (str(town.getAsJsonObject(), "ZIPCode").equals(zip)) return true;
            }
        }
        return false;
    }

    private static JsonArray openings(StubServer s) {
        if (!s.data.has("openings")) {
            s.data.add("openings", new JsonArray());
        }
        return s.list("openings");
    }

    /** The waiting application whose member has this field value (ignoring case), or null. */
    private static JsonObject opening(StubServer s, String field, String value) {
        for (JsonElement e : openings(s)) {
            JsonObject o = e.getAsJsonObject();
            if (!empty(value) && value.trim().equalsIgnoreCase(str(o.getAsJsonObject("Member"), field))) return o;
        }
        return null;
    }

    /** The waiting application of this MethodToken, or null. */
    private static JsonObject byToken(StubServer s, String token) {
        for (JsonElement e : openings(s)) {
            if (!empty(token) && token.equals(str(e.getAsJsonObject(), "MethodToken"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** A member of a new card, with the request's KEPT fields. */
    private static JsonObject newMember(StubServer s, Map<String, String> p) {
        long card = 2900000001000L;
        while (s.find("members", "CardNo", String.valueOf(card)) != null || opening(s, "CardNo", String.valueOf(card)) != null) {
            card++;
        }
        LocalDate today = LocalDate.now();
        DateTimeFormatter day = DateTimeFormatter.BASIC_ISO_DATE;
        JsonObject m = json("GUID", UUID.randomUUID().toString(), "ID_Number", p.get("strID_Number").trim(),
                "CardNo", String.valueOf(card), "AccGUID", UUID.randomUUID().toString(), "MustChangePassword", false,
                "Birthday", birthday(p.get("strBirthday").trim()), "InterestItem", "", "HoldType", "2", "CardKind", "XB",
                "CardStartDate", today.format(day), "CardEndDate", today.plusYears(1).minusDays(1).format(day),
                "CardApplyDate", today.format(day), "CardImg", "{base}/images/card_xb.png", "Points", "0", "NewsMsg", "",
                "PushInterest", "", "PushStore", "", "ExpirePoints", new JsonArray(), "PointRecords", new JsonArray(),
                "Purchases", new JsonArray(), "ECoupons", new JsonArray());
        for (String key : KEPT) {
            m.addProperty(key.substring(3), p.get(key) == null ? "" : p.get(key).trim());
        }
        return m;
    }

    /** Waits for the open code: a new code, sent (made readable) for the member's ID number. */
    private static String sendCode(JsonObject o) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        o.addProperty("OpenCode", code);
        System.setProperty("stub.server.openCode." + str(o.getAsJsonObject("Member"), "ID_Number"), code);
        String phone = str(o.getAsJsonObject("Member"), "MobilePhone");
        return phone.substring(0, 4) + "***" + phone.substring(7);
    }

    /** RC 7 once the application waits for its open code. */
    private static JsonObject createMember(StubServer s, Map<String, String> p) {
        String fail = wrong(s, p, "strName", "strID_Number", "strSex", "strInhabitedArea", "strBirthday", "strMobilePhone",
                "strEmail", "strEmail2", "strNationality", "strPassword", "strJoinPlace", "strAddress_ZipCode");
        if (fail != null) {
            return rc(-1, fail, "GUID", "");
        }
        JsonObject o = json("MethodToken", "", "Member", newMember(s, p));
        openings(s).add(o);
        return rc(7, "申請資料已送出，開通碼已發送至 " + sendCode(o), "GUID", str(o.getAsJsonObject("Member"), "GUID"));
    }

    /**
     * The application is found by strGUID, or by MethodToken when no GUID is sent; the right code
     * (and MethodToken, when sent) makes the member or account: RC 1. With a MethodToken (the
     * account's form) it logs in; without (the card application, which reads back only the GUID)
     * it issues no verify code.
     */
    private static JsonObject verifyOpenCode(StubServer s, Map<String, String> p) {
        JsonObject o = empty(p.get("strGUID")) ? byToken(s, p.get("MethodToken")) : opening(s, "GUID", p.get("strGUID"));
        if (o == null || (p.containsKey("MethodToken") && !str(o, "MethodToken").equals(p.get("MethodToken")))) {
            return rc(-1, "查無待開通的申請", "GUID", "", "RV", "", "SysToken", "", "AccGUID", "");
        }
        if (empty(p.get("strOpenCode")) || !p.get("strOpenCode").trim().equals(str(o, "OpenCode"))) {
            return rc(-1, "開通碼錯誤，請重新輸入", "GUID", str(o.getAsJsonObject("Member"), "GUID"), "RV", "", "SysToken", "", "AccGUID", "");
        }
        openings(s).remove(o);
        JsonObject fresh = o.getAsJsonObject("Member");
        System.clearProperty("stub.server.openCode." + str(fresh, "ID_Number"));
        JsonObject m = s.find("members", "GUID", str(fresh, "GUID"));
        if (m == null) {
            s.list("members").add(fresh);
            m = fresh;
        } else {
            JsonObject member = m;
            fresh.entrySet().forEach(e -> member.add(e.getKey(), e.getValue()));
        }
        return p.containsKey("MethodToken") ? login(m, 1, "會員開通成功") : rc(1, "會員開通成功", "GUID", str(m, "GUID"));
    }

    /** Issues a new verify code (RV) and SysToken, as a login does. */
    private static JsonObject login(JsonObject m, int code, String message) {
        m.addProperty("RV", String.format("%06d", RANDOM.nextInt(1000000)));
        m.addProperty("SysToken", UUID.randomUUID().toString());
        JsonObject r = rc(code, message);
        for (String key : LOGIN) {
            r.addProperty(key, str(m, key));
        }
        return r;
    }

    private static JsonObject resendOpenCode(StubServer s, Map<String, String> p) {
        JsonObject o = opening(s, "ID_Number", p.get("strID_Number"));
        return o == null ? rc(-1, "查無待開通的申請") : rc(0, "開通碼已重新發送至 " + sendCode(o));
    }

    /** strAccount and the member's plain strPwd; RC 2 when the password must be changed first. */
    private static JsonObject appLogin(StubServer s, Map<String, String> p) {
        JsonObject m = s.find("members", "Account", p.get("strAccount"));
        if (m == null || !str(m, "Password").equals(p.get("strPwd")) || !"A".equals(p.get("strMobileOS"))) {
            return rc(-1, "帳號或密碼錯誤", "GUID", "", "RV", "", "SysToken", "", "AccGUID", "");
        }
        m.addProperty("PushToken", p.get("strToken") == null ? "" : p.get("strToken"));
        return m.has("MustChangePassword") && m.get("MustChangePassword").getAsBoolean()
                ? login(m, 2, "您的密碼為預設密碼，請先變更密碼") : login(m, 0, "");
    }

    /**
     * A member found by ID number or card number (ID) and Birthday (yyyyMMdd): RC 2 with its data
     * (residence by name, as the form shows it) and a MethodToken when it may apply for an account,
     * 1 with the waiting application's MethodToken when its account waits for the open code, -1
     * otherwise.
     */
    private static JsonObject checkMemberData(StubServer s, Map<String, String> p) {
        JsonObject m = s.find("members", "ID_Number", p.get("ID"));
        m = m != null ? m : s.find("members", "CardNo", p.get("ID"));
        if (m == null || p.get("Birthday") == null || !str(m, "Birthday").replace("/", "").equals(p.get("Birthday").trim())) {
            return rc(-1, "查無符合的會員資料");
        }
        if (opening(s, "GUID", str(m, "GUID")) != null) {
            return rc(1, "您的帳號尚待開通，請輸入簡訊開通碼", "MethodToken", str(opening(s, "GUID", str(m, "GUID")), "MethodToken"));
        }
        if (!empty(str(m, "Account"))) {
            return rc(-1, "您已申請帳號，請直接登入");
        }
        m.addProperty("MethodToken", UUID.randomUUID().toString());
        return rc(2, "", "Name", str(m, "Name"), "CardNo", str(m, "CardNo"), "Email", str(m, "Email"),
                "MobilePhone", str(m, "MobilePhone"), "InhabitedArea", codeName(s, "InhabitedArea", str(m, "InhabitedArea")),
                "ZipCode", str(m, "Address_ZipCode"), "Address", str(m, "Address"), "MethodToken", str(m, "MethodToken"));
    }

    /** An account for the member CheckMemberData gave the MethodToken; RC 0 once it waits for the open code. */
    private static JsonObject applyAccount(StubServer s, Map<String, String> p) {
        JsonObject m = s.find("members", "MethodToken", p.get("MethodToken"));
        if (m == null || !str(m, "CardNo").equals(p.get("CardNo")) || !str(m, "Name").equals(p.get("strName"))) {
            return rc(-1, "會員驗證已失效，請重新驗證", "GUID", "", "MethodToken", "");
        }
        String fail = wrong(s, p, "strAccount", "strPassword", "strEmail", "strMobilePhone", "strInhabitedArea", "strAddress_ZipCode");
        if (fail != null) {
            return rc(-1, fail, "GUID", "", "MethodToken", "");
        }
        m.remove("MethodToken");
        JsonObject account = json("GUID", str(m, "GUID"), "ID_Number", str(m, "ID_Number"), "AccGUID", UUID.randomUUID().toString());
        for (String key : new String[] {"strAccount", "strPassword", "strEmail", "strMobilePhone", "strInhabitedArea",
                "strAddress_ZipCode", "strAddress"}) {
            account.addProperty(key.substring(3), p.get(key) == null ? "" : p.get(key).trim());
        }
        return waitForCode(s, account);
    }

    /** A new member with an account; RC 0 once it waits for the open code. */
    private static JsonObject applyMember(StubServer s, Map<String, String> p) {
        String fail = wrong(s, p, "strName", "strInhabitedArea", "strID_Number", "strAccount", "strPassword", "strBirthday",
                "strSex", "strMobilePhone", "strAddress_ZipCode", "strEmail", "strNationality", "strJoinPlace");
        return fail != null ? rc(-1, fail, "GUID", "", "MethodToken", "") : waitForCode(s, newMember(s, p));
    }

    private static JsonObject waitForCode(StubServer s, JsonObject member) {
        JsonObject o = json("MethodToken", UUID.randomUUID().toString(), "Member", member);
        openings(s).add(o);
        return rc(0, "開通碼已發送至 " + sendCode(o), "GUID", str(member, "GUID"), "MethodToken", str(o, "MethodToken"));
    }
}
