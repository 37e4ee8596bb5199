/*
 * Wraps the related-video list under the field name related, with a getter only.
 */
package com.baidu.hao123.layan.data.model;

import java.util.List;

/**
 * 描述: 视频详情, 相关视频列表
 */

public class VideoDetail {
    private List<Video> related;

    public List<Video> getRelated() {
        return related;
    }
}
