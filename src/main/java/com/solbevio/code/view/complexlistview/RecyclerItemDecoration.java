/*
 * Reserves space after each child through getItemOffsets and paints the divider drawable into that
 * space in onDraw. Both methods branch on the same orientation flag: VERTICAL means below the
 * item, and any other value means to its right.
 */
package com.solbevio.code.view.complexlistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between the items of a linear RecyclerView: a line below each item (VERTICAL) or to
 * the right of it (HORIZONTAL), drawn with the theme's list divider or the given drawable.
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final Drawable divider;

    public RecyclerItemDecoration(Context context, int orientation) {
        // Reads the drawable from the context theme's listDivider attribute. The TypedArray has to
        // be recycled once it has been read.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
    }

    public RecyclerItemDecoration(Context context, int orientation, int drawableId) {
        divider = ContextCompat.getDrawable(context, drawableId);
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children currently laid out are visited, the last one included, so the final
        // item also gets a divider.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Adding the bottom margin and translationY makes the divider follow an item while
                // it is being moved or animated.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Each item reserves exactly the drawable's intrinsic height (or width), which matches
            // the size onDraw gives its bounds.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
