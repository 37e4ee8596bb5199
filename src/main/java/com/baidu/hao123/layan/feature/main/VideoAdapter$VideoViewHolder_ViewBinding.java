/*
 * Binds the seven child views of one video row into a VideoAdapter.VideoViewHolder and releases
 * them again. The constructor looks up each id under the given source view and stores it in the
 * matching holder field, failing if an id is absent or has another type; unbind clears every field
 * and may run only once per binding.
 */
package com.baidu.hao123.layan.feature.main;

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

public class VideoAdapter$VideoViewHolder_ViewBinding implements Unbinder {
  private VideoAdapter.VideoViewHolder target;

  @UiThread
  public VideoAdapter$VideoViewHolder_ViewBinding(VideoAdapter.VideoViewHolder target,
      View source) {
    this.target = target;

    target.wrapper = Utils.findRequiredViewAsType(source, R.id.video_wrapper, "field 'wrapper'", RelativeLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.video_img, "field 'img'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'title'", TextView.class);
    target.descWrapper = Utils.findRequiredViewAsType(source, R.id.video_desc, "field 'descWrapper'", LinearLayout.class);
    target.playCount = Utils.findRequiredViewAsType(source, R.id.video_play_count, "field 'playCount'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.video_time, "field 'time'", TextView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo_img, "field 'logo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoAdapter.VideoViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the holder from keeping its row views alive after release.
    target.wrapper = null;
    target.img = null;
    target.title = null;
    target.descWrapper = null;
    target.playCount = null;
    target.time = null;
    target.logo = null;
  }
}
