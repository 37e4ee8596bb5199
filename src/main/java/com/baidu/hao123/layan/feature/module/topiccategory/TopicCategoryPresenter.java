/*
 * Loads the topic category list from the remote service, passes it to the attached view, and opens
 * the topic detail screen when a category is chosen. getTopicCategoryData runs the request on the
 * IO scheduler and delivers the result on the main thread. A non-empty result replaces mData and
 * goes to showTopicCategory; an empty one becomes a toast. The position-based toTopicDetail
 * indexes mData, so it relies on the view showing that same list. Both toTopicDetail overloads log
 * an event, mark the topic read in preferences and start TopicActivity.
 */
package com.baidu.hao123.layan.feature.module.topiccategory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.hao123.layan.MyApplication;
import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.data.model.TopicCategory;
import com.baidu.hao123.layan.data.model.TopicCategoryResult;
import com.baidu.hao123.layan.data.remote.BaseObserver;
import com.baidu.hao123.layan.data.remote.ServiceFactory;
import com.baidu.hao123.layan.feature.BasePresenter;
import com.baidu.hao123.layan.feature.topic.TopicActivity;
import com.baidu.hao123.layan.util.LogUtils;
import com.baidu.hao123.layan.util.PreferenceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TopicCategoryPresenter extends BasePresenter<TopicCategoryMvpView> {

    private TopicCategoryService mService = ServiceFactory.getInstance().create(TopicCategoryService.class);
    private List<TopicCategory> mData = new ArrayList<>();
    /**
     * Application context, used only to look up string resources; starting activities uses the
     * caller's context instead.
     */
    private Context mContext;

    public TopicCategoryPresenter() {
        this.mContext = MyApplication.getMyApplicationContext();
    }

    public void getTopicCategoryData() {
        mService.getTopicsCategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TopicCategoryResult>() {
                    @Override
                    public void onSuccess(TopicCategoryResult result) {
                        List<TopicCategory> data = result.getTopics();
                        // An empty list leaves mData as it was, so earlier data and positions stay
                        // valid, and the view gets a load-error toast.
                        if (data.isEmpty()) {
                            getMvpView().showToast(mContext.getString(R.string.data_load_error));
                        } else {
                            mData = data;
                            getMvpView().showTopicCategory(mData);
                        }
                    }

                    // Nothing extra runs on completion or failure in this observer, so the view
                    // keeps whatever it showed before.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onFail() {
                    }
                });
    }

    /**
     * position must be a valid index into mData, the list most recently shown; with three
     * categories, positions 0 to 2 work. The extras carry zid, and the head image under the key
     * coverimg.
     */
    public void toTopicDetail(Context context, int position) {
        TopicCategory topicCategory = mData.get(position);
        LogUtils.mtjOnEventId(context, "index_special_" + topicCategory.getZname());
        //设置特辑点击过的标识
        PreferenceUtils.putBoolean(
                TopicCategoryAdapter.TOPIC_READ + topicCategory.getZid(), true);
        Intent intent = new Intent(context, TopicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("zid", topicCategory.getZid());
        bundle.putString("coverimg", topicCategory.getHeadimg());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same steps as the position overload, but it takes the category directly; a null category
     * does nothing.
     */
    public void toTopicDetail(Context context, TopicCategory category) {
        if (category != null) {
            LogUtils.mtjOnEventId(context, "index_special_" + category.getZname());
            PreferenceUtils.putBoolean(
                    TopicCategoryAdapter.TOPIC_READ + category.getZid(), true);
            Intent intent = new Intent(context, TopicActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("zid", category.getZid());
            bundle.putString("coverimg", category.getHeadimg());
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

}
