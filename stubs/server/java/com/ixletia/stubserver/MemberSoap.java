// Stand-in for the member SOAP methods (SOAPTask.LoginDesc, CheckStatusDesc, GetCardInfoDesc,
// MemInfoDesc, MemInfoChangeDesc, ChangePWDesc, GetCardDataDesc, CheckIsOverdueDesc,
// UpdatePushTokenDesc, GetPushHobbyJSON, UpdPushHobbyJSON, GetCardPointRecord, GetCardBuyRecords,
// GetCardPointExpireDesc, ForgetPWCheckDesc, ForgetPWDesc, TransferPointCounterDesc,
// CheckTransferPointDesc, TransferPointDesc, GetCardBuyDesc, GetCardPointDesc,
// GetMemberPushMessageDesc, MemberActionListDesc, MemberActionDetailDesc, CallServiceDesc):
// members of the seed, found by their GUID; a login issues a new verify code (RV) and SysToken,
// kept in memory like every change made here. A point transfer moves points between members
// under the "transfer" rules of seed.json (fee, daily limit); its confirmation step shows a
// numeric picture code, readable in tests through graphCode(GUID). Password notices and service
// requests are kept in memory.
package com.ixletia.stubserver;

import static com.ixletia.stubserver.Soap.rc;
import static com.ixletia.stubserver.StubServer.empty;
import static com.ixletia.stubserver.StubServer.json;
import static com.ixletia.stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class MemberSoap {
    /** Profile fields wdsGetDataJSON answers, as the seed keeps them. */
    private static final String[] PROFILE = {"Name", "Birthday", "Sex", "ID_Number", "InhabitedArea", "Marry",
            "Child", "Phone_Area", "Phone_Tel", "Phone_Ext", "SecondPhone_Area", "SecondPhone_Tel", "MobilePhone",
            "Address_ZipCode", "Address", "Email", "Occupation", "InterestItem", "HoldType", "CardNo"};
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Fields every answer of the transfer counter and check carries, "" when there is no value. */
    private static final String[] COUNTER = {"GUID", "CardNo", "CurrPoint", "AllTransferPoint", "Fee", "OverTimer",
            "WarningTimer", "TransferToken", "Attention", "Name"};
    private static final String[] CHECK = {"GUID", "CardNo", "CurrPoint", "OutPoint", "Fee", "ForCust", "ForCustName",
            "ForPoint", "GraphCodeImg", "TransferToken", "Name", "OverTimer", "WarningTimer"};
    /** Digits 0-9 of the picture code, 3 by 5 pixels, row by row. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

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
        m.put("wdsForgetCheckJSON", MemberSoap::forgetCheck);
        m.put("wdsForgetJSON", MemberSoap::forget);
        m.put("wdsTransferPointCounter", MemberSoap::transferCounter);
        m.put("wdsCheckTransferPoint", (s, p) -> transfer(s, p, false));
        m.put("wdsTransferPoint", (s, p) -> transfer(s, p, true));
        m.put("wdsGetCardBuyNewJSON", MemberSoap::buyDays);
        m.put("wdsGetCardPointJSON", MemberSoap::cardPoint);
        m.put("wdsGetMemPushMsgJSON", MemberSoap::pushMessages);
        m.put("wdsGetMemActionListJSON", MemberSoap::actionList);
        m.put("wdsGetMemActionDetailJSON", MemberSoap::actionDetail);
        m.put("wdsCallServiceJSON", MemberSoap::callService);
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

    /** The picture code the last transfer check issued to the member with this GUID, or null. */
    public static String graphCode(String guid) {
        return System.getProperty("stub.server.graphCode." + guid);
    }

    /** The last customer-service request the server kept (JSON of its fields and Time), or null. */
    public static String lastServiceRequest() {
        return System.getProperty("stub.server.serviceRequest");
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    /** strProve I or C with the id or card number in strID, and the birthday (digits) in strBirth. */
    private static JsonObject forgetCheck(StubServer s, Map<String, String> p) {
        String prove = p.get("strProve");
        JsonObject m = "I".equals(prove) ? s.find("members", "ID_Number", p.get("strID"))
                : "C".equals(prove) ? s.find("members", "CardNo", p.get("strID")) : null;
        if (m == null || !digits(str(m, "Birthday")).equals(digits(p.get("strBirth")))) {
            return rc(-3, "查無符合的會員資料，請確認後再試");
        }
        JsonArray ways = new JsonArray();
        ways.add(json("ID", "M", "Text", str(m, "Email"), "Using", empty(str(m, "Email")) ? "N" : "Y", "Name", "電子郵件"));
        ways.add(json("ID", "P", "Text", str(m, "MobilePhone"), "Using", str(m, "MobilePhone").matches("09\\d{8}") ? "Y" : "N",
                "Name", "手機簡訊"));
        return rc(0, "", "GUID", str(m, "GUID"), "Msg", "請選擇接收密碼重設通知的方式", "SendWay", ways);
    }

    /** Sends (keeps under "sentNotices") the password notice by way strID: M e-mail, P text message. */
    private static JsonObject forget(StubServer s, Map<String, String> p) {
        JsonObject m = s.find("members", "GUID", p.get("strGUID"));
        String to = m == null ? "" : "M".equals(p.get("strID")) ? str(m, "Email") : "P".equals(p.get("strID")) ? str(m, "MobilePhone") : "";
        if (to.isEmpty()) {
            return rc(-3, "無法寄送通知，請聯絡客服");
        }
        if (!s.data.has("sentNotices")) {
            s.data.add("sentNotices", new JsonArray());
        }
        s.list("sentNotices").add(json("GUID", str(m, "GUID"), "Way", p.get("strID"), "To", to, "Time", StubServer.nowDateTime()));
        return rc(2, "密碼重設通知已寄至 " + to + "，請依通知重設密碼");
    }

    /** The logged-in member: GUID and the SysToken of its last login; null otherwise. */
    private static JsonObject signedIn(StubServer s, Map<String, String> p) {
        JsonObject m = s.find("members", "GUID", p.get("strGUID"));
        return m == null || empty(p.get("strSysToken")) || !p.get("strSysToken").equals(str(m, "SysToken")) ? null : m;
    }

    private static JsonObject withKeys(JsonObject r, String[] keys) {
        for (String key : keys) {
            if (!r.has(key)) r.addProperty(key, "");
        }
        return r;
    }

    private static int left(StubServer s, JsonObject m) {
        int limit = s.data.getAsJsonObject("transfer").get("DailyLimit").getAsInt();
        return StubServer.now("yyyyMMdd").equals(str(m, "TransferDay")) ? limit - m.get("TransferredToday").getAsInt() : limit;
    }

    /** Opens a transfer: a new TransferToken and the most points that may go out now. */
    private static JsonObject transferCounter(StubServer s, Map<String, String> p) {
        JsonObject m = signedIn(s, p), rules = s.data.getAsJsonObject("transfer");
        if (m == null) {
            return withKeys(rc(-1, "登入資訊已失效，請重新登入"), COUNTER);
        }
        int fee = rules.get("Fee").getAsInt(), points = Integer.parseInt(str(m, "Points"));
        String token = UUID.randomUUID().toString();
        m.addProperty("TransferToken", token);
        return rc(0, "", "GUID", str(m, "GUID"), "CardNo", str(m, "CardNo"), "CurrPoint", str(m, "Points"),
                "AllTransferPoint", String.valueOf(Math.max(0, Math.min(left(s, m), points - fee)) / 10 * 10),
                "Fee", String.valueOf(fee), "OverTimer", str(rules, "OverTimer"), "WarningTimer", str(rules, "WarningTimer"),
                "TransferToken", token, "Attention", str(rules, "Attention"), "Name", str(m, "Name"));
    }

    /**
     * Checks a transfer of OutPoint to the member with card ForCust and name ForCustName (points a
     * multiple of 10, Fee and SumPoint as the rules make them, within the points held and the
     * day's limit). The check (done false) answers a new TransferToken with a picture code; the
     * transfer (done true) also needs that token and GraphCode, then moves the points.
     */
    private static JsonObject transfer(StubServer s, Map<String, String> p, boolean done) {
        JsonObject m = signedIn(s, p), rules = s.data.getAsJsonObject("transfer");
        JsonObject to = s.find("members", "CardNo", p.get("ForCust"));
        int fee = rules.get("Fee").getAsInt(), out, sum;
        try {
            out = Integer.parseInt(digits(p.get("OutPoint")));
            sum = Integer.parseInt(digits(p.get("SumPoint")));
        } catch (NumberFormatException e) {
            out = sum = -1;
        }
        String fail = null;
        if (m == null) {
            fail = "登入資訊已失效，請重新登入";
        } else if (empty(p.get("TransferToken")) || !p.get("TransferToken").equals(str(m, "TransferToken"))) {
            fail = "轉贈作業已逾時，請重新操作";
        } else if (done && (empty(p.get("GraphCode")) || !p.get("GraphCode").trim().equals(str(m, "GraphCode")))) {
            fail = "驗證碼錯誤，請重新輸入";
        } else if (to == null || to == m) {
            fail = "受贈會員卡號有誤";
        } else if (!str(to, "Name").equals(p.get("ForCustName"))) {
            fail = "受贈會員姓名與卡號不符";
        } else if (out <= 0 || out % 10 != 0) {
            fail = "轉贈點數須為 10 的倍數";
        } else if (!String.valueOf(fee).equals(digits(p.get("Fee"))) || sum != out + fee) {
            fail = "手續費或合計點數有誤";
        } else if (sum > Integer.parseInt(str(m, "Points"))) {
            fail = "點數不足，目前點數 " + str(m, "Points") + " 點";
        } else if (out > left(s, m)) {
            fail = "超過每日轉贈上限 " + rules.get("DailyLimit").getAsInt() + " 點，今日尚可轉贈 " + left(s, m) + " 點";
        }
        if (fail != null) {
            return withKeys(rc(-1, fail), done ? new String[] {"ResultContent"} : CHECK);
        }
        if (!done) {
            String token = UUID.randomUUID().toString(), code = String.format("%04d", RANDOM.nextInt(10000));
            m.addProperty("TransferToken", token);
            m.addProperty("GraphCode", code);
            System.setProperty("stub.server.graphCode." + str(m, "GUID"), code);
            return rc(0, "", "GUID", str(m, "GUID"), "CardNo", str(m, "CardNo"), "CurrPoint", str(m, "Points"),
                    "OutPoint", String.valueOf(out), "Fee", String.valueOf(fee), "ForCust", str(to, "CardNo"),
                    "ForCustName", str(to, "Name"), "ForPoint", String.valueOf(out),
                    "GraphCodeImg", Base64.getEncoder().encodeToString(picture(code)), "TransferToken", token,
                    "Name", str(m, "Name"), "OverTimer", str(rules, "OverTimer"), "WarningTimer", str(rules, "WarningTimer"));
        }
        String today = StubServer.now("yyyyMMdd"), time = StubServer.now("yyyy/MM/dd HH:mm:ss");
        m.addProperty("TransferredToday", rules.get("DailyLimit").getAsInt() - left(s, m) + out);
        m.addProperty("TransferDay", today);
        m.remove("TransferToken");
        m.remove("GraphCode");
        System.clearProperty("stub.server.graphCode." + str(m, "GUID"));
        m.addProperty("Points", String.valueOf(Integer.parseInt(str(m, "Points")) - sum));
        to.addProperty("Points", String.valueOf(Integer.parseInt(str(to, "Points")) + out));
        m.getAsJsonArray("PointRecords").add(json("UseDateTime", time, "UseAction", "點數轉贈", "UsePoint", String.valueOf(-sum)));
        to.getAsJsonArray("PointRecords").add(json("UseDateTime", time, "UseAction", "受贈點數", "UsePoint", String.valueOf(out)));
        return rc(0, "轉贈完成", "ResultContent", "<h3>轉贈完成</h3><p>已將 " + out + " 點轉贈給 " + str(to, "Name") + "（卡號 "
                + str(to, "CardNo") + "），手續費 " + fee + " 點。</p><p>目前點數 " + str(m, "Points") + " 點，今日尚可轉贈 "
                + left(s, m) + " 點。</p>");
    }

    /** A grey PNG showing the code in dark 3x5 digits, each pixel 6 by 6. */
    private static byte[] picture(String code) {
        int scale = 6, w = (code.length() * 4 + 1) * scale, h = 7 * scale;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int col = x / scale - 1, row = y / scale - 1, digit = col / 4;
                boolean ink = row >= 0 && row < 5 && col >= 0 && col % 4 < 3 && digit < code.length()
                        && DIGITS[code.charAt(digit) - '0'].charAt(row * 3 + col % 4) == '1';
                raw.write(ink ? 40 : 220);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 0).array());
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            raw.writeTo(z);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] typed = ByteBuffer.allocate(4 + data.length).put(type.getBytes(StandardCharsets.US_ASCII)).put(data).array();
        CRC32 crc = new CRC32();
        crc.update(typed);
        png.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        png.writeBytes(typed);
        png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Purchases from strStartDate to strEndDate holding strKeyword, summed per day and store. */
    private static JsonObject buyDays(StubServer s, Map<String, String> p) {
        JsonObject m = s.find("members", "GUID", p.get("strGUID"));
        if (m == null) {
            return rc(-1, "查無會員資料，請重新登入", "GUID", "");
        }
        String from = p.get("strStartDate"), to = p.get("strEndDate");
        String keyword = p.get("strKeyword") == null ? "" : p.get("strKeyword").trim();
        if (from == null || to == null || !from.matches("\\d{8}") || !to.matches("\\d{8}") || from.compareTo(to) > 0) {
            return rc(-1, "查詢日期有誤", "GUID", str(m, "GUID"));
        }
        Map<String, JsonObject> days = new LinkedHashMap<>();
        for (JsonElement e : m.getAsJsonArray("Purchases")) {
            JsonObject buy = e.getAsJsonObject();
            String day = str(buy, "BuyDate");
            boolean hit = str(buy, "BuyStore").contains(keyword);
            for (JsonElement item : buy.getAsJsonArray("BuyItemList")) {
                hit |= str(item.getAsJsonObject(), "ProductName").contains(keyword);
            }
            if (day.compareTo(from) < 0 || day.compareTo(to) > 0 || !hit) continue;
            JsonObject group = days.computeIfAbsent(day + "/" + str(buy, "BuyStore"), k -> json("BuyDate", day,
                    "StoreName", str(buy, "BuyStore"), "BuySum", "0", "BuyItemList", new JsonArray()));
            group.addProperty("BuySum", String.valueOf(Long.parseLong(str(group, "BuySum")) + Long.parseLong(str(buy, "BuyPrice"))));
            group.getAsJsonArray("BuyItemList").addAll(buy.getAsJsonArray("BuyItemList"));
        }
        if (days.isEmpty()) {
            return rc(-1, "查無消費紀錄", "GUID", str(m, "GUID"));
        }
        JsonArray list = new JsonArray();
        days.values().forEach(list::add);
        return rc(0, "", "GUID", str(m, "GUID"), "BuySumList", list);
    }

    /** The card period's spending and points, as GetCardInfoSummary counts them. */
    private static JsonObject cardPoint(StubServer s, Map<String, String> p) {
        JsonObject sum = Soap.METHODS.get("GetCardInfoSummary").call(s, p);
        if (sum.get("RC").getAsInt() != 0) {
            return sum;
        }
        return rc(0, "", "GUID", str(sum, "GUID"), "AddStartDate", str(sum, "CardStartDate"), "AddEndDate", str(sum, "CardEndDate"),
                "AddMoney", str(sum, "AddMoney"), "AddCount", str(sum, "AddCount"), "AddPoint", str(sum, "AddPoint"));
    }

    private static JsonObject pushMessages(StubServer s, Map<String, String> p) {
        JsonObject m = s.find("members", "GUID", p.get("strGUID"));
        if (m == null) {
            return rc(-1, "查無會員資料，請重新登入", "GUID", "");
        }
        JsonElement list = s.data.getAsJsonObject("memberMessages").get(str(m, "GUID"));
        return rc(0, "", "GUID", str(m, "GUID"), "PushMemMsgList", list == null ? new JsonArray() : list);
    }

    /** Class strClass_ID (all classes when empty) of the member actions, page strOffset (from 0) of 10. */
    private static JsonObject actionList(StubServer s, Map<String, String> p) {
        int page;
        try {
            page = Integer.parseInt(empty(p.get("strOffset")) ? "0" : p.get("strOffset").trim());
        } catch (NumberFormatException e) {
            page = -1;
        }
        if (s.find("members", "GUID", p.get("strGUID")) == null || page < 0) {
            return rc(-1, "查無會員資料，請重新登入");
        }
        JsonArray classes = new JsonArray();
        int rows = 0;
        for (JsonElement e : s.list("memberActions")) {
            JsonObject c = e.getAsJsonObject();
            if (!empty(p.get("strClass_ID")) && !str(c, "Class_ID").equals(p.get("strClass_ID"))) continue;
            JsonArray news = new JsonArray();
            JsonArray all = c.getAsJsonArray("NewsList");
            for (int i = page * 10; i < Math.min(all.size(), page * 10 + 10); i++) {
                JsonObject a = all.get(i).getAsJsonObject();
                news.add(json("Action_ID", str(a, "Action_ID"), "Main_Title", str(a, "Main_Title"),
                        "Sub_Title", str(a, "Sub_Title"), "Image_Url", str(a, "Image_Url")));
            }
            rows += news.size();
            classes.add(json("Class_ID", str(c, "Class_ID"), "Class_Name", str(c, "Class_Name"), "NewsList", news));
        }
        return rows == 0 ? rc(-1, "查無活動資料") : rc(0, "", "ClassList", classes);
    }

    private static JsonObject actionDetail(StubServer s, Map<String, String> p) {
        for (JsonElement e : s.list("memberActions")) {
            JsonObject c = e.getAsJsonObject();
            for (JsonElement n : c.getAsJsonArray("NewsList")) {
                JsonObject a = n.getAsJsonObject();
                if (str(a, "Action_ID").equals(p.get("strAction_ID"))
                        && (empty(p.get("strClass_ID")) || str(c, "Class_ID").equals(p.get("strClass_ID")))) {
                    return rc(0, "", "Action_ID", str(a, "Action_ID"), "Main_Title", str(a, "Main_Title"),
                            "Content", str(a, "Content"), "Image_Url", str(a, "Image_Url"),
                            "APPImageList", a.has("APPImageList") ? a.get("APPImageList") : new JsonArray());
                }
            }
        }
        return rc(-1, "查無活動資料");
    }

    /** Keeps a question to the service under "serviceRequests"; RC 8 once kept. */
    private static JsonObject callService(StubServer s, Map<String, String> p) {
        String guid = p.get("strGUID") == null ? "" : p.get("strGUID");
        boolean typeKnown = false;
        for (JsonElement c : s.data.getAsJsonObject("codes").getAsJsonArray("AskQuestionType")) {
            typeKnown |= str(c.getAsJsonObject(), "Cid").equals(p.get("strAskQuestionType"));
        }
        String fail = empty(p.get("strName")) ? "請填寫姓名"
                : p.get("strEmail") == null || !p.get("strEmail").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "電子郵件格式錯誤"
                : !typeKnown ? "請選擇問題類型" : empty(p.get("strContent")) ? "請填寫問題內容" : null;
        for (String key : new String[] {"strfilefilestream", "Strfilefilestream2", "Strfilefilestream3"}) {
            try {
                if (fail == null && p.get(key) != null) Base64.getMimeDecoder().decode(p.get(key).trim());
            } catch (IllegalArgumentException e) {
                fail = "附件格式錯誤";
            }
        }
        if (fail != null) {
            return rc(-1, fail, "GUID", guid);
        }
        if (!s.data.has("serviceRequests")) {
            s.data.add("serviceRequests", new JsonArray());
        }
        JsonObject kept = StubServer.GSON.toJsonTree(p).getAsJsonObject();
        kept.addProperty("Time", StubServer.nowDateTime());
        s.list("serviceRequests").add(kept);
        System.setProperty("stub.server.serviceRequest", kept.toString());
        return rc(8, "感謝您的來信，客服人員將儘速與您聯繫", "GUID", guid);
    }
}
