/*
 * Backs the detail list: position 0 is the header View handed to setHeader, and positions from 1
 * on are related videos, so the count is the related size plus one. setHeader must run before
 * setData(Video) and before the first holder is created, since both use mHeader. Row clicks come
 * from BaseAdapter.
 */
package com.baidu.hao123.layan.feature.videodetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.data.model.Video;
import com.baidu.hao123.layan.data.model.VideoDetail;
import com.baidu.hao123.layan.feature.module.BaseAdapter;
import com.baidu.hao123.layan.feature.module.share.SharePart;
import com.baidu.hao123.layan.util.TimeUtils;
import com.baidu.hao123.layan.util.glide.GlideHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 详情页列表, 第 0 行是当前视频的信息头, 之后是相关视频
 */

public class DetailAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_VIDEO = 1;

    private Context mContext;
    private View mHeader;
    /**
     * Empty until setData(VideoDetail), so the list first shows only the header.
     */
    private List<Video> mRelated = new ArrayList<>();

    public DetailAdapter(Context context) {
        mContext = context;
    }

    public void setHeader(View header) {
        mHeader = header;
    }

    /**
     * 当前视频, 显示在信息头; 只在这里填一次, 之后的点赞状态由 SharePart 自己保持 (setHeader 须先调用)
     */
    public void setData(Video video) {
        ((TextView) mHeader.findViewById(R.id.title)).setText(video.getTitle());
        ((TextView) mHeader.findViewById(R.id.playNums)).setText(video.getRead_num() + "次播放");
        ((SharePart) mHeader.findViewById(R.id.share_part)).setVideo(video);
    }

    /**
     * 相关视频
     */
    public void setData(VideoDetail detail) {
        // Keeps the list as given without notifying; a null related list makes getItemCount throw.
        mRelated = detail.getRelated();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_VIDEO;
    }

    @Override
    public int getItemCount() {
        // For example, three related videos give 4 rows.
        return mRelated.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // RecyclerView.ViewHolder is abstract, so the shared header View is wrapped in an
            // empty anonymous subclass; the adapter never inflates the header.
            return new RecyclerView.ViewHolder(mHeader) {
            };
        }
        return new VideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The super call installs the click listener on every row, the header included.
        super.onBindViewHolder(holder, position);
        if (position != 0) {
            VideoViewHolder vh = (VideoViewHolder) holder;
            // Shift by one for the header: position 1 shows mRelated index 0.
            Video video = mRelated.get(position - 1);
            GlideHelper.setHttpImage(mContext, video.getCover_src(), vh.img);
            vh.title.setText(video.getTitle());
            // The play count and the duration go into two separate views, with the duration
            // formatted as mm:ss by TimeUtils.
            vh.playCount.setText(video.getRead_num() + "次播放 ");
            vh.time.setText("/ " + TimeUtils.formatDuration(video.getDuration(), "mm:ss"));
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView img;
        TextView title;
        TextView playCount;
        TextView time;

        /**
         * Row views are looked up once per holder, not on every bind.
         */
        VideoViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.video_img);
            title = (TextView) itemView.findViewById(R.id.video_title);
            playCount = (TextView) itemView.findViewById(R.id.video_play_count);
            time = (TextView) itemView.findViewById(R.id.video_time);
        }
    }
}
