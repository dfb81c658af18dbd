// Stand-in for the member SOAP methods (SOAPTask.LoginDesc, CheckStatusDesc, GetCardInfoDesc,
// MemInfoDesc, MemInfoChangeDesc, ChangePWDesc, GetCardDataDesc, CheckIsOverdueDesc,
// UpdatePushTokenDesc, GetPushHobbyJSON, UpdPushHobbyJSON, GetCardPointRecord, GetCardBuyRecords,
// GetCardPointExpireDesc): members of the seed, found by their GUID; a login issues a new verify
// code (RV) and SysToken, kept in memory like every change made here.
package com.ixletia.stubserver;

import static com.ixletia.stubserver.Soap.rc;
import static com.ixletia.stubserver.StubServer.empty;
import static com.ixletia.stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class MemberSoap {
    /** Profile fields wdsGetDataJSON answers, as the seed keeps them. */
    private static final String[] PROFILE = {"Name", "Birthday", "Sex", "ID_Number", "InhabitedArea", "Marry",
            "Child", "Phone_Area", "Phone_Tel", "Phone_Ext", "SecondPhone_Area", "SecondPhone_Tel", "MobilePhone",
            "Address_ZipCode", "Address", "Email", "Occupation", "InterestItem", "HoldType", "CardNo"};
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Map<String, Soap.Method> m) {
        m.put("wdsLoginNew4JSON", MemberSoap::login);
        m.put("wdsVerifyDeviceJSON", MemberSoap::verifyDevice);
        m.put("GetCardInfoSummary", MemberSoap::cardSummary);
        m.put("wdsGetDataJSON", MemberSoap::profile);
        m.put("wdsChgDataJSON", MemberSoap::changeProfile);
        m.put("wdsChgPwdJSON", MemberSoap::changePassword);
        m.put("wdsGetCardDataJSON", MemberSoap::cardData);
        m.put("wdsChkIsOverdueJSON", MemberSoap::overdue);
        m.put("wdsUpdPushTokenJSON", MemberSoap::pushToken);
        m.put("wdsGetPushHobbyJSON", MemberSoap::pushHobby);
        m.put("wdsUpdPushHobbyJSON", MemberSoap::changePushHobby);
        m.put("GetCardPointRecords", MemberSoap::pointRecords);
        m.put("GetCardBuyRecords", MemberSoap::buyRecords);
        m.put("wdsGetCardPointExpireJSON", MemberSoap::pointExpire);
    }

    /** The push token last sent for the member with this GUID by path or method (by), or null. */
    public static String pushToken(String guid, String by) {
        return System.getProperty("stub.server.pushToken." + by + "." + guid);
    }

    /** The answer to a GUID that names no member: GUID "" makes the app show its GUID dialog. */
    private static JsonObject noMember() {
        return rc(-1, "查無會員資料，請重新登入", "GUID", "");
    }

    /** strID and strPwd come AES/CBC/PKCS5 encrypted and Base64 encoded, with the seed's key and IV. */
    private static JsonObject login(StubServer s, Map<String, String> p) {
        String prove = p.get("strProve");
        String id = decrypt(s, p.get("strID"));
        String password = decrypt(s, p.get("strPwd"));
        if (!("I".equals(prove) || "C".equals(prove)) || empty(id) || empty(password)
                || !"A".equals(p.get("strMobileOS"))) {
            return rc(-1, "登入資料有誤", "GUID", "", "RV", "", "SysToken", "");
        }
        JsonObject m = s.find("members", "I".equals(prove) ? "ID_Number" : "CardNo", id);
        if (m == null) {
            return rc(-11, "查無此會員資料", "GUID", "", "RV", "", "SysToken", "");
        }
        if (!password.equals(str(m, "Password"))) {
            return rc(-23, "密碼錯誤，請重新輸入", "GUID", "", "RV", "", "SysToken", "");
        }
        String rv = String.format("%06d", RANDOM.nextInt(1000000));
        String sysToken = UUID.randomUUID().toString();
        m.addProperty("RV", rv);
        m.addProperty("SysToken", sysToken);
        m.addProperty("PushToken", p.get("strToken") == null ? "" : p.get("strToken"));
        boolean mustChange = m.has("MustChangePassword") && m.get("MustChangePassword").getAsBoolean();
        return rc(mustChange ? 9 : 0, mustChange ? "您的密碼為預設密碼，請先變更密碼" : "",
                "GUID", str(m, "GUID"), "RV", rv, "SysToken", sysToken);
    }

    /** RC 1 when the verify code is not the one last issued to the member ("" while none was). */
    private static JsonObject verifyDevice(StubServer s, Map<String, String> p) {
        JsonObject m = s.find("members", "GUID", p.get("strGUID"));
        if (m == null) {
            return noMember();
        }
        if (!"A".equals(p.get("strMobileOS"))) {
            return rc(-1, "參數錯誤：strMobileOS", "GUID", str(m, "GUID"));
        }
        if (!str(m, "RV").equals(p.get("strVerifyCode"))) {
            return rc(1, "您的帳號已在其他裝置登入，請重新登入", "GUID", str(m, "GUID"));
        }
        return rc(0, "", "GUID", str(m, "GUID"));
    }

    private static JsonObject cardSummary(StubServer s, Map<String, String> p) {
        JsonObject m = s.find("members", "GUID", p.get("strGUID"));
        if (m == null) {
            return noMember();
        }
        // spending of the current card period
        long money = 0;
        int count = 0;
        String lastBuy = "";
        for (JsonElement e : m.getAsJsonArray("Purchases")) {
            String date = str(e.getAsJsonObject(), "BuyDate");
            if (date.compareTo(str(m, "CardStartDate")) >= 0 && date.compareTo(str(m, "CardEndDate")) <= 0) {
                money += Long.parseLong(str(e.getAsJsonObject(), "BuyPrice"));
                count++;
            }
            lastBuy = date.compareTo(lastBuy) > 0 ? date : lastBuy;
        }
        String today = StubServer.now("yyyyMMdd");
        int coupons = 0;
        for (JsonElement e : m.getAsJsonArray("ECoupons")) {
            JsonObject c = e.getAsJsonObject();
            coupons += str(c, "EcouponStatus").equals("1") && str(c, "EndDate").compareTo(today) >= 0 ? 1 : 0;
        }
        JsonObject expire = m.getAsJsonArray("ExpirePoints").size() == 0 ? new JsonObject()
                : m.getAsJsonArray("ExpirePoints").get(0).getAsJsonObject();
        // an XB card is upgraded at 10000 spent or 8 purchases in its period
        long reachMoney = Math.max(0, 10000 - money);
        int reachCount = Math.max(0, 8 - count);
        boolean xb = str(m, "CardKind").equals("XB");
        return rc(0, "", "GUID", str(m, "GUID"), "Greetings", str(m, "Name") + " 您好", "CardNo", str(m, "CardNo"),
                "CardKind", str(m, "CardKind"), "CardImgUrl", str(m, "CardImg"), "AddMoney", String.valueOf(money),
                "AddCount", String.valueOf(count), "AddPoint", str(m, "Points"),
                "CardStartDate", str(m, "CardStartDate"), "CardEndDate", str(m, "CardEndDate"),
                "LastBuyDate", lastBuy, "NewsMsg", str(m, "NewsMsg"), "CouponAmount", String.valueOf(coupons),
                "ExpireList", m.getAsJsonArray("ExpirePoints"),
                "ExpireYear", str(expire, "ExpireYear"), "ExpirePoint", str(expire, "ExpirePoint"),
                "ReachMoney", xb ? String.valueOf(reachMoney) : "", "ReachCount", xb ? String.valueOf(reachCount) : "",
                "ReachMsg", !xb ? "" : reachMoney == 0 || reachCount == 0 ? "已達升等門檻"
                        : "再消費 " + reachMoney + " 元或 " + reachCount + " 次即可升等");
    }

    private static JsonObject profile(StubServer s, Map<String, String> p) {
        JsonObject m = s.find("members", "GUID", p.get("strGUID"));
        if (m == null) {
            return noMember();
        }
        JsonObject r = rc(0, "", "GUID", str(m, "GUID"));
        for (String key : PROFILE) {
            r.addProperty(key, str(m, key));
        }
        return r;
    }

    /**
     * A null (nil) parameter keeps its field; RC -18 for a mobile number that is not 09 and eight
     * digits, -5 for any other wrong value; RC 4 once saved.
     */
    private static JsonObject changeProfile(StubServer s, Map<String, String> p) {
        JsonObject m = s.find("members", "GUID", p.get("strGUID"));
        if (m == null) {
            return noMember();
        }
        String guid = str(m, "GUID");
        // Marry 9, Child 9 and Occupation 99 are what forms that do not ask them send: the stored value stays.
        p.replaceAll((k, v) -> (k.equals("strMarry") || k.equals("strChild")) && "9".equals(v) || k.equals("strOccupation") && "99".equals(v) ? null : v);
        String mobile = p.get("strMobilePhone");
        if (mobile != null && !mobile.matches("09\\d{8}")) {
            return rc(-18, "手機號碼格式錯誤", "GUID", guid);
        }
        String email = p.get("strEmail");
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return rc(-5, "電子郵件格式錯誤", "GUID", guid);
        }
        String[][] coded = {{"strSex", "Sex"}, {"strInhabitedArea", "InhabitedArea"}, {"strMarry", "Marry"},
                {"strChild", "Child"}, {"strOccupation", "Occupation"}};
        for (String[] c : coded) {
            if (p.get(c[0]) != null && !hasCode(s.data.getAsJsonObject("codes").getAsJsonArray(c[1]), p.get(c[0]))) {
                return rc(-5, "資料內容有誤：" + c[1], "GUID", guid);
            }
        }
        String zip = p.get("strAddress_ZipCode");
        if (zip != null && !zip.isEmpty() && !zipKnown(s, zip)) {
            return rc(-5, "郵遞區號有誤", "GUID", guid);
        }
        for (String key : PROFILE) {
            String value = p.get("str" + key);
            if (value != null) { // name, birthday, ID and card number are never sent
                m.addProperty(key, value);
            }
        }
        return rc(4, "會員資料已更新", "GUID", guid);
    }

    /** The old password may come plain or encrypted like the login's (after a login's RC 9). */
    private static JsonObject changePassword(StubServer s, Map<String, String> p) {
        JsonObject m = s.find("members", "GUID", p.get("strGUID"));
        if (m == null) {
            return noMember();
        }
        String old = plainOrDecrypted(s, p.get("strPwd"));
        String fresh = plainOrDecrypted(s, p.get("strNewPwd"));
        if (!str(m, "Password").equals(old)) {
            return rc(-4, "舊密碼錯誤", "GUID", str(m, "GUID"));
        }
        if (fresh == null || !fresh.matches("\\S{6,24}") || fresh.equals(old)) {
            return rc(-4, "新密碼需為 6 至 24 字元，且不可與舊密碼相同", "GUID", str(m, "GUID"));
        }
        m.addProperty("Password", fresh);
        m.addProperty("MustChangePassword", false);
        return rc(3, "密碼已變更，請重新登入", "GUID", str(m, "GUID"));
    }

    private static JsonObject cardData(StubServer s, Map<String, String> p) {
        JsonObject m = s.find("members", "GUID", p.get("strGUID"));
        return m == null ? noMember() : rc(0, "", "GUID", str(m, "GUID"), "CardNo", str(m, "CardNo"),
                "CardKind", str(m, "CardKind"), "CardStartDate", str(m, "CardStartDate"),
                "CardEndDate", str(m, "CardEndDate"), "CardApplyDate", str(m, "CardApplyDate"),
                "CardImg", str(m, "CardImg"));
    }

    /** RC -15 once the card's end date has passed. */
    private static JsonObject overdue(StubServer s, Map<String, String> p) {
        JsonObject m = s.find("members", "GUID", p.get("strGUID"));
        if (m == null) {
            return noMember();
        }
        return str(m, "CardEndDate").compareTo(StubServer.now("yyyyMMdd")) < 0
                ? rc(-15, "您的會員卡已於 " + str(m, "CardEndDate") + " 到期，請至門市續卡", "GUID", str(m, "GUID"))
                : rc(0, "", "GUID", str(m, "GUID"));
    }

    private static JsonObject pushToken(StubServer s, Map<String, String> p) {
        JsonObject m = s.find("members", "GUID", p.get("strGUID"));
        if (m == null) {
            return noMember();
        }
        if (empty(p.get("strToken")) || !"A".equals(p.get("strMobileOS"))) {
            return rc(-1, "推播代碼有誤", "GUID", str(m, "GUID"));
        }
        m.addProperty("PushToken", p.get("strToken"));
        System.setProperty("stub.server.pushToken.wdsUpdPushTokenJSON." + str(m, "GUID"), p.get("strToken"));
        return rc(0, "", "GUID", str(m, "GUID"));
    }

    private static JsonObject pushHobby(StubServer s, Map<String, String> p) {
        JsonObject m = s.find("members", "GUID", p.get("strGUID"));
        return m == null ? noMember() : rc(0, "", "GUID", str(m, "GUID"), "PushInterest", str(m, "PushInterest"),
                "PushStore", str(m, "PushStore"));
    }

    /** Both lists are comma-separated codes of the PushInterest and PushStore tables. */
    private static JsonObject changePushHobby(StubServer s, Map<String, String> p) {
        JsonObject m = s.find("members", "GUID", p.get("strGUID"));
        if (m == null) {
            return noMember();
        }
        JsonObject codes = s.data.getAsJsonObject("codes");
        String[][] lists = {{"strPushInterest", "PushInterest"}, {"strPushStore", "PushStore"}};
        for (String[] l : lists) {
            String value = p.get(l[0]) == null ? "" : p.get(l[0]);
            for (String code : value.isEmpty() ? new String[0] : value.split(",")) {
                if (!hasCode(codes.getAsJsonArray(l[1]), code)) {
                    return rc(-1, "設定內容有誤：" + code, "GUID", str(m, "GUID"));
                }
            }
        }
        for (String[] l : lists) {
            m.addProperty(l[1], p.get(l[0]) == null ? "" : p.get(l[0]));
        }
        return rc(0, "設定已儲存", "GUID", str(m, "GUID"));
    }

    /**
     * Point records between strStartDate and strEndDate (yyyyMMdd, both included; both empty: all),
     * Total their points and AddPoint the points held now.
     */
    private static JsonObject pointRecords(StubServer s, Map<String, String> p) {
        JsonObject m = s.find("members", "GUID", p.get("strGUID"));
        if (m == null) {
            return rc(-1, "查無會員資料，請重新登入", "GUID", "", "Total", "", "AddPoint", "");
        }
        String from = p.get("strStartDate"), to = p.get("strEndDate");
        if (!validRange(from, to)) {
            return rc(-1, "查詢日期有誤", "GUID", str(m, "GUID"), "Total", "0", "AddPoint", "0");
        }
        JsonArray list = new JsonArray();
        long total = 0;
        for (JsonElement e : m.getAsJsonArray("PointRecords")) {
            String day = str(e.getAsJsonObject(), "UseDateTime").replace("/", "").substring(0, 8);
            if (inRange(day, from, to)) {
                list.add(e);
                total += Long.parseLong(str(e.getAsJsonObject(), "UsePoint"));
            }
        }
        return rc(0, "", "GUID", str(m, "GUID"), "StartDate", from, "EndDate", to, "Total", String.valueOf(total),
                "AddPoint", str(m, "Points"), "PointList", list);
    }

    /**
     * Purchases between the dates (both empty: all) whose store or items contain strKeyword
     * (empty: all); Total is the money they came to.
     */
    private static JsonObject buyRecords(StubServer s, Map<String, String> p) {
        JsonObject m = s.find("members", "GUID", p.get("strGUID"));
        if (m == null) {
            return noMember();
        }
        String from = p.get("strStartDate"), to = p.get("strEndDate");
        String keyword = p.get("strKeyword") == null ? "" : p.get("strKeyword").trim();
        if (!validRange(from, to)) {
            return rc(-1, "查詢日期有誤", "GUID", str(m, "GUID"));
        }
        JsonArray list = new JsonArray();
        long money = 0;
        String first = "", last = "";
        for (JsonElement e : m.getAsJsonArray("Purchases")) {
            JsonObject buy = e.getAsJsonObject();
            String day = str(buy, "BuyDate");
            if (!inRange(day, from, to) || !(str(buy, "BuyStore") + itemNames(buy)).contains(keyword)) {
                continue;
            }
            JsonObject row = buy.deepCopy();
            row.addProperty("BuyItems", itemNames(buy));
            list.add(row);
            money += Long.parseLong(str(buy, "BuyPrice"));
            first = first.isEmpty() || day.compareTo(first) < 0 ? day : first;
            last = day.compareTo(last) > 0 ? day : last;
        }
        return rc(0, "", "GUID", str(m, "GUID"), "StartDate", from, "EndDate", to, "Total", String.valueOf(money),
                "AddCount", String.valueOf(list.size()), "AddMoney", String.valueOf(money), "FirstBuyDate", first,
                "LastBuyDate", last, "BuyList", list);
    }

    private static String itemNames(JsonObject buy) {
        StringBuilder names = new StringBuilder();
        for (JsonElement item : buy.getAsJsonArray("BuyItemList")) {
            names.append(names.length() == 0 ? "" : "、").append(str(item.getAsJsonObject(), "ProductName"));
        }
        return names.toString();
    }

    private static JsonObject pointExpire(StubServer s, Map<String, String> p) {
        JsonObject m = s.find("members", "GUID", p.get("strGUID"));
        return m == null ? noMember() : rc(0, "", "GUID", str(m, "GUID"), "Expire", m.getAsJsonArray("ExpirePoints"));
    }

    private static boolean validRange(String from, String to) {
        return empty(from) && empty(to)
                || from != null && to != null && from.matches("\\d{8}") && to.matches("\\d{8}") && from.compareTo(to) <= 0;
    }

    /** Whether day lies in a range validRange accepted; an empty range holds every day. */
    private static boolean inRange(String day, String from, String to) {
        return empty(from) || day.compareTo(from) >= 0 && day.compareTo(to) <= 0;
    }

    /** Whether a Cid of the table, or a Store_ID of the PushStore table's areas and classes, is code. */
    private static boolean hasCode(JsonArray table, String code) {
        for (JsonElement e : table) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "Cid").equals(code) || str(o, "Store_ID").equals(code)) return true;
            for (String list : new String[] {"ClassList", "StoreList"}) {
                if (o.has(list) && hasCode(o.getAsJsonArray(list), code)) return true;
            }
        }
        return false;
    }

    private static boolean zipKnown(StubServer s, String zip) {
        for (JsonElement country : s.data.getAsJsonObject("codes").getAsJsonArray("ZIPCodeList")) {
            for (JsonElement town : country.getAsJsonObject().getAsJsonArray("TownList")) {
                if (str(town.getAsJsonObject(), "ZIPCode").equals(zip)) return true;
            }
        }
        return false;
    }

    private static String plainOrDecrypted(StubServer s, String value) {
        String decrypted = decrypt(s, value);
        return decrypted != null ? decrypted : value;
    }

    /** null when value is not Base64 of AES/CBC/PKCS5 text under the seed's aesKey and aesIv. */
    static String decrypt(StubServer s, String value) {
        if (empty(value)) {
            return null;
        }
        try {
            JsonObject aes = s.data.getAsJsonObject("aes");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(Base64.getMimeDecoder().decode(str(aes, "aesKey")), "AES"),
                    new IvParameterSpec(Base64.getMimeDecoder().decode(str(aes, "aesIv"))));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(value.trim())), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
