// Stand-in for the portal feeds the app reads with plain GETs, each answering a page
// {meta: {limit, next, offset, previous, total_count}, objects} paged by ?limit= and ?offset=,
// next and previous being paths relative to the base URL (the app puts base + "/" before them):
// READ_MESSAGE_URL + dashboard/message/api/v1/message_record/ (message/MessageReceiver),
// READ_FANS_URL + api/v1/reader/content/[?author_url=url,url] (fans/FanNewsReceiver) and
// GET_FANS_FILTER_URL = api/v1/reader/source/ (fans/FanNewsFeedFilterActivity); and the GCM
// message server at MESSAGE_SERVER_URL (/push/register and /push/unregister, form field regId).
package com.ixletia.stubserver;

import static com.ixletia.stubserver.StubServer.json;
import static com.ixletia.stubserver.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Feeds {
    static final String MESSAGES = "/dashboard/message/api/v1/message_record/";
    static final String CONTENT = "/api/v1/reader/content/";
    static final String SOURCES = "/api/v1/reader/source/";
    private static final int LIMIT = 5;

    static boolean serves(String path) {
        return path.equals(MESSAGES) || path.equals(CONTENT) || path.equals(SOURCES) || path.startsWith("/push/");
    }

    static StubServer.Answer handle(StubServer s, HttpExchange ex, String path, byte[] body) {
        boolean get = ex.getRequestMethod().equals("GET");
        if (path.startsWith("/push/")) {
            return get ? fail(405, "POST only") : register(s, path, params(new String(body, StandardCharsets.UTF_8)));
        }
        if (!get) {
            return fail(405, "GET only");
        }
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        List<JsonObject> items = new ArrayList<>();
        if (path.equals(MESSAGES)) {
            s.list("messageRecords").forEach(e -> items.add(e.getAsJsonObject()));
            items.sort((a, b) -> str(b.getAsJsonObject("message"), "created_time")
                    .compareTo(str(a.getAsJsonObject("message"), "created_time")));
        } else if (path.equals(SOURCES)) {
            s.list("fanSources").forEach(e -> items.add(e.getAsJsonObject()));
        } else {
            List<String> authors = q.containsKey("author_url") ? Arrays.asList(q.get("author_url").split(",")) : null;
            for (JsonElement e : s.list("fanContents")) {
                if (authors == null || authors.contains(str(e.getAsJsonObject(), "author_url"))) items.add(e.getAsJsonObject());
            }
            items.sort((a, b) -> str(b, "created_time").compareTo(str(a, "created_time")));
        }
        String limit = q.getOrDefault("limit", String.valueOf(LIMIT)), offset = q.getOrDefault("offset", "0");
        if (!limit.matches("[1-9]\\d{0,2}") || !offset.matches("\\d{1,6}")) {
            return fail(400, "limit and offset must be whole numbers");
        }
        int l = Integer.parseInt(limit), o = Integer.parseInt(offset);
        JsonArray objects = new JsonArray();
        items.subList(Math.min(o, items.size()), Math.min(o + l, items.size())).forEach(objects::add);
        String link = path.substring(1) + "?" + (q.containsKey("author_url") ? "author_url=" + q.get("author_url") + "&" : "")
                + "limit=" + l + "&offset=";
        JsonObject meta = json("limit", l, "next", o + l < items.size() ? link + (o + l) : null, "offset", o,
                "previous", o > 0 ? link + Math.max(0, o - l) : null, "total_count", items.size());
        return new StubServer.Answer(200, "application/json; charset=utf-8", json("meta", meta, "objects", objects).toString());
    }

    /** Keeps (register) or drops (unregister) a device's GCM registration id. */
    private static StubServer.Answer register(StubServer s, String path, Map<String, String> form) {
        String id = form.getOrDefault("regId", "").trim();
        if (!path.matches("/push/(un)?register") || id.isEmpty()) {
            return fail(400, "regId missing or no such path");
        }
        if (!s.data.has("gcmDevices")) {
            s.data.add("gcmDevices", new JsonArray());
        }
        JsonArray devices = s.list("gcmDevices");
        if (path.endsWith("/unregister")) {
            return devices.remove(new JsonPrimitive(id)) ? new StubServer.Answer(200, "text/plain", "")
                    : fail(404, "not registered: " + id);
        }
        if (!devices.contains(new JsonPrimitive(id))) {
            devices.add(id);
        }
        return new StubServer.Answer(200, "text/plain", "");
    }

    private static StubServer.Answer fail(int status, String message) {
        return new StubServer.Answer(status, "application/json", json("error", message).toString());
    }

    /** name=value pairs of a query or form body, decoded. */
    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return map;
    }
}
