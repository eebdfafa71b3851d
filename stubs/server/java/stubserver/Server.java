// Stands in for the app's HTTP backend (API, uploaded files, web pages, IM service and RTC membership).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * One JDK HTTP server: routes each path to a handler that computes its reply from {@link State}.
 * App replies use the envelope {"code":200,"message":..,"data":..}; IM and RTC replies use
 * {"code":0,..} (see PROTOCOL.md).
 */
public class Server {

    static final Gson GSON = new Gson();

    /** A request as the handlers see it: query, form and multipart text fields, files, body. */
    static class Req {
        String method;
        String path;
        String base;
        final Map<String, String> params = new HashMap<>();
        final List<Upload> files = new ArrayList<>();
        byte[] body = new byte[0];

        String get(String key) {
            return params.get(key);
        }

        String need(String key) {
            String v = params.get(key);
            if (v == null || v.isEmpty()) {
                throw new ApiError(400, "missing " + key);
            }
            return v;
        }

        String opt(String key, String def) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? def : v;
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(opt(key, "" + def));
            } catch (NumberFormatException e) {
                throw new ApiError(400, "bad " + key);
            }
        }

        JsonObject json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static class Upload {
        String field;
        String filename;
        String contentType;
        byte[] bytes;
    }

    /** A business error: the envelope's code and message. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A reply written as it is (pages, files, IM replies, envelopes with extra fields). */
    static class Raw {
        final int status;
        final String contentType;
        final byte[] bytes;

        Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        static Raw json(Object o) {
            return new Raw(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }
    }

    final State state;
    private final HttpServer http;
    private Ws ws;
    final Map<String, Handler> routes = new LinkedHashMap<>();
    private final String baseUrl;

    private Server(int port, File seed) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://localhost:" + http.getAddress().getPort() + "/";
        state = new State(seed, baseUrl);
        Api.register(this);
        Im.register(this);
        http.createContext("/", this::dispatch);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts a server on the port (0 = a free one), seeded from stubs/server/seed.json. */
    public static Server start(int port) throws IOException {
        Server server = new Server(port, seedFile());
        server.ws = Ws.begin();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        try {
            ws.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The base URL, e.g. http://localhost:8080/ (what chat.host should hold). */
    public String baseUrl() {
        return baseUrl;
    }

    public static void main(String[] args) throws IOException {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + server.baseUrl());
    }

    /** The SMS code last "sent" to this phone number (null when none was sent). */
    public String lastSmsCode(String phone) {
        return state.lastSmsCode(phone);
    }

    /** The billing stand-in's purchase: its token credits one verification for this product id. */
    public void registerPurchase(String token, String productId) {
        state.registerPurchase(token, productId);
    }

    /** A carrier token that one-key login accepts as proof of this phone number. */
    public void registerCarrierToken(String token, String phone) {
        state.registerCarrierToken(token, phone);
    }

    /** A third-party sign-in token that proves this account (nickname/avatar for a new one). */
    public void registerThirdPartyToken(String token) {
        state.registerThirdPartyToken(token);
    }

    /** Publishes a new app version: the version-check reply offers it from now on. */
    public void publishVersion(int code, boolean compulsory) {
        JsonObject version = state.seed.getAsJsonObject("appVersion");
        version.addProperty("code", String.valueOf(code));
        version.addProperty("version", code + ".0");
        version.addProperty("isCompulsory", compulsory);
    }

    /** Publishes an official notice now (as the operators do); jumpUid 0 = a notice whose row opens its href. */
    public void publishNotice(String title, String href, String content, long jumpUid) {
        JsonObject notice = new JsonObject();
        notice.addProperty("title", title);
        notice.addProperty("href", href);
        notice.addProperty("pubtime", System.currentTimeMillis() / 1000);
        notice.addProperty("content", content);
        notice.addProperty("img", "");
        notice.addProperty("jumpUid", jumpUid);
        synchronized (state) {
            state.notices.add(notice);
        }
    }

    /** Puts blockedUid on uid's blacklist: the app has no call that adds to it (it only lists and removes). */
    public void blacklist(String uid, String blockedUid) {
        state.user(uid).blacklist.add(state.user(blockedUid).uid);
    }

    /** Expires a user's sig: the server issues a new one, the IM login made with the old one ends (6206). */
    public void expireSig(String uid) {
        synchronized (state) {
            state.user(uid).sig = state.newSig();
        }
    }

    /** The coin balance of a user (for tests that watch payments). */
    public double coins(String uid) {
        return state.user(uid).coin;
    }

    /** The port of the web-socket host that the host config's wsurl names. */
    int wsPort() {
        return ws.getPort();
    }

    /** The fields of the last report a user sent (null when none was sent). */
    public JsonObject lastReport() {
        synchronized (state) {
            return state.reports.isEmpty() ? null : state.reports.get(state.reports.size() - 1);
        }
    }

    /** Sets a user's coin balance (for tests that need a user who can't pay). */
    public void setCoins(String uid, double coins) {
        synchronized (state) {
            state.user(uid).coin = coins;
        }
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Raw reply;
        try {
            Req req = read(ex);
            Handler h = routes.get(req.path);
            if (h == null && req.path.startsWith("/files/")) {
                h = routes.get("/files/");
            } else if (h == null && req.path.startsWith("/web/")) {
                h = routes.get("/web/");
            }
            if (h == null) {
                reply = new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                Object out;
                try {
                    synchronized (state) {
                        out = h.handle(req);
                    }
                } catch (ApiError e) {
                    out = Raw.json(envelope(e.code, e.getMessage(), null));
                }
                reply = out instanceof Raw ? (Raw) out : Raw.json(envelope(200, "success", out));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.bytes);
        }
    }

    static JsonObject envelope(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return o;
    }

    private Req read(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        req.base = host == null ? baseUrl : "http://" + host + "/";
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        req.body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(req.body, StandardCharsets.UTF_8), req.params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(req, type.substring(type.indexOf("boundary=") + 9));
        }
        return req;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            // the app's GET queries are not URL-encoded, so a stray '%' is taken literally
            return s;
        }
    }

    private static void parseMultipart(Req req, String boundary) {
        byte[] b = req.body;
        byte[] delim = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(b, delim, start);
            if (next < 0 || start >= b.length) {
                break;
            }
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(b, headEnd + 4, next - 2);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (filename == null) {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                Upload u = new Upload();
                u.field = name;
                u.filename = filename;
                u.bytes = content;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        u.contentType = line.substring(13).trim();
                    }
                }
                req.files.add(u);
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 4;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (b[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static File seedFile() {
        File f = new File("stubs/server/seed.json");
        if (!f.exists()) {
            f = new File(System.getProperty("user.dir"), "stubs/server/seed.json");
        }
        return f;
    }
}
