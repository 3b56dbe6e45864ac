/*
 * Stand-in for the shop backend: a small HTTP server on a free loopback port inside the current
 * JVM. It serves the paths of UrlConst under /mobile/ (and the home page GET /mobile/), answers in
 * the envelope {"code","message","result"}, and serves the images, the update APK and the upload
 * endpoints the app reaches. Each domain class registers its handlers with on(...).
 */
package com.calrabex.shopserver;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class ShopServer {

    /** Answers one path: a JsonElement is sent as JSON, an Out as it is. */
    interface Handler {
        Object on(Req r) throws Exception;
    }

    /** A non-JSON (or non-200) reply. */
    static final class Out {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Out(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final Map<String, Handler> routes = new HashMap<>();
    private static final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private static HttpServer server;
    private static ExecutorService pool;
    private static String origin;

    private ShopServer() {
    }

    /** Starts on a free port of 127.0.0.1 with fresh seeded state; returns the origin, e.g. http://127.0.0.1:PORT. */
    public static String start() throws IOException {
        return start(0);
    }

    public static synchronized String start(int port) throws IOException {
        if (server != null) return origin;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        origin = "http://127.0.0.1:" + server.getAddress().getPort();
        routes.clear();
        prefixes.clear();
        MemberApi.register();
        GoodsApi.register();
        OrderApi.register();
        AddressApi.register();
        WalletApi.register();
        PointsApi.register();
        LiveApi.register();
        ArticleApi.register();
        VideoApi.register();
        Files.register();
        Db.reset();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", ShopServer::serve);
        server.start();
        System.out.println("[shop] stand-in shop server at " + origin);
        return origin;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
        origin = null;
    }

    /** Back to the seeded state, as at start. */
    public static synchronized void reset() {
        Db.reset();
    }

    public static String origin() {
        return origin;
    }

    /** The last SMS code sent to phone for type (1 register/bind, 2 login, 3 password reset), or null. */
    public static String lastCode(String phone, int type) {
        synchronized (ShopServer.class) {
            String[] c = Db.codes.get(phone + "|" + type);
            return c == null ? null : c[0];
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Thread.currentThread().join();
    }

    /** Registers a handler for a path under /mobile/ ("" is the home page). */
    static void on(String path, Handler h) {
        routes.put(path, h);
    }

    /** Registers a handler for every path starting with prefix (outside /mobile/). */
    static void prefix(String prefix, Handler h) {
        prefixes.put(prefix, h);
    }

    private static final AtomicInteger busy = new AtomicInteger();
    private static volatile long lastSeen;

    /** True when no request is in hand and none was for the given time (tests wait for this). */
    public static boolean quiet(long millis) {
        return busy.get() == 0 && System.currentTimeMillis() - lastSeen >= millis;
    }

    private static void serve(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        lastSeen = System.currentTimeMillis();
        try {
            answer(ex);
        } finally {
            lastSeen = System.currentTimeMillis();
            busy.decrementAndGet();
        }
    }

    private static void answer(HttpExchange ex) throws IOException {
        Object res;
        String path = ex.getRequestURI().getPath();
        try {
            Req r = new Req(ex);
            Handler h = path.startsWith("/mobile/") ? routes.get(path.substring(8)) : null;
            if (h == null) for (Map.Entry<String, Handler> e : prefixes.entrySet())
                if (path.startsWith(e.getKey())) h = e.getValue();
            System.out.println("[shop] " + r.method + " " + path + (r.f.isEmpty() ? "" : " " + r.f));
            synchronized (ShopServer.class) {
                res = h != null ? h.on(r) : path.startsWith("/mobile/") ? J.env("404", "接口不存在") : Files.notFound();
            }
        } catch (J.Fail f) {
            res = J.env(f.code, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            res = J.env("500", "服务器繁忙，请稍后再试");
        }
        Out out = res instanceof Out ? (Out) res : new Out(200, "application/json; charset=utf-8",
                J.GSON.toJson((JsonElement) res).getBytes(StandardCharsets.UTF_8));
        if (!(res instanceof Out)) {
            String text = new String(out.body, StandardCharsets.UTF_8);
            System.out.println("[shop]   -> " + (text.length() > 300 ? text.substring(0, 300) + "…" : text));
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        for (Map.Entry<String, String> e : out.headers.entrySet()) ex.getResponseHeaders().set(e.getKey(), e.getValue());
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(out.status, head || out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) os.write(out.body);
        }
    }
}
