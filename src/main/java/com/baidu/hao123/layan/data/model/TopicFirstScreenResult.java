/*
 * Pairs a list of URL strings with a first batch of Video items, both exposed only through
 * getters.
 */
package com.baidu.hao123.layan.data.model;

import java.util.List;

/**
 * 描述: 专题首屏, 专题全部视频的 url 和首屏视频
 */

public class TopicFirstScreenResult {
    private List<String> urls;
    private List<Video> list;

    public List<String> getUrls() {
        return urls;
    }

    public List<Video> getList() {
        return list;
    }
}
