/*
 * A LinearLayoutManager with only the one-argument constructor, so lists get the default vertical,
 * non-reversed layout.
 */
package com.baidu.hao123.layan.feature;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 描述: 列表用的纵向 LinearLayoutManager
 */

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
