/*
 * Binds MainActivity's annotated view fields: the constructor looks each one up by id under the
 * given root and assigns it directly, which works because the fields are package-private and this
 * class shares their package. unbind nulls the same fields and drops the stored target.
 */
package com.baidu.hao123.layan.feature.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.feature.module.DataErrorView;
import com.baidu.hao123.layan.feature.module.ErrorView;
import com.baidu.hao123.layan.feature.module.LoadingView;
import com.baidu.hao123.layan.feature.module.RefreshHeaderView;
import com.baidu.hao123.layan.feature.module.TitleBar;
import com.baidu.hao123.layan.feature.module.topiccategoryfixed.TopicCategoryFixed;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Without an explicit root, the window's decor view is searched, covering the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or of another type, so every id here must
    // exist in the bound layout.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.main_drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.main_titlebar, "field 'mTitleBar'", TitleBar.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.main_errorview, "field 'mErrorView'", ErrorView.class);
    target.mDataErrorView = Utils.findRequiredViewAsType(source, R.id.main_data_errorview, "field 'mDataErrorView'", DataErrorView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.main_loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mFeedList = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mFeedList'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.mRefreshHeader = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_header, "field 'mRefreshHeader'", RefreshHeaderView.class);
    target.mTopicBanner = Utils.findRequiredViewAsType(source, R.id.main_topic_category, "field 'mTopicBanner'", TopicCategoryFixed.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails here, because the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity must not use its views after unbind; each field is null from here on.
    target.mDrawerLayout = null;
    target.mTitleBar = null;
    target.mErrorView = null;
    target.mDataErrorView = null;
    target.mLoadingView = null;
    target.mFeedList = null;
    target.swipeToLoadLayout = null;
    target.mRefreshHeader = null;
    target.mTopicBanner = null;
  }
}
