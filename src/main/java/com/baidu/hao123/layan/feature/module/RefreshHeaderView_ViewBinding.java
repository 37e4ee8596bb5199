/*
 * Resolves the four children that RefreshHeaderView needs (the outer wrapper, the image wrapper,
 * the rotating eye and the tip text) and stores them in its fields; unbind clears them once and
 * throws on a repeat.
 */
package com.baidu.hao123.layan.feature.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.hao123.layan.R;

public class RefreshHeaderView_ViewBinding implements Unbinder {
  private RefreshHeaderView target;

  @UiThread
  public RefreshHeaderView_ViewBinding(RefreshHeaderView target) {
    // In the one-argument form, RefreshHeaderView inflates its layout into itself, so it is both
    // target and source.
    this(target, target);
  }

  @UiThread
  public RefreshHeaderView_ViewBinding(RefreshHeaderView target, View source) {
    this.target = target;

    target.mRereshWrapper = Utils.findRequiredViewAsType(source, R.id.refresh_wrapper, "field 'mRereshWrapper'", RelativeLayout.class);
    target.mImageWrapper = Utils.findRequiredViewAsType(source, R.id.refresh_img_wrapper, "field 'mImageWrapper'", LinearLayout.class);
    // mEyeInner must be set before RefreshHeaderView builds its rotation animator on it, which
    // happens after binding in initView.
    target.mEyeInner = Utils.findRequiredViewAsType(source, R.id.eye_inner, "field 'mEyeInner'", ImageView.class);
    target.mRefreshTip = Utils.findRequiredViewAsType(source, R.id.refresh_tip, "field 'mRefreshTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefreshHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRereshWrapper = null;
    target.mImageWrapper = null;
    target.mEyeInner = null;
    target.mRefreshTip = null;
  }
}
