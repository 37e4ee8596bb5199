/*
 * When no id is stored, which reads as empty, saves a random UUID without hyphens, 32 hex
 * characters, and returns it.
 */
package com.baidu.hao123.layan.util;

import java.util.UUID;

/**
 * 描述: 设备标识, 第一次使用时生成并保存, 之后一直不变
 */

public class Cuid {

    private static final String KEY_CUID = "cuid";

    public static String getCuid() {
        String cuid = PreferenceUtils.getString(KEY_CUID);
        if (cuid.isEmpty()) {
            cuid = UUID.randomUUID().toString().replace("-", "");
            PreferenceUtils.putString(KEY_CUID, cuid);
        }
        return cuid;
    }
}
