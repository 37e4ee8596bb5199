// Small working replacement for the SwipeBackLayout library (not the real library): a FrameLayout
// put between an activity's decor view and its content by attachToActivity(activity). A drag that
// starts within EDGE_SIZE_DP of the left edge and moves right slides the content with the finger;
// released past a third of the width, it finishes the activity, otherwise the content slides back.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = 1;

    private static final int EDGE_SIZE_DP = 20;

    private Activity mActivity;
    private View mContent;
    private int mEdgeFlags = EDGE_LEFT;
    private final int mTouchSlop;
    private final int mEdgeSize;

    private boolean mFromEdge;
    private boolean mDragging;
    private float mInitX;
    private float mInitY;

    public SwipeBackLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mEdgeSize = (int) (EDGE_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Only the EDGE_LEFT bit is ever read (in down), so any other edge flag passed here has no
     * effect, unlike the real library, which also tracks its right and bottom edges.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlags = edgeFlags;
    }

    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        mContent = content;
        decor.addView(this);
    }

    private void down(MotionEvent ev) {
        mInitX = ev.getX();
        mInitY = ev.getY();
        mDragging = false;
        mFromEdge = (mEdgeFlags & EDGE_LEFT) != 0 && mInitX <= mEdgeSize;
    }

    private boolean shouldStartDrag(MotionEvent ev) {
        float dx = ev.getX() - mInitX;
        float dy = ev.getY() - mInitY;
        return mFromEdge && dx > mTouchSlop && dx > Math.abs(dy);
    }

    private void dragTo(float x) {
        if (mContent != null) {
            mContent.setTranslationX(Math.max(0, x - mInitX));
        }
    }

    private void release(MotionEvent ev) {
        mDragging = false;
        mFromEdge = false;
        float dx = ev.getX() - mInitX;
        // Only the final distance counts here, so a quick short fling to the right slides back,
        // and the content jumps straight to the full width or back to 0; the real library also
        // finishes on a rightward fling and animates the content into place.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f
                && mActivity != null) {
            if (mContent != null) {
                mContent.setTranslationX(getWidth());
            }
            mActivity.finish();
            mActivity.overridePendingTransition(0, 0);
        } else if (mContent != null) {
            mContent.setTranslationX(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && shouldStartDrag(ev)) {
                    mDragging = true;
                    dragTo(ev.getX());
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
                down(ev);
                return mFromEdge;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && shouldStartDrag(ev)) {
                    mDragging = true;
                }
                if (mDragging) {
                    dragTo(ev.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    release(ev);
                }
                return true;
            default:
                return true;
        }
    }
}
