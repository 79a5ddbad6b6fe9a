package com.solbevio.code.view.ruler;

import android.content.Context;
import android.util.AttributeSet;

import com.solbevio.view.ruler.OnScrollListener;

/**
 * The ruler of com.solbevio.view with values given in the shown unit: each unit has ratio ticks
 * (10 by default, so 60.5 kg is tick 605 and listeners get 605), ratio 1 makes one tick a whole
 * unit.
 */
public class RulerWheel extends com.solbevio.view.ruler.RulerWheel {

    public interface OnWheelScrollListener {

        /** Values are ticks: divide by getRatio() for the unit value. */
        void onChanged(RulerWheel wheel, int oldValue, int newValue);

        void onScrollingStarted(RulerWheel wheel);

        void onScrollingFinished(RulerWheel wheel);
    }

    private int ratio = 10;

    public RulerWheel(Context context) {
        super(context);
    }

    public RulerWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RulerWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollingListener(final OnWheelScrollListener listener) {
        setScrollingListener(new OnScrollListener() {
            @Override
            public void onScrollStarted(com.solbevio.view.ruler.RulerWheel wheel) {
                listener.onScrollingStarted(RulerWheel.this);
            }

            @Override
            public void onValueChanged(com.solbevio.view.ruler.RulerWheel wheel, int oldValue, int newValue) {
                listener.onChanged(RulerWheel.this, oldValue, newValue);
            }

            @Override
            public void onScrollFinished(com.solbevio.view.ruler.RulerWheel wheel) {
                listener.onScrollingFinished(RulerWheel.this);
            }
        });
    }

    /** Ticks per unit; set it before setValue. */
    public void seRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getRatio() {
        return ratio;
    }

    /** Value and maximum in units, e.g. (60, 200) with ratio 10 is tick 600 of 2000. */
    @Override
    public void setValue(int value, int maxValue) {
        super.setValue(value * ratio, maxValue * ratio);
    }

    /** Value and maximum in units, rounded to the nearest tick: 13.9 with ratio 10 is tick 139. */
    public void setValue(float value, float maxValue) {
        super.setValue(Math.round(value * ratio), Math.round(maxValue * ratio));
    }
}
