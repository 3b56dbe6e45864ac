/*
 * Builds storage paths for photos, recordings and exports, writes bitmaps to disk, deletes files
 * and directory trees, and maps file names to MIME types or upper-case extensions. Free space is
 * checked by pairing getExtSDCardPath, which lists the primary external storage plus any mounted
 * sdcard1 directory, with getMemoryInfo, which reads StatFs block counts. Path builders create
 * their directory first and return null if that fails, so callers must check for null before
 * writing. getVideoEditResolution turns a flag value into output dimensions aligned to 16, and
 * computeContentMd5Value digests and closes a whole stream.
 */
package com.calrabex.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.calrabex.application.CommunityApplication;
import com.meicam.sdk.NvsVideoResolution;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * Description：<文件工具类><br>
 */
public class FileUtil {
    /**
     * 商家入驻相关接口
     */
    public static File getIDFrontFile(Context mContext) {
        // The name is fixed, so each call returns the same file in app-private storage and a new
        // save overwrites the previous one.
        return new File(mContext.getFilesDir(), "Z.jpg");
    }

    public static File getIDBackFile(Context mContext) {
        return new File(mContext.getFilesDir(), "F.jpg");
    }

    public static File getSaveFile(Context mContext) {
        return new File(mContext.getFilesDir(), ".jpg");
    }

    /**
     * 返回用于存储照片的路径
     *
     * @param needSize 所需空间
     * @return 剩余空间足够的第一个路径, 没有则为 null
     */
    public static String getAvaibleSDPath(Context context, long needSize) {
        // The primary external storage is always first in the list, so it wins whenever it has
        // room.
        List<String> paths = getExtSDCardPath();
        String path = null;
        for (int i = 0; i < paths.size(); i++) {
            path = paths.get(i);
            File file = new File(path);
            Log.v("FileUtils", path + " 剩余空间 : " + getMemoryInfo(context, file) + " , need: " + needSize);
            // The comparison is strict, so a path with exactly needSize bytes free is skipped.
            // getMemoryInfo is called once for the log line and once more here.
            if (needSize < getMemoryInfo(context, file)) {
                return path;
            }
        }
        return null;
    }

    /**
     * 获取剩余空间
     */
    public static long getMemoryInfo(Context context, File path) {
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Bytes free equals blocks times block size, for example 1000 available blocks of 4096
        // bytes give 4,096,000 bytes.
        long availableMemory = availableBlocks * blockSize;
        return availableMemory;
    }

    /**
     * 获取SD下的扩展卡路径
     */
    public static List<String> getExtSDCardPath() {
        List<String> lResult = new ArrayList<String>();
        lResult.add(Environment.getExternalStorageDirectory().getPath());
        try {
            Runtime rt = Runtime.getRuntime();
            // The output of the "mount" command is read line by line. Only lines containing
            // "storage/sdcard1" are used, and their second space-separated field is taken as the
            // mount point; for example, the line "dev /storage/sdcard1 vfat rw" yields
            // "/storage/sdcard1".
            Process proc = rt.exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                if (line.contains("storage/sdcard1")) {
                    try {
                        String path = line.split(" ")[1];
                        File file = new File(path);
                        if (file != null && file.isDirectory()) {
                            lResult.add(path);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            isr.close();
        } catch (Exception e) {
        }
        return lResult;
    }

    /**
     * This path is relative and is resolved against the external storage root by the path
     * builders.
     */
    private static String RECORDING_DIRECTORY = "NvStreamingSdk" + File.separator + "Record"; // 录制视频的存储目录(SD卡目录)
    private static String VIDEOCOMPILE_DIRECTORY = "NvStreamingSdk"     // 转码的视频的存储目录(SD卡目录)
            + File.separator + "Compile";
    private static String ROOT_DIR_PATH = File.separator + "root";
    // 图片下载目录
    private static String IMAGE_DOWNLOAD_IMAGES_PATH = "/DCIM/Camera/";

    public static String getImageDownloadPath(Context context) {
        String imageDirPath = getImageDownloadDir(context);
        File dir = new File(imageDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String imageName = System.currentTimeMillis() + ".jpg";
        // Turning the directory into a File drops its trailing slash, so the separator is added
        // back before the timestamp name, giving for example
        // ".../root/DCIM/Camera/1700000000000.jpg".
        return dir + File.separator + imageName;
    }

    public static String getImageDownloadDir(Context context) {
        return getRootDir(context) + IMAGE_DOWNLOAD_IMAGES_PATH;
    }

    public static String getRootDir(Context context) {
        // When external storage is not mounted, the app cache directory is used as the base, so
        // the same "/root" subpath exists in both cases.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                Environment.getExternalStorageDirectory().getAbsolutePath() + ROOT_DIR_PATH :
                context.getApplicationContext().getCacheDir().getAbsolutePath() + ROOT_DIR_PATH;
    }

    public static boolean saveFile(Bitmap map, String path) {
        File file = new File(path);
        boolean result = false;
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file);
            // PNG is lossless, so quality 100 has no effect on it. The return value of compress
            // becomes the result unless an exception occurs.
            result = map.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
            fout.close();
            // Setting the stream to null after a normal close keeps the finally block from closing
            // it a second time.
            fout = null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The media scanner broadcast asks the system to index the new file so gallery apps can
        // list it.
        Uri uri = Uri.fromFile(file);
        CommunityApplication.getContext()
                .sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

        return result;
    }

    public static String getRecordVideoPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), RECORDING_DIRECTORY);
        // The directory is created on demand; null means it neither existed nor could be made.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }

        String videoName = getCharacterAndNumber() + ".mp4";

        File video = new File(dir, videoName);
        // Any existing file with the same name is deleted, so the caller gets a path it can write
        // to from scratch.
        if (video.exists()) {
            video.delete();
        }

        return video.getAbsolutePath();
    }

    public static String getCharacterAndNumber() {
        String rel = "";
        long time = System.nanoTime();
        // The name is the decimal form of System.nanoTime(), for example 123456789 becomes
        // "123456789".
        rel = time + rel;
        return rel;
    }

    public static void deleteFile(String absolutePath) {
        File question_file = new File(absolutePath);
        // A directory has its contents removed depth-first through deleteDirectoryFile before the
        // directory itself is deleted, because File.delete only removes empty directories.
        if (question_file.isDirectory()) {
            File[] fileArr = question_file.listFiles();
            for (int i = 0; i < fileArr.length; i++) {
                deleteDirectoryFile(fileArr[i]);
            }
            question_file.delete();
        } else {
            if (question_file.exists()) {
                question_file.delete();
            }
        }
    }

    public static void deleteDirectoryFile(File question_file) {
        if (question_file.isDirectory()) {
            File[] fileArr = question_file.listFiles();
            for (int j = 0; j < fileArr.length; j++) {
                deleteDirectoryFile(fileArr[j]);
            }
            question_file.delete();
        } else {
            if (question_file.exists()) {
                question_file.delete();
            }
        }
    }

    /**
     * 获取视频编辑界面输出视频的分辨率
     *
     * @param resultResolutionType 输出视频分辨率类型
     * @return 输出视频的分辨率
     */
    public static NvsVideoResolution getVideoEditResolution(int resultResolutionType) {
        // Flags 1, 2, 4, 8 and 16 select 1280x720, 720x720, 720x1280, 720x960 and 960x720; any
        // other value falls back to 1280x720.
        NvsVideoResolution outputResolution = new NvsVideoResolution();
        Point outputLongSide = new Point();
        if (resultResolutionType == 1) {
            outputLongSide.set(1280, 720);
        } else if (resultResolutionType == 2) {
            outputLongSide.set(720, 720);
        } else if (resultResolutionType == 4) {
            outputLongSide.set(720, 1280);
        } else if (resultResolutionType == 8) {
            outputLongSide.set(720, 960);
        } else if (resultResolutionType == 16) {
            outputLongSide.set(960, 720);
        } else {
            outputLongSide.set(1280, 720);
        }
        outputResolution.imageWidth = outputLongSide.x;
        outputResolution.imageHeight = outputLongSide.y;
        // 宽高向下对齐到16的倍数
        outputResolution.imageWidth = outputResolution.imageWidth - outputResolution.imageWidth % 16;
        outputResolution.imageHeight = outputResolution.imageHeight - outputResolution.imageHeight % 16;
        return outputResolution;
    }

    /**
     * Uses the same directory, timestamp naming and overwrite rule as getRecordVideoPath, with a
     * .jpg name instead of .mp4.
     */
    public static String getRecordPicturePath() {
        File dir = new File(Environment.getExternalStorageDirectory(), RECORDING_DIRECTORY);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String imageName = getCharacterAndNumber() + ".jpg";
        File video = new File(dir, imageName);
        if (video.exists()) {
            video.delete();
        }
        return video.getAbsolutePath();
    }
    public static boolean saveBitmapToSD(Bitmap bitmap, String path) {
        if (bitmap == null || path == null || path.isEmpty()) {
            return false;
        }
        // The result starts as true and becomes false only when opening, writing or closing the
        // stream throws.
        boolean result = true;
        File imageFile = new File(path);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    public static String getVideoCompileDirPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), VIDEOCOMPILE_DIRECTORY);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e("TAG", "Failed to make log directory");
            return null;
        }
        return dir.getAbsolutePath();
    }
    /**
     * 根据文件名获取文件的mimetype
     */
    public static String getContentType(String fileName) {
        // A name with no dot, or one that ends in a dot, has no extension and gives null.
        if (!fileName.contains(".") || fileName.endsWith(".")) {
            return null;
        }
        int index = fileName.lastIndexOf(".");
        // Only the text after the last dot counts, and matching ignores case, so "clip.final.MOV"
        // maps to "video/quicktime".
        String type = fileName.substring(index + 1);
        switch (type.toUpperCase()) {
            case "MXF":
                return "application/mxf";
            case "MOV":
                return "video/quicktime";
            case "MP4":
                return "video/mp4";
            case "TS":
                return "video/mp2t";
            case "MPG":
                return "video/mpeg";
            default:
                return null;
        }
    }

    /**
     * 根据文件名获取文件的扩展名(大写)
     */
    public static String getFileType(String fileName) {
        // Follows the same rules as getContentType, for example "a.b.mp4" gives "MP4" and "a."
        // gives null.
        if (!fileName.contains(".") || fileName.endsWith(".")) {
            return null;
        }

        int index = fileName.lastIndexOf(".");
        return fileName.substring(index + 1).toUpperCase();
    }
    public static String computeContentMd5Value(InputStream input) throws NoSuchAlgorithmException, IOException {
        DigestInputStream digest;
        digest = new DigestInputStream(input, MessageDigest.getInstance("MD5"));
        byte[] buffer = new byte[8192];
        while (digest.read(buffer) > 0) ;
        byte[] digestBytes = digest.getMessageDigest().digest();
        // A 16-byte MD5 digest encodes to a 24-character Base64 string.
        String contentMd5 = new String(Base64.encodeBase64(digestBytes));

        // Closing the DigestInputStream also closes the caller's stream, so the input cannot be
        // reused after this call.
        digest.close();
        return contentMd5;
    }
    /**
     * 保存图片的帮助类
     */
    public static String saveBitmap(Context context, Bitmap bitmap) throws IOException {
        // The millisecond timestamp keeps names distinct across calls made at different times, and
        // the cache directory keeps the file private to the app.
        String fileName = "sdk_cover_" + System.currentTimeMillis() + ".jpg";
        File coverFile = new File(context.getCacheDir(), fileName);
        FileOutputStream fos = new FileOutputStream(coverFile);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
        } finally {
            fos.close();
        }

        // The canonical path resolves symbolic links and relative parts, and getCanonicalPath can
        // itself throw IOException.
        return coverFile.getCanonicalPath();
    }
}
