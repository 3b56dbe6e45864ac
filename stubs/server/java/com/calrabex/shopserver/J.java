/*
 * Stand-in for the shop backend: JSON helpers (building replies, the envelope, paging, money and
 * time text, image URLs, loading the seed files).
 */
package com.calrabex.shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class J {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** A refusal: any code but "200", with the message the app shows. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(String message) {
        return new Fail("400", message);
    }

    static JsonElement t(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object o : (Iterable<?>) v) a.add(t(o));
            return a;
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.add(String.valueOf(e.getKey()), t(e.getValue()));
            return o;
        }
        return GSON.toJsonTree(v);
    }

    /** An object from key, value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], t(kv[i + 1]));
        return o;
    }

    /** A copy of some keys of src (missing keys are left out). */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k).deepCopy());
        return o;
    }

    static JsonObject ok(String message, Object result) {
        return o("code", "200", "message", message, "result", result, "success", true);
    }

    static JsonObject ok(Object result) {
        return ok("操作成功", result);
    }

    static JsonObject env(String code, String message) {
        return o("code", code, "message", message, "result", null, "success", false);
    }

    /** One page of all: {key: [...], "hasmore": bool}; page from the request, size from pagesize/limit or def. */
    static JsonObject page(Req r, String key, List<? extends JsonElement> all, int def) {
        int page = Math.max(1, r.i("page", 1));
        int size = r.i("pagesize", r.i("limit", def));
        if (size <= 0) size = def;
        int from = (page - 1) * size;
        JsonArray a = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) a.add(all.get(i));
        return o(key, a, "hasmore", from + size < all.size());
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        if (o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }

    static List<String> strings(JsonObject o, String k) {
        List<String> l = new ArrayList<>();
        if (o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsString());
        return l;
    }

    /** Money as plain decimal text, e.g. "19.90". */
    static String m(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String time(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    static String time(long ms) {
        return time(ms, "yyyy-MM-dd HH:mm:ss");
    }

    static long days(double n) {
        return System.currentTimeMillis() + (long) (n * 86400000L);
    }

    /** Absolute URL of an image the server draws (a name) or stores (already a URL). */
    static String img(String name) {
        if (name == null || name.isEmpty() || name.startsWith("http")) return name == null ? "" : name;
        return ShopServer.origin() + "/img/" + name + ".png";
    }

    static List<String> imgs(List<String> names) {
        List<String> l = new ArrayList<>();
        for (String n : names) l.add(img(n));
        return l;
    }

    static JsonObject load(String file) {
        try (InputStream in = ShopServer.class.getResourceAsStream("/shopserver/" + file)) {
            if (in == null) throw new IllegalStateException("seed file missing: /shopserver/" + file);
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
