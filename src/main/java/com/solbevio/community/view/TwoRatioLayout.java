/*
 * Vertical LinearLayout that requires exactly two children and splits its height between them by
 * weights 1.1 and 10.1. Each onMeasure checks the child count, forces vertical orientation, pads
 * the first child's top by the status bar height, and gives each child full-width, zero-height
 * weighted params unless it already has them, then lets LinearLayout measure. With 1100 px of
 * height, the children get about 108 and 992 px.
 */
package com.solbevio.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.view.ratioLayout.TwoRatioException;

public class TwoRatioLayout extends LinearLayout {
    public TwoRatioLayout(Context context) {
        super(context);
    }

    public TwoRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoRatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Checked on every measure; any other child count throws.
        if (getChildCount() != 2) {
            throw new TwoRatioException("该父控件只能且需要包含2个子控件");
        }
        setOrientation(VERTICAL);
        View child = getChildAt(0);
        View child2 = getChildAt(1);
        // Replaces all four paddings, so any left, right or bottom padding on the first child is
        // reset to 0 on every measure.
        child.setPadding(0, ScreenUtils.getStatusBarHeight(getContext()),0,0);
        // The params are only replaced when they differ, because setLayoutParams requests a new
        // layout, and doing that on every measure would keep scheduling more passes.
        if (!hasWeightedParams(child, 1.1f)) {
            child.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.1f));
        }
        if (!hasWeightedParams(child2, 10.1f)) {
            child2.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 10.1f));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private static boolean hasWeightedParams(View v, float weight) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        // Exact float comparison matches because the stored weights come from the same literals
        // used in onMeasure.
        return p instanceof LayoutParams && ((LayoutParams) p).weight == weight
                && p.width == ViewGroup.LayoutParams.MATCH_PARENT && p.height == 0;
    }
}
