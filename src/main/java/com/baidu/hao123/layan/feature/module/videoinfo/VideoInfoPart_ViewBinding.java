/*
 * Fills and clears the three child-view fields of VideoInfoPart. The constructor looks each id up
 * under the source view and assigns the typed view, and unbind nulls the fields again. The
 * one-argument form uses the target as its own source, which binds a view to its own hierarchy.
 */
package com.baidu.hao123.layan.feature.module.videoinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.feature.module.share.SharePart;

public class VideoInfoPart_ViewBinding implements Unbinder {
    private VideoInfoPart target;

    @UiThread
    public VideoInfoPart_ViewBinding(VideoInfoPart target) {
        this(target, target);
    }

    @UiThread
    public VideoInfoPart_ViewBinding(VideoInfoPart target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, quoting the field name, if the id is missing or of
        // another class, so a layout mismatch fails here rather than as a later null.
        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleText'", TextView.class);
        target.mPlayNumsText = Utils.findRequiredViewAsType(source, R.id.playNums, "field 'mPlayNumsText'", TextView.class);
        target.mSharePart = Utils.findRequiredViewAsType(source, R.id.share_part, "field 'mSharePart'", SharePart.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoInfoPart target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleText = null;
        target.mPlayNumsText = null;
        target.mSharePart = null;
    }
}
