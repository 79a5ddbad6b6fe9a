/*
 * Supplies a single-row vlayout section holding an auto-scrolling pager of banner images. The
 * outer adapter always reports one item of type 0, whose holder carries an AutoScrollViewPager; an
 * inner RecyclablePagerAdapter built from this adapter and a shared RecycledViewPool creates its
 * pages as type 1 through createHolder. setBanners fills the list that both the outer bind and the
 * pager read. Tapping a page whose banner has a non-empty url opens that url in WebBrowerActivity.
 */
package com.solbevio.community.haier.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.RecyclablePagerAdapter;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.view.autoscollviewpage.AutoScrollViewPager;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.community.R;
import com.solbevio.community.haier.activity.WebBrowerActivity;
import com.solbevio.community.model.BannerEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class HotBannerAdapter extends DelegateAdapter.Adapter {

    private LayoutHelper layoutHelper;
    /**
     * Used to inflate both the banner row and its pages.
     */
    public Context context;

    /**
     * Owned list, refilled in place by setBanners and read by bindHolder and the pager adapter.
     */
    private List<BannerEntity> banners;

    int currentIndex = -1;

    private RecyclerView.RecycledViewPool recycledPool;

    public HotBannerAdapter(Context context, LayoutHelper layoutHelper, RecyclerView.RecycledViewPool recycledPool) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.recycledPool = recycledPool;
        this.banners = new ArrayList<>();
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        // Type 0 is the outer banner row and type 1 a single page; any other type yields null.
        if (viewType == 0)
            return new HotBannerHolder(LayoutInflater.from(context).inflate(R.layout.hot_banner_viewpager, parent, false));

        else if (viewType == 1)
            return new HotBannerItemHolder(LayoutInflater.from(context).inflate(R.layout.hot_banner_pageview_item, parent, false));

        return null;
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        // The offset variant routes to the three-argument bindHolder, whose body is empty; pager
        // setup happens through onBindViewHolder.
        bindHolder((BaseHolder) holder, position, offsetTotal);
    }

    public void unbindHolder(BaseHolder holder) {
        // Detaches the pager adapter only when the recycled holder's root view is itself an
        // AutoScrollViewPager.
        if (holder.itemView instanceof AutoScrollViewPager) {
            ((AutoScrollViewPager) holder.itemView).setAdapter(null);
        }
    }

    public void bindHolder(final BaseHolder holder, int position) {
        // With no banners the row is left unbound, so the pager is built only once data exists and
        // the row is bound again.
        if (!banners.isEmpty()) {

            // attach the pager adapter only once, then start scrolling
            if (holder instanceof HotBannerHolder) {
                HotBannerHolder headerHolder = (HotBannerHolder) holder;
                if (headerHolder.viewPager.getAdapter() == null) {
                    // The pager adapter is made on the first bind only; later binds refresh the
                    // existing one.
                    headerHolder.viewPager.setAdapter(new HotBannerPagerAdapter(this, recycledPool));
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


    public void setBanners(List<BannerEntity> banners) {

        // Null or empty input leaves the current banners in place; otherwise the list is cleared
        // and refilled with the new elements and the row is rebound.
        if (banners != null && !banners.isEmpty()) {
            this.banners.clear();
            notifyDataSetChanged();
            this.banners.addAll(banners);
            notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        // Always one row, however many banners exist.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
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

    static class HotBannerHolder extends BaseHolder {

        private AutoScrollViewPager viewPager;

        public HotBannerHolder(View itemView) {

            super(itemView);

            viewPager = (AutoScrollViewPager) itemView.findViewById(R.id.viewpager);

            // Banner height is 40% of the screen width: a 1080-pixel-wide screen gives (int)(1080
            // * 0.4) = 432 pixels.
            float scale = 0.4f;
            int width = ScreenUtils.getScreenWidth(itemView.getContext());
            viewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (width * scale)));
        }

    }

    static class HotBannerItemHolder extends BaseHolder {

        ImageView bannerImage;

        public HotBannerItemHolder(View itemView) {
            super(itemView);

            bannerImage = (ImageView) itemView.findViewById(R.id.bannerImg);
        }

        public void bindBanner(final BannerEntity banner, int index) {
            super.refreshData(banner, index);

            ImageLoad.setBanner(itemView.getContext(), bannerImage, banner.getPic(), R.mipmap.push_default);

            // The listener is set on every bind so it captures the banner now shown on this page.
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // 跳转
                    if (!TextUtils.isEmpty(banner.getUrl())) {
                        Intent intent = new Intent(itemView.getContext(), WebBrowerActivity.class);
                        // The web screen receives a two-element array under "webUrl": the url
                        // first, then the title.
                        intent.putExtra("webUrl", new String[]{banner.getUrl(), banner.getTitle()});
                        itemView.getContext().startActivity(intent);
                    }
                }
            });


        }

        @Override
        public void refreshData(Object date, int index) {
            bindBanner((BannerEntity) date, index);


        }
    }

    class HotBannerPagerAdapter extends RecyclablePagerAdapter<BaseHolder> {

        public HotBannerPagerAdapter(HotBannerAdapter headAdapter, RecyclerView.RecycledViewPool recycledViewPool) {
            super(headAdapter, recycledViewPool);
        }

        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public void onBindViewHolder(BaseHolder holder, int position) {

            // Pages index banners directly by pager position, with no header offset.
            if (holder instanceof HotBannerItemHolder) {
                ((HotBannerItemHolder) holder).bindBanner(banners.get(position), position);
            }

        }

        @Override
        public int getCount() {
            // Page count tracks the shared banners list.
            return banners.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager rebuild every page on notifyDataSetChanged, so
            // replaced banners are redrawn.
            return POSITION_NONE;
        }

    }

}
