/*
 * Shows the "comments" tab. It builds the list view, registers a callback with the shared
 * CommentCache, and asks the cache to fill data for the signed-in account. Data, empty and error
 * results arrive through that callback and set the list's load state. Scrolling for more calls the
 * cache's flip, and the callback is removed when the view is destroyed.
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
import com.solbevio.community.cache.CommentCache;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.LineItemDecor;

import java.util.List;

/**
 * Description:  "评论"分类
 */

public class CommentFragment extends Fragment implements LRecyclerView.OnLReclerLoad {

    CommentAdapter commentAdapter;
    LRecyclerView recyclerView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.page_list_view, container, false);
        recyclerView = (LRecyclerView) root.findViewById(R.id.page_list_view);
        // Adds a divider decoration between rows; the arguments go to LineItemDecor as given.
        recyclerView.addItemDecoration(new LineItemDecor(0, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        commentAdapter = new CommentAdapter();
        recyclerView.setAdapter(commentAdapter);
        // The list shows this layout, with the comment empty tip, when it has no rows.
        recyclerView.setEmptyView(EmptyTipHelper.setEmptyTip(root.findViewById(R.id.emptyLayout), R.string.comment_null_data_tip));
        recyclerView.addOnLReclerLoad(this);

        // addCallback returns the cache, so the fill request can be chained onto it. The callback
        // is registered before fill is called.
        CommentCache.getInstance(getContext())
                .addCallback(loadCallback)
                .fill(Account.getInstance(getContext()).getAccountInfo().getId());

        return root;
    }

    //从缓存中获取数据
    ImpCallbak<List<CommentEntity>> loadCallback = new ImpCallbak<List<CommentEntity>>() {
        @Override
        public void onData(List<CommentEntity> commentEntityList) {
            bindComments(commentEntityList);
        }

        @Override
        public void onEmpty() {
            // Each outcome sets its own load state: 1002 on data, 1003 on empty, 1004 on error.
            recyclerView.setLoadState(1003);
        }

        @Override
        public void onError(String msg, int errCode) {
            recyclerView.setLoadState(1004);
        }
    };

    /**
     * Sets the loaded state even for a null list. A null list leaves the rows already in the
     * adapter untouched.
     */
    public void bindComments(List<CommentEntity> commentEntityList) {
        recyclerView.setLoadState(1002);
        if (commentEntityList != null) {
            commentAdapter.setComments(commentEntityList);
        }
    }

    @Override
    public void onLoadMore() {
        // Asks the cache to flip for the same account id used by fill. Results arrive through
        // loadCallback.
        CommentCache.getInstance(getContext()).flip(Account.getInstance(getContext()).getAccountInfo().getId());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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
        // The adapter is null until onCreateView has run. Rebinding each visible row recomputes
        // its relative time text.
        if (commentAdapter!=null){
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is a shared instance that outlives this view, so the callback is removed to
        // stop it updating a destroyed list.
        CommentCache.getInstance(getContext()).removeCallback(loadCallback);
    }
}
