// Small working replacement for the SwipeToLoadLayout library (not the real library):
// the listener told when a pull-to-refresh gesture is released past the header height.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
