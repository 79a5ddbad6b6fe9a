/*
 * Shows one category of bite items in a list inside the AddBiteActivity screen, which must host
 * this fragment because the code casts getActivity() to it for its data source, its keyboard and
 * its check restoring. The category comes from the arguments set by newInstance and picks the list
 * that localDataUtils returns. That list is shared with a BiteAdapter, so changing the items'
 * check flags and calling notifyDataSetChanged redraws the rows. The fragment also subscribes to
 * String events on EventBus, and each one posted clears and may restore the check marks.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.adapter.BiteAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.view.complexlistview.RecyclerItemDecoration;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class FootChildFragment extends Fragment implements BiteAdapter.OnBiteClickListener {

    /**
     * Receives row taps through this fragment as its listener and renders foodList, so it must be
     * built before resetData runs.
     */
    private BiteAdapter adapter;
    private List<BiteEnty> foodList;
    private String fragmentType;
    private RecyclerView recyclerView;
    private View rootView;

    /**
     * The adapter is created before resetData is called, because resetData ends with
     * adapter.notifyDataSetChanged and would fail on a null adapter.
     */
    private void initView() {
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recyclerView);
        // Falls back to "Default" when the fragment was created without newInstance and has no
        // "type" argument.
        this.fragmentType = getArguments().getString("type", "Default");
        this.foodList = ((AddBiteActivity) getActivity()).localDataUtils.getBiteDataFormType(this.fragmentType);
        this.adapter = new BiteAdapter(getActivity(), this.foodList, this);
        resetData("重置");
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.addItemDecoration(new RecyclerItemDecoration(getActivity(), 1));
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Keeps the category in the arguments Bundle instead of a field, so initView can read it
     * through getArguments().
     */
    public static FootChildFragment newInstance(String str) {
        FootChildFragment footChildFragment = new FootChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", str);
        footChildFragment.setArguments(bundle);
        return footChildFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Registration happens here each time a view is built and is undone in onDestroyView, so
        // events only reach the fragment while its list exists.
        EventBus.getDefault().register(this);
        this.rootView = layoutInflater.inflate(R.layout.fragment_foodandsport, viewGroup, false);
        initView();
        return this.rootView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBiteSelected(BiteEnty biteEnty) {
        ((AddBiteActivity) getActivity()).showKeyBoard(biteEnty);
    }

    /**
     * Runs on the main thread for any String posted to the default EventBus, as well as on the
     * direct call from initView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetData(String str) {
        // Clears every item's check flag first, so a later restore starts from a blank list.
        for (BiteEnty biteEnty : this.foodList) {
            biteEnty.setCheck(false);
        }
        // Only with this exact string does the activity re-mark the items that were already
        // chosen, and it does so on the same list objects the adapter shows.
        if (str.equals("重置")) {
            ((AddBiteActivity) getActivity()).checkExistingBites(this.foodList);
        } else if (str.equals("清除")) {
        }
        this.adapter.notifyDataSetChanged();
    }

    /**
     * The lifecycle overrides below call the superclass first and then report the same event to
     * VdsAgent.
     */
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        VdsAgent.onFragmentHiddenChanged(this, z);
    }

    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        VdsAgent.setFragmentUserVisibleHint(this, z);
    }
}
