/*
 * Shrinks an image from a content Uri or a file into a JPEG aimed at a size in kilobytes. Each
 * entry point decodes twice: first only the bounds, to pick a power-of-two sample size from the
 * long side, then the pixels at that scale. save then re-encodes at falling quality in memory and
 * writes the bytes once. A null stream or a failed decode gives a null path, while opening the
 * source can still throw FileNotFoundException.
 */
package com.talbeza.healson.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片压缩：长边缩到 MAX_SIDE 以内，再降低 JPEG 质量直到不超过指定大小
 */
public class CameraUtils {

    private static final int MAX_SIDE = 1280;

    /** 压缩 uri 指向的图片，结果存到缓存目录 temp 下，返回文件路径，失败返回 null */
    public static String compressToFile(Context context, Uri uri, long kb) throws FileNotFoundException {
        File outFile = new File(CacheFileUtils.getFileDir(context, "temp"),
                "IMG_" + System.currentTimeMillis() + ".jpg");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight and allocates no pixels. decode closes the
        // stream, so the second pass has to open the Uri again.
        decode(context.getContentResolver().openInputStream(uri), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // If the bounds pass failed, outWidth and outHeight are -1, so sampleSize returns 1 and
        // the full image is decoded.
        options.inSampleSize = sampleSize(bounds);
        Bitmap bitmap = decode(context.getContentResolver().openInputStream(uri), options);
        return save(bitmap, outFile, kb);
    }

    /** 压缩 file 到 outFile，返回 outFile 路径，失败返回 null */
    public static String compressToFile(File file, File outFile, long kb) throws FileNotFoundException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(new FileInputStream(file), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds);
        Bitmap bitmap = decode(new FileInputStream(file), options);
        return save(bitmap, outFile, kb);
    }

    private static int sampleSize(BitmapFactory.Options bounds) {
        int size = 1;
        int side = Math.max(bounds.outWidth, bounds.outHeight);
        // Doubles the factor until the long side fits: for 4000 px, 4000 > 1280 gives 2, 4000 >
        // 2560 gives 4, and 4000 ≤ 5120 stops, so the image decodes at about 1000 px.
        while (side > MAX_SIDE * size) {
            size *= 2;
        }
        return size;
    }

    private static Bitmap decode(InputStream in, BitmapFactory.Options options) {
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String save(Bitmap bitmap, File outFile, long kb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // With kb ≤ 0 the loop is skipped and quality stays 90. Otherwise quality steps 80, 70 …
        // down to 10 and stops there even if the output is still over kb * 1024 bytes, so the
        // limit is a target rather than a guarantee.
        while (kb > 0 && bos.size() > kb * 1024 && quality > 10) {
            quality -= 10;
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        // The decoded bitmap is owned here and released once its bytes are in memory; callers
        // never receive it.
        bitmap.recycle();
        File parent = outFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outFile);
            bos.writeTo(fos);
            return outFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
