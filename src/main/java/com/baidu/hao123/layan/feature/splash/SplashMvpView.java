/*
 * Splash view callback that receives a splash fetched by the presenter.
 */
package com.baidu.hao123.layan.feature.splash;

import com.baidu.hao123.layan.data.model.Splash;
import com.baidu.hao123.layan.feature.MvpView;

public interface SplashMvpView extends MvpView {
    void loadSplashPic(Splash splash);
}
