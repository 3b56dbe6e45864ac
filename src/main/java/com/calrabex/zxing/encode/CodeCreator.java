/*
 * Asks ZXing's QRCodeWriter for a 400 by 400 bit matrix, with UTF-8 text and a one-module quiet
 * zone. It then copies the matrix pixel by pixel into an ARGB bitmap, black for set cells and
 * white otherwise.
 */
package com.calrabex.zxing.encode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Encodes text as a black-on-white QR code picture.
 */
public class CodeCreator {

    private static final int SIZE = 400;

    /**
     * Empty text cannot be encoded; that is reported as a WriterException like any other failure.
     */
    public static Bitmap createQRCode(String content) throws WriterException {
        if (content == null || content.isEmpty()) {
            throw new WriterException("empty content");
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of 1 gives a narrower quiet zone than the writer's default.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        // Width and height are read back from the matrix rather than assumed to equal SIZE.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major order: pixel (x, y) sits at index y * width + x.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
