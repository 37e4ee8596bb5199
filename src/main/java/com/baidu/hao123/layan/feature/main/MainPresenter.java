/*
 * Keeps the feed in memory and fetches it from MainService on an IO thread, handling results on
 * the main thread. getFeedData appends the next page and advances mPageNum only when a non-empty
 * page arrives; getRefreshData prepends the newest items followed by a marker Video titled "pos"
 * whose index is kept in pos. mIsLoading lets only one request of either kind run at a time, and
 * each caller learns the outcome through LoadListener.
 */
package com.baidu.hao123.layan.feature.main;

import android.content.Context;
import android.content.Intent;

import com.baidu.hao123.layan.MyApplication;
import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.data.model.Video;
import com.baidu.hao123.layan.data.model.VideoResult;
import com.baidu.hao123.layan.data.remote.BaseObserver;
import com.baidu.hao123.layan.data.remote.ServiceFactory;
import com.baidu.hao123.layan.feature.BasePresenter;
import com.baidu.hao123.layan.feature.videodetail.VideoDetailActivity;
import com.baidu.hao123.layan.util.Cuid;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MainPresenter extends BasePresenter<MainMvpView> {
	private MainService mMainService;
	private List<Video> mVideoList;
	/**
	 * 分页大小
	 */
	private static int PAGE_SIZE = 8;
	/**
	 * 当前分页
	 */
	private int mPageNum = 1;

	private boolean mLoaded = false;
	private boolean mIsLoading = false;
	private String mCuid;
	private Context mContext;

	private int pos = 0;

	public MainPresenter() {
		mMainService = ServiceFactory.getInstance().create(MainService.class);
		mVideoList = new ArrayList<>();
		mCuid = Cuid.getCuid();
		mContext = MyApplication.getMyApplicationContext();
	}

	public int getDataSize() {
		return mVideoList == null ? 0 : mVideoList.size();
	}

	public void toDetail(int position) {
		if (getMvpView() != null) {
			// Layout position p maps to list index p - 1; if that index holds the marker, the tap
			// becomes a refresh. E.g. a refresh of 8 items puts the marker at index 8, so tapping
			// position 9 calls autoRefresh.
			if (position > 0 && pos > 0 && position - 1 == pos) {
				getMvpView().autoRefresh();
			} else {
				// The cast requires the attached view to be a MainActivity.
				MainActivity activity = (MainActivity) getMvpView();
				Intent intent = new Intent(activity, VideoDetailActivity.class);
				intent.putExtra("detail_video", mVideoList.get(position - 1));
				activity.startActivity(intent);
				//自定义跳转动画
				activity.overridePendingTransition(R.anim.from_right, R.anim.to_left);
			}
		}
	}

	public void getFeedData(final LoadListener listener) {
		if (!mLoaded && !mIsLoading) {
			mIsLoading = true;
			mMainService.getVideoFeed(mCuid, mPageNum, PAGE_SIZE)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<VideoResult>() {
					@Override
					public void onSuccess(VideoResult videoResult) {
						if (getMvpView() != null) {
							int isEnd = videoResult.getIs_end();
							// At the end of the feed the page number stays put and loadSuc is not
							// called; a null list is ignored and an empty one only shows a toast.
							if (isEnd == 1) {
								//是否已经加载到底
								getMvpView().loadedData();
							} else {
								List<Video> list = videoResult.getList();
								if (list != null) {
									if (list.isEmpty()) {
										getMvpView().showToast(mContext.getString(R.string.data_load_error));
									} else {
										mPageNum++;
										mVideoList.addAll(list);
										getMvpView().showVideoFeed(mVideoList);
										listener.loadSuc();
									}
								}
							}
						}
					}

					@Override
					public void onCompleted() {
						// Resetting mIsLoading on completion or failure lets the next request
						// start; a call made before either arrives is dropped.
						mIsLoading = false;
						listener.loadDone();
					}

					@Override
					public void onFail() {
						mIsLoading = false;
						listener.loadError();
					}
				});

		}
	}


	public void getRefreshData(final LoadListener listener) {

		if (!mLoaded && !mIsLoading) {
			mIsLoading = true;
			// Always asks for the first page with "mod" and leaves mPageNum unchanged, so
			// load-more continues where it was.
			mMainService.getVideoRefresh(mCuid, 1, PAGE_SIZE)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<VideoResult>() {
					@Override
					public void onSuccess(VideoResult videoResult) {
						if (getMvpView() != null) {
							int isEnd = videoResult.getIs_end();
							if (isEnd == 1) {
								//是否已经加载到底
								getMvpView().showToast(mContext.getString(R.string.already_newest_data));
							} else {
								List<Video> list = videoResult.getList();
								if (list != null && !list.isEmpty()) {
									// Drops the marker left by the previous refresh, found at
									// index pos, so repeated refreshes leave only one.
									if (pos > 0 && mVideoList.get(pos).getTitle().equals(
										"pos")) {
										mVideoList.remove(pos);
									}
									// The marker goes in at index 0 and the new items are then
									// inserted ahead of it: with 8 new items they fill indices 0
									// to 7, the marker sits at 8 and pos becomes 8.
									mVideoList.add(0, setReadPos());
									mVideoList.addAll(0, list);
									pos = list.size();
									getMvpView().showVideoFeed(mVideoList);
									listener.loadSuc();
								} else {
									getMvpView().showToast(mContext.getString(R.string.data_load_error));
								}
							}
						}
					}

					@Override
					public void onCompleted() {
						mIsLoading = false;
						listener.loadDone();
					}

					@Override
					public void onFail() {
						mIsLoading = false;
						listener.loadError();
					}
				});
		}
	}

	/**
	 * 已读位标识
	 */
	private Video setReadPos() {
		Video tem = new Video();
		tem.setTitle("pos");
		return tem;
	}

	interface LoadListener {

		void loadDone();

		void loadSuc();

		void loadError();
	}
}
