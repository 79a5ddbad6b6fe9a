/*
 * Browses push content by category with a horizontal strip of radio-button tabs above a ViewPager
 * of PushFragments. loadCategories builds index-aligned title and fragment lists. The fixed first
 * entry has id -1, and each category from HotContentManager follows it. currentIndex is the one
 * selection shared by both widgets. A tab click sets it and moves the pager, and a page change
 * rebinds the old and new tabs, scrolls the strip, then posts centerSelectedTab. TabScrollListener
 * records the first visible tab position that the centering math depends on.
 */
package com.solbevio.community.haier.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.community.R;
import com.solbevio.community.cache.HotContentManager;
import com.solbevio.community.haier.fragment.PushFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class PushListActivity extends SimpleActivity {
    private ViewPager viewPager;
    private RecyclerView tabRecycler;
    private TabAdapter tabAdapter;
    private List<PushFragment> fragments;
    private List<String> titles;
    /**
     * firstVisible stays 0 until the strip first reports a scroll.
     */
    private TabScrollListener scrollListener = new TabScrollListener();
    private int currentIndex = 0;

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Both the old and new tab rows are rebound so exactly the current one shows as checked.
        // Centering is posted so it runs after the scroll request has been handled.
        @Override
        public void onPageSelected(int position) {
            int lastIndex = currentIndex;
            currentIndex = position;
            tabAdapter.notifyItemChanged(lastIndex);
            tabAdapter.notifyItemChanged(currentIndex);
            tabRecycler.smoothScrollToPosition(currentIndex);
            tabRecycler.post(new Runnable() {
                @Override
                public void run() {
                    centerSelectedTab();
                }
            });
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * loadCategories runs before either adapter is set, because the tab count reads titles and the
     * pager reads fragments.
     */
    private void initViews() {
        tabRecycler = (RecyclerView) findViewById(R.id.nameRecyclerView);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        loadCategories();
        tabRecycler.setItemAnimator(new DefaultItemAnimator());
        tabRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabRecycler.addItemDecoration(new SpacingDecoration());
        tabRecycler.addOnScrollListener(scrollListener);
        tabAdapter = new TabAdapter();
        tabRecycler.setAdapter(tabAdapter);
        tabRecycler.smoothScrollToPosition(currentIndex);
        tabRecycler.post(new Runnable() {
            @Override
            public void run() {
                centerSelectedTab();
            }
        });
        viewPager.setAdapter(new PushPagerAdapter(getSupportFragmentManager()));
        // The page is set before the listener is added, so the initial selection does not trigger
        // pageListener.
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(pageListener);
    }

    /**
     * Position i in titles and position i in fragments always describe the same category, with the
     * fixed entry at 0.
     */
    private void loadCategories() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        List<CategoryInfo> list = HotContentManager.getInstance(this).getCategories();
        CategoryInfo all = new CategoryInfo();
        all.setId(-1);
        all.setTitle("全部");
        titles.add(all.getTitle());
        fragments.add(PushFragment.newInstance(all));
        for (CategoryInfo info : list) {
            titles.add(info.getTitle());
            fragments.add(PushFragment.newInstance(info));
        }
    }

    /**
     * Works in child positions relative to firstVisible. When the selected tab lies right of the
     * middle visible child, the strip is scrolled by the gap between their left edges, which moves
     * the selected tab to the middle. Example: firstVisible 2, six children, currentIndex 7 gives
     * 7 - 2 - 3 = 2 > 0, so it scrolls by child 5's left minus child 3's left. Tabs at or left of
     * the middle are not moved. Any exception, such as getChildAt returning null for a child that
     * is not laid out, is printed and ignored.
     */
    private void centerSelectedTab() {
        try {
            RecyclerView.LayoutManager manager = tabRecycler.getLayoutManager();
            int visibleItemCount = manager.getChildCount();
            manager.getItemCount();
            if (currentIndex - scrollListener.firstVisible - visibleItemCount / 2 > 0) {
                View lastV = tabRecycler.getChildAt(currentIndex - scrollListener.firstVisible);
                View firstV = tabRecycler.getChildAt(visibleItemCount / 2);
                int lastOfffset = lastV.getLeft();
                int firstOffset = firstV.getLeft();
                tabRecycler.scrollBy(lastOfffset - firstOffset, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        initViews();
    }

    /**
     * The whole row is clickable. A click on an unchecked tab updates currentIndex, rebinds both
     * rows and moves the pager, and the page change then repeats the rebinding and centers the
     * strip.
     */
    private class TabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RadioButton radioButton;

        TabViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.rb);
            itemView.setOnClickListener(this);
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (!radioButton.isChecked()) {
                int index = getAdapterPosition();
                int lastIndex = currentIndex;
                currentIndex = index;
                tabAdapter.notifyItemChanged(lastIndex);
                tabAdapter.notifyItemChanged(currentIndex);
                viewPager.setCurrentItem(index);
            }
        }
    }

    /**
     * Returns the fragments built in loadCategories, so its count always matches the tab count.
     */
    private class PushPagerAdapter extends FragmentPagerAdapter {

        public PushPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * 8dp is converted to pixels once, so at density 2 it becomes 16 px. Every tab except the
     * first gets that gap on its left.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        SpacingDecoration() {
            spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int index = parent.getChildAdapterPosition(view);
            if (index == 0) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(spacing, 0, 0, 0);
            }
        }
    }

    private class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TabViewHolder(LayoutInflater.from(PushListActivity.this).inflate(R.layout.radiobutton_unit, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The checked state comes only from currentIndex, so rebinding a row is how a
            // selection change becomes visible.
            TabViewHolder tabViewHolder = (TabViewHolder) holder;
            tabViewHolder.radioButton.setText(titles.get(position));
            if (currentIndex == position) {
                tabViewHolder.radioButton.setChecked(true);
            } else {
                tabViewHolder.radioButton.setChecked(false);
            }
        }

        @Override
        public int getItemCount() {
            return titles == null ? 0 : titles.size();
        }
    }

    private class TabScrollListener extends RecyclerView.OnScrollListener {
        private int firstVisible;
        private int lastVisible;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                lastVisible = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                firstVisible = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (!(layoutManager instanceof LinearLayoutManager)) {
                return;
            }
        }
    }

}
