package com.solbevio.code.code.business;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task once on the main thread when a delay has passed without the timer being checked
 * again: check(delay) (re)starts the countdown, cancel() drops it.
 */
public class DelayTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable task;

    public DelayTimer(Runnable task) {
        this.task = task;
    }

    public void check(long delayMillis) {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayMillis);
    }

    public void cancel() {
        handler.removeCallbacks(task);
    }
}
