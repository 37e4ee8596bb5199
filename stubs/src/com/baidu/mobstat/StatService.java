// Stand-in for Baidu Mobile Statistics (the maker's analytics SDK), not the real library: nothing
// is sent anywhere; start and each event are written to android.util.Log under the tag "StatService".
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    private static final String TAG = "StatService";

    public static void start(Context context) {
        Log.d(TAG, "start");
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "onEvent " + eventId + " " + label);
    }
}
