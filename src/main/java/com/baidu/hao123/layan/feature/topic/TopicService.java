/*
 * Retrofit endpoints for a topic, each sending the device cuid and topic zid: topic/contents
 * returns a first screen sized by rn along with the url list the presenter pages through, and
 * topic/detail takes a comma-joined slice of those urls.
 */
package com.baidu.hao123.layan.feature.topic;

import com.baidu.hao123.layan.data.model.TopicFirstScreenResult;
import com.baidu.hao123.layan.data.model.TopicListResult;
import com.baidu.hao123.layan.data.remote.BaseHttpResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TopicService {

    @GET("topic/contents")
    Observable<BaseHttpResult<TopicFirstScreenResult>> getFirstScreenData(@Query("cuid") String cuid,
                                                                          @Query("zid") String zid, @Query("rn") int rn);

    @GET("topic/detail")
    Observable<BaseHttpResult<TopicListResult>> getFeedData(@Query("cuid") String cuid, @Query("zid") String zid,
                                                            @Query("urls") String urls);
}
