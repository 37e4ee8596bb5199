package com.baidu.hao123.layan.feature;

import android.app.Activity;

/**
 * 描述: Activity 基类
 */

public class BaseActivity extends Activity {
}
