/*
 * Changes only the on colour of the track. It wraps its own listener type in a SwitchButton
 * listener, so taps are reported exactly as in SwitchButton but typed as this class.
 */
package com.solbevio.code.view.button;

import android.content.Context;
import android.util.AttributeSet;

import com.solbevio.code.R;

/**
 * On/off switch of the pregnancy mode, pink when on; reports with itself as the source.
 */
public class SwitchButtonPregnant extends SwitchButton {

    public interface OnChangedListener {
        void OnChanged(SwitchButtonPregnant checkboxButton, boolean CheckState);
    }

    public SwitchButtonPregnant(Context context) {
        this(context, null);
    }

    public SwitchButtonPregnant(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onColor is set in the constructor, so it is in place before the first draw and the on
        // state uses the pregnancy colour.
        onColor = R.color.switch_pregnant_on;
    }

    public void setOnChangedListener(final OnChangedListener listener) {
        // The wrapper replaces any listener set before it and passes the state through unchanged.
        super.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(SwitchButton switchButton, boolean checkState) {
                listener.OnChanged(SwitchButtonPregnant.this, checkState);
            }
        });
    }
}
