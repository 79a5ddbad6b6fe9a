package com.solbevio.code.view.activity;

import android.view.MotionEvent;

/**
 * Screen that the user closes by dragging it to the right from its left edge: a drag that starts
 * within finishDistance dp of the left edge and ends more than finishDistance dp further right,
 * moving mostly sideways, finishes the activity. Touches still reach the views as usual.
 */
public class DragActivity extends SimpleActivity {

    private float finishDistance = 100;
    private float downX, downY;

    /**
     * @param finishDistance in dp; both the width of the edge strip and the length of the drag
     */
    public void setFinishDistance(float finishDistance) {
        this.finishDistance = finishDistance;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float distance = finishDistance * getResources().getDisplayMetrics().density;
            float dx = ev.getRawX() - downX;
            if (downX < distance && dx > distance && Math.abs(ev.getRawY() - downY) < dx / 2) {
                finish();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
