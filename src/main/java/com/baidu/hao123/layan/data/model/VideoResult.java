/*
 * Holds one page of Video items plus the is_end flag, kept as an int rather than a boolean.
 */
package com.baidu.hao123.layan.data.model;

import java.util.List;

/**
 * 描述: 视频列表, is_end 为 1 时没有更多分页
 */

public class VideoResult {
    private int is_end;
    private List<Video> list;

    public int getIs_end() {
        return is_end;
    }

    public List<Video> getList() {
        return list;
    }
}
