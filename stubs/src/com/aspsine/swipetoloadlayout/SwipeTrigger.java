// Small working replacement for the SwipeToLoadLayout library (not the real library):
// a header implements this to follow a pull: prepare, move, release, complete, reset.
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    void onPrepare();

    void onMove(int yScrolled, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
