/*
 * Implements a video player view on top of HkVideoPlayer. It inflates a layout of controls and
 * maps each playback state to a visibility preset for the top bar, bottom bar, start button,
 * cover, loading spinner and thin bottom progress bar. setStateAndUi is the hub: it records
 * mCurrentState, starts or stops the progress and dismiss timers, and picks a changeUiTo* preset.
 * Touches on the player toggle the controls and detect double taps through a delayed handler
 * message; in full screen, drags become seeking, volume or brightness changes shown in one shared
 * touch dialog. Entering and leaving full screen rewrites layout params, requested orientation and
 * system bars, then notifies the registered listeners.
 */
package com.baidu.hao123.layan.feature.hkvideoplayer;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.hao123.layan.R;
import com.baidu.hao123.layan.data.model.Video;
import com.baidu.hao123.layan.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HkBaseVideoView extends HkVideoPlayer implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Dialog kinds passed to showTouchDialog. Volume and progress pick their icon on every call;
     * brightness sets its icon only when the dialog is first built.
     */
    protected static final int TYPE_TOUCH_DIALOG_VOLUME = 0;// 音量设置
    protected static final int TYPE_TOUCH_DIALOG_BRIGHTNESS = 1;// 亮度设置
    protected static final int TYPE_TOUCH_DIALOG_PROGRESS = 2;// 进度设置

    /**
     * Pixel distance a drag must exceed before a gesture mode is chosen. It is also the step size
     * for brightness changes.
     */
    protected final int mThreshold = 80;// 触发手势的最小滑动距离
    protected int mScreenWidth;
    protected int mScreenHeight;
    /**
     * 50 dp converted to pixels in init. A drag that starts within this distance of the right edge
     * never seeks, and one that starts within it of the bottom edge never changes volume or
     * brightness.
     */
    protected int mSeekEndOffset;
    /**
     * Last window brightness read by onBrightnessSlide. A touch-up on the seek bar resets it to
     * -1.
     */
    protected float mBrightnessData = -1;
    /**
     * Touch-down coordinates. mDownY moves to the current y after each brightness step, so
     * brightness changes in repeated steps rather than from one fixed origin.
     */
    protected float mDownX;
    protected float mDownY;
    protected float mMoveY;
    /**
     * Seek target in milliseconds, computed while dragging and applied on ACTION_UP. Each
     * touch-down clears it to 0.
     */
    private long mTouchSeekTimePosition = 0;
    /**
     * Playback position captured when a horizontal seek drag is first recognised; every drag
     * offset is added to it.
     */
    private int mDownPosition = 0;
    protected int mGestureDownVolume;// 开始调节音量时的音量

    protected ImageView mTouchIconIv;
    protected ProgressBar mTouchDialogProgressBar;// 手势声音、进度、亮度公用Dialog
    protected TextView mTouchPercentTv;
    protected Dialog mTouchDialog;

    private ViewGroup mBottomContainer, mTopContainer, mClarityLayout;
    private ImageView mBackButton, mBackButtonDetail, mFullscreenButton, mFullscreenShare;
    private TextView mClarityBtn, mVideoInfo;
    private TextView mClaritySdBtn, mClarityHdBtn, mClarityScBtn;
    private ViewGroup mAutoCompleteContainer;
    private ViewGroup mAutoCompleteBtnShare, mAutoCompleteBtnReplay;
    private TextView mTitleTextView;
    private ImageView mStartButton;
    protected ImageView mCoverImageView;
    private SeekBar mProgressBar;
    private TextView mCurrentTimeTextView, mTotalTimeTextView;
    private ViewGroup mTextureViewLayout;
    private HkTextureView mTextureView;

    private ProgressBar mBottomProgressBar;
    protected View mAutoCompleteMask;
    private ProgressBar mLoadingProgressBar;
    /**
     * Upper bound of both progress bars, read from an integer resource in init. Every progress
     * value in this class is scaled to it.
     */
    private long mProgressbarMaxRange;
    /**
     * changeUiToPauseClear sets it and changeUiToPauseShow and the normal state clear it. The
     * PLAYING case reads it so that resuming after a cleared pause does not flash the controls.
     */
    protected boolean isPauseClear = false;// 暂停时控件是否已被隐藏

    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();// 通过ViewConfiguration获取DOUBLE_TAP_TIMEOUT
    /**
     * A copy of the first down event of a possible double tap. Either the handler's timeout
     * message or the second down recycles it and sets it back to null.
     */
    private MotionEvent mFirstDownEvent;
    /**
     * Remembered rotation, so a texture view created later in addTextureView starts with the same
     * rotation.
     */
    private int mRotate = 0;
    /**
     * A new Timer is created on each start. cancelDismissControlViewTimer cancels both the Timer
     * and its task.
     */
    protected Timer mDismissControlViewTimer;
    protected DismissControlViewTimerTask mDismissControlViewTimerTask;
    /**
     * Gesture mode flags for the current drag. The decision block in onTouch runs only while all
     * three are false, and it sets at most one of them, so at most one mode is active per touch.
     */
    protected boolean mChangeVolume = false;
    protected boolean mChangePosition = false;
    protected boolean mChangeBrightness = false;
    /**
     * Set on each touch-down so the brightness-or-volume side is decided only once per touch.
     */
    protected boolean mFirstTouch = false;
    /**
     * Feed-mode Y position saved by openFullScreen and restored by closeFullScreen.
     */
    private float normalYOffset = 0;
    /**
     * normalFLLP gets its height set when full screen opens.
     */
    private LinearLayout.LayoutParams normalFLLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Layout params used in feed mode while full screen, filling the parent.
     */
    private LinearLayout.LayoutParams fullFLLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Progress band flags. Index i is true when progress exceeds (i+1)*20 percent of the range;
     * onProgressChanged rewrites all five on every call.
     */
    private boolean[] isUpLogs = new boolean[] {
        false, false, false, false, false
    };
    /**
     * Makes the "detail_play_suc" event fire at most once per view instance, because nothing in
     * this class clears it.
     */
    private boolean isUploadStart = false;

    protected IClickItemCallBack mClickItemCallBack;
    protected OnBackBtnClickListener mBackBtnClickListener;
    /**
     * Preference key. Once it is true, showTouchTipDialog no longer shows the landscape tip.
     */
    private static final String KEY_FLOATING_TOUCH_TIP_SHOWN = "floating_touch_tip_shown";
    protected Dialog mTipDialog;
    /**
     * Listeners called by notifyFullScreenStateChenged when full screen opens and when it closes.
     */
    protected List<OnFullScreenStateChangeListener> mFullScreenListener = new ArrayList<OnFullScreenStateChangeListener>();

    public static boolean WIFI_TIP_DIALOG_SHOWED = false;

    /**
     * Height saved before detail-mode full screen. closeFullScreen puts it back into the current
     * layout params.
     */
    private int detailNormalHeight = 0;

    @SuppressLint("HandlerLeak")
    private Handler mDoubleTapHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mFirstDownEvent != null) {
                mFirstDownEvent.recycle();
                mFirstDownEvent = null;
            }
        }
    };

    public HkBaseVideoView(@NonNull Context context) {
        this(context, null);
    }

    public HkBaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here. init runs after the base constructor so that the
     * inflated views exist before any state change.
     */
    public HkBaseVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void setUiText(Video entity) {
        if (!TextUtils.isEmpty(entity.getTitle())) {
            mTitleTextView.setText(Html.fromHtml(entity.getTitle()));
        }
        mVideoInfo.setText(entity.getRead_num() + "次播放 / " + CommonUtil.stringForTime(entity.getDuration() * 1000));
    }

    @Override
    protected long getProgressBarMaxRange() {
        return mProgressbarMaxRange;
    }

    @Override
    protected void setStateAndUi(int state) {
        setStateAndUi(state, true);
    }

    @Override
    protected void addTextureView() {
        // Removes any old texture view first, so the container holds one at most. The new view
        // gets this class as its surface listener and the remembered rotation.
        rmTextureView();
        mTextureView = null;
        mTextureView = new HkTextureView(mContext);
        mTextureView.setSurfaceTextureListener(this);
        mTextureView.setRotation(mRotate);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                     ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTextureViewLayout.addView(mTextureView, layoutParams);
    }

    @Override
    protected void rmTextureView() {
        // Clears every child of the texture container, not just the texture view.
        if (mTextureViewLayout.getChildCount() > 0) {
            mTextureViewLayout.removeAllViews();
        }
    }

    @Override
    protected void setStateAndUi(int state, boolean isShowPausedUi) {
        this.mCurrentState = state;

        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
                cancelProgressTimer();
                abandonAudioFocus();
                // The buffer point is reset so the next playback starts from empty buffering.
                mBuffterPoint = 0;

                changeUiToNormal();
                isPauseClear = false;
                showVideoInfo(true);
                break;
            case CURRENT_STATE_PREPAREING:
                resetProgressAndTime();
                changeUiToPrepareingShow();
                showVideoInfo(false);
                break;
            case CURRENT_STATE_PLAYING:
        	// The progress timer runs again. Unless the controls were cleared during a pause, the
        	// playing controls are shown and their fade starts at once. After that, the top
        	// container, bottom container and start button are made invisible whichever branch
        	// ran.
        	startProgressTimer();
        	
        	if (!isPauseClear) {
        	    changeUiToPlayingShow();
        	    hideAllWidgetWithAnimation();
        	}
        	showVideoInfo(false);
        	
        	setTopContainer(View.INVISIBLE);
                mBottomContainer.setVisibility(View.INVISIBLE);
                mStartButton.setVisibility(View.INVISIBLE);
        	
        	break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                showVideoInfo(false);
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_END:
                changeUiToPlayingBufferingClear();
                showVideoInfo(false);
                break;
            case CURRENT_STATE_PAUSE:
        	// The progress timer keeps running while paused. The dismiss timer is cancelled so
        	// paused controls don't fade out.
        	startProgressTimer();
                
        	// isShowPausedUi false pauses with the controls hidden and the thin bar shown, as the
        	// share button does.
        	if (isShowPausedUi) {
        	    changeUiToPauseShow();
                    showVideoInfo(true);
        	} else {
        	    changeUiToPauseClear();
                    showVideoInfo(false);
        	}
        	
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_ERROR:
                // The player is released before the error preset, so a tap on start then goes
                // through prepareVideo again.
                release();
                changeUiToError();
                showVideoInfo(false);
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                // Both timers stop so that neither a progress update nor a fade overwrites the
                // completion screen.
                cancelProgressTimer();
                cancelDismissControlViewTimer();
                showVideoInfo(true);
                changeUiToCompleteShow();
                break;
            default:
                break;
        }
    }
    
    /**
     * Converts a percentage into progress units of the bar's range. For example, with a range of
     * 1000, rate 94 gives 940 and rate 20 gives 200.
     */
    private int getActualProgress(int rate) {
        return (int) (getProgressBarMaxRange() / 100.0f * rate);
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        if (progress != 0) {
	    mProgressBar.setProgress(progress);
	    mBottomProgressBar.setProgress(progress);
	} else {
	    mBottomProgressBar.setProgress(mProgressBar.getProgress());// 底部Bar跟着顶部Bar进行更新
	}

        // 缓冲超过94%时按缓冲完成显示
	if (secProgress > getActualProgress(94)) {
	    secProgress = (int) getProgressBarMaxRange();
	}
	
        if (secProgress != 0) {
            mProgressBar.setSecondaryProgress(secProgress);
            mBottomProgressBar.setSecondaryProgress(secProgress);
        }
        mTotalTimeTextView.setText(CommonUtil.stringForTime(totalTime));
        if (currentTime > 0) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
        }
    }

    @Override
    protected void setTextureViewRotation(int rotation) {
        // The rotation is stored even when no texture view exists yet, so addTextureView can apply
        // it later.
        mRotate = rotation;
        if (mTextureView != null) {
            mTextureView.setRotation(rotation);
        }
    }

    @Override
    protected void requestTextureViewLayout() {
        if (mTextureView != null) {
            mTextureView.requestLayout();
        }
    }

    /**
     * The source is always getVideo_src and does not depend on currentClarity. mCurrentClarity is
     * reset to SD and the label shows SD.
     */
    @Override
    protected String getVideoSrcByClarity(Video videoEntity, int currentClarity) {
        String videoSrc = videoEntity.getVideo_src();
        mCurrentClarity = VIDEO_CLARITY_SD;
        mClarityBtn.setText(R.string.video_view_clarity_sd);
        return videoSrc;
    }

    private void init() {
        // Inflates the layout into this view itself. Every findViewById below expects that
        // layout's ids.
        View.inflate(mContext, R.layout.video_view, this);

        mTextureViewLayout = (ViewGroup) findViewById(R.id.surface_container);
        mStartButton = (ImageView) findViewById(R.id.start_btn);
        mBackButton = (ImageView) findViewById(R.id.video_back_btn);
        mBackButtonDetail = (ImageView) findViewById(R.id.video_back_btn_detail);
        mTitleTextView = (TextView) findViewById(R.id.video_title_tv);
        mCoverImageView = (ImageView) findViewById(R.id.cover_iv);
        mFullscreenButton = (ImageView) findViewById(R.id.fullscreen_btn);
        mProgressBar = (SeekBar) findViewById(R.id.progress_skb);
        mCurrentTimeTextView = (TextView) findViewById(R.id.current_time_tv);
        mTotalTimeTextView = (TextView) findViewById(R.id.total_time_tv);
        mBottomContainer = (ViewGroup) findViewById(R.id.layout_bottom);
        mTopContainer = (ViewGroup) findViewById(R.id.layout_top);
        mFullscreenShare = (ImageView) findViewById(R.id.fullscreen_share_btn);
        mBottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);
        mAutoCompleteMask = findViewById(R.id.auto_complete_mask);
        mVideoInfo = (TextView) findViewById(R.id.video_info_tv);
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.loading_progressbar);
        mAutoCompleteContainer = (ViewGroup) findViewById(R.id.auto_complete_container);
        mAutoCompleteBtnShare = (ViewGroup) findViewById(R.id.auto_complete_share);
        mAutoCompleteBtnReplay = (ViewGroup) findViewById(R.id.auto_complete_repaly);
        mClarityBtn = (TextView) findViewById(R.id.clarity_tv);
        mClarityLayout = (ViewGroup) findViewById(R.id.clarity_layout);
        mClaritySdBtn = (TextView) findViewById(R.id.clarity_sd_tv);
        mClarityHdBtn = (TextView) findViewById(R.id.clarity_hd_tv);
        mClarityScBtn = (TextView) findViewById(R.id.clarity_sc_tv);
        // The bar range must be read before any progress is set, because getActualProgress and the
        // completion preset depend on it.
        mProgressbarMaxRange = getResources().getInteger(R.integer.video_view_progressbar_max_range);

        // The root is not clickable outside full screen; openFullScreen turns this on. The touch
        // listener on the root drives control toggling, double tap and gestures.
        setClickable(false);
        setOnTouchListener(this);

        mStartButton.setOnClickListener(this);
        mCoverImageView.setOnClickListener(this);
        // The cover gets a click listener but stays unclickable until
        // setCoverImageViewClickable(true) is called.
        mCoverImageView.setClickable(false);
        mBackButton.setOnClickListener(this);
        mBackButtonDetail.setOnClickListener(this);
        mFullscreenButton.setOnClickListener(this);
        mFullscreenShare.setOnClickListener(this);
        mProgressBar.setOnSeekBarChangeListener(this);
        // The seek bar gets both listeners. The touch listener stops the progress timer while a
        // finger is on the bar, so timed updates do not fight the drag.
        mProgressBar.setOnTouchListener(this);
        mClarityBtn.setOnClickListener(this);
        mClaritySdBtn.setOnClickListener(this);
        mClarityHdBtn.setOnClickListener(this);
        mClarityScBtn.setOnClickListener(this);
        mAutoCompleteBtnShare.setOnClickListener(this);
        mAutoCompleteBtnReplay.setOnClickListener(this);

        // These sizes are read once. The drag math keeps dividing by mScreenWidth even after
        // rotation, while the edge checks read the current screen size.
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;// 这里默认是竖屏的宽高
        mScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        mSeekEndOffset = CommonUtil.dip2px(getContext(), 50);

        // Pressed feedback for the replay button. It expects child 0 to be an ImageView and child
        // 1 a TextView, turns both grey on down and white on up or cancel, and returns false so
        // the click still fires.
        mAutoCompleteBtnReplay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageView icon = (ImageView) mAutoCompleteBtnReplay.getChildAt(0);
                        TextView text = (TextView) mAutoCompleteBtnReplay.getChildAt(1);
                        icon.setColorFilter(0xFF808080);
                        text.setTextColor(0xFF808080);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ImageView icon2 = (ImageView) mAutoCompleteBtnReplay.getChildAt(0);
                        TextView text2 = (TextView) mAutoCompleteBtnReplay.getChildAt(1);
                        icon2.setColorFilter(Color.WHITE);
                        text2.setTextColor(Color.WHITE);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Gives the share button the same pressed-state feedback, under the same child-order
        // assumption.
        mAutoCompleteBtnShare.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ImageView icon = (ImageView) mAutoCompleteBtnShare.getChildAt(0);
                        TextView text = (TextView) mAutoCompleteBtnShare.getChildAt(1);
                        icon.setColorFilter(0xFF808080);
                        text.setTextColor(0xFF808080);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ImageView icon2 = (ImageView) mAutoCompleteBtnShare.getChildAt(0);
                        TextView text2 = (TextView) mAutoCompleteBtnShare.getChildAt(1);
                        icon2.setColorFilter(Color.WHITE);
                        text2.setTextColor(Color.WHITE);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cover_iv:
            case R.id.start_btn:
                // The item callback runs before any state change, whatever the current state is.
                if (mClickItemCallBack != null) {
                    mClickItemCallBack.clickCallBack(v);
                }

                // Normal or error starts preparing, playing pauses with the paused controls shown,
                // and paused resumes. In preparing, buffering or completed states the tap does
                // nothing past the callback.
                if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
                    prepareVideo();
                } else if (mCurrentState == CURRENT_STATE_PLAYING) {
                    pause(true);
                } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                    resume();
                }
                break;
            case R.id.fullscreen_btn:
                // Full screen opens only when not already full screen and outside the completed,
                // normal and preparing states. Any other case runs closeFullScreen, including a
                // tap in those three states while not full screen.
                if (!mIsFullscreen &&
                        mCurrentState != CURRENT_STATE_AUTO_COMPLETE &&
                        mCurrentState != CURRENT_STATE_NORMAL &&
                        mCurrentState != CURRENT_STATE_PREPAREING) {
                    openFullScreen();
                } else {
                    closeFullScreen();
                }
                break;
            case R.id.fullscreen_share_btn:
                ((HkVideoView) this).manualPause();
                // Share pauses without the paused controls, leaving the screen clear.
                pause(false);
                break;
            case R.id.auto_complete_share:
                break;

            case R.id.auto_complete_repaly:
                // Resets to the normal state first, so timers stop and audio focus is dropped before the
                // new prepare.
                setStateAndUi(CURRENT_STATE_NORMAL);
                // Replay prepares again at the current clarity. The preparing state is set after
                // prepareVideo so that the progress is reset and the spinner shows.
                prepareVideo(getVideoSrcByClarity(mVideoEntity, mCurrentClarity));
                setStateAndUi(CURRENT_STATE_PREPAREING);
                break;
            case R.id.video_back_btn_detail:
            case R.id.video_back_btn:
                // In full screen both back buttons only leave full screen. Otherwise the back
                // listener, if one is set, is called.
                if (mIsFullscreen) {
                    closeFullScreen();
                } else {
                    if (mBackBtnClickListener != null) {
                        mBackBtnClickListener.onBackBtnClicked();
                    }
                }
                break;
            case R.id.clarity_sd_tv:
                // Each clarity button restarts playback only when it differs from the current
                // clarity. getVideoSrcByClarity still returns the same source and resets the
                // clarity to SD.
                if (mCurrentClarity != VIDEO_CLARITY_SD) {
                    mClarityLayout.setVisibility(View.GONE);
                    replayByClarityChanged(VIDEO_CLARITY_SD);
                }
                break;
            case R.id.clarity_hd_tv:
                if (mCurrentClarity != VIDEO_CLARITY_HD) {
                    mClarityLayout.setVisibility(View.GONE);
                    replayByClarityChanged(VIDEO_CLARITY_HD);
                }
                break;
            case R.id.clarity_sc_tv:
                if (mCurrentClarity != VIDEO_CLARITY_SC) {
                    mClarityLayout.setVisibility(View.GONE);
                    replayByClarityChanged(VIDEO_CLARITY_SC);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int id = v.getId();
        if (id == R.id.videoplayer) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Every down first toggles the controls, so each tap of a double tap also
                    // toggles them.
                    onClickUiToggle();

                    // With no saved first tap, this down becomes the first tap and the timeout
                    // message is armed; any stale message is removed first so only one is ever
                    // pending.
                    if (mFirstDownEvent == null) {
                        if (mDoubleTapHandler.hasMessages(0)) {
                            mDoubleTapHandler.removeMessages(0);
                        }
                        mFirstDownEvent = MotionEvent.obtain(event);
                        mDoubleTapHandler.sendEmptyMessageDelayed(0, DOUBLE_TAP_TIMEOUT);
                    }
                    else if (mDoubleTapHandler.hasMessages(0)) {
                        // 第二次按下仍在超时时间内，按双击处理
                        mDoubleTapHandler.removeMessages(0);
                        long interval = event.getEventTime() - mFirstDownEvent.getEventTime();
                        mFirstDownEvent.recycle();
                        mFirstDownEvent = null;
                        // A second down counts as a double tap only between 40 ms and the timeout
                        // after the first. With a 300 ms timeout, downs 200 ms apart toggle play
                        // or pause and return early, skipping the gesture reset below.
                        if (interval < DOUBLE_TAP_TIMEOUT && interval > 40) {
                            if (mCurrentState == CURRENT_STATE_PLAYING) {
                                pause(true);
                            }
                            else if (mCurrentState == CURRENT_STATE_PAUSE) {
                                resume();
                            }
                            return true;
                        }
                    }
                    else if (mFirstDownEvent != null) {
                        mFirstDownEvent.recycle();
                        mFirstDownEvent = null;
                    }

                    // Resets the gesture state for a new drag. mFirstTouch lets the
                    // brightness-or-volume choice be made once.
                    mDownX = x;
                    mDownY = y;
                    mMoveY = 0;
                    mChangeVolume = false;
                    mChangePosition = false;
                    mChangeBrightness = false;
                    mFirstTouch = true;
                    mTouchSeekTimePosition = 0;
                    break;

                case MotionEvent.ACTION_MOVE:
                    float deltaX = x - mDownX;
                    float deltaY = y - mDownY;
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);
                    // Drag gestures are handled only in full screen; outside it a move does
                    // nothing here.
                    if (mIsFullscreen) {
                        if (!mChangePosition && !mChangeVolume && !mChangeBrightness && (absDeltaX > mThreshold || absDeltaY > mThreshold)) {// 触发了以下，才会相应后续的移动事件
                            // The progress timer stops for the whole gesture so it does not
                            // overwrite the dragged position; ACTION_UP restarts it.
                            cancelProgressTimer();
                            int screenWidth = CommonUtil.getScreenWidth(getContext());
                            // A horizontal move past the threshold wins and selects seeking, but
                            // only when the touch started more than mSeekEndOffset from the right
                            // edge. Otherwise the move is treated as vertical.
                            if (absDeltaX >= mThreshold) {
                                if (Math.abs(screenWidth - mDownX) > mSeekEndOffset) {
                                    mChangePosition = true;
                                    mDownPosition = getCurrentPositionWhenPlaying();
                                }
                            } else {
                                // For a vertical drag, a start in the left half selects brightness
                                // on the first decision and any other start selects volume. Both
                                // need a start away from the bottom edge.
                                int screenHeight = CommonUtil.getScreenHeight(getContext());
                                boolean noEnd = (Math.abs(screenHeight - mDownY) > mSeekEndOffset);
                                if (mFirstTouch) {
                                    mChangeBrightness = (mDownX < screenWidth * 0.5f) && noEnd;
                                    mFirstTouch = false;
                                }
                                if (!mChangeBrightness) {
                                    mChangeVolume = noEnd;
                                    // Records the starting volume; the drag changes the volume
                                    // relative to it.
                                    mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                }
                            }
                        }
                        if (mChangePosition) {
                            int totalTimeDuration = getDuration();
                            if (totalTimeDuration != 0) {
                                // Seek target is the position at touch-down plus a share of the
                                // duration matching the share of screen width dragged. For
                                // example, with a 600000 ms duration, a 1080 px width and a 540 px
                                // drag right, the target moves 300000 ms ahead. The target is
                                // kept between 0 and the duration, and mScreenWidth is the width
                                // read at construction, not the current width.
                                mTouchSeekTimePosition = (long) (mDownPosition + totalTimeDuration * deltaX / mScreenWidth);
                                if (mTouchSeekTimePosition > totalTimeDuration) {
                                    mTouchSeekTimePosition = totalTimeDuration;
                                } else if (mTouchSeekTimePosition < 0) {
                                    mTouchSeekTimePosition = 0;
                                }
                                String seekTime = CommonUtil.stringForTime(mTouchSeekTimePosition);
                                String totalTime = CommonUtil.stringForTime(totalTimeDuration);
                                showProgressDialog(deltaX, seekTime, (int) mTouchSeekTimePosition, totalTime, totalTimeDuration);
                            }
                        } else if (mChangeVolume) {
                            // The sign is flipped so an upward drag raises the volume. For
                            // example, with a maximum of 15, mScreenWidth 1080 and a 360 px drag
                            // up, deltaV is 15*360*3/1080 = 15.
                            deltaY = -deltaY;
                            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            int deltaV = (int) (max * deltaY * 3 / mScreenWidth);
                            // A flags value of 0 sets the volume without any system volume UI.
                            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + deltaV, 0);
                            // For example, a start volume of 5 out of 15 with the 360 px drag
                            // gives 33 + 100 = 133, which showVolumeDialog clamps to 100.
                            int volumePercent = (int) (mGestureDownVolume * 100 / max + deltaY * 3 * 100 / mScreenWidth);
                            showVolumeDialog(-deltaY, volumePercent);
                        } else if (!mChangePosition && mChangeBrightness) {
                            // Brightness moves only once the finger has travelled more than the
                            // threshold since mDownY. Then mDownY is reset, so a long drag applies
                            // several steps. A 100 px drag up with a width of 1080 gives a percent
                            // of 100/540, about 0.185.
                            if (Math.abs(deltaY) > mThreshold) {
                                float percent = (-deltaY) / (mScreenWidth * 0.5f);
                                onBrightnessSlide(percent);
                                mDownY = y;
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // If the clarity panel is open, any touch-up slides it away.
                    if (mClarityLayout.isShown()) {// 清晰度按钮栏还显示的话，先隐藏栏
                        showClarityLayoutWithAnim(false);
                    }

                    dismissProgressDialog();// 触摸调节seekbar的大dialog
                    dismissVolumeDialog();// 触摸调节音频的大dialog
                    dismissBrightnessDialog();// 触摸调节亮度的大dialog
                    // The seek target is committed and both bars are set right away instead of
                    // waiting for the timer. For example, 300000 ms of 600000 with a range of 1000
                    // gives 500; a duration of 0 divides by 1.
                    if (mChangePosition) {
                        seekTo(mTouchSeekTimePosition);
                        int duration = getDuration();
                        int progress = (int) ((float) mTouchSeekTimePosition / (duration == 0 ? 1 : duration) * getProgressBarMaxRange());
                        mProgressBar.setProgress(progress);
                        mBottomProgressBar.setProgress(progress);
                    }
                    // The progress timer restarts on every up, including plain taps where it never
                    // stopped.
                    startProgressTimer();
                    break;
            }
        } else if (id == R.id.progress_skb) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    cancelProgressTimer();
                    break;
                case MotionEvent.ACTION_UP:
                    startProgressTimer();
                    mBrightnessData = -1f;
                    break;
            }
        }
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mProgressForLog = progress;
        // The percent is only recorded while playing, paused or buffering.
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            // For example, progress 250 with a range of 1000 records 25.
            mCurrentProgress = (int) ((float) progress / getProgressBarMaxRange() * 100.0f);
        }
        if (fromUser) {
            // During a user drag the time label follows the thumb, at progress divided by range
            // times duration. For example, 250 of 1000 with a 600000 ms duration shows 150000 ms.
            int time = (int) ((float) progress / getProgressBarMaxRange() * getDuration());
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(time));
        }

        // 记录播放进度所在的区间
        if (progress > getActualProgress(80)) {
            isUpLogs[4] = false;
            isUpLogs[3] = true;
            isUpLogs[2] = true;
            isUpLogs[1] = true;
            isUpLogs[0] = true;
        } else if (progress > getActualProgress(60)) {
            isUpLogs[4] = false;
            isUpLogs[3] = false;
            isUpLogs[2] = true;
            isUpLogs[1] = true;
            isUpLogs[0] = true;
        } else if (progress > getActualProgress(40)) {
            isUpLogs[4] = false;
            isUpLogs[3] = false;
            isUpLogs[2] = false;
            isUpLogs[1] = true;
            isUpLogs[0] = true;
        } else if (progress > getActualProgress(20)) {
            isUpLogs[4] = false;
            isUpLogs[3] = false;
            isUpLogs[2] = false;
            isUpLogs[1] = false;
            isUpLogs[0] = true;
        } else {
            isUpLogs[4] = false;
            isUpLogs[3] = false;
            isUpLogs[2] = false;
            isUpLogs[1] = false;
            isUpLogs[0] = false;
            // Inside the lowest band, the success event is logged once this integer expression
            // passes 5. For example, a 600000 ms duration with progress 100 gives
            // 600000*100/10000/1000 = 6, which logs it.
            if (!isUploadStart && getDuration() * progress / 10000 / 1000 > 5) {
                LogUtils.mtjOnEventId(mContext, "detail_play_suc");
                isUploadStart = true;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        HkVideoView.isSeekbarTrackingTouch = true;
        cancelDismissControlViewTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        HkVideoView.isSeekbarTrackingTouch = false;
        startDismissControlViewTimer();
        // The fade timer restarts before seeking to the bar's progress value.
        seekTo(seekBar.getProgress());
    }

    @Override
    public void onOrientationChange(int ori) {
        if (ori == OrientationEventListener.ORIENTATION_UNKNOWN)
            return;
        if (!mIsFullscreen) {
            // Full screen is entered by rotation only with system auto-rotate on and outside
            // the pause, auto-complete, normal and preparing states.
            if (HkOrientationUtils.getSystemAutoRotate(getContext()) && (ori == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || ori == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) && mCurrentState != CURRENT_STATE_PAUSE
                    && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_PREPAREING) {
                openFullScreen();
            }
        } else {
            // Already in full screen, a landscape reading locks the activity to that landscape
            // side. Portrait leaves full screen only when system auto-rotate is on.
            if (ori == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || ori == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                ((Activity) mContext).setRequestedOrientation(ori);
            } else if (ori == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                if (HkOrientationUtils.getSystemAutoRotate(getContext())) {
                    closeFullScreen();
                }
            }
        }
    }

    @Override
    protected boolean interceptStartPlayInNormalState() {
        boolean findNoUrl = TextUtils.isEmpty(mVideoEntity.getUrl());
        if (findNoUrl) {
            Toast.makeText(mContext, mContext.getString(R.string.no_url), Toast.LENGTH_LONG).show();
        }

        return findNoUrl;
    }

    /**
     * Bottom container visibility serves as the "controls shown" flag for every state here. The
     * same tap hides the controls when they are visible and shows them when they are not.
     */
    protected void onClickUiToggle() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            if (mBottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToPrepareingClear();
            } else {
                changeUiToPrepareingShow();
            }
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (mBottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToPlayingClear();
            } else {
                // Clears pending fade animations before showing, so an unfinished fade cannot hide
                // views that were just shown.
                mTopContainer.clearAnimation();
                mBottomContainer.clearAnimation();
                mStartButton.clearAnimation();
                changeUiToPlayingShow();
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mBottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToPauseClear();
            } else {
                changeUiToPauseShow();
            }
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            // After auto-completion a tap only hides controls; it never shows them.
            if (mBottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToCompleteClear();
            }
        } else if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            if (mBottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToPlayingBufferingClear();
            } else {
                changeUiToPlayingBufferingShow();
            }
        }
    }

    private void showVideoInfo(boolean show) {
        // Video info is shown only in the feed.
        if (mType == VIDEO_TYPE_FEED) {
            mVideoInfo.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            mVideoInfo.setVisibility(View.GONE);
        }
    }

    /**
     * The idle preset shows the cover, the start button and the top bar, hides the completion
     * overlay, and resets the start icon.
     */
    private void changeUiToNormal() {
        setTopContainer(View.VISIBLE);
        mBottomContainer.setVisibility(View.INVISIBLE);
        setStartButtonVisible(View.VISIBLE);
        mLoadingProgressBar.setVisibility(View.INVISIBLE);
        mCoverImageView.setVisibility(View.VISIBLE);
        mBottomProgressBar.setVisibility(View.INVISIBLE);
        updateStartImage();
        mAutoCompleteMask.setVisibility(View.GONE);
        mAutoCompleteContainer.setVisibility(View.GONE);
    }

    /**
     * Preparing with the controls hidden keeps the cover but also hides the spinner.
     */
    private void changeUiToPrepareingClear() {
        setTopContainer(View.INVISIBLE);
        mBottomContainer.setVisibility(View.INVISIBLE);
        setStartButtonVisible(View.INVISIBLE);
        mLoadingProgressBar.setVisibility(View.INVISIBLE);
        mBottomProgressBar.setVisibility(View.INVISIBLE);
        mCoverImageView.setVisibility(View.VISIBLE);
    }

    private void changeUiToPrepareingShow() {
        setTopContainer(View.VISIBLE);
        mBottomContainer.setVisibility(View.VISIBLE);
        setStartButtonVisible(View.INVISIBLE);
        mLoadingProgressBar.setVisibility(View.VISIBLE);
        mCoverImageView.setVisibility(View.VISIBLE);
        mBottomProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Playing with the controls hidden shows only the thin bottom bar over the video.
     */
    private void changeUiToPlayingClear() {
        changeUiToClear();
        mBottomProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The shared hide step for playing and paused. It does not touch the thin bottom bar, so each
     * caller sets that bar itself.
     */
    private void changeUiToClear() {
        setTopContainer(View.INVISIBLE);
        mBottomContainer.setVisibility(View.INVISIBLE);
        setStartButtonVisible(View.INVISIBLE);
        mLoadingProgressBar.setVisibility(View.INVISIBLE);
        mCoverImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the playing controls and restarts the 3-second dismiss timer.
     */
    private void changeUiToPlayingShow() {
        setStartButtonVisible(View.VISIBLE);
        setTopContainer(View.VISIBLE);
        mBottomContainer.setVisibility(View.VISIBLE);
        mLoadingProgressBar.setVisibility(View.INVISIBLE);
        mCoverImageView.setVisibility(View.INVISIBLE);
        mBottomProgressBar.setVisibility(View.INVISIBLE);
        updateStartImage();

        // 延时隐藏控件
        startDismissControlViewTimer();
    }

    /**
     * Marks the pause as cleared so that a later resume to PLAYING skips showing the controls.
     */
    private void changeUiToPauseClear() {
        isPauseClear = true;
        changeUiToClear();
        mBottomProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The cover's visibility is left as it was, so pausing does not bring back the cover over the
     * video.
     */
    private void changeUiToPauseShow() {
        isPauseClear = false;
        setTopContainer(View.VISIBLE);
        mBottomContainer.setVisibility(View.VISIBLE);
        setStartButtonVisible(View.VISIBLE);
        mLoadingProgressBar.setVisibility(View.INVISIBLE);
        mBottomProgressBar.setVisibility(View.INVISIBLE);
        updateStartImage();
    }

    private void changeUiToCompleteClear() {
        setTopContainer(View.INVISIBLE);
        mBottomContainer.setVisibility(View.INVISIBLE);
        setStartButtonVisible(View.VISIBLE);
        mLoadingProgressBar.setVisibility(View.INVISIBLE);
        mCoverImageView.setVisibility(View.INVISIBLE);
        mBottomProgressBar.setVisibility(View.VISIBLE);
        updateStartImage();
    }

    /**
     * Fills both bars and copies the total time into the current time label. The completion
     * overlay step below then hides the bottom container and the start button that are shown here.
     */
    private void changeUiToCompleteShow() {
        mProgressBar.setProgress((int) getProgressBarMaxRange());
        mBottomProgressBar.setProgress((int) getProgressBarMaxRange());
        mCurrentTimeTextView.setText(mTotalTimeTextView.getText());
        setTopContainer(View.VISIBLE);
        mBackButton.setVisibility(View.GONE);
        mBottomContainer.setVisibility(View.VISIBLE);
        setStartButtonVisible(View.VISIBLE);
        mLoadingProgressBar.setVisibility(View.INVISIBLE);
        mCoverImageView.setVisibility(View.VISIBLE);
        mBottomProgressBar.setVisibility(View.INVISIBLE);
        updateStartImage();

        changeAutoCompleteUiToCompleteShow();
    }

    /**
     * Shows the mask and the replay and share container. In feed mode the container sits at the
     * bottom center with a 64 dp margin and the info line shows; in detail mode it is centered and
     * the info line is hidden.
     */
    protected void changeAutoCompleteUiToCompleteShow() {
        mAutoCompleteMask.setVisibility(View.VISIBLE);
        mAutoCompleteContainer.setVisibility(View.VISIBLE);
        mBottomContainer.setVisibility(View.INVISIBLE);
        setStartButtonVisible(View.INVISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mType != VIDEO_TYPE_DETAIL) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.setMargins(0, 0, 0, CommonUtil.dip2px(mContext, 64));
            mVideoInfo.setVisibility(View.VISIBLE);
        } else {
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mVideoInfo.setVisibility(View.GONE);
        }
        mAutoCompleteContainer.setLayoutParams(lp);

        // Completion on the detail screen leaves full screen.
        if (mIsFullscreen && mType == VIDEO_TYPE_DETAIL) {
            closeFullScreen();
        }
    }

    /**
     * Buffering with the controls hidden shows only the thin bar, as in playing.
     */
    private void changeUiToPlayingBufferingClear() {
        setTopContainer(View.INVISIBLE);
        mBottomContainer.setVisibility(View.INVISIBLE);
        setStartButtonVisible(View.INVISIBLE);
        mLoadingProgressBar.setVisibility(View.INVISIBLE);
        mCoverImageView.setVisibility(View.INVISIBLE);
        mBottomProgressBar.setVisibility(View.VISIBLE);
        updateStartImage();
    }

    /**
     * Buffering with the controls shown keeps the top and bottom bars and shows the spinner in
     * place of the start button.
     */
    private void changeUiToPlayingBufferingShow() {
        setTopContainer(View.VISIBLE);
        mBottomContainer.setVisibility(View.VISIBLE);
        setStartButtonVisible(View.INVISIBLE);
        mLoadingProgressBar.setVisibility(View.VISIBLE);
        mCoverImageView.setVisibility(View.INVISIBLE);
        mBottomProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The error preset shows the cover and the start button so playback can be tried again.
     */
    private void changeUiToError() {
        setTopContainer(View.INVISIBLE);
        mBottomContainer.setVisibility(View.INVISIBLE);
        setStartButtonVisible(View.VISIBLE);
        mLoadingProgressBar.setVisibility(View.INVISIBLE);
        mCoverImageView.setVisibility(View.VISIBLE);
        mBottomProgressBar.setVisibility(View.INVISIBLE);
        updateStartImage();
    }

    /**
     * Reads the window brightness on each step, so the steps add up. A value of 0 or below,
     * including the -1 that means no override, starts from 0.5. The result is clamped to between
     * 0.01 and 1; for example, 0.5 plus 0.185 gives 0.685 and the dialog shows 68.
     */
    private void onBrightnessSlide(float percent) {
        Activity activity = (Activity) mContext;
        WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
        mBrightnessData = activity.getWindow().getAttributes().screenBrightness;
        if (mBrightnessData <= 0.00f) {
            mBrightnessData = 0.50f;
        } else if (mBrightnessData < 0.01f) {
            mBrightnessData = 0.01f;
        }

        lpa.screenBrightness = mBrightnessData + percent;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }

        showBrightnessDialog(lpa.screenBrightness);
        activity.getWindow().setAttributes(lpa);
    }

    /**
     * The short form shows the percent as text, such as "40%".
     */
    private void showTouchDialog(int touchType, int percent) {
        showTouchDialog(touchType, percent, false, percent + "%");
    }

    /**
     * Builds the dialog lazily, and never while an Activity context is in portrait. Building it
     * first hides the controls at once. The window flags keep it unfocusable and untouchable, so
     * the drag goes on reaching the player.
     */
    private void showTouchDialog(int touchType, int percent, boolean forward, String percentText) {
        if (mTouchDialog == null) {
            if (mContext != null && mContext instanceof Activity && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                return;
            }
            hideAllWidget();
            
            View localView = LayoutInflater.from(getContext()).inflate(R.layout.video_touch_dialog, null);
            mTouchIconIv = (ImageView) localView.findViewById(R.id.touch_icon_iv);
            mTouchDialogProgressBar = (ProgressBar) localView.findViewById(R.id.touch_progressbar);
            mTouchPercentTv = (TextView) localView.findViewById(R.id.touch_percent_tv);

            mTouchDialog = new Dialog(getContext(), R.style.video_style_dialog_progress);
            mTouchDialog.setContentView(localView);
            mTouchDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mTouchDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mTouchDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            
            if (touchType == TYPE_TOUCH_DIALOG_BRIGHTNESS) {
                mTouchIconIv.setImageResource(R.drawable.video_brightness_icon);
            }
            
            // If the screen turns to portrait while the dialog is shown, a layout change dismisses
            // it.
            mTouchDialog.getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (mContext != null && mContext instanceof Activity && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        //当屏幕忽然转为竖屏时，取消显示
                        dismissTouchDialog();
                    }
                }
            });
        }
        
        if (!mTouchDialog.isShowing()) {
            mTouchDialog.show();
        }
        
        if (touchType == TYPE_TOUCH_DIALOG_VOLUME) {
            mTouchIconIv.setImageResource(percent > 0 ? R.drawable.video_volume_icon : R.drawable.video_volume_zero_icon);
        } else if (touchType == TYPE_TOUCH_DIALOG_PROGRESS) {
            mTouchIconIv.setImageResource(forward ? R.drawable.video_progress_forward_icon : R.drawable.video_progress_backward_icon);
        }
        
        mTouchDialogProgressBar.setProgress(percent);
        mTouchPercentTv.setText(percentText);
    }

    /**
     * Nulls the dialog so the next gesture builds a new one, with that gesture's icon.
     */
    private void dismissTouchDialog() {
        if (mTouchDialog != null) {
            mTouchDialog.dismiss();
            mTouchDialog = null;
        }
    }

    /**
     * Clamps the computed percent to 0 through 100 before display.
     */
    private void showVolumeDialog(float deltaY, int volumePercent) {
        if (volumePercent < 0) {
            volumePercent = 0;
        } else if (volumePercent > 100) {
            volumePercent = 100;
        }

        showTouchDialog(TYPE_TOUCH_DIALOG_VOLUME, volumePercent);
    }

    private void dismissVolumeDialog() {
        dismissTouchDialog();
    }

    /**
     * Converts brightness from 0.01 through 1 into 1 through 100 for the dialog.
     */
    private void showBrightnessDialog(float percent) {
        showTouchDialog(TYPE_TOUCH_DIALOG_BRIGHTNESS, (int) (percent * 100));
    }

    private void dismissBrightnessDialog() {
        dismissTouchDialog();
    }

    private void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        // Shows the target as a percentage of the duration, with a forward icon for a drag to the
        // right. For example, 300000 of 600000 ms shows 50 and "seek / total".
        showTouchDialog(TYPE_TOUCH_DIALOG_PROGRESS, (int) ((float) seekTimePosition / totalTimeDuration * 100), deltaX > 0, seekTime + " / " + totalTime);
    }

    private void dismissProgressDialog() {
        dismissTouchDialog();
    }

    /**
     * The shown flag is written before the dialog is built, so even a tip dismissed at once is not
     * shown again.
     */
    private void showTouchTipDialog() {
        // 浮窗操作提示只在第一次横屏时显示
        int screenWidth = CommonUtil.getScreenWidth(getContext());
        int screenHeight = CommonUtil.getScreenHeight(getContext());
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (!sp.getBoolean(KEY_FLOATING_TOUCH_TIP_SHOWN, false) && screenWidth >= screenHeight) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean(KEY_FLOATING_TOUCH_TIP_SHOWN, true);
            if (editor != null) {
                editor.apply();
            }
            
            // Playback is paused after 400 ms, only if it is in the playing state.
            if (mCurrentState == CURRENT_STATE_PLAYING && isPlaying()) {
                // Playback pauses 400 ms later, and only if it was playing when the tip opened; a
                // tap on the tip or a cancel resumes it.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pause(false);
                    }
                }, 400);
            }
            
            if (mTipDialog == null) {
                View localView = LayoutInflater.from(getContext()).inflate(R.layout.video_touch_tip_view, null);
                mTipDialog = new Dialog(getContext(), R.style.video_style_dialog_progress);
                mTipDialog.setContentView(localView);
                // The tip covers the whole screen with the navigation bar hidden, and it does not
                // block touches outside its window.
                mTipDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                
                mTipDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mTipDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
                
                WindowManager.LayoutParams tipLayoutParams = mTipDialog.getWindow().getAttributes();
                tipLayoutParams.gravity = Gravity.CENTER;
                tipLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                tipLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                tipLayoutParams.x = 0;
                tipLayoutParams.y = 0;
                mTipDialog.getWindow().setAttributes(tipLayoutParams);
                localView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The first down on the tip closes it and consumes the event.
                        if (event.getAction() == MotionEvent.ACTION_DOWN && mTipDialog.isShowing()) {
                            dismissTouchTipDialog();
                            return true;
                        }
                        
                        return false;
                    }
                });
                mTipDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        resume();
                    }
                });
            }
            
            if (mTipDialog != null && !mTipDialog.isShowing()) {
                mTipDialog.show();
            }
        }
    }
    
    /**
     * Resumes only when the tip was actually showing, and nulls it so it would be built again.
     */
    private void dismissTouchTipDialog() {
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
            mTipDialog = null;
            resume();
        }
    }

    /**
     * Zeroes both bars and both time labels before a new preparation.
     */
    private void resetProgressAndTime() {
        mProgressBar.setProgress(0);
        mProgressBar.setSecondaryProgress(0);
        mBottomProgressBar.setProgress(0);
        mBottomProgressBar.setSecondaryProgress(0);
        mCurrentTimeTextView.setText(CommonUtil.stringForTime(0));
        mTotalTimeTextView.setText(CommonUtil.stringForTime(0));
    }

    /**
     * A cancelled Timer cannot be reused, so each start cancels the old one and schedules a fresh
     * Timer 3000 ms out.
     */
    private void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        mDismissControlViewTimer = new Timer();
        mDismissControlViewTimerTask = new DismissControlViewTimerTask();
        mDismissControlViewTimer.schedule(mDismissControlViewTimerTask, 3000);
    }

    private void cancelDismissControlViewTimer() {
        if (mDismissControlViewTimer != null) {
            mDismissControlViewTimer.cancel();
        }
        if (mDismissControlViewTimerTask != null) {
            mDismissControlViewTimerTask.cancel();
        }
    }

    protected class DismissControlViewTimerTask extends TimerTask {

        /**
         * Runs on the timer thread and posts the fade through mHandler. In the normal, pause,
         * error and completed states nothing fades.
         */
        @Override
        public void run() {
            // Runs on the timer thread and posts the fade to mHandler. Nothing is hidden in the
            // normal, pause, error and auto-complete states.
            if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_PAUSE && mCurrentState != CURRENT_STATE_ERROR && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideAllWidgetWithAnimation();
                    }
                });
            }
        }
    }

    /**
     * Refuses full screen when the view is hidden, when its left edge is not at screen x 0, or
     * when 1500 ms or less is left. For example, at 598800 ms of 600000, 1200 ms remain and it
     * returns.
     */
    private void openFullScreen() {
        if (getVisibility() != View.VISIBLE){
            return;
        }
        
        int[] xy= new int[2];
        getLocationOnScreen(xy);
        if (xy[0] != 0) {
            return;
        }
        
        // 快要播放完时不进入全屏
        int duration = getDuration();
        int current = getCurrentPositionWhenPlaying();
        if (duration != 0 && current != 0 && duration - current <= 1500){
            return;
        }
        
        // Listeners are told before the layout changes. The top layout and start icon are updated
        // after mIsFullscreen is set because both read it.
        setActionBarAndNavKeyVisibility(false);
        mIsFullscreen = true;
        notifyFullScreenStateChenged(mIsFullscreen);
        updateTopLayout();
        updateStartImage();
        setClickable(true);
        mFullscreenButton.setImageResource(R.drawable.video_view_fullscreen_shrink);
        setOrientation(true);
        // Feed mode saves its Y and height into normalFLLP, switches to fullFLLP and brings itself
        // to the front. Detail mode saves its height and fills the parent.
        if (mType == VIDEO_TYPE_FEED) {
            normalYOffset = getY();
            setX(0f);
            setY(0f);
            normalFLLP.height = getHeight();
            setLayoutParams(fullFLLP);
            bringToFront();
        } else {
            detailNormalHeight = getHeight();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);// 点击全屏后改为全屏高度
            setLayoutParams(lp);
            setX(0f);
            setY(0f);
        }
        // The first time landscape is reached, the gesture tip dialog appears.
        showTouchTipDialog();
    }

    protected void closeFullScreen() {
        // The touch dialogs are closed first so none stays on screen after leaving full screen.
        dismissTouchDialog();
        dismissTouchTipDialog();
        setActionBarAndNavKeyVisibility(true);
        if (mType != VIDEO_TYPE_FEED) {
            setTopContainer(View.INVISIBLE);
        }
        mIsFullscreen = false;
        updateTopLayout();
        updateStartImage();
        setClickable(false);
        mFullscreenButton.setImageResource(R.drawable.video_view_fullscreen_enlarge);
        setOrientation(false);
        // Feed mode restores the saved Y and params. Detail mode keeps its current params and only
        // puts back the saved height.
        if (mType == VIDEO_TYPE_FEED) {
            setY(normalYOffset);
            setLayoutParams(normalFLLP);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
            lp.height = detailNormalHeight;
            setLayoutParams(lp);
        }
        // Unlike opening, listeners are told only after the layout is restored.
        notifyFullScreenStateChenged(mIsFullscreen);
    }

    protected void updateTopLayout() {
        // Full screen shows the back button and title and hides share and the detail back button.
        // Outside it, feed mode keeps the title while detail mode swaps in its own back button.
        if (mIsFullscreen) {
            mBackButton.setVisibility(View.VISIBLE);
            mTitleTextView.setVisibility(View.VISIBLE);
            mFullscreenShare.setVisibility(View.INVISIBLE);
            mBackButtonDetail.setVisibility(View.INVISIBLE);
            showClarityBtn(true);
            updateTopContainer(View.VISIBLE);
        } else {
            if (mType == VIDEO_TYPE_FEED) {
                mTitleTextView.setVisibility(View.VISIBLE);
                mBackButtonDetail.setVisibility(View.INVISIBLE);
                updateTopContainer(View.VISIBLE);
            } else {
                mTitleTextView.setVisibility(View.GONE);
                mBackButtonDetail.setVisibility(View.VISIBLE);
                updateTopContainer(View.INVISIBLE);
                // The detail back button animates back from 90 degrees only when a positive owner
                // list hash is set.
                if (mOwnerListViewHash != null && mOwnerListViewHash > 0) {
                    rotateBackButtonDetail(false);
                } else {
                    rotateBackButtonDetail(true);
                }
            }
            mBackButton.setVisibility(View.GONE);
            mFullscreenShare.setVisibility(View.GONE);
            showClarityBtn(false);
            mClarityLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The top container stays hidden while the thin bottom bar is visible, which is how cleared
     * controls are marked.
     */
    private void updateTopContainer(int visible) {
        setTopContainer(mBottomProgressBar.getVisibility() == View.VISIBLE ? View.INVISIBLE : visible);
    }

    private void showClarityBtn(boolean show) {
        mClarityBtn.setTextColor(getResources().getColor(R.color.color_9a9a9a));
        mClarityBtn.setClickable(false);
        mClarityBtn.setVisibility(View.GONE);// 去掉清晰度按钮
    }

    /**
     * update start image according to mCurrentState & mIsFullscreen
     */
    protected void updateStartImage() {
        // Only the playing state shows the pause icon; every other state shows play.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (mIsFullscreen) {
                mStartButton.setImageResource(R.drawable.video_view_pause_big);
            } else {
                mStartButton.setImageResource(R.drawable.video_view_pause);
            }
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            if (mIsFullscreen) {
                mStartButton.setImageResource(R.drawable.video_view_play_big);
            } else {
                mStartButton.setImageResource(R.drawable.video_view_play);
            }
        } else {
            if (mIsFullscreen) {
                mStartButton.setImageResource(R.drawable.video_view_play_big);
            } else {
                mStartButton.setImageResource(R.drawable.video_view_play);
            }
        }
    }

    /**
     * Hides the support action bar and navigation keys when entering full screen, and restores
     * them on exit.
     */
    private void setActionBarAndNavKeyVisibility(boolean show) {
        if (show) {
            CommonUtil.showSupportActionBar(mContext, true, true);
            CommonUtil.showNavKey(mContext, View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            CommonUtil.hideSupportActionBar(mContext, true, true);
            CommonUtil.hideNavKey(mContext);
        }
    }

    /**
     * Entering full screen keeps the current landscape side if it is known, and otherwise uses
     * normal landscape. Exiting locks to portrait.
     */
    private void setOrientation(boolean isFullscreen) {
        if (isFullscreen) {
            int ori = HkOrientationUtils.getCurrentOrientation();
            if (ori != -1 && (ori == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || ori == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
                ((Activity) mContext).setRequestedOrientation(ori);
            } else {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Only the case of right false with a rotation of exactly 90 degrees animates, back to 0 over
     * 200 ms.
     */
    private void rotateBackButtonDetail(boolean right) {
        ObjectAnimator animator = null;
        if (!right && mBackButtonDetail.getRotation() == 90) {
            animator = ObjectAnimator.ofFloat(mBackButtonDetail, "rotation", 90, 0);
        }
        if (animator != null) {
            animator.setDuration(200);
            animator.start();
        }
    }

    protected void setBackDetailButtonRotation(float degree) {
        mBackButtonDetail.setRotation(degree);
    }

    /**
     * Shows slide in from the right and hides slide out to the right over 200 ms. Visibility
     * changes at once, with the animation drawn over it. Showing also fades the other controls.
     */
    private void showClarityLayoutWithAnim(boolean show) {
        if (show) {
            hideAllWidgetWithAnimation();
        }
        mClarityLayout.clearAnimation();
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, show ? 1.0f : 0, Animation.RELATIVE_TO_SELF, show ? 0 : 1.0f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        anim.setDuration(200);

        mClarityLayout.startAnimation(anim);
        mClarityLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Releases the current player before preparing the new source, then shows the preparing
     * preset.
     */
    private void replayByClarityChanged(int newClarity) {
        release();
        prepareVideo(getVideoSrcByClarity(mVideoEntity, newClarity));
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    protected void setTopContainer(int visibility) {
        // On the detail screen outside full screen, the top container is always invisible whatever is asked.
        if (mType == VIDEO_TYPE_DETAIL && !mIsFullscreen) {
            mTopContainer.setVisibility(View.INVISIBLE);
        } else {
            mTopContainer.setVisibility(visibility);
        }
    }

    /**
     * Hides the controls at once without animation and shows the thin bar in their place.
     */
    protected void hideAllWidget() {
        mBottomContainer.setVisibility(View.INVISIBLE);
        setTopContainer(View.INVISIBLE);
        setStartButtonVisible(View.INVISIBLE);
        mBottomProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Fades the three control groups; views that are not visible are skipped.
     */
    protected void hideAllWidgetWithAnimation() {
        hideAnimation(mBottomContainer);
        hideAnimation(mTopContainer);
        hideAnimation(mStartButton);
    }

    /**
     * Animates only a visible view; at the end it becomes invisible. When the faded view is the
     * bottom container, the thin bottom bar appears.
     */
    protected void hideAnimation(final View view) {
        if (view.getVisibility() == View.VISIBLE) {
            AlphaAnimation anim = new AlphaAnimation(1.0f, 0);
            anim.setDuration(300);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.INVISIBLE);
                    if (view.getId() == mBottomContainer.getId()) {
                        mBottomProgressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(anim);
        }
    }

    protected void setCoverImageViewClickable(boolean clickable) {
        mCoverImageView.setClickable(clickable);
    }

    private void setStartButtonVisible(int visibility) {
        mStartButton.setVisibility(visibility);
    }

    /**
     * Full-screen listeners receive the new state from notifyFullScreenStateChenged on both entry
     * and exit.
     */
    public interface OnFullScreenStateChangeListener {
        public void onFullScreenStateChanged(boolean isFullScreen);
    }

    /**
     * Calls the listeners in the order they were added.
     */
    private void notifyFullScreenStateChenged(boolean isFullScreen) {
        for (OnFullScreenStateChangeListener listener : mFullScreenListener) {
            listener.onFullScreenStateChanged(isFullScreen);
        }
    }

    public interface OnBackBtnClickListener {
        public void onBackBtnClicked();
    }

    public interface IClickItemCallBack {
        public void clickCallBack(View view);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView.getId() == getId() && visibility != View.VISIBLE) {
            // Reacts only to this view's own visibility. Playback is released only when actually
            // playing outside the auto-complete and normal states.
            if (mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_NORMAL && isPlaying()) {
                release();
            }
            // Whenever this view itself stops being visible, full screen is closed, even if
            // nothing was released.
            if (mIsFullscreen) {
                closeFullScreen();
            }
        }
    }

    private BroadcastReceiver mFullScreenBTReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();
        }
    };
    
    private void bindFullScreenBT() {
        IntentFilter batteryChangeFilter = new IntentFilter();
        batteryChangeFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryChangeFilter.addAction(Intent.ACTION_TIME_TICK);
        mContext.registerReceiver(mFullScreenBTReceiver, batteryChangeFilter);
    }

    private void unbindFullScreenBT() {
        mContext.unregisterReceiver(mFullScreenBTReceiver);
    }
}
