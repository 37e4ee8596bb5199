/*
 * Retrofit endpoint GET main/splash, sending screen width and height as query parameters and
 * returning the wrapped MainSplash result.
 */
package com.baidu.hao123.layan.feature.splash;

import com.baidu.hao123.layan.data.model.MainSplash;
import com.baidu.hao123.layan.data.remote.BaseHttpResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SplashService {
    @GET("main/splash")
    Observable<BaseHttpResult<MainSplash>> getSplashPic(@Query("width") int width, @Query("height") int height);
}
