/*
 * Returns the internal cache directory of whichever Context is passed.
 */
package com.baidu.hao123.layan.util;

import android.content.Context;

import java.io.File;

/**
 * 描述: 应用的缓存目录
 */

public class StorageUtils {

    public static File getCacheDirectory(Context context) {
        return context.getCacheDir();
    }
}
