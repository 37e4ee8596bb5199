/*
 * Wires the splash image for SplashActivity: the one-argument constructor searches the activity's
 * window decor view, the two-argument one looks up R.id.splash_pic under the given root and stores
 * it as an ImageView in mSplashPic, and unbind may run only once.
 */
package com.baidu.hao123.layan.feature.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.hao123.layan.R;

/**
 * Binds SplashActivity's view field by id and clears it on unbind.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.mSplashPic = Utils.findRequiredViewAsType(source, R.id.splash_pic, "field 'mSplashPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field makes a second unbind throw instead of clearing the field
    // again.
    this.target = null;

    target.mSplashPic = null;
  }
}
