// Stand-in for the Umeng share SDK, not the real library: the Weibo callback activity. No Weibo
// client exists here, so there is never a result to take: it finishes as soon as it is created.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
