/*
 * Shows one topic category as a circular cover image with its name, inside a border that marks it
 * read or unread. Unread state is kept in preferences per topic id as a stored last push time and
 * a read flag. initData compares the category's last push time with the stored one to choose a red
 * or gray border. A click turns the border gray when online and then notifies the listener.
 */
package com.baidu.hao123.layan.feature.module.topiccategoryfixed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.data.model.TopicCategory;
import com.baidu.hao123.layan.feature.module.topiccategory.TopicCategoryPresenter;
import com.baidu.hao123.layan.util.NetworkUtil;
import com.baidu.hao123.layan.util.PreferenceUtils;
import com.baidu.hao123.layan.util.glide.GlideHelper;

public class TopicCategoryItem extends RelativeLayout {

    /**
     * Preference key prefixes. The topic's zid is appended, giving one stored push time and one
     * read flag per topic.
     */
    public static String TOPIC_LAST_PUSHTIME = "topic_pushtime_";
    public static String TOPIC_READ = "topic_read_";

    private Context mContext;
    private TopicCategoryPresenter mPresenter;
    private TopicCategory mCategory;
    private OnCategoryClickListener mListener;

    @BindView(R.id.category_img_wrapper)
    RelativeLayout mWrapper;
    @BindView(R.id.category_img)
    ImageView mImage;
    @BindView(R.id.category_name)
    TextView mText;

    /**
     * Only this constructor sets the category and the click listener; the two XML constructors
     * leave both null, so initData draws nothing for them.
     */
    public TopicCategoryItem(Context context, TopicCategory topicCategory, OnCategoryClickListener listener) {
        super(context);
        this.mCategory = topicCategory;
        this.mListener = listener;
        initView(context);
    }

    public TopicCategoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopicCategoryItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Binding has to happen before initData, which writes to the bound views.
     */
    private void initView(Context context) {
        mContext = context;
        View view = View.inflate(context, R.layout.view_topic_category_item, this);
        ButterKnife.bind(this, view);
        initData();
    }

    private void initData() {
        if (mCategory != null) {
            GlideHelper.setHttpCircleImage(mContext,
                    mCategory.getCoverimg(), mImage);
            mText.setText(mCategory.getZname());
            String lastPushTime = PreferenceUtils.getString(
                    TOPIC_LAST_PUSHTIME + mCategory.getZid());
            // A changed push time means new content. With stored time A and current time B, the
            // border turns red, B is stored and the read flag resets to false; on the next display
            // B equals B, so the read-flag check decides.
            if (!mCategory.getLastpushtime().equals(lastPushTime)) {
                //设置为未读
                GlideHelper.setBg(mContext, mWrapper, R.drawable.circle_border_red);
                //保存一次最新时间
                PreferenceUtils.putString(TOPIC_LAST_PUSHTIME + mCategory.getZid(), mCategory.getLastpushtime());
                //设置未读标志
                PreferenceUtils.putBoolean(TOPIC_READ + mCategory.getZid(), false);
            } else {
                //判断该时间段内该专题是否点击过
                if (PreferenceUtils.getBoolean(TOPIC_READ + mCategory.getZid())) {
                    //点击过，设置背景为已读
                    GlideHelper.setBg(mContext, mWrapper, R.drawable.circle_border_gray);
                } else {
                    //没有点击过，设置背景为未读
                    GlideHelper.setBg(mContext, mWrapper, R.drawable.circle_border_red);
                }
            }
        }
    }

    /**
     * The gray border is applied only when online, which matches the owner's listener opening the
     * topic only then; the listener is called either way.
     */
    @OnClick(R.id.category_img_wrapper)
    public void onItemClick() {
        if (NetworkUtil.isNetworkAvaiable(mContext)) {
            //点击后设置背景为已读
            GlideHelper.setBg(mContext, mWrapper, R.drawable.circle_border_gray);
        }
        mListener.onItemClick();
    }

    /**
     * Callback the owning row supplies to react to a tap on the image wrapper.
     */
    interface OnCategoryClickListener {
        void onItemClick();
    }

}
