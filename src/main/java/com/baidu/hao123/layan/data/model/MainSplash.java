/*
 * Wraps the single Splash object of the splash response, with a getter and no setter.
 */
package com.baidu.hao123.layan.data.model;

/**
 * 描述: 闪屏接口结果
 */

public class MainSplash {
    private Splash splash;

    public Splash getSplash() {
        return splash;
    }
}
