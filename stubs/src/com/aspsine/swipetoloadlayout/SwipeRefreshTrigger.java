// Small working replacement for the SwipeToLoadLayout library (not the real library):
// a refresh header implements this to hear that refreshing has started.
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
