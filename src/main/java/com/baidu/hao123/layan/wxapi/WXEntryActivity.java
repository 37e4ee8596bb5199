/*
 * Subclasses the Umeng WeChat callback activity without adding anything, inheriting all its
 * handling.
 */
package com.baidu.hao123.layan.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
