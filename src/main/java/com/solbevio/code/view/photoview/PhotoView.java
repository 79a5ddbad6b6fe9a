/*
 * Combines two matrices: baseMatrix fits the picture into the view, and suppMatrix carries the
 * user's zoom and pan. The pinch and gesture detectors change suppMatrix, then call applyMatrix.
 * applyMatrix clamps the picture to the view and pushes base followed by supp to the ImageView.
 * resetMatrix rebuilds both when the drawable or the size changes. getScale reads only suppMatrix,
 * so 1 always means fitted.
 */
package com.solbevio.code.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for viewing a picture: it starts fitted and centred, zooms with a pinch (up to 3x) or
 * a double tap (2x, again back to 1x), pans when zoomed, and reports single taps on the picture.
 */
public class PhotoView extends ImageView {

    /**
     * Upper limit on zoom, relative to the fitted picture.
     */
    private static final float MAX_SCALE = 3f;

    /** Fits the picture into the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and pan on top of baseMatrix. */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Reused for each draw to avoid allocation; getDrawMatrix overwrites it on every call.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * getDisplayRect returns this same object, so callers must not keep it across calls.
     */
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The matrix scale type is needed for setImageMatrix to take effect; super is called
        // because the fields are not yet set.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // The factor is clamped so the total scale stays between 1 and 3. At scale 2, a
                // factor of 2 becomes 1.5 (ending at 3). At scale 1, a factor of 0.8 becomes 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // GestureDetector gives distance as the previous position minus the current one,
                // so it is negated to move the picture with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // From scale 1 this zooms to 2x around the tap. From any zoom above 1 it
                // multiplies by 1/scale, so scale 3 gets a factor of 1/3 and returns to fitted.
                float factor = getScale() > 1f ? 1f / getScale() : 2f;
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // Taps outside the picture are ignored. With the picture at left 0 and width 200,
                // a tap at x 50 reports 0.25.
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to both detectors. Returning true keeps the whole gesture stream coming
        // to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor sets an android:src before the matrices exist.
        if (suppMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change discards the current zoom and refits.
        resetMatrix();
    }

    /** Back to the fitted, centred picture. */
    private void resetMatrix() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        // Without a drawable, with a drawable of no intrinsic width, or with an unsized view,
        // baseMatrix stays the identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && getWidth() > 0) {
            // CENTER scales evenly until the picture just fits, then centres it.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Keeps the picture centred where it is smaller than the view and without gaps where larger. */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            // The correction is added to suppMatrix, so a clamped pan or zoom stays clamped in
            // later gestures.
            suppMatrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
        }
        setImageMatrix(getDrawMatrix());
    }

    /**
     * Size 100 with a 60-wide picture at 10 moves by 10, centring it at 20. A picture spanning 20
     * to 220 moves by -20. One spanning -50 to 80 moves by 20.
     */
    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // Applying supp after base puts the gesture changes in view coordinates, matching the
        // focus and tap points the detectors report.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        // The picture's own bounds are mapped through the current draw matrix into view
        // coordinates.
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    private float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }
}
