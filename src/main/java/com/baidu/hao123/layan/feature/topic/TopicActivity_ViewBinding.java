/*
 * Connects TopicActivity's seven view fields to views by id and clears them again. Each lookup
 * uses Utils.findRequiredViewAsType with a description naming the field, which it uses when the
 * view is missing or not of the expected class. unbind must run only once per binding.
 */
package com.baidu.hao123.layan.feature.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.feature.module.DataErrorView;
import com.baidu.hao123.layan.feature.module.ErrorView;
import com.baidu.hao123.layan.feature.module.LoadingView;
import com.baidu.hao123.layan.feature.module.TitleBarTrans;

public class TopicActivity_ViewBinding implements Unbinder {
    private TopicActivity target;

    /**
     * Searches the activity window's decor view, which holds the whole content set by
     * setContentView.
     */
    @UiThread
    public TopicActivity_ViewBinding(TopicActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source is the root searched for every id; the activity's fields are written directly from
     * this class, so they cannot be private.
     */
    @UiThread
    public TopicActivity_ViewBinding(TopicActivity target, View source) {
        this.target = target;

        target.mTopicWrapper = Utils.findRequiredViewAsType(source, R.id.topic_wrapper, "field 'mTopicWrapper'", RelativeLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.topic_titlebar, "field 'mTitleBar'", TitleBarTrans.class);
        target.mFeedList = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mFeedList'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.topic_errorview, "field 'mErrorView'", ErrorView.class);
        target.mDataErrorView = Utils.findRequiredViewAsType(source, R.id.topic_data_errorview, "field 'mDataErrorView'", DataErrorView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.topic_loading_view, "field 'mLoadingView'", LoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicActivity target = this.target;
        // Clearing target first makes any later unbind throw instead of touching the activity
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to these views.
        target.mTopicWrapper = null;
        target.mTitleBar = null;
        target.mFeedList = null;
        target.swipeToLoadLayout = null;
        target.mErrorView = null;
        target.mDataErrorView = null;
        target.mLoadingView = null;
    }
}
