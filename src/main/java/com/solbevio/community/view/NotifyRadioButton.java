/*
 * Radio button built on AnimaRadioButton that draws a small dot just after its text as a
 * notification marker. onLayout measures the text with the view's paint and stores the dot's x
 * position. onDraw then paints the dot red or transparent depending on hasNotify. The dot is
 * skipped when the most recent width measure spec was EXACTLY, so it only appears under AT_MOST or
 * UNSPECIFIED widths.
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

public class NotifyRadioButton extends AnimaRadioButton {
    private Paint notifyPaint;
    /**
     * Dot radius in pixels, converted from 3.3dp.
     */
    private float radius;
    private boolean hasNotify = true;
    private Paint textPaint;//字体画笔
    private float paddingStart;//左上角起始点
    private float textWidthTotal;//实际字体总宽度
    private Rect textBounds;//字体范围

    /**
     * Mode of the most recent width spec, written in onMeasure and read in drawNotify.
     */
    private int widthMode;

    public NotifyRadioButton(Context context) {
        super(context);
        initNotify();
    }

    /**
     * Every constructor creates notifyPaint, radius and textBounds, which drawNotify uses.
     */
    public NotifyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initNotify();
    }

    public NotifyRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initNotify();
    }

    private void initNotify() {
        notifyPaint = new Paint();
        notifyPaint.setAntiAlias(true);
        notifyPaint.setColor(Color.RED);
        radius = ViewUtil.dip2px(getContext(), 3.3f);
        textBounds = new Rect();
    }

    /**
     * The dot centre x is the left padding plus the text width plus the compound drawable padding.
     * For example, padding 10, text width 40 and drawable padding 4 give x = 54.
     */
    private void updateTextBounds() {
        textPaint = getPaint();
        String content = TextUtils.isEmpty(getText()) ? "" : getText().toString();
        textPaint.getTextBounds(content, 0, content.length(), textBounds);

        paddingStart = getPaddingLeft();
        textWidthTotal = textBounds.width() + getCompoundDrawablePadding();
    }

    private void drawNotify(Canvas canvas) {
        canvas.save();
        if (hasNotify) {
            // With hasNotify false the circle is still drawn, but transparent, so nothing shows.
            notifyPaint.setColor(Color.RED);
        } else {
            notifyPaint.setColor(Color.TRANSPARENT);
        }
        // the dot is only drawn when the width is not fixed exactly
        if (widthMode != MeasureSpec.EXACTLY) {
            // Integer halves: with height 48 and text height 20, y = 24 - 10 = 14, which puts the
            // dot centre near the top of the text.
            canvas.drawCircle(paddingStart + textWidthTotal, (getHeight() / 2 - textBounds.height() / 2), radius, notifyPaint);
        }
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawNotify(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The dot position is recalculated on every layout pass, from the text current at that
        // moment.
        updateTextBounds();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthMode = MeasureSpec.getMode(widthMeasureSpec);
    }

    public void setHasNofity(boolean hasNofity) {
        this.hasNotify = hasNofity;
        // Redraws so the new dot colour shows.
        invalidate();
    }
}
