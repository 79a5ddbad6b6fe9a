package com.solbevio.view.ruler;

/**
 * Passes the gestures to the RulerWheel it belongs to.
 */
public class ScrollHostImpl implements ScrollCallback {

    private final RulerWheel wheel;

    public ScrollHostImpl(RulerWheel wheel) {
        this.wheel = wheel;
    }

    @Override
    public void onStarted() {
        wheel.notifyScrollStarted();
    }

    @Override
    public void onScroll(int distance) {
        wheel.scrollBy(distance);
    }

    /**
     * A value past either end scrolls back to that end; otherwise the rest between two ticks
     * scrolls to the nearer tick (with spacing 20, a rest of 15 moves 5 on, a rest of 5 moves back).
     */
    @Override
    public boolean onJustify() {
        if (wheel.snapBack()) {
            return true;
        }
        int offset = wheel.scrollOffset;
        if (Math.abs(offset) > wheel.lineDivider / 2) {
            offset += offset > 0 ? -wheel.lineDivider : wheel.lineDivider;
        }
        if (offset != 0) {
            wheel.scroller.scroll(-offset, 100);
            return true;
        }
        return false;
    }

    @Override
    public void onFinished() {
        wheel.notifyScrollFinished();
    }
}
