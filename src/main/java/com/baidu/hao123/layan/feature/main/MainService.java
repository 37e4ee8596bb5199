/*
 * Retrofit definitions for the feed endpoint; both calls GET feed/list with cuid and size, refresh
 * sending a mod value and load-more a page number, each result wrapped in BaseHttpResult.
 */
package com.baidu.hao123.layan.feature.main;

import com.baidu.hao123.layan.data.model.VideoResult;
import com.baidu.hao123.layan.data.remote.BaseHttpResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MainService {

	/**
	 * 刷新数据
	 */
	@GET("feed/list")
	Observable<BaseHttpResult<VideoResult>> getVideoRefresh(
		@Query("cuid") String cuid,
		@Query("mod") int mod,
		@Query("size") int size);

	/**
	 * 加载更多数据
	 */
	@GET("feed/list")
	Observable<BaseHttpResult<VideoResult>> getVideoFeed(
		@Query("cuid") String cuid,
		@Query("page") int page,
		@Query("size") int size);

}
