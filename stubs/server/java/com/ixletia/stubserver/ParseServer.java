// Stand-in for the Parse server the app's Parse SDK (1.13.1) saves its installation to: its REST
// object commands POST <server>classes/<Class> (create), PUT classes/<Class>/<objectId> (update)
// and GET classes/<Class>/<objectId>, with the X-Parse-Application-Id header. Objects are kept in
// memory. An installation saved without a deviceToken gets one issued here, standing in for the
// push registration a device would do.
package com.ixletia.stubserver;

import static com.ixletia.stubserver.StubServer.json;
import static com.ixletia.stubserver.StubServer.str;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

final class ParseServer {

    static StubServer.Answer handle(StubServer s, HttpExchange ex, String path, byte[] body) {
        // Any non-empty application id is accepted here, whereas a Parse server rejects an id that
        // does not match its own configured one.
        if (StubServer.empty(ex.getRequestHeaders().getFirst("X-Parse-Application-Id"))) {
            return answer(401, json("error", "unauthorized"));
        }
        String[] parts = path.split("/");
        if (parts.length < 2 || parts.length > 3 || !parts[0].equals("classes")) {
            return answer(404, json("code", 100, "error", "no such path: " + path));
        }
        if (!s.data.has("parseObjects")) {
            s.data.add("parseObjects", new JsonObject());
        }
        JsonObject objects = s.data.getAsJsonObject("parseObjects");
        if (!objects.has(parts[1])) {
            objects.add(parts[1], new JsonObject());
        }
        JsonObject ofClass = objects.getAsJsonObject(parts[1]);
        JsonObject request = parseBody(body);
        // the SDK sends GET and DELETE as a POST naming the method in _method
        String method = request != null && request.has("_method") ? request.remove("_method").getAsString()
                : ex.getRequestMethod();
        String now = now();
        if (parts.length == 2 && method.equals("POST")) {
            JsonObject object = request;
            if (object == null || parts[1].equals("_Installation")
                    && (str(object, "installationId").isEmpty() || str(object, "deviceType").isEmpty())) {
                return answer(400, json("code", 135, "error", "installationId and deviceType are required"));
            }
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            JsonObject answer = json("objectId", id, "createdAt", now);
            if (parts[1].equals("_Installation") && str(object, "deviceToken").isEmpty()) {
                object.addProperty("deviceToken", "stub-" + str(object, "installationId"));
                answer.add("deviceToken", object.get("deviceToken"));
            }
            answer.entrySet().forEach(e -> object.add(e.getKey(), e.getValue()));
            ofClass.add(id, object);
            return answer(201, answer);
        }
        JsonObject object = parts.length == 3 && ofClass.has(parts[2]) ? ofClass.getAsJsonObject(parts[2]) : null;
        if (object == null) {
            return answer(404, json("code", 101, "error", "object not found"));
        }
        if (method.equals("GET")) {
            return answer(200, object);
        }
        JsonObject changes = request;
        if (!method.equals("PUT") || changes == null) {
            return answer(400, json("code", 107, "error", "bad request"));
        }
        // Each field of the body is stored as sent, so a Parse operation such as
        // {"__op":"Increment"} is kept as that object rather than applied to the stored value,
        // unlike a Parse server.
        changes.entrySet().forEach(e -> object.add(e.getKey(), e.getValue()));
        object.addProperty("updatedAt", now);
        return answer(200, json("updatedAt", now));
    }

    private static JsonObject parseBody(byte[] body) {
        try {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    private static StubServer.Answer answer(int status, JsonObject json) {
        return new StubServer.Answer(status, "application/json; charset=utf-8", json.toString());
    }
}
