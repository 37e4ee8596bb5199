/*
 * Gives subclass adapters row clicks: every bind puts a click listener on the row's itemView, so
 * overrides must call super.onBindViewHolder to keep clicks working.
 */
package com.baidu.hao123.layan.feature.module;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 描述: RecyclerView Adapter 基类, 行点击交给 OnItemClickListener, position 为行的位置
 */

public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // Both the listener and getLayoutPosition are read at click time, so a
                    // listener set later still works and a moved row reports its current place.
                    mOnItemClickListener.onItemClick(view, holder.getLayoutPosition());
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
