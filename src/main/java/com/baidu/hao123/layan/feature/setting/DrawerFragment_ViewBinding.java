/*
 * Assigns DrawerFragment's three view fields from ids found under a given source view, and unbind
 * sets them back to null. There is only the two-argument constructor, so the caller must pass the
 * fragment's inflated view as the source.
 */
package com.baidu.hao123.layan.feature.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.hao123.layan.R;

public class DrawerFragment_ViewBinding implements Unbinder {
    private DrawerFragment target;

    @UiThread
    public DrawerFragment_ViewBinding(DrawerFragment target, View source) {
        this.target = target;

        target.mClearCache = Utils.findRequiredViewAsType(source, R.id.clear_cache, "field 'mClearCache'", RelativeLayout.class);
        target.mCacheSize = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'mCacheSize'", TextView.class);
        target.mFeedBack = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'mFeedBack'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DrawerFragment target = this.target;
        // target is cleared before the fields, so a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mClearCache = null;
        target.mCacheSize = null;
        target.mFeedBack = null;
    }
}
