/*
 * Classifies a fling as an up or down swipe from its vertical speed or its travel.
 */
package com.solbevio.btcontrol.homePage.home.swipe;

import android.content.res.Resources;
import android.view.MotionEvent;

/**
 * 手势滑动判定规则
 */
public class SwipeDetector {

    private float threshold;

    public SwipeDetector() {
        // This is 65 dp in pixels; at density 2 it is 130 px.
        threshold = 65 * Resources.getSystem().getDisplayMetrics().density;
    }

    /** 是否上滑 */
    public boolean isSwipeUp(MotionEvent e1, MotionEvent e2, float vX, float vY) {
        // A vertical speed below 50 in size is never a swipe, however far the finger moved.
        boolean can = !(Math.abs(vY) < 50);
        return can && (vY < -300 || (e1 != null && e2 != null && e2.getRawY() - e1.getRawY() < -threshold));
    }

    /** 是否下滑 */
    public boolean isSwipeDown(MotionEvent e1, MotionEvent e2, float vX, float vY) {
        boolean can = !(Math.abs(vY) < 50);
        // A down swipe needs more: speed over 400, or twice the threshold (260 px at density 2).
        return can && (vY > 400 || (e1 != null && e2 != null && e2.getRawY() - e1.getRawY() > threshold * 2));
    }
}
