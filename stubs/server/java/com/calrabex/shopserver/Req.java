/*
 * Stand-in for the shop backend: one request as the app sends it. Query, url-encoded form and
 * multipart fields are merged, then the fields inside `sign` (RSA pieces, decrypted with the private
 * half of RsaUtils' key pair) are added on top. The `token` header (or a `key` field) names the member.
 */
package com.calrabex.shopserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

final class Req {

    final HttpExchange ex;
    final String method;
    final String path;
    final byte[] body;
    /** All fields: query, form, multipart text parts and the decoded sign. */
    final Map<String, String> f = new LinkedHashMap<>();
    /** Multipart file parts by part name (the file name is in f). */
    final Map<String, byte[]> files = new HashMap<>();

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        body = readAll(ex.getRequestBody());
        form(ex.getRequestURI().getRawQuery());
        String ct = header("Content-Type");
        boolean shop = path.startsWith("/mobile/");
        if (shop && ct.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8));
        else if (shop && ct.startsWith("multipart/")) multipart(ct);
        String sign = f.get("sign");
        if (sign != null && !sign.isEmpty()) {
            // key=value pairs joined with &, no escaping: split each at its first '='
            for (String p : decrypt(sign).split("&")) {
                int i = p.indexOf('=');
                if (i > 0) f.put(p.substring(0, i), p.substring(i + 1));
            }
        }
    }

    String header(String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    String token() {
        String t = header("token");
        return t.isEmpty() ? s("key") : t;
    }

    String s(String k) {
        String v = f.get(k);
        return v == null ? "" : v;
    }

    /** A non-empty field, or a refusal with msg. */
    String need(String k, String msg) {
        String v = s(k).trim();
        if (v.isEmpty()) throw J.fail(msg);
        return v;
    }

    int i(String k, int def) {
        try {
            return Integer.parseInt(s(k).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    int i(String k) {
        try {
            return Integer.parseInt(s(k).trim());
        } catch (NumberFormatException e) {
            throw J.fail("参数错误：" + k);
        }
    }

    /** A positive amount of money, or a refusal. */
    double money(String k) {
        try {
            double v = Double.parseDouble(s(k).trim());
            if (v > 0) return v;
        } catch (NumberFormatException ignored) {
        }
        throw J.fail("请输入正确的金额");
    }

    Db.Member meOrNull() {
        String t = token();
        return t.isEmpty() ? null : Db.tokens.get(t);
    }

    Db.Member me() {
        Db.Member m = meOrNull();
        if (m == null) throw new J.Fail("401", "请先登录");
        return m;
    }

    private void form(String text) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String p : text.split("&")) {
            int i = p.indexOf('=');
            if (i <= 0) continue;
            try {
                f.put(URLDecoder.decode(p.substring(0, i), "UTF-8"), URLDecoder.decode(p.substring(i + 1), "UTF-8"));
            } catch (IllegalArgumentException e) {
                throw J.fail("参数编码错误");
            }
        }
    }

    private void multipart(String ct) {
        byte[] b = ("--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int pos = find(body, b, 0);
        while (pos >= 0) {
            int start = pos + b.length + 2;
            int next = find(body, b, start);
            int head = find(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || head < 0 || head > next) break;
            String h = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, head + 4, next - 2);
            String name = attr(h, "name"), file = attr(h, "filename");
            if (name != null && file != null) {
                files.put(name, data);
                f.put(name, file);
            } else if (name != null) {
                f.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String k) {
        Matcher m = Pattern.compile("[; ]" + k + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int find(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- sign: fixed-size Base64 blocks, one per RSA block ----

    private static PrivateKey key;
    private static int block;

    static synchronized String decrypt(String sign) {
        try {
            if (key == null) {
                InputStream in = Req.class.getResourceAsStream("/shopserver/rsa_private_key.txt");
                if (in == null) throw new IllegalStateException("no /shopserver/rsa_private_key.txt");
                String pem = new String(readAll(in), StandardCharsets.US_ASCII).replaceAll("-----[^-]+-----|\\s", "");
                key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
                int bytes = (((RSAPrivateKey) key).getModulus().bitLength() + 7) / 8;
                block = (bytes + 2) / 3 * 4;
            }
            String s = sign.replaceAll("\\s", "");
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < s.length(); i += block) {
                byte[] piece = Base64.getDecoder().decode(s.substring(i, Math.min(s.length(), i + block)));
                out.append(new String(c.doFinal(piece), StandardCharsets.UTF_8));
            }
            return out.toString();
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw J.fail("签名校验失败");
        }
    }
}
