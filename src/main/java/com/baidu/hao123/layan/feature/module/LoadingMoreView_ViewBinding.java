/*
 * Looks up the spinner wrapper, the rotating eye image and the done text of a LoadingMoreView and
 * stores them in its fields; unbind nulls them and throws if called twice. LoadingMoreView binds
 * before it builds its animator on mEye, so the animator gets a bound view.
 */
package com.baidu.hao123.layan.feature.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.hao123.layan.R;

public class LoadingMoreView_ViewBinding implements Unbinder {
  private LoadingMoreView target;

  @UiThread
  public LoadingMoreView_ViewBinding(LoadingMoreView target) {
    // Searching from target itself works because LoadingMoreView inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public LoadingMoreView_ViewBinding(LoadingMoreView target, View source) {
    this.target = target;

    target.mEyeWrapper = Utils.findRequiredViewAsType(source, R.id.loading_more_wrapper, "field 'mEyeWrapper'", RelativeLayout.class);
    target.mEye = Utils.findRequiredViewAsType(source, R.id.loading_more_eye, "field 'mEye'", ImageView.class);
    target.mDoneView = Utils.findRequiredViewAsType(source, R.id.loading_done, "field 'mDoneView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingMoreView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEyeWrapper = null;
    target.mEye = null;
    target.mDoneView = null;
  }
}
