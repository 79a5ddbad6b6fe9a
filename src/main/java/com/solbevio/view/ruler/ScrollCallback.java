package com.solbevio.view.ruler;

/**
 * What RulerGestureDetector drives: the start of a scroll, each move by some pixels (positive to
 * the right), the justify step after the movement stopped and the end of the scroll.
 */
public interface ScrollCallback {

    void onStarted();

    void onScroll(int distance);

    /**
     * Starts a last scroll that puts the ruler on a tick inside its range; false when it already
     * is there.
     */
    boolean onJustify();

    void onFinished();
}
