/*
 * Plays a video and lists its related videos below it, switching in place when one is picked.
 * onCreate binds the views, attaches a DetailPresenter and reads the Video from the intent.
 * setPlayer then configures the player, and reqDetail shows the loading state and asks the
 * presenter for details. The presenter answers through loadDetail or onFail, which select one of
 * four exclusive states (loading, list, network error, empty); both error states retry through
 * reqDetail. Tapping a related row makes the presenter call refresh with that video, which reruns
 * the same setup.
 */
package com.baidu.hao123.layan.feature.videodetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.data.model.Video;
import com.baidu.hao123.layan.data.model.VideoDetail;
import com.baidu.hao123.layan.feature.BaseSwipeBackActivity;
import com.baidu.hao123.layan.feature.hkvideoplayer.HkBaseVideoView;
import com.baidu.hao123.layan.feature.hkvideoplayer.HkVideoView;
import com.baidu.hao123.layan.feature.module.BaseAdapter;
import com.baidu.hao123.layan.feature.module.DataErrorView;
import com.baidu.hao123.layan.feature.module.ErrorView;
import com.baidu.hao123.layan.feature.module.LoadingView;
import com.baidu.hao123.layan.util.LogUtils;
import com.baidu.hao123.layan.util.NetworkUtil;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class VideoDetailActivity extends BaseSwipeBackActivity implements DetailMvpView, HkBaseVideoView.OnBackBtnClickListener {
    @BindView(R.id.videoplayer)
    HkVideoView player;
    @BindView(R.id.recVideos)
    RecyclerView recVideos;

    @BindView(R.id.detail_loadingview)
    LoadingView mLoadingView;
    @BindView(R.id.detail_errorview)
    ErrorView mErrorView;
    @BindView(R.id.detail_emptydata_view)
    DataErrorView mDataErrorView;
    @BindView(R.id.detail_activity)
    LinearLayout mDetailActivity;

    private Context mContext;
    /**
     * Video currently shown; taken from the intent extra and replaced by refresh.
     */
    private Video video;
    private DetailAdapter mDetailAdapter;
    private DetailPresenter mDetailPresenter;
    private SwipeBackLayout mSwipeBackLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);
        mContext = this;
        mDetailAdapter = new DetailAdapter(this);
        // The presenter must be attached before reqDetail runs, because its responses reach this
        // activity only through the attached view.
        mDetailPresenter = new DetailPresenter();
        mDetailPresenter.attachView(this);
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        // The intent must carry a Video under detail_video, since setPlayer uses it right away.
        video = (Video) getIntent().getSerializableExtra("detail_video");
        initViews();
    }

    private void initViews() {
        setPlayer();
        reqDetail();
    }

    /**
     * 设置播放视频view
     */

    @SuppressWarnings("deprecation")
    public void setPlayer() {

        // The cover is read from a file path and used both as the player's background and as the
        // cover handed to the player.
        player.setBackground(Drawable.createFromPath(video.getCover_src()));
        player.onCoverImgClicked(video, Drawable.createFromPath(video.getCover_src()));
        //点击后重新播放视频，无网络时提示网络错误
        player.setClickCallBack(new HkBaseVideoView.IClickItemCallBack() {
            @Override
            public void clickCallBack(View v) {

                // Replays only when a network is available; otherwise the user sees only a
                // network-error toast.
                if (NetworkUtil.isNetworkAvaiable(mContext)) {
                    player.onCoverImgClicked(video, Drawable.createFromPath(video.getCover_src()));
                } else {
                    showToast(mContext.getString(R.string.network_error));
                }

            }
        });

        LogUtils.mtjOnEventId(mContext, "detail_play_cnt");
        //播放控制条返回按钮监听
        player.setOnBackBtnClickListener(new HkBaseVideoView.OnBackBtnClickListener() {
            @Override
            public void onBackBtnClicked() {
                finish();
                LogUtils.mtjOnEventId(mContext, "detail_top_return");
            }
        });
    }

    /**
     * 请求播放视频详情页数据
     */
    public void reqDetail() {
        // With no network the request is skipped and the error view is shown; its retry calls this
        // method again.
        if (!NetworkUtil.isNetworkAvaiable(mContext)) {
            onErrorView();
        } else {
            onLoadingView();
            // The adapter, layout manager, header and click listener are set again on every call,
            // including after refresh and retries.
            recVideos.setAdapter(mDetailAdapter);
            recVideos.setLayoutManager(new LinearLayoutManager(this));
            View header = LayoutInflater.from(mContext).inflate(R.layout.view_videoinfo, recVideos, false);
            mDetailAdapter.setHeader(header);
            mDetailAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Position 0 is the header, so row positions shift down by one into the
                    // related list: tapping position 3 opens related video index 2.
                    if (position > 0) {
                        mDetailPresenter.toDetail(position - 1);
                    }
                }
            });
            mDetailAdapter.setData(video);
            // Position 0 is refreshed with the current video before the response arrives.
            mDetailAdapter.notifyItemChanged(0);
            // Requests 8 related videos, sending the video's url as the url_key parameter.
            mDetailPresenter.getDetail(video.getRid(), video.getUrl(), 8);
        }
    }

    @Override
    public void loadDetail(VideoDetail detail) {

        // A null response or null related list counts as an error and an empty list as no data;
        // only a non-empty list replaces the adapter data and shows the list.
        if (detail == null || detail.getRelated() == null) {
            onErrorView();
        } else {
            if (detail.getRelated().size() == 0) {
                onDataEmptyView();
            } else {
                onSuccessView();
                mDetailAdapter.setData(detail);
                mDetailAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void refresh(Video video) {
        // Swaps in the picked video and reruns the whole setup, so both the player and the list
        // restart for it.
        this.video = video;
        setPlayer();
        reqDetail();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the player; onResume below forwards the resume in the same way.
        player.onActivityPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        player.onActivityResume();
    }


    @Override
    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackBtnClicked() {
        finish();
        LogUtils.mtjOnEventId(mContext, "detail_onBackBtnClicked");
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the exit animation after super.finish() and hides the player's video view as the
        // screen closes.
        overridePendingTransition(R.anim.from_left, R.anim.to_right);
        player.hideVideoView();
    }

    @Override
    public void onFail() {
        onErrorView();
    }

    /**
     * 播放视频详情页成功view
     */
    private void onSuccessView() {
        // Each state method shows one of the four panes and hides the other three, so the last one
        // called fully decides what is visible.
        recVideos.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mDataErrorView.setVisibility(View.GONE);

    }

    /**
     * 播放视频详情页正在加载view
     */
    private void onLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
        recVideos.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mDataErrorView.setVisibility(View.GONE);
    }

    /**
     * 播放视频详情页网络错误view
     */
    private void onErrorView() {
        mErrorView.setVisibility(View.VISIBLE);
        mDataErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        recVideos.setVisibility(View.GONE);
        // The retry listener is set again each time this state is entered; onDataEmptyView does
        // the same for its own view.
        mErrorView.setErrorListener(new ErrorView.ErrorListener() {
            @Override
            public void onRefresh() {
                reqDetail();
            }
        });
    }

    /**
     * 播放视频详情页暂无数据view
     */
    private void onDataEmptyView() {
        mDataErrorView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        recVideos.setVisibility(View.GONE);
        mDataErrorView.setErrorListener(new DataErrorView.ErrorListener() {
            @Override
            public void onRefresh() {
                reqDetail();
            }
        });
    }
}
