/*
 * Turns raw sensor angles into one of four screen orientations and reports each change through one
 * static callback. bind creates a shared instance on the application context and enables its
 * OrientationEventListener. unbind disables the listener and drops the instance, so the next bind
 * builds a fresh one with the orientation unknown. An angle within 20 degrees of 0, 90, 180 or 270
 * maps to an orientation. After a reported change, readings are ignored for 1300 ms.
 */
package com.baidu.hao123.layan.feature.hkvideoplayer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.OrientationEventListener;

/**
 * 描述: 通过OrientationEventListener监听屏幕方向
 */

public class HkOrientationUtils {

    public interface OrientationCallback {
        void onOrientationChange(int ori);
    }

    private LocalBroadcastManager lbm;
    private long lastUpdateTime;
    private OrientationEventListener listener;
    /**
     * Starts as unspecified, so the first reading that lands in a band and passes the time gate
     * counts as a change.
     */
    private int currentOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private static HkOrientationUtils instance = null;
    /**
     * Static, and unbind does not clear it, so a later bind keeps reporting to the old callback
     * until setCallback replaces it.
     */
    private static OrientationCallback callback = null;

    /**
     * 绑定context的方向监听
     *
     * @param context
     */
    public static void bind(Context context) {
        if (instance == null) {
            instance = new HkOrientationUtils(context.getApplicationContext());
        }
        // Runs even when the instance already exists. Resetting the time also mutes readings for
        // 1300 ms after each bind.
        instance.listener.enable();
        instance.lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * 取消绑定方向监听
     */
    public static void unbind() {
        if (instance != null) {
            instance.listener.disable();
            instance.listener = null;
        }
        instance = null;
    }

    /**
     * 获取当前屏幕方向
     *
     * @return
     */
    public static int getCurrentOrientation() {
        // Gives -1 when nothing is bound. Otherwise it gives the last matched orientation, which
        // stays unspecified until a reading falls in a band.
        return instance != null ? instance.currentOrientation : -1;
    }

    /**
     * 设置 callback
     *
     * @param cb
     */
    public static void setCallback(OrientationCallback cb) {
        callback = cb;
    }

    /**
     * 获取系统旋转状态
     *
     * @param context
     * @return
     */
    public static boolean getSystemAutoRotate(Context context) {
        // A missing setting counts as off, through the default value 0.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;

    }

    private HkOrientationUtils(Context context) {
        lbm = LocalBroadcastManager.getInstance(context);
        listener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int rotation) {
                long crtTime = System.currentTimeMillis();
                // Throttle: a change reported at t=10000 ms blocks every reading until t=11300 ms.
                if (crtTime - 1300 >= lastUpdateTime) {
                    // The first band covers 0–20 and 340–359 degrees. A reading of -1, which
                    // OrientationEventListener sends when the device lies flat, fails every band
                    // and is ignored.
                    if ((rotation >= 0 && rotation <= 20)
                            || (rotation >= 360 - 20)) {
                        if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            // The new orientation is stored even with no callback set, but
                            // lastUpdateTime moves only when a callback was notified, so no
                            // throttle starts.
                            currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            if (callback != null) {
                                callback.onOrientationChange(currentOrientation);
                                lastUpdateTime = crtTime;
                            }
                        }
                    } else if (rotation >= 180 - 20 && rotation <= 180 + 20) {
                        if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                            currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                            if (callback != null) {
                                callback.onOrientationChange(currentOrientation);
                                lastUpdateTime = crtTime;
                            }
                        }
                    } else if (rotation >= 270 - 20 && rotation <= 270 + 20) {
                        if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            currentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                            if (callback != null) {
                                callback.onOrientationChange(currentOrientation);
                                lastUpdateTime = crtTime;
                            }
                        }
                    } else if (rotation >= 90 - 20 && rotation <= 90 + 20) {
                        if (currentOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                            currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                            if (callback != null) {
                                callback.onOrientationChange(currentOrientation);
                                lastUpdateTime = crtTime;
                            }
                        }
                    }
                }
            }
        };

    }
}
