// Stand-in for the VOD upload SDK: object storage client whose requests carry the VOD service's signature.
package com.huawei.upload.common.obs;

import android.util.Base64;

import com.huawei.upload.common.obs.model.ObsCompleteMultipartUploadRequest;
import com.huawei.upload.common.obs.model.ObsInitiateMultipartUploadRequest;
import com.huawei.upload.common.obs.model.ObsListPartsRequest;
import com.huawei.upload.common.obs.model.ObsUploadPartRequest;
import com.huawei.upload.common.util.RetrofitUtil;
import com.obs.services.ObsClient;
import com.obs.services.ObsConfiguration;
import com.obs.services.exception.ObsException;
import com.obs.services.model.CompleteMultipartUploadResult;
import com.obs.services.model.InitiateMultipartUploadResult;
import com.obs.services.model.ListPartsResult;
import com.obs.services.model.Multipart;
import com.obs.services.model.PartEtag;
import com.obs.services.model.UploadPartResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Sends the four multipart calls as plain HTTP with the AWSAccessKeyId/Expires/Signature query
 * the VOD service signed, and reads the XML replies. Objects are addressed as
 * https://bucket.endpoint/key, or as origin/obs/bucket/key when the system property shop.server
 * names an origin.
 */
public class VodObsClient extends ObsClient {

    private static final MediaType XML = MediaType.parse("application/xml");

    private final String endPoint;

    public VodObsClient(String accessKey, String secretKey, ObsConfiguration config) {
        super(accessKey, secretKey, config);
        this.endPoint = config.getEndPoint();
    }

    /**
     * Base64 of the MD5 of everything the stream holds; the stream is read to its end and closed.
     */
    public static String computeContentMD5Value(InputStream input) throws IOException, NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        try {
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = input.read(buffer)) != -1) {
                md5.update(buffer, 0, n);
            }
        } finally {
            input.close();
        }
        return Base64.encodeToString(md5.digest(), Base64.NO_WRAP);
    }

    public InitiateMultipartUploadResult initiateMultipartUpload(ObsInitiateMultipartUploadRequest request) {
        HttpUrl.Builder url = objectUrl(request.getBucketName(), request.getObjectKey())
                .addQueryParameter("uploads", null);
        String contentType = request.getMetadata() != null ? request.getMetadata().getContentType() : null;
        MediaType type = contentType != null ? MediaType.parse(contentType) : null;
        Element root = xml(send(signed(url, request.getAccessKeyId(), request.getVodExpires(), request.getSignature())
                .post(RequestBody.create(type, new byte[0]))));
        return new InitiateMultipartUploadResult(root.elementText("Bucket"), root.elementText("Key"), root.elementText("UploadId"));
    }

    public UploadPartResult uploadPart(ObsUploadPartRequest request) {
        byte[] part = new byte[request.getPartSize().intValue()];
        try (RandomAccessFile file = new RandomAccessFile(request.getFile(), "r")) {
            file.seek(request.getOffset());
            file.readFully(part);
        } catch (IOException e) {
            throw new ObsException("Reading part " + request.getPartNumber() + " failed", e);
        }
        HttpUrl.Builder url = objectUrl(request.getBucketName(), request.getObjectKey())
                .addQueryParameter("partNumber", String.valueOf(request.getPartNumber()))
                .addQueryParameter("uploadId", request.getUploadId());
        Request.Builder builder = signed(url, request.getAccessKeyId(), request.getVodExpires(), request.getSignature())
                .put(RequestBody.create(null, part));
        if (request.isAttachMd5()) {
            try {
                builder.header("Content-MD5", computeContentMD5Value(new ByteArrayInputStream(part)));
            } catch (IOException | NoSuchAlgorithmException e) {
                throw new ObsException("Computing the part MD5 failed", e);
            }
        }
        try (Response response = call(builder)) {
            UploadPartResult result = new UploadPartResult();
            result.setPartNumber(request.getPartNumber());
            result.setEtag(response.header("ETag"));
            return result;
        }
    }

    public ListPartsResult listParts(ObsListPartsRequest request) {
        HttpUrl.Builder url = objectUrl(request.getBucketName(), request.getKey())
                .addQueryParameter("uploadId", request.getUploadId());
        Element root = xml(send(signed(url, request.getAccessKeyId(), request.getVodExpires(), request.getSignature()).get()));
        List<Multipart> parts = new ArrayList<>();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (Iterator<Element> it = root.elementIterator("Part"); it.hasNext(); ) {
            Element part = it.next();
            Date modified = null;
            try {
                modified = part.elementText("LastModified") != null ? iso.parse(part.elementText("LastModified")) : null;
            } catch (java.text.ParseException ignored) {
                // The date is informative only.
            }
            String size = part.elementText("Size");
            parts.add(new Multipart(Integer.valueOf(part.elementText("PartNumber")), modified,
                    part.elementText("ETag"), size != null ? Long.valueOf(size) : null));
        }
        // Only this one reply's parts are read; IsTruncated is kept, but the part markers, max
        // parts and owner fields are left null, whereas ObsClient fills them from the reply.
        return new ListPartsResult(root.elementText("Bucket"), root.elementText("Key"), root.elementText("UploadId"),
                null, null, null, parts, null, Boolean.parseBoolean(root.elementText("IsTruncated")), null, null);
    }

    public CompleteMultipartUploadResult completeMultipartUpload(ObsCompleteMultipartUploadRequest request) {
        HttpUrl.Builder url = objectUrl(request.getBucketName(), request.getObjectKey())
                .addQueryParameter("uploadId", request.getUploadId());
        Document body = DocumentHelper.createDocument();
        Element complete = body.addElement("CompleteMultipartUpload");
        for (PartEtag partEtag : request.getPartEtag()) {
            Element part = complete.addElement("Part");
            part.addElement("PartNumber").setText(String.valueOf(partEtag.getPartNumber()));
            part.addElement("ETag").setText(partEtag.getEtag());
        }
        Element root = xml(send(signed(url, request.getAccessKeyId(), request.getVodExpires(), request.getSignature())
                .post(RequestBody.create(XML, body.asXML()))));
        return new CompleteMultipartUploadResult(root.elementText("Bucket"), root.elementText("Key"), root.elementText("ETag"),
                root.elementText("Location"), null,
                objectUrl(request.getBucketName(), request.getObjectKey()).build().toString());
    }

    private HttpUrl.Builder objectUrl(String bucket, String objectKey) {
        String server = System.getProperty("shop.server");
        HttpUrl.Builder builder;
        // A non-empty shop.server system property sends every object request to that origin under
        // /obs/bucket/key, unlike ObsClient, which addresses its configured endpoint.
        if (server != null && !server.isEmpty()) {
            builder = HttpUrl.get(server).newBuilder().addPathSegment("obs").addPathSegment(bucket);
        } else {
            // The endpoint's scheme is dropped here, so https is used even when the endpoint names
            // http.
            String host = endPoint.replaceFirst("^https?://", "");
            builder = HttpUrl.get("https://" + bucket + "." + host).newBuilder();
        }
        return builder.addPathSegments(objectKey);
    }

    private static Request.Builder signed(HttpUrl.Builder url, String accessKeyId, String expires, String signature) {
        return new Request.Builder().url(url
                .addQueryParameter("AWSAccessKeyId", accessKeyId)
                .addQueryParameter("Expires", expires)
                .addQueryParameter("Signature", signature)
                .build());
    }

    /**
     * Runs the request; any reply but 2xx becomes an ObsException carrying the reply body.
     */
    private static Response call(Request.Builder builder) {
        Response response;
        try {
            // Every request goes through RetrofitUtil's shared client, so the timeouts and proxy
            // in the ObsConfiguration given to the constructor are ignored, and each request is
            // tried once; ObsClient applies those settings and retries failed requests up to its
            // configured retry count.
            response = RetrofitUtil.getHttpsOkHttpClient(null).newCall(builder.build()).execute();
        } catch (IOException e) {
            throw new ObsException("Request to object storage failed", e);
        }
        if (!response.isSuccessful()) {
            String body;
            try {
                body = response.body() != null ? response.body().string() : "";
            } catch (IOException e) {
                body = "";
            }
            response.close();
            throw new ObsException("Object storage answered " + response.code(), body);
        }
        return response;
    }

    private static String send(Request.Builder builder) {
        try (Response response = call(builder)) {
            return response.body() != null ? response.body().string() : "";
        } catch (IOException e) {
            throw new ObsException("Reading the object storage reply failed", e);
        }
    }

    private static Element xml(String text) {
        try {
            return DocumentHelper.parseText(text).getRootElement();
        } catch (DocumentException e) {
            throw new ObsException("Object storage reply is not XML", text);
        }
    }
}
