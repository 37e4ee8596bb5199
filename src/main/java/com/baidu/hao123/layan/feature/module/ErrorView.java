/*
 * Every constructor inflates view_error into this layout and binds it with ButterKnife, so a tap
 * on error_view reaches onRefresh whether the view comes from XML or from code.
 */
package com.baidu.hao123.layan.feature.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.hao123.layan.R;

/**
 * Network error view whose error_view tap asks the listener to reload.
 */
public class ErrorView extends RelativeLayout {

    private ErrorListener mErrorListener;

    public ErrorView(Context context, AttributeSet set, int defstyleAttr) {
        super(context, set, defstyleAttr);
        initView(context);
    }

    public ErrorView(Context context, AttributeSet set) {
        super(context, set);
        initView(context);
    }

    public ErrorView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // With this as the root, the layout is attached here and this view is returned, so binding
        // covers the whole inflated subtree.
        View root = inflate(context, R.layout.view_error, this);
        ButterKnife.bind(this, root);
    }

    @OnClick(R.id.error_view)
    public void onRefresh() {
        // Without a listener, a tap does nothing.
        if (mErrorListener != null) mErrorListener.onRefresh();
    }

    public void setErrorListener(ErrorListener listener) {
        mErrorListener = listener;
    }

    public interface ErrorListener {
        void onRefresh();
    }
}
