/*
 * Binds a SharePart's seven widgets by id and wires only the like button, through a debouncing
 * click listener, to likeVideo. unbind nulls those fields, detaches that listener, and throws
 * IllegalStateException when called a second time.
 */
package com.baidu.hao123.layan.feature.module.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.hao123.layan.R;

/**
 * 分享模块ViewBinding
 *
 */

public class SharePart_ViewBinding implements Unbinder {
    private SharePart target;

    /**
     * Keeps the like button so unbind can remove its click listener.
     */
    private View view2131689729;

    @UiThread
    public SharePart_ViewBinding(SharePart target) {
        // The SharePart is both the target and the root searched for ids.
        this(target, target);
    }

    @UiThread
    public SharePart_ViewBinding(final SharePart target, View source) {
        this.target = target;

        View view;
        // The four share icons are bound only as fields, with no click handlers.
        target.shareWx = Utils.findRequiredViewAsType(source, R.id.share_wx, "field 'shareWx'", ImageView.class);
        target.sharePyq = Utils.findRequiredViewAsType(source, R.id.share_pyq, "field 'sharePyq'", ImageView.class);
        target.shareQq = Utils.findRequiredViewAsType(source, R.id.share_qq, "field 'shareQq'", ImageView.class);
        target.shareWb = Utils.findRequiredViewAsType(source, R.id.share_wb, "field 'shareWb'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.like_btn, "field 'likeBtn' and method 'likeVideo'");
        target.likeBtn = Utils.castView(view, R.id.like_btn, "field 'likeBtn'", ImageView.class);
        view2131689729 = view;
        // Rapid repeat taps are filtered before likeVideo runs, which reduces duplicate like
        // requests from quick double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.likeVideo();
            }
        });
        target.likeNum = Utils.findRequiredViewAsType(source, R.id.like_num, "field 'likeNum'", TextView.class);
        target.likeAddOne = Utils.findRequiredViewAsType(source, R.id.like_add_one, "field 'likeAddOne'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SharePart target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shareWx = null;
        target.sharePyq = null;
        target.shareQq = null;
        target.shareWb = null;
        target.likeBtn = null;
        target.likeNum = null;
        target.likeAddOne = null;

        view2131689729.setOnClickListener(null);
        view2131689729 = null;
    }
}
