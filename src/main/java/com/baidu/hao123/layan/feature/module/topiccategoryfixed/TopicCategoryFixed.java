/*
 * Lays out topic categories as a single row of equally weighted item views, with the widget itself
 * acting as the MVP view. Construction attaches a presenter and requests data, and each delivered
 * list replaces all child items. Clicking an item shows a network-error toast when offline;
 * otherwise the presenter opens that topic's detail screen.
 */
package com.baidu.hao123.layan.feature.module.topiccategoryfixed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.data.model.TopicCategory;
import com.baidu.hao123.layan.feature.module.topiccategory.TopicCategoryMvpView;
import com.baidu.hao123.layan.feature.module.topiccategory.TopicCategoryPresenter;
import com.baidu.hao123.layan.util.NetworkUtil;

import java.util.List;

/**
 * 热门专题
 * 以TopicCategoryItem嵌入LinearLayout的形式出现
 */

public class TopicCategoryFixed extends LinearLayout implements TopicCategoryMvpView {

    private List<TopicCategory> mData;
    private TopicCategoryPresenter mPresenter;
    private Context mContext;

    public TopicCategoryFixed(Context context) {
        super(context);
        initView(context);
    }

    public TopicCategoryFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopicCategoryFixed(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * attachView comes before getData so the presenter's callbacks can reach this view.
     */
    private void initView(Context context) {
        mContext = context;
        mPresenter = new TopicCategoryPresenter();
        mPresenter.attachView(this);
        getData();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void showToast(String msg) {
        // Uses the constructor context, and shows both the presenter's load-error message and the
        // offline message from item clicks.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void getData() {
        if (mPresenter != null) {
            mPresenter.getTopicCategoryData();
        }
    }

    @Override
    public void showTopicCategory(List<TopicCategory> data) {
        // A null list is ignored and the current items stay. A repeat delivery first drops the old
        // list contents and every child view, so items never pile up across reloads.
        if (data != null) {
            if (mData != null && mData.size() > 0) {
                mData.clear();
                removeAllViews();
            }
            mData = data;
            for (int i = 0; i < mData.size(); i++) {
                // finalI captures the loop index for the listener; the click reads mData at that
                // index when it happens, so it uses the list current at click time.
                final int finalI = i;
                TopicCategoryItem topicCategoryItem = new TopicCategoryItem(
                        mContext, mData.get(i),
                        new TopicCategoryItem.OnCategoryClickListener() {
                            @Override
                            public void onItemClick() {
                                // Offline clicks stop here with a toast and never reach the
                                // presenter.
                                if (!NetworkUtil.isNetworkAvaiable(mContext)) {
                                    showToast(mContext.getString(R.string.network_error));
                                } else {
                                    mPresenter.toTopicDetail(mContext, mData.get(finalI));
                                }
                            }
                        });
                // Each item has width 0 and weight 1, and the weight sum equals the item count, so
                // the items share the row equally. For example, 4 items take a quarter each.
                addView(topicCategoryItem, new LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            // Once populated, the row gets a white background; an empty list yields no items and a
            // weight sum of zero.
            setWeightSum(mData.size());
            setBackgroundColor(getResources().getColor(R.color.white));
        }
    }
}
