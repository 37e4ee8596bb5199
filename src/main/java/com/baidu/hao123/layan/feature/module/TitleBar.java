/*
 * Top bar that inflates its layout into itself and offers switches for the back button, the logo,
 * the title and the right-hand settings or share button, plus fades of its background wrapper.
 * Every click handler forwards to one TitleBarListener set from outside and does nothing while
 * none is set.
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

public class TitleBar extends RelativeLayout {

    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.app_logo)
    ImageView appLogo;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.setting_btn)
    ImageView settingBtn;
    @BindView(R.id.share_btn)
    ImageView shareBtn;
    @BindView(R.id.titlebar_bottom_line)
    View mBottomLine;
    @BindView(R.id.titlebar_wrapper)
    RelativeLayout mWrapper;

    private TitleBarListener mTitleBarListener;

    public TitleBar(Context context, AttributeSet set, int defstyleAttr) {
        super(context, set, defstyleAttr);
        initView(context);

    }

    public TitleBar(Context context, AttributeSet set) {
        super(context, set);
        initView(context);
    }

    public TitleBar(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View root = inflate(context, R.layout.view_titlebar, this);
        ButterKnife.bind(this, root);
    }

    public void setListener(TitleBarListener listener) {
        mTitleBarListener = listener;
    }

    /**
     * true shows the button; false sets it GONE, which also frees its space in the layout.
     */
    public void showLeftBtn(boolean boo) {
        backBtn.setVisibility(boo ? VISIBLE : GONE);
    }

    public void showLogo(boolean boo) {
        appLogo.setVisibility(boo ? VISIBLE : GONE);
    }

    public void showTitle(boolean boo) {
        mTitle.setVisibility(boo ? VISIBLE : GONE);
    }

    /**
     * Starts an alpha animation of mWrapper towards 0, and animTrueBg animates it back towards 1,
     * so calling one while the other runs turns the fade around from the current alpha.
     */
    public void animTransBg() {
        mWrapper.animate().alpha(0.0F);
    }

    public void animTrueBg() {
        mWrapper.animate().alpha(1.0F);
    }

    /**
     * At most one of the two right buttons is visible: 0 hides both, 1 shows settings, 2 shows
     * share, and any other value behaves like 1.
     */
    public void showRightBtn(int flag) {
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
        }
    }

    @OnClick(R.id.back_btn)
    public void goBack() {
        if (mTitleBarListener != null) mTitleBarListener.onGoBack();
    }

    /**
     * back_btn_white has no bound field here; its clicks lead to the same onGoBack as back_btn.
     */
    @OnClick(R.id.back_btn_white)
    public void goBackWhite() {
        if (mTitleBarListener != null) mTitleBarListener.onGoBack();
    }

    @OnClick(R.id.setting_btn)
    public void showSettings() {
        if (mTitleBarListener != null) mTitleBarListener.showSettings();
    }

    @OnClick(R.id.share_btn)
    public void share() {
        if (mTitleBarListener != null) mTitleBarListener.share();
    }

    @OnClick(R.id.app_logo)
    public void onLogoClick() {
        if (mTitleBarListener != null) mTitleBarListener.onLogoClick();
    }


    /**
     * Receives the bar's clicks: back_btn and back_btn_white both call onGoBack, and each other
     * button calls its own method.
     */
    public interface TitleBarListener {
        void onGoBack();

        void showSettings();

        void share();

        void onLogoClick();

    }

}
