/*
 * Gives subclasses edge-swipe closing: the SwipeBackLayout is created in onCreate and attached in
 * onPostCreate.
 */
package com.baidu.hao123.layan.feature;

import android.os.Bundle;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * 描述: 可从屏幕边缘滑动关闭的 Activity 基类
 */

public class BaseSwipeBackActivity extends BaseActivity {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attaching after onCreate means the subclass has already set the content view that the
        // layout wraps.
        mSwipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
