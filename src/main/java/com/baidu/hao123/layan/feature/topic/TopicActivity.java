/*
 * Shows one topic as a banner header over a paged video list. The topic id and banner url come
 * from the launching intent. initData runs on every resume and on each error view retry, and asks
 * the presenter for the first screen only while it holds no videos. Scrolling down makes the title
 * bar opaque and, near the footer, calls onLoadMore, which asks the presenter for the next page.
 * The mLoading flag and the presenter's LoadListener callbacks stop a second load-more from
 * starting while one runs. The presenter calls back showTopicFeed, loadedData and autoRefresh to
 * update the list.
 */
package com.baidu.hao123.layan.feature.topic;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.data.model.Video;
import com.baidu.hao123.layan.feature.BaseSwipeBackActivity;
import com.baidu.hao123.layan.feature.WrapContentLinearLayoutManager;
import com.baidu.hao123.layan.feature.main.VideoAdapter;
import com.baidu.hao123.layan.feature.module.DataErrorView;
import com.baidu.hao123.layan.feature.module.ErrorView;
import com.baidu.hao123.layan.feature.module.LoadingMoreView;
import com.baidu.hao123.layan.feature.module.LoadingView;
import com.baidu.hao123.layan.feature.module.TitleBarTrans;
import com.baidu.hao123.layan.util.LogUtils;
import com.baidu.hao123.layan.util.NetworkUtil;
import com.baidu.hao123.layan.util.OnRecyclerItemTouchListener;
import com.baidu.hao123.layan.util.glide.GlideHelper;

import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class TopicActivity extends BaseSwipeBackActivity implements TopicMvpView, OnRefreshListener {

    /**
     * Shared by the scroll listener and onLoadMore; true while a page load is pending.
     */
    private boolean mLoading = false;

    /**
     * True until the first large downward scroll; nothing in this class sets it back, so the title
     * bar never turns transparent again.
     */
    private boolean mTitlebarIsTrans = true;

    /**
     * Both come from intent extras read in initView: "coverimg" feeds the banner header and "zid"
     * identifies the topic for every request.
     */
    private String mBannerUrl;

    private String mTopicId;

    private Context mContext;

    private SwipeBackLayout mSwipeBackLayout;

    /**
     * The LoadingMoreView that initData installs as the adapter's footer; loadedData switches it
     * to its finished state.
     */
    private View mFooter;

    private VideoAdapter mVideoAdapter;

    private WrapContentLinearLayoutManager mLinerLayoutManager;

    private TopicPresenter mPresenter;

    @BindView(R.id.topic_wrapper)
    RelativeLayout mTopicWrapper;

    @BindView(R.id.topic_titlebar)
    TitleBarTrans mTitleBar;

    @BindView(R.id.swipe_target)
    RecyclerView mFeedList;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.topic_errorview)
    ErrorView mErrorView;

    @BindView(R.id.topic_data_errorview)
    DataErrorView mDataErrorView;

    @BindView(R.id.topic_loading_view)
    LoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        ButterKnife.bind(this);
        mContext = this;
        // Only a swipe starting at the left edge closes the screen.
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        initView();
        initEventBind();
    }

    /**
     * Loading runs here rather than in onCreate, so returning to the screen retries when no videos
     * were loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void initView() {
        mVideoAdapter = new VideoAdapter(this);
        mFeedList.setAdapter(mVideoAdapter);
        mLinerLayoutManager = new WrapContentLinearLayoutManager(this);
        mFeedList.setLayoutManager(mLinerLayoutManager);
        mPresenter = new TopicPresenter();
        mPresenter.attachView(this);

        // Expects the launching intent to carry extras with "zid" and "coverimg".
        Bundle bundle = getIntent().getExtras();
        mTopicId = bundle.getString("zid");
        mBannerUrl = bundle.getString("coverimg");
    }

    @Override
    public void initEventBind() {
        mTitleBar.showLeftWhiteBtn(true);
        mTitleBar.showRightBtn(0);
        mTitleBar.setListener(new TitleBarTrans.TitleBarListener() {
            @Override
            public void onGoBack() {
                finish();
                LogUtils.mtjOnEventId(mContext, "special_top_return");
            }

            @Override
            public void onLogoClick() {
            }

            @Override
            public void showSettings() {
            }

            @Override
            public void share() {
                LogUtils.mtjOnEventId(mContext, "special_top_share");
            }
        });
        mFeedList.addOnItemTouchListener(new OnRecyclerItemTouchListener(mFeedList) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Layout position 0 is the banner header and the last position is the footer, so
                // only positions in between open a video; with 10 rows, positions 1 to 8 reach the
                // presenter.
                if (vh.getLayoutPosition() > 0 && vh.getLayoutPosition() < mLinerLayoutManager.getItemCount() - 1) {
                    mPresenter.toDetail(vh.getLayoutPosition());
                }
            }
        });
        swipeToLoadLayout.setOnRefreshListener(this);
        // Both error views retry through initData, which reloads only while the presenter holds no
        // videos.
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
                if (dy > 0) { // 下移
                    // dy is the change from this single scroll event, so only a step taller than
                    // the title bar turns it opaque, and only once.
                    if (mTitlebarIsTrans && dy > mTitleBar.getHeight()) {
                        mTitleBar.animTrueBg();
                        mTitlebarIsTrans = false;
                    }
                    int visibleItemCount = mLinerLayoutManager.getChildCount();
                    int totalItemCount = mLinerLayoutManager.getItemCount();
                    int pastVisiblesItems = mLinerLayoutManager.findFirstVisibleItemPosition();
                    // Loads more once the last visible row reaches the footer. For example, with
                    // 10 rows (header, 8 videos, footer), a first visible row of 4 and 5 visible
                    // rows give 9 >= 9. mLoading blocks repeat triggers until a load listener
                    // (or onLoadMore without a network) clears it.
                    if (!mLoading && visibleItemCount + pastVisiblesItems >= totalItemCount - 1) {
                        mLoading = true;
                        onLoadMore();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // An empty presenter list means nothing has loaded yet; once videos exist, resuming leaves
        // the list as it is.
        if (mPresenter.getDataSize() < 1) {
            if (NetworkUtil.isNetworkAvaiable(this)) {
                mErrorView.setVisibility(View.GONE);
                // header
                View header = LayoutInflater.from(this).inflate(R.layout.view_topic_banner, mFeedList, false);
                ImageView imageView = (ImageView) header.findViewById(R.id.topic_banner);
                GlideHelper.setHttpImage(this, mBannerUrl, imageView);
                mVideoAdapter.setHeaderView(header);
                // footer
                mFooter = new LoadingMoreView(this);
                mVideoAdapter.setFooterView(mFooter);
                // The footer stays hidden until onLoadMore shows it; showTopicFeed hides it again.
                mVideoAdapter.getFooterView().setVisibility(View.GONE);
                // Success hides the data error view; failure hides the loading view and shows the
                // data error view with a toast; completion hides the loading view.
                mPresenter.getFirstScreenData(mTopicId, new TopicPresenter.LoadListener() {
                    @Override
                    public void loadSucc() {
                        showDataErrorView(false);
                    }

                    @Override
                    public void loadError() {
                        mLoadingView.setVisibility(View.GONE);
                        showDataErrorView(true);
                    }

                    @Override
                    public void loadDone() {
                        mLoadingView.setVisibility(View.GONE);
                    }
                });
            } else {
                mErrorView.setVisibility(View.VISIBLE);
                showToast(mContext.getString(R.string.network_error));
            }
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showTopicFeed(List<Video> videos) {
        mVideoAdapter.getFooterView().setVisibility(View.GONE);
        mVideoAdapter.setData(videos);
        mVideoAdapter.notifyDataSetChanged();
    }

    @Override
    public void autoRefresh() {
        mFeedList.scrollToPosition(0);
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void loadedData() {
        // The cast holds because initData installs a LoadingMoreView as the footer before any page
        // loads.
        LoadingMoreView view = (LoadingMoreView)mVideoAdapter.getFooterView();
        view.loadDone();
    }

    /**
     * Called from the scroll listener with mLoading already set. If the presenter has no page left
     * or a request is running, it calls no listener, so mLoading stays true and later scrolls
     * start no load.
     */
    public void onLoadMore() {
        if (!NetworkUtil.isNetworkAvaiable(this)) {
            // Clearing the flag lets a later scroll load once the network is back.
            mLoading = false;
            swipeToLoadLayout.setLoadingMore(false);
            showToast(mContext.getString(R.string.network_error));
        } else {
            // Shown while the next page loads; showTopicFeed hides it when the page arrives.
            mVideoAdapter.getFooterView().setVisibility(View.VISIBLE);
            mPresenter.getFeedData(mTopicId, new TopicPresenter.LoadListener() {
                @Override
                public void loadSucc() {

                }

                @Override
                public void loadError() {
                    mLoading = false;
                }

                @Override
                public void loadDone() {
                    mLoading = false;
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(false);
            }
        }, 2000);
    }

    /**
     * True shows the data error view with a toast; false hides it.
     */
    private void showDataErrorView(boolean boo) {
        if (boo) {
            mDataErrorView.setVisibility(View.VISIBLE);
            showToast(mContext.getString(R.string.data_load_error));
        } else {
            mDataErrorView.setVisibility(View.GONE);
        }
    }
}
