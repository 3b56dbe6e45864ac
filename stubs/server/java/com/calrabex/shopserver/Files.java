/*
 * Stand-in for the shop backend: the files it serves. Every image it names (GET /img/<name>.png, a
 * small PNG drawn here, coloured by the name), uploaded pictures (GET /img/up/<file>) and the update
 * APK (GET /apk/shop-<version>.apk, a zip of real bytes with a real Content-Length).
 */
package com.calrabex.shopserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Files {

    private static final Map<String, byte[]> drawn = new HashMap<>();

    static void register() {
        ShopServer.prefix("/img/", r -> {
            String name = r.path.substring(5);
            if (name.startsWith("up/")) {
                byte[] b = Db.uploads.get(name.substring(3));
                return b == null ? notFound() : new ShopServer.Out(200, name.endsWith(".png") ? "image/png" : "image/jpeg", b);
            }
            if (!name.endsWith(".png")) return notFound();
            return new ShopServer.Out(200, "image/png", drawn.computeIfAbsent(name, Files::png));
        });
        ShopServer.prefix("/apk/", r -> {
            if (!r.path.equals("/apk/shop-" + Db.apkVersion + ".apk")) return notFound();
            ShopServer.Out out = new ShopServer.Out(200, "application/vnd.android.package-archive", apk());
            out.headers.put("Content-Disposition", "attachment; filename=shop-" + Db.apkVersion + ".apk");
            return out;
        });
    }

    static String apkUrl() {
        return ShopServer.origin() + "/apk/shop-" + Db.apkVersion + ".apk";
    }

    static ShopServer.Out notFound() {
        return new ShopServer.Out(404, "text/plain; charset=utf-8", "404 Not Found".getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] png(String name) {
        int h = name.hashCode();
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((h & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.getHSBColor(((h >> 8) & 0xff) / 255f, 0.5f, 0.7f));
        g.fillOval(24, 24, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A zip laid out like an APK; the payload is deterministic filler so the download shows progress. */
    private static byte[] apk() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.calrabex\" versionCode=\"" + Db.apkVersion + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classes.dex"));
            byte[] filler = new byte[192 * 1024];
            new Random(Db.apkVersion).nextBytes(filler);
            zip.write(filler);
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write("Manifest-Version: 1.0\r\n".getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
