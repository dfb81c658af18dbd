// Stand-in for the book SOAP methods (SOAPTask.GetProdTop1ListDesc, SearchBookListDesc,
// GetTop10ListDesc, GetBookDetailDesc, GetIsStockBranchDesc, GetReturnOrderDesc,
// AreaProductStoreDesc): books and rankings of seed-books.json, bookstores of seed-stores.json. A
// book's stock comes from the stores that hold it, its best-seller and pick flags from the B and S
// rankings; reservations (RC 11) are kept in memory under "orders".
package com.ixletia.stubserver;

import static com.ixletia.stubserver.Soap.rc;
import static com.ixletia.stubserver.StubServer.empty;
import static com.ixletia.stubserver.StubServer.json;
import static com.ixletia.stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class BookSoap {
    /** Rows of one search page. */
    static final int PAGE = 20;
    /** The fields of a Book row; a BookDetail adds DETAIL. */
    private static final String[] ROW = {"Prod_ID", "Prod_Name", "Author", "Publisher", "Publisher_Date",
            "Prod_ImageUrl", "List_Price"};
    private static final String[] DETAIL = {"Prod_ISBN", "EC_Url", "Prod_Content", "Materials_ID"};

    static void register(Map<String, Soap.Method> m) {
        m.put("wdsGetProdTop1ListJSON", BookSoap::top1);
        m.put("wdsGetProdListJSON", BookSoap::search);
        m.put("wdsGetProdTop10ListJSON", BookSoap::top10);
        m.put("wdsGetProdDetailJSON", BookSoap::detail);
        m.put("wdsGetStoreStockJSON", BookSoap::stock);
        m.put("wdsCustRetainJSON", BookSoap::retain);
        // the reserve screen puts the first area on its south button, the second north, the third middle
        m.put("wdsGetAreaStoreNewJSON", (s, p) -> StoreSoap.bookstoreAreas(s, "SNM"));
    }

    /** A Book row; with full, the BookDetail fields as well. */
    static JsonObject book(StubServer s, JsonObject b, boolean full) {
        JsonObject r = new JsonObject();
        for (String key : ROW) {
            r.addProperty(key, str(b, key));
        }
        boolean gone = b.has("Discontinued") && b.get("Discontinued").getAsBoolean();
        boolean held = b.getAsJsonArray("Stock").size() > 0;
        r.addProperty("Stock_Button", gone ? "C" : held ? "Y" : "N");
        r.addProperty("Stock_Status", gone ? "已絕版，無法訂購" : held ? "門市有庫存" : "門市無庫存，可預訂");
        if (full) {
            for (String key : DETAIL) {
                r.addProperty(key, str(b, key));
            }
            r.addProperty("Is_Bestseller", ranked(s, "B", str(b, "Prod_ID")) ? "Y" : "N");
            r.addProperty("Is_Select", ranked(s, "S", str(b, "Prod_ID")) ? "Y" : "N");
        }
        return r;
    }

    private static boolean ranked(StubServer s, String flag, String id) {
        for (JsonElement e : s.list("rankings")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "Flag").equals(flag) && r.getAsJsonArray("Prod_IDs").contains(StubServer.value(id))) return true;
        }
        return false;
    }

    private static JsonObject ranking(StubServer s, String flag, String classId, String secondId) {
        for (JsonElement e : s.list("rankings")) {
            JsonObject r = e.getAsJsonObject();
            if (str(r, "Flag").equals(flag) && str(r, "Class_ID").equals(classId)
                    && str(r, "SecondClass_ID").equals(secondId == null ? "" : secondId)) return r;
        }
        return null;
    }

    /** Per flag (B best sellers, S picks), the first book of each product class's ranking. */
    private static JsonObject top1(StubServer s, Map<String, String> p) {
        JsonArray flags = new JsonArray();
        for (String flag : new String[] {"B", "S"}) {
            JsonArray firsts = new JsonArray();
            for (JsonElement e : s.data.getAsJsonObject("productClasses").getAsJsonArray(flag)) {
                JsonObject c = e.getAsJsonObject();
                JsonObject r = ranking(s, flag, str(c, "Class_ID"), str(c, "SecondClass_ID"));
                if (r == null || r.getAsJsonArray("Prod_IDs").size() == 0) continue;
                JsonObject b = s.find("books", "Prod_ID", r.getAsJsonArray("Prod_IDs").get(0).getAsString());
                firsts.add(json("Class_ID", str(c, "Class_ID"), "SecondClass_ID", str(c, "SecondClass_ID"),
                        "SecondClass_Name", str(c, "SecondClass_Name"), "Prod_ID", str(b, "Prod_ID"),
                        "Prod_Name", str(b, "Prod_Name"), "Prod_ImageUrl", str(b, "Prod_ImageUrl")));
            }
            flags.add(json("Flag", flag, "ClassList", firsts));
        }
        return rc(0, "", "FlagList", flags);
    }

    private static JsonObject top10(StubServer s, Map<String, String> p) {
        JsonObject r = ranking(s, p.get("strFlag"), p.get("strClass_ID"), p.get("strSecondClass_ID"));
        if (r == null || r.getAsJsonArray("Prod_IDs").size() == 0) {
            return rc(-1, "查無排行資料");
        }
        JsonArray list = new JsonArray();
        for (JsonElement id : r.getAsJsonArray("Prod_IDs")) {
            if (list.size() < 10) list.add(book(s, s.find("books", "Prod_ID", id.getAsString()), false));
        }
        return rc(0, "", "ProdList", list);
    }

    /**
     * Books whose name, author, publisher or ISBN holds strKeyword, in strSorting order (1 as
     * listed, 2 newest first, 3 cheapest first, 4 dearest first), page strOffset of PAGE rows
     * counted from 1 ("" and "0" are page 1 too); RC -1 when the page is empty.
     */
    private static JsonObject search(StubServer s, Map<String, String> p) {
        String keyword = p.get("strKeyword") == null ? "" : p.get("strKeyword").trim().toLowerCase();
        int sort, page;
        try {
            sort = Integer.parseInt(empty(p.get("strSorting")) ? "1" : p.get("strSorting").trim());
            page = Math.max(1, Integer.parseInt(empty(p.get("strOffset")) ? "1" : p.get("strOffset").trim()));
        } catch (NumberFormatException e) {
            return rc(-1, "查詢參數有誤");
        }
        if (keyword.isEmpty() || sort < 1 || sort > 4) {
            return rc(-1, keyword.isEmpty() ? "請輸入搜尋關鍵字" : "查詢參數有誤");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.list("books")) {
            JsonObject b = e.getAsJsonObject();
            if ((str(b, "Prod_Name") + "\n" + str(b, "Author") + "\n" + str(b, "Publisher") + "\n" + str(b, "Prod_ISBN"))
                    .toLowerCase().contains(keyword)) found.add(b);
        }
        Comparator<JsonObject> price = Comparator.comparingInt(b -> Integer.parseInt(str(b, "List_Price")));
        if (sort == 2) found.sort(Comparator.comparing((JsonObject b) -> str(b, "Publisher_Date")).reversed());
        if (sort == 3) found.sort(price);
        if (sort == 4) found.sort(price.reversed());
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
            list.add(book(s, found.get(i), false));
        }
        return list.size() == 0 ? rc(-1, "查無符合的書籍") : rc(0, "", "ProdList", list);
    }

    private static JsonObject detail(StubServer s, Map<String, String> p) {
        JsonObject b = s.find("books", "Prod_ID", p.get("strProd_ID"));
        if (b == null) {
            return rc(-1, "查無此商品");
        }
        JsonObject r = rc(0, "");
        book(s, b, true).entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
        return r;
    }

    /** Every bookstore with its area and whether it holds the book. */
    private static JsonObject stock(StubServer s, Map<String, String> p) {
        JsonObject b = s.find("books", "Prod_ID", p.get("strProd_ID"));
        if (b == null) {
            return rc(-1, "查無此商品");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : s.list("stores")) {
            JsonObject st = e.getAsJsonObject();
            if (!str(st, "Class_ID").equals(StoreSoap.BOOKSTORE)) continue;
            list.add(json("Store_ID", str(st, "Store_ID"), "Store_Name", str(st, "Store_Name"),
                    "Store_Tel", str(st, "Service_Tel"), "Store_Address", str(st, "Store_Address"),
                    "Is_Stock", b.getAsJsonArray("Stock").contains(st.get("Store_ID")) ? "Y" : "N",
                    "Area_ID", str(st, "Area_ID"), "Area_Name", str(s.find("areas", "Area_ID", str(st, "Area_ID")), "Area_Name")));
        }
        return rc(0, "", "StoreList", list);
    }

    /**
     * A reservation of the comma-separated books at one bookstore: R (hold a copy in stock there),
     * B (order one) or M (several books); RC 11 with the order's id and time, RC -10 for any
     * wrong value.
     */
    private static JsonObject retain(StubServer s, Map<String, String> p) {
        String[] ids = split(p.get("strProd_ID")), names = split(p.get("strProd_Name")), qty = split(p.get("strQty"));
        String type = p.get("strOrder_Type") == null ? "" : p.get("strOrder_Type");
        JsonObject store = s.find("stores", "Store_ID", p.get("strStore_ID"));
        String fail = null;
        if (store == null || !str(store, "Class_ID").equals(StoreSoap.BOOKSTORE)
                || !str(store, "Store_Name").equals(p.get("strStore_Name"))) {
            fail = "門市資料有誤";
        } else if (ids.length == 0 || names.length != ids.length || qty.length != ids.length
                || split(p.get("strList_Price")).length != ids.length) {
            fail = "訂購書籍資料有誤";
        } else if (empty(p.get("strName")) || p.get("strTel") == null
                || !p.get("strTel").replaceAll("[-\\s]", "").matches("0\\d{7,9}")) {
            fail = "請填寫正確的姓名與電話";
        } else if (!Arrays.asList("M", "F").contains(p.get("strSex")) || !Arrays.asList("R", "B", "M").contains(type)) {
            fail = "訂購資料有誤";
        } else if (!empty(p.get("strGUID")) && s.find("members", "GUID", p.get("strGUID")) == null) {
            fail = "查無會員資料，請重新登入";
        }
        for (int i = 0; fail == null && i < ids.length; i++) {
            JsonObject b = s.find("books", "Prod_ID", ids[i]);
            if (b == null || !qty[i].matches("[1-9]\\d*")) {
                fail = "訂購書籍資料有誤";
            } else if ("C".equals(str(book(s, b, false), "Stock_Button"))) {
                fail = str(b, "Prod_Name") + " 已絕版，無法訂購";
            } else if (type.equals("R") && !b.getAsJsonArray("Stock").contains(store.get("Store_ID"))) {
                fail = str(store, "Store_Name") + "目前沒有 " + str(b, "Prod_Name") + " 的庫存";
            }
        }
        if (fail != null) {
            return rc(-10, fail);
        }
        if (!s.data.has("orders")) {
            s.data.add("orders", new JsonArray());
        }
        String id = String.format("%s%s%03d", type, StubServer.now("yyyyMMdd"), s.list("orders").size() + 1);
        String time = StubServer.now("yyyy/MM/dd HH:mm");
        JsonObject order = StubServer.GSON.toJsonTree(p).getAsJsonObject();
        order.addProperty("Order_ID", id);
        order.addProperty("Order_DateTime", time);
        s.list("orders").add(order);
        return rc(11, "預約成功", "Order_ID", id, "Order_DateTime", time);
    }

    private static String[] split(String list) {
        return empty(list) ? new String[0] : list.split(",", -1);
    }
}
