package com.solbevio.community.model;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Space around each row of a list: the left and the bottom offset, in pixels. */
public class LineItemDecor extends RecyclerView.ItemDecoration {

    private final int left;
    private final int bottom;

    public LineItemDecor(int left, int bottom) {
        this.left = left;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, 0, 0, bottom);
    }
}
