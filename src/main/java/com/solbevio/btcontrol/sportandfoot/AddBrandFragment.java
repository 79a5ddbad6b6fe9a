/*
 * Shows the bites of one brand in a list inside an AddBiteActivity host. setBrandFilter loads that
 * brand's bites from the host's localDataUtils into brandBites, which is the list the BiteAdapter
 * was built on, and then lets the host mark the ones already chosen. While its view exists the
 * fragment is registered on the default EventBus, so every posted String reaches resetData.
 * resetData re-marks the list on "重置", unchecks every bite on "清除", and otherwise only refreshes.
 * Bite taps and the back arrow are handed to the host, so the fragment works only inside
 * AddBiteActivity.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.adapter.BiteAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.view.complexlistview.RecyclerItemDecoration;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class AddBrandFragment extends Fragment implements BiteAdapter.OnBiteClickListener {

    private View rootView;
    private RecyclerView recyclerView;
    private BiteAdapter adapter;
    /**
     * Shared with the adapter by reference and only cleared and refilled in place, never replaced,
     * so notifyDataSetChanged shows the new contents.
     */
    private List<BiteEnty> brandBites;
    /**
     * Holds the last value given to setBrandFilter and is null until that is called.
     */
    private String brandName;
    //titleBar
    private LinearLayout titleBarLayout;
    private TextView brandNameText;
    private ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Registration spans the view's life and is paired with the unregister in onDestroyView,
        // so events never reach a fragment whose views are gone.
        EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.fragment_add_brand, container, false);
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
        brandBites = new ArrayList<BiteEnty>();

        //title
        backButton = (ImageView) rootView.findViewById(R.id.common_back);
        titleBarLayout = (LinearLayout) rootView.findViewById(R.id.titleBarLayout);
        // Top padding equal to the status bar height keeps the title content below the status bar.
        titleBarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()), 0, 0);
        brandNameText = (TextView) rootView.findViewById(R.id.brandName);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // The adapter keeps brandBites and this fragment as its click listener, which is how taps
        // reach onBiteSelected.
        adapter = new BiteAdapter(getActivity(), brandBites, this);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerItemDecoration(getActivity(), 1));
        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ((AddBiteActivity) getActivity()).handleBack();
            }
        });
    }

    /**
     * color is a color resource id resolved through getResources(), not an ARGB value. It can only
     * be called after onCreateView has set titleBarLayout and while the fragment is attached.
     */
    public void setTitleBarColor(int color) {
        titleBarLayout.setBackgroundColor(getResources().getColor(color));
    }

    /**
     * Must run after onCreateView, since it writes to brandNameText and brandBites. The list is
     * refilled in place, and then resetData with "重置" lets the host mark bites already chosen
     * before the list is redrawn.
     */
    public void setBrandFilter(String brand) {
        this.brandName = brand;
        brandNameText.setText(brand);
        brandBites.clear();
        brandBites.addAll(((AddBiteActivity) getActivity()).localDataUtils.getBrandBite(this.brandName));
        resetData("重置");
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on the main thread for every String posted to the default bus. For "重置" the host
     * receives brandBites to mark chosen entries, "清除" unchecks every bite, and any other text
     * only refreshes the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetData(String message) {
        if (message.equals("重置")) {
            ((AddBiteActivity) getActivity()).checkExistingBites(brandBites);
        } else if (message.equals("清除")) {
            for (BiteEnty enty : brandBites) {
                enty.setCheck(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A tapped bite goes to the host's keyboard so an amount can be entered; the cast throws
     * ClassCastException if the host is another activity.
     */
    @Override
    public void onBiteSelected(BiteEnty bite) {
        ((AddBiteActivity) getActivity()).showKeyBoard(bite);
    }
}
