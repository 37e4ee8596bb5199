/*
 * Contract for views that display topic categories; the presenter calls showTopicCategory only
 * with a non-empty list.
 */
package com.baidu.hao123.layan.feature.module.topiccategory;

import com.baidu.hao123.layan.data.model.TopicCategory;
import com.baidu.hao123.layan.feature.MvpView;

import java.util.List;

public interface TopicCategoryMvpView extends MvpView {
    void showTopicCategory(List<TopicCategory> data);
}
