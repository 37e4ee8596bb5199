/*
 * True only when an active network exists and is connected.
 */
package com.baidu.hao123.layan.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 描述: 网络状态
 */

public class NetworkUtil {

    public static boolean isNetworkAvaiable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no default network is active; the call needs the ACCESS_NETWORK_STATE
        // permission.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
