/*
 * Contract for a presenter bound to one MvpView type, attached and later detached.
 */
package com.baidu.hao123.layan.feature;

/**
 * 描述: MVP中的Presenter
 */

public interface Presenter<V extends MvpView> {

    void attachView(V mvpView);

    void detachView();
}
