// Stand-in for the CMS server the app talks to: serves the JSON API from cms-data.json, in memory.
package com.ds.cms;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class CmsServer {
    private static final Set<String> URL_KEYS = Set.of("avatar_url", "poster_url", "picture_url", "link_url", "url");
    private static final Pattern PATH = Pattern.compile("/public/([a-z]+)(?:/(\\d+))?(?:/([a-z-]+))?");
    private final HttpServer server;
    private final JsonObject db;
    private final byte[] png;
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Map<Long, Set<Long>> follows = new ConcurrentHashMap<>();

    private CmsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try (Reader in = new InputStreamReader(CmsServer.class.getResourceAsStream("/cms-data.json"), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        }
        prefix(db, "http://127.0.0.1:" + server.getAddress().getPort());
        for (JsonElement e : db.getAsJsonArray("contents")) {
            JsonObject o = e.getAsJsonObject();
            o.add("type", o.has("type") ? o.get("type") : new JsonPrimitive("default"));
        }
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 256; i++) {
            image.setRGB(i % 16, i / 16, 0x3366cc);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        png = out.toByteArray();
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1:port; its threads are daemons. */
    public static CmsServer start(int port) {
        try {
            CmsServer s = new CmsServer(port);
            Thread t = new Thread(s.server::start);
            t.setDaemon(true);
            t.start();
            t.join();
            return s;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        start(Integer.parseInt(args[0]));
        Thread.currentThread().join();
    }

    private static class Status extends RuntimeException {
        final int code;

        Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object body;
        try {
            body = route(ex);
            if (body == null) {
                throw new Status(404, "not found");
            }
        } catch (RuntimeException e) {
            code = e instanceof Status ? ((Status) e).code : 400;
            JsonObject error = new JsonObject();
            error.addProperty("error", String.valueOf(e.getMessage()));
            body = error;
        }
        boolean image = body instanceof byte[];
        byte[] bytes = image ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", image ? "image/png" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object route(HttpExchange ex) {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        if (path.equals("/files/avatar.png")) {
            return png;
        }
        if (path.equals("/public/login") && method.equals("POST")) {
            return login(q);
        }
        if (path.startsWith("/public/users/current")) {
            return current(ex, method, path.substring("/public/users/current".length()), q);
        }
        Matcher m = PATH.matcher(path);
        if (!m.matches()) {
            return null;
        }
        long id = m.group(2) == null ? -1 : Long.parseLong(m.group(2));
        switch (m.group(1) + (id < 0 ? "" : "/id") + (m.group(3) == null ? "" : "/" + m.group(3))) {
            case "columns":
                return list(db.getAsJsonArray("columns"));
            case "columns/id/contents":
                return page(filter("contents", o -> num(o, "column_id") == id), q);
            case "contents":
                String ids = q.get("user_ids");
                String keyword = q.get("keyword");
                Set<String> authors = ids == null ? null : new HashSet<>(Arrays.asList(ids.split(",")));
                return page(filter("contents", o -> (authors == null || authors.contains(String.valueOf(num(o, "author_id"))))
                        && (keyword == null || o.get("title").getAsString().contains(keyword))), q);
            case "contents/id":
            case "videos/id":
            case "lives/id":
                return find(m.group(1), id);
            case "ads":
                long column = Long.parseLong(q.get("column_id"));
                int start = Integer.parseInt(q.get("start"));
                int end = Integer.parseInt(q.get("end"));
                return list(filter("ads", o -> num(o, "column_id") == column && num(o, "position") >= start && num(o, "position") < end));
            case "users/id":
                return user(id);
            case "users/id/short-videos":
            case "users/id/posts":
                return page(filter(m.group(3).replace('-', '_'), o -> num(o, "user_id") == id), q);
            default:
                return null;
        }
    }

    private JsonElement current(HttpExchange ex, String method, String rest, Map<String, String> q) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Long uid = tokens.get(auth == null ? "" : auth.replaceFirst("^Bearer ", ""));
        if (uid == null) {
            throw new Status(401, "未登录");
        }
        Set<Long> mine = follows.computeIfAbsent(uid, k -> new CopyOnWriteArraySet<>());
        if (rest.isEmpty()) {
            return user(uid);
        }
        if (rest.startsWith("/follows/")) {
            return JsonParser.parseString("{\"followed\":" + mine.contains(Long.parseLong(rest.substring(9))) + "}");
        }
        if (!rest.equals("/follows")) {
            return null;
        }
        if (method.equals("GET")) {
            JsonArray all = new JsonArray();
            mine.forEach(f -> all.add(JsonParser.parseString("{\"user_id\":" + f + "}")));
            return page(all, q);
        }
        for (String s : q.get("ids").split(",", -1)) {
            long f = Long.parseLong(s.trim());
            if (method.equals("DELETE")) {
                mine.remove(f);
            } else {
                mine.add(f);
            }
        }
        return JsonParser.parseString("{\"result\":true}");
    }

    private JsonObject login(Map<String, String> q) {
        for (JsonElement e : db.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("password") && u.get("username").getAsString().equals(q.get("username"))
                    && u.get("password").getAsString().equals(q.get("password"))) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, num(u, "id"));
                JsonObject account = new JsonObject();
                account.addProperty("token", token);
                account.add("user", user(num(u, "id")));
                return account;
            }
        }
        throw new Status(401, "用户名或密码错误");
    }

    private JsonObject user(long id) {
        JsonObject u = find("users", id);
        if (u == null) {
            return null;
        }
        u = u.deepCopy();
        u.remove("username");
        u.remove("password");
        u.addProperty("fan_count", num(u, "fan_count") + follows.values().stream().filter(s -> s.contains(id)).count());
        return u;
    }

    private static JsonObject list(JsonArray data) {
        JsonObject o = new JsonObject();
        o.addProperty("total", data.size());
        o.add("data", data);
        return o;
    }

    private static JsonObject page(JsonArray all, Map<String, String> q) {
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        int size = Integer.parseInt(q.getOrDefault("size", "20"));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), (long) page * size); i++) {
            data.add(all.get(i));
        }
        JsonObject o = list(data);
        o.addProperty("total", all.size());
        return o;
    }

    private JsonArray filter(String table, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray(table)) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }

    private JsonObject find(String table, long id) {
        JsonArray found = filter(table, o -> num(o, "id") == id);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private static long num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsLong() : 0;
    }

    private static void prefix(JsonElement e, String base) {
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(c -> prefix(c, base));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                JsonElement v = entry.getValue();
                if (URL_KEYS.contains(entry.getKey()) && v.isJsonPrimitive() && v.getAsString().startsWith("/")) {
                    entry.setValue(new JsonPrimitive(base + v.getAsString()));
                } else {
                    prefix(v, base);
                }
            }
        }
    }
}
