/*
 * Stand-in for the shop backend: the video-upload service the upload stand-ins call. The asset API
 * (POST /v1.0/{project}/asset, GET /v1.x/{project}/asset/authority, POST
 * /v1.0/{project}/asset/status/uploaded) and an object store under /obs/{bucket}/{key} (single PUT
 * checked against Content-MD5, multipart upload with ?uploads / ?partNumber&uploadId / ?uploadId,
 * and GET of stored objects).
 */
package com.calrabex.shopserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class VideoApi {

    private static final Map<String, JsonObject> assets = new HashMap<>();
    private static final Map<String, byte[]> objects = new HashMap<>();
    private static final Map<String, TreeMap<Integer, byte[]>> uploads = new HashMap<>();

    static void register() {
        assets.clear();
        objects.clear();
        uploads.clear();
        ShopServer.Handler vod = VideoApi::vod;
        ShopServer.prefix("/v1.0/", vod);
        ShopServer.prefix("/v1.1/", vod);
        ShopServer.prefix("/obs/", VideoApi::obs);
    }

    private static Object vod(Req r) throws Exception {
        String[] p = r.path.split("/");
        String project = p.length > 2 ? p[2] : "", rest = r.path.substring(Math.min(r.path.length(), 6 + project.length()));
        if (rest.equals("/asset") && r.method.equals("POST")) {
            JsonObject req = body(r);
            String name = J.s(req, "video_name"), type = J.s(req, "video_type");
            if (name.isEmpty() || type.isEmpty()) return error(400, "VOD.10062", "video_name and video_type are required");
            String id = UUID.randomUUID().toString().replace("-", ""), object = project + "/" + id + "/" + name;
            JsonObject a = J.o("asset_id", id, "title", J.s(req, "title"), "object", object, "status", "UPLOADING");
            assets.put(id, a);
            JsonObject out = J.o("asset_id", id, "video_upload_url", url(object),
                    "target", J.o("bucket", "vod-bucket", "location", "cn-north-1", "object", object));
            if (!J.s(req, "cover_type").isEmpty())
                out.addProperty("cover_upload_url", url(project + "/" + id + "/cover." + J.s(req, "cover_type").toLowerCase()));
            return json(200, out);
        }
        if (rest.equals("/asset/authority") && r.method.equals("GET")) {
            long expires = System.currentTimeMillis() / 1000 + 3600;
            // Unlike an S3 V2 query signature, which is an HMAC-SHA1 over the request with a
            // secret key, this is a bare SHA-1 of the given fields with no key, and obs(...) never
            // checks any signature.
            String sig = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((r.s("http_verb") + r.s("bucket") + r.s("object_key") + r.s("upload_id") + expires).getBytes(StandardCharsets.UTF_8)));
            return json(200, J.o("sign_str", "AWSAccessKeyId=VODSTANDIN&Expires=" + expires + "&Signature=" + URLEncoder.encode(sig, "UTF-8")));
        }
        if (rest.equals("/asset/status/uploaded") && r.method.equals("POST")) {
            JsonObject req = body(r);
            JsonObject a = assets.get(J.s(req, "asset_id"));
            if (a == null) return error(400, "VOD.10053", "asset not exist");
            String status = J.s(req, "status");
            if (status.equals("CREATED") && !objects.containsKey("vod-bucket/" + J.s(a, "object")))
                return error(400, "VOD.10065", "media file is not uploaded");
            a.addProperty("status", status.equals("CREATED") ? "CREATED" : "FAILED");
            return json(200, J.o("asset_id", J.s(a, "asset_id")));
        }
        return error(404, "VOD.10001", "no such API");
    }

    private static Object obs(Req r) throws Exception {
        String key = r.path.substring(5);
        String uploadId = r.s("uploadId");
        if (r.method.equals("POST") && r.ex.getRequestURI().getRawQuery() != null && r.ex.getRequestURI().getRawQuery().startsWith("uploads")) {
            String id = UUID.randomUUID().toString().replace("-", "");
            uploads.put(id, new TreeMap<>());
            return xml("<InitiateMultipartUploadResult><Bucket>" + bucket(key) + "</Bucket><Key>" + object(key)
                    + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
        }
        if (!uploadId.isEmpty() && !uploads.containsKey(uploadId))
            return xmlError(404, "NoSuchUpload", "The specified upload does not exist.");
        if (r.method.equals("PUT")) {
            String md5 = r.header("Content-MD5");
            if (!md5.isEmpty() && !md5.equals(Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(r.body))))
                return xmlError(400, "BadDigest", "The Content-MD5 you specified did not match what we received.");
            if (uploadId.isEmpty()) objects.put(key, r.body);
            else uploads.get(uploadId).put(r.i("partNumber", 1), r.body);
            ShopServer.Out out = new ShopServer.Out(200, "text/plain", new byte[0]);
            out.headers.put("ETag", etag(r.body));
            return out;
        }
        // Completing a multipart upload joins every stored part of the upload in part-number order
        // and ignores the request body; an S3-style completion instead joins only the parts listed
        // in its body. The reported ETag is the MD5 of the whole joined object, where S3 reports a
        // composite tag ending in the part count.
        if (r.method.equals("POST") && !uploadId.isEmpty()) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (byte[] part : uploads.remove(uploadId).values()) all.write(part);
            objects.put(key, all.toByteArray());
            return xml("<CompleteMultipartUploadResult><Location>" + ShopServer.origin() + "/obs/" + key + "</Location><Bucket>"
                    + bucket(key) + "</Bucket><Key>" + object(key) + "</Key><ETag>" + etag(all.toByteArray())
                    + "</ETag></CompleteMultipartUploadResult>");
        }
        if (r.method.equals("GET") && !uploadId.isEmpty()) {
            StringBuilder b = new StringBuilder("<ListPartsResult><Bucket>" + bucket(key) + "</Bucket><Key>" + object(key)
                    + "</Key><UploadId>" + uploadId + "</UploadId>");
            for (Map.Entry<Integer, byte[]> e : uploads.get(uploadId).entrySet())
                b.append("<Part><PartNumber>").append(e.getKey()).append("</PartNumber><ETag>").append(etag(e.getValue()))
                        .append("</ETag><Size>").append(e.getValue().length).append("</Size></Part>");
            return xml(b.append("</ListPartsResult>").toString());
        }
        if (r.method.equals("DELETE") && !uploadId.isEmpty()) {
            uploads.remove(uploadId);
            return new ShopServer.Out(204, "text/plain", new byte[0]);
        }
        byte[] b = objects.get(key);
        if (b == null) return xmlError(404, "NoSuchKey", "The specified key does not exist.");
        return new ShopServer.Out(200, key.endsWith(".mp4") ? "video/mp4" : "application/octet-stream", b);
    }

    private static String url(String object) throws Exception {
        StringBuilder b = new StringBuilder(ShopServer.origin() + "/obs/vod-bucket");
        for (String s : object.split("/")) b.append('/').append(URLEncoder.encode(s, "UTF-8").replace("+", "%20"));
        return b.toString();
    }

    private static String bucket(String key) {
        return key.contains("/") ? key.substring(0, key.indexOf('/')) : key;
    }

    private static String object(String key) {
        return key.contains("/") ? key.substring(key.indexOf('/') + 1) : "";
    }

    private static String etag(byte[] b) throws Exception {
        return "\"" + String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b))) + "\"";
    }

    private static JsonObject body(Req r) {
        try {
            return new JsonParser().parse(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static ShopServer.Out json(int status, JsonObject o) {
        ShopServer.Out out = new ShopServer.Out(status, "application/json; charset=utf-8", J.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        out.headers.put("X-vod-request-id", UUID.randomUUID().toString());
        return out;
    }

    private static ShopServer.Out error(int status, String code, String msg) {
        return json(status, J.o("error_code", code, "error_msg", msg));
    }

    private static ShopServer.Out xml(String text) {
        return new ShopServer.Out(200, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + text).getBytes(StandardCharsets.UTF_8));
    }

    private static ShopServer.Out xmlError(int status, String code, String msg) {
        ShopServer.Out out = xml("<Error><Code>" + code + "</Code><Message>" + msg + "</Message></Error>");
        return new ShopServer.Out(status, out.type, out.body);
    }
}
