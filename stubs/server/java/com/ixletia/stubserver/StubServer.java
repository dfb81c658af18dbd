// Stand-in for every server the app calls: the SOAP member service (ESLITE_API_URL), the JSON
// backend (BACKEND_API_URL), the Parse server, the image host and the portal feeds (Feeds). One JDK HTTP server on
// 127.0.0.1 answers them all from stubs/server/seed*.json, keeps in memory what calls change, and
// checks what the app sends. The app points at it when the system property eslite.server holds
// its base URL (see GlobalConstant).
package com.ixletia.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;

public final class StubServer {
    /** Path of the SOAP service, as in the app's own ESLITE_API_URL. */
    static final String SOAP_PATH = "/wsVIP_APP2/Service.asmx";
    /** Path of the JSON backend, as in the app's own BACKEND_API_URL. */
    static final String BACKEND_PATH = "/index.php/api_1";
    static final String PARSE_PATH = "/parse/";
    static final String IMAGES_PATH = "/images/";

    /** The seed data, changed in memory by the calls; guarded by this server. */
    final JsonObject data;
    final String base;
    private final Path dir;

    private StubServer(Path dir, int port) throws IOException {
        this.dir = dir;
        // seed.json and each seed-<area>.json beside it, merged by their top-level keys
        data = new JsonObject();
        try (java.util.stream.Stream<Path> files = Files.list(dir)) {
            for (Path f : (Iterable<Path>) files.filter(f -> f.getFileName().toString().matches("seed(-.+)?\\.json")).sorted()::iterator) {
                JsonParser.parseString(new String(Files.readAllBytes(f), StandardCharsets.UTF_8))
                        .getAsJsonObject().entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
            }
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /**
     * Starts the server once per JVM (on a free port, from stubs/server under the working folder,
     * or the folder named by the property stub.server.dir) and returns its base URL; later calls
     * return the same URL. Also sets eslite.server to it unless that is set already, so call it
     * before the app's GlobalConstant is loaded.
     */
    public static String start() throws IOException {
        return start(0);
    }

    static String start(int port) throws IOException {
        // System properties are shared by every class loader (Robolectric loads this class once per sandbox)
        synchronized (System.getProperties()) {
            String running = System.getProperty("stub.server.base");
            if (running != null) {
                return running;
            }
            StubServer server = new StubServer(Paths.get(System.getProperty("stub.server.dir", "stubs/server")), port);
            System.setProperty("stub.server.base", server.base);
            if (System.getProperty("eslite.server") == null) {
                System.setProperty("eslite.server", server.base);
            }
            return server.base;
        }
    }

    /** Starts the server (port from the first argument, default a free one) and prints its base URL. */
    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
        System.out.flush();
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Answer answer;
            synchronized (this) {
                if (path.equals(SOAP_PATH) && ex.getRequestMethod().equals("POST")) {
                    answer = Soap.handle(this, ex, body);
                } else if (path.startsWith(BACKEND_PATH + "/") && ex.getRequestMethod().equals("POST")) {
                    answer = Backend.handle(this, path.substring(BACKEND_PATH.length()), body);
                } else if (path.startsWith(PARSE_PATH)) {
                    answer = ParseServer.handle(this, ex, path.substring(PARSE_PATH.length()), body);
                } else if (path.startsWith(IMAGES_PATH) && ex.getRequestMethod().equals("GET")) {
                    answer = image(path.substring(IMAGES_PATH.length()));
                } else if (Feeds.serves(path)) {
                    answer = Feeds.handle(this, ex, path, body);
                } else {
                    answer = new Answer(404, "text/plain", "not found: " + path);
                }
            }
            byte[] out = answer.bytes != null ? answer.bytes
                    : answer.text.replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", answer.type);
            ex.sendResponseHeaders(answer.status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private Answer image(String name) throws IOException {
        Path file = dir.resolve("images").resolve(name).normalize();
        if (!file.startsWith(dir.resolve("images")) || !Files.isRegularFile(file)) {
            return new Answer(404, "text/plain", "no image " + name);
        }
        Answer a = new Answer(200, "image/png", null);
        a.bytes = Files.readAllBytes(file);
        return a;
    }

    /** One HTTP answer; {base} in its text becomes this server's base URL. */
    static final class Answer {
        final int status;
        final String type;
        final String text;
        byte[] bytes;

        Answer(int status, String type, String text) {
            this.status = status;
            this.type = type;
            this.text = text;
        }
    }

    // ---- helpers shared by the handlers ----

    static final Gson GSON = new Gson();

    /** A JSON object from key, value pairs (String, Number, Boolean, JsonElement or null). */
    static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], value(kv[i + 1]));
        }
        return o;
    }

    static JsonElement value(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    /** The string at key, or "" when it is missing or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    /** The first element of the seed list key whose field equals value (ignoring case), or null. */
    JsonObject find(String key, String field, String value) {
        if (empty(value)) return null;
        for (JsonElement e : list(key)) {
            if (value.trim().equalsIgnoreCase(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** Backend date-times: "yyyy-MM-dd HH:mm:ss", which compare as plain strings. */
    static String nowDateTime() {
        return now("yyyy-MM-dd HH:mm:ss");
    }
}
