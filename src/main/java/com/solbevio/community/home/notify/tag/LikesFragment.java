/*
 * Shows the "likes" tab. It builds the list view, registers a callback with the shared LikeCache,
 * and asks the cache to fill for the signed-in account. Results set the list's load state and rows
 * through the callback. Load-more calls the cache's flip, and becoming the visible page saves a
 * read timestamp. The callback is removed when the view is destroyed.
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
import com.solbevio.community.cache.LikeCache;
import com.solbevio.community.model.LikeEntity;
import com.solbevio.community.model.LineItemDecor;

import java.util.List;

/**
 * Description:  "点赞"分类
 */

public class LikesFragment extends Fragment implements LRecyclerView.OnLReclerLoad {

    LRecyclerView recyclerView;
    LikeAdapter likesAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.page_list_view, container, false);

        recyclerView = (LRecyclerView) root.findViewById(R.id.page_list_view);
        recyclerView.addItemDecoration(new LineItemDecor(0, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        likesAdapter = new LikeAdapter();
        recyclerView.setAdapter(likesAdapter);
        // The list shows this layout, with the like empty tip, when it has no rows.
        recyclerView.setEmptyView(EmptyTipHelper.setEmptyTip(root.findViewById(R.id.emptyLayout), R.string.like_null_data_tip));
        recyclerView.addOnLReclerLoad(this);

        // addCallback returns the cache so fill can be chained. Registration comes first, so
        // results from this fill can reach loadCallback.
        LikeCache.getInstance(getContext())
                .addCallback(loadCallback)
                .fill(Account.getInstance(getContext()).getAccountInfo().getId());
        return root;
    }

    //从缓存中取数据
    ImpCallbak<List<LikeEntity>> loadCallback = new ImpCallbak<List<LikeEntity>>() {
        @Override
        public void onData(List<LikeEntity> likeEntityList) {
            bindLikes(likeEntityList);
        }

        @Override
        public void onEmpty() {
            // Empty sets load state 1003 and an error sets 1004; data goes to bindLikes, which
            // sets 1002.
            recyclerView.setLoadState(1003);
        }

        @Override
        public void onError(String msg, int errCode) {
            recyclerView.setLoadState(1004);
        }
    };

    //绑定数据信息
    public void bindLikes(List<LikeEntity> likeEntityList) {
        // The loaded state is set even for a null list, and a null list keeps the adapter's
        // current rows.
        recyclerView.setLoadState(1002);
        if (likeEntityList != null) {
            likesAdapter.setLikes(likeEntityList);
        }
    }

    @Override
    public void onLoadMore() {
        // Flip uses the same account id as the initial fill, and its results arrive through
        // loadCallback.
        LikeCache.getInstance(getContext())
                .flip(Account.getInstance(getContext()).getAccountInfo().getId());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Marks likes as read when this page becomes visible, the same cache call the activity
            // makes when the like tab is checked.
            LikeCache.getInstance(getContext()).saveReadTimestamp();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until onCreateView runs. Rebinding refreshes the visible rows.
        if (likesAdapter!=null){
            likesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the callback keeps the shared cache from updating this fragment's destroyed
        // list.
        LikeCache.getInstance(getContext()).removeCallback(loadCallback);
    }
}
