package com.baidu.hao123.layan.feature.hkvideoplayer;

/**
 * 描述: 视频播放过程中各种回调，主要是为了在主线程做UI操作
 */

interface HkMediaPlayerListener {

    /**
     * ijk prepared 回调
     */
    void onPrepared();

    /**
     * 视频播放完成，释放mediaplayer
     */
    void onCompletion();

    /**
     * 视频播放完成，不释放mediaplayer
     */
    void onAutoCompletion();

    /**
     * 缓存回调
     **/
    void onBufferingUpdate(int percent);

    /**
     * seekto完成后回调
     */
    void onSeekComplete();

    /**
     * player错误
     */
    void onError(int what, int extra);

    /**
     * 视频信息回调
     */
    void onInfo(int what, int extra);

    /**
     * 播放过程中视频的大小改变回调
     */
    void onVideoSizeChanged();

    /**
     * 辅助界面：方向改变
     */
    void onOrientationChange(int orientation);

    /**
     * 辅助界面：用户暂停了视频
     */
    void onVideoPause(boolean isShowPausedUi);

    /**
     * 辅助界面：用户恢复了视频
     */
    void onVideoResume();

}
