/*
 * Sends custom events to StatService; mtjOnEventId passes the event id as its own label, so both
 * fields match.
 */
package com.baidu.hao123.layan.util;

import android.content.Context;

import com.baidu.mobstat.StatService;

/**
 * 描述: 百度移动统计(mtj)事件
 */

public class LogUtils {

    public static void mtjOnEventId(Context context, String eventId) {
        mtjOnEvent(context, eventId, eventId);
    }

    public static void mtjOnEvent(Context context, String eventId, String label) {
        StatService.onEvent(context, eventId, label);
    }
}
