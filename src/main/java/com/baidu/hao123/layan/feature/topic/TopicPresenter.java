/*
 * Loads a topic's videos page by page and feeds the accumulated list to the view.
 * getFirstScreenData requests a first screen with rn set to PAGE_SIZE along with the topic's url
 * list, from which it works out the page count. getFeedData then joins the next slice of those
 * urls with commas and asks for the matching videos. mPageNum, mTotalPages and the shared
 * mIsLoading flag tie the two requests together, so no later page is fetched before the first
 * screen succeeds.
 */
package com.baidu.hao123.layan.feature.topic;

import android.content.Context;
import android.content.Intent;

import com.baidu.hao123.layan.MyApplication;
import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.data.model.TopicFirstScreenResult;
import com.baidu.hao123.layan.data.model.TopicListResult;
import com.baidu.hao123.layan.data.model.Video;
import com.baidu.hao123.layan.data.remote.BaseObserver;
import com.baidu.hao123.layan.data.remote.ServiceFactory;
import com.baidu.hao123.layan.feature.BasePresenter;
import com.baidu.hao123.layan.feature.videodetail.VideoDetailActivity;
import com.baidu.hao123.layan.util.Cuid;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TopicPresenter extends BasePresenter<TopicMvpView> {

    /**
     * Page length: sent as rn for the first screen and used as the stride when slicing mUrls.
     */
    private static int PAGE_SIZE = 8;

    /**
     * Next page to fetch, 1-based; the first screen counts as page 1 and each non-empty result
     * advances it.
     */
    private int mPageNum = 1;

    /**
     * Both stay 0 until the first screen succeeds, which keeps getFeedData from requesting
     * anything earlier.
     */
    private int mTotalPages = 0;

    private int mTotalSize = 0;

    /**
     * Set when the request for the last page is sent, so that page's result also marks the footer
     * done.
     */
    private boolean mLoaded = false;

    private TopicService mTopicService;

    private List<Video> mVideoList;

    /**
     * The url list from the first screen; getUrlStr slices it per page.
     */
    private List<String> mUrls;

    private String mCuid;

    private Context mContext;

    /**
     * Callbacks the activity passes in: loadSucc after a page is shown, and loadError or loadDone
     * when a request ends.
     */
    interface LoadListener {
        void loadSucc();
        void loadError();
        void loadDone();
    }

    /**
     * Shared by both loads, so no second request starts before onFail or onCompleted clears it.
     */
    private boolean mIsLoading = false;

    private int pos = 0;

    public TopicPresenter() {

        mTopicService = ServiceFactory.getInstance().create(TopicService.class);
        mVideoList = new ArrayList<>();
        mUrls = new ArrayList<>();
        mCuid = Cuid.getCuid();
        mContext = MyApplication.getMyApplicationContext();
    }

    public int getDataSize() {
        return mVideoList == null ? 0 : mVideoList.size();
    }

    public void getFirstScreenData(String zid, LoadListener listener) {
        if (!mIsLoading) {
            mIsLoading = true;
            mTopicService.getFirstScreenData(mCuid, zid, PAGE_SIZE)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<TopicFirstScreenResult>() {
                        @Override
                        public void onSuccess(TopicFirstScreenResult result) {
                            if (getMvpView() == null) {
                                return;
                            }
                            mUrls = result.getUrls();
                            mTotalSize = mUrls.size();
                            // With 20 urls and PAGE_SIZE 8, 20 / 8 = 2.5 rounds up to 3 pages; the
                            // float cast keeps the fraction that integer division would drop.
                            mTotalPages = (int)Math.ceil((float)mTotalSize / PAGE_SIZE);
                            List<Video> list = result.getList();
                            // A null list changes nothing; an empty one only raises a toast and
                            // leaves mPageNum at 1.
                            if (list != null) {
                                if (list.isEmpty()) {
                                    getMvpView().showToast(mContext.getString(R.string.data_load_error));
                                } else {
                                    mPageNum++;
                                    mVideoList.addAll(list);
                                    getMvpView().showTopicFeed(mVideoList);
                                    listener.loadSucc();
                                    // A topic whose urls all fit the first screen has no later
                                    // page, so its footer goes to the all-loaded state now.
                                    if (mPageNum > mTotalPages) {
                                        getMvpView().loadedData();
                                    }
                                }

                            }
                        }

                        @Override
                        public void onFail() {
                            listener.loadError();
                            mIsLoading = false;
                        }

                        @Override
                        public void onCompleted() {
                            listener.loadDone();
                            mIsLoading = false;
                        }
                    });
        }
    }

    public void getFeedData(String zid, LoadListener listener) {
        if (!mIsLoading) {
            // Nothing is sent once every page has been fetched, or before the first screen has set
            // mTotalPages.
            if (mPageNum <= mTotalPages) {
                mIsLoading = true;
                String urls;
                // With 20 urls and 3 pages, page 2 takes indices 8 to 16 and the last page takes
                // 16 to 20, since its end is mTotalSize rather than a full page.
                if (mPageNum == mTotalPages) {
                    urls = getUrlStr((mPageNum - 1) * PAGE_SIZE, mTotalSize);
                    mLoaded = true;
                } else {
                    urls = getUrlStr((mPageNum - 1) * PAGE_SIZE, mPageNum * PAGE_SIZE);
                }
                mTopicService.getFeedData(mCuid, zid, urls)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<TopicListResult>() {
                            @Override
                            public void onSuccess(TopicListResult result) {
                                if (getMvpView() == null) {
                                    return;
                                }
                                List<Video> list = result.getList();
                                if (list != null) {
                                    if (list.isEmpty()) {
                                        getMvpView().showToast(mContext.getString(R.string.data_load_error));
                                    } else {
                                        mPageNum++;
                                        mVideoList.addAll(list);
                                        getMvpView().showTopicFeed(mVideoList);
                                        listener.loadSucc();
                                    }
                                    // After the last page's response, the footer is marked done
                                    // even if that page came back empty.
                                    if (mLoaded) {
                                        getMvpView().loadedData();
                                        listener.loadSucc();
                                    }
                                }
                            }

                            // A failed page reports loadDone, so the activity clears its flag the
                            // same way as on completion.
                            @Override
                            public void onFail() {
                                listener.loadDone();
                                mIsLoading = false;
                            }

                            @Override
                            public void onCompleted() {
                                listener.loadDone();
                                mIsLoading = false;
                            }
                        });
            }
        }

    }

    public void toDetail(int position) {
        if (position > 0 && pos > 0 && position - 1 == pos) {
            getMvpView().autoRefresh();
        } else if (mVideoList.size() > 0 && mVideoList.get(position - 1).getTitle() != null) {
            TopicActivity activity = (TopicActivity)getMvpView();
            Intent intent = new Intent(activity, VideoDetailActivity.class);
            intent.putExtra("detail_video", mVideoList.get(position - 1));
            activity.startActivity(intent);
        }
    }

    /**
     * Joins mUrls from startIndex up to but not including endIndex with commas; the range must
     * hold at least one entry, because substring removes the final comma by cutting one character.
     */
    private String getUrlStr(int startIndex, int endIndex) {
        String urls = "";
        for (int i=startIndex; i < endIndex; i++) {
            urls += mUrls.get(i) + ",";
        }
        return urls.substring(0, urls.length() - 1);
    }
}
