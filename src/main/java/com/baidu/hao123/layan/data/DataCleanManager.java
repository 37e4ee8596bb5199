/*
 * Measures and empties the app's cache directory: the size is a recursive byte total from
 * FileUtils run through formatSize, and cleaning deletes each entry inside while the directory
 * itself stays.
 */
package com.baidu.hao123.layan.data;

import android.content.Context;

import com.baidu.hao123.layan.util.FileUtils;
import com.baidu.hao123.layan.util.StorageUtils;

import java.io.File;

/**
 * 描述: 缓存大小的计算, 显示和清除
 */

public class DataCleanManager {

    public static String getCacheSize(Context context) {
        return formatSize(FileUtils.getFolderLength(StorageUtils.getCacheDirectory(context)));
    }

    public static void cleanCache(Context context) {
        File[] files = StorageUtils.getCacheDirectory(context).listFiles();
        // listFiles yields null when the directory cannot be listed, and then nothing is deleted.
        if (files != null) {
            for (File file : files) {
                FileUtils.removeFolder(context, file.getAbsolutePath());
            }
        }
    }

    /**
     * 字节数转为 K, M, G, 不足 1K 显示为 0K
     */
    public static String formatSize(double size) {
        // Each step divides by 1024: 3,145,728 bytes is 3072 K, then 3.00 M, which is under 1 G,
        // so the result is "3.00M".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return String.format("%.2fK", kiloByte);
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return String.format("%.2fM", megaByte);
        }
        return String.format("%.2fG", gigaByte);
    }
}
