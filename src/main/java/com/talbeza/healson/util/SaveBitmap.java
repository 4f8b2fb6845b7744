package com.talbeza.healson.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.talbeza.healson.HealsonApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Saves pictures taken in the app as JPEG files in the app's picture folder.
 */
public class SaveBitmap {

    /**
     * Writes the bitmap as a JPEG (quality 90) named fileName and returns the file's absolute path,
     * or null when the bitmap is null or the file cannot be written.
     */
    public static String saveBitmap(String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Context context = HealsonApplication.getContext();
        File dir = context.getExternalFilesDir("pictures");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
