/*
 * Compound view that inflates a video-info layout into itself, binds its title, play-count and
 * share child views, and fills them from a Video on request. Every constructor stores the context
 * and inflates at once, so setVideoInfo and setShare work right after construction. The two
 * setters are independent and can be called in either order.
 */
package com.baidu.hao123.layan.feature.module.videoinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.data.model.Video;
import com.baidu.hao123.layan.feature.module.share.SharePart;

public class VideoInfoPart extends RelativeLayout {

    @BindView(R.id.title) TextView mTitleText;

    @BindView(R.id.playNums) TextView mPlayNumsText;

    @BindView(R.id.share_part) SharePart mSharePart;

    private Context mContext;

    private Video video;

    public VideoInfoPart(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public VideoInfoPart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public VideoInfoPart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initViews();
    }

    public void initViews() {
        // Passing this as the root attaches the layout as children and returns this same view.
        // ButterKnife then searches it for the three ids.
        final View view = inflate(mContext, R.layout.view_videoinfo, this);
        ButterKnife.bind(this, view);
    }

    public void setVideoInfo(Video video) {
        mTitleText.setText(video.getTitle());
        // The count is joined to the suffix as is, so 1200 shows as "1200次播放", with no grouping or
        // unit conversion.
        mPlayNumsText.setText(video.getRead_num() + "次播放");
    }

    public void setShare(Video video) {
        // The share child keeps its own reference to the video; this view stores none.
        mSharePart.setVideo(video);
    }
}
