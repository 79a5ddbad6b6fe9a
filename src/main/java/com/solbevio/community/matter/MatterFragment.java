/*
 * Shows the sticker feed for the signed-in account in a paging recycler view, with pull-to-refresh
 * and a button to the punch-clock screen. onCreateView builds the binding, adapter and list.
 * onActivityCreated then registers the shared callback with the MomentCache singleton, starts a
 * fill for the account id, and only after that installs the refresh listener. A refresh calls fill
 * again and reaching the list's end calls flip. The registered callback handles the data, empty
 * and error outcomes by clearing isLoading, stopping the spinner, setting the list's load state
 * and passing stickers to StickerAdapter. onDestroyView unregisters the callback.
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
import com.solbevio.community.cache.MomentCache;
import com.solbevio.community.matter.clock.PunchClockActivity;
import com.solbevio.community.model.StickerEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class MatterFragment extends LazyFragment implements View.OnClickListener, LRecyclerView.OnLReclerLoad {
    private FragmentMatterBinding binding;
    private StickerAdapter adapter;
    LinearLayout errorLayout;
    /**
     * True from a refresh request until the callback reports data, empty or error; onResume also
     * clears it.
     */
    private boolean isLoading;
    private void setupRefresh() {
        binding.refreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor));
        // ARGB colour giving a translucent white backdrop behind the spinner.
        binding.refreshLayout.setProgressBackgroundColorSchemeColor(Color.parseColor("#aaffffff"));
        // The spinner comes to rest 100 px below the status bar height, for example 172 px when
        // the status bar is 72 px.
        binding.refreshLayout.setProgressViewEndTarget(false, ScreenUtils.getStatusBarHeight(getActivity()) + 100);
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network, the spinner is stopped at once and no request is made.
                if (!judgeNetWork()) {
                    binding.refreshLayout.setRefreshing(false);
                    return;
                }
                // A second pull while a request is pending only leaves the spinner showing; the
                // earlier request's callback stops it.
                if (!isLoading) {
                    isLoading = true;
                    MomentCache.getInstance(getContext()).addCallback(callback).fill(Account.getInstance(getContext()).getAccountInfo().getId());
                }
            }
        });
    }
    public void openPunchClock(){
        Intent intent = new Intent(getContext(), PunchClockActivity.class);
        startActivity(intent);
        // Sets a fade-in as the entering animation with no exit animation, and it must follow
        // startActivity to apply.
        getActivity().overridePendingTransition(R.anim.alpha_in,0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so binding and adapter exist before the first fill and before
        // setupRefresh touches the refresh layout.
        super.onActivityCreated(savedInstanceState);
        MomentCache.getInstance(getContext()).addCallback(callback).fill(Account.getInstance(getContext()).getAccountInfo().getId());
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
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        binding.recyclerView.addOnLReclerLoad(this);
        binding.clockButton.setOnClickListener(this);
        errorLayout= binding.getRoot().findViewById(R.id.errorLayout);
        // The error panel's starting state follows connectivity, and onData hides it again once
        // data arrives.
        errorLayout.setVisibility(NetWorkUtil.isNetworkConnected(getActivity())?View.GONE:View.VISIBLE);
        return binding.getRoot();
    }

    /**
     * Created along with the fragment, but its methods reach binding, adapter and errorLayout, so
     * results must arrive only after onCreateView.
     */
    ImpCallbak<List<StickerEntity>> callback=new ImpCallbak<List<StickerEntity>>(){

        @Override
        public void onData(List<StickerEntity> stickerEntities) {
            binding.container.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            isLoading=false;
            binding.refreshLayout.setRefreshing(false);
            // Each outcome sets its own load-state code: 1002 for data, 1003 for empty and 1004
            // for error.
            binding.recyclerView.setLoadState(1002);
            // A null list still ends the load and sets the state, but leaves the adapter's current
            // stickers in place.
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
            // Requests the next page without checking isLoading.
            MomentCache.getInstance(getContext()).flip(Account.getInstance(getContext()).getAccountInfo().getId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a flag that could stay set if a request never reported back. If it stayed set,
        // onRefresh would skip every later fill.
        isLoading=false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the addCallback in onActivityCreated, so the view-bound callback is dropped
        // along with the view.
        MomentCache.getInstance(getContext()).removeCallback(callback);
    }
}
