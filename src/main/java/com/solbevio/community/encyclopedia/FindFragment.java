/*
 * Lists categories, each with its pushes, in a pull-to-refresh list. Tapping a category opens
 * FindDetalisActivity for it, and tapping a child push opens FindWebCommentActivity. The fragment
 * is its own callback for FindLogic.loadCategoryPushes: the first load starts in onCreateView and
 * later ones start from a swipe. isLoading is true only while a swipe-started load runs, so the
 * notification sound plays after a pull-to-refresh but not after the first load.
 */
package com.solbevio.community.encyclopedia;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.code.code.business.SoundPlayer;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.code.view.complexlistview.RecyclerItemDecoration;
import com.solbevio.community.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FindFragment extends LazyFragment implements HttpsEngine.HttpsCallback, CategoryAdapter.OnItemClickListener {
    public static final String TAG = FindFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private CategoryAdapter adapter;
    private boolean isLoading;
    private SoundPlayer soundPlayer;
    private FindLogic repository;

    /**
     * Needs refreshLayout and repository, so onCreateView calls it after both are set.
     */
    private void setupRefresh() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor));
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.parseColor("#aaffffff"));
        // The spinner's resting position is the status bar height that ScreenUtils reports, plus
        // 100.
        refreshLayout.setProgressViewEndTarget(false, ScreenUtils.getStatusBarHeight(getActivity()) + 100);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the spinner is stopped at once and no request is sent.
                if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                    refreshLayout.setRefreshing(false);
                    return;
                }

                // Skips a second request while one from an earlier swipe is still running.
                if (!isLoading) {
                    isLoading = true;
                    repository.loadCategoryPushes(FindFragment.this);
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        CategoryInfo category = adapter.getCategory(position);
        if (category != null) {
            Intent intent = new Intent(getActivity(), FindDetalisActivity.class);
            intent.putExtra("CategoryInfo", category);
            startActivity(intent);
        }
    }

    @Override
    public void onChildClick(View view, int parent, int position) {
        // parent is the category row and position is the push within it. A null list makes the
        // click do nothing.
        ArrayList<PushInfo> list = adapter.getPushes(parent);
        if (list != null) {
            Intent intent = new Intent(getActivity(), FindWebCommentActivity.class);
            intent.putExtra("push", list.get(position));
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_find, container, false);
        recyclerView = mParentView.findViewById(R.id.findList);
        refreshLayout = mParentView.findViewById(R.id.find_refresh);
        adapter = new CategoryAdapter(getActivity());

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerItemDecoration(getContext(), RecyclerView.VERTICAL));
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        soundPlayer = new SoundPlayer(getContext(), "msgcome.wav");
        repository = new FindLogic(getActivity());
        repository.loadCategoryPushes(this);
        setupRefresh();
        return mParentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
    }

    @Override
    public void onFailure(String error, int code) {
        // Clears the flag and the spinner so the next swipe can start a new request.
        isLoading = false;
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After this reset, a load still running when the fragment came back finishes without the
        // sound, and a new swipe can send another request.
        isLoading = false;
    }

    @Override
    public void onSuccess(Object obj) {
        // Checked before the flag is cleared, so only swipe-started loads play the sound.
        if (isLoading) {
            soundPlayer.play();
        }
        isLoading = false;
        refreshLayout.setRefreshing(false);
        // The result is a list of maps, each from a category to its pushes, passed unchanged to
        // the adapter.
        ArrayList<HashMap<CategoryInfo, ArrayList<PushInfo>>> categories = (ArrayList<HashMap<CategoryInfo, ArrayList<PushInfo>>>) obj;
        adapter.setCategories(categories);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment becomes visible with exactly one item in the adapter, the spinner is
        // left as it is; in every other case it is stopped.
        if (isVisibleToUser && adapter != null && adapter.getItemCount() == 1) {
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
