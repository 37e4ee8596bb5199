/*
 * Plain holder for one topic category, with every value kept as a String. Each getter and setter
 * stores and returns the value unchanged. Nothing is validated or converted, so any field is null
 * until it is set, and numeric or time values must be parsed by the caller.
 */
package com.baidu.hao123.layan.data.model;

/**
 * 描述: 话题分类
 */

public class TopicCategory {
    private String zid;
    private String zname;
    private String coverimg;
    private String headimg;
    private String remarks;
    /**
     * Kept as text rather than a number, so parse it before comparing or summing, and allow for
     * null.
     */
    private String countnum;
    private String lastpushtime;
    private String lastaddtime;

    public String getZid() {
        return zid;
    }

    public void setZid(String zid) {
        this.zid = zid;
    }

    public String getZname() {
        return zname;
    }

    public void setZname(String zname) {
        this.zname = zname;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public void setCoverimg(String coverimg) {
        this.coverimg = coverimg;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCountnum() {
        return countnum;
    }

    public void setCountnum(String countnum) {
        this.countnum = countnum;
    }

    public String getLastpushtime() {
        return lastpushtime;
    }

    public void setLastpushtime(String lastpushtime) {
        this.lastpushtime = lastpushtime;
    }

    public String getLastaddtime() {
        return lastaddtime;
    }

    public void setLastaddtime(String lastaddtime) {
        this.lastaddtime = lastaddtime;
    }
}
