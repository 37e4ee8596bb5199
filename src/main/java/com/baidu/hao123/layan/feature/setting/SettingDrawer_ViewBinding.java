/*
 * Assigns SettingDrawer's four child-view fields by id and nulls them again on unbind. The
 * one-argument constructor passes the drawer as its own source, so every id must be inside the
 * drawer's inflated layout.
 */
package com.baidu.hao123.layan.feature.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.hao123.layan.R;

public class SettingDrawer_ViewBinding implements Unbinder {
    private SettingDrawer target;

    @UiThread
    public SettingDrawer_ViewBinding(SettingDrawer target) {
        // The drawer is both the target whose fields are set and the view searched for the ids.
        this(target, target);
    }

    @UiThread
    public SettingDrawer_ViewBinding(SettingDrawer target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if its id is missing or not the expected class, so
        // a layout mismatch fails at bind time.
        target.mClearCache = Utils.findRequiredViewAsType(source, R.id.clear_cache, "field 'mClearCache'", LinearLayout.class);
        target.mCacheSize = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'mCacheSize'", TextView.class);
        target.mVersionPart = Utils.findRequiredViewAsType(source, R.id.version_part, "field 'mVersionPart'", LinearLayout.class);
        target.mFeedBack = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'mFeedBack'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingDrawer target = this.target;
        // target is cleared before the fields, so a second unbind throws rather than passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mClearCache = null;
        target.mCacheSize = null;
        target.mVersionPart = null;
        target.mFeedBack = null;
    }
}
