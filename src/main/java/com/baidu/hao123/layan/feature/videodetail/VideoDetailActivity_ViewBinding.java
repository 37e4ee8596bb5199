/*
 * Looks up VideoDetailActivity's annotated views by id, assigns them to its fields, and clears
 * those fields on unbind. ButterKnife.bind(this) in the activity's onCreate creates this binding
 * with the activity, so the lookups search the whole window's decor view.
 */
package com.baidu.hao123.layan.feature.videodetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.feature.hkvideoplayer.HkVideoView;
import com.baidu.hao123.layan.feature.module.DataErrorView;
import com.baidu.hao123.layan.feature.module.ErrorView;
import com.baidu.hao123.layan.feature.module.LoadingView;

public class VideoDetailActivity_ViewBinding implements Unbinder {
    private VideoDetailActivity target;

    @UiThread
    public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoDetailActivity_ViewBinding(VideoDetailActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id, or a view of a different type, makes construction
        // throw with the field named in the message.
        target.player = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'player'", HkVideoView.class);
        target.recVideos = Utils.findRequiredViewAsType(source, R.id.recVideos, "field 'recVideos'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.detail_loadingview, "field 'mLoadingView'", LoadingView.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.detail_errorview, "field 'mErrorView'", ErrorView.class);
        target.mDataErrorView = Utils.findRequiredViewAsType(source, R.id.detail_emptydata_view, "field 'mDataErrorView'", DataErrorView.class);
        target.mDetailActivity = Utils.findRequiredViewAsType(source, R.id.detail_activity, "field 'mDetailActivity'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so a second unbind throws instead of running
        // again; nulling the fields drops the activity's references to its views.
        VideoDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.player = null;
        target.recVideos = null;
        target.mLoadingView = null;
        target.mErrorView = null;
        target.mDataErrorView = null;
        target.mDetailActivity = null;
    }
}
