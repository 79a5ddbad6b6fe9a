/*
 * Pager adapter over a fixed list of ready-made views. Each page adds its view to the container
 * and returns the view itself as the page key, so isViewFromObject is a plain identity check.
 * Removal looks the view up again by position.
 */
package com.solbevio.btcontrol.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * <p><b>Viewpage的适配器</b></p>
 */

public class ViewListAdapter extends PagerAdapter {
    private List<View> views = null;

    public ViewListAdapter(List<View> views) {
        super();
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view at the same position that instantiateItem added, so the list must not
        // be reordered while pages are attached.
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);

    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
