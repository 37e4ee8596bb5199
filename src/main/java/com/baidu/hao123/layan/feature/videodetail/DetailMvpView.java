/*
 * Callbacks through which the video detail presenter drives its screen: loaded details, switching
 * to a related video, failures and toasts.
 */
package com.baidu.hao123.layan.feature.videodetail;

import com.baidu.hao123.layan.data.model.Video;
import com.baidu.hao123.layan.data.model.VideoDetail;
import com.baidu.hao123.layan.feature.MvpView;

public interface DetailMvpView extends MvpView {

    @Override
    void showToast(String str);

    void loadDetail(VideoDetail detail);

    void refresh(Video video);

    void onFail();
}
