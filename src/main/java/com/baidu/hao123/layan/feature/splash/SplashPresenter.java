/*
 * Fetches splash data for a screen size and hands it to the attached view. The request runs on an
 * io thread and delivers on the main thread. Only success reaches the view, with the inner Splash
 * unwrapped from MainSplash; failure and completion do nothing.
 */
package com.baidu.hao123.layan.feature.splash;

import com.baidu.hao123.layan.data.model.MainSplash;
import com.baidu.hao123.layan.data.remote.BaseObserver;
import com.baidu.hao123.layan.data.remote.ServiceFactory;
import com.baidu.hao123.layan.feature.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SplashPresenter extends BasePresenter<SplashMvpView> {

    private SplashService mSplashService;

    public SplashPresenter() {
        mSplashService = ServiceFactory.getInstance().create(SplashService.class);
    }

    /**
     * Width and height come from the caller's screen measurements and are sent as query
     * parameters.
     */
    public void getSplashPic(int width, int height) {
        mSplashService.getSplashPic(width, height)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MainSplash>(){
                    @Override
                    public void onSuccess(MainSplash mainSplash) {
                        getMvpView().loadSplashPic(mainSplash.getSplash());
                    }

                    @Override
                    public void onFail() {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }
}
