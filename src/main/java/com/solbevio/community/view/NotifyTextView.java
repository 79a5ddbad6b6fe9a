/*
 * Text view that draws a small notification dot at the top right of its centred text and sizes
 * itself to fit the text and the dot. onMeasure lets the superclass measure, captures the text
 * bounds once, then replaces the measured size with the results of measureWidth and measureHeight,
 * which make room for the dot under AT_MOST specs. onDraw draws the text and then the dot, red or
 * transparent according to hasNotify.
 */
package com.solbevio.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.view.text.CustomTextView;

public class NotifyTextView extends CustomTextView {
    private Paint notifyPaint;
    private float radius;
    private boolean hasNotify = true;

    private Rect textBounds;

    /**
     * Null until the first measure. Its being set also means textBounds is filled, so the bounds
     * are taken only once, from the text present at that first measure.
     */
    private Paint textPaint;

    public NotifyTextView(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor creates notifyPaint, radius and textBounds.
     */
    public NotifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        notifyPaint = new Paint();
        notifyPaint.setAntiAlias(true);
        notifyPaint.setColor(Color.RED);
        radius = ViewUtil.dip2px(getContext(), 3.3f);
        textBounds = new Rect();
    }

    public NotifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * EXACTLY uses the spec size, and UNSPECIFIED takes the larger of the default and the spec
     * size. AT_MOST does not use the spec limit: it returns text width plus horizontal padding
     * plus the dot's diameter, e.g. 60 + 8 + 8 + 2*5 = 86.
     */
    private int measureWidth(int defaultWidth, int measureSpec) {
        int result = defaultWidth;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                result = Math.max(defaultWidth, specSize);
                break;
            case MeasureSpec.AT_MOST:
                result = ((int) (textBounds.width() + getPaddingLeft() + getPaddingRight() + 2 * radius));
                break;
        }
        return result;
    }

    private void updateTextBounds() {
        if (textPaint == null) {
            textPaint = getPaint();
            String content = TextUtils.isEmpty(getText()) ? "" : getText().toString();
            textPaint.getTextBounds(content, 0, content.length(), textBounds);
        }
    }

    private void drawNotify(Canvas canvas) {
        canvas.save();
        if (hasNotify) {
            notifyPaint.setColor(Color.RED);
        } else {
            notifyPaint.setColor(Color.TRANSPARENT);
        }
        // x is half the width plus half the text width, i.e. the right edge of centred text. For
        // example, width 100 and text 40 give 50 + 20 = 70. y is half the height minus half the
        // text height.
        canvas.drawCircle((getWidth() / 2 + textBounds.width() / 2), getHeight() / 2 - textBounds.height() / 2, radius, notifyPaint);
        canvas.restore();
    }

    private int measureHeight(int defaultHeight, int measureSpec) {
        int result = defaultHeight;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                result = Math.max(defaultHeight, specSize);
                break;
            case MeasureSpec.AT_MOST:
                // -ascent + descent gives the line height. For example, ascent -28, descent 7,
                // padding 4 + 4 and radius 5 give 48. textPaint is non-null here because
                // updateTextBounds ran earlier in onMeasure.
                result = ((int) (-textPaint.ascent() + textPaint.descent() + getPaddingTop() + getPaddingBottom() + radius));
                break;
        }
        return result;
    }

    /**
     * Returns the radius in pixels, while setRadio takes dp.
     */
    public float getRadio() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawNotify(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateTextBounds();
        int mWidth = getSuggestedMinimumWidth();
        int mHeigh = getSuggestedMinimumHeight();
        setMeasuredDimension(measureWidth(mWidth, widthMeasureSpec), measureHeight(mHeigh, heightMeasureSpec));
    }

    /**
     * Does not call invalidate, so the change shows only at the next draw triggered some other
     * way.
     */
    public void setHasNofity(boolean hasNofity) {
        this.hasNotify = hasNofity;
    }

    /**
     * Converts dp to pixels and does not remeasure or redraw on its own.
     */
    public void setRadio(float disRadio) {
        this.radius = ViewUtil.dip2px(getContext(), disRadio);
    }
}
