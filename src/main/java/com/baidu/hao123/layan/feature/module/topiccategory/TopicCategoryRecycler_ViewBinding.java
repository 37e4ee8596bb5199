/*
 * Looks up the category_recycler view in the given source and assigns it to the target's
 * RecyclerView field; unbind clears that field. The one-argument constructor uses the target
 * itself as the source.
 */
package com.baidu.hao123.layan.feature.module.topiccategory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.hao123.layan.R;

public class TopicCategoryRecycler_ViewBinding implements Unbinder {
  private TopicCategoryRecycler target;

  @UiThread
  public TopicCategoryRecycler_ViewBinding(TopicCategoryRecycler target) {
    this(target, target);
  }

  @UiThread
  public TopicCategoryRecycler_ViewBinding(TopicCategoryRecycler target, View source) {
    this.target = target;

    target.mTopicCategoryList = Utils.findRequiredViewAsType(source, R.id.category_recycler, "field 'mTopicCategoryList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicCategoryRecycler target = this.target;
    // A second unbind call fails with IllegalStateException, because the first call clears the
    // target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopicCategoryList = null;
  }
}
