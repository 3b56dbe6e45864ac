/*
 * Uploads a local file to object storage in numbered parts. Each storage call first asks the VOD
 * service, through VodClient.queryAssetAuthority, for a signature, splits it into access key id,
 * expiry and signature, and sends a signed request through a VodObsClient built from the
 * VodClient's settings. The multipartUpload overloads drive the flow: get or reuse an upload id,
 * upload the missing parts one by one or on a thread pool depending on the concurrency level,
 * merge and sort every part etag by number, then complete the upload. One overload keeps resume
 * records in an XML file on external storage, keyed by object key, bucket and whole-file MD5.
 * Another takes the uploaded parts and upload id from the caller. FileMeta carries the upload id,
 * part number, part count and the running etag list between calls, and an optional listener gets
 * progress and errors.
 */
package com.huawei.upload.vod.service;

import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;

import com.google.gson.Gson;
import com.huawei.upload.common.exception.ValidatorException;
import com.huawei.upload.common.exception.VodException;
import com.huawei.upload.common.obs.VodObsClient;
import com.huawei.upload.common.obs.model.FileMeta;
import com.huawei.upload.common.obs.model.ObsCompleteMultipartUploadRequest;
import com.huawei.upload.common.obs.model.ObsInitiateMultipartUploadRequest;
import com.huawei.upload.common.obs.model.ObsListPartsRequest;
import com.huawei.upload.common.obs.model.ObsUploadPartRequest;
import com.huawei.upload.vod.client.ClientConfig;
import com.huawei.upload.vod.client.VodClient;
import com.huawei.upload.vod.model.AssetAuthorityReq;
import com.huawei.upload.vod.model.AssetAuthorityRsp;
import com.obs.services.ObsConfiguration;
import com.obs.services.internal.Constants;
import com.obs.services.model.CompleteMultipartUploadResult;
import com.obs.services.model.ListPartsResult;
import com.obs.services.model.Multipart;
import com.obs.services.model.ObjectMetadata;
import com.obs.services.model.PartEtag;
import com.obs.services.model.UploadPartResult;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Stateless apart from the shared instance and Gson, so one instance serves every upload; each
 * method builds or receives its own VodObsClient rather than keeping one.
 */
public class ObsService extends BaseService {

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static ObsService instance;

    /**
     * Used only to turn a failed authority response into text for a VodException message.
     */
    private static Gson gson = new Gson();

    /**
     * Private so that instances come only from getInstance.
     */
    private ObsService() {

    }

    public static ObsService getInstance() {
        if (instance == null)
            instance = new ObsService();
        return instance;
    }

    /**
     * Builds a new client on every call, and the caller owns it: every caller in this class opens
     * it in try-with-resources so it is closed when the call ends. The endpoint comes from the OBS
     * config, but the access and secret keys come from the VOD config. A null OBS config makes
     * this fail, which is why multipartUpload checks the config first.
     */
    public VodObsClient getVodObsClient(VodClient vodClient) {
        String endPoint = vodClient.getObsConfig().getEndPoint();
        String vodAk = vodClient.getVodConfig().getAk();
        String vodSk = vodClient.getVodConfig().getSk();
        ObsConfiguration obsConf = new ObsConfiguration();
        obsConf.setEndPoint(endPoint);
        // 180000 ms is three minutes, used for both the socket and the connection timeout.
        obsConf.setSocketTimeout(180000);
        obsConf.setConnectionTimeout(180000);
        obsConf.setHttpsOnly(true);
        ClientConfig clientConfig = vodClient.getClientConfig();
        // A proxy is set only when a client config exists, taking its host, port, user name and
        // password; the last argument is passed as null.
        if (clientConfig != null) {
            obsConf.setHttpProxy(clientConfig.getProxyHost(), clientConfig.getProxyPort(),
                clientConfig.getProxyUserName(),
                clientConfig.getProxyPassword(), null);
        }
        return new VodObsClient(vodAk, vodSk, obsConf);
    }

    /**
     * 一按流程分片上传对象
     *
     * @param fileMeta
     * @param vodClient
     * @return
     */
    public CompleteMultipartUploadResult multipartUpload(FileMeta fileMeta, VodClient vodClient) {
        // Same flow with no listener. A failure is then reported only by the null return value,
        // because the three-argument overload catches every Throwable.
        return multipartUpload(fileMeta, vodClient, null);
    }

    /**
     * 一按流程分片上传对象
     *
     * @param fileMeta
     * @param vodClient
     * @return
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public CompleteMultipartUploadResult multipartUpload(FileMeta fileMeta, VodClient vodClient,
        OnPartEtagUploadedListener listener) {
        // Clears stale etags from an earlier run, so progress counts start from zero. Parts found
        // on the server are added back below.
        fileMeta.getPartEtags().clear();
        // Single record file at the external storage root, shared by every upload on the device;
        // each upload gets its own objectkey element inside it.
        String filename = Environment.getExternalStorageDirectory() + "/upload.xml";
        // Checked before getVodObsClient, which reads the OBS config's endpoint.
        if (vodClient.getObsConfig() == null) {
            ValidatorException.throwsException("ObsConfig is not exist!");
        }
        List<PartEtag> partEtags = new ArrayList<>();
        // Any Throwable from here on, including one from opening or closing the client, reaches
        // the catch at the end.
        try (VodObsClient vodObsClient = getVodObsClient(vodClient)) {
            // Config part size is in megabytes; for example 5 becomes 5 * 1024 * 1024 = 5,242,880
            // bytes.
            long partSize = vodClient.getObsConfig().getPartSize() * 1024 * 1024L;
            // Stays null when nothing is resumed, which tells the part uploaders to send every
            // part.
            Set<Integer> uploadedParts = null;
            // Kept apart because the part uploaders return only the parts they send; these are
            // merged back in before completion.
            List<PartEtag> resumedParts = new ArrayList<>();
            // 根据xml获取断点
            SAXReader reader = newSaxReader();

            String objectKey = fileMeta.getObjectKey();
            String bucketName = fileMeta.getBucketName();

            File upfile = new File(fileMeta.getFileUrl());
            File uploadXml = new File(filename);
            // The whole-file MD5 is part of the resume key, so a changed file under the same key
            // and bucket does not match an old record and starts a new upload.
            String md5content = VodObsClient.computeContentMD5Value(new FileInputStream(upfile));

            try {
                if (uploadXml.exists()) {
                    Document uploadDoc = reader.read(uploadXml);
                    Element root = uploadDoc.getRootElement();
                    String uploadId = null;
                    Iterator iterator = root.elements().iterator();
                    while (iterator.hasNext()) {
                        Element element = (Element) iterator.next();
                        String keyID = element.attributeValue("id");
                        String keyBucket = element.elementText("bucket");
                        String keyMd5content = element.elementText("md5content");
                        // A record matches only when object key, bucket and content MD5 are all
                        // equal.
                        if (objectKey.equals(keyID) && bucketName.equals(keyBucket) && md5content
                            .equals(keyMd5content)) {

                            uploadId = element.elementText("uploadid");
                            // The part size stored in the record overrides the config. It is also
                            // written back into the config, because uploadPart recomputes offsets
                            // from the config part size; if the two differed, resumed parts would
                            // be cut at the wrong offsets.
                            partSize = Long.parseLong(element.elementText("partsize")) * 1024 * 1024;
                            fileMeta.setUploadId(uploadId);
                            vodClient.getObsConfig()
                                .setPartSize(Integer.parseInt(element.elementText("partsize")));
                            uploadedParts = new HashSet<>();
                            // Asks the server which parts already exist for this upload id. Each
                            // part number goes into the skip set, and each etag goes into fileMeta
                            // (for progress) and into resumedParts (for completion).
                            for (Multipart part : vodClient.listParts(fileMeta).getMultipartList()) {
                                uploadedParts.add(part.getPartNumber());
                                PartEtag pe = new PartEtag(part.getEtag(), part.getPartNumber());
                                fileMeta.getPartEtags().add(pe);
                                resumedParts.add(pe);
                                System.out.println(part.getPartNumber());
                            }
                            // The first matching record wins; writer only appends, so later
                            // duplicates are never read.
                            break;
                        }
                    }
                    // No record matched: start a new upload and append a record for it. A failure
                    // to write the record is only printed, and the upload goes on without a resume
                    // point.
                    if (uploadId == null) {
                        // No match
                        initMultipartUpload(fileMeta, vodObsClient, vodClient);
                        try {
                            writer(filename, objectKey, fileMeta.getBucketName(), md5content, fileMeta.getUploadId(),
                                vodClient.getObsConfig().getPartSize());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // no xml
                    initMultipartUpload(fileMeta, vodObsClient, vodClient);
                    try {
                        writer(filename, objectKey, fileMeta.getBucketName(), md5content, fileMeta.getUploadId(),
                            vodClient.getObsConfig().getPartSize());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (DocumentException e) {
                e.printStackTrace();
                initMultipartUpload(fileMeta, vodObsClient, vodClient);
            }
            // The listener gets the upload id before any part is sent, so it can store it for a
            // later resume.
            if (listener != null) {
                listener.onInitMultiUploadPart(fileMeta.getUploadId());
            }
            // A positive concurrency level selects the thread pool of that size; zero or less
            // uploads the parts in sequence.
            if (vodClient.getObsConfig().getConcurrencyLevel() > 0) {
                partEtags = beginConcurrencyMultipartUploadTest(fileMeta, vodObsClient, vodClient, listener, uploadedParts, partSize);
            } else {
                partEtags = beginMultipartUploadTest(fileMeta, vodObsClient, vodClient, listener, uploadedParts, partSize);
            }
            // Newly sent parts plus those found on the server make up the complete set.
            partEtags.addAll(resumedParts);

            // Sorted by ascending part number, since the concurrent path returns parts in
            // finishing order; for example 3, 1, 2 becomes 1, 2, 3.
            Collections.sort(partEtags, new Comparator<PartEtag>() {
                @Override
                public int compare(PartEtag o1, PartEtag o2) {
                    return o1.getPartNumber() - o2.getPartNumber();
                }
            });
            CompleteMultipartUploadResult result = completeMultipartUpload(fileMeta, vodObsClient, vodClient, partEtags);
            if (listener != null) {
                listener.onCompleteMultiUpload(fileMeta.getUploadId());
            }
            return result;
        } catch (Throwable e) {
            if (listener != null) {
                listener.onError(e);
            }
            return null;
        }
    }

    /**
     * Appends one resume entry and rewrites the whole record file. If the file is missing, a new
     * document with an uploadinfo root is created. Entries are never replaced, so the same key can
     * appear more than once, and the lookup in multipartUpload takes the first match.
     */
    public static void writer(String filepath, String objectkey, String bucket, String md5content, String uploadid, int partsize) throws Exception {
        File uploadXml = new File(filepath);
        Document document = null;
        Element rootEle = null;
        if (uploadXml.exists()) {
            SAXReader reader = newSaxReader();
            // A record file that cannot be parsed makes this throw; the caller catches that and
            // goes on without saving.
            document = reader.read(uploadXml);
            rootEle = document.getRootElement();
        } else {
            document = DocumentHelper.createDocument();
            rootEle = document.addElement("uploadinfo");
        }
        // The element and child names here must match the names multipartUpload reads back: the id
        // attribute, bucket, md5content, uploadid and partsize.
        Element key = rootEle.addElement("objectkey");

        key.addAttribute("id", objectkey);
        Element bucketele = key.addElement("bucket");
        bucketele.setText(bucket);

        Element md5element = key.addElement("md5content");
        md5element.setText(md5content);

        Element uploadidele = key.addElement("uploadid");
        uploadidele.setText(uploadid);
        Element partsizeele = key.addElement("partsize");
        // Stored in megabytes as held in the config, not in bytes; the reader multiplies by 1024 *
        // 1024 again.
        partsizeele.setText("" + partsize);
        //仅仅根据以上文本document获取xml
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding("UTF-8");
        // Opening the FileWriter truncates the file, and the full document, old entries included,
        // is written back.
        XMLWriter writer = new XMLWriter(new FileWriter(uploadXml), format);
        writer.write(document);
        writer.close();
    }

    /**
     * Creates a reader for the upload record that never resolves external entities.
     */
    private static SAXReader newSaxReader() {
        // Used both for the resume lookup and by writer, so both parse the record file with the
        // same resolver.
        SAXReader reader = new SAXReader();
        reader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        return reader;
    }

    /**
     * Uploads the missing parts in sequence using a part size passed in by the caller, which may
     * come from the resume record. The count is the ceiling of length / part size; for example, a
     * 12 MB file with 5 MB parts gives 2 remainder 2, so 3 parts. An empty file gives 0 parts and
     * an empty list.
     */
    private List<PartEtag> beginMultipartUploadTest(FileMeta fileMeta, VodObsClient vodObsClient, VodClient vodClient,
        OnPartEtagUploadedListener listener, Set<Integer> uploadedParts, long partSize)
        throws Exception {
        List<PartEtag> partEtags = new ArrayList<>();
        File file = new File(fileMeta.getFileUrl());
        long filelength = file.length();
        long partCount = filelength % partSize == 0 ? filelength / partSize : filelength / partSize + 1;
        fileMeta.setPartCount(partCount);
        for (int i = 0; i < partCount; i++) {
            // Part numbers are 1-based: loop index 0 is part 1.
            if (uploadedParts == null || !uploadedParts.contains(i + 1)) {
                // The part number is set on the shared fileMeta, which uploadPart reads; that is
                // fine only because this loop runs one part at a time.
                fileMeta.setPartNumber(i + 1);
                UploadPartResult result = uploadPart(fileMeta, vodObsClient, vodClient);
                PartEtag partEtag = new PartEtag(result.getEtag(), result.getPartNumber());
                partEtags.add(partEtag);
                //到这一步说明每一段都已被成功传送，保存到list 中的PartEtag对象可以在后面被再次传入进行再次上传
                fileMeta.getPartEtags().add(partEtag);
                if (listener != null) {
                    // Counts every etag on fileMeta, resumed ones included; integer division
                    // truncates. With 2 parts resumed out of 10, sending part 3 gives 3 * 100 / 10
                    // = 30; 1 of 3 gives 33.
                    int progress = (int) (fileMeta.getPartEtags().size() * 100 / fileMeta.getPartCount());
                    listener.onUploadEachPart(partEtag, fileMeta.getUploadId(), progress);
                }
            }
        }
        // Holds only the parts sent in this call, not the resumed ones.
        return partEtags;
    }


    /**
     * 并发上传
     *
     * @param fileMeta
     * @param vodObsClient
     * @param vodClient
     * @return
     */
    private List<PartEtag> beginConcurrencyMultipartUploadTest(final FileMeta fileMeta,
        final VodObsClient vodObsClient, final VodClient vodClient,
        final OnPartEtagUploadedListener onPartEtagUploadedListener, final Set<Integer> uploadedParts, final long partSize) {
        // Each missing part becomes one task on a fixed pool sized by the concurrency level. The
        // part count is worked out as in the sequential loop, from the part size passed in.
        ExecutorService executor = Executors.newFixedThreadPool(vodClient.getObsConfig().getConcurrencyLevel());
        String uploadFile = fileMeta.getFileUrl();
        File f = new File(uploadFile);
        long filelength = f.length();
        long partCount = filelength % partSize == 0 ? filelength / partSize : filelength / partSize + 1;
        fileMeta.setPartCount(partCount);
        // Wrapped lists, because several tasks add to them at the same time. failures gets one
        // exception for each part that failed.
        final List<PartEtag> partEtags = Collections.synchronizedList(new ArrayList<PartEtag>());
        final List<RuntimeException> failures = Collections.synchronizedList(new ArrayList<RuntimeException>());
        for (int i = 0; i < partCount; i++) {
            // A final copy of the part number, so the anonymous task can capture it.
            final int j = i + 1;
            if (uploadedParts == null || !uploadedParts.contains(j)) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Each task works on a clone with its own part number, so concurrent
                            // tasks do not overwrite the part number on the shared fileMeta that
                            // uploadPart reads.
                            FileMeta tempMeta = fileMeta.clone();
                            tempMeta.setPartNumber(j);
                            UploadPartResult result = uploadPart(tempMeta, vodObsClient, vodClient);
                            PartEtag partEtag = new PartEtag(result.getEtag(), result.getPartNumber());
                            partEtags.add(partEtag);
                            // Also recorded on the shared fileMeta, so the progress count includes
                            // parts sent by every task.
                            fileMeta.getPartEtags().add(partEtag);
                            if (onPartEtagUploadedListener != null) {
                                // The count and the callback run under the fileMeta lock, so
                                // listener callbacks from different tasks never overlap.
                                synchronized (fileMeta) {
                                    int progress = (int) (fileMeta.getPartEtags().size() * 100 / fileMeta.getPartCount());
                                    onPartEtagUploadedListener
                                        .onUploadEachPart(partEtag, fileMeta.getUploadId(), progress);
                                }
                            }
                    } catch (Throwable e) {
                        // The task does not rethrow, so other parts keep going. The failure is
                        // kept, with its part number, and thrown after every task has finished.
                        e.printStackTrace();
                        failures.add(new VodException("Concurrency Multipart Upload Failed, The Part Num is : " + j));
                    }
                    }
                };
                Thread t = new Thread(r);
                t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        if (onPartEtagUploadedListener != null) {
                            onPartEtagUploadedListener.onError(e);
                        }
                    }
                });
                executor.execute(t);
            }
        }
        // No new tasks are accepted. The loop waits in five-second steps until every task is done;
        // an interrupt is printed and waiting continues.
        executor.shutdown();
        while (!executor.isTerminated()) {
            try {
                executor.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (!failures.isEmpty()) {
            // Only the first failure recorded is thrown. Parts that did succeed stay in fileMeta's
            // etag list.
            throw failures.get(0);
        }
        // Only the parts sent in this call, in finishing order; the caller adds resumed parts and
        // sorts.
        return partEtags;
    }


    /**
     * 续传上传接口
     *
     * @param fileMeta
     * @param vodClient
     * @param listener
     * @param uploadedPartList 已上传Part列表
     * @param uploadId         初始上传请求返回的上传Id
     * @return
     */
    public CompleteMultipartUploadResult multipartUpload(FileMeta fileMeta, VodClient vodClient,
        OnPartEtagUploadedListener listener, List<PartEtag> uploadedPartList, String uploadId) {
        // Clears old etags; the caller's already-uploaded parts are added back below, so progress
        // counts include them.
        fileMeta.getPartEtags().clear();
        if (vodClient.getObsConfig() == null) {
            ValidatorException.throwsException("ObsConfig is not exist!");
        }
        List<PartEtag> partEtags = new ArrayList<>();
        // The upload id and the part list must be given together or both left out. Both null
        // starts a fresh upload; both present resumes that upload.
        if (uploadedPartList == null && uploadId != null) {
            ValidatorException.throwsException("UploadedParts can not be null when uploadId is exist!");
        }
        if (uploadedPartList != null && uploadId == null) {
            ValidatorException.throwsException("UploadId can not be null when UploadedParts is exist!");
        }
        Set<Integer> uploadedParts;

        // An empty list counts as nothing uploaded, so every part is sent under the given upload
        // id.
        if (uploadedPartList != null && uploadedPartList.size() != 0) {
            uploadedParts = new HashSet<>();
            for (PartEtag partEtag : uploadedPartList) {
                uploadedParts.add(partEtag.getPartNumber());
                fileMeta.getPartEtags().add(partEtag);
            }
        } else {
            uploadedParts = null;
        }
        try (VodObsClient vodObsClient = getVodObsClient(vodClient)) {
            // With no id, a new upload is started; otherwise the caller's id is used as is,
            // without asking the server.
            if (uploadId == null) {
                initMultipartUpload(fileMeta, vodObsClient, vodClient);
            } else {
                fileMeta.setUploadId(uploadId);
            }
            if (listener != null) {
                listener.onInitMultiUploadPart(fileMeta.getUploadId());
            }
            // These variants take the part size from the config on every call, unlike the ones
            // used by the XML-record flow.
            if (vodClient.getObsConfig().getConcurrencyLevel() > 0) {
                partEtags = beginConcurrencyMultipartUpload(fileMeta, vodObsClient, vodClient, listener, uploadedParts);
            } else {
                partEtags = beginMultipartUpload(fileMeta, vodObsClient, vodClient, listener, uploadedParts);
            }
            // The caller's etags join the new ones; for example, supplied 1, 2 and newly sent 4, 3
            // sort into 1, 2, 3, 4.
            if (uploadedPartList != null) {
                partEtags.addAll(uploadedPartList);
            }
            Collections.sort(partEtags, new Comparator<PartEtag>() {
                @Override
                public int compare(PartEtag o1, PartEtag o2) {
                    return o1.getPartNumber() - o2.getPartNumber();
                }
            });
            CompleteMultipartUploadResult result = completeMultipartUpload(fileMeta, vodObsClient, vodClient, partEtags);
            if (listener != null) {
                listener.onCompleteMultiUpload(fileMeta.getUploadId());
            }
            return result;
        } catch (Throwable e) {
            if (listener != null) {
                listener.onError(e);
            }
            return null;
        }
    }


    /**
     * 初始化段落上传
     *
     * @param fileMeta
     * @param vodObsClient
     * @param vodClient
     * @throws Exception
     */
    public void initMultipartUpload(FileMeta fileMeta, VodObsClient vodObsClient, VodClient vodClient) throws Exception {

        // A POST signature scoped to this bucket, key and content type; a non-zero status stops
        // the upload with the response JSON in the message.
        AssetAuthorityReq initSignatureReq = new AssetAuthorityReq();
        initSignatureReq.setContentType(fileMeta.getContentType());
        initSignatureReq.setBucketName(fileMeta.getBucketName());
        initSignatureReq.setObjectKey(fileMeta.getObjectKey());
        initSignatureReq.setHttpVerb("POST");
        AssetAuthorityRsp initSignatureRsp = vodClient.queryAssetAuthority(initSignatureReq);
        if (initSignatureRsp.getStatus() != 0) {
            throw new VodException("Get InitMultipartUpload failed : " + gson.toJson(initSignatureRsp));
        }
        // The signature comes back URL-encoded and is decoded with the SDK's default encoding
        // before it goes into the request.
        Map<String, String> splitRes = initSignatureRsp.decomposeSignature();
        ObsInitiateMultipartUploadRequest init = new ObsInitiateMultipartUploadRequest(fileMeta.getBucketName(),
            fileMeta.getObjectKey(), splitRes.get("AWSAccessKeyId"),
            splitRes.get("Expires"),
            URLDecoder.decode(splitRes.get("Signature"), Constants.DEFAULT_ENCODING));

        // The content type is sent as object metadata too, not only in the signature request.
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType(fileMeta.getContentType());
        init.setMetadata(metadata);
        // Every later step, including each part, listing and completion, reads this upload id from
        // fileMeta.
        fileMeta.setUploadId(vodObsClient.initiateMultipartUpload(init).getUploadId());
    }

    /**
     * 批量上传Part
     *
     * @param fileMeta
     * @param vodObsClient
     * @param vodClient
     * @throws Exception
     */
    public List<PartEtag> beginMultipartUpload(FileMeta fileMeta, VodObsClient vodObsClient, VodClient vodClient)
        throws Exception {
        // Sends every part with no listener and no skip set.
        return beginMultipartUpload(fileMeta, vodObsClient, vodClient, null, null);
    }

    /**
     * 批量上传Part
     *
     * @param fileMeta
     * @param vodObsClient
     * @param vodClient
     * @param listener
     * @param uploadedParts
     * @return
     * @throws Exception
     */
    private List<PartEtag> beginMultipartUpload(FileMeta fileMeta, VodObsClient vodObsClient, VodClient vodClient,
        OnPartEtagUploadedListener listener, Set<Integer> uploadedParts)
        throws Exception {
        List<PartEtag> partEtags = new ArrayList<>();
        File file = new File(fileMeta.getFileUrl());
        // Part size comes from the config here, which keeps it the same as the part size
        // uploadPart uses for offsets.
        long partSize = vodClient.getObsConfig().getPartSize() * 1024 * 1024L;
        long filelength = file.length();
        // Ceiling division: a 10 MB file with 5 MB parts gives exactly 2 parts; 11 MB gives 3.
        long partCount = filelength % partSize == 0 ? filelength / partSize : filelength / partSize + 1;
        fileMeta.setPartCount(partCount);
        for (int i = 0; i < partCount; i++) {
            if (uploadedParts == null || !uploadedParts.contains(i + 1)) {
                fileMeta.setPartNumber(i + 1);
                UploadPartResult result = uploadPart(fileMeta, vodObsClient, vodClient);
                PartEtag partEtag = new PartEtag(result.getEtag(), result.getPartNumber());
                partEtags.add(partEtag);
                // 到这一步说明每一段都已被成功传送，保存到list 中的PartEtag对象可以在后头再次传入进行再次上传
                fileMeta.getPartEtags().add(partEtag);
                // Progress includes parts supplied by the caller, because those were added to
                // fileMeta's etag list before this loop.
                if (listener != null) {
                    int progress = (int) (fileMeta.getPartEtags().size() * 100 / fileMeta.getPartCount());
                    listener.onUploadEachPart(partEtag, fileMeta.getUploadId(), progress);
                }
            }
        }
        return partEtags;
    }

    /**
     * 并发上传
     *
     * @param fileMeta
     * @param vodObsClient
     * @param vodClient
     * @return
     */
    private List<PartEtag> beginConcurrencyMultipartUpload(final FileMeta fileMeta,
        final VodObsClient vodObsClient, final VodClient vodClient,
        final OnPartEtagUploadedListener onPartEtagUploadedListener, final Set<Integer> uploadedParts) {
        // Same task-per-part scheme as the concurrent uploader above, except that the part size
        // comes from the config.
        ExecutorService executor = Executors.newFixedThreadPool(vodClient.getObsConfig().getConcurrencyLevel());
        String uploadFile = fileMeta.getFileUrl();
        File f = new File(uploadFile);
        long partSize = vodClient.getObsConfig().getPartSize() * 1024 * 1024L;
        long filelength = f.length();
        long partCount = filelength % partSize == 0 ? filelength / partSize : filelength / partSize + 1;
        fileMeta.setPartCount(partCount);
        final List<PartEtag> partEtags = Collections.synchronizedList(new ArrayList<PartEtag>());
        final List<RuntimeException> failures = Collections.synchronizedList(new ArrayList<RuntimeException>());
        for (int i = 0; i < partCount; i++) {
            final int j = i + 1;
            if (uploadedParts == null || !uploadedParts.contains(j)) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The clone keeps each task's part number apart from the shared
                            // fileMeta.
                            FileMeta tempMeta = fileMeta.clone();
                            tempMeta.setPartNumber(j);
                            UploadPartResult result = uploadPart(tempMeta, vodObsClient, vodClient);
                            PartEtag partEtag = new PartEtag(result.getEtag(), result.getPartNumber());
                            partEtags.add(partEtag);
                            fileMeta.getPartEtags().add(partEtag);
                            if (onPartEtagUploadedListener != null) {
                                // Serialized on fileMeta so the count and the callbacks from
                                // different tasks do not interleave.
                                synchronized (fileMeta) {
                                    int progress = (int) (fileMeta.getPartEtags().size() * 100 / fileMeta.getPartCount());
                                    onPartEtagUploadedListener.onUploadEachPart(partEtag, fileMeta.getUploadId(), progress);
                                }
                            }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // The failure is kept with its part number; the task ends normally so the
                        // pool keeps running.
                        failures.add(new VodException("Concurrency Multipart Upload Failed, The Part Num is : " + j));
                    }
                    }
                };
                Thread t = new Thread(r);
                t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        if (onPartEtagUploadedListener != null) {
                            onPartEtagUploadedListener.onError(e);
                        }
                    }
                });
                executor.execute(t);
            }
        }
        executor.shutdown();
        // Waits for every submitted part, whether it succeeded or failed, before checking for
        // failures.
        while (!executor.isTerminated()) {
            try {
                executor.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (!failures.isEmpty()) {
            // Thrown only after all tasks are done; the caller's catch turns it into a listener
            // error and a null result.
            throw failures.get(0);
        }
        return partEtags;
    }

    /**
     * 完成并合并文件
     *
     * @param fileMeta
     * @param vodClient
     * @param partEtags
     * @throws Exception
     */
    public CompleteMultipartUploadResult completeMultipartUpload(FileMeta fileMeta, VodClient vodClient,
        List<PartEtag> partEtags)
        throws Exception {
        // Opens a client only for this call and closes it once the completion result is returned.
        try (VodObsClient vodObsClient = getVodObsClient(vodClient)) {
            CompleteMultipartUploadResult result =
                completeMultipartUpload(fileMeta, vodObsClient, vodClient, partEtags);
            return result;
        }
    }

    /**
     * 完成并合并文件
     *
     * @param fileMeta
     * @param vodObsClient
     * @param vodClient
     * @param partEtags
     * @throws Exception
     */
    public CompleteMultipartUploadResult completeMultipartUpload(FileMeta fileMeta, VodObsClient vodObsClient,
        VodClient vodClient,
        List<PartEtag> partEtags) throws Exception {
        // The completion signature is a POST tied to the upload id; unlike initiation, no content
        // type is sent.
        AssetAuthorityReq combineSignatureReq = new AssetAuthorityReq();
        combineSignatureReq.setBucketName(fileMeta.getBucketName());
        combineSignatureReq.setObjectKey(fileMeta.getObjectKey());
        combineSignatureReq.setHttpVerb("POST");
        combineSignatureReq.setUploadId(fileMeta.getUploadId());
        AssetAuthorityRsp combineSignatureRsp = vodClient.queryAssetAuthority(combineSignatureReq);
        if (combineSignatureRsp.getStatus() != 0) {
            throw new VodException(
                "Get CompleteMultipartUpload Signature failed : " + gson.toJson(combineSignatureRsp));
        }
        Map<String, String> splitRes = combineSignatureRsp.decomposeSignature();
        // The etags are sent in the order the caller gives them; both multipartUpload overloads
        // sort them first.
        ObsCompleteMultipartUploadRequest comMultReq = new ObsCompleteMultipartUploadRequest(
            fileMeta.getBucketName(),
            fileMeta.getObjectKey(), fileMeta.getUploadId(), partEtags,
            splitRes.get("AWSAccessKeyId"), splitRes.get("Expires"),
            URLDecoder.decode(splitRes.get("Signature"), Constants.DEFAULT_ENCODING));
        return vodObsClient.completeMultipartUpload(comMultReq);
    }

    /**
     * 获取已上传的段落
     *
     * @param fileMeta
     * @return
     * @throws Exception
     */
    public ListPartsResult listParts(FileMeta fileMeta, VodClient vodClient) throws Exception {
        // A GET signature tied to the upload id, used to list the parts the server already holds.
        AssetAuthorityReq combineSignatureReq = new AssetAuthorityReq();
        combineSignatureReq.setBucketName(fileMeta.getBucketName());
        combineSignatureReq.setObjectKey(fileMeta.getObjectKey());
        combineSignatureReq.setHttpVerb("GET");
        combineSignatureReq.setUploadId(fileMeta.getUploadId());
        AssetAuthorityRsp combineSignatureRsp = vodClient.queryAssetAuthority(combineSignatureReq);
        if (combineSignatureRsp.getStatus() != 0) {
            throw new VodException("Get listParts Signature failed : " + gson.toJson(combineSignatureRsp));
        }
        Map<String, String> splitRes = combineSignatureRsp.decomposeSignature();
        // The signature is fetched before the client is opened, so a refused signature never opens
        // a connection.
        try (VodObsClient vodObsClient = getVodObsClient(vodClient)) {
            ObsListPartsRequest obsListPartsRequest =
                new ObsListPartsRequest(fileMeta.getBucketName(), fileMeta.getObjectKey(),
                    splitRes.get("AWSAccessKeyId"), splitRes.get("Expires"),
                    URLDecoder.decode(splitRes.get("Signature"), Constants.DEFAULT_ENCODING));
            obsListPartsRequest.setUploadId(fileMeta.getUploadId());
            ListPartsResult listPartsRsp = vodObsClient.listParts(obsListPartsRequest);
            return listPartsRsp;
        }
    }

    /**
     * 逐段上传
     *
     * @param fileMeta
     * @param vodClient
     * @return
     * @throws Exception
     */
    public UploadPartResult uploadPart(FileMeta fileMeta, VodClient vodClient) throws Exception {
        // Opens a client only for this single part.
        try (VodObsClient vodObsClient = getVodObsClient(vodClient)) {
            UploadPartResult result = uploadPart(fileMeta, vodObsClient, vodClient);
            return result;
        }
    }

    /**
     * 逐段上传
     *
     * @param fileMeta
     * @param vodObsClient
     * @param vodClient
     * @return
     * @throws Exception
     */
    public UploadPartResult uploadPart(FileMeta fileMeta, VodObsClient vodObsClient, VodClient vodClient) throws Exception {
        // Part numbers start at 1; zero, a negative number or a null fileMeta is rejected.
        if (fileMeta == null || fileMeta.getPartNumber() < 1) {
            ValidatorException.throwsException("PartNumber of FileMeta is invalidate");
        }
        File upfile = new File(fileMeta.getFileUrl());
        // Always taken from the config, whatever part size the caller used to count parts; the
        // resume flow syncs the config for this reason.
        long partSize = vodClient.getObsConfig().getPartSize() * 1024 * 1024L;
        long fileLen = upfile.length();
        // For example, part 3 with 5 MB parts starts at 2 * 5,242,880 = 10,485,760 bytes.
        long offSet = (fileMeta.getPartNumber() - 1) * partSize;
        long partCount = fileLen % partSize == 0 ? fileLen / partSize : fileLen / partSize + 1;
        int partNum = fileMeta.getPartNumber() + 1 - 1;
        // The last part takes whatever is left: a 12 MB file with 5 MB parts gives part 3 from 10
        // MB with a size of 2 MB. When the length is an exact multiple, this is equal to the full
        // part size.
        if (partNum == partCount) {
            partSize = fileLen - offSet;
        }
        AssetAuthorityReq uploadPartSignatureReq = new AssetAuthorityReq();
        // The MD5 covers exactly this part's byte range and is part of the signature request, so
        // the signature is tied to the part's content. The cast requires a part size that fits in
        // an int.
        uploadPartSignatureReq
            .setContentMd5(computePartMd5(fileMeta.getFileUrl(), offSet, (int) partSize));
        // partNum equals the fileMeta part number.
        uploadPartSignatureReq.setPartNumber(partNum);
        uploadPartSignatureReq.setUploadId(fileMeta.getUploadId());
        uploadPartSignatureReq.setHttpVerb("PUT");
        uploadPartSignatureReq.setBucketName(fileMeta.getBucketName());
        uploadPartSignatureReq.setObjectKey(fileMeta.getObjectKey());
        AssetAuthorityRsp uploadPartRsp = vodClient.queryAssetAuthority(uploadPartSignatureReq);
        if (uploadPartRsp.getStatus() != 0) {
            throw new VodException("Get MultipartUpload Signature failed : " + gson.toJson(uploadPartRsp));
        }
        Map<String, String> splitRes = uploadPartRsp.decomposeSignature();
        ObsUploadPartRequest uploadPartReq = new ObsUploadPartRequest(fileMeta.getBucketName(),
            fileMeta.getObjectKey(), splitRes.get("AWSAccessKeyId"),
            splitRes.get("Expires"),
            URLDecoder.decode(splitRes.get("Signature"), Constants.DEFAULT_ENCODING));
        uploadPartReq.setUploadId(fileMeta.getUploadId());
        uploadPartReq.setAttachMd5(true);
        // Offset and size tell the client which slice of the file to send as this part.
        uploadPartReq.setOffset(offSet);
        uploadPartReq.setPartNumber(partNum);
        uploadPartReq.setFile(upfile);
        uploadPartReq.setPartSize(partSize);
        UploadPartResult result = vodObsClient.uploadPart(uploadPartReq);
        return result;
    }

    /**
     * 计算段落MD5
     *
     * @param filePath
     * @param offset
     * @param partSize
     * @return
     */
    private String computePartMd5(String filePath, long offset, int partSize) throws Exception {
        // Reads the part's byte range into memory and hashes it; the buffer is the size of a whole
        // part, for example 5,242,880 bytes for 5 MB parts.
        RandomAccessFile raf = new RandomAccessFile(filePath, "r");
        raf.seek(offset);
        byte[] content = new byte[partSize];
        raf.read(content, 0, partSize);
        ByteArrayInputStream bais = new ByteArrayInputStream(content);
        String md5 = VodObsClient.computeContentMD5Value(bais);
        raf.close();
        bais.close();
        return md5;
    }

    /**
     * multipartUpload calls these in this order: onInitMultiUploadPart once the upload id is
     * known, onUploadEachPart for each newly sent part, onCompleteMultiUpload after completion,
     * and onError when any step fails.
     */
    public interface OnPartEtagUploadedListener {
        void onInitMultiUploadPart(String uploadId);

        /**
         * progress is a truncated percentage, 0 to 100, of all parts held on fileMeta, resumed
         * ones included.
         */
        void onUploadEachPart(PartEtag partEtag, String uploadId, int progress);

        void onCompleteMultiUpload(String uploadId);

        void onError(Throwable e);
    }
}
