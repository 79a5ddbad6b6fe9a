/*
 * Horizontal picker that draws a list of strings in a row, centred on the current index, with
 * fading shadows over the left and right halves. Touch events go to a RulerGestureDetector built
 * with a ScrollCallbackAdapter over this view. The package-private final methods update and report
 * the scroll state: scrollByPixels turns accumulated pixels into index steps and reports the
 * clamped index to the OnScrollingListener, and snapToBounds scrolls back when the index has left
 * the list. itemWidth comes from onMeasure, so scrolling relies on a measured view.
 */
package com.solbevio.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solbevio.view.ruler.RulerGestureDetector;
import com.solbevio.view.ruler.ScrollCallback;
import com.solbevio.view.text.CustomTextView;

import java.util.ArrayList;

public class SelecteScrollView extends View {

    /**
     * textSize is in dp and is converted to pixels when the paint is set up.
     */
    private int textSize = 20 ,textColor = Color.BLACK;
    private int maxIndex;
    private int gravity;
    /**
     * offsetX is the pixel remainder left after whole items have moved into currentIndex.
     * currentIndex may leave 0..maxIndex while scrolling and is clamped only when it is read or
     * reported.
     */
    int offsetX, currentIndex = 0, itemWidth;
    /**
     * The attribute default of 4 replaces this 1; onMeasure sets itemWidth to the width divided by
     * ratio.
     */
    private int ratio = 1;
    boolean scrolling;
    private int shadowHeight;

    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private ArrayList<String> texts;

    private GradientDrawable leftShadow = null;
    private GradientDrawable rightShadow = null;

    /**
     * Alpha ramp from opaque to fully transparent white, later masked with the mShadowsColor
     * attribute.
     */
    private final int[] shadowColors = { Color.WHITE, 0xe0ffffff, 0xa0ffffff,
            0x80ffffff, 0x50ffffff, 0x10ffffff, 0x00ffffff };
    ScrollCallback callback = new ScrollCallbackAdapter(this);
    /**
     * Field initializers run after the View super-constructor, so getContext() is already
     * available here, and the adapter receives this view.
     */
    RulerGestureDetector gestureDetector = new RulerGestureDetector(getContext(), callback);

    /**
     * Set once a move is more horizontal than vertical; cleared on UP or CANCEL.
     */
    private boolean horizontalDrag;

    private float downX;

    private float downY;

    private OnScrollingListener listener;

    public SelecteScrollView(Context context) {
        this(context, null);

        // The one- and two-argument constructors delegate down to the three-argument one, which
        // already calls initShadows, so these extra calls rebuild the same drawables.
        initShadows();
    }

    public SelecteScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        initShadows();
    }

    public SelecteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initShadows();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MidScrollView);

        // 设置布局样式？
        gravity = a.getInt(R.styleable.MidScrollView_mGravity, 0);

        // 阴影高度
        shadowHeight = a.getInteger(R.styleable.MidScrollView_mShadowsHeight, -1);

        // 设置字体
        textColor = a.getColor(R.styleable.MidScrollView_mtextcolor, Color.BLACK);
        textSize = a.getInteger(R.styleable.MidScrollView_mtextSize, 20);

        textPaint.setTextSize(dpToPx(context, textSize));
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setTypeface(CustomTextView.e(context));

        // 阴影颜色
        final int color = a.getInt(R.styleable.MidScrollView_mShadowsColor, 0xFFFFFFFF);
        // The bitwise AND keeps the ramp unchanged for the default 0xFFFFFFFF and turns it black
        // for 0xFF000000, e.g. 0xe0ffffff becomes 0xe0000000.
        for (int i = 0; i < shadowColors.length; ++i) {
            shadowColors[i] = shadowColors[i] & color;
        }

        ratio = a.getInteger(R.styleable.MidScrollView_mtextRatio, 4);

        a.recycle();
    }

    public static int dpToPx(Context ctx, float dp) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 20 dp at density 1.33
        // gives 26.6 + 0.5 = 27.1, so 27.
        return (int) (dp * scale + 0.5f);
    }

    private void initShadows() {
        leftShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, shadowColors);
        rightShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, shadowColors);
    }

    final void scrollByPixels(int px) {
        offsetX += px;
        // Integer division truncates toward zero, so only whole items move, and they move against
        // the drag. With itemWidth 100, offsetX -250 gives items -2, currentIndex rises by 2 and
        // offsetX becomes -50.
        final int items = offsetX / itemWidth;
        if (items != 0) {
            currentIndex -= items;
            offsetX -= items * itemWidth;

            if (listener != null) {
                // The listener gets the index clamped to 0..maxIndex, while currentIndex itself
                // may still lie out of range.
                listener.onScrolling(this, Math.min(Math.max(0, currentIndex), maxIndex));
            }
        }

        // Redraws even when no whole item moved, so the sub-item offset is shown.
        invalidate();
    }

    private void drawTexts(Canvas canvas, int width, int height) {
        final int offset = offsetX;
        final int curIndex = currentIndex;

        float x, y;

        FontMetrics fontMetrics = textPaint.getFontMetrics();

        // gravity: 1 top, 2 bottom, otherwise vertically centered
        if (gravity == 1) {
            y = Math.abs(fontMetrics.ascent);
        } else if (gravity == 2) {
            y = height;
        } else {
            y = height / 2;
            // Centred mode moves the baseline down by half the ascent, minus 2 pixels, so the
            // glyphs sit around the middle.
            y += Math.abs(fontMetrics.ascent / 2) - 2;
        }

        // Pass i draws item curIndex + i at i item widths right of centre and curIndex - i at i
        // item widths left, both shifted by offsetX. It skips any item past the right edge, at or
        // left of the left padding, or outside 0..maxIndex.
        for (int i = 0; i <= maxIndex; ++i) {

            x = offset + (width / 2f + itemWidth * i);
            if (x > width || curIndex + i < 0 || (curIndex + i) > maxIndex) {
            } else {
                // With null texts maxIndex is 0, so only an empty string is drawn.
                canvas.drawText(texts == null ? "" : texts.get(curIndex + i), x, y, textPaint);
            }

            x = offset + (width / 2f - itemWidth * i);
            if (x <= getPaddingLeft() || curIndex - i < 0 || (curIndex - i) > maxIndex) {
            } else {
                canvas.drawText(texts == null ? "" : texts.get(curIndex - i), x, y, textPaint);
            }
        }
    }

    final void notifyScrolled(int accurate) {
        if (listener != null) {
            listener.onScrolled(this, accurate);
        }
    }

    final boolean snapToBounds() {
        // diff is the pixel distance by which currentIndex lies outside 0..maxIndex; e.g.
        // currentIndex -2 with itemWidth 100 gives -200, and the detector is given 200. An index
        // already in range returns false with nothing changed.
        int diff = currentIndex < 0 ? currentIndex * itemWidth : currentIndex > maxIndex ? (currentIndex - maxIndex) * itemWidth
                : 0;
        if (diff == 0) {
            return false;
        }
        // Dropping the sub-item remainder makes the correction land on an item boundary.
        offsetX = 0;

        gestureDetector.scroll(-diff, 100);

        return true;
    }

    final void notifyScrollStart() {
        if (listener != null) {
            listener.onScrollStart(this);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 为空取高
        if (shadowHeight == -1) {
            // The -1 default is replaced by the view height on the first draw and kept from then
            // on.
            shadowHeight = getHeight();
        }

        // View.draw runs dispatchDraw after onDraw, so the shadows lie over the text; each covers
        // half the width and fades toward the centre.
        leftShadow.setBounds(0, 0, getWidth() / 2, shadowHeight);
        leftShadow.draw(canvas);

        // 设置边界
        rightShadow.setBounds(getWidth() - getWidth() / 2, 0, getWidth(), shadowHeight);
        rightShadow.draw(canvas);
    }

    public int getCurrentIndex() {

        // An empty list makes maxIndex -1, and then this returns -1.
        int min = Math.min(Math.max(0, currentIndex), maxIndex);

        return min;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int w = getWidth() - getPaddingLeft() - getPaddingRight();
        final int h = getHeight() - getPaddingTop() - getPaddingBottom();

        drawTexts(canvas, w, h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        // e.g. a 400-pixel-wide view with ratio 4 gives itemWidth 100.
        itemWidth = w / ratio;

        setMeasuredDimension(w, h);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view still returns true and so consumes the event.
        boolean result = true;

        if (isEnabled()) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    horizontalDrag = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Once the movement from the down point is more horizontal than vertical, the
                    // parent is asked not to intercept the rest of the gesture.
                    if (!horizontalDrag
                            && Math.abs(event.getY() - downY) < Math.abs(event.getX() - downX)) {
                        horizontalDrag = true;
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    break;
            }

            // Every event, DOWN included, reaches the detector while the view is enabled, and its
            // result is returned.
            result = gestureDetector.onTouchEvent(event);
        }

        return result;
    }

    public void setOnScrollingListener(OnScrollingListener listener) {
        this.listener = listener;
    }

    public void setTexts(ArrayList<String> texts) {
        this.texts = texts;

        // This neither resets currentIndex nor redraws; an empty list gives maxIndex -1.
        if (texts == null) {
            maxIndex = 0;
        } else {
            maxIndex = texts.size() - 1;
        }
    }
}
