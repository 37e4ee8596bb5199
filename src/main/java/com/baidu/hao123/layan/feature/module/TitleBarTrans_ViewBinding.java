/*
 * Wires a TitleBarTrans to its inflated children. The constructor looks up each required view by
 * id, casts it into the matching widget field of the target, and installs click listeners that
 * call the target's handler methods. Views that carry a listener are also kept in private fields
 * so that unbind can detach their listeners later. unbind clears every field and listener it set
 * and works once per binding; a second call throws IllegalStateException.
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

public class TitleBarTrans_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses the null value to tell that bindings
     * were already cleared.
     */
    private TitleBarTrans target;

    /**
     * Holds the logo view so its click listener can be removed in unbind. The next three fields do
     * the same for the white back, settings and share views.
     */
    private View view2131689733;

    private View view2131689732;

    private View view2131689734;

    private View view2131689735;

    @UiThread
    public TitleBarTrans_ViewBinding(TitleBarTrans target) {
        // Uses the target itself as the root to search, which works because TitleBarTrans inflates
        // its layout into itself.
        this(target, target);
    }

    @UiThread
    public TitleBarTrans_ViewBinding(final TitleBarTrans target, View source) {
        this.target = target;

        View view;
        target.mWrapper = Utils.findRequiredViewAsType(source, R.id.titlebar_wrapper, "field 'mWrapper'", RelativeLayout.class);
        // If the id is absent, findRequiredView throws an exception whose message includes this
        // description string. A layout lacking any of these ids therefore fails at construction
        // instead of leaving a null field.
        view = Utils.findRequiredView(source, R.id.app_logo, "field 'appLogo' and method 'onLogoClick'");
        target.appLogo = Utils.castView(view, R.id.app_logo, "field 'appLogo'", ImageView.class);
        view2131689733 = view;
        // ButterKnife's debouncing listener filters rapid repeat clicks, then calls doClick, which
        // forwards to the target's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.back_btn_white, "field 'backBtnWhite' and method 'goBackWhite'");
        target.backBtnWhite = Utils.castView(view, R.id.back_btn_white, "field 'backBtnWhite'", ImageView.class);
        view2131689732 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBackWhite();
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
    }

    @Override
    @CallSuper
    public void unbind() {
        TitleBarTrans target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later call to unbind throws at the check above.
        this.target = null;

        target.mWrapper = null;
        target.appLogo = null;
        target.backBtnWhite = null;
        target.settingBtn = null;
        target.shareBtn = null;
        target.mTitle = null;
        target.mBottomLine = null;

        // Detaching the listeners stops each view from holding an anonymous listener that captures
        // the target. The view references are then dropped.
        view2131689733.setOnClickListener(null);
        view2131689733 = null;
        view2131689732.setOnClickListener(null);
        view2131689732 = null;
        view2131689734.setOnClickListener(null);
        view2131689734 = null;
        view2131689735.setOnClickListener(null);
        view2131689735 = null;
    }
}
