/*
 * Binds TopicCategory items to rows with a round cover, a name and a bordered wrapper. The border
 * comes from a stored boolean under TOPIC_READ plus the category's zid: gray when true, red
 * otherwise. The adapter only reads that flag, so a row's border changes only after the flag is
 * written and the row is bound again.
 */
package com.baidu.hao123.layan.feature.module.topiccategory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.data.model.TopicCategory;
import com.baidu.hao123.layan.feature.module.topiccategoryfixed.TopicCategoryItem;
import com.baidu.hao123.layan.util.PreferenceUtils;
import com.baidu.hao123.layan.util.glide.GlideHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 横向热门专题列表, 圆形封面和名字, 未读红框, 已读灰框
 */

public class TopicCategoryAdapter extends RecyclerView.Adapter<TopicCategoryAdapter.TopicCategoryViewHolder> {

    /**
     * 已读标识的前缀, 与 TopicCategoryItem 共用同一个 key
     */
    public static final String TOPIC_READ = TopicCategoryItem.TOPIC_READ;

    private Context mContext;
    /**
     * Starts empty, so getItemCount is 0 before setData.
     */
    private List<TopicCategory> mData = new ArrayList<>();

    public TopicCategoryAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<TopicCategory> data) {
        // Keeps the caller's list rather than a copy and does not notify, so the caller must
        // notify. A null list makes getItemCount throw.
        mData = data;
    }

    @Override
    public TopicCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; parent still supplies
        // the layout params.
        View root = LayoutInflater.from(mContext).inflate(R.layout.view_topic_category_item, parent, false);
        return new TopicCategoryViewHolder(root);
    }

    @Override
    public void onBindViewHolder(TopicCategoryViewHolder holder, int position) {
        TopicCategory category = mData.get(position);
        GlideHelper.setHttpCircleImage(mContext, category.getCoverimg(), holder.img);
        holder.name.setText(category.getZname());
        // A key that was never written reads false, so unread is the default.
        if (PreferenceUtils.getBoolean(TOPIC_READ + category.getZid())) {
            // Both branches set the background, so a recycled holder never keeps the previous
            // row's border.
            GlideHelper.setBg(mContext, holder.imgWrapper, R.drawable.circle_border_gray);
        } else {
            GlideHelper.setBg(mContext, holder.imgWrapper, R.drawable.circle_border_red);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class TopicCategoryViewHolder extends RecyclerView.ViewHolder {

        View imgWrapper;
        ImageView img;
        TextView name;

        public TopicCategoryViewHolder(View itemView) {
            super(itemView);
            imgWrapper = itemView.findViewById(R.id.category_img_wrapper);
            img = (ImageView) itemView.findViewById(R.id.category_img);
            name = (TextView) itemView.findViewById(R.id.category_name);
        }
    }
}
