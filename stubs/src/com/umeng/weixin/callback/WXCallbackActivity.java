// Stand-in for the Umeng share SDK, not the real library: the WeChat callback activity. No WeChat
// client exists here, so there is never a result to take: it finishes as soon as it is created.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
