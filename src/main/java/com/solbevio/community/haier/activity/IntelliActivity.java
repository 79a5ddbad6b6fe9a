/*
 * Shows stickers in a two-column grid built with the vlayout library. initLayout places one
 * StickerAdapter with a GridLayoutHelper inside a DelegateAdapter on a VirtualLayoutManager.
 * initViews then registers a callback on StickerManager and calls fill with id 0, and onLoadMore
 * calls flip with the same id. The callback passes loaded lists to the sticker adapter and sets
 * the list's load state, and onDestroy unregisters it.
 */
package com.solbevio.community.haier.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.solbevio.code.code.business.ImpCallbak;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.R;
import com.solbevio.community.cache.StickerManager;
import com.solbevio.community.haier.adapter.StickerAdapter;
import com.solbevio.community.haier.fragment.HotFragment;
import com.solbevio.community.model.StickerEntity;

import java.util.LinkedList;
import java.util.List;

public class IntelliActivity extends SimpleActivity implements LRecyclerView.OnLReclerLoad {
    private LRecyclerView recyclerView;
    private DelegateAdapter layoutAdapter;
    private StickerAdapter stickerAdapter;

    private void initViews(){
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        initLayout();
        recyclerView.addOnLReclerLoad(this);
        // The callback is added before fill so the first result already reaches it. The same 0L id
        // is used here and in onLoadMore.
        StickerManager.getInstance(this).addCallback(callback).fill(0L);
    }

    private void initLayout(){
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);

        // The DelegateAdapter is built around the same layout manager the list was given just
        // above.
        layoutAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(layoutAdapter);
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        // createGroup also stores its adapter in stickerAdapter, which the callback later fills.
        adapters.add(createGroup());
        layoutAdapter.setAdapters(adapters);
    }

    public StickerAdapter createGroup(){
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        // Left, top and right padding and both gaps all use HotFragment.padding converted from dp
        // to px. Bottom padding is 0.
        gridLayoutHelper.setPadding(ViewUtil.dip2px(this, HotFragment.padding),
                ViewUtil.dip2px(this, HotFragment.padding),
                ViewUtil.dip2px(this, HotFragment.padding),
                0);
        gridLayoutHelper.setVGap(ViewUtil.dip2px(this, HotFragment.padding));
        gridLayoutHelper.setHGap(ViewUtil.dip2px(this, HotFragment.padding));
        // With auto-expand off, a last row holding a single item keeps it at one column's width
        // instead of stretching it.
        gridLayoutHelper.setAutoExpand(false);
        // Each cell's height is its width divided by 1.45. For example, a 290 px wide cell is 200
        // px tall.
        gridLayoutHelper.setAspectRatio(1.45f);
        stickerAdapter = new StickerAdapter(this, gridLayoutHelper);
        return stickerAdapter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelli);
        initViews();
    }

    ImpCallbak<List<StickerEntity>> callback = new ImpCallbak() {
        public void onStickersLoaded(List<StickerEntity> stickerEntities) {
            // The load state is set before the null check, so a null list still ends loading but
            // leaves the stickers unchanged.
            recyclerView.setLoadState(1002);
            if(stickerEntities != null){
                stickerAdapter.setStickers(stickerEntities);
            }
        }

        @Override
        public void onData(Object object) {
            onStickersLoaded((List<StickerEntity>) object);
        }

        @Override
        public void onEmpty() {
            recyclerView.setLoadState(1003);
        }

        @Override
        public void onError(String error, int errorCode) {
            recyclerView.setLoadState(1004);
        }
    };

    @Override
    public void onLoadMore() {
        StickerManager.getInstance(this).flip(0L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StickerManager.getInstance(this).removeCallback(callback);
    }
}
