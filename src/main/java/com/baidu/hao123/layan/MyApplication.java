/*
 * Keeps the application Context in a static field set in onCreate, so helpers reach it without a
 * parameter; it is null before then.
 */
package com.baidu.hao123.layan;

import android.app.Application;
import android.content.Context;

/**
 * 描述: 应用入口, 保存全局 Context 供工具类和 Presenter 使用
 */

public class MyApplication extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getMyApplicationContext() {
        return mContext;
    }
}
