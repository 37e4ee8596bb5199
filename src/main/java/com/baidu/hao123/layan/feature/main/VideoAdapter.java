/*
 * Feeds a RecyclerView with a list of Video items framed by a header slot at position 0 and a
 * footer slot at the last position. getItemViewType picks a row kind per position,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder fills only video rows from
 * mData, shifted by one for the header. Header and footer views are set from outside and announced
 * with notifyItemChanged, while setData swaps the list reference without notifying.
 */
package com.baidu.hao123.layan.feature.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.data.model.Video;
import com.baidu.hao123.layan.util.LogUtils;
import com.baidu.hao123.layan.util.TimeUtils;
import com.baidu.hao123.layan.util.glide.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_HEADER = 0;
    private final int TYPE_FOOTER = 1;
    private final int TYPE_VIDEO = 2;
    private final int TYPE_POS = 3;
    private List<Video> mData = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private View mHeaderView;
    private View mFooterView;

    public VideoAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<Video> data) {
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_VIDEO) {
            View root = mLayoutInflater.inflate(R.layout.view_video_item, parent, false);
            holder = new VideoViewHolder(root);
        } else if (viewType == TYPE_POS) {
            View root = mLayoutInflater.inflate(R.layout.view_read_pos, parent, false);
            holder = new PosViewHolder(root);
        } else if (viewType == TYPE_HEADER && mHeaderView != null) {
            holder = new RecyclerView.ViewHolder(mHeaderView) {
            };
        } else if (viewType == TYPE_FOOTER && mFooterView != null) {
            holder = new RecyclerView.ViewHolder(mFooterView) {
            };
        } else {
            View root = mLayoutInflater.inflate(R.layout.view_video_item, parent, false);
            holder = new VideoViewHolder(root);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer slots, and rows typed TYPE_POS, carry no data to bind.
        if (position == 0 || position == getItemCount() - 1 || getItemViewType(position) != TYPE_VIDEO) {
            return;
        }
        if (!(holder instanceof VideoViewHolder)) {
            return;
        }
        VideoViewHolder vh = (VideoViewHolder) holder;
        try {
            // Position minus one skips the header slot: with three videos, positions 1 to 3 read
            // mData indexes 0 to 2.
            Video video = mData.get(position - 1);
            GlideHelper.setHttpImage(mContext, video.getCover_src(), vh.img);
            vh.title.setText(video.getTitle());
            vh.playCount.setText(video.getRead_num() + "次播放 ");
            vh.time.setText("/ " + TimeUtils.formatDuration(video.getDuration(), "mm:ss"));
            // Counts a shown video each time a row is bound, so a recycled row scrolled back into
            // view is counted again.
            LogUtils.mtjOnEventId(mContext, "video_show_cnt");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // The two extra slots are counted unconditionally, so an empty list still yields two items
        // and three videos yield five.
        return mData.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else if (mData.size() > 0 && mData.get(position - 1).getTitle() != null && mData.get(position - 1).getTitle().equals("pos")) {
            return TYPE_POS;
        }
        return TYPE_VIDEO;
    }

    public void setHeaderView(View headerView) {
        // A null argument is replaced by an empty full-width layout one pixel high, so after this
        // call the header slot has a view to show.
        if (headerView == null) {
            LinearLayout wrapper = new LinearLayout(mContext);
            wrapper.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            mHeaderView = wrapper;
        } else {
            mHeaderView = headerView;
        }
        notifyItemChanged(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setFooterView(View footerView) {
        if (footerView == null) {
            LinearLayout wrapper = new LinearLayout(mContext);
            wrapper.setLayoutParams(new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            mFooterView = wrapper;
        } else {
            mFooterView = footerView;
        }
        // The footer sits at size plus one, for example index 4 with three videos.
        notifyItemChanged(getItemCount() - 1);
    }

    public View getFooterView() {
        return mFooterView;
    }


    public void removeFooterView() {
        // With no footer view, the last slot is created as an ordinary video row layout, which
        // onBindViewHolder leaves unbound.
        mFooterView = null;
        notifyItemChanged(getItemCount() - 1);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.video_wrapper)
        RelativeLayout wrapper;
        @BindView(R.id.video_img)
        ImageView img;
        @BindView(R.id.logo_img)
        ImageView logo;
        @BindView(R.id.video_title)
        TextView title;
        @BindView(R.id.video_desc)
        LinearLayout descWrapper;
        @BindView(R.id.video_play_count)
        TextView playCount;
        @BindView(R.id.video_time)
        TextView time;


        public VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public static class PosViewHolder extends RecyclerView.ViewHolder {

        public PosViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
