/*
 * Walks directory trees recursively, once to total file sizes and once to delete children before
 * parents; getCachePath gives the internal files directory.
 */
package com.baidu.hao123.layan.util;

import android.content.Context;

import com.baidu.hao123.layan.MyApplication;

import java.io.File;

/**
 * 描述: 文件工具, 缓存根目录下有 json 和 apk 两个缓存文件夹
 */

public class FileUtils {

    public static String getCachePath() {
        return MyApplication.getMyApplicationContext().getFilesDir().getAbsolutePath();
    }

    /**
     * 文件夹内所有文件的字节数, 不存在时为 0
     */
    public static long getFolderLength(File folder) {
        long length = 0;
        File[] files = folder.listFiles();
        if (files == null) {
            // listFiles is null for a plain file or a missing path, and length() then gives the
            // file size or 0.
            return folder.length();
        }
        for (File file : files) {
            length += file.isDirectory() ? getFolderLength(file) : file.length();
        }
        return length;
    }

    /**
     * 删除文件夹和其中的所有文件
     */
    public static void removeFolder(Context context, String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        // Children go first because File.delete fails on a non-empty directory; a failed delete
        // leaves the file in place without error.
        file.delete();
    }
}
