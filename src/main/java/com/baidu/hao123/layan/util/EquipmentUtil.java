/*
 * Reads display width and height in pixels through the application Context, so
 * MyApplication.onCreate must have run before either call.
 */
package com.baidu.hao123.layan.util;

import com.baidu.hao123.layan.MyApplication;

/**
 * 描述: 设备信息, 屏幕宽高以像素为单位
 */

public class EquipmentUtil {

    public static int getSceenWidth() {
        return MyApplication.getMyApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getSceenHeight() {
        return MyApplication.getMyApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }
}
