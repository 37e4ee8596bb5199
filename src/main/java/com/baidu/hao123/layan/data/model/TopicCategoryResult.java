/*
 * Wraps the list of topic categories; the list is stored and returned exactly as given.
 */
package com.baidu.hao123.layan.data.model;

import java.util.List;

public class TopicCategoryResult {
    private List<TopicCategory> topics;

    public List<TopicCategory> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicCategory> topics) {
        this.topics = topics;
    }
}
