/*
 * Turns touches on a RecyclerView into row taps: each event goes through a GestureDetector, and on
 * a single tap up the child under the finger becomes its ViewHolder for onItemClick. Subclasses
 * supply onItemClick. The constructor does not register the listener, so it must be added with
 * addOnItemTouchListener.
 */
package com.baidu.hao123.layan.util;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 描述: RecyclerView 的条目点击, 轻触的那一行交给 onItemClick
 */

public abstract class OnRecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView mRecyclerView;
    private GestureDetectorCompat mGestureDetector;

    public OnRecyclerItemTouchListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                        // A tap on empty space finds no child and is ignored.
                        if (child != null) {
                            onItemClick(mRecyclerView.getChildViewHolder(child));
                        }
                        return true;
                    }
                });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Returning false never takes over the gesture, so scrolling and the rows' own clicks keep
        // working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);
}
