/*
 * Draws a horizontal ruler whose centre tick is the current value, with ticks spaced lineDivider
 * pixels apart to either side. A RulerGestureDetector, built with a callback object that holds
 * this view, receives the touch events; the package-private scrollBy, snapBack and notify methods
 * are what that callback can reach. scrollBy turns the accumulated pixel offset into whole value
 * steps and reports clamped values to the listener, while value itself may leave 0..maxValue until
 * snapBack starts a scroll back. onSizeChanged must set the tick heights before onDraw draws
 * anything.
 */
package com.solbevio.view.ruler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solbevio.view.R;

/**
 * 尺子
 */
public class RulerWheel extends View {
    //尺子值
    private int value;
    //尺子值大小
    private int rulerTextSize = 36;
    /**
     * Text size is read as a dp count and turned into pixels by dpToPx when the text paint is set
     * up.
     */
    private int rulerTextColor = Color.BLACK;
    //最为最大刻度值
    private int maxValue;
    //当每把尺子的刻度尺设置为整数时,mode=2;带一位小数时,mode=5
    private int mode = 5;
    boolean needsLayout;
    //尺子刻度像素大小
    int lineDivider;
    //尺子刻度画笔
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //尺子刻度画笔颜色
    private int lineColorMax = Color.BLACK;
    private int lineColorMid = Color.BLACK;
    private int lineColorMin = Color.BLACK;
    //刻度蒙版
    private Bitmap maskBitmap;
    /**
     * Unused by any drawing shown here; linePaint draws every tick.
     */
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int scaleHeightMax;
    private int scaleHeightMin;
    private int scaleHeightMid;
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private float zeroWidth;
    private Context context;
    /**
     * Down position of the current gesture, used to decide whether a move is mostly horizontal.
     */
    private float downX;
    private float downY;
    private boolean scrolling;
    /**
     * Gradient overlays painted over each outer third of the view in dispatchDraw.
     */
    private GradientDrawable leftShade = null;
    private GradientDrawable rightShade = null;
    /**
     * Alpha falls from opaque to transparent along the array, so with the orientations in
     * initShades each overlay is strongest at its own edge.
     */
    private final int[] shadeColors = new int[]{ 0xFF129BFF, 0x70129BFF, 0x30129BFF, 0x20129BFF, 0x10129BFF, 0x00129BFF };

    /**
     * Passed to the gesture detector in the three-argument constructor, so it must be initialised
     * before that constructor body runs.
     */
    ScrollCallback scrollHost = new ScrollHostImpl(this);
    /** Offset in pixels to scroll */
    int scrollOffset;
    RulerGestureDetector scroller;
    //刻度尺监听
    private OnScrollListener scrollListener;
    //是否显示尺子值
    private boolean showScaleValue;

    /**
     * Rounds to the nearest pixel: at density 2, 20dp gives 40.5, truncated to 40.
     */
    public int dpToPx(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public RulerWheel(final Context context) {
        this(context, null);
        this.context = context;
        initShades();
    }

    public RulerWheel(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        initShades();
    }

    /**
     * Every constructor ends up here; context is assigned before dpToPx is first called below,
     * which reads it.
     */
    public RulerWheel(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        scroller = new RulerGestureDetector(context, scrollHost);
        this.context = context;
        initShades();
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.RulerWheel);

        final int resId = typedArray.getResourceId(R.styleable.RulerWheel_maskBg,R.mipmap.ruler_line);
        maskBitmap =  BitmapFactory.decodeResource(getResources(), resId);

        final int lineWidth = typedArray.getDimensionPixelSize(R.styleable.RulerWheel_scaleWidth, 4);
        linePaint.setStrokeWidth(lineWidth);

        lineColorMax = typedArray.getColor(R.styleable.RulerWheel_lineColorMax,Color.BLACK);
        lineColorMid = typedArray.getColor(R.styleable.RulerWheel_lineColorMid,Color.BLACK);
        lineColorMin = typedArray.getColor(R.styleable.RulerWheel_lineColorMin,Color.BLACK);

        rulerTextColor=typedArray.getColor(R.styleable.RulerWheel_rulerTextColor,Color.BLACK);
        rulerTextSize = typedArray.getInteger(R.styleable.RulerWheel_rulerTextSize,30);

        value=typedArray.getInteger(R.styleable.RulerWheel_defValue,0);
        maxValue=typedArray.getInteger(R.styleable.RulerWheel_maxValue,100);

        // mode must be set before computeDivider runs, because the default spacing depends on it.
        mode=modeToStep(typedArray.getInteger(R.styleable.RulerWheel_mode,0));
        lineDivider =computeDivider(typedArray.getDimensionPixelSize(R.styleable.RulerWheel_lineDivider,0));

        showScaleValue=typedArray.getBoolean(R.styleable.RulerWheel_showScaleValue,false);

        // zeroWidth, the width of "0", is later used as the label's baseline distance from the
        // bottom.
        textPaint.setTextSize(dpToPx(rulerTextSize));
        textPaint.setColor(rulerTextColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        zeroWidth = Layout.getDesiredWidth("0", textPaint);
        typedArray.recycle();
    }


    /**
     * Attribute value 1 gives step 2 (whole-number labels); any other value gives step 5 (labels
     * with one decimal).
     */
    private int modeToStep(int mode){
       return mode==1?2:5;
    }
    private void initShades(){
        leftShade = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, shadeColors);
        rightShade = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, shadeColors);
    }

    /**
     * Walks outward from the centre, drawing tick n on the right (value+n) and on the left
     * (value-n) in the same pass, so n=0 draws the centre tick twice. With width 300 and spacing
     * 20, counts is ceil(7.5)+2 = 10 per side. Ticks outside 0..maxValue or past the edges are
     * skipped.
     */
    private void drawScale(Canvas canvas, int width, int height, int top) {
        int counts = (int) Math.ceil((float) (width / 2f / lineDivider)) + 2;
        int sX = scrollOffset;
        int val = value;
        for (int n = 0; n < counts; n++) {

            float r = sX + (width / 2f + lineDivider * n);
            int val1 = val + n;

            if (r <= width && val1 >= 0 && val1 <= maxValue) {
                if (val1 % mode == 0) {
                    //最大刻度
                    if (mode == 2){
                        linePaint.setColor(lineColorMax);
                        canvas.drawLine(r, top, r, top + scaleHeightMax, linePaint);
                        if (showScaleValue) {
                            // In step-2 mode every even value is a major tick labelled value/2, so
                            // value 14 shows "7".
                            canvas.drawText(String.valueOf(val1 / 2), r, height - zeroWidth, textPaint);
                        }
                    }else if (mode == 5) {
                        if (val1 % 5 == 0) {
                            linePaint.setColor(lineColorMax);
                            canvas.drawLine(r, top, r, top + scaleHeightMax, linePaint);
                            if (showScaleValue) {
                                // Labels divide by ten, so value 25 shows "2.5"; the extra 6dp
                                // moves these labels lower than in step-2 mode.
                                canvas.drawText(String.valueOf(val1 / 10.0f), r, height - zeroWidth + dpToPx(6), textPaint);
                            }
                        } else {
                            //中等刻度
                            linePaint.setColor(lineColorMid);
                            canvas.drawLine(r, top, r, top + scaleHeightMid, linePaint);
                        }
                    }
                } else {
                    //最小刻度
                    linePaint.setColor(lineColorMin);
                    // Minor ticks are vertically centred on the major ones: with max 60 and min 40
                    // the line runs from top+10 to top+50.
                    canvas.drawLine(r, top + (scaleHeightMax - scaleHeightMin) / 2, r, top + (scaleHeightMax - scaleHeightMin) / 2 + scaleHeightMin, linePaint);
                }
            }


            float r1 = sX + (width / 2f - lineDivider * n);
            int val2 = val - n;

            // The left side stops at the left padding, while the right side is bounded by the
            // padded width.
            if (r1 > getPaddingLeft() && val2 >= 0 && val2 <= maxValue) {
                if (val2 % mode == 0) {
                    //最大刻度
                    if (mode == 2) {
                        linePaint.setColor(lineColorMax);
                        canvas.drawLine(r1, top, r1, top + scaleHeightMax, linePaint);
                        if (showScaleValue)
                            canvas.drawText(String.valueOf(val2 / 2), r1, height - zeroWidth, textPaint);
                    } else if (mode == 5) {
                        if (val2 % 5 == 0) {
                            linePaint.setColor(lineColorMax);
                            canvas.drawLine(r1, top, r1, top + scaleHeightMax, linePaint);
                            if (showScaleValue) {
                                canvas.drawText(String.valueOf(val2 / 10.0f), r1, height - zeroWidth + dpToPx(6), textPaint);
                            }
                        } else {
                            //中等刻度
                            linePaint.setColor(lineColorMid);
                            canvas.drawLine(r1, top, r1, top + scaleHeightMid, linePaint);
                        }
                    }
                } else {
                    //最小刻度
                    linePaint.setColor(lineColorMin);
                    canvas.drawLine(r1, top + (scaleHeightMax - scaleHeightMin) / 2, r1, top + (scaleHeightMax - scaleHeightMin) / 2 + scaleHeightMin, linePaint);
                }
            }
        }
    }


    /**
     * A non-zero attribute size wins; otherwise step 2 gets 80 pixels between ticks and step 5
     * gets 20.
     */
    private int computeDivider(int dimension) {
        if (dimension != 0) {
            return dimension;
        }
        if (mode == 2) {
            lineDivider = 80;
        } else {
            lineDivider = 20;
        }
        return lineDivider;
    }


    /**
     * Returns true when value has passed either end and a scroll back was started. For example,
     * value -3 with spacing 20 gives offset -60, so it scrolls by -60.
     */
    final boolean snapBack() {
        // For value 105 with maxValue 100 and spacing 20, offset is 100, positive, which scrollBy
        // would turn into a decrease of the value.
        int offset = 0;
        if (value < 0) {
            offset = value * lineDivider;
        } else if (value > maxValue) {
            offset = (value - maxValue) * lineDivider;
        }
        if (offset != 0) {
            // Clearing the leftover sub-tick offset first keeps it from adding to the distance
            // passed to the scroller.
            scrollOffset = 0;
            scroller.scroll(offset, 100);
            return true;
        }
        return false;
    }

    final void notifyScrollStarted() {
        if (this.scrollListener != null) {
            this.scrollListener.onScrollStarted(this);
        }
    }

    /**
     * Pixels accumulate until they make whole ticks; integer division truncates toward zero. With
     * spacing 20, offset 45 lowers value by 2 and leaves 5; offset -45 raises it by 2 and leaves
     * -5. Dragging right (positive distance) therefore lowers the value, and the leftover stays
     * smaller than one tick.
     */
    final void scrollBy(int distance) {
        this.scrollOffset += distance;
        int count = this.scrollOffset / this.lineDivider;
        if (count != 0) {
            int curValue = Math.min(Math.max(0, this.value), maxValue);
            this.value -= count;
            this.scrollOffset -= count * this.lineDivider;
            if (this.scrollListener != null) {
                // Both old and new values are clamped to 0..maxValue, so past either end the
                // listener may be called with equal values.
                this.scrollListener.onValueChanged(this, curValue, Math.min(Math.max(0, this.value), maxValue));
            }
        }
        invalidate();
    }

    final void notifyScrollFinished() {
        if (this.scrollListener != null) {
            this.scrollListener.onScrollFinished(this);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Shades are drawn after the children so they lie over everything.
        leftShade.setBounds(0, 0, getWidth()/3, getHeight());
        leftShade.draw(canvas);
        rightShade.setBounds(getWidth()-getWidth()/3, 0, getWidth(), getHeight());
        rightShade.draw(canvas);
    }

    public int getValue() {
        // value may be out of range while scrolling or before snapBack finishes; callers always
        // see it clamped.
        return Math.min(Math.max(0, this.value), maxValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // scaleHeightMin stays 0 until onSizeChanged sees a size, and also when the padded height
        // is under 3 pixels, so nothing is drawn then.
        if (scaleHeightMin != 0) {
            int w = getWidth() - getPaddingLeft() - getPaddingRight();
            int h = getHeight() - getPaddingTop() - getPaddingBottom();

            int top = getPaddingTop() + (h - scaleHeightMax) / 2;
            drawScale(canvas, w, h, top);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Height comes from the mask bitmap plus padding and 20dp; width follows the parent's
        // spec.
        setMeasuredDimension(widthSize, maskBitmap.getHeight() + getPaddingTop() + getPaddingBottom()+dpToPx(20));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != 0 && h != 0) {
            // For a padded height of 120, major and middle ticks get 60 pixels and minor ticks 40.
            int scaleLength = h - getPaddingTop() - getPaddingBottom();
            scaleHeightMax = scaleLength / 2;
            scaleHeightMid = scaleLength / 2;
            scaleHeightMin = scaleLength / 3;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, events are still reported as consumed but never reach the scroller.
        boolean result = true;
        if (isEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Once a move is more horizontal than vertical, the parent is told not to
                    // intercept, so a scrolling container does not take the drag; up or cancel
                    // hands control back.
                    if (!scrolling && Math.abs(event.getY() - downY) < Math.abs(event.getX() - downX)) {
                        scrolling = true;
                        if (getParent() != null)
                            getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(false);
                    scrolling = false;
                    break;
            }
            // Every event, including the down that only records a position, is also passed to the
            // gesture detector, whose result is returned.
            result = scroller.onTouchEvent(event);
        }
        return result;
    }
    public void setScrollingListener(OnScrollListener onWheelScrollListener) {
        scrollListener = onWheelScrollListener;
    }

    /**
     * Negative value becomes 0 and negative maxValue becomes 100; a value above maxValue is kept
     * and clamped only by getValue. scrollOffset is left unchanged.
     */
    public void setValue(int value, int maxValue) {
        if (value < 0) {
            value = 0;
        }
        if (maxValue < 0) {
            maxValue = 100;
        }
        this.value = value;
        this.maxValue = maxValue;
        invalidate();
    }
}
