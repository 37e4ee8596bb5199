/*
 * Stub content server: a small replacement for the app's content server, for local runs and tests.
 * It serves the data in stubs/server/data.json and the PNGs in stubs/server/img/ on 127.0.0.1 only.
 *
 * Every API endpoint is a GET under the base URL and answers
 * {"status":0,"message":"","data":{...}}, or a nonzero status with a message when the request
 * can't be served. Endpoints: main/splash, feed/list (page or mod=1 refresh), feed/detail,
 * feed/thumbup, topic/list, topic/contents, topic/detail, and img/NAME.png.
 *
 * The folder is taken from the system property "stubserver.dir", else "stubs/server" relative to
 * the working directory. Likes and refresh progress are kept in memory per cuid.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dir;
    private final String baseUrl;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    // Data, read once at start.
    private final String splashImage;
    private final Map<String, JsonObject> videos = new LinkedHashMap<>();
    private final List<String> feed = new ArrayList<>();
    private final List<String> fresh = new ArrayList<>();
    private final Map<String, JsonObject> topics = new LinkedHashMap<>();

    // State, guarded by this.
    private boolean failing;
    private final Map<String, Set<String>> likes = new HashMap<>();      // url key -> cuids
    private final Map<String, Integer> refreshed = new HashMap<>();      // cuid -> fresh videos given

    private StubServer(int port) throws IOException {
        String prop = System.getProperty("stubserver.dir");
        dir = new File(prop != null && !prop.isEmpty() ? prop : "stubs/server").getAbsoluteFile();
        JsonObject data;
        try (Reader r = new InputStreamReader(Files.newInputStream(new File(dir, "data.json").toPath()),
                StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(r).getAsJsonObject();
        }
        splashImage = data.getAsJsonObject("splash").get("image").getAsString();
        for (JsonElement e : data.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            videos.put(v.get("url").getAsString(), v);
        }
        for (JsonElement e : data.getAsJsonArray("feed")) {
            feed.add(e.getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("fresh")) {
            fresh.add(e.getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("topics")) {
            JsonObject t = e.getAsJsonObject();
            topics.put(t.get("zid").getAsString(), t);
        }

        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Starts the server on 127.0.0.1; port 0 picks any free port. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException("stub server failed to start: " + e, e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** While set, every API request answers status 1 "server error" with null data. */
    public synchronized void setFailing(boolean failing) {
        this.failing = failing;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8123;
        StubServer s = start(port);
        System.out.println(s.baseUrl());
    }

    // ---- dispatch ----

    /** A request that can't be served; becomes a nonzero status with this message. */
    private static class Refused extends Exception {
        private static final long serialVersionUID = 1L;

        Refused(String message) {
            super(message);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!"GET".equals(ex.getRequestMethod())) {
                sendJson(ex, 405, error(1, "method not allowed"));
                return;
            }
            if (path.startsWith("/img/")) {
                serveImage(ex, path.substring("/img/".length()));
                return;
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            JsonObject answer;
            synchronized (this) {
                if (failing) {
                    answer = error(1, "server error");
                } else {
                    try {
                        JsonObject data = api(path, q);
                        if (data == null) {
                            sendJson(ex, 404, error(1, "unknown path " + path));
                            return;
                        }
                        answer = new JsonObject();
                        answer.addProperty("status", 0);
                        answer.addProperty("message", "");
                        answer.add("data", data);
                    } catch (Refused r) {
                        answer = error(2, r.getMessage());
                    }
                }
            }
            sendJson(ex, 200, answer);
        } finally {
            ex.close();
        }
    }

    /** The data object of an API answer, or null for an unknown path. */
    private JsonObject api(String path, Map<String, String> q) throws Refused {
        switch (path) {
            case "/main/splash":
                return splash(q);
            case "/feed/list":
                return "1".equals(q.get("mod")) ? refresh(q) : feedPage(q);
            case "/feed/detail":
                return detail(q);
            case "/feed/thumbup":
                return thumbup(q);
            case "/topic/list":
                return topicList();
            case "/topic/contents":
                return topicContents(q);
            case "/topic/detail":
                return topicDetail(q);
            default:
                return null;
        }
    }

    // ---- endpoints ----

    private JsonObject splash(Map<String, String> q) throws Refused {
        intParam(q, "width", 1);
        intParam(q, "height", 1);
        long now = System.currentTimeMillis() / 1000;
        JsonObject splash = new JsonObject();
        splash.addProperty("image", baseUrl + splashImage);
        splash.addProperty("begin", now - 3600);
        splash.addProperty("end", now + 86400);
        JsonObject data = new JsonObject();
        data.add("splash", splash);
        return data;
    }

    private JsonObject feedPage(Map<String, String> q) throws Refused {
        String cuid = cuid(q);
        int page = intParam(q, "page", 1);
        int size = intParam(q, "size", 1);
        long start = (long) (page - 1) * size;
        List<String> keys = start >= feed.size()
                ? new ArrayList<>()
                : feed.subList((int) start, (int) Math.min(feed.size(), start + size));
        return videoResult(keys.isEmpty() ? 1 : 0, keys, cuid);
    }

    private JsonObject refresh(Map<String, String> q) throws Refused {
        String cuid = cuid(q);
        int size = intParam(q, "size", 1);
        int given = refreshed.getOrDefault(cuid, 0);
        int end = Math.min(fresh.size(), given + size);
        List<String> keys = fresh.subList(given, end);
        refreshed.put(cuid, end);
        return videoResult(keys.isEmpty() ? 1 : 0, keys, cuid);
    }

    /** Related: the main feed then the fresh list, in order, without url_key; none for "norelated". */
    private JsonObject detail(Map<String, String> q) throws Refused {
        String cuid = cuid(q);
        String key = video(q.get("url_key"));
        int recNum = intParam(q, "rec_num", 0);
        JsonArray related = new JsonArray();
        JsonElement no = videos.get(key).get("norelated");
        if (no == null || !no.getAsBoolean()) {
            List<String> all = new ArrayList<>(feed);
            all.addAll(fresh);
            for (String k : all) {
                if (related.size() >= recNum) {
                    break;
                }
                if (!k.equals(key)) {
                    related.add(videoJson(k, cuid));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("related", related);
        return data;
    }

    private JsonObject thumbup(Map<String, String> q) throws Refused {
        String cuid = cuid(q);
        String key = video(q.get("url_key"));
        int type = intParam(q, "type", 0);
        if (type > 1) {
            throw new Refused("invalid type");
        }
        Set<String> by = likes.computeIfAbsent(key, k -> new HashSet<>());
        boolean changed = type == 0 ? by.add(cuid) : by.remove(cuid);
        JsonObject data = new JsonObject();
        data.addProperty("msg", changed ? "ok" : "fail");
        return data;
    }

    private JsonObject topicList() {
        JsonArray list = new JsonArray();
        for (JsonObject t : topics.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("zid", t.get("zid").getAsString());
            o.addProperty("zname", t.get("zname").getAsString());
            o.addProperty("coverimg", baseUrl + t.get("coverimg").getAsString());
            o.addProperty("headimg", baseUrl + t.get("headimg").getAsString());
            o.addProperty("remarks", t.get("remarks").getAsString());
            o.addProperty("countnum", String.valueOf(t.getAsJsonArray("urls").size()));
            o.addProperty("lastpushtime", t.get("lastpushtime").getAsString());
            o.addProperty("lastaddtime", t.get("lastaddtime").getAsString());
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("topics", list);
        return data;
    }

    private JsonObject topicContents(Map<String, String> q) throws Refused {
        String cuid = cuid(q);
        JsonObject topic = topic(q.get("zid"));
        int rn = intParam(q, "rn", 1);
        JsonArray urls = topic.getAsJsonArray("urls");
        JsonArray list = new JsonArray();
        for (int i = 0; i < urls.size() && i < rn; i++) {
            list.add(videoJson(urls.get(i).getAsString(), cuid));
        }
        JsonObject data = new JsonObject();
        data.add("urls", urls.deepCopy());
        data.add("list", list);
        return data;
    }

    private JsonObject topicDetail(Map<String, String> q) throws Refused {
        String cuid = cuid(q);
        topic(q.get("zid"));
        String urls = q.get("urls");
        if (urls == null || urls.isEmpty()) {
            throw new Refused("missing urls");
        }
        JsonArray list = new JsonArray();
        for (String k : urls.split(",")) {
            list.add(videoJson(video(k.trim()), cuid));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    // ---- helpers ----

    private JsonObject videoResult(int isEnd, List<String> keys, String cuid) {
        JsonArray list = new JsonArray();
        for (String k : keys) {
            list.add(videoJson(k, cuid));
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_end", isEnd);
        data.add("list", list);
        return data;
    }

    /** A video as the app reads it, with up_num (base + likes) and up_status for this cuid. */
    private JsonObject videoJson(String key, String cuid) {
        JsonObject v = videos.get(key);
        Set<String> by = likes.get(key);
        JsonObject o = new JsonObject();
        o.addProperty("title", v.get("title").getAsString());
        o.addProperty("cover_src", baseUrl + v.get("cover").getAsString());
        o.addProperty("video_src", baseUrl + "video/" + key + ".mp4");
        o.addProperty("url", key);
        o.addProperty("rid", v.get("rid").getAsString());
        o.addProperty("read_num", v.get("read_num").getAsInt());
        o.addProperty("duration", v.get("duration").getAsInt());
        o.addProperty("up_num", v.get("up_num").getAsInt() + (by == null ? 0 : by.size()));
        // up_status is a JSON boolean: the app's Video reads it as boolean (isUp_status()).
        o.addProperty("up_status", by != null && by.contains(cuid));
        return o;
    }

    /** The cuid; a missing one is treated as the empty cuid. */
    private static String cuid(Map<String, String> q) {
        String c = q.get("cuid");
        return c == null ? "" : c;
    }

    private String video(String key) throws Refused {
        if (key == null || key.isEmpty()) {
            throw new Refused("missing url_key");
        }
        if (!videos.containsKey(key)) {
            throw new Refused("unknown url_key " + key);
        }
        return key;
    }

    private JsonObject topic(String zid) throws Refused {
        if (zid == null || zid.isEmpty()) {
            throw new Refused("missing zid");
        }
        JsonObject t = topics.get(zid);
        if (t == null) {
            throw new Refused("unknown zid " + zid);
        }
        return t;
    }

    private static int intParam(Map<String, String> q, String name, int min) throws Refused {
        String s = q.get(name);
        if (s == null || s.isEmpty()) {
            throw new Refused("missing " + name);
        }
        int n;
        try {
            n = Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Refused("invalid " + name);
        }
        if (n < min) {
            throw new Refused("invalid " + name);
        }
        return n;
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }

    private static JsonObject error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        File f = new File(new File(dir, "img"), name);
        if (!name.matches("[A-Za-z0-9_-]+\\.png") || !f.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
    }

    private void sendJson(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8",
                gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
