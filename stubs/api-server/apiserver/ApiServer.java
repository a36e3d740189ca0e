package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform's API server (DESIGN.md decision 4): the JDK's HTTP server answering the
 * URL keys the app calls, from in-memory data it keeps and changes. No canned replies.
 *
 * Routes: each area has its own file in this package, e.g. ContactRoutes.java with
 * {@code static void register(ApiServer s)} that seeds its data ({@link #table}) and adds its keys
 * with {@code s.route("KEY", req -> ...)} (anyone may call) or {@code s.authRoute("KEY", ...)}
 * (refused with HTTP 401 unless the request carries an Access-Token this server issued; the handler
 * reads the caller's session, e.g. userId and memberId, in {@link Req#user}). Add one line for
 * the area in {@link #registerAll}. A key is served at {@code <base>/api/<KEY>}; the config reply
 * (key app-config, the path UrlData.getInitConfigURL() adds to its host) hands the app
 * {@link #config}: every registered key at that address.
 * A handler returns {@link #ok}/{@link #fail} (errcode as its caller tests it: "0", "200" or 200),
 * {@link #json} of any map, or a {@link Reply}; {@link #file} serves bytes (APK, patch) at a URL.
 * Request fields: {@link Req#param} looks in the JSON body, then the form, then the query.
 *
 * Tests: the rule testsupport.ServerRule, or {@code ApiServer s = ApiServer.start();} (free port),
 * {@code s.baseUrl()}, {@code s.stop()}; {@link #requests} lists every key called.
 * Process: {@code java apiserver.ApiServer [port]} (default 8080).
 */
public class ApiServer {

    /** Registers every area's routes: one line per area. */
    private void registerAll() {
        CoreRoutes.register(this);
        AccountRoutes.register(this);
        MemberRoutes.register(this);
        ContactRoutes.register(this);
        AlertRoutes.register(this);
        HomeMessageRoutes.register(this);
        PageRoutes.register(this);
        SearchRoutes.register(this);
        DeviceRoutes.register(this);
        FileRoutes.register(this);
        MeetingRoutes.register(this);
    }

    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** A parsed request. */
    public static final class Req {
        public String key;
        public String method;
        public Map<String, String> headers = new LinkedHashMap<>();
        public Map<String, String> query = new LinkedHashMap<>();
        public Map<String, String> form = new LinkedHashMap<>();
        public JSONObject json = new JSONObject();
        public byte[] body = new byte[0];
        /** The session of the Access-Token sent (see {@link #issueToken}), or null. */
        public Map<String, Object> user;
        /** http://host:port as the client reached this server. */
        public String base;

        public String param(String name) {
            Object v = json.get(name);
            if (v == null) v = form.get(name);
            if (v == null) v = query.get(name);
            return v == null ? null : String.valueOf(v);
        }

        public String header(String name) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            }
            return null;
        }
    }

    /** A reply other than plain JSON (status, headers, bytes). */
    public static final class Reply {
        public int status = 200;
        public String type = "application/json; charset=utf-8";
        public byte[] body = new byte[0];
        public Map<String, String> headers = new LinkedHashMap<>();

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Boolean> needsLogin = new ConcurrentHashMap<>();
    private final Map<String, Reply> files = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> tables = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> tokens = new ConcurrentHashMap<>();
    private final List<Req> requests = Collections.synchronizedList(new ArrayList<>());

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        registerAll();
    }

    /** Starts on the given port (0: a free one). */
    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ApiServer start() {
        return start(0);
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("api-server at " + s.baseUrl());
    }

    public void stop() {
        http.stop(0);
    }

    /** http://127.0.0.1:port, the value for the apiHost preference. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String url(String key) {
        return baseUrl() + "/api/" + key;
    }

    public void route(String key, Route r) {
        routes.put(key, r);
        needsLogin.put(key, false);
    }

    public void authRoute(String key, Route r) {
        routes.put(key, r);
        needsLogin.put(key, true);
    }

    /** Serves bytes at {@code <base>/files/<name>} and returns that URL. */
    public String file(String name, byte[] bytes, String type) {
        Reply r = new Reply();
        r.body = bytes;
        r.type = type;
        files.put(name, r);
        return baseUrl() + "/files/" + name;
    }

    /** A table of rows kept in memory (created empty on first use). */
    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, n -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** The first row of a table whose field equals value (compared as text), or null. */
    public Map<String, Object> find(String table, String field, Object value) {
        synchronized (table(table)) {
            for (Map<String, Object> row : table(table)) {
                if (String.valueOf(row.get(field)).equals(String.valueOf(value))) return row;
            }
        }
        return null;
    }

    /** The rows of a table whose field equals value (compared as text). */
    public List<Map<String, Object>> rows(String table, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (table(table)) {
            for (Map<String, Object> row : table(table)) {
                if (String.valueOf(row.get(field)).equals(String.valueOf(value))) out.add(row);
            }
        }
        return out;
    }

    /** Issues an Access-Token for a session map (userId, and memberId etc. once in a corp). */
    public String issueToken(Map<String, Object> session) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, session);
        return token;
    }

    public void revokeToken(String token) {
        if (token != null) tokens.remove(token);
    }

    /** Every request received, oldest first. */
    public List<Req> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public List<Req> requests(String key) {
        List<Req> out = new ArrayList<>();
        for (Req r : requests()) if (key.equals(r.key)) out.add(r);
        return out;
    }

    /** The table the config and enter-corp replies hand the app: every key at base, and myConfig. */
    public Map<String, Object> config(String base) {
        Map<String, Object> t = new LinkedHashMap<>();
        for (String key : routes.keySet()) t.put(key, base + "/api/" + key);
        t.put("myConfig", table("myConfig"));
        return t;
    }

    /** {@link #config} at {@link #baseUrl}: what UrlDataManager holds after the config reply. */
    public Map<String, Object> urlTable() {
        return config(baseUrl());
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    /** {errcode, errmsg:"ok", data}. */
    public static Map<String, Object> ok(Object errcode, Object data) {
        return map("errcode", errcode, "errmsg", "ok", "data", data);
    }

    public static Map<String, Object> fail(Object errcode, String errmsg) {
        return map("errcode", errcode, "errmsg", errmsg);
    }

    public static Reply json(Object obj) {
        Reply r = new Reply();
        r.body = JSON.toJSONString(obj).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (Exception e) {
            reply = json(fail("500", String.valueOf(e)));
            reply.status = 500;
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            return files.get(path.substring(7));
        }
        Req req = parse(ex);
        String key = path.startsWith("/api/") ? path.substring(5) : null;
        req.key = key;
        String host = req.header("Host");
        req.base = host == null ? baseUrl() : "http://" + host;
        requests.add(req);
        Route route = key == null ? null : routes.get(key);
        if (route == null) {
            Reply r = json(fail("404", "no such key: " + path));
            r.status = 404;
            return r;
        }
        String token = req.header("Access-Token");
        req.user = token == null ? null : tokens.get(token);
        if (Boolean.TRUE.equals(needsLogin.get(key)) && req.user == null) {
            Reply r = json(fail("401", "not logged in"));
            r.status = 401;
            return r;
        }
        Object out = route.handle(req);
        return out instanceof Reply ? (Reply) out : json(out);
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            req.headers.put(h.getKey(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
        }
        parsePairs(ex.getRequestURI().getRawQuery(), req.query);
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            req.body = buf.toByteArray();
        }
        String type = String.valueOf(req.header("Content-Type"));
        String text = new String(req.body, StandardCharsets.UTF_8).trim();
        if (type.contains("x-www-form-urlencoded")) {
            parsePairs(text, req.form);
        } else if (text.startsWith("{")) {
            req.json = JSON.parseObject(text);
        }
        return req;
    }

    private static void parsePairs(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
