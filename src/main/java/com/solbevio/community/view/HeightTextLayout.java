/*
 * LinearLayout subclass that only forwards the three standard constructors and adds no behaviour,
 * so it lays out exactly as a LinearLayout.
 */
package com.solbevio.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HeightTextLayout  extends LinearLayout {
    public HeightTextLayout(Context context) {
        super(context);
    }

    public HeightTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
