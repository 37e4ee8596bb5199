/*
 * Fetches a video's detail and its related videos over HTTP and passes the result to the attached
 * view. Each getDetail call subscribes on the io scheduler and delivers on the Android main
 * thread, so the view callbacks run on the UI thread. A successful response stores the related
 * list, which toDetail later indexes to tell the view which video to switch to. attachView from
 * BasePresenter must have been called before a response arrives, because every callback reaches
 * the view through getMvpView.
 */
package com.baidu.hao123.layan.feature.videodetail;

import com.baidu.hao123.layan.data.model.Video;
import com.baidu.hao123.layan.data.model.VideoDetail;
import com.baidu.hao123.layan.data.remote.BaseObserver;
import com.baidu.hao123.layan.data.remote.ServiceFactory;
import com.baidu.hao123.layan.feature.BasePresenter;
import com.baidu.hao123.layan.util.Cuid;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DetailPresenter extends BasePresenter<DetailMvpView> {
    private DetailService videoService;
    /**
     * Device id, read once at construction and sent with every detail request.
     */
    private String cuid;
    private String rid;
    private String urlKey;
    /**
     * Number of related videos to request; stays 0 unless the three-argument constructor sets it.
     */
    private int recNum;
    /**
     * Related videos from the latest successful response; null until one arrives, and replaced by
     * each later success.
     */
    private List<Video> recVideos;


    public DetailPresenter() {
        videoService = ServiceFactory.getInstance().create(DetailService.class);
        cuid = Cuid.getCuid();
    }

    public DetailPresenter(String rid, String urlKey, int recNum) {
        this.rid = rid;
        this.urlKey = urlKey;
        this.recNum = recNum;
        videoService = ServiceFactory.getInstance().create(DetailService.class);
        cuid = Cuid.getCuid();
    }

    public void getDetail(String rid, String urlkey, int recNum) {
        videoService.getVideoDetail(cuid, rid, urlkey, recNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VideoDetail>() {
                    @Override
                    public void onSuccess(VideoDetail videoDetail) {
                        recVideos = videoDetail.getRelated();
                        getMvpView().loadDetail(videoDetail);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onFail() {
                        getMvpView().onFail();
                    }
                });
    }

    /**
     * Sends the rid, urlKey and recNum stored by the three-argument constructor instead of taking
     * arguments.
     */
    public void getDetail() {
        // urlKey is sent as given, like the overload above; the query annotation encodes it.
        videoService.getVideoDetail(cuid, rid, urlKey, recNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VideoDetail>() {
                    @Override
                    public void onSuccess(VideoDetail videoDetail) {
                        recVideos = videoDetail.getRelated();
                        getMvpView().loadDetail(videoDetail);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onFail() {
                        getMvpView().onFail();
                    }
                });
    }

    /**
     * position indexes recVideos directly, so a getDetail call must have succeeded first and
     * position must fit that response's list.
     */
    public void toDetail(int position) {
        getMvpView().refresh(recVideos.get(position));
    }

}
