/*
 * Draws a solid line of the given colour under each visible comment row, in space that the offsets
 * reserve beneath it.
 */
package com.solbevio.community.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A line of the given colour and height below each comment row. */
public class CommentItemDecor extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;

    public CommentItemDecor(int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves height pixels below every row, including the last; onDraw paints into exactly
        // that gap.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line spans the list's inner width and runs from the row's bottom down by height
            // pixels. For a row ending at 100 with height 2, it fills 100 to 102.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
        }
    }
}
