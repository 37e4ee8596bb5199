// Stand-in for the Umeng share SDK, not the real library. No share client app exists here, so:
// - share() with a platform set posts to the main looper listener.onStart(platform) and then
//   listener.onResult(platform), i.e. every direct share succeeds; without a platform or a
//   listener it does nothing.
// - open(config) keeps the board config and the display list as "open" and reports nothing,
//   because no user picks a platform on a board that is not drawn; close() forgets the board.
// Text and media are only held.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Activity mActivity;
    private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
    private String mText;
    private Object mMedia;
    private UMShareListener mListener;
    private SHARE_MEDIA mPlatform;
    private ShareBoardConfig mOpenBoard;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mDisplayList = platforms;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mMedia = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public void share() {
        final SHARE_MEDIA platform = mPlatform;
        final UMShareListener listener = mListener;
        if (platform == null || listener == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onResult(platform);
            }
        });
    }

    public void open(ShareBoardConfig config) {
        mOpenBoard = config;
    }

    public void close() {
        mOpenBoard = null;
    }
}
