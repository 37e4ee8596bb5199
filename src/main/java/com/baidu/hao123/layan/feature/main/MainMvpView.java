/*
 * Callbacks through which MainPresenter drives the feed screen (toasts, new list contents,
 * automatic refresh, end of feed), plus setup steps MainActivity implements.
 */
package com.baidu.hao123.layan.feature.main;

import com.baidu.hao123.layan.data.model.Video;
import com.baidu.hao123.layan.feature.MvpView;

import java.util.List;

/**
 * mainactivity 中使用的mvp接口定义
 */
public interface MainMvpView extends MvpView {

	@Override
	void showToast(String message);

	/**
	 * 加载视频数据
	 */
	void showVideoFeed(List<Video> videos);

	/**
	 * 刷新视频数据
	 */
	void autoRefresh();

	/**
	 * 初始化显示数据
	 */
	void initData();

	void initView();

	void initEventBind();

	void loadedData();
}
