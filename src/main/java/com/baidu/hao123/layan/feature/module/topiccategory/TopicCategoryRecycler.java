/*
 * Horizontal strip that lists topic categories in a RecyclerView and acts as its own MVP view.
 * Construction inflates the layout, binds views, wires the adapter and presenter, and starts the
 * first load. The presenter's success callback hands the list to the adapter. A tap turns the
 * tapped item's border gray and asks the presenter to open the topic at that adapter position.
 */
package com.baidu.hao123.layan.feature.module.topiccategory;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.data.model.TopicCategory;
import com.baidu.hao123.layan.util.OnRecyclerItemTouchListener;
import com.baidu.hao123.layan.util.glide.GlideHelper;

import java.util.List;

/**
 * 热门专题
 * 以横向RecyclerView形式出现
 */

public class TopicCategoryRecycler extends LinearLayout implements TopicCategoryMvpView {

    private TopicCategoryAdapter mTopicCategoryAdapter;
    private TopicCategoryPresenter mPresenter;
    private Context mContext;

    @BindView(R.id.category_recycler)
    RecyclerView mTopicCategoryList;

    public TopicCategoryRecycler(Context context) {
        super(context);
        initview(context);
    }

    public TopicCategoryRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        initview(context);
    }

    public TopicCategoryRecycler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initview(context);
    }

    /**
     * Shared by all three constructors. The RecyclerView field is usable only after
     * ButterKnife.bind, so every RecyclerView call follows it.
     */
    private void initview(Context context) {
        mContext = context;
        View view = View.inflate(context, R.layout.view_topic_category_recycler, this);
        ButterKnife.bind(this, view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTopicCategoryList.setLayoutManager(linearLayoutManager);
        mTopicCategoryAdapter = new TopicCategoryAdapter(context);
        mTopicCategoryList.setAdapter(mTopicCategoryAdapter);
        // The presenter is attached before getData so the success callback has a view to deliver
        // to.
        mPresenter = new TopicCategoryPresenter();
        mPresenter.attachView(this);

        // The layout position doubles as an index into the presenter's mData, which holds because
        // showTopicCategory feeds the adapter that same list. Unlike the fixed row, no network
        // check runs before opening the detail.
        mTopicCategoryList.addOnItemTouchListener(new OnRecyclerItemTouchListener(mTopicCategoryList) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                TopicCategoryAdapter.TopicCategoryViewHolder viewHolder
                        = (TopicCategoryAdapter.TopicCategoryViewHolder) vh;
                GlideHelper.setBg(mContext,
                        viewHolder.imgWrapper, R.drawable.circle_border_gray);
                mPresenter.toTopicDetail(mContext, vh.getLayoutPosition());
            }
        });

        getData();
    }

    /**
     * Messages are ignored, so an empty result shows nothing in this view.
     */
    @Override
    public void showToast(String msg) {
    }

    /**
     * Can be called again to reload; each call starts a new request.
     */
    public void getData() {
        if (mPresenter != null) {
            mPresenter.getTopicCategoryData();
        }
    }

    @Override
    public void showTopicCategory(List<TopicCategory> data) {
        // The adapter gets the full list and redraws every row.
        mTopicCategoryAdapter.setData(data);
        mTopicCategoryAdapter.notifyDataSetChanged();
    }
}
