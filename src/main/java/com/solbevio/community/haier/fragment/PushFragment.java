/*
 * Shows a paged list of articles for one category. newInstance stores the category in the
 * arguments, onCreate reads it back, and onCreateView builds the list and requests the first page
 * through FindLogic. LRecyclerView calls onLoadMore for each further page, and the result sets the
 * list's load state. When an article is clicked, onPushClick records its index, and onResume then
 * re-reads that article from PushDataDB and replaces it in the adapter. A null category is sent as
 * id -1.
 */
package com.solbevio.community.haier.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.code.code.db.PushDataDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.R;
import com.solbevio.community.encyclopedia.FindLogic;
import com.solbevio.community.haier.adapter.CollectAdapter;
import com.solbevio.community.haier.adapter.PushAdapter;

import java.util.ArrayList;

/**
 * @description 文章列表
 */

public class PushFragment extends LazyFragment implements LRecyclerView.OnLReclerLoad, PushAdapter.OnPushClickListener {
    private LRecyclerView recyclerView;
    private CategoryInfo category;
    private FindLogic repository;
    private CollectAdapter adapter;
    /**
     * -1 means no article is waiting to be refreshed in onResume.
     */
    private int position = -1;

    /**
     * Keeping the category in the arguments lets it survive when the framework recreates the
     * fragment.
     */
    public static PushFragment newInstance(CategoryInfo categoryInfo) {
        PushFragment pushFragment = new PushFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("category", categoryInfo);
        pushFragment.setArguments(bundle);
        return pushFragment;
    }

    /**
     * The repository and adapter are created before loadData because its callbacks use both.
     */
    private void initView() {
        repository = new FindLogic(getActivity());
        adapter = new CollectAdapter(this);
        recyclerView = (LRecyclerView) mParentView.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnLReclerLoad(this);
        loadData();
    }

    private void loadData() {
        // The first page is appended with addPushes, not swapped in; a failure sets load state
        // 1004.
        repository.refreshPushes((category != null) ? category.getId() : -1, new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String error, int requestType) {
                recyclerView.setLoadState(1004);
            }

            @Override
            public void onSuccess(Object type) {
                // Unchecked cast: a non-ArrayList result would throw ClassCastException here.
                ArrayList<PushInfo> datas = (ArrayList<PushInfo>) type;
                adapter.addPushes(datas);
            }
        });
    }

    @Override
    public void onPushClick(int position) {
        // Only records the index; onResume uses it when this screen becomes visible again.
        this.position = position;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a check, so the fragment must be built through
        // newInstance; a missing key leaves category null, and the requests then send -1.
        category = getArguments().getParcelable("category");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_push, container, false);
        initView();
        return mParentView;
    }

    @Override
    public void onLoadMore() {
        // An empty page sets state 1003 and adds nothing; a non-empty page is appended and sets
        // 1002; a failure sets 1004.
        repository.loadMorePushes((category != null) ? category.getId() : -1, new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String error, int requestType) {
                recyclerView.setLoadState(1004);
            }

            @Override
            public void onSuccess(Object type) {
                ArrayList<PushInfo> datas = (ArrayList<PushInfo>) type;
                if (datas.isEmpty()) {
                    recyclerView.setLoadState(1003);
                } else {
                    adapter.addPushes(datas);
                    recyclerView.setLoadState(1002);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes the adapter still holds an item at the recorded position; the record read from
        // PushDataDB is passed to updatePush without checking it.
        if (position != -1) {
            PushInfo info = adapter.getPush(position);
            PushInfo push = PushDataDB.getInstance(getActivity()).findPushInfo(info.getId());
            adapter.updatePush(position, push);
            // Reset so that later resumes without a new click do not reload the article.
            position = -1;
        }
    }
}
