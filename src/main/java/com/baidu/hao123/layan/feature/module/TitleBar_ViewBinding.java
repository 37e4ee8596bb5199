/*
 * Binds a TitleBar's child views and click handlers. Required lookups by id fill the target's
 * widget fields. Debouncing click listeners forward taps on the logo, back, settings, share and
 * white back views to the target's methods. The white back view is wired only for clicks and is
 * stored in no target field. unbind nulls the seven widget fields, detaches all five listeners,
 * and throws IllegalStateException if bindings were already cleared.
 */
package com.baidu.hao123.layan.feature.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.hao123.layan.R;

public class TitleBar_ViewBinding implements Unbinder {
    /**
     * Null only after unbind, which is how a repeated unbind is detected.
     */
    private TitleBar target;

    /**
     * Each of these five view fields keeps one clickable view so unbind can remove its listener.
     * This one holds the logo view; the rest hold the back, settings, share and white back views.
     */
    private View view2131689733;

    private View view2131689731;

    private View view2131689734;

    private View view2131689735;

    private View view2131689732;

    @UiThread
    public TitleBar_ViewBinding(TitleBar target) {
        // Searches for the bound ids within the TitleBar itself.
        this(target, target);
    }

    @UiThread
    public TitleBar_ViewBinding(final TitleBar target, View source) {
        this.target = target;

        View view;
        target.mWrapper = Utils.findRequiredViewAsType(source, R.id.titlebar_wrapper, "field 'mWrapper'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.app_logo, "field 'appLogo' and method 'onLogoClick'");
        target.appLogo = Utils.castView(view, R.id.app_logo, "field 'appLogo'", ImageView.class);
        view2131689733 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogoClick();
            }
        });
        // The description names both the field and the click method, so a missing back_btn id
        // reports both in the exception message.
        view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'goBack'");
        target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
        view2131689731 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_btn, "field 'settingBtn' and method 'showSettings'");
        target.settingBtn = Utils.castView(view, R.id.setting_btn, "field 'settingBtn'", ImageView.class);
        view2131689734 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showSettings();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_btn, "field 'shareBtn' and method 'share'");
        target.shareBtn = Utils.castView(view, R.id.share_btn, "field 'shareBtn'", ImageView.class);
        view2131689735 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share();
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mBottomLine = Utils.findRequiredView(source, R.id.titlebar_bottom_line, "field 'mBottomLine'");
        // Only the click method is named here. back_btn_white must exist in the layout and gets a
        // listener, but no field of the target receives the view.
        view = Utils.findRequiredView(source, R.id.back_btn_white, "method 'goBackWhite'");
        view2131689732 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBackWhite();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TitleBar target = this.target;
        // Guards against a second unbind. The target is set only in the constructor and cleared
        // right below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWrapper = null;
        target.appLogo = null;
        target.backBtn = null;
        target.settingBtn = null;
        target.shareBtn = null;
        target.mTitle = null;
        target.mBottomLine = null;

        view2131689733.setOnClickListener(null);
        view2131689733 = null;
        view2131689731.setOnClickListener(null);
        view2131689731 = null;
        view2131689734.setOnClickListener(null);
        view2131689734 = null;
        view2131689735.setOnClickListener(null);
        view2131689735 = null;
        // The white back view's listener is removed here although no target field was cleared for
        // it, because the view is stored only in this binding.
        view2131689732.setOnClickListener(null);
        view2131689732 = null;
    }
}
