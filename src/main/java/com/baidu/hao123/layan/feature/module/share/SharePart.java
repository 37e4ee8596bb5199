/*
 * A like bar for a video. Construction inflates the layout, binds the widgets, creates a
 * SharePresenter attached to this view, and hides the four share icons. setVideo must run before
 * the like button is tapped, because a tap sends the current video's URL and like state through
 * the presenter. The presenter answers through loadLike. On the success message the state flips
 * between liked and not liked and the counter moves by one; any other message shows a failure
 * toast.
 */
package com.baidu.hao123.layan.feature.module.share;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.data.model.Video;
import com.baidu.hao123.layan.util.LogUtils;
import com.baidu.hao123.layan.util.NetworkUtil;

/**
 * 分享模块
 */

public class SharePart extends RelativeLayout implements ShareMvpView {

    @BindView(R.id.share_wx)
    ImageView shareWx;

    @BindView(R.id.share_pyq)
    ImageView sharePyq;

    @BindView(R.id.share_qq)
    ImageView shareQq;

    @BindView(R.id.share_wb)
    ImageView shareWb;

    @BindView(R.id.like_btn)
    ImageView likeBtn;

    @BindView(R.id.like_num)
    TextView likeNum;

    @BindView(R.id.like_add_one)
    TextView likeAddOne;

    private Context mContext;

    private SharePresenter mSharePresenter;

    //type == 1 点过赞
    private int type;
    /**
     * Set by setVideo and read only in likeVideo, for its URL.
     */
    private Video video;

    //接收上传成功返回
    private String upRet = "ok";

    public SharePart(Context context) {
        super(context);
        // mContext is stored before initViews because inflation, animations and toasts all use it.
        mContext = context;
        initViews();
    }

    public SharePart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public SharePart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    public void initViews() {
        View view = inflate(mContext, R.layout.view_share, this);
        ButterKnife.bind(this, view);

        // Created and attached once per view, so like results from the presenter reach this
        // instance.
        mSharePresenter = new SharePresenter();
        mSharePresenter.attachView(this);

        //隐藏分享按钮
        hideShare();
    }

    private void hideShare(){
        // All four share icons are hidden at construction, and nothing in this class shows them
        // again.
        findViewById(R.id.share_wx).setVisibility(GONE);
        findViewById(R.id.share_pyq).setVisibility(GONE);
        findViewById(R.id.share_qq).setVisibility(GONE);
        findViewById(R.id.share_wb).setVisibility(GONE);
    }

    //开始点赞
    @OnClick(R.id.like_btn)
    public void likeVideo() {
        //点赞逻辑调用
        if (!NetworkUtil.isNetworkAvaiable(getContext())) {
            // With no network, no request is sent and type stays unchanged.
            showToast(mContext.getString(R.string.network_error));
        } else {
            LogUtils.mtjOnEventId(mContext, "detail_like");
            // Sends the current type, such as 0 for a video not yet liked. The screen changes only
            // later, in loadLike.
            mSharePresenter.reqLike(video.getUrl(), type);
        }
    }

    @Override
    public void loadLike(String msg) {
        // Any message other than the success string, including null, goes to the failure branch,
        // since equals(null) returns false.
        if (upRet.equals(msg)) {
            // The current count is read back from the label, so the label must hold plain digits,
            // as setVideo writes them. For example, "12" becomes 13 after a like.
            int tmpLikeNum = Integer.parseInt(String.valueOf(likeNum.getText()));
            if (type == 0) {
                //点赞操作,更改type,更改界面点赞样式和数量
                type = 1;
                likeBtn.setImageResource(R.mipmap.like_btn_done);
                Animation likeBtnAnimation = AnimationUtils.loadAnimation(mContext, R.anim.like_btn);
                likeBtn.startAnimation(likeBtnAnimation);
                likeAddOne.setVisibility(View.VISIBLE);
                Animation likeAddoneAnimation = AnimationUtils.loadAnimation(mContext, R.anim.like_num);
                likeAddOne.startAnimation(likeAddoneAnimation);
                likeAddOne.setVisibility(View.INVISIBLE);
                // The count goes up by one, for example from 12 to 13, and the text switches to
                // the liked colour.
                likeNum.setText(String.valueOf(tmpLikeNum + 1));
                likeNum.setTextColor(Color.parseColor("#f75753"));
            } else {
                //取消点赞
                type = 0;
                likeBtn.setImageResource(R.mipmap.like_btn_default);
                // Unliking lowers the count by one, for example from 13 to 12, and restores the
                // default colour.
                likeNum.setText(String.valueOf(tmpLikeNum - 1));
                likeNum.setTextColor(Color.parseColor("#333333"));
            }
        } else {
            // type is not changed on failure, so it still tells which action was attempted.
            if (type == 0) {
                showToast(mContext.getString(R.string.like_fail));
            } else {
                showToast(mContext.getString(R.string.cancel_like_fail));
            }
        }
    }

    //获取到新视频对象，刷新界面
    public void setVideo(Video video) {
        // Resets the like state from the video, discarding any local changes made by earlier taps.
        this.video = video;
        likeAddOne.setVisibility(View.INVISIBLE);
        // The count is written as plain digits, which loadLike later parses.
        likeNum.setText(String.valueOf(video.getUp_num()));
        if (video.isUp_status()) {
            type = 1;
            likeBtn.setImageResource(R.mipmap.like_btn_done);
            likeNum.setTextColor(Color.parseColor("#f75753"));
        } else {
            type = 0;
            likeBtn.setImageResource(R.mipmap.like_btn_default);
            likeNum.setTextColor(Color.parseColor("#333333"));
        }

    }

    @Override
    public void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
}
