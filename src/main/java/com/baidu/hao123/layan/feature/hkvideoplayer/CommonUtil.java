/*
 * Static helpers for the player screen: clock strings from milliseconds, dp to pixel conversion,
 * screen size, and showing or hiding the action bar, status bar and navigation keys. The bar
 * helpers cast the Context to Activity, so a non-Activity Context throws ClassCastException.
 */
package com.baidu.hao123.layan.feature.hkvideoplayer;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import java.util.Locale;

/**
 * 描述: 播放器用到的时间格式, 尺寸换算和全屏切换
 */

public class CommonUtil {

    /**
     * 毫秒转为 mm:ss, 一小时以上为 hh:mm:ss
     */
    public static String stringForTime(long timeMs) {
        // Sub-second parts are dropped: 3,725,999 ms is 3725 s, or 1 h, 2 min and 5 s, which gives
        // "1:02:05" with the hours unpadded.
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        // Under an hour, 65,000 ms gives "01:05".
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void hideSupportActionBar(Context context, boolean actionBar, boolean statusBar) {
        if (actionBar) {
            ActionBar bar = ((Activity) context).getActionBar();
            // getActionBar is null when the theme has no framework action bar.
            if (bar != null) {
                bar.hide();
            }
        }
        if (statusBar) {
            ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void showSupportActionBar(Context context, boolean actionBar, boolean statusBar) {
        if (actionBar) {
            ActionBar bar = ((Activity) context).getActionBar();
            if (bar != null) {
                bar.show();
            }
        }
        if (statusBar) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Overwrites all earlier visibility flags, so restoring them needs the old value passed back
     * to showNavKey.
     */
    public static void hideNavKey(Context context) {
        ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showNavKey(Context context, int systemUiVisibility) {
        ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
    }
}
