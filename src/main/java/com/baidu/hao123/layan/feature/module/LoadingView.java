/*
 * Each constructor inflates view_loading into this layout, so it works from XML or from code. It
 * keeps no state and has no callbacks.
 */
package com.baidu.hao123.layan.feature.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.baidu.hao123.layan.R;

/**
 * Full-size view shown while the first data loads.
 */
public class LoadingView extends RelativeLayout {

    public LoadingView(Context context, AttributeSet set, int defstyleAttr) {
        super(context, set, defstyleAttr);
        // Passing this as the root attaches the inflated layout directly.
        inflate(context, R.layout.view_loading, this);
    }

    public LoadingView(Context context, AttributeSet set) {
        super(context, set);
        inflate(context, R.layout.view_loading, this);
    }

    public LoadingView(Context context) {
        super(context);
        inflate(context, R.layout.view_loading, this);
    }
}
