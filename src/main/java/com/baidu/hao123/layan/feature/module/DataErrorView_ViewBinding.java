/*
 * Connects a DataErrorView to its inflated children: it stores the wrapper in mWrapper and routes
 * clicks on data_error_view to onRefresh through a debouncing listener. The clicked view is kept
 * so that unbind can detach its listener, and unbind may run only once.
 */
package com.baidu.hao123.layan.feature.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.hao123.layan.R;

public class DataErrorView_ViewBinding implements Unbinder {
  private DataErrorView target;

  private View view2131689710;

  @UiThread
  public DataErrorView_ViewBinding(DataErrorView target) {
    // With one argument, the view is searched inside itself, since DataErrorView inflates its
    // layout into itself.
    this(target, target);
  }

  @UiThread
  public DataErrorView_ViewBinding(final DataErrorView target, View source) {
    this.target = target;

    View view;
    target.mWrapper = Utils.findRequiredViewAsType(source, R.id.data_error_wrapper, "field 'mWrapper'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.data_error_view, "method 'onRefresh'");
    view2131689710 = view;
    // ButterKnife's debouncing listener drops taps that arrive in quick succession, so a burst of
    // taps triggers a single refresh.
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
    DataErrorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWrapper = null;

    view2131689710.setOnClickListener(null);
    view2131689710 = null;
  }
}
