// Stand-in for the Xiaomi market update SDK, not the real library. No store is asked; the answer
// follows the active network from ConnectivityManager: none (or not connected) -> status 3 (no
// network); checks limited to Wi-Fi and the network is not Wi-Fi -> 2 (no Wi-Fi); otherwise 1 (no
// newer version). It never reports an update (0). The status goes to the listener, if one is set,
// posted on the main looper, with a null UpdateResponse. The boolean of update() is not used.
package com.xiaomi.market.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class XiaomiUpdateAgent {

    private static boolean sOnlyWifi;
    private static XiaomiUpdateListener sListener;

    public static void setCheckUpdateOnlyWifi(boolean onlyWifi) {
        sOnlyWifi = onlyWifi;
    }

    public static void setUpdateListener(XiaomiUpdateListener listener) {
        sListener = listener;
    }

    public static void update(Context context, boolean silent) {
        final XiaomiUpdateListener listener = sListener;
        if (listener == null) {
            return;
        }
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        final int status;
        if (info == null || !info.isConnected()) {
            status = 3;
        } else if (sOnlyWifi && info.getType() != ConnectivityManager.TYPE_WIFI) {
            status = 2;
        } else {
            status = 1;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(status, null);
            }
        });
    }
}
