/*
 * A concrete player view that plays a video over a feed list or on a detail page. A cover click
 * shows the cover image, releases any other active playback, sets up the entity, makes the view
 * visible and, from a normal or error state, starts preparing. In the feed it follows list
 * scrolling and pager swipes with setX/setY, and it hides itself when the list recycles or the
 * page changes. The entity hash and owner list hash decide reuse and back navigation. Activity
 * pause and resume are bridged by an auto-pause flag and a delayed runnable that resumes,
 * re-prepares or hides the view.
 */
package com.baidu.hao123.layan.feature.hkvideoplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.baidu.hao123.layan.data.model.Video;
import com.bumptech.glide.Glide;

public class HkVideoView extends HkBaseVideoView {

    public boolean mIsDetailAniming = false;
    public static boolean isSeekbarTouch = false;
    public static boolean isSeekbarTrackingTouch = false;
    /**
     * Set by onActivityPause when it paused playback. Each branch of mResumeRunnable that uses it
     * clears it.
     */
    private boolean isVideoViewAutoPause = false;
    /**
     * Set by manualPause and cleared by manualResume. mResumeRunnable uses it to resume a paused
     * video.
     */
    private boolean isHasManualPause = false;

    public HkVideoView(@NonNull Context context) {
        super(context);
    }

    public HkVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HkVideoView(@NonNull Context context, @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClickCallBack(IClickItemCallBack callBack) {
        mClickItemCallBack = callBack;
    }

    public void setOnBackBtnClickListener(OnBackBtnClickListener listener) {
        mBackBtnClickListener = listener;
    }

    public void addFullScreenStateChangeListener(@NonNull OnFullScreenStateChangeListener listener) {
        mFullScreenListener.add(listener);
    }

    public void removeFullScreenStateChangeListener(@NonNull OnFullScreenStateChangeListener listener) {
        mFullScreenListener.remove(listener);
    }

    public void onCoverImgClicked(Integer listViewHash, Video entity,
            int[] xy, @Nullable Drawable bitmapResource) {
        // Feed variant: the caller supplies the owning list's hash and the screen position.
        onCoverImgClicked(listViewHash, entity, xy, bitmapResource, VIDEO_TYPE_FEED);
    }

    public void onCoverImgClicked(Video entity, @Nullable Drawable bitmapResource) {
        int[] xy = new int[2];
        // Detail variant: it uses this view's own screen position and records no owner list.
        getLocationOnScreen(xy);
        onCoverImgClicked(null, entity, xy, bitmapResource, VIDEO_TYPE_DETAIL);
    }

    public void onCoverImgClicked(Integer listViewHash, Video entity,
            int[] xy, @Nullable Drawable bitmapResource, int videoViewType) {
        if (entity == null) return;
        // Clicking the shown entity again does nothing. Since only hashCode is compared, any
        // entity with an equal hash is treated as the same.
        if (isShown() && isSameEntityHaskCode(entity.hashCode())) return;

        mCoverImageView.setImageDrawable(bitmapResource);
        // With no drawable supplied, Glide loads the entity's cover URL into the cover view.
        if (bitmapResource == null) {
            Glide.with(mContext).load(entity.getCover_src()).fitCenter().into(mCoverImageView);
        }
        // Playback of the previous entity is stopped before setUp stores the new one.
        releaseIfNeed();
        mOwnerListViewHash = listViewHash;
        setUpVideoEntity(entity, videoViewType);
        updateTopLayout();
        setVisibility(VISIBLE);
        if (mCurrentState == CURRENT_STATE_NORMAL
                || mCurrentState == CURRENT_STATE_ERROR) {
            prepareVideo();
        }
    }

    public boolean isSameEntityHaskCode(int entityHaskCode) {
        // The null check guards the unboxing of mEntityHash in the comparison.
        if (mEntityHash != null && mEntityHash == entityHaskCode) {
            return true;
        }
        return false;
    }

    public boolean isOwnerHashCode(int ownerHashCode) {
        if (mOwnerListViewHash != null && mOwnerListViewHash == ownerHashCode) {
            return true;
        }
        return false;
    }


    public boolean isDetailCanGoBack() {
        // Back navigation is possible while either hash is still recorded.
        return mOwnerListViewHash != null || mEntityHash != null;
    }

    public void newListViewMove(final int x, final int y) {
        if (isShown() && !mIsFullscreen && mType == VIDEO_TYPE_FEED) {
            moveVideoView(x, y);
        }
    }

    public void newListViewRecycle() {
        if (mType == VIDEO_TYPE_FEED && !mIsFullscreen) {
            hideVideoView();
        } else if (mType == VIDEO_TYPE_DETAIL && mEntityHash != null) {
            mOwnerListViewHash = null;
            mEntityHash = null;
        }
    }

    public void hideVideoView() {
        // During the detail animation, playback is kept, but the hashes are still cleared.
        if (!mIsDetailAniming) {
            release();
        }
        mEntityHash = null;
        mOwnerListViewHash = null;
    }

    public void onViewPagerScrolled(int scroll) {
        if (isShown() && !mIsFullscreen && mType == VIDEO_TYPE_FEED) {
            // Passing Integer.MAX_VALUE leaves y unchanged, so only the horizontal position
            // follows the pager.
            moveVideoView(-scroll, Integer.MAX_VALUE);
        }
    }

    public void onViewPagerChanged() {
        if (isShown() && mType == VIDEO_TYPE_FEED) {
            hideVideoView();
        }
    }

    public Video getVideoEntity() {
        return mVideoEntity;
    }

    public boolean isFullscreen() {
        return mIsFullscreen;
    }

    @Override
    public void closeFullScreen() {
        if (mIsFullscreen) {
            super.closeFullScreen();
        }
    }

    public void setBackButtonForDetailActivity() {
        setBackDetailButtonRotation(90);
    }

    public int getCurrentVideoClarity() {
        // Returns -1 whenever nothing is loaded, the video has finished, or an error occurred.
        if (mCurrentState == CURRENT_STATE_NORMAL
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE
                || mCurrentState == CURRENT_STATE_ERROR) return -1;
        return mCurrentClarity;
    }

    @Override
    public void onOrientationChange(int orientation) {
        if (!mIsDetailAniming) {
            super.onOrientationChange(orientation);
        }
    }

    public void onActivityPause() {
        // Cancels a pending resume, so a pause right after a resume cannot be undone by the
        // runnable.
        if (getHandler() != null) {
            getHandler().removeCallbacks(mResumeRunnable);
        }
        // Already paused or finished: the auto-pause flag stays unset, so the runnable will not
        // resume it.
        if (mCurrentState == CURRENT_STATE_PAUSE ||
                mCurrentState == CURRENT_STATE_AUTO_COMPLETE) return;
        pause(true);
        isVideoViewAutoPause = true;
    }

    public void onActivityResume() {
        Handler handler = getHandler();
        if (handler != null) {
            // The resume is delayed by 350 ms, and only when the view is attached and has a
            // handler.
            handler.postDelayed(mResumeRunnable, 350);
            if (mIsFullscreen) {
                CommonUtil.hideSupportActionBar(mContext, true, true);
                CommonUtil.hideNavKey(mContext);
            }
        }
    }

    public void manualPause() {
        isHasManualPause = true;
    }

    public void manualResume() {
        isHasManualPause = false;
        resume();
    }

    private Runnable mResumeRunnable = new Runnable() {
        @Override
        public void run() {
            // The checks run in this order: auto-paused and still paused resumes; manually paused
            // resumes; auto-paused in a normal, finished or error state re-prepares; any other
            // auto-paused state hides the view.
            if (isVideoViewAutoPause
                    && mCurrentState == HkVideoPlayer.CURRENT_STATE_PAUSE) {
                resume();
                isVideoViewAutoPause = false;
            } else if (mCurrentState == HkVideoPlayer.CURRENT_STATE_PAUSE
                    && isHasManualPause) {
                manualResume();
            } else if (isVideoViewAutoPause &&
                    (mCurrentState == HkVideoPlayer.CURRENT_STATE_NORMAL ||
                            mCurrentState == HkVideoPlayer.CURRENT_STATE_AUTO_COMPLETE ||
                            mCurrentState == HkVideoPlayer.CURRENT_STATE_ERROR)) {
                prepareVideo();
                isVideoViewAutoPause = false;
            } else if (isVideoViewAutoPause) {
                hideVideoView();
                isVideoViewAutoPause = false;
            }
        }
    };

    private void releaseIfNeed() {
        // States -1, normal and auto-complete have no active playback, so they are not released.
        if (mCurrentState != -1 && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
            release();
            mEntityHash = null;
        }
    }

    private void setUpVideoEntity(Video entity, int type) {
        setUp(entity, type);
    }

    // 坐标为 Integer.MAX_VALUE 时不移动该方向
    private void moveVideoView(int x, int y) {
        // Because Math.abs(Integer.MIN_VALUE) stays negative, only +MAX_VALUE and -MAX_VALUE skip
        // an axis.
        if (Math.abs(x) != Integer.MAX_VALUE) {
            setX(x);
        }
        if (Math.abs(y) != Integer.MAX_VALUE) {
            setY(y);
        }
    }

}
