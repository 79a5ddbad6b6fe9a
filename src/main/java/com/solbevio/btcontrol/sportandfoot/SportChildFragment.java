/*
 * Shows one category of sports in a RecyclerView hosted by AddSportActivity, and must live in that
 * activity because it casts getActivity() to it. newInstance stores the category as the "type"
 * argument. The activity supplies the list for that type, marks selected entries through
 * replaceWithSelected, and shows its keyboard when a row is tapped. Any String posted on the
 * default EventBus reruns resetData to refresh the selections.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.adapter.SportListAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.sport.SportEntity;
import com.solbevio.code.view.complexlistview.RecyclerItemDecoration;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 按类型显示运动列表的fragment
 */
@Instrumented
public class SportChildFragment extends Fragment implements SportListAdapter.OnSportClickListener {

    private View rootView;
    private RecyclerView recyclerView;
    private String sportType;
    private List<SportEntity> sportList;
    private SportListAdapter sportAdapter;

    /**
     * Creates the fragment with the category stored as the "type" argument, which initRecycler
     * reads back and replaces with "Default" when absent.
     */
    public static SportChildFragment newInstance(String type) {
        SportChildFragment fragment = new SportChildFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_foodandsport, container, false);
        // Registration follows the view lifecycle and onDestroyView unregisters, so a recreated
        // view registers again without a duplicate.
        EventBus.getDefault().register(this);
        initRecycler();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * These lifecycle overrides only forward events to the GrowingIO agent after the normal
     * handling.
     */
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

    private void initRecycler() {
        recyclerView = rootView.findViewById(R.id.recyclerView); // 显示列表
        sportType = getArguments().getString("type","Default");
        // 根据类型取出数据
        sportList = ((AddSportActivity) getActivity()).localDataUtils.getSportDataFormType(sportType);
        // The adapter and resetData share sportList, which the activity fills for this type.
        sportAdapter = new SportListAdapter(getActivity(), sportList, this);
        // Runs only after sportAdapter is assigned, because resetData notifies it.
        resetData("");
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerItemDecoration(getActivity(), 1));
        recyclerView.setAdapter(sportAdapter);
    }

    @Override
    public void onSportClick(SportEntity sportEntity) {
        ((AddSportActivity) getActivity()).showKeyBoard(sportEntity);
    }

    /**
     * Called for every String event on the main thread; the payload is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetData(String data){
        ((AddSportActivity) getActivity()).replaceWithSelected(sportList);
        sportAdapter.notifyDataSetChanged();
    }
}
