// Stand-in for the Umeng share SDK, not the real library: the share board's look (position,
// cancel button, page indicator). It only holds the settings; no board is drawn.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

    public static final int SHAREBOARD_POSITION_BOTTOM = 3;

    private int mPosition = SHAREBOARD_POSITION_BOTTOM;
    private boolean mCancelButtonVisible = true;
    private boolean mIndicatorVisible = true;

    public ShareBoardConfig setShareboardPostion(int position) {
        mPosition = position;
        return this;
    }

    public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
        mCancelButtonVisible = visible;
        return this;
    }

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        mIndicatorVisible = visible;
        return this;
    }
}
