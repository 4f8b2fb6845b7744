/*
 * Resolves a named subfolder of the app cache and creates it on first use. It prefers external
 * cache and falls back to internal cache when getExternalCacheDir returns null.
 */
package com.talbeza.healson.util;

import android.content.Context;

import java.io.File;

/**
 * 缓存目录工具
 */
public class CacheFileUtils {

    /** 应用缓存下的子目录(优先外部缓存)，不存在时创建 */
    public static File getFileDir(Context context, String name) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
