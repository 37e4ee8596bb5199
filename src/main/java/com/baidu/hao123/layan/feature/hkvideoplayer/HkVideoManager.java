/*
 * Wraps one ijk media player behind a singleton and runs each player command on a dedicated
 * HandlerThread. Command methods such as prepare, start, pauseAndNotify, resumeAndNotify and
 * seekTo only post messages to MediaHandler, so commands run one at a time in the order sent. The
 * getters instead read the player directly on the caller's thread. Player events are reposted
 * through mainThreadHandler to a weakly held listener, and orientation changes from
 * HkOrientationUtils reach the same listener. prepare builds a new player asynchronously, and the
 * listener hears onPrepared when it is ready.
 */
package com.baidu.hao123.layan.feature.hkvideoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.baidu.hao123.layan.feature.hkvideoplayer.model.HkModel;
import com.baidu.hao123.layan.feature.hkvideoplayer.model.HkVideoType;

import java.io.IOException;
import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 描述: 视频管理器
 */

class HkVideoManager implements
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnInfoListener {

    /**
     * Message codes that MediaHandler switches on; each command method posts exactly one of them.
     */
    private static final int HANDLER_PREPARE = 0;
    private static final int HANDLER_SETDISPLAY = 1;
    private static final int HANDLER_RELEASE = 2;
    private static final int HANDLER_START = 3;
    private static final int HANDLER_PAUSE = 4;
    private static final int HANDLER_SEEKTO = 5;
    private static final int HANDLER_RESUME = 6;
    public static String TAG = "HkVideoManager";

    /**
     * Created once by instance(); the context passed to later calls is ignored.
     */
    private static HkVideoManager videoManager;
    /**
     * Held weakly so a UI owner can be collected. When that happens, listener() returns null and
     * events are dropped.
     */
    private WeakReference<HkMediaPlayerListener> mlistener;
    private MediaHandler mMediaHandler;
    private AbstractMediaPlayer mediaPlayer;
    private HandlerThread mMediaHandlerThread;
    private Handler mainThreadHandler;
    /**
     * Both stay 0 until a size event reports non-zero dimensions.
     */
    protected int mCurrentVideoWidth = 0;
    protected int mCurrentVideoHeight = 0;
    /**
     * 缓存进度
     */
    private int buffterPoint;

    /**
     * 0: ijk, 1: exo
     */
    private int videoType = 0;

    private Context context;

    /**
     * Synchronized, so concurrent first calls still create only one manager.
     */
    public static synchronized HkVideoManager instance(Context context) {
        if (videoManager == null) {
            videoManager = new HkVideoManager(context);
        }
        return videoManager;
    }

    /**
     * 监听回调
     */
    public HkMediaPlayerListener listener() {
        // Returns null when no listener is set or when the referent has been collected, which is
        // why each callback checks it first.
        return mlistener == null ? null : mlistener.get();
    }

    /**
     * Passing null clears the listener, and events already posted then find no listener and do
     * nothing.
     */
    public void setListener(HkMediaPlayerListener listener) {
        if (listener == null) {
            this.mlistener = null;
        } else {
            this.mlistener = new WeakReference<HkMediaPlayerListener>(listener);
        }
    }

    public HkVideoManager(Context context) {
        // A player exists from the start, so the null checks below pass before any prepare;
        // initVideo replaces it.
        mediaPlayer = new IjkMediaPlayer();
        mMediaHandlerThread = new HandlerThread(TAG);
        mMediaHandlerThread.start();
        mMediaHandler = new MediaHandler(mMediaHandlerThread.getLooper());
        // new Handler() binds to the looper of the constructing thread, so the first instance()
        // call must be made on the main thread for events to land there.
        mainThreadHandler = new Handler();

        // Orientation listening starts with the manager, and the callback forwards each change to
        // whichever listener is set when the change happens.
        HkOrientationUtils.bind(context);
        HkOrientationUtils.setCallback(orientationCallback);
    }

    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor registers it.
     */
    private HkOrientationUtils.OrientationCallback orientationCallback = new HkOrientationUtils.OrientationCallback() {
        @Override
        public void onOrientationChange(int ori) {
            if (listener() != null) {
                listener().onOrientationChange(ori);
            }
        }
    };

    /**
     * 初始化播放器
     *
     * @param msg
     */
    private void initVideo(Message msg) {
        try {
            // The previous player is released before a new one is built, so only one player holds
            // decoding resources at a time.
            mediaPlayer.release();
            if (videoType == 0) {
                initIJKPlayer(msg);
            } else if (videoType == 1) {
                initEXOPlayer(msg);
            }
            // The fresh player needs every listener registered here; without them onPrepared would
            // never reach the UI.
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.prepareAsync();// prepare完成后会回调onPrepared接口
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化ijk播放器
     *
     * @param msg
     */
    private void initIJKPlayer(Message msg) {
        // A fresh player is built for each video, since a released one cannot be reused.
        mediaPlayer = new IjkMediaPlayer();

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // The hardware decoding options, including auto-rotate and resolution-change handling,
            // apply only when HkVideoType enables media codec.
            if (HkVideoType.isMediaCodec()) {
                ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
                ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
            }
            mediaPlayer.setDataSource(((HkModel) msg.obj).getUrl());
            mediaPlayer.setLooping(((HkModel) msg.obj).isLooping());
            // Speed is set only when it is positive and not the normal 1. For example, 1.5 is
            // applied, while 0 or -1 leave normal speed.
            if (((HkModel) msg.obj).getSpeed() != 1
                    && ((HkModel) msg.obj).getSpeed() > 0) {
                ((IjkMediaPlayer) mediaPlayer).setSpeed(((HkModel) msg.obj).getSpeed());
            }
            ((IjkMediaPlayer) mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);
        } catch (IOException e) {
            // Only IOException is caught here. Other exceptions reach initVideo's catch, which
            // skips listener setup and prepareAsync.
            e.printStackTrace();
        }
    }

    /**
     * 初始化exo播放器
     *
     * @param msg
     */
    private void initEXOPlayer(Message msg) {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(context, Uri.parse(((HkModel) msg.obj).getUrl()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示view
     */
    private void showDisplay(Message msg) {
        // A null surface detaches the output. A non-null surface is attached only if it is still
        // valid, because this message may run after the surface was destroyed.
        if (msg.obj == null) {
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(null);
            }
        } else {
            Surface surface = (Surface) msg.obj;
            if (mediaPlayer != null && surface.isValid()) {
                mediaPlayer.setSurface(surface);
            }
        }
    }

    /**
     * 准备播放
     */
    protected void prepare(String url, boolean isLooping, float speed) {
        // A null or empty URL is ignored without any callback.
        if (!TextUtils.isEmpty(url)) {
            Message msg = new Message();
            msg.what = HkVideoManager.HANDLER_PREPARE;
            // HkModel carries the URL, looping flag and speed to the handler thread in msg.obj.
            msg.obj = new HkModel(url, isLooping, speed);
            this.mMediaHandler.sendMessage(msg);
        }
    }

    /**
     * 释放media
     */
    private void releaseMediaPlayer() {
        Message msg = new Message();
        msg.what = HkVideoManager.HANDLER_RELEASE;
        this.mMediaHandler.sendMessage(msg);
    }

    /**
     * 释放mediaplayer，不是释放Tlvdvideoview
     */
    protected void releaseAndNotify() {
        // onCompletion runs on the caller's thread before the release is queued, unlike player
        // events, which are posted to the main thread.
        if (listener() != null) {
            listener().onCompletion();
        }
        releaseMediaPlayer();
    }

    /**
     * 设置view
     */
    protected void setDisplay(final Surface surface) {
        // Clearing the surface happens immediately on the caller's thread instead of waiting
        // behind queued commands. A non-null surface, or a null one while the player is null, is
        // queued for showDisplay.
        if (null == surface && mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        } else {
            Message msg = new Message();
            msg.what = HkVideoManager.HANDLER_SETDISPLAY;
            msg.obj = surface;
            this.mMediaHandler.sendMessage(msg);
        }
    }

    /**
     * 开始media播放
     */
    private void startMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始播放
     */
    protected void start() {
        Message msg = new Message();
        msg.what = HkVideoManager.HANDLER_START;
        this.mMediaHandler.sendMessage(msg);
    }

    /**
     * 是否正在播放
     */
    protected boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * 暂停播放
     */
    protected void pauseAndNotify(boolean isShowPausedUi) {
        Message msg = new Message();
        msg.what = HkVideoManager.HANDLER_PAUSE;
        // The pause is queued but the listener is told at once, so the UI can update before the
        // player actually pauses.
        this.mMediaHandler.sendMessage(msg);
        if (listener() != null) {
            listener().onVideoPause(isShowPausedUi);
        }

    }

    /**
     * 恢复播放
     */
    protected void resumeAndNotify(long postion) {
        Message msg = new Message();
        msg.what = HkVideoManager.HANDLER_RESUME;
        // The position is boxed as a Long, which the handler casts back to long.
        msg.obj = postion;
        this.mMediaHandler.sendMessage(msg);
        if (listener() != null) {
            listener().onVideoResume();
        }

    }

    /**
     * seekto
     */
    private void seekToMediaPlayer(long postion) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.seekTo(postion);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * seekto
     */
    protected void seekTo(long postion) {
        Message msg = new Message();
        msg.what = HkVideoManager.HANDLER_SEEKTO;
        // Boxed like resume's position. A null obj would make the handler skip the seek.
        msg.obj = postion;
        this.mMediaHandler.sendMessage(msg);
    }

    /**
     * 获取当前时间
     */
    protected long getCurrentPosition() {
        if (mediaPlayer != null) {
            // Reads the player directly, so the value may belong to the old player while a queued
            // prepare has not yet run.
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * 获取视频时长
     */
    protected long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    /**
     * Runs on the dedicated thread, handling messages one by one in arrival order.
     */
    public class MediaHandler extends Handler {
        public MediaHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HkVideoManager.HANDLER_PREPARE:
                    HkVideoManager.this.initVideo(msg);
                    break;
                case HkVideoManager.HANDLER_SETDISPLAY:
                    HkVideoManager.this.showDisplay(msg);
                    break;
                case HkVideoManager.HANDLER_RELEASE:
                    if (HkVideoManager.this.mediaPlayer != null) {
                        HkVideoManager.this.mediaPlayer.release();
                    }
                    // onBufferingUpdate reports the larger of percent and this floor. Resetting it
                    // lets the next video start from its own percentages.
                    HkVideoManager.this.buffterPoint = 0;
                    break;
                case HkVideoManager.HANDLER_START:
                    HkVideoManager.this.startMediaPlayer();
                    break;
                case HkVideoManager.HANDLER_PAUSE:
                    if (HkVideoManager.this.mediaPlayer != null) {
                        try {
                            HkVideoManager.this.mediaPlayer.pause();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case HkVideoManager.HANDLER_SEEKTO:
                    if (msg.obj != null) {
                        HkVideoManager.this.seekToMediaPlayer((long) msg.obj);
                    }
                    break;
                case HkVideoManager.HANDLER_RESUME:
                    if (msg.obj != null) {
                        // The seek comes before start, so playback continues from the given
                        // position.
                        HkVideoManager.this.seekToMediaPlayer((long) msg.obj);
                        HkVideoManager.this.startMediaPlayer();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Player events may arrive off the main thread, so each one is reposted. The listener is
        // looked up again when the runnable runs, so one cleared in the meantime is skipped.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener() != null) {
                    listener().onPrepared();
                }
            }
        });
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener() != null) {
                    // A natural end is reported as onAutoCompletion, which leaves the player
                    // unreleased, unlike the onCompletion sent by releaseAndNotify.
                    listener().onAutoCompletion();
                }
            }
        });
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, final int percent) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener() != null) {
                    // Example: with a floor of 0 and percent 40, 40 is reported; if the floor were
                    // 60, 60 would be reported instead.
                    if (percent > buffterPoint) {
                        listener().onBufferingUpdate(percent);
                    } else {
                        listener().onBufferingUpdate(buffterPoint);
                    }
                }
            }
        });
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener() != null) {
                    listener().onSeekComplete();
                }
            }
        });
    }

    @Override
    public boolean onError(IMediaPlayer mp, final int what, final int extra) {
        // An error queues a release of the player. Returning true marks the error as handled, so
        // the player does not follow it with a completion event.
        releaseMediaPlayer();
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener() != null) {
                    listener().onError(what, extra);
                }
            }
        });

        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, final int what, final int extra) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener() != null) {
                    listener().onInfo(what, extra);
                }
            }
        });

        // Returning false marks info events as not handled here.
        return false;
    }

    @Override
    public void onVideoSizeChanged(final IMediaPlayer mp, final int width, final int height,
                                   int sar_num, int sar_den) {
        // The size is read from the player rather than from the arguments, and events with a zero
        // width or height are not passed on.
        mCurrentVideoWidth = mp.getVideoWidth();
        mCurrentVideoHeight = mp.getVideoHeight();
        if (mCurrentVideoWidth != 0 && mCurrentVideoHeight != 0) {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener() != null) {
                        listener().onVideoSizeChanged();
                    }
                }
            });
        }
    }
}
