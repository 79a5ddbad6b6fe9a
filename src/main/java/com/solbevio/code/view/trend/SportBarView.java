/*
 * Draws in two bands, each bar's length a percentage of the view width: intake in the top half,
 * burn in the bottom half, with metabolism painted over the start of the burn bar. setValue only
 * stores the numbers, which show on the next draw.
 */
package com.solbevio.code.view.trend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two bars of a day in percent of the larger side: intake on top, burn below with its basal
 * metabolism part darker.
 */
public class SportBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int intake, consume, metabolism;

    public SportBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(int intake, int consume, int metabolism) {
        this.intake = intake;
        this.consume = consume;
        this.metabolism = metabolism;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = getHeight() / 2f;
        paint.setColor(Color.rgb(0xFF, 0xA7, 0x26));
        // Example: width 300 and intake 50 give a 150 px bar; each bar fills 80% of its half's
        // height.
        canvas.drawRect(0, 0, getWidth() * intake / 100f, half * 0.8f, paint);
        paint.setColor(Color.rgb(0x66, 0xBB, 0x6A));
        canvas.drawRect(0, half, getWidth() * consume / 100f, half * 1.8f, paint);
        paint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
        // Drawn after the burn bar so the darker part stays on top.
        canvas.drawRect(0, half, getWidth() * metabolism / 100f, half * 1.8f, paint);
    }
}
