/*
 * Shows stickers from FollowingStickerCache for the account of the main role, with the same
 * refresh, paging and punch-clock behaviour as the feed fragment. onActivityCreated builds a
 * UserEntity from Account's main role info, registers the callback on the cache and fills for that
 * user's account id. It then installs the refresh listener. A refresh calls fill and reaching the
 * list's end calls flip. The one callback handles the data, empty and error outcomes by resetting
 * isLoading, stopping the spinner, setting the load state and updating StickerAdapter.
 * onCreateView also gives the list an empty-tip view.
 */
package com.solbevio.community.matter;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImpCallbak;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.FragmentMatterBinding;
import com.solbevio.community.R;
import com.solbevio.community.api.EmptyTipHelper;
import com.solbevio.community.cache.FollowingStickerCache;
import com.solbevio.community.matter.clock.PunchClockActivity;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.model.UserEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class MyMatterFragment extends LazyFragment implements View.OnClickListener, LRecyclerView.OnLReclerLoad {
    private FragmentMatterBinding binding;
    private StickerAdapter adapter;
    LinearLayout errorLayout;
    private boolean isLoading;
    /**
     * Set in onActivityCreated. Refresh and load-more read its account id, so they rely on that
     * method having run first.
     */
    UserEntity user;
    private void setupRefresh() {
        binding.refreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor));
        // ARGB colour giving a translucent white backdrop behind the spinner.
        binding.refreshLayout.setProgressBackgroundColorSchemeColor(Color.parseColor("#aaffffff"));
        // The rest position is the status bar height plus 100 px, for example 72 + 100 = 172 px.
        binding.refreshLayout.setProgressViewEndTarget(false, ScreenUtils.getStatusBarHeight(getActivity()) + 100);
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network, the spinner is stopped and nothing is requested.
                if (!judgeNetWork()) {
                    binding.refreshLayout.setRefreshing(false);
                    return;
                }
                // Only a pull made while idle starts a fill; later pulls wait for the callback to
                // stop the spinner.
                if (!isLoading) {
                    isLoading = true;
                    FollowingStickerCache.getInstance(getActivity()).fill(user.getAccount_id());
                }
            }
        });
    }

    public void openPunchClock(){
        Intent intent = new Intent(getContext(), PunchClockActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.alpha_in,0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before the fill and setupRefresh, because both the first request and the
        // refresh listener use user.getAccount_id().
        user = UserEntity.cover(Account.getInstance(getActivity()).getMainRoleInfo());
        // Registers the callback with the shared cache instance, then requests the first page.
        FollowingStickerCache.getInstance(getActivity()).addCallback(callback).fill(user.getAccount_id());
        setupRefresh();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        openPunchClock();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_matter, container, false);
        adapter=new StickerAdapter();
        binding.recyclerView.setAdapter(adapter);
        // The emptyLayout view, given the no-stickers tip string, is handed to the list as its
        // empty view.
        binding.recyclerView.setEmptyView(EmptyTipHelper.setEmptyTip(binding.getRoot().findViewById(R.id.emptyLayout), R.string.sticker_null_data_tip));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        binding.recyclerView.addOnLReclerLoad(this);
        binding.clockButton.setOnClickListener(this);
        errorLayout= binding.getRoot().findViewById(R.id.errorLayout);
        // The error panel starts visible only when offline, and onData hides it.
        errorLayout.setVisibility(NetWorkUtil.isNetworkConnected(getActivity())?View.GONE:View.VISIBLE);
        return binding.getRoot();
    }

    /**
     * Touches binding, adapter and errorLayout, so it relies on onCreateView having run before any
     * result arrives.
     */
    ImpCallbak<List<StickerEntity>> callback=new ImpCallbak<List<StickerEntity>>(){

        @Override
        public void onData(List<StickerEntity> stickerEntities) {
            binding.container.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            isLoading=false;
            binding.refreshLayout.setRefreshing(false);
            // Load-state codes differ per outcome: 1002 for data, 1003 for empty and 1004 for
            // error.
            binding.recyclerView.setLoadState(1002);
            // Null data leaves the current stickers shown while still ending the load.
            if(stickerEntities!=null) {
                adapter.setStickers(stickerEntities);
            }
        }

        @Override
        public void onEmpty() {
            isLoading=false;
            binding.refreshLayout.setRefreshing(false);
            binding.recyclerView.setLoadState(1003);
        }

        @Override
        public void onError(String errorMsg, int type) {
            isLoading=false;
            binding.refreshLayout.setRefreshing(false);
            binding.recyclerView.setLoadState(1004);
            showToast(errorMsg);
        }
    };

    @Override
    public void onLoadMore() {
        if (judgeNetWork()) {
            // Paging does not consult isLoading, and it uses the same account id as fill.
            FollowingStickerCache.getInstance(getActivity()).flip(user.getAccount_id());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets a flag that a request with no reply would leave set. If it stayed set, onRefresh
        // would skip every fill.
        isLoading=false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration from onActivityCreated, tying the callback to this view's
        // lifetime.
        FollowingStickerCache.getInstance(getActivity()).removeCallback(callback);
    }
}
