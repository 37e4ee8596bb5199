/*
 * isMediaCodec returns one static flag, so every caller sees the same decode choice.
 */
package com.baidu.hao123.layan.feature.hkvideoplayer.model;

/**
 * 描述: 解码方式, 默认软解
 */

public class HkVideoType {

    private static boolean sMediaCodec = false;

    public static boolean isMediaCodec() {
        return sMediaCodec;
    }
}
