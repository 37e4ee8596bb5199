/*
 * Finds the wrapper, image and name views inside the source, assigns them to the item's fields,
 * and routes clicks on the wrapper to onItemClick. unbind clears all three fields and removes the
 * click listener.
 */
package com.baidu.hao123.layan.feature.module.topiccategoryfixed;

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

public class TopicCategoryItem_ViewBinding implements Unbinder {
  private TopicCategoryItem target;

  /**
   * Kept so unbind can detach the click listener from the wrapper view.
   */
  private View wrapperView;

  @UiThread
  public TopicCategoryItem_ViewBinding(TopicCategoryItem target) {
    this(target, target);
  }

  @UiThread
  public TopicCategoryItem_ViewBinding(final TopicCategoryItem target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the mWrapper field and the click binding, and the description string
    // names both for the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.category_img_wrapper, "field 'mWrapper' and method 'onItemClick'");
    target.mWrapper = Utils.castView(view, R.id.category_img_wrapper, "field 'mWrapper'", RelativeLayout.class);
    wrapperView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // calls onItemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
    target.mImage = Utils.findRequiredViewAsType(source, R.id.category_img, "field 'mImage'", ImageView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'mText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicCategoryItem target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWrapper = null;
    target.mImage = null;
    target.mText = null;

    wrapperView.setOnClickListener(null);
    wrapperView = null;
  }
}
