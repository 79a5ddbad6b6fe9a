package com.solbevio.view.ruler;

/**
 * Told by RulerWheel when a drag or fling starts, on each change of the value (old and new value,
 * both within 0..maxValue) and when the ruler has come to rest on a tick.
 */
public interface OnScrollListener {

    void onScrollStarted(RulerWheel wheel);

    void onValueChanged(RulerWheel wheel, int oldValue, int newValue);

    void onScrollFinished(RulerWheel wheel);
}
