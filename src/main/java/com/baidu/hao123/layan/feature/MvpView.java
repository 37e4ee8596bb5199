package com.baidu.hao123.layan.feature;

/**
 * 描述: MVP中的View
 */

public interface MvpView {

    /**
     * Toast 显示
     */
    void showToast(String prompt);

}
