/*
 * Routes clicks on the error_view child of an ErrorView to its onRefresh method through a
 * debouncing listener, and removes that listener on unbind. Only the click is bound, no fields.
 */
package com.baidu.hao123.layan.feature.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.hao123.layan.R;

public class ErrorView_ViewBinding implements Unbinder {
  private ErrorView target;

  private View view2131689713;

  @UiThread
  public ErrorView_ViewBinding(ErrorView target) {
    // The view is its own source, so the one-argument form searches the children under target.
    this(target, target);
  }

  @UiThread
  public ErrorView_ViewBinding(final ErrorView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.error_view, "method 'onRefresh'");
    view2131689713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listener drops its hold on target; a second unbind throws before reaching here.
    view2131689713.setOnClickListener(null);
    view2131689713 = null;
  }
}
