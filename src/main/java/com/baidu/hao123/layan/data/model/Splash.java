/*
 * Holds one splash image address with its begin and end times, readable only through getters.
 */
package com.baidu.hao123.layan.data.model;

/**
 * 描述: 闪屏图片, begin 和 end 以秒为单位
 */

public class Splash {
    private String image;
    private long begin;
    private long end;

    public String getImage() {
        return image;
    }

    public long getBegin() {
        return begin;
    }

    public long getEnd() {
        return end;
    }
}
