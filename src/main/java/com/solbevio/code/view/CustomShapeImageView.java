/*
 * Clips the ImageView's own drawing to a rectangle of the view's size with rounded corners. The
 * shape is rebuilt on every draw, so it follows size changes.
 */
package com.solbevio.code.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView drawn inside a rounded rectangle (product pictures in shop lists). */
public class CustomShapeImageView extends ImageView {
    private final Path clip = new Path();

    public CustomShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 8 dp in pixels; on a density of 2 it is 16 px.
        float radius = 8 * getResources().getDisplayMetrics().density;
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
