/*
 * Builds a sectioned feed in one RecyclerView using vlayout's DelegateAdapter: a banner, a titled
 * two-column sticker grid, a "more" button, an activity list, a titled article list and a second
 * "more" button. HotContentManager, a singleton, delivers results through the single dataCallback,
 * and a numeric type routes each result to the section adapter held in a field. The callback is
 * registered in initView after the adapters exist and is cleared in onDestroyView. Pull-to-refresh
 * rebuilds every adapter and then repeats all four loads, but only if judgeNetWork passes.
 */
package com.solbevio.community.haier.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.solbevio.code.code.business.HotCallback;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.community.R;
import com.solbevio.community.cache.HotContentManager;
import com.solbevio.community.haier.adapter.HotActivityAdapter;
import com.solbevio.community.haier.adapter.HotBannerAdapter;
import com.solbevio.community.haier.adapter.StickerAdapter;
import com.solbevio.community.haier.adapter.PushAdapter;
import com.solbevio.community.haier.adapter.HotListAdapter;
import com.solbevio.community.haier.activity.IntelliActivity;
import com.solbevio.community.haier.activity.PushListActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.LinkedList;
import java.util.List;

public class HotFragment extends LazyFragment {
    RecyclerView recyclerView;
    DelegateAdapter delegateAdapter;
    SwipeRefreshLayout refreshLayout;
    LinearLayout errorLayout;
    HotBannerAdapter headerAdapter;
    StickerAdapter singleColumnAdapter;
    HotActivityAdapter itemAdapter;
    PushAdapter spaceAdapter;
    /**
     * Spacing in dp, converted with dip2px at each use; it is public, static and mutable, so a
     * change affects every instance.
     */
    public static int padding = 12;
    /**
     * Type codes: 0 banners, 1 stickers, 2 activities, 3 pushes; any other type only stops the
     * spinner and swaps the error view for the list. The raw List casts are unchecked.
     */
    HotCallback<Object> dataCallback = new HotCallback<Object>() {

        @Override
        public void onData(int type, Object data) {
            refreshLayout.setRefreshing(false);
            errorLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (type == 0) {
                headerAdapter.setBanners((List) data);
            } else if (type == 1) {
                singleColumnAdapter.setStickers((List) data);
            } else if (type == 2) {
                itemAdapter.setActivities((List) data);
            } else if (type == 3) {
                spaceAdapter.setPushes((List) data);
            }
        }

        // An empty result only stops the spinner; the error view and the section contents stay as
        // they were.
        @Override
        public void onEmpty(int type) {
            refreshLayout.setRefreshing(false);
        }

        // The error text and request type are ignored; only the spinner is stopped.
        @Override
        public void onError(String error, int requestType) {
            refreshLayout.setRefreshing(false);
        }
    };

    private void initView() {
        recyclerView = (RecyclerView) mParentView.findViewById(R.id.recyclerView);
        errorLayout = (LinearLayout) mParentView.findViewById(R.id.errorLayout);
        refreshLayout = (SwipeRefreshLayout) mParentView.findViewById(R.id.swipe);
        // Connectivity is checked once at creation; after that, only onData hides the error
        // layout.
        errorLayout.setVisibility(NetWorkUtil.isNetworkConnected(getActivity()) ? View.GONE : View.VISIBLE);
        // Adapters must exist before the callback is registered and refreshData runs, because
        // onData writes into the adapter fields.
        setupAdapters();
        HotContentManager.getInstance(getActivity()).setCallback(dataCallback);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // If judgeNetWork fails, the spinner stops and nothing is reloaded.
                if (!judgeNetWork()) {
                    //刷新失败。
                    refreshLayout.setRefreshing(false);
                    return;
                }
                // Creates a new layout manager, view pool and adapters and reassigns the fields,
                // so the list starts empty and the reloaded data fills the new sections.
                setupAdapters();
                refreshData();
            }
        });
        refreshData();
    }

    private void setupAdapters() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
        // List order is the on-screen order, from top to bottom.
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        adapters.add(createHeaderAdapter(viewPool));
        adapters.add(createTitleAdapter("健康达人"));
        adapters.add(createSingleColumnAdapter());
        // false opens IntelliActivity below the stickers; the true button at the end opens
        // PushListActivity.
        adapters.add(createButtonAdapter(false));
        adapters.add(createItemAdapter(viewPool));
        adapters.add(createTitleAdapter("文章推荐"));
        adapters.add(createSpaceAdapter());
        adapters.add(createButtonAdapter(true));
        delegateAdapter.setAdapters(adapters);
    }

    public HotBannerAdapter createHeaderAdapter(RecyclerView.RecycledViewPool viewPool) {
        com.alibaba.android.vlayout.layout.LinearLayoutHelper linearLayoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        linearLayoutHelper.setPadding(0, 0, 0, 0);
        headerAdapter = new HotBannerAdapter(getActivity(), linearLayoutHelper, viewPool);
        return headerAdapter;
    }

    public StickerAdapter createSingleColumnAdapter() {
        // Two columns with 12dp padding on the left, top and right and 12dp gaps; on a 360dp-wide
        // screen each cell is (360 − 12 − 12 − 12) / 2 = 162dp wide, and its height follows from
        // the 1.45 aspect ratio.
        GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
        layoutHelper.setPadding(ViewUtil.dip2px(getActivity(), padding), ViewUtil.dip2px(getActivity(), padding), ViewUtil.dip2px(getActivity(), padding), 0);
        layoutHelper.setVGap(ViewUtil.dip2px(getActivity(), padding));
        layoutHelper.setHGap(ViewUtil.dip2px(getActivity(), padding));
        // With auto-expand off, a lone item in the last row keeps one column's width instead of
        // stretching.
        layoutHelper.setAutoExpand(false);
        layoutHelper.setAspectRatio(1.45f);
        singleColumnAdapter = new StickerAdapter(getActivity(), layoutHelper);
        return singleColumnAdapter;
    }

    /**
     * Title rows are not kept in fields, so the data callback never updates them; each one gets
     * 30dp of top spacing and type argument 3.
     */
    public HotListAdapter createTitleAdapter(String title) {
        com.alibaba.android.vlayout.layout.LinearLayoutHelper linearLayoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        linearLayoutHelper.setPadding(0, ViewUtil.dip2px(getActivity(), 30), 0, 0);
        return new HotListAdapter(getActivity(), linearLayoutHelper, 3, title);
    }

    /**
     * final so the anonymous click listener can read which screen to open.
     */
    public HotListAdapter createButtonAdapter(final boolean openPushList) {
        HotListAdapter typeAdapter = new HotListAdapter(getActivity(), new com.alibaba.android.vlayout.layout.LinearLayoutHelper(), 2, "");
        typeAdapter.setMoreClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if(openPushList){
                    startActivity(new Intent(HotFragment.this.getActivity(), PushListActivity.class));
                }else{
                    startActivity(new Intent(HotFragment.this.getActivity(), IntelliActivity.class));
                }

            }
        });
        return typeAdapter;
    }

    public HotActivityAdapter createItemAdapter(RecyclerView.RecycledViewPool viewPool) {
        com.alibaba.android.vlayout.layout.LinearLayoutHelper linearLayoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        // 12dp side padding and 18dp top padding separate the activity list from the button above
        // it.
        linearLayoutHelper.setPadding(ViewUtil.dip2px(getActivity(), padding), ViewUtil.dip2px(getActivity(), 18), ViewUtil.dip2px(getActivity(), padding), 0);
        itemAdapter = new HotActivityAdapter(getActivity(), linearLayoutHelper, viewPool);
        return itemAdapter;
    }

    public PushAdapter createSpaceAdapter() {
        com.alibaba.android.vlayout.layout.LinearLayoutHelper linearLayoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        linearLayoutHelper.setPadding(0, 0, 0, 0);
        spaceAdapter = new PushAdapter(getActivity(), linearLayoutHelper);
        return spaceAdapter;
    }

    /**
     * The four requests run independently and each reply arrives through dataCallback with its own
     * type, so sections can fill in any order; the first reply of any kind stops the spinner.
     */
    public void refreshData() {
        HotContentManager.getInstance(getContext()).loadBanners();
        HotContentManager.getInstance(getContext()).loadStickers();
        HotContentManager.getInstance(getContext()).loadActives();
        HotContentManager.getInstance(getContext()).loadBroadcasts();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.hot_fragment, container, false);
        initView();
        return mParentView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super because the singleton manager outlives this fragment and would
        // otherwise keep calling into destroyed views.
        HotContentManager.getInstance(getActivity()).setCallback(null);
        super.onDestroyView();
    }
}
