package com.wyh.slideAdapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Stand-in for the slideAdapter library's adapter (obfuscated j; not served by Maven Central):
 * rows of one layout over a list, optionally with menus that slide in from the left and right
 * edges of the row (their width a share of the row's), and a gap below each row.
 * {@code j.a(list).a(layout[, menus]).b(gap).a(binder).a(recyclerView)}.
 */
public class j<T> extends RecyclerView.Adapter<g> {
    private final List<T> list;
    private int layout;
    private int leftMenu;
    private float leftRatio;
    private int rightMenu;
    private float rightRatio;
    private f<T> binder;

    private j(List<T> list) {
        this.list = list;
    }

    public static <T> Builder<T> a(List<T> list) {
        return new Builder<>(new j<>(list));
    }

    public static class Builder<T> {
        private final j<T> adapter;
        private int gap;

        Builder(j<T> adapter) {
            this.adapter = adapter;
        }

        /** The row layout. */
        public Builder<T> a(int layout) {
            return a(layout, 0, 0f, 0, 0f);
        }

        /** The row layout and its left and right menu layouts (0 for none) with their width ratios. */
        public Builder<T> a(int layout, int leftMenu, float leftRatio, int rightMenu, float rightRatio) {
            adapter.layout = layout;
            adapter.leftMenu = leftMenu;
            adapter.leftRatio = leftRatio;
            adapter.rightMenu = rightMenu;
            adapter.rightRatio = rightRatio;
            return this;
        }

        /** The gap below each row, in pixels. */
        public Builder<T> b(int gap) {
            this.gap = gap;
            return this;
        }

        public Builder<T> a(f<T> binder) {
            adapter.binder = binder;
            return this;
        }

        /** Shows the rows in the RecyclerView. */
        public j<T> a(RecyclerView recyclerView) {
            final int bottom = gap;
            if (bottom > 0) {
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        outRect.bottom = bottom;
                    }
                });
            }
            recyclerView.setAdapter(adapter);
            return adapter;
        }
    }

    @Override
    public g onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View content = inflater.inflate(layout, parent, false);
        if (leftMenu == 0 && rightMenu == 0) {
            return new g(content, content);
        }
        // The row takes the list's width; the menus lie beside it and are scrolled into view.
        int width = parent.getResources().getDisplayMetrics().widthPixels;
        final HorizontalScrollView scroller = new HorizontalScrollView(parent.getContext());
        scroller.setHorizontalScrollBarEnabled(false);
        scroller.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(parent.getContext());
        scroller.addView(row);
        addMenu(row, leftMenu, (int) (width * leftRatio));
        row.addView(content, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        addMenu(row, rightMenu, (int) (width * rightRatio));
        return new g(scroller, content);
    }

    private void addMenu(LinearLayout row, int menu, int width) {
        if (menu != 0) {
            row.addView(LayoutInflater.from(row.getContext()).inflate(menu, row, false),
                    new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onBindViewHolder(g holder, int position) {
        if (holder.itemView instanceof HorizontalScrollView) {
            // A rebound row starts closed: the row itself in view, its menus hidden.
            final HorizontalScrollView scroller = (HorizontalScrollView) holder.itemView;
            final int x = leftMenu == 0 ? 0 : (int) (scroller.getResources().getDisplayMetrics().widthPixels * leftRatio);
            scroller.post(new Runnable() {
                @Override
                public void run() {
                    scroller.scrollTo(x, 0);
                }
            });
        }
        binder.a(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
