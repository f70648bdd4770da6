/*
 * Stand-in for the school's servers (edu-api with WeChat's /sns answers, school-app, the IM host), not the
 * real service: one small HTTP server on one port (no verb and path is shared between them), state in memory
 * seeded from seed.json, checks of what the app's interceptors send, answers in the envelopes the app reads.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StandInBackend {

    /** What a route asks of the caller before its handler runs. */
    public enum Auth {
        NONE,
        /** edu-api: signtoken = md5(timestamp#-#key), key = "test" or the key of user_id (login calls). */
        SIGNED,
        /** edu-api: signtoken made with the key issued to user_id, else CommonBean 403 / 406. */
        LOGIN,
        /** school-app: header schinapp_token is an issued key, else BaseResponse -1001. */
        TOKEN,
        /** school-app: as TOKEN, and the form field auth too. */
        AUTH,
        /** IM host: header schinapp_token is an issued key, else an IM error. */
        IM
    }

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Areas that add routes and keep their own state; one class each, one line each. */
    private final Routes[] areas = {
            new AccountRoutes(),
            new VisitorRoutes(),
            new PlaceRoutes(),
            new ScheduleRoutes(),
            new CircleRoutes(),
            new ServiceRoutes(),
            new MessageRoutes(),
    };

    public static final Gson GSON = new Gson();

    private static final class Route {
        final String method;
        final String[] parts;
        final Auth auth;
        final Handler handler;

        Route(String method, String pattern, Auth auth, Handler handler) {
            this.method = method;
            this.parts = pattern.replaceAll("^/+", "").split("/");
            this.auth = auth;
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != parts.length) return null;
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{") && parts[i].endsWith("}")) {
                    vars.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final JsonObject seed;
    private final Map<String, User> users = new LinkedHashMap<>();
    /** userId -> key issued at its last login. */
    private final Map<String, String> sessions = new HashMap<>();
    /** key replaced by a newer login -> userId (answers 403). */
    private final Map<String, String> replaced = new HashMap<>();
    private final List<Req> requests = new ArrayList<>();
    private final Map<String, Req> lastByPath = new HashMap<>();
    private final Map<String, Integer> countByPath = new HashMap<>();
    private HttpServer server;

    private StandInBackend() {
        InputStream in = StandInBackend.class.getResourceAsStream("/standin/backend/seed.json");
        if (in == null) throw new IllegalStateException("seed /standin/backend/seed.json not on the class path");
        seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (User u : GSON.fromJson(seed.get("users"), User[].class)) {
            users.put(u.userId, u);
        }
        for (Routes area : areas) {
            area.register(this);
        }
    }

    public static StandInBackend start(int port) {
        StandInBackend b = new StandInBackend();
        try {
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        b.server.createContext("/", b::serve);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public static void main(String[] args) {
        StandInBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in backend at " + b.url());
    }

    // ---- for the areas ----

    public void route(String method, String pattern, Auth auth, Handler handler) {
        routes.add(new Route(method, pattern, auth, handler));
    }

    public JsonObject seed() {
        return seed;
    }

    /** An area's own seed data file, /standin/backend/NAME.json on the class path. */
    public static JsonObject seed(String name) {
        InputStream in = StandInBackend.class.getResourceAsStream("/standin/backend/" + name + ".json");
        if (in == null) throw new IllegalStateException("seed " + name + ".json not on the class path");
        return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The area's routes object, with its state (for tests). */
    public <T extends Routes> T area(Class<T> type) {
        for (Routes area : areas) {
            if (type.isInstance(area)) return type.cast(area);
        }
        return null;
    }

    public JsonObject company() {
        return seed.getAsJsonObject("company");
    }

    public synchronized User userByAccount(String account) {
        for (User u : users.values()) {
            if (u.account.equals(account)) return u;
        }
        return null;
    }

    /** Issues a new key to the user; the one it replaces now answers 403. */
    public synchronized String issueKey(User u) {
        String key = UUID.randomUUID().toString().replace("-", "");
        String old = sessions.put(u.userId, key);
        if (old != null) replaced.put(old, u.userId);
        return key;
    }

    /** Drops the user's key if it is the given one (logout); it then answers 406. */
    public synchronized boolean dropKey(String userId, String key) {
        if (key == null || !key.equals(sessions.get(userId))) return false;
        sessions.remove(userId);
        return true;
    }

    /** 200 when sign = md5(timestamp#-#key of userId) (or of "test" if allowTest), 403 when made with a
     *  replaced key of that user, else 406. */
    public synchronized int checkSign(String userId, String timestamp, String sign, boolean allowTest) {
        String key = userId == null ? null : sessions.get(userId);
        if (sign == null || timestamp == null) return 406;
        if (key != null && sign.equals(md5(timestamp + "#-#" + key))) return 200;
        if (allowTest && sign.equals(md5(timestamp + "#-#test"))) return 200;
        for (Map.Entry<String, String> e : replaced.entrySet()) {
            if (e.getValue().equals(userId) && sign.equals(md5(timestamp + "#-#" + e.getKey()))) return 403;
        }
        return 406;
    }

    /** The user holding this issued key, or null. */
    public synchronized User userByKey(String key) {
        for (Map.Entry<String, String> e : sessions.entrySet()) {
            if (e.getValue().equals(key)) return users.get(e.getKey());
        }
        return null;
    }

    public static Map<String, Object> cb(int status, String info, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("StatusCode", status);
        m.put("Info", info);
        m.put("Data", data);
        return m;
    }

    public static Map<String, Object> br(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    /** IM envelope; callers put their own fields beside code and msg. */
    public static Map<String, Object> im(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- for tests ----

    public synchronized User user(String userId) {
        return users.get(userId);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** userId -> key now valid. */
    public synchronized Map<String, String> sessions() {
        return new HashMap<>(sessions);
    }

    public synchronized List<Req> requests() {
        return new ArrayList<>(requests);
    }

    /** Last request on this path, e.g. "/api/user/Login", or null. */
    public synchronized Req last(String path) {
        return lastByPath.get(path);
    }

    /** How many requests came on this path (null: on any) since the start; the record keeps only the last 500. */
    public synchronized int count(String path) {
        return countByPath.getOrDefault(path, 0);
    }

    // ---- core ----

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            Req r = new Req(ex, body.toByteArray());
            answer = dispatch(r);
            if (answer == null) {
                status = 404;
                answer = cb(404, "no such route: " + r.method + " " + r.path, null);
            }
        } catch (Exception e) {
            status = 500;
            answer = cb(500, String.valueOf(e), null);
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized Object dispatch(Req r) throws Exception {
        requests.add(r);
        if (requests.size() > 500) requests.remove(0);
        lastByPath.put(r.path, r);
        countByPath.merge(r.path, 1, Integer::sum);
        countByPath.merge(null, 1, Integer::sum);
        String[] path = r.path.replaceAll("^/+", "").split("/");
        for (Route route : routes) {
            Map<String, String> vars = route.match(r.method, path);
            if (vars == null) continue;
            r.vars.putAll(vars);
            Object refused = authorize(route.auth, r);
            return refused != null ? refused : route.handler.handle(r);
        }
        return null;
    }

    private Object authorize(Auth auth, Req r) {
        switch (auth) {
            case SIGNED:
            case LOGIN:
                String userId = r.header("user_id");
                if (userId == null || userId.isEmpty()) userId = r.field("user_id");
                int code = checkSign(userId, r.header("timestamp"), r.header("signtoken"), auth == Auth.SIGNED);
                if (code == 403) return cb(403, "登录已过期或账号已在其他设备登录", null);
                if (code != 200) return cb(406, "SecretKey不匹配", null);
                r.user = users.get(userId);
                return null;
            case TOKEN:
            case AUTH:
            case IM:
                r.user = userByKey(r.header("schinapp_token"));
                if (r.user != null && (auth != Auth.AUTH || r.user == userByKey(r.field("auth")))) return null;
                return auth == Auth.IM ? im(401, "token无效") : br(-1001, "登录已失效", null);
            default:
                return null;
        }
    }
}
