/*
 * Lists food brands for one type inside an AddBiteActivity host and marks the brands the host
 * reports as chosen. newInstance stores the type in the arguments. onCreateView registers on the
 * default EventBus and builds the adapter, and from then on every posted String runs resetData.
 * resetData rebuilds selectedFoods from the host on "重置" and leaves it empty otherwise. Brand taps
 * are forwarded to the host's search.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.adapter.BrandBiteAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.complexlistview.RecyclerItemDecoration;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class FoodBrandFragment extends Fragment implements BrandBiteAdapter.BrandClickListener {

    private View rootView;
    private RecyclerView recyclerView;
    private BrandBiteAdapter adapter;
    private String foodType;
    /**
     * Reused across resets and handed to the adapter each time; the host fills it through
     * collectBrands.
     */
    List<String> selectedFoods = new ArrayList<>();

    /**
     * The type travels in the arguments bundle under "type", which the framework keeps when it
     * recreates the fragment.
     */
    public static FoodBrandFragment newInstance(String type) {
        FoodBrandFragment sportChildFragment = new FoodBrandFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        sportChildFragment.setArguments(bundle);
        return sportChildFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.fragment_foodandsport, container, false);
        initViews();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Falls back to "Default" when the arguments carry no type.
        foodType = getArguments().getString("type", "Default");


        // The adapter must exist before resetData runs on the next step, because resetData passes
        // the names to it.
        adapter = new BrandBiteAdapter(getActivity(), this);

        resetData("重置");
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerItemDecoration(getActivity(), 1));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Every String on the default bus lands here on the main thread. The list is emptied first, so
     * only "重置" refills it from the host, while "清除" and any other text leave no brand marked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetData(String message) {
        selectedFoods.clear();
        if (message.equals("重置")) {
            ((AddBiteActivity) getActivity()).collectBrands(selectedFoods);
        } else if (message.equals("清除")) {
        }
        adapter.setSelectedNames(selectedFoods);
        adapter.notifyDataSetChanged();
    }

    /**
     * Forwards the brand name to the host's search; the host must be an AddBiteActivity or the
     * cast throws.
     */
    @Override
    public void onBrandClick(String name) {
        ((AddBiteActivity) getActivity()).showSearchResult(name);
    }
}
