/*
 * Stand-in backend for this machine (not the real mall backend). It answers every path of the
 * app's API.Base on 127.0.0.1 with the envelope the app reads:
 *   {"result": true|false, "message": "...", "statusCode": <int>, "data": ...}
 * from in-memory state seeded from /backend/seed.json (see State). It also takes the Aliyun OSS
 * SDK's PutObject uploads and serves the stored bytes back by key.
 *
 * Start it:   java -cp <classes>:gson.jar backend.MallServer [port]      (default port 8088)
 * In tests:   MallServer server = MallServer.start(0); server.url(); ... server.stop();
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class MallServer {

    /** A failed call: answered with result false, this message and this status code. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(String message) {
            this(message, 400);
        }

        public ApiError(String message, int code) {
            super(message);
            this.code = code;
        }
    }

    /** One API call: the state, the caller (null on the open paths) and the query/form fields. */
    public static class Req {
        public final State st;
        public final State.User user;
        public final String token;
        private final Map<String, String> params;

        Req(State st, State.User user, String token, Map<String, String> params) {
            this.st = st;
            this.user = user;
            this.token = token;
            this.params = params;
        }

        public String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        public int num(String name) {
            String v = str(name);
            if (v.isEmpty()) return 0;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new ApiError("参数错误：" + name);
            }
        }

        public double dbl(String name) {
            String v = str(name);
            if (v.isEmpty()) return 0;
            try {
                return Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new ApiError("参数错误：" + name);
            }
        }

        public boolean bool(String name) {
            String v = str(name);
            return v.equals("true") || v.equals("1");
        }
    }

    public interface Route {
        JsonElement handle(Req r);
    }

    public static final int PAGE_SIZE = 10;

    private final HttpServer http;
    private final ExecutorService pool;
    private volatile State state;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> openPaths = new HashSet<>();

    private MallServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        state = State.load(url());
        AccountApi.register(this);
        ShopApi.register(this);
        CloudApi.register(this);
        CommunityApi.register(this);
        http.createContext("/", this::exchange);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
    }

    /** Starts a server with its own fresh state on 127.0.0.1 (port 0: any free port). */
    public static MallServer start(int port) {
        try {
            MallServer server = new MallServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Throws the state away and seeds it again from the data file. */
    public void reset() {
        state = State.load(url());
    }

    /** The last SMS code "sent" to this phone (no SMS leaves this machine; it is also printed). */
    public String smsCode(String phone) {
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        MallServer server = start(port);
        System.out.println("Stand-in mall backend listening on " + server.url());
    }

    // ---------------------------------------------------------------- routes

    /** Registers a path that needs a logged-in caller (the token header). */
    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Registers a path that needs no session (login, SMS code, register, forgotten password). */
    void openRoute(String path, Route route) {
        routes.put(path, route);
        openPaths.add(path);
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            // The request target as sent ("//yunmall/..." would otherwise read as a host name).
            String path = ex.getRequestURI().toString().replaceFirst("^[A-Za-z]+://[^/]*", "");
            if (path.indexOf('?') >= 0) path = path.substring(0, path.indexOf('?'));
            while (path.startsWith("/")) path = path.substring(1);
            path = URLDecoder.decode(path.replaceAll("/+", "/"), "UTF-8");
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            if (method.equals("PUT")) {
                putObject(ex, path, body);
            } else if (routes.containsKey(path)) {
                api(ex, path, body);
            } else if (method.equals("GET") || method.equals("HEAD")) {
                getObject(ex, path);
            } else {
                sendJson(ex, error("没有这个接口：" + path, 404));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, error("服务器错误：" + e, 500));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, byte[] body) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        JsonObject answer;
        synchronized (state) {
            State.User user = null;
            String token = ex.getRequestHeaders().getFirst("token");
            if (token != null && state.tokens.containsKey(token)) user = state.user(state.tokens.get(token));
            if (user == null && !openPaths.contains(path)) {
                answer = error("请重新登录", 1001);
            } else {
                try {
                    JsonElement data = routes.get(path).handle(new Req(state, user, user == null ? "" : token, params));
                    answer = new JsonObject();
                    answer.addProperty("result", true);
                    answer.addProperty("message", "成功");
                    answer.addProperty("statusCode", 200);
                    answer.add("data", data == null ? JsonNull.INSTANCE : data);
                } catch (ApiError e) {
                    answer = error(e.getMessage(), e.code);
                }
            }
        }
        sendJson(ex, answer);
    }

    private static JsonObject error(String message, int code) {
        JsonObject o = new JsonObject();
        o.addProperty("result", false);
        o.addProperty("message", message);
        o.addProperty("statusCode", code);
        return o;
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, JsonObject answer) throws IOException {
        send(ex, 200, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    // ---------------------------------------------------------------- OSS objects and pages

    /**
     * An OSS PutObject. With an IP endpoint the SDK sends /<bucket>/<key>; with other endpoint
     * styles the path is the key itself. The bytes are kept under the whole path and, when it has
     * more than one part, also under the path without its first part, so the URL the app later
     * builds from the key (server URL + key) finds them either way.
     */
    private void putObject(HttpExchange ex, String path, byte[] body) throws IOException {
        synchronized (state) {
            state.objects.put(path, body);
            int slash = path.indexOf('/');
            if (slash > 0 && slash < path.length() - 1) state.objects.put(path.substring(slash + 1), body);
        }
        ex.getResponseHeaders().set("ETag", "\"" + md5Hex(body) + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
        send(ex, 200, "application/xml", new byte[0]);
    }

    /**
     * GET of an uploaded object, of an article page (article/<id>.html, from the article's stored
     * HTML), or of a seeded picture (img/<name>.png or .jpg: a plain coloured placeholder drawn here).
     */
    private void getObject(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        String html = null;
        synchronized (state) {
            bytes = state.objects.get(path);
            if (bytes == null && path.startsWith("article/") && path.endsWith(".html")) {
                try {
                    int id = Integer.parseInt(path.substring(8, path.length() - 5));
                    for (State.Article a : state.articles) {
                        if (a.id == id) html = "<html><head><meta charset=\"utf-8\"><title>" + a.title + "</title></head><body><h2>"
                                + a.title + "</h2>" + a.content + "</body></html>";
                    }
                } catch (NumberFormatException ignored) {
                    // not an article page
                }
            }
        }
        if (bytes != null) {
            send(ex, 200, contentType(path), bytes);
        } else if (html != null) {
            send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("img/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", placeholder(path, "png"));
        } else if (path.startsWith("img/") && path.endsWith(".jpg")) {
            send(ex, 200, "image/jpeg", placeholder(path, "jpg"));
        } else {
            send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".jpg") || path.endsWith(".jpeg")) return "image/jpeg";
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static byte[] placeholder(String name, String format) throws IOException {
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.95f)));
        g.fillRect(0, 0, 240, 240);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    static String md5Hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- helpers for the routes

    static JsonPrimitive text(String s) {
        return new JsonPrimitive(s);
    }

    /** One page of a list: {"nextPage": n, "<key>": [...]}, nextPage 0 when it is the last page. */
    static JsonObject page(List<? extends JsonElement> all, int pageNum, String key) {
        if (pageNum < 1) pageNum = 1;
        int from = Math.min((pageNum - 1) * PAGE_SIZE, all.size());
        int to = Math.min(from + PAGE_SIZE, all.size());
        JsonArray items = new JsonArray();
        for (JsonElement e : all.subList(from, to)) items.add(e);
        JsonObject o = new JsonObject();
        o.addProperty("nextPage", to < all.size() ? pageNum + 1 : 0);
        o.add(key, items);
        return o;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** A copy of the list, newest first by the given time (unix seconds). */
    static <T> List<T> newest(List<T> list, java.util.function.ToLongFunction<T> time) {
        List<T> copy = new ArrayList<>(list);
        copy.sort((a, b) -> Long.compare(time.applyAsLong(b), time.applyAsLong(a)));
        return copy;
    }

    /** A key from the app (an OSS key) as a URL this server serves; URLs are kept as they are. */
    static String mediaUrl(State st, String keyOrUrl) {
        if (keyOrUrl == null || keyOrUrl.isEmpty() || keyOrUrl.startsWith("http://") || keyOrUrl.startsWith("https://")) {
            return keyOrUrl == null ? "" : keyOrUrl;
        }
        return st.baseUrl + (keyOrUrl.startsWith("/") ? keyOrUrl.substring(1) : keyOrUrl);
    }
}
