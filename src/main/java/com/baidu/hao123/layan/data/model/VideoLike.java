package com.baidu.hao123.layan.data.model;

/**
 * 描述: 点赞结果, msg 为 "ok" 时成功
 */

public class VideoLike {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
