/*
 * Receives the message string that a like request returns, for the view to act on.
 */
package com.baidu.hao123.layan.feature.module.share;

import com.baidu.hao123.layan.feature.MvpView;

/**
 * 分享模块View层
 *
 */

public interface ShareMvpView extends MvpView {
    void loadLike(String msg);
}
