/*
 * Static helpers for device handling: a lookup of which device type numbers belong to a device
 * type, and decoding of a Base64 string into a bitmap.
 */
package com.talbeza.healson.detection.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

public class DeviceUtils {
    /**
     * Maps a device type to the device type numbers that DeviceLoader does not bind directly.
     */
    private static Map<String, String[]> seriesTypes = new HashMap<>();

    static {
        seriesTypes.put("electrocardiogram", new String[]{"A123"});
    }

    /**
     * Returns true only when type has an entry and deviceTypeNO equals one of its numbers; an
     * unknown type returns false.
     */
    public static boolean isContain(String type, String deviceTypeNO) {
        String[] noArray = seriesTypes.get(type);
        if (noArray != null) {
            for (int i = 0; i < noArray.length; i++) {
                if (noArray[i].equals(deviceTypeNO)) {
                    return true;
                }
            }
        }
        return false;
    }

    //Base64字符串转图片
    public static Bitmap stringToBitmap(String string) {
        // Stays null and is returned as null when decoding throws or BitmapFactory cannot decode
        // the bytes.
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
