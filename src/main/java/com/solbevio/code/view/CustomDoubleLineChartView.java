/*
 * Draws two point series as solid lines with ring markers over a gray band that fills the area
 * between them, plus two dashed horizontal guide lines. Callers hand in the top and bottom lists
 * through the setters. onDraw then renders everything once into an offscreen bitmap and copies
 * that bitmap to the screen on each draw. Before drawing, computeXAxis and computePointYAxis must
 * run, because the draw helpers read textXAxis and the y positions that computePointYAxis writes
 * back into each PointHelpEntity.
 */
package com.solbevio.code.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.solbevio.code.R;
import com.solbevio.code.model.PointHelpEntity;

import java.util.List;

public class CustomDoubleLineChartView extends View {

    // 数据跨度占y轴高度的比例
    private float scale = 0.4f;

    // x轴坐标
    private float[] textXAxis;

    // 第一排的点
    private List<PointHelpEntity> topPoint;

    // 基层的点
    private List<PointHelpEntity> bottomPoint;

    // 刻度数量
    private int xSesion;

    // 线的画笔
    private Paint mLinePaint;

    // 灰线画笔
    private Paint mGaryLinePaint;

    // 点的画笔
    private Paint mPointPaint;

    // 阴影画笔
    private Paint yinPaint;

    // 空心点的画笔
    private Paint mInterior;

    // 宽高
    private int mWidth, mHeight;

    /**
     * Marker radii in pixels: the outer filled circle is 5dp and the white inner circle is 3dp, so
     * each point shows as a 2dp-wide ring.
     */
    private float mRadius, mInteriorRadius, mDensity;

    // 间距，留出空间
    private float mSpace;

    /**
     * Offscreen cache of the whole chart, rebuilt only by resetCavas.
     */
    private Bitmap baseBitmap;

    /**
     * Wraps baseBitmap; every draw helper paints through this canvas, not the one passed to
     * onDraw.
     */
    private Canvas mCanvas;

    /**
     * While true, the next onDraw rebuilds the bitmap, provided both lists are non-null.
     */
    public boolean isReset = true;

    public CustomDoubleLineChartView(Context context) {
        super(context);
        init(context, null);
    }

    // 重新加载图形
    public void setTopPoint(List<PointHelpEntity> topPoint) {
        this.topPoint = topPoint;
        isReset = true;
    }

    /**
     * Unlike setTopPoint, this does not raise isReset, so changing only the bottom list leaves the
     * cached bitmap as it was.
     */
    public void setBottomPoint(List<PointHelpEntity> bottomPoint) {
        this.bottomPoint = bottomPoint;
    }

    public void setxSesion(int xSesion) {
        this.xSesion = xSesion;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public CustomDoubleLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CustomDoubleLineChartView);
        //x轴的值
        xSesion = a
                .getInteger(
                        R.styleable.CustomDoubleLineChartView_xSesionValueDoubleSingle,
                        7);
        // 线的颜色
        int color = a
                .getColor(
                        R.styleable.CustomDoubleLineChartView_doubleLineColor,
                        getResources().getColor(R.color.exercise_sport_color));
        // 阴影颜色
        int yinColor = a.getColor(R.styleable.CustomDoubleLineChartView_doubleYinColor,
                getResources().getColor(R.color.text_gray));
        // 边距
        mSpace = a
                .getFloat(
                        R.styleable.CustomDoubleLineChartView_doubleSpaceValue,
                        10f);
        a.recycle();

        // 屏幕密度
        mDensity = getResources().getDisplayMetrics().density;

        // 需要密度处理
        mRadius = 5 * mDensity;
        mInteriorRadius = 3 * mDensity;
        mSpace = mSpace * mDensity;

        // 线宽
        float strokeWidth = 2f * mDensity;

        // 设置线的画笔
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(color);
        mLinePaint.setStrokeWidth(strokeWidth);
        mLinePaint.setStyle(Paint.Style.STROKE);

        mGaryLinePaint = new Paint();
        mGaryLinePaint.setAntiAlias(true);
        mGaryLinePaint.setStrokeWidth(mDensity);
        mGaryLinePaint.setStyle(Paint.Style.STROKE);
        mGaryLinePaint.setColor(Color.parseColor("#cccccc"));

        // 设置点的画笔
        mPointPaint = new Paint();
        mPointPaint.setAntiAlias(true);
        mPointPaint.setColor(color);

        // 设置空芯点画笔
        mInterior = new Paint();
        mInterior.setAntiAlias(true);
        mInterior.setColor(Color.parseColor("#ffffff"));

        // 阴影画笔
        yinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yinPaint.setColor(yinColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mHeight = getHeight();
        mWidth = getWidth();
        // The bitmap keeps the size from its last rebuild, so a later size change is not reflected
        // until isReset is set again.
        if (isReset && topPoint != null && bottomPoint != null) {
            isReset = false;
            resetCavas();
        }

        if (baseBitmap != null)
            canvas.drawBitmap(baseBitmap, 0, 0, null);
        // This schedules another draw, so onDraw keeps running, and each run only copies the
        // cached bitmap.
        invalidate();
    }

    /**
     * Uses the mWidth and mHeight stored by onDraw and reads both lists without null checks, so
     * call it after a draw has set a nonzero size. Painting order puts the band and guide lines
     * beneath both series.
     */
    public void resetCavas() {
        computeXAxis();
        computePointYAxis();
        // 创建bitmap对象
        baseBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        // 创建画布
        mCanvas = new Canvas(baseBitmap);
        mCanvas.drawColor(Color.WHITE);
        drawYin();
        drawGrayLine();
        drawTopChart();
        drawBottomChart();
    }

    private void drawGrayLine() {
        // Dashes are 3dp long with 2dp gaps. With mHeight 220 and mSpace 20, the first line sits
        // at y 210 and the second at y 105, half that height.
        mGaryLinePaint.setPathEffect(new DashPathEffect(new float[]{3f * mDensity, 2f * mDensity}, 0));
        Path mPath = new Path();
        mPath.moveTo(0, mHeight - mSpace / 2);
        mPath.lineTo(mWidth, mHeight - mSpace / 2);
        mCanvas.drawPath(mPath, mGaryLinePaint);

        Path mPath2 = new Path();
        mPath2.moveTo(0, (mHeight - mSpace / 2) / 2);
        mPath2.lineTo(mWidth, (mHeight - mSpace / 2) / 2);
        mCanvas.drawPath(mPath2, mGaryLinePaint);
    }

    private void drawYin() {
        // Pairs bottom entries with top entries by index and draws each bottom value at the top
        // entry's x. If bottomPoint is longer than topPoint, it overruns bottomValue; if it is
        // shorter, the remaining slots stay 0, which is the top edge.
        int length = topPoint.size();
        if (length > 0) {
            float[] x = new float[length];
            float[] topValue = new float[length];
            float[] bottomValue = new float[length];
            for (int i = 0; i < topPoint.size(); i++) {
                // xPosition indexes textXAxis, so it must lie in 0..xSesion-1.
                x[i] = textXAxis[topPoint.get(i).getxPosition()];
                topValue[i] = topPoint.get(i).getyYAxis();
            }
            for (int i = 0; i < bottomPoint.size(); i++) {
                bottomValue[i] = bottomPoint.get(i).getyYAxis();
            }
            Path mPath = new Path();
            // The outline runs left to right along the top values, returns right to left along the
            // bottom values, and closes, which fills the band between the series.
            mPath.moveTo(x[0], bottomValue[0]);

            for (int i = 0; i <= x.length - 1; i++) {
                mPath.lineTo(x[i], topValue[i]);
            }

            for (int i = x.length - 1; i >= 0; i--) {
                mPath.lineTo(x[i], bottomValue[i]);
            }

            mPath.close();
            mCanvas.drawPath(mPath, yinPaint);
        }
    }

    private void drawTopChart() {
        // 绘制点和连线
        for (int i = 0; i < topPoint.size(); i++) {
            PointHelpEntity pointI = topPoint.get(i);
            // 绘制线
            if (i < topPoint.size() - 1) {
                PointHelpEntity pointIPlus1 = topPoint.get(i + 1);
                // The line paint is shared by both series, so alpha and path effect are set before
                // each segment to keep it solid and opaque.
                mLinePaint.setAlpha(255);
                mLinePaint.setPathEffect(null);
                mCanvas.drawLine(textXAxis[pointI.getxPosition()],
                        pointI.getyYAxis(),
                        textXAxis[pointIPlus1.getxPosition()],
                        pointIPlus1.getyYAxis(),
                        mLinePaint);
            }
            // The white inner circle is drawn over the filled circle at the same centre to form
            // the ring.
            mPointPaint.setAlpha(255);
            // 绘制点
            mCanvas.drawCircle(textXAxis[pointI.getxPosition()],
                    pointI.getyYAxis(),
                    mRadius,
                    mPointPaint);

            // 绘制空心点
            mCanvas.drawCircle(textXAxis[pointI.getxPosition()],
                    pointI.getyYAxis(),
                    mInteriorRadius,
                    mInterior);
        }
    }

    private void drawBottomChart() {
        // 绘制点和连线
        for (int i = 0; i < bottomPoint.size(); i++) {
            PointHelpEntity pointI = bottomPoint.get(i);
            // 绘制线
            if (i < bottomPoint.size() - 1) {
                PointHelpEntity pointIPlus1 = bottomPoint.get(i + 1);
                mLinePaint.setAlpha(255);
                mLinePaint.setPathEffect(null);
                mCanvas.drawLine(textXAxis[pointI.getxPosition()],
                        pointI.getyYAxis(),
                        textXAxis[pointIPlus1.getxPosition()],
                        pointIPlus1.getyYAxis(),
                        mLinePaint);
            }
            mPointPaint.setAlpha(255);
            // 绘制点
            mCanvas.drawCircle(textXAxis[pointI.getxPosition()],
                    pointI.getyYAxis(),
                    mRadius,
                    mPointPaint);

            // 绘制空心点
            mCanvas.drawCircle(textXAxis[pointI.getxPosition()],
                    pointI.getyYAxis(),
                    mInteriorRadius,
                    mInterior);
        }
    }

    // x坐标位置
    private void computeXAxis() {
        textXAxis = new float[xSesion];
        // Expects xSesion of at least 2 so the divisor is nonzero. For example, with width 700,
        // mSpace 20 and 7 ticks, delta is (700 - 40) / 6 = 110, giving ticks at 20, 130, … 680.
        float delta = (mWidth - mSpace * 2) / (xSesion - 1);
        for (int i = 0; i < xSesion; i++) {
            textXAxis[i] = mSpace + i * delta;
        }
    }

    private void computePointYAxis() {
        // If either list is empty, no y position is written, and the entities keep whatever yYAxis
        // they had before.
        if (topPoint.size() > 0 && bottomPoint.size() > 0) {
            // The maximum comes only from the top series and the minimum only from the bottom
            // series, so the two series share one scale.
            float max = topPoint.get(0).getyValue();
            float min = bottomPoint.get(0).getyValue();
            for (int i = 0; i < topPoint.size(); i++) {
                if (topPoint.get(i).getyValue() > max) {
                    max = topPoint.get(i).getyValue();
                }
            }
            for (int i = 0; i < bottomPoint.size(); i++) {
                if (bottomPoint.get(i).getyValue() < min) {
                    min = bottomPoint.get(i).getyValue();
                }
            }
            float chartHeight = mHeight - mSpace;

            // When every value is equal, the span would be zero, so all points are placed at
            // mid-height instead of dividing by it.
            if (max == min) {
                for (int i = 0; i < topPoint.size(); i++) {
                    topPoint.get(i).setyYAxis(chartHeight * 0.5f);
                }
                for (int i = 0; i < bottomPoint.size(); i++) {
                    bottomPoint.get(i).setyYAxis(chartHeight * 0.5f);
                }
            } else {
                // The data span fills the middle scale fraction of chartHeight, with equal margins
                // above and below. For example, with chartHeight 200 and scale 0.4, paddingTop is
                // 60 and the span is 80px. With max 100 and min 60, mutiPlyY is 2, so value 100
                // maps to y 60, value 80 to y 100 and value 60 to y 140; larger values sit higher.
                float paddingTop = (float) (chartHeight * ((1 - scale) / 2f));
                float mutiply = chartHeight * scale;
                float mutiPlyY = mutiply / (max - min);

                for (int i = 0; i < topPoint.size(); i++) {
                    PointHelpEntity tmp = topPoint.get(i);
                    tmp.setyYAxis((max - tmp.getyValue()) * mutiPlyY + paddingTop);
                }
                for (int i = 0; i < bottomPoint.size(); i++) {
                    PointHelpEntity tmp = bottomPoint.get(i);
                    tmp.setyYAxis((max - tmp.getyValue()) * mutiPlyY + paddingTop);
                }
            }
        }
    }

}
