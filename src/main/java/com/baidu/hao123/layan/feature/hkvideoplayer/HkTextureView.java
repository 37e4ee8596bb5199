/*
 * Created only in code, since no AttributeSet constructor exists for XML inflation.
 */
package com.baidu.hao123.layan.feature.hkvideoplayer;

import android.content.Context;
import android.view.TextureView;

/**
 * 描述: 播放器的渲染 View
 */

public class HkTextureView extends TextureView {

    public HkTextureView(Context context) {
        super(context);
    }
}
