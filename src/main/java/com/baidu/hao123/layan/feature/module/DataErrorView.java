/*
 * Shows an error layout with a tap-to-retry area and forwards each tap on data_error_view to a
 * listener set from outside; without a listener the tap does nothing. Every constructor inflates
 * and binds through initView.
 */
package com.baidu.hao123.layan.feature.module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.hao123.layan.R;

public class DataErrorView extends RelativeLayout {

    @BindView(R.id.data_error_wrapper)
    RelativeLayout mWrapper;

    private ErrorListener mErrorListener;

    public DataErrorView(Context context, AttributeSet set, int defstyleAttr) {
        super(context, set, defstyleAttr);
        initView(context);

    }

    public DataErrorView(Context context, AttributeSet set) {
        super(context, set);
        initView(context);
    }

    public DataErrorView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View root = inflate(context, R.layout.view_data_error_view, this);
        ButterKnife.bind(this, root);
        // Turns off clicks on the outer wrapper; retrying is driven only by the data_error_view
        // click bound to onRefresh.
        mWrapper.setClickable(false);
        mWrapper.setEnabled(false);
    }

    @OnClick(R.id.data_error_view)
    public void onRefresh() {
        // The listener is read at click time, so setting it after inflation still takes effect.
        if (mErrorListener != null) mErrorListener.onRefresh();
    }


    public void setErrorListener(ErrorListener listener) {
        mErrorListener = listener;
    }


    public interface ErrorListener {
        void onRefresh();
    }
}
