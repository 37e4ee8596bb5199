/*
 * Header for a swipe-to-refresh layout: through the SwipeRefreshTrigger and SwipeTrigger
 * callbacks, it spins an eye image while refreshing, then swaps the image for a text tip slid
 * upward and brings the image back on reset. The animator started in onRefresh is ended in
 * onComplete, whose tip onReset hides again; setTipText chooses the tip's text.
 */
package com.baidu.hao123.layan.feature.module;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.baidu.hao123.layan.R;

public class RefreshHeaderView extends RelativeLayout implements SwipeRefreshTrigger, SwipeTrigger {

    @BindView(R.id.refresh_wrapper)
    RelativeLayout mRereshWrapper;
    @BindView(R.id.refresh_img_wrapper)
    LinearLayout mImageWrapper;
    @BindView(R.id.refresh_tip)
    TextView mRefreshTip;
    @BindView(R.id.eye_inner)
    ImageView mEyeInner;

    private ObjectAnimator mAnimator;
    private int mOffset;

    public RefreshHeaderView(Context context, AttributeSet set) {
        super(context, set);
        initView(context);
    }

    public RefreshHeaderView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View root = inflate(context, R.layout.view_topper_refresh, this);
        ButterKnife.bind(this, root);
        mAnimator = ObjectAnimator.ofFloat(mEyeInner, "rotation", 0, 360);
        // The rotation repeats without end until ended, so only onComplete stops the spin.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    public void onRefresh() {
        mAnimator.start();
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {

    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onComplete() {
        // end jumps the rotation to its final value and stops the repeats before the tip is shown.
        mAnimator.end();
        showTip();
    }

    @Override
    public void onReset() {
        hideTip();
    }

    private void showTip() {
        mImageWrapper.setVisibility(INVISIBLE);
        mRefreshTip.setVisibility(VISIBLE);
        // The offset is half the height gap between the wrapper and the tip: a 120 px wrapper with
        // a 40 px tip gives 40, so the tip slides up by 40 px. Both heights are 0 before layout,
        // which gives no slide.
        mOffset = (mRereshWrapper.getHeight() - mRefreshTip.getHeight()) / 2;
        mRefreshTip.animate().translationY(-mOffset);
    }

    private void hideTip() {
        mImageWrapper.setVisibility(VISIBLE);
        mRefreshTip.setVisibility(INVISIBLE);
        // Back to the tip's own place, which the next showTip moves from.
        mRefreshTip.animate().translationY(0);
    }

    public void setTipText(boolean isSuc) {
        if (isSuc) {
            mRefreshTip.setText(R.string.feed_recommend_tip);
        } else {
            mRefreshTip.setText(R.string.data_load_error);
        }
    }

}
