/*
 * Fades a header bar from transparent to white as a RecyclerView scrolls; the constructor
 * registers the listener on that list. Each dy is added to a running offset. Below a 200dp
 * threshold, the container's background and the overlay's alpha are blended by the offset's
 * fraction of that threshold. At or past the threshold, the header turns solid white, switches to
 * a dark back icon and a main-colour title, and applies the full-screen style. The back icon and
 * title views are optional, but the overlay is used without a null check, so setOverlayView must
 * be called before any scroll or resetHeader.
 */
package com.solbevio.community.api;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.community.R;

/**
 * @Description 一个空的头部会不断接收滚动参数变视觉效果的监听
 */

public class ScrollHeaderListener extends RecyclerView.OnScrollListener {
    private RecyclerView recyclerView;
    private LinearLayout container;
    private ImageView backIcon;
    private TextView overlayView;

    private TextView titleView;
    private ArgbEvaluator argbEvaluator;
    /**
     * Running sum of every dy received since construction or the last resetHeader; it stands in
     * for the list's vertical offset.
     */
    private float scrollY = 0f;
    private int[] colors = new int[]{Color.TRANSPARENT, Color.parseColor("#FFFFFF")};
    /**
     * 200dp in pixels, e.g. 400 px at density 2; the fade is complete once the offset reaches this
     * value.
     */
    private float threshold = 200 * Resources.getSystem().getDisplayMetrics().density;

    public ScrollHeaderListener(RecyclerView recyclerView, LinearLayout container) {
        this.recyclerView = recyclerView;
        this.container = container;
        this.recyclerView.addOnScrollListener(this);
        argbEvaluator = new ArgbEvaluator();
    }

    private void applyBackIcon(int resource) {
        if (backIcon != null) {
            backIcon.setImageResource(resource);
        }
    }

    private void applyTitleColor(int resource) {
        if (titleView != null) {
            titleView.setTextColor(recyclerView.getContext().getResources().getColor(resource));
        }
    }

    /**
     * Returns the header to its transparent starting look and zeroes the offset, so the next
     * scroll fades in from the start again.
     */
    public void resetHeader() {
        scrollY = 0;
        container.setBackgroundColor(colors[0]);
        applyBackIcon(R.mipmap.white_back_icon);
        applyTitleColor(R.color.white);
        overlayView.setAlpha(0);
    }

    public void setBackIcon(ImageView backIcon) {
        this.backIcon = backIcon;
    }

    public void setOverlayView(TextView overlayView) {
        this.overlayView = overlayView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrollY += dy;

        // A negative sum, from scrolling back past where counting began, keeps the transparent
        // look.
        if (scrollY < 0) {
            container.setBackgroundColor(colors[0]);
            applyBackIcon(R.mipmap.white_back_icon);
            applyTitleColor(R.color.white);
            overlayView.setAlpha(0f);
        } else if (scrollY < threshold) {
            //在 0-threshold 范围内
            int result = (Integer) argbEvaluator.evaluate(scrollY / threshold, colors[0], colors[1]);
            // Example: an offset of 100 against a 400 px threshold gives 0.25, so the background
            // is a quarter of the way to white and the overlay is 25% opaque.
            container.setBackgroundColor(result);
            overlayView.setAlpha(scrollY / threshold);
            applyBackIcon(R.mipmap.white_back_icon);
            applyTitleColor(R.color.white);
        } else {
            applyBackIcon(R.mipmap.head_back);
            container.setBackgroundColor(colors[1]);
            applyTitleColor(R.color.mainColor);
            overlayView.setAlpha(1f);
            // Runs on every scroll event past the threshold, not only when it is first crossed;
            // the list's context must be an Activity or this cast throws.
            ScreenUtils.setScreenFullStyle((Activity) recyclerView.getContext(), -1);
        }
    }
}
