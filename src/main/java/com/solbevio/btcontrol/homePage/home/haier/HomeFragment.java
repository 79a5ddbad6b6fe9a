package com.solbevio.btcontrol.homePage.home.haier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.BaseTypefragemnt;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bloodglucose.BloodGlucoseDetalisActivity;
import com.solbevio.btcontrol.bloodglucose.BloodGlucoseFragment;
import com.solbevio.btcontrol.bloodpress.BloodPressFragment;
import com.solbevio.btcontrol.bloodpress.BloodPressureDetalisActivity;
import com.solbevio.btcontrol.bluettooth.BluetoothHelper;
import com.solbevio.btcontrol.bluettooth.BoundDeviceActivity;
import com.solbevio.btcontrol.bluettooth.WeightMatchingActivity;
import com.solbevio.btcontrol.sportandfoot.SfDetalisActivity;
import com.solbevio.btcontrol.sportandfoot.SportAndFootFragment;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.db.BGlucoseDB;
import com.solbevio.code.code.db.BPressDB;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.db.WeightTmpDB;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.Constant;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * First tab of the home: holds the weight page of the current role, PregnantWomanFragment when the
 * role is in pregnant mode (role_type 1), NormalFragment otherwise. It feeds the page the role's
 * two latest weighings from WeightDataDB and reloads it on the local broadcasts that change roles
 * or weights. While resumed it listens to the scale (BluetoothHelper) for the state bar and the
 * weighing in progress. Beside the weight page it pages through the data-type pages of the types
 * the account has on (Config): food and exercise, blood pressure, blood glucose; tapping one opens
 * its day or its latest reading.
 */
public class HomeFragment extends Fragment implements BluetoothHelper.OnWeighListener {

    private BaseFragment child;

    private final List<Fragment> pages = new ArrayList<>();

    private PagerAdapter pagerAdapter;

    /** The weight page that has been given the weights once it had its views. */
    private BaseFragment weightsPage;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_ROLE_CHANGED".equals(action)) {
                refreshRole();
            } else if ("ACTION_ROLE_PREGNANT_MODE_CHANGE".equals(action)) {
                if (intent.getIntExtra("dataKey", 0) == Account.getInstance(context).getRoleInfo().getId()) {
                    refreshRole();
                }
            } else {
                // A weight was added, synced, deleted or matched: the card and the match tip follow.
                loadWeights();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"ACTION_ROLE_CHANGED", "ACTION_ROLE_PREGNANT_MODE_CHANGE",
                "ACTION_TEMP_WEIGHT_DATA_MATCH_ROLE", "ACTION_WEIGHTS_SYNC", "ACTION_DELETE_WEIGHT",
                "ACTION_HAND_ADD_WEIGHT", "ACTION_BLUETOOTH_ADD_WEIGHT"}) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public int getItemPosition(Object object) {
                return pages.contains(object) ? pages.indexOf(object) : POSITION_NONE;
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                super.finishUpdate(container);
                for (Fragment page : pages) {
                    if (page instanceof BaseTypefragemnt && page.getView() != null) {
                        page.getView().setOnClickListener(new TypePageClickListener(page));
                    }
                }
                // The weight page has got its views just now: it shows the role's weights.
                if (hasPage() && weightsPage != child) {
                    weightsPage = child;
                    loadWeights();
                }
            }
        };
        showRolePage();
        showTypePages();
        ((ViewPager) getView().findViewById(R.id.home_child)).setAdapter(pagerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        BluetoothHelper.getInstance(getContext()).setOnWeighListener(this);
        loadWeights();
        if (Constant.BloodTypeChange) {
            Constant.BloodTypeChange = false;
            showTypePages();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BluetoothHelper.getInstance(getContext()).setOnWeighListener(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
        // Tabs are switched by show/hide, which does not resume the page.
        if (!hidden && hasPage()) {
            child.loadData();
            loadWeights();
        }
    }

    /** Shows the page of the current role's mode, then its weights. */
    public void refreshRole() {
        showRolePage();
        loadWeights();
    }

    /**
     * The state bar text: the tip to match unassigned weighings while any are kept, otherwise the
     * scale's state.
     */
    public String getBluetoothStateText() {
        long accountId = Account.getInstance(getContext()).getAccountInfo().getId();
        if (!WeightTmpDB.getInstance(getContext()).findALL(accountId).isEmpty()) {
            return getString(R.string.matchDataTip);
        }
        return BluetoothHelper.getInstance(getContext()).getStateText();
    }

    public int getBluetoothStateIcon() {
        return BluetoothHelper.getInstance(getContext()).getStateIcon();
    }

    @Override
    public void onStateChanged() {
        if (hasPage()) {
            child.onTabChanged(getBluetoothStateIcon());
        }
    }

    @Override
    public void onWeighing(WeightEntity weightEntity) {
        if (hasPage()) {
            child.setLoading(true);
            child.showWeight(weightEntity);
        }
    }

    /** The weighing was stored for its role (or kept unassigned): the card shows the stored one. */
    @Override
    public void onWeighed(WeightEntity weightEntity) {
        if (hasPage()) {
            child.setLoading(false);
        }
        loadWeights();
    }

    private void showRolePage() {
        boolean pregnant = Account.getInstance(getContext()).getRoleInfo().getRole_type() == 1;
        if (child == null || child instanceof PregnantWomanFragment != pregnant) {
            child = pregnant ? new PregnantWomanFragment() : new NormalFragment();
            if (pages.isEmpty()) {
                pages.add(child);
            } else {
                pages.set(0, child);
            }
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /** The weight page, then one page for each data type the account has on. */
    private void showTypePages() {
        Config config = Config.getInstance(getContext());
        List<Fragment> types = new ArrayList<>();
        if (config.hasType(DataType.FOOD.getType()) || config.hasType(DataType.EXERCISE.getType())) {
            types.add(typePage(SportAndFootFragment.class));
        }
        if (config.hasType(DataType.BP.getType())) {
            types.add(typePage(BloodPressFragment.class));
        }
        if (config.hasType(DataType.BSL.getType())) {
            types.add(typePage(BloodGlucoseFragment.class));
        }
        pages.subList(1, pages.size()).clear();
        pages.addAll(types);
        pagerAdapter.notifyDataSetChanged();
    }

    /** The page of that type already shown, else a new one. */
    private Fragment typePage(Class<? extends BaseTypefragemnt> type) {
        for (Fragment page : pages) {
            if (type.isInstance(page)) {
                return page;
            }
        }
        try {
            return type.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Gives the page the current role's latest weighing and the one before it. */
    private void loadWeights() {
        if (!hasPage()) {
            return;
        }
        RoleInfo role = Account.getInstance(getContext()).getRoleInfo();
        List<WeightEntity> weights = WeightDataDB.getInstance(getContext()).findRoleData(role);
        int size = weights.size();
        child.setWeights(size > 0 ? weights.get(size - 1) : null, size > 1 ? weights.get(size - 2) : null);
    }

    private boolean hasPage() {
        return child != null && child.getView() != null;
    }

    /** A data-type page opens today's diary or its latest reading, if there is one. */
    private class TypePageClickListener implements View.OnClickListener {

        private final Fragment page;

        TypePageClickListener(Fragment page) {
            this.page = page;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            RoleInfo role = Account.getInstance(getContext()).getRoleInfo();
            Intent intent;
            if (page instanceof SportAndFootFragment) {
                intent = new Intent(getActivity(), SfDetalisActivity.class).putExtra("currDate", TimeUtil.getCurDate());
            } else {
                PutBase latest = page instanceof BloodPressFragment ? BPressDB.getInstance(getContext()).findBPressLastest(role)
                        : BGlucoseDB.getInstance(getContext()).findBGlucoseLastest(role);
                if (latest == null) {
                    return;
                }
                intent = new Intent(getActivity(), page instanceof BloodPressFragment ? BloodPressureDetalisActivity.class
                        : BloodGlucoseDetalisActivity.class).putExtra("PutBase", latest);
            }
            startActivity(intent);
        }
    }

    /**
     * Opens what the state bar asks for: binding a scale, the location settings or the matching
     * of unassigned weighings; other states open nothing.
     */
    public class BluetoothStateClickListener implements View.OnClickListener {

        private final String stateText;

        public BluetoothStateClickListener(String stateText) {
            this.stateText = stateText;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (getString(R.string.reportBoundTip).equals(stateText)) {
                startActivity(new Intent(getActivity(), BoundDeviceActivity.class));
            } else if (getString(R.string.locationServiceNotOpen).equals(stateText)) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            } else if (getString(R.string.matchDataTip).equals(stateText)) {
                startActivity(new Intent(getActivity(), WeightMatchingActivity.class));
            }
        }
    }
}
