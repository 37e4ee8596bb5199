/*
 * Retrofit endpoints for the detail feed: feed/detail returns a video's detail with its related
 * videos, and feed/thumbup sends a thumb-up with a type. Each endpoint wraps its payload in
 * BaseHttpResult and returns an RxJava Observable that issues the request when subscribed.
 */
package com.baidu.hao123.layan.feature.videodetail;

import com.baidu.hao123.layan.data.model.VideoDetail;
import com.baidu.hao123.layan.data.model.VideoLike;
import com.baidu.hao123.layan.data.remote.BaseHttpResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DetailService {
    @GET("feed/detail")
    Observable<BaseHttpResult<VideoDetail>> getVideoDetail(@Query("cuid") String cuid,
                                                           @Query("rid") String rid,
                                                           @Query("url_key") String urlKey,
                                                           @Query("rec_num") int recNum);

    @GET("feed/thumbup")
    Observable<BaseHttpResult<VideoLike>> likeVideo(@Query("cuid") String cuid,
                                                    @Query("url_key") String urlKey,
                                                    @Query("type") int type);
}
