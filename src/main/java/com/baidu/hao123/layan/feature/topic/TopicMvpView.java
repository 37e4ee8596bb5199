/*
 * Topic screen contract: set-up steps plus the calls the presenter uses to show videos, refresh
 * and mark completion.
 */
package com.baidu.hao123.layan.feature.topic;

import com.baidu.hao123.layan.data.model.Video;
import com.baidu.hao123.layan.feature.MvpView;

import java.util.List;

public interface TopicMvpView extends MvpView {
    void initView();

    void initEventBind();

    void initData();

    void showTopicFeed(List<Video> videoList);

    void autoRefresh();

    void loadedData();
}
