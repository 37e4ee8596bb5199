/*
 * Wraps a list of Video items with a getter and no setter.
 */
package com.baidu.hao123.layan.data.model;

import java.util.List;

/**
 * 描述: 专题分页视频
 */

public class TopicListResult {
    private List<Video> list;

    public List<Video> getList() {
        return list;
    }
}
