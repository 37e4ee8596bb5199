/*
 * Holds one playback request's stream URL, looping flag and speed multiplier, all set in the
 * constructor and exposed only through getters.
 */
package com.baidu.hao123.layan.feature.hkvideoplayer.model;

/**
 * 描述: 一次播放的参数
 */

public class HkModel {

    private String url;
    private boolean looping;
    private float speed;

    public HkModel(String url, boolean looping, float speed) {
        this.url = url;
        this.looping = looping;
        this.speed = speed;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLooping() {
        return looping;
    }

    public float getSpeed() {
        return speed;
    }
}
