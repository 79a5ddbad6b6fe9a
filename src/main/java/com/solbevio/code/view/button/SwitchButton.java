/*
 * The view is its own click listener. Each tap goes through onClick, which flips the state with
 * setChecked and then passes the new state to the listener. onMeasure asks for 52 by 30 dp unless
 * the parent sets the size. onDraw uses the image resources when a thumb image is set and the
 * colour resources otherwise. All setters only store a value and invalidate.
 */
package com.solbevio.code.view.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.solbevio.code.R;

/**
 * On/off switch: a rounded track with a round thumb, coloured and right when on, grey and left
 * when off. A tap flips it and reports through OnChangedListener; setChecked does not report.
 */
public class SwitchButton extends View implements View.OnClickListener {

    /**
     * Called after a tap, with checkState already set to the new state.
     */
    public interface OnChangedListener {
        void OnChanged(SwitchButton switchButton, boolean checkState);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnChangedListener listener;
    /** Colour of the track when on. */
    protected int onColor = R.color.switch_on;
    /** Images of the track when on and off and of the thumb; set, they replace the colours. */
    private int onBgRes, ofBgRes, btBgRes;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnBgRes(int resId) {
        onBgRes = resId;
        invalidate();
    }

    public void setOfBgRes(int resId) {
        ofBgRes = resId;
        invalidate();
    }

    public void setBtBgRes(int resId) {
        btBgRes = resId;
        invalidate();
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The state is flipped before the listener is called, so the listener receives the new
        // value.
        setChecked(!checked);
        if (listener != null) {
            listener.OnChanged(this, checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 52 by 30 dp default under wrap_content, shrinks it to an at-most
        // limit, and uses an exact size as given. On a density of 2 the default is 104 by 60 px.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth(), r = h / 2;
        track.set(0, 0, w, h);
        // When a thumb image is set, the track image for the current state fills the view. The
        // thumb image fills a square as wide as the view is high, at the right end when on and at
        // the left end when off.
        if (btBgRes != 0) {
            drawRes(canvas, checked ? onBgRes : ofBgRes, 0, w);
            drawRes(canvas, btBgRes, checked ? w - h : 0, checked ? w : h);
            return;
        }
        paint.setColor(getResources().getColor(checked ? onColor : R.color.switch_pregnant_off));
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(getResources().getColor(R.color.switch_pregnant_thumb));
        // The thumb centre lies one radius from the chosen end, and the thumb is inset by a tenth
        // of the height. On a 60 px high view its radius is 24, centred at x = 30 or w - 30.
        canvas.drawCircle(checked ? w - r : r, r, r - h / 10, paint);
    }

    private void drawRes(Canvas canvas, int resId, float left, float right) {
        // Each drawable is loaded by id on every draw and stretched across the given horizontal
        // range at the view's full height.
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds((int) left, 0, (int) right, getHeight());
        drawable.draw(canvas);
    }
}
