package com.baidu.hao123.layan.feature;

/**
 * 描述: Presenter 基类, 在 attachView 和 detachView 之间持有 View
 */

public class BasePresenter<V extends MvpView> implements Presenter<V> {

    private V mMvpView;

    @Override
    public void attachView(V mvpView) {
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        mMvpView = null;
    }

    public V getMvpView() {
        return mMvpView;
    }
}
