/*
 * Encodes text as a QR code with ZXing's QRCodeWriter and copies the resulting bit matrix into an
 * ARGB bitmap pixel by pixel. Encoding errors reach the caller as WriterException.
 */
package com.talbeza.healson.util;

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
 * Makes QR code pictures (encoded with ZXing).
 */
public class QRCodeUtil {

    /**
     * A black-on-white QR code of the text, width x height pixels, UTF-8, with a one-module margin.
     */
    public static Bitmap Create2DCode(String text, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        // The size is read back from the matrix rather than taken from width and height, since the
        // writer can return a larger matrix when the code needs more pixels.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major order: pixel (x, y) goes to y * w + x, the layout setPixels expects
                // with stride w.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
