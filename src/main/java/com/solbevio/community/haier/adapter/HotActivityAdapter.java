/*
 * Supplies a single-row section for a vlayout DelegateAdapter whose row is an auto-scrolling pager
 * of hot activities. The outer adapter always reports one item of type 5, the banner holder; its
 * AutoScrollViewPager is fed by an inner RecyclablePagerAdapter built from this adapter and a
 * shared RecycledViewPool, so page holders of type 6 also come from createHolder. setActivities
 * fills the list that both the banner bind and the pager read. Each page shows one activity and
 * opens its detail screen when its image is tapped.
 */
package com.solbevio.community.haier.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.RecyclablePagerAdapter;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.view.autoscollviewpage.AutoScrollViewPager;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.community.R;
import com.solbevio.community.haier.activity.ActiveDetalisActivity;
import com.solbevio.community.model.ActiveEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class HotActivityAdapter extends DelegateAdapter.Adapter {

    private LayoutHelper layoutHelper;
    private Context context;

    /**
     * Owned list, replaced in place by setActivities; bindHolder checks it before building the
     * pager, and the pager adapter reads its size and pages from it.
     */
    private List<ActiveEntity> activities;

    int currentIndex = -1;

    /**
     * Shared pool from which the pager adapter takes and returns page holders, so pages can be
     * reused across rebinds.
     */
    private RecyclerView.RecycledViewPool recycledPool;

    public HotActivityAdapter(Context context, LayoutHelper layoutHelper, RecyclerView.RecycledViewPool recycledPool) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.recycledPool = recycledPool;
        this.activities = new ArrayList<>();
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * Type 5 is the outer banner row and type 6 a single page inside it; any other type yields
     * null.
     */
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 5)
            return new HotActivityBannerHolder(LayoutInflater.from(context).inflate(R.layout.hot_activity_viewpager, parent, false));

        else if (viewType == 6)
            return new HotActivityItemHolder(LayoutInflater.from(context).inflate(R.layout.hot_activity_pageview_item, parent, false));

        return null;
    }

    /**
     * The offset variant routes to the three-argument bindHolder, whose body is empty; pager setup
     * happens through onBindViewHolder.
     */
    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        bindHolder((BaseHolder) holder, position, offsetTotal);
    }

    /**
     * Detaches the pager adapter only when the recycled holder's root view is itself an
     * AutoScrollViewPager.
     */
    public void unbindHolder(BaseHolder holder) {
        if (holder.itemView instanceof AutoScrollViewPager) {
            ((AutoScrollViewPager) holder.itemView).setAdapter(null);
        }
    }

    public void bindHolder(final BaseHolder holder, int position) {
        // With no activities the banner is left unbound, so the pager gets no adapter and does not
        // scroll until data arrives and the row is bound again.
        if (!activities.isEmpty()) {

            // attach the pager adapter only once, then start scrolling
            if (holder instanceof HotActivityBannerHolder) {
                HotActivityBannerHolder headerHolder = (HotActivityBannerHolder) holder;
                if (headerHolder.viewPager.getAdapter() == null) {
                    // Creating the pager adapter only on the first bind keeps one adapter per
                    // pager; later binds just refresh it with the current list.
                    headerHolder.viewPager.setAdapter(new HotActivityPagerAdapter(this, recycledPool));
                    headerHolder.viewPager.startAutoScroll();
                } else {
                    headerHolder.viewPager.getAdapter().notifyDataSetChanged();
                }
            }
        }

    }

    protected void bindHolder(final BaseHolder holder, int position, int offsetTotal) {
        // do nothing
    }


    public void setActivities(List<ActiveEntity> activities) {

        // Null or empty input is ignored, so the previous activities stay on screen; otherwise the
        // list is replaced and the row rebound, which refreshes the pager.
        if (activities != null && !activities.isEmpty()) {
            this.activities.clear();
            this.activities.addAll(activities);
            notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        // The section is always one row, the banner, whether or not activities are loaded.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 5;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindHolder((BaseHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        unbindHolder((BaseHolder) holder);
    }

    static class HotActivityBannerHolder extends BaseHolder {

        private AutoScrollViewPager viewPager;

        public HotActivityBannerHolder(View itemView) {

            super(itemView);

            viewPager = (AutoScrollViewPager) itemView.findViewById(R.id.viewpager);

            // Banner height is a third of the screen width: on a 1080-pixel-wide screen,
            // (int)(1080 * 0.33) gives 356 pixels.
            float scale = 0.33f;
            int width = ScreenUtils.getScreenWidth(itemView.getContext());
            viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (width * scale)));
        }

    }

    static class HotActivityItemHolder extends BaseHolder {

        ImageView bgImage;
        TextView titleText;
        TextView contentText;
        TextView dynamicNumber;

        public HotActivityItemHolder(View itemView) {
            super(itemView);

            bgImage = (ImageView) itemView.findViewById(R.id.bgImg);
            titleText = (TextView) itemView.findViewById(R.id.titleText);
            contentText = (TextView) itemView.findViewById(R.id.contentText);
            dynamicNumber = (TextView) itemView.findViewById(R.id.dynamicNumber);
        }

        public void bindActive(final ActiveEntity activity, int index) {
            super.refreshData(activity, index);

            ImageLoad.setBanner(itemView.getContext(), bgImage, activity.getPica(), R.mipmap.push_default);
            titleText.setText(activity.getTitle());
            contentText.setText(activity.getSlogan());
            dynamicNumber.setText(itemView.getContext().getString(R.string.active_dynamic_count, activity.getMcount()));

            // The listener is set on every bind so it captures the activity now shown on this
            // page.
            bgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);

                    Intent intent = new Intent(v.getContext(), ActiveDetalisActivity.class);
                    // The whole activity object is passed under the "currActive" key.
                    intent.putExtra("currActive", activity);
                    v.getContext().startActivity(intent);
                }
            });


        }

        @Override
        public void refreshData(Object date, int index) {
            bindActive((ActiveEntity) date, index);


        }
    }

    class HotActivityPagerAdapter extends RecyclablePagerAdapter<BaseHolder> {

        public HotActivityPagerAdapter(HotActivityAdapter headAdapter, RecyclerView.RecycledViewPool recycledViewPool) {
            super(headAdapter, recycledViewPool);
        }

        @Override
        public int getItemViewType(int position) {
            return 6;
        }

        @Override
        public void onBindViewHolder(BaseHolder holder, int position) {

            // Page position indexes activities directly; there is no header offset inside the
            // pager.
            if (holder instanceof HotActivityItemHolder) {
                ((HotActivityItemHolder) holder).bindActive(activities.get(position), position);
            }

        }

        @Override
        public int getCount() {
            // Page count follows the shared activities list, so after setActivities and a rebind
            // the pager sees the new size.
            return activities.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager treat every page as changed on
            // notifyDataSetChanged, so all pages are rebuilt with current data instead of keeping
            // old ones.
            return POSITION_NONE;
        }

    }

}
