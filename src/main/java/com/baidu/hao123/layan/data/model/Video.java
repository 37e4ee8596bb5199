/*
 * Carries one video's text, image and stream addresses, id, counts, duration and like state. Being
 * Serializable, a whole instance can travel in an Intent extra or a Bundle. Title is the only
 * field with a setter, so the rest keep the values they were filled with.
 */
package com.baidu.hao123.layan.data.model;

import java.io.Serializable;

/**
 * 描述: 视频, duration 以秒为单位
 */

public class Video implements Serializable {
    private String title;
    private String cover_src;
    private String video_src;
    private String url;
    private String rid;
    private int read_num;
    private int duration;
    private int up_num;
    private boolean up_status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover_src() {
        return cover_src;
    }

    public String getVideo_src() {
        return video_src;
    }

    public String getUrl() {
        return url;
    }

    public String getRid() {
        return rid;
    }

    public int getRead_num() {
        return read_num;
    }

    public int getDuration() {
        return duration;
    }

    public int getUp_num() {
        return up_num;
    }

    public boolean isUp_status() {
        return up_status;
    }
}
