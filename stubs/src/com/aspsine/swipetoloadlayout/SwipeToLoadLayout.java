// Small working replacement for the SwipeToLoadLayout library (not the real library): a
// pull-to-refresh ViewGroup. Its children are found by the ids swipe_refresh_header, swipe_target
// and swipe_load_more_footer (looked up by name), or else by order header, target, footer.
// The target fills the layout; the header sits above it, hidden until pulled. A vertical drag down
// while the target cannot scroll up moves both down by half the finger distance (at most twice
// the header height) and reports onPrepare/onMove to a SwipeTrigger header; on release it calls
// onRelease, and past the header height it starts refreshing (header shown, onRefresh on a
// SwipeRefreshTrigger header, then OnRefreshListener.onRefresh()), otherwise it hides the header
// again (onReset). setRefreshing(true) shows the header refreshing without calling the listener;
// setRefreshing(false) calls onComplete, keeps the header shown COMPLETE_DELAY_MS, then hides it
// and calls onReset. setLoadingMore shows or hides the footer at the bottom (target moves up).
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {

    private static final int STATUS_IDLE = 0;
    private static final int STATUS_DRAGGING = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_COMPLETING = 3;

    private static final float DRAG_RATIO = 0.5f;
    private static final long COMPLETE_DELAY_MS = 800;

    private View mHeader;
    private View mTarget;
    private View mFooter;

    private OnRefreshListener mRefreshListener;
    private int mStatus = STATUS_IDLE;
    private int mDragOffset;
    private boolean mLoadingMore;

    private final int mTouchSlop;
    private float mInitX;
    private float mInitY;
    private boolean mDragging;

    /**
     * After the delay the header is put back out of view in one step, where the library scrolls it
     * back up.
     */
    private final Runnable mResetRunnable = new Runnable() {
        @Override
        public void run() {
            if (mStatus == STATUS_COMPLETING) {
                mStatus = STATUS_IDLE;
                mDragOffset = 0;
                layoutChildren();
                SwipeTrigger trigger = trigger();
                if (trigger != null) {
                    trigger.onReset();
                }
            }
        }
    };

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * Unlike the library, whose setRefreshing(true) scrolls the header down and then calls both
     * the header's onRefresh and the OnRefreshListener, this stub lays the header out fully shown
     * at once and never calls the listener.
     */
    public void setRefreshing(boolean refreshing) {
        findChildren();
        SwipeTrigger trigger = trigger();
        if (refreshing) {
            if (mStatus == STATUS_REFRESHING) {
                return;
            }
            if (mStatus == STATUS_COMPLETING) {
                removeCallbacks(mResetRunnable);
                if (trigger != null) {
                    trigger.onReset();
                }
            }
            mDragging = false;
            mStatus = STATUS_REFRESHING;
            layoutChildren();
            if (trigger != null) {
                trigger.onPrepare();
                trigger.onMove(headerHeight(), true, true);
            }
            if (mHeader instanceof SwipeRefreshTrigger) {
                ((SwipeRefreshTrigger) mHeader).onRefresh();
            }
        } else if (mStatus == STATUS_REFRESHING) {
            mStatus = STATUS_COMPLETING;
            if (trigger != null) {
                trigger.onComplete();
            }
            removeCallbacks(mResetRunnable);
            postDelayed(mResetRunnable, COMPLETE_DELAY_MS);
        }
    }

    /**
     * The library's setLoadingMore(true) scrolls the footer in and then calls its load-more
     * listener; this stub has no such listener and only moves the target up by the footer's height
     * and lays the footer out in view.
     */
    public void setLoadingMore(boolean loadingMore) {
        mLoadingMore = loadingMore;
        layoutChildren();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    /**
     * The library finds its children only by these three ids; falling back to child order when no
     * swipe_target id is found is this stub's own behaviour.
     */
    private void findChildren() {
        if (mTarget != null) {
            return;
        }
        mHeader = childWithId("swipe_refresh_header");
        mTarget = childWithId("swipe_target");
        mFooter = childWithId("swipe_load_more_footer");
        if (mTarget == null) {
            int n = getChildCount();
            if (n == 1) {
                mTarget = getChildAt(0);
            } else if (n >= 2) {
                mHeader = getChildAt(0);
                mTarget = getChildAt(1);
                mFooter = n >= 3 ? getChildAt(2) : null;
            }
        }
    }

    private View childWithId(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        if (id == 0) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private SwipeTrigger trigger() {
        return mHeader instanceof SwipeTrigger ? (SwipeTrigger) mHeader : null;
    }

    private int headerHeight() {
        return mHeader == null ? 0 : mHeader.getMeasuredHeight();
    }

    private int headerOffset() {
        if (mStatus == STATUS_REFRESHING || mStatus == STATUS_COMPLETING) {
            return headerHeight();
        }
        return mStatus == STATUS_DRAGGING ? mDragOffset : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findChildren();
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int w = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int h = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int exactW = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        if (mTarget != null) {
            mTarget.measure(exactW, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        measureEdgeChild(mHeader, exactW, h);
        measureEdgeChild(mFooter, exactW, h);
    }

    private void measureEdgeChild(View child, int exactW, int h) {
        if (child == null) {
            return;
        }
        LayoutParams lp = child.getLayoutParams();
        int hSpec = lp != null && lp.height >= 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST);
        child.measure(exactW, hSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        if (getMeasuredWidth() == 0 && getMeasuredHeight() == 0) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int offset = headerOffset();
        int footerOffset = mLoadingMore && mFooter != null ? mFooter.getMeasuredHeight() : 0;
        if (mHeader != null) {
            mHeader.layout(left, top + offset - mHeader.getMeasuredHeight(),
                    left + mHeader.getMeasuredWidth(), top + offset);
        }
        if (mTarget != null) {
            int targetTop = top + offset - footerOffset;
            mTarget.layout(left, targetTop, left + mTarget.getMeasuredWidth(),
                    targetTop + mTarget.getMeasuredHeight());
        }
        if (mFooter != null) {
            int footerTop = top + h - footerOffset;
            mFooter.layout(left, footerTop, left + mFooter.getMeasuredWidth(),
                    footerTop + mFooter.getMeasuredHeight());
        }
        invalidate();
    }

    /**
     * Only a downward pull while the target is at its top starts a drag; the library also starts
     * loading more on an upward pull at the bottom, which this stub never detects.
     */
    private boolean canStartDrag(MotionEvent ev) {
        float dy = ev.getY() - mInitY;
        float dx = ev.getX() - mInitX;
        return mStatus == STATUS_IDLE && mHeader != null && mTarget != null
                && dy > mTouchSlop && dy > Math.abs(dx)
                && !mTarget.canScrollVertically(-1);
    }

    private void startDrag() {
        mDragging = true;
        mStatus = STATUS_DRAGGING;
        mDragOffset = 0;
        SwipeTrigger trigger = trigger();
        if (trigger != null) {
            trigger.onPrepare();
        }
    }

    private void dragTo(float y) {
        int hh = headerHeight();
        int max = hh > 0 ? hh * 2 : getHeight();
        int offset = (int) ((y - mInitY) * DRAG_RATIO);
        mDragOffset = Math.max(0, Math.min(max, offset));
        layoutChildren();
        SwipeTrigger trigger = trigger();
        if (trigger != null) {
            trigger.onMove(mDragOffset, false, false);
        }
    }

    private void endDrag() {
        mDragging = false;
        SwipeTrigger trigger = trigger();
        if (trigger != null) {
            trigger.onRelease();
        }
        int hh = headerHeight();
        if (hh > 0 && mDragOffset >= hh) {
            mStatus = STATUS_REFRESHING;
            layoutChildren();
            if (mHeader instanceof SwipeRefreshTrigger) {
                ((SwipeRefreshTrigger) mHeader).onRefresh();
            }
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh();
            }
        } else {
            mStatus = STATUS_IDLE;
            mDragOffset = 0;
            layoutChildren();
            if (trigger != null) {
                trigger.onReset();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitX = ev.getX();
                mInitY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && canStartDrag(ev)) {
                    startDrag();
                    dragTo(ev.getY());
                }
                return mDragging;
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitX = ev.getX();
                mInitY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && canStartDrag(ev)) {
                    startDrag();
                }
                if (mDragging) {
                    dragTo(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    endDrag();
                }
                return true;
            default:
                return true;
        }
    }
}
