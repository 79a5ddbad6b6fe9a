/*
 * Paints two translucent filled sine waves across the bottom of the view and animates them by
 * advancing one shared phase per frame. onDraw calls drawWave twice with different shifts and
 * heights. While the view is VISIBLE it then raises the phase and schedules another draw about 30
 * ms later, so the loop stops once visibility changes and restarts only when something else
 * triggers a draw.
 */
package com.solbevio.code.view.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two translucent sine waves that keep flowing along the bottom of the view while it is visible
 * (the home card's loading indicator).
 */
public class DynamicWave2 extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float phase;

    public DynamicWave2(Context context) {
        this(context, null);
    }

    public DynamicWave2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x55FFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawWave(canvas, phase, getHeight() / 3f);
        // The second wave moves 1.5 times as fast as the first, starts one radian ahead and is
        // lower, using a quarter of the height instead of a third.
        drawWave(canvas, phase * 1.5f + 1f, getHeight() / 4f);
        if (getVisibility() == VISIBLE) {
            phase += 0.08f;
            postInvalidateDelayed(30);
        }
    }

    private void drawWave(Canvas canvas, float shift, float amplitude) {
        int width = getWidth();
        int height = getHeight();
        path.reset();
        path.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            // One full sine period spans the width, so the left and right edges meet at the same
            // height. The curve swings amplitude/2 around height - amplitude: with a height of 300
            // the first wave has amplitude 100 and runs from y 150 to 250.
            double angle = 2 * Math.PI * x / width + shift;
            path.lineTo(x, (float) (height - amplitude - amplitude * Math.sin(angle) / 2));
        }
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
