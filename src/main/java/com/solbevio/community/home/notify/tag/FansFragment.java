/*
 * Shows the "fans" tab. Unlike the comment and like tabs, it does not load in onCreateView. Every
 * onResume registers the callback with the shared FansCache and asks it to fill for the signed-in
 * account, and load-more repeats that same fill. Becoming the visible page saves the cache's
 * latest timestamp. The callback is removed when the view is destroyed.
 */
package com.solbevio.community.home.notify.tag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImpCallbak;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.R;
import com.solbevio.community.api.EmptyTipHelper;
import com.solbevio.community.cache.FansCache;
import com.solbevio.community.model.LineItemDecor;
import com.solbevio.community.model.UserEntity;

import java.util.List;

/**
 * Description:  "粉丝"分类
 */

public class FansFragment extends Fragment implements LRecyclerView.OnLReclerLoad {

    FansAdapter fansAdapter;
    LRecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.page_list_view, container, false);

        recyclerView = (LRecyclerView) root.findViewById(R.id.page_list_view);
        recyclerView.addItemDecoration(new LineItemDecor(0, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        fansAdapter = new FansAdapter();
        recyclerView.setAdapter(fansAdapter);
        // The list shows this layout, with the fans empty tip, when it has no rows.
        recyclerView.setEmptyView(EmptyTipHelper.setEmptyTip(root.findViewById(R.id.emptyLayout), R.string.fans_null_data_tip));
        recyclerView.addOnLReclerLoad(this);

        return root;
    }

    /**
     * Data goes to bindUsers. Empty sets load state 1003 and an error sets 1004.
     */
    ImpCallbak<List<UserEntity>> loadCallback = new ImpCallbak<List<UserEntity>>() {
        @Override
        public void onData(List<UserEntity> userEntityList) {
            bindUsers(userEntityList);
        }

        @Override
        public void onEmpty() {
            recyclerView.setLoadState(1003);
        }

        @Override
        public void onError(String msg, int errCode) {
            recyclerView.setLoadState(1004);
        }
    };

    //获取粉丝集合
    private void bindUsers(List<UserEntity> fansList) {
        // Sets 1003, the same state as onEmpty, before handing over the list. A null list is
        // passed through, and the adapter counts it as zero rows.
        recyclerView.setLoadState(1003);
        fansAdapter.setFans(fansList);
    }

    @Override
    public void onLoadMore() {
        // Load-more calls fill, the same request onResume makes, rather than flip.
        FansCache.getInstance(getContext())
                .addCallback(loadCallback)
                .fill(Account.getInstance(getContext()).getAccountInfo().getId());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Records the latest timestamp when this page becomes visible, the same cache call the
            // activity makes when the fans tab is checked.
            FansCache.getInstance(getContext()).saveLatestTs();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, registering the callback again before each fill.
        FansCache.getInstance(getContext())
                .addCallback(loadCallback)
                .fill(Account.getInstance(getContext()).getAccountInfo().getId());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the shared cache from calling into this fragment's destroyed list.
        FansCache.getInstance(getContext()).removeCallback(loadCallback);
    }
}
