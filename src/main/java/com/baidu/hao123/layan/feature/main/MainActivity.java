/*
 * Runs the main video feed screen. onCreate binds the views, then initView builds the adapter and
 * a MainPresenter attached to this activity, and initEventBind wires the listeners, which use
 * both, so that order must hold. onResume calls initData, which loads the first page only while
 * the presenter holds no videos. Pull-to-refresh, logo taps and the presenter's autoRefresh all go
 * through onRefresh to fetch newer items, while scrolling down near the end calls onLoadMore for
 * the next page. LoadListener callbacks hide loading views and clear mLoading.
 */
package com.baidu.hao123.layan.feature.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.data.model.Video;
import com.baidu.hao123.layan.feature.BaseActivity;
import com.baidu.hao123.layan.feature.WrapContentLinearLayoutManager;
import com.baidu.hao123.layan.feature.module.DataErrorView;
import com.baidu.hao123.layan.feature.module.ErrorView;
import com.baidu.hao123.layan.feature.module.LoadingMoreView;
import com.baidu.hao123.layan.feature.module.LoadingView;
import com.baidu.hao123.layan.feature.module.RefreshHeaderView;
import com.baidu.hao123.layan.feature.module.TitleBar;
import com.baidu.hao123.layan.feature.module.topiccategoryfixed.TopicCategoryFixed;
import com.baidu.hao123.layan.util.LogUtils;
import com.baidu.hao123.layan.util.NetworkUtil;
import com.baidu.hao123.layan.util.OnRecyclerItemTouchListener;
import com.baidu.mobstat.StatService;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;

import java.util.List;

public class MainActivity extends BaseActivity implements MainMvpView, OnRefreshListener {

	@BindView(R.id.main_drawer_layout)
	DrawerLayout mDrawerLayout;

	@BindView(R.id.main_titlebar)
	TitleBar mTitleBar;

	@BindView(R.id.main_errorview)
	ErrorView mErrorView;
	@BindView(R.id.main_data_errorview)
	DataErrorView mDataErrorView;
	@BindView(R.id.main_loading_view)
	LoadingView mLoadingView;

	@BindView(R.id.swipe_target)
	RecyclerView mFeedList;
	@BindView(R.id.swipeToLoadLayout)
	SwipeToLoadLayout swipeToLoadLayout;
	@BindView(R.id.swipe_refresh_header)
	RefreshHeaderView mRefreshHeader;
	@BindView(R.id.main_topic_category)
	TopicCategoryFixed mTopicBanner;

	private VideoAdapter mVideoAdapter;
	private WrapContentLinearLayoutManager mLinerLayoutManager;

	private MainPresenter mMainPresenter;
	/**
	 * Set before onLoadMore runs and cleared by its listener or by a missing network, so scroll
	 * events arriving during a load do not start another one.
	 */
	private boolean mLoading = false;
	/**
	 * Footer placed on the adapter in initData; loadedData and onLoadMore read it back through the
	 * adapter, so both expect initData to have run first.
	 */
	private View mFooter;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long mExitTime = 0;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContext = this;
		// Binding must come before initView and initEventBind, which use the bound views.
		ButterKnife.bind(this);
		//百度mob统计
		StatService.start(this);
		//小米upadateSDK
		miUpdateSdkInit();

		initView();
		initEventBind();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including return from the detail screen, but initData fetches only
		// while the feed is empty.
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMainPresenter.detachView();
	}

	@Override
	public void initView() {
		mVideoAdapter = new VideoAdapter(this);
		mFeedList.setAdapter(mVideoAdapter);
		mLinerLayoutManager = new WrapContentLinearLayoutManager(this);
		mFeedList.setLayoutManager(mLinerLayoutManager);
		mMainPresenter = new MainPresenter();
		mMainPresenter.attachView(this);
		// Locked closed so a swipe cannot open the drawer; only showSettings opens it, through
		// openDrawer.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	@Override
	public void initEventBind() {
		mTitleBar.setListener(new TitleBar.TitleBarListener() {
			@Override
			public void onGoBack() {

			}

			@Override
			public void showSettings() {
				LogUtils.mtjOnEventId(mContext, "index_top_set");
				mDrawerLayout.openDrawer(GravityCompat.END);
			}

			@Override
			public void share() {

			}

			@Override
			public void onLogoClick() {
				LogUtils.mtjOnEventId(mContext, "index_top_logo");
				onRefresh();
			}
		});
		mTitleBar.showLogo(true);

		mFeedList.addOnItemTouchListener(new OnRecyclerItemTouchListener(mFeedList) {
			@Override
			public void onItemClick(RecyclerView.ViewHolder vh) {
				// Layout position 0 and the last position, the footer, are not videos; the
				// presenter maps position p to list index p - 1, so with 10 items positions 1 to 8
				// open list entries 0 to 7.
				if (vh.getLayoutPosition() > 0 && vh.getLayoutPosition() < mLinerLayoutManager.getItemCount() - 1) {
					mMainPresenter.toDetail(vh.getLayoutPosition());
				}
			}
		});

		swipeToLoadLayout.setOnRefreshListener(this);

		mErrorView.setErrorListener(new ErrorView.ErrorListener() {
			@Override
			public void onRefresh() {
				initData();
			}
		});

		mDataErrorView.setErrorListener(new DataErrorView.ErrorListener() {
			@Override
			public void onRefresh() {
				initData();
			}
		});

		mFeedList.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Only downward scrolls are checked; a load starts once the visible range reaches
				// the next-to-last item, e.g. 10 items, first visible 5 and 4 visible gives 9 >=
				// 9.
				if (dy > 0) {
					int visibleItemCount = mLinerLayoutManager.getChildCount();
					int totalItemCount = mLinerLayoutManager.getItemCount();
					int pastVisiblesItems = mLinerLayoutManager.findFirstVisibleItemPosition();
					if (!mLoading && (visibleItemCount + pastVisiblesItems) >= (totalItemCount - 1)) {
						mLoading = true;
						onLoadMore();
					}
				}
			}
		});
	}

	@Override
	public void initData() {

		// Skipping when data exists keeps the loaded list when the activity resumes.
		if (mMainPresenter.getDataSize() < 1) {
			if (NetworkUtil.isNetworkAvaiable(this)) {
				mErrorView.setVisibility(View.GONE);
				mVideoAdapter.setHeaderView(null);
				mFooter = new LoadingMoreView(this);
				mVideoAdapter.setFooterView(mFooter);

				mTopicBanner.getData();

				mMainPresenter.getFeedData(new MainPresenter.LoadListener() {
					@Override
					public void loadDone() {
						mLoadingView.setVisibility(View.GONE);
					}

					@Override
					public void loadSuc() {
						showDataErrorView(false);
					}

					@Override
					public void loadError() {
						mLoadingView.setVisibility(View.GONE);
						showDataErrorView(true);
					}
				});
			} else {
				// Without network only the full-screen error view and a toast appear; its retry
				// calls initData again.
				mErrorView.setVisibility(View.VISIBLE);
				showToast(mContext.getString(R.string.network_error));
			}
		}
	}

	/**
	 * 小米自动更新
	 */
	public void miUpdateSdkInit() {
		XiaomiUpdateAgent.setCheckUpdateOnlyWifi(true);
		XiaomiUpdateAgent.update(this, false);
	}

	@Override
	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * true shows the data error view and a toast, false hides it; used by the first-load and
	 * refresh listeners.
	 */
	private void showDataErrorView(boolean boo) {
		if (boo) {
			//数据加载失败
			mDataErrorView.setVisibility(View.VISIBLE);
			showToast(mContext.getString(R.string.data_load_error));
		} else {
			mDataErrorView.setVisibility(View.GONE);
		}
	}

	@Override
	public void showVideoFeed(List<Video> videos) {
		mVideoAdapter.setData(videos);
		mVideoAdapter.notifyDataSetChanged();
	}

	@Override
	public void autoRefresh() {
		onRefresh();
	}

	@Override
	public void loadedData() {
		// Called by the presenter when the server reports the end of the feed; the cast relies on
		// the LoadingMoreView footer set in initData.
		LoadingMoreView view = (LoadingMoreView) mVideoAdapter.getFooterView();
		view.loadDone();
	}

	public void onLoadMore() {
		if (!NetworkUtil.isNetworkAvaiable(this)) {
			// Clearing mLoading here lets a later scroll retry once the network returns.
			mLoading = false;
			swipeToLoadLayout.setLoadingMore(false);
			showToast(mContext.getString(R.string.network_error));
		} else {
			mVideoAdapter.getFooterView().setVisibility(View.VISIBLE);

			mMainPresenter.getFeedData(new MainPresenter.LoadListener() {
				@Override
				public void loadDone() {
					mLoading = false;
				}

				@Override
				public void loadSuc() {

				}

				@Override
				public void loadError() {
					mLoading = false;
				}
			});
		}
	}

	@Override
	public void onRefresh() {
		if (!NetworkUtil.isNetworkAvaiable(this)) {
			mRefreshHeader.setTipText(false);
			swipeToLoadLayout.setRefreshing(false);
			showToast(mContext.getString(R.string.network_error));
		} else {
			LogUtils.mtjOnEventId(mContext, "index_feed_refresh");
			// Jumps to the top before the spinner shows, since refreshed items are inserted at the
			// start of the list.
			mFeedList.scrollToPosition(0);
			swipeToLoadLayout.setRefreshing(true);
			mTopicBanner.getData();
			mMainPresenter.getRefreshData(new MainPresenter.LoadListener() {
				// loadDone and loadError stop the spinner; loadSuc only sets the header tip and
				// hides the data error view.
				@Override
				public void loadDone() {
					swipeToLoadLayout.setRefreshing(false);
				}

				@Override
				public void loadSuc() {
					mRefreshHeader.setTipText(true);
					showDataErrorView(false);
				}

				@Override
				public void loadError() {
					swipeToLoadLayout.setRefreshing(false);
					mRefreshHeader.setTipText(false);
				}
			});
		}

	}

	@Override
	public void onBackPressed() {
		if (mDrawerLayout != null) {
			if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
				mDrawerLayout.closeDrawers();
			} else if (System.currentTimeMillis() - mExitTime > 2000) {
				showToast(mContext.getString(R.string.exit_app));
				mExitTime = System.currentTimeMillis();
			} else {
				super.onBackPressed();
			}
		}
	}
}
