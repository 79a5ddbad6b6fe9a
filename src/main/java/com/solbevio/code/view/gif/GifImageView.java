package com.solbevio.code.view.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays an animated GIF given as raw bytes, scaled to fit the view and centred, looping until
 * stopAnimation. Frames are decoded by android.graphics.Movie.
 */
public class GifImageView extends View {

    private Movie movie;
    private boolean running;
    private long startTime;

    public GifImageView(Context context) {
        this(context, null);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws only on a software canvas on older systems.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setBytes(byte[] bytes) {
        movie = Movie.decodeByteArray(bytes, 0, bytes.length);
        invalidate();
    }

    public void startAnimation() {
        running = true;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    /**
     * Freezes the current frame.
     */
    public void stopAnimation() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        int duration = movie.duration();
        if (running && duration > 0) {
            movie.setTime((int) ((SystemClock.uptimeMillis() - startTime) % duration));
        }
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (running) {
            postInvalidateOnAnimation();
        }
    }
}
