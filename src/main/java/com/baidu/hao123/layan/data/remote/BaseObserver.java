/*
 * Adapts an Rx observer of wrapped HTTP results into three subclass hooks. A result with status 0
 * and non-null data goes to onSuccess. Any other result, and any stream error, is logged as an
 * "http_error" event and then reaches onFail(). The Disposable saved in onSubscribe is disposed
 * after an error or completion.
 */
package com.baidu.hao123.layan.data.remote;

import com.baidu.hao123.layan.MyApplication;
import com.baidu.hao123.layan.util.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<BaseHttpResult<T>> {

    Disposable d;

    @Override
    public void onSubscribe(Disposable d) {
        this.d = d;
    }

    @Override
    public void onNext(BaseHttpResult<T> httpResult) {
        // Status is checked before data, so a non-zero status reports the server message even when
        // data is present.
        if (httpResult.getStatus() != 0) {
            onFail(httpResult.getMessage());
        } else if (httpResult.getData() == null) {
            onFail("data is null");
        } else {
            onSuccess(httpResult.getData());
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.mtjOnEvent(MyApplication.getMyApplicationContext(), "http_error", e.getMessage());
        onFail();
        d.dispose();
    }

    @Override
    public void onComplete() {
        onCompleted();
        d.dispose();
    }

    public void onFail(String message) {
        LogUtils.mtjOnEvent(MyApplication.getMyApplicationContext(), "http_error", message);
        onFail();
    }

    public abstract void onSuccess(T data);

    public abstract void onFail();

    public abstract void onCompleted();

}
