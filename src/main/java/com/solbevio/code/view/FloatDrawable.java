/*
 * Draws the crop frame within its bounds: a 2 px white outline, plus a filled white square in each
 * corner whose side is a third of the handle size. The handle size is fixed at construction, and
 * both getBorderWidth and getBorderHeight return it. setAlpha and setColorFilter apply to both
 * paints alike.
 */
package com.solbevio.code.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The crop frame of CropImageView: a white border with a square handle at each corner. The handle
 * size is the border width/height that CropImageView uses as the touch area of the corners.
 */
public class FloatDrawable extends Drawable {

    private final int handle;
    private final Paint framePaint = new Paint();
    private final Paint handlePaint = new Paint();

    public FloatDrawable(Context context) {
        // The handle is 24 dp in pixels, truncated to an int; on a density of 3 it is 72.
        handle = (int) (24 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        handlePaint.setColor(Color.WHITE);
    }

    public int getBorderWidth() {
        return handle;
    }

    public int getBorderHeight() {
        return handle;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        canvas.drawRect(r, framePaint);
        // Each corner square has a side of a third of the handle, e.g. 72 / 3 = 24 px, and sits
        // flush with one corner of the bounds.
        int s = handle / 3;
        canvas.drawRect(r.left, r.top, r.left + s, r.top + s, handlePaint);
        canvas.drawRect(r.right - s, r.top, r.right, r.top + s, handlePaint);
        canvas.drawRect(r.left, r.bottom - s, r.left + s, r.bottom, handlePaint);
        canvas.drawRect(r.right - s, r.bottom - s, r.right, r.bottom, handlePaint);
    }

    @Override
    public void setAlpha(int alpha) {
        framePaint.setAlpha(alpha);
        handlePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        framePaint.setColorFilter(colorFilter);
        handlePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because setAlpha can make both paints partly transparent, and
        // the inside of the frame is never painted.
        return PixelFormat.TRANSLUCENT;
    }
}
