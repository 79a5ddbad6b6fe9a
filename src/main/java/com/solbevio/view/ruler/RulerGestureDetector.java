package com.solbevio.view.ruler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

/**
 * Turns the touches on the ruler into horizontal scrolls of its ScrollCallback: a drag moves it by
 * the finger's way, a fling goes on with a slowing Scroller. When the movement stops the callback
 * is justified (onto a tick, back into range), and then finished.
 */
public class RulerGestureDetector {

    /** Time between two animation steps, in ms. */
    private static final int FRAME = 10;

    private final ScrollCallback callback;
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * Animation steps always run on the main thread, whatever thread starts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float lastTouchedX;
    /**
     * The Scroller's previous x. Each animation starts from 0, so the deltas passed to onScroll
     * add up to the whole distance.
     */
    private int lastScrollX;
    private boolean scrolling;
    private boolean justifying;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            scroller.computeScrollOffset();
            int x = scroller.getCurrX();
            // For example, if currX moves from 12 to 30, the callback gets onScroll(18).
            int delta = x - lastScrollX;
            lastScrollX = x;
            if (delta != 0) {
                callback.onScroll(delta);
            }
            // A finished justify scroll ends the gesture. Any other finished animation, a fling or
            // scroll(), goes on to justify.
            if (!scroller.isFinished()) {
                handler.postDelayed(this, FRAME);
            } else if (justifying) {
                finish();
            } else {
                justify();
            }
        }
    };

    public RulerGestureDetector(Context context, ScrollCallback callback) {
        this.callback = callback;
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollX = 0;
                // The fling starts at 0 with an x range that is practically unbounded; the ruler's
                // own range is enforced afterwards through justify.
                scroller.fling(0, 0, (int) velocityX, 0, -0x7FFFFFFF, 0x7FFFFFFF, 0, 0);
                animate();
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedX = event.getX();
                // A new touch stops any running fling or justify and its queued step, so the
                // finger takes over. scrolling stays set, so no second onStarted follows.
                scroller.forceFinished(true);
                handler.removeCallbacks(step);
                justifying = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The move is truncated to whole pixels, and lastTouchedX advances only by the
                // applied part. A move of 3.7 scrolls 3 and keeps 0.7 for the next event.
                int distance = (int) (event.getX() - lastTouchedX);
                if (distance != 0) {
                    startScrolling();
                    callback.onScroll(distance);
                    lastTouchedX += distance;
                }
                break;
        }
        // On release the detector returns true if it started a fling, which justifies when its
        // animation ends. Any release it does not handle justifies at once.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    /**
     * Scrolls by distance pixels within time ms.
     */
    public void scroll(int distance, int time) {
        // Cancels any running animation; the new one restarts the delta count from 0.
        scroller.forceFinished(true);
        lastScrollX = 0;
        scroller.startScroll(0, 0, distance, 0, time);
        animate();
    }

    private void animate() {
        startScrolling();
        handler.removeCallbacks(step);
        handler.postDelayed(step, FRAME);
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            callback.onStarted();
        }
    }

    private void justify() {
        justifying = true;
        // True means the callback started its own scroll through scroll(). Because justifying is
        // set, the end of that scroll reaches finish through step.
        if (!callback.onJustify()) {
            finish();
        }
    }

    private void finish() {
        justifying = false;
        // Guarding on scrolling pairs each onStarted with a single onFinished.
        if (scrolling) {
            scrolling = false;
            callback.onFinished();
        }
    }
}
