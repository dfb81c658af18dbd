// Stand-in for more member SOAP methods (SOAPTask.ForgetPWCheckDesc, ForgetPWDesc,
// TransferPointCounterDesc, CheckTransferPointDesc, TransferPointDesc, GetCardBuyDesc,
// GetCardPointDesc, GetMemberPushMessageDesc, MemberActionListDesc, MemberActionDetailDesc,
// CallServiceDesc): members of the seed found by their GUID. A point transfer moves points
// between members under the "transfer" rules of seed-member2.json (fee, daily limit); its
// confirmation step shows a numeric picture code, readable in tests through graphCode(GUID).
// Password notices and service requests are kept in memory.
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
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class Member2Soap {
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
        m.put("wdsForgetCheckJSON", Member2Soap::forgetCheck);
        m.put("wdsForgetJSON", Member2Soap::forget);
        m.put("wdsTransferPointCounter", Member2Soap::transferCounter);
        m.put("wdsCheckTransferPoint", (s, p) -> transfer(s, p, false));
        m.put("wdsTransferPoint", (s, p) -> transfer(s, p, true));
        m.put("wdsGetCardBuyNewJSON", Member2Soap::buyDays);
        m.put("wdsGetCardPointJSON", Member2Soap::cardPoint);
        m.put("wdsGetMemPushMsgJSON", Member2Soap::pushMessages);
        m.put("wdsGetMemActionListJSON", Member2Soap::actionList);
        m.put("wdsGetMemActionDetailJSON", Member2Soap::actionDetail);
        m.put("wdsCallServiceJSON", Member2Soap::callService);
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
