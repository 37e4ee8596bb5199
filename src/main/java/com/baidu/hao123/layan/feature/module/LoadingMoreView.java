package com.baidu.hao123.layan.feature.module;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.hao123.layan.R;

/**
 * Footer that spins an eye image while more items load, then switches to a done text.
 */
public class LoadingMoreView extends RelativeLayout {

    @BindView(R.id.loading_more_wrapper)
    RelativeLayout mEyeWrapper;
    @BindView(R.id.loading_more_eye)
    ImageView mEye;
    @BindView(R.id.loading_done)
    TextView mDoneView;

    private ObjectAnimator mAnimator;

    public LoadingMoreView(Context context, AttributeSet set, int defstyleAttr) {
        super(context, set, defstyleAttr);
        initView(context);

    }

    public LoadingMoreView(Context context, AttributeSet set) {
        super(context, set);
        initView(context);
    }

    public LoadingMoreView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View root = inflate(context, R.layout.view_loading_more, this);
        ButterKnife.bind(this, root);
        mAnimator = ObjectAnimator.ofFloat(mEye, "rotation", 0, 360);
        // The eye rotates from construction until loadDone, pausing while the view is off the
        // window.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Spins on from where it stopped; a finished animator stays finished.
        mAnimator.resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Off the window nothing shows the spin, so it stops until the footer is back.
        mAnimator.pause();
        super.onDetachedFromWindow();
    }


    /**
     * Nothing shown here switches back to the spinning state.
     */
    public void loadDone() {
        mEyeWrapper.setVisibility(GONE);
        mDoneView.setVisibility(VISIBLE);
        // end() jumps to 360 degrees, which looks the same as 0.
        mAnimator.end();
    }

}
