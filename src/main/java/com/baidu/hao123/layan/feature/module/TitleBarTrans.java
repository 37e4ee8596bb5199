/*
 * A title bar view whose background can fade between transparent and opaque. Each constructor
 * inflates the layout into this view and binds its child views and click handlers through
 * ButterKnife, so every widget field is usable once construction ends. Callers choose which back
 * arrow, logo, title and right-hand buttons are visible, and fade the wrapper's alpha. Clicks are
 * forwarded to the single TitleBarListener given to setListener, and are dropped while no listener
 * is set.
 */
package com.baidu.hao123.layan.feature.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.hao123.layan.R;

public class TitleBarTrans extends RelativeLayout {

    @BindView(R.id.titlebar_wrapper)
    RelativeLayout mWrapper;

    @BindView(R.id.app_logo)
    ImageView appLogo;

    @BindView(R.id.back_btn_white)
    ImageView backBtnWhite;

    @BindView(R.id.setting_btn)
    ImageView settingBtn;

    @BindView(R.id.share_btn)
    ImageView shareBtn;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.titlebar_bottom_line)
    View mBottomLine;

    /**
     * Receives every click callback. It is null until setListener is called, and each click
     * handler checks it before forwarding.
     */
    private TitleBarListener mTitleBarListener;

    public TitleBarTrans(Context context) {
        super(context);
        initView(context);
    }

    public TitleBarTrans(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleBarTrans(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        // With this view as the root, the layout's children attach directly to this RelativeLayout
        // and the returned view is this view. Binding against it therefore resolves the ids among
        // this view's own children.
        View view = inflate(context, R.layout.view_titlebar_trans, this);
        ButterKnife.bind(this, view);

    }

    public void setListener(TitleBarListener listener) {
        mTitleBarListener = listener;
    }

    /**
     * 是否显示白色的左上角返回箭头
     *
     * @param boo
     */
    public void showLeftWhiteBtn(boolean boo) {
        backBtnWhite.setVisibility(boo ? View.VISIBLE : View.GONE);
        // The bottom divider is hidden on every call, whether the arrow is shown or hidden, and
        // nothing in this class shows it again.
        mBottomLine.setVisibility(View.GONE);
    }

    public void showLogo(boolean boo) {
        appLogo.setVisibility(boo ? View.VISIBLE : View.GONE);
    }

    public void showTitle(boolean boo) {
        mTitle.setVisibility(boo ? View.VISIBLE : View.GONE);
    }

    public void animTransBg() {
        // Fades the wrapper to alpha 0 with the default ViewPropertyAnimator timing. A later
        // animTrueBg call replaces a fade that is still running, since both animate the same
        // property.
        mWrapper.animate().alpha(0f);
    }

    public void animTrueBg() {
        mWrapper.animate().alpha(1f);
    }

    /**
     * 设置右上角按钮显示状态...
     *
     * @param flag 0 2个都不显示
     *             1 显示设置
     *             2 显示分享
     */
    public void showRightBtn(int flag) {
        // Any flag other than 0, 1 or 2 falls to the default and behaves like 1, so
        // showRightBtn(5) shows settings only. No flag makes both buttons visible at once.
        switch (flag) {
            case 0:
                settingBtn.setVisibility(GONE);
                shareBtn.setVisibility(GONE);
                break;
            case 1:
                settingBtn.setVisibility(VISIBLE);
                shareBtn.setVisibility(GONE);
                break;

            case 2:
                settingBtn.setVisibility(GONE);
                shareBtn.setVisibility(VISIBLE);
                break;
            default:
                settingBtn.setVisibility(VISIBLE);
                shareBtn.setVisibility(GONE);
                break;

        }

    }

    @OnClick(R.id.back_btn_white)
    public void goBackWhite() {
        // A click that arrives before setListener, or after the listener was set to null, is
        // ignored. The other three click handlers follow the same rule.
        if (mTitleBarListener != null) {
            mTitleBarListener.onGoBack();
        }
    }

    @OnClick(R.id.setting_btn)
    public void showSettings() {
        if (mTitleBarListener != null) {
            mTitleBarListener.showSettings();
        }
    }

    @OnClick(R.id.share_btn)
    public void share() {
        if (mTitleBarListener != null) {
            mTitleBarListener.share();
        }
    }

    @OnClick(R.id.app_logo)
    public void onLogoClick() {
        if (mTitleBarListener != null) {
            mTitleBarListener.onLogoClick();
        }
    }

    public interface TitleBarListener {
        void onGoBack();

        void showSettings();

        void share();

        void onLogoClick();
    }
}
