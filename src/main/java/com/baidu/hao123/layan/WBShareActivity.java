/*
 * Subclass of the sharing library's callback activity that adds no behaviour of its own.
 */
package com.baidu.hao123.layan;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
