/*
 * Sends like and unlike requests for the share view. The no-argument constructor creates the
 * DetailService and reads the cuid. reqLike subscribes to the request on the IO scheduler and
 * delivers the result on the main thread. Only a successful response reaches the view, through
 * loadLike with the response message; the completion and failure callbacks do nothing.
 */
package com.baidu.hao123.layan.feature.module.share;

import com.baidu.hao123.layan.data.model.VideoLike;
import com.baidu.hao123.layan.data.remote.BaseObserver;
import com.baidu.hao123.layan.data.remote.ServiceFactory;
import com.baidu.hao123.layan.feature.BasePresenter;
import com.baidu.hao123.layan.feature.videodetail.DetailService;
import com.baidu.hao123.layan.util.Cuid;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 点赞模块的presenter层
 *
 */

public class SharePresenter extends BasePresenter<ShareMvpView> {

    private DetailService videoService;

    private String cuid;

    /**
     * Set only by the one-argument constructor; reqLike takes its key as a parameter instead.
     */
    private String urlKey;

    public SharePresenter() {
        videoService = ServiceFactory.getInstance().create(DetailService.class);
        // Only this constructor fills cuid, which reqLike sends with every request.
        cuid = Cuid.getCuid();
    }

    public SharePresenter(String urlKey) {
        this.urlKey = urlKey;
        videoService = ServiceFactory.getInstance().create(DetailService.class);
    }

    /**
     * type is forwarded as given, for example 0 when the video is not yet liked.
     */
    public void reqLike(String urlKey, int type) {
        videoService
                .likeVideo(cuid, urlKey, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new BaseObserver<VideoLike>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onFail() {

                            }

                            @Override
                            public void onSuccess(VideoLike videoLike) {
                                // Runs on the main thread, so the view can change its widgets
                                // directly.
                                getMvpView().loadLike(videoLike.getMsg());
                            }
                        });
    }

}
