/*
 * Stand-in for the app's HTTP JSON server (the back end at URLUtils.getBaseUrl() and the web pages
 * at URLUtils.getBaseWeb()), which can't be had. One small program on the JDK's HTTP server and
 * Gson: answers in the envelope {code, msg, data}, keeps everything in memory per organisation and
 * project, listens on 127.0.0.1 only. Verification codes are printed to standard output.
 * Start: java -cp target/classes:<gson jar> com.welvotra.stubserver.StubServer <port>
 * From tests: StubServer.start(0) binds any free port; StubServer#port() tells which.
 */
package com.welvotra.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public final class StubServer {
    static final int TOKEN_INVALID = 10101004;

    interface Handler {
        Object handle(Req r);
    }

    /** An answer whose msg is a text for the app to use rather than "success". */
    static final class Said {
        final String msg;
        final Object data;

        Said(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** A refusal: answered as {code, msg, data:null}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Route {
        final String[] segments;
        final boolean open;
        final Handler handler;

        Route(String pattern, boolean open, Handler handler) {
            this.segments = pattern.split("/");
            this.open = open;
            this.handler = handler;
        }
    }

    /** One request: JSON body (or multipart form fields), query, path variables and headers. */
    static final class Req {
        String path;
        String baseUrl;
        String token;
        Headers headers;
        long userId;
        JsonObject body = new JsonObject();
        final Map<String, String> query = new HashMap<>();
        final List<String> vars = new ArrayList<>();
        final List<String[]> fileNames = new ArrayList<>();
        final List<byte[]> fileBytes = new ArrayList<>();

        String s(String key) {
            JsonElement e = body.get(key);
            if (e == null || e.isJsonNull()) {
                return query.getOrDefault(key, "");
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        long l(String key) {
            return toLong(s(key));
        }

        JsonArray a(String key) {
            JsonElement e = body.get(key);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        long v(int i) {
            return toLong(vars.get(i));
        }

        long org() {
            long org = l("orgId");
            return org > 0 ? org : toLong(headers.getFirst("org_id"));
        }

        long project() {
            long project = l("projectId");
            return project > 0 ? project : toLong(headers.getFirst("project_id"));
        }
    }

    final Gson gson = new Gson();
    final List<Route> routes = new ArrayList<>();
    final Map<String, Map<Long, JsonObject>> tables = new HashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> tokenDevices = new HashMap<>();
    final java.util.Set<String> signedOut = new java.util.HashSet<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Long> checkedPhones = new HashMap<>();
    final Map<String, Long> thirdAccounts = new HashMap<>();
    final Map<Long, byte[]> files = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    final JsonObject data;
    HttpServer server;
    long lastId = 10000000;

    StubServer() {
        InputStream in = StubServer.class.getResourceAsStream("data.json");
        if (in == null) {
            throw new IllegalStateException("data.json is not on the classpath");
        }
        data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        Accounts.register(this);
        Organisations.register(this);
        Work.register(this);
        Resources.register(this);
        Approvals.register(this);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        System.out.println("[stub-server] listening on http://127.0.0.1:" + s.port());
    }

    /** Starts a fresh server on 127.0.0.1; port 0 picks any free port. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::serve);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ------------------------------------------------------------ routing

    void on(String pattern, Handler h) {
        routes.add(new Route(pattern, false, h));
    }

    /** A path answered without a token (before login). */
    void open(String pattern, Handler h) {
        routes.add(new Route(pattern, true, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r;
            try {
                r = read(ex);
            } catch (Fail f) {
                JsonObject answer = new JsonObject();
                answer.addProperty("code", f.code);
                answer.addProperty("msg", f.getMessage());
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (r.path.startsWith("/h5/")) {
                String html;
                synchronized (this) {
                    html = Pages.page(this, r);
                }
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (r.path.startsWith("/files/")) {
                byte[] bytes;
                synchronized (this) {
                    bytes = files.get(toLong(r.path.split("/")[2]));
                }
                if (bytes == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/octet-stream", bytes);
                }
                return;
            }
            JsonObject answer = new JsonObject();
            try {
                Object result;
                synchronized (this) {
                    result = dispatch(r);
                }
                answer.addProperty("code", 200);
                answer.addProperty("msg", result instanceof Said ? ((Said) result).msg : "success");
                result = result instanceof Said ? ((Said) result).data : result;
                answer.add("data", result == null ? JsonNull.INSTANCE : gson.toJsonTree(result));
            } catch (Fail f) {
                answer.addProperty("code", f.code);
                answer.addProperty("msg", f.getMessage());
                answer.add("data", JsonNull.INSTANCE);
            }
            send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 500);
            answer.addProperty("msg", String.valueOf(e));
            send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object dispatch(Req r) {
        String[] segs = r.path.split("/");
        for (Route route : routes) {
            if (route.segments.length != segs.length) {
                continue;
            }
            List<String> vars = new ArrayList<>();
            boolean match = true;
            for (int i = 0; i < segs.length && match; i++) {
                if (route.segments[i].equals("*")) {
                    vars.add(segs[i]);
                } else {
                    match = route.segments[i].equals(segs[i]);
                }
            }
            if (!match) {
                continue;
            }
            r.vars.addAll(vars);
            if (!route.open) {
                Long user = r.token == null ? null : tokens.get(r.token);
                if (user == null && signedOut.contains(r.token)) {
                    throw new Fail(10101024, "您的账号已在其他设备登录");
                }
                if (user == null) {
                    throw new Fail(TOKEN_INVALID, "登录状态已失效");
                }
                r.userId = user;
            }
            return route.handler.handle(r);
        }
        throw new Fail(404, "接口不存在: " + r.path);
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.headers = ex.getRequestHeaders();
        r.path = ex.getRequestURI().getPath().replaceAll("/+$", "");
        r.baseUrl = "http://" + (r.headers.getFirst("Host") != null ? r.headers.getFirst("Host")
                : "127.0.0.1:" + port());
        r.token = r.headers.getFirst("token");
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    r.query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).trim(),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(r.headers.getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            Multipart.parse(r, raw, type);
        } else if (raw.length > 0) {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            try {
                JsonElement e = text.isEmpty() ? null : JsonParser.parseString(text);
                if (e != null && e.isJsonObject()) {
                    r.body = e.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                throw new Fail(400, "请求体不是JSON");
            }
        }
        return r;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ------------------------------------------------------------ store

    Map<Long, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    JsonObject insert(String table, JsonObject row) {
        long id = ++lastId;
        row.addProperty("id", id);
        table(table).put(id, row);
        return row;
    }

    JsonObject get(String table, long id) {
        JsonObject row = table(table).get(id);
        if (row == null) {
            throw new Fail(500, "数据不存在或已删除");
        }
        return row;
    }

    JsonObject find(String table, long id) {
        return table(table).get(id);
    }

    /** Rows whose fields equal the given values, e.g. where("member", "orgId", 5, "userId", 7). */
    List<JsonObject> where(String table, Object... keyValues) {
        return table(table).values().stream().filter(row -> {
            for (int i = 0; i < keyValues.length; i += 2) {
                if (!str(row, (String) keyValues[i]).equals(String.valueOf(keyValues[i + 1]))) {
                    return false;
                }
            }
            return true;
        }).collect(Collectors.toList());
    }

    JsonObject first(String table, Object... keyValues) {
        List<JsonObject> rows = where(table, keyValues);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Whether a row of another table names this id in one of its fields (ids are unique). */
    boolean referenced(long id, String... tablesToSkip) {
        List<String> skip = Arrays.asList(tablesToSkip);
        for (Map.Entry<String, Map<Long, JsonObject>> t : tables.entrySet()) {
            if (skip.contains(t.getKey())) {
                continue;
            }
            for (JsonObject row : t.getValue().values()) {
                if (names(row, String.valueOf(id), true)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a stored value (object, array or field) names this id. */
    boolean referencedBy(JsonElement e, long id) {
        return names(e, String.valueOf(id), false);
    }

    private static boolean names(JsonElement e, String id, boolean top) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                if (!(top && f.getKey().equals("id")) && names(f.getValue(), id, false)) {
                    return true;
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (names(item, id, false)) {
                    return true;
                }
            }
        } else if (e.isJsonPrimitive()) {
            return e.getAsString().equals(id);
        }
        return false;
    }

    /** Copies the request's fields over the row, keeping the row's id. */
    static JsonObject merge(JsonObject row, JsonObject fields) {
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            if (!e.getKey().equals("id")) {
                row.add(e.getKey(), e.getValue());
            }
        }
        return row;
    }

    JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            o.add((String) keyValues[i], v == null ? JsonNull.INSTANCE
                    : v instanceof JsonElement ? (JsonElement) v : gson.toJsonTree(v));
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonObject o, String key) {
        return toLong(str(o, key));
    }

    static long toLong(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(text.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    static double toDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    /** The rows of page pageNum (or page) of size pageSize (or size); all rows without a size. */
    static JsonArray slice(List<JsonObject> rows, Req r) {
        long size = r.l("pageSize") > 0 ? r.l("pageSize") : r.l("size");
        long page = Math.max(1, r.l("pageNum") > 0 ? r.l("pageNum") : r.l("page"));
        if (size <= 0) {
            return array(rows);
        }
        int from = (int) Math.min(rows.size(), (page - 1) * size);
        return array(rows.subList(from, (int) Math.min(rows.size(), from + size)));
    }

    /** A page as the app reads it under list, rows or records, with total. */
    JsonObject page(List<JsonObject> rows, Req r) {
        JsonArray a = slice(rows, r);
        return obj("list", a, "rows", a, "records", a, "total", rows.size());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A token for the user on this device; the user's tokens on other devices are signed out. */
    String newToken(long userId, String device) {
        for (Map.Entry<String, Long> e : tokens.entrySet()) {
            if (e.getValue() == userId && !device.equals(tokenDevices.get(e.getKey()))) {
                signedOut.add(e.getKey());
            }
        }
        tokens.keySet().removeAll(signedOut);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        tokenDevices.put(token, device);
        return token;
    }

    JsonObject user(long userId) {
        return get("user", userId);
    }

    /** The dictionary rows of a type from data.json, as SystemDataModel. */
    List<JsonObject> dict(String type) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray entries = data.getAsJsonObject("dict").getAsJsonArray(type);
        if (entries == null) {
            return rows;
        }
        for (int i = 0; i < entries.size(); i++) {
            JsonArray e = entries.get(i).getAsJsonArray();
            rows.add(obj("dictCode", (long) (i + 1), "dictSort", (long) (i + 1), "dictValue", e.get(0).getAsString(),
                    "dictLabel", e.get(1).getAsString(), "dictType", type, "isDefault", i == 0 ? "Y" : "N",
                    "status", "0", "remark", ""));
        }
        return rows;
    }

    /** The label of an organisation's business data (labels, types, units) by its value. */
    String dictLabelOrData(long orgId, String value) {
        JsonObject row = value.isEmpty() ? null : first("businessData", "orgId", orgId, "dataValue", value);
        return row == null ? value : str(row, "dataLabel");
    }

    String dictLabel(String type, String value) {
        for (JsonObject d : dict(type)) {
            if (str(d, "dictValue").equals(value)) {
                return str(d, "dictLabel");
            }
        }
        return "";
    }

    /** Stores an uploaded file and answers its URL, served back by GET /files/{id}/{name}. */
    String storeFile(Req r, String name, byte[] bytes) {
        long id = ++lastId;
        files.put(id, bytes);
        return r.baseUrl + "/files/" + id + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
