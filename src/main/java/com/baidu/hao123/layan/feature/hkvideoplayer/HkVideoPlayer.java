/*
 * An abstract FrameLayout that drives the shared HkVideoManager singleton and turns its callbacks
 * into state changes and UI updates through subclass hooks. setUp stores the entity, URL and view
 * type and resets the UI to normal. prepareVideo registers this view as the manager's listener,
 * adds a TextureView, requests audio focus, keeps the screen on and starts preparation. onPrepared
 * then starts playback and a 300 ms progress timer. The current state is a static field, so every
 * instance reads and writes the same value, including the timer thread. Buffer percentages become
 * staggered delayed progress updates, and the surface callbacks connect the TextureView's surface
 * to the manager.
 */
package com.baidu.hao123.layan.feature.hkvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.hao123.layan.data.model.Video;

import java.util.Timer;
import java.util.TimerTask;

public abstract class HkVideoPlayer extends FrameLayout implements
        HkMediaPlayerListener, TextureView.SurfaceTextureListener {
    public static final int CURRENT_STATE_NORMAL = 0;       // 普通
    public static final int CURRENT_STATE_PREPAREING = 1;   // 准备中
    public static final int CURRENT_STATE_PLAYING = 2;      // 播放状态
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_END = 4;
    public static final int CURRENT_STATE_PAUSE = 5; // 暂停
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    public static final int VIDEO_TYPE_FEED = 0;
    public static final int VIDEO_TYPE_DETAIL = 1;
    /**
     * State saved when buffering starts, so buffering end can restore it. -1 means no buffering is
     * pending. Being static, it is shared across instances.
     */
    protected static int BACKUP_PLAYING_BUFFERING_STATE = -1;
    /**
     * Static, so all player instances share one playback state. It starts at -1, which matches
     * none of the CURRENT_STATE_ constants.
     */
    public static int mCurrentState = -1;
    /**
     * Used with DURATION_RANGE to stagger secondary-progress posts: the delay is (percent / 1) *
     * 50 + 50 ms, so percent 10 is posted after 550 ms.
     */
    private static final int TIME_RANGE = 1;
    private static final int DURATION_RANGE = 50;

    protected static final int VIDEO_CLARITY_SD = 0;
    protected static final int VIDEO_CLARITY_HD = 1;    // 高清
    protected static final int VIDEO_CLARITY_SC = 2;    // 超清


    protected Context mContext;
    protected int mType = VIDEO_TYPE_FEED; // feed 流还是视频详情
    protected int mCurrentClarity = VIDEO_CLARITY_SD;  // 当前清晰度
    protected int mCurrentProgress;    // 当前播放进度
    protected Video mVideoEntity = new Video(); // 当前视频信息实体类
    protected Integer mEntityHash = null;       // 视频Hash，用于判断是否重用
    protected Integer mOwnerListViewHash = null; // 详情播放器呼出时用，用于记录回退时 listview 的hash

    protected AudioManager mAudioManager;  // 音频管理
    protected Handler mHandler = new Handler(); // 创建Handle 消息队列
    protected ProgressTimerTask mProgressTimerTask;
    protected Timer mUpateProgressTimer; // 视频时间进度更新的时间类
    protected int mProgressForLog;
    private String mUrl;   // 播放url
    private boolean mLooping = false;  // 是否循环
    private float mSpeed = 1f;  // 播放速度
    protected int mBuffterPoint;    // 缓冲进度
    /**
     * Next buffer percent to post. It is reset to 0 in onPrepared and on buffering start, and it
     * ends one above mBuffterPoint after each setBufferingProgress loop.
     */
    private volatile int mCurrentBuffer = 0;    // 当前缓冲时间
    /**
     * Filled by onVideoPause from the manager's position and handed to resumeAndNotify by resume.
     */
    protected long mPausePosition; // 暂停时的位置，用于恢复播放
    protected boolean mIsFullscreen = false; // 仅用于记录是否在全屏状态

    private boolean mIsRegisterConnectivityChangedReceiver = false;

    public HkVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HkVideoPlayer(@NonNull Context context) {
        this(context, null);
    }

    public HkVideoPlayer(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    protected void init(Context context) {
        mContext = context;
        // The application context is used to obtain the audio service.
        mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 创建或复用播放器
     *
     * @param entity 视频实体
     * @param uiType 视频类型，是首页流还是详情
     */
    protected boolean setUp(Video entity, int uiType) {
        mVideoEntity = entity;
        // Clarity -1 is passed to the subclass; the subclass's getVideoSrcByClarity decides which
        // URL that yields.
        mUrl = getVideoSrcByClarity(entity, -1);
        mCurrentProgress = 0;
        mType = uiType;
        // 用 hashCode 判断是否复用
        mEntityHash = entity.hashCode();
        // The UI is reset to the normal state before the entity text is applied. This method
        // always returns true.
        setStateAndUi(CURRENT_STATE_NORMAL);
        setUiText(entity);
        return true;
    }

    /**
     * 依据视频信息设置 ui 文字
     */
    protected abstract void setUiText(Video entity);

    /**
     * 依据视频清晰度链接
     * @param entity 视频实体类
     * @param clarity 清晰度
     * @return 播放url
     */
    protected abstract String getVideoSrcByClarity(Video entity, int clarity);

    /**
     * 依据播放状态更新ui
     *
     * @param state 播放状态
     */
    protected abstract void setStateAndUi(int state);

    /**
     * 依据播放状态更新ui
     * @param state 播放状态
     * @param isShowPausedCover 是否显示全屏暂停时的封面
     */
    protected abstract void setStateAndUi(int state, boolean isShowPausedCover);

    /**
     * 内部创建播放器，依据 url prepare
     */
    protected void prepareVideo() {
        prepareVideo(mUrl);
    }

    protected void prepareVideo(String url) {
        // A subclass veto returns before any listener, focus, or screen-on change is made.
        if (interceptStartPlayInNormalState()) {
            return;
        }
        // The manager is a singleton, so the view that prepared last receives every later
        // callback, including onPrepared.
        HkVideoManager.instance(mContext).setListener(this);
        addTextureView();

        // Transient focus is requested. The listener pauses on a transient loss and releases the
        // player on a full loss.
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        HkVideoManager.instance(mContext).prepare(url, mLooping, mSpeed);
        // onPrepared ignores callbacks unless the state is preparing, so this state is what lets
        // playback start.
        setStateAndUi(CURRENT_STATE_PREPAREING);
        addHistory();

        mProgressForLog = 0;
    }

    /**
     * 在已经 Prepare 的情况下，播放
     */
    protected void start() {
        HkVideoManager.instance(mContext).start();
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    /**
     * 暂停挂起播放器实例，保留
     *
     * @param isShowCover 是否显示全屏暂停大图
     */
    protected void pause(boolean isShowCover) {
        // Pauses only when the manager reports playing. The state and UI change later, in the
        // onVideoPause callback.
        if (HkVideoManager.instance(mContext).isPlaying()) {
            HkVideoManager.instance(mContext).pauseAndNotify(isShowCover);
        }
    }

    protected void resume() {
        // Resumes only from the pause state, using the position captured in onVideoPause.
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            HkVideoManager.instance(mContext).resumeAndNotify(mPausePosition);
        }
    }

    protected boolean isPlaying() {
        return HkVideoManager.instance(mContext).isPlaying();
    }

    /**
     * 暂停并释放播放器实例
     */
    protected void release() {
        HkVideoManager.instance(mContext).releaseAndNotify();
        HkVideoManager.instance(mContext).setDisplay(null);
    }

    protected void seekTo(long position) {
        HkVideoManager.instance(mContext).seekTo(position);
    }

    /**
     * seek 的另一接口
     * @param progress 进度条位置
     */
    protected void seekTo(int progress) {
        // 换算成毫秒
        long time = (long) (((float) progress / getProgressBarMaxRange()) * getDuration());
        seekTo(time);
    }

    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS:
                            // A full loss releases the player through the handler, so the release
                            // runs on the handler's thread.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    HkVideoManager.instance(mContext).releaseAndNotify();
                                }
                            });
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            // A transient loss pauses the player and asks for the paused cover.
                            pause(true);
                            break;
                        default:
                            break;
                    }
                }
            };

    /**
     * Abandon 音频焦点
     */
    protected void abandonAudioFocus() {
        if (mAudioManager != null)
            mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
    }

    private void addHistory() {

    }

    /**
     * 开启进度跟新计时器
     */
    protected void startProgressTimer() {
        // The old timer and task are cancelled first, so only one progress timer from this view
        // runs at a time.
        cancelProgressTimer();
        mUpateProgressTimer = new Timer();
        mProgressTimerTask = new ProgressTimerTask();

        // delay:开始时间，period:执行第二次run函数时间
        mUpateProgressTimer.schedule(mProgressTimerTask, 0, 300);
    }

    protected class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            // This state check runs on the timer thread. Only the UI update itself is posted to
            // the handler.
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 定时触发进度跟新
                        setTextAndProgress(0);
                    }
                });

            }
        }
    }

    /**
     * 依据播放位置等更新 ui 进度值和进度条
     */
    protected void setTextAndProgress(int secProgress) {
        // videoview 当前位置
        int position = getCurrentPositionWhenPlaying();
        // 总时长
        int duration = getDuration();
        // 动态计算当前的进度条进度，总时长为0时按1计算，防止除数为0
        int progress = (int) (position / (float) (duration == 0 ? 1 : duration) * getProgressBarMaxRange());
        // Example: position 15000 ms, duration 60000 ms and a bar maximum of 1000 give a progress
        // of 250.
        setProgressAndTime(progress, secProgress, position, duration);
    }

    protected abstract long getProgressBarMaxRange();

    /**
     * 更新进度条和播放时间，由子类实现
     */
    protected abstract void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime);

    /**
     * 装载 TextureView 到布局中
     */
    protected abstract void addTextureView();

    /**
     * 删除 TextureView
     */
    protected abstract void rmTextureView();

    /**
     * 结束进度跟新计时器
     */
    protected void cancelProgressTimer() {
        if (mUpateProgressTimer != null) {
            mUpateProgressTimer.cancel();
        }
        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
        }
    }

    /**
     * 获取当前播放位置
     */
    public int getCurrentPositionWhenPlaying() {
        // Returns 0 unless playing or paused. A manager IllegalStateException also yields 0.
        int position = 0;
        if (mCurrentState == CURRENT_STATE_PLAYING ||
                mCurrentState == CURRENT_STATE_PAUSE) {
            try {
                position = (int) HkVideoManager.instance(mContext).getCurrentPosition();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return position;
            }
        }
        return position;
    }

    public int getDuration() {
        // Returns 0 when the manager throws IllegalStateException.
        int duration = 0;
        try {
            duration = (int) HkVideoManager.instance(mContext).getDuration();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return duration;
        }
        return duration;
    }

    // 逐步更新二级缓冲进度
    private synchronized void setBufferingProgress() {
        // Posts one delayed update per percent, from mCurrentBuffer up to and including
        // mBuffterPoint. Later calls continue from where the last one stopped. The method is
        // synchronized, so two concurrent calls cannot post the same percent twice.
        while (mCurrentBuffer <= mBuffterPoint) {
            setSecondProgress(mCurrentBuffer);
            mCurrentBuffer++;
        }
    }

    private void setSecondProgress(final int secondeProgress) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scales percent to bar units. For example, 40 with a maximum of 1000 gives 400,
                // posted 2050 ms after this call.
                int secProgress = (int) (((float) secondeProgress / 100) * getProgressBarMaxRange());
                setTextAndProgress(secProgress);
            }
        }, (secondeProgress / TIME_RANGE) * DURATION_RANGE + DURATION_RANGE);
    }

    @Override
    public void onPrepared() {
        // A late or repeated prepare callback is ignored unless this player is still preparing.
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        mCurrentBuffer = 0;
        HkVideoManager.instance(mContext).start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        startProgressTimer();
    }

    @Override
    public void onAutoCompletion() {
        // Natural end: the progress is reset, focus and screen-on are released, the auto-complete
        // UI is shown, and the TextureView is removed.
        mCurrentProgress = 0;
        abandonAudioFocus();
        ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        rmTextureView();
    }

    @Override
    public void onCompletion() {
        //make me normal first
        setStateAndUi(CURRENT_STATE_NORMAL);
        rmTextureView();
        abandonAudioFocus();
        ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Buffer updates are ignored before playback starts, and a percent of 0 never moves the
        // bar.
        if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_PREPAREING) {

            if (percent != 0) {
                mBuffterPoint = percent;
                setBufferingProgress();
            }
        }
    }

    @Override
    public void onSeekComplete() {
        // After a seek, playback restarts when paused or not playing, so seeking while paused
        // resumes the video.
        if (mCurrentState == CURRENT_STATE_PAUSE || !isPlaying()) {
            start();
        }

    }

    @Override
    public void onError(int what, int extra) {
        // Errors whose what value is 38 or -38 do not switch the UI to the error state.
        if (what != 38 && what != -38) {
            setStateAndUi(CURRENT_STATE_ERROR);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) { // 开始缓冲
            // The pre-buffering state is saved here and put back in the BUFFERING_END branch.
            BACKUP_PLAYING_BUFFERING_STATE = mCurrentState;
            setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
            // Resetting the counter makes the next buffer update post again from 0.
            mCurrentBuffer = 0;
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) { // 缓冲结束
            if (BACKUP_PLAYING_BUFFERING_STATE != -1) {
                setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_END);
                // Assigning directly after the UI update makes the saved state current again
                // without another setStateAndUi call.
                mCurrentState = BACKUP_PLAYING_BUFFERING_STATE;
                BACKUP_PLAYING_BUFFERING_STATE = -1;
            }
        } else if (what == 10001) { // 视频旋转角度变化
            setTextureViewRotation(extra);
        }
    }

    @Override
    public void onVideoSizeChanged() {
        requestTextureViewLayout();
    }

    @Override
    public void onVideoPause(boolean isShowCover) {
        setStateAndUi(CURRENT_STATE_PAUSE, isShowCover);
        // The pause position is read from the manager here and used later by resume.
        mPausePosition = HkVideoManager.instance(mContext).getCurrentPosition();
        ((Activity) getContext()).getWindow().
                clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onVideoResume() {
        setStateAndUi(CURRENT_STATE_PLAYING);
        ((Activity) getContext()).getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected abstract void requestTextureViewLayout();

    protected abstract void setTextureViewRotation(int rotation);

    /**
     * 是否需要拦截正常状态的 Prepare 行为
     *
     * @return 是否拦截
     */
    protected abstract boolean interceptStartPlayInNormalState();

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The TextureView's SurfaceTexture is wrapped in a Surface and handed to the manager as
        // its display.
        HkVideoManager.instance(mContext).setDisplay(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The display is detached before the texture is released, and the progress timer is
        // stopped along with it.
        HkVideoManager.instance(mContext).setDisplay(null);
        surface.release();
        cancelProgressTimer();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Returns 0 for any string Integer.valueOf rejects, including null.
     */
    private int stringToInt(String intStr) {
        int intRet = 0;
        try {
            intRet = Integer.valueOf(intStr);
        } catch (NumberFormatException e) {
        }
        return intRet;
    }



}
