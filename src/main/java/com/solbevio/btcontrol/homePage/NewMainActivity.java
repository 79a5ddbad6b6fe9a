package com.solbevio.btcontrol.homePage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solbevio.btcontrol.MyMessageActivity;
import com.solbevio.btcontrol.shops.OrderListActivity;
import com.solbevio.btcontrol.account.AccountActivity;
import com.solbevio.btcontrol.account.role.FamilyActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.feedback.FeedbackAndHelpActivity;
import com.solbevio.btcontrol.homePage.home.haier.HomeFragment;
import com.solbevio.btcontrol.mine.DeviceActivityNew;
import com.solbevio.btcontrol.mine.setting.CommdityActivity;
import com.solbevio.btcontrol.mine.setting.SettingActivity;
import com.solbevio.btcontrol.mine.setting.RemindWeightActivity;
import com.solbevio.btcontrol.mine.setting.UnitSetActivity;
import com.solbevio.code.code.util.ScreenUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * The home of the app: a bottom tab bar over full-screen pages, switched by show/hide (the pages
 * refresh in onHiddenChanged). One instance (singleTask; HomeLauncher brings it back with
 * CLEAR_TOP|SINGLE_TOP). It is not put in ActivityUtil's registry, so the flows that finish all
 * registered activities after opening it leave it open.
 */
public class NewMainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

    /** The tabs in order: title and page. A page joins the bar by one line. */
    private static final Object[][] TABS = {
            {R.string.tabHome, HomeFragment.class},
            {R.string.tabTrend, TrendFragment.class},
            {R.string.tabCommunity, CommunityFragment.class},
            {R.string.tabShop, ShopFragment.class},
            {R.string.tabCourses, CoursesFragment.class},
            {R.string.tabMine, MineFragment.class},
    };

    private RadioGroup tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setScreenFullStyle(this, Color.TRANSPARENT);
        setContentView(R.layout.activity_new_main);
        tabs = (RadioGroup) findViewById(R.id.main_tabs);
        for (int i = 0; i < TABS.length; i++) {
            RadioButton button = (RadioButton) getLayoutInflater().inflate(R.layout.item_main_tab, tabs, false);
            // Tab i has the id i + 1.
            button.setId(i + 1);
            button.setText((Integer) TABS[i][0]);
            tabs.addView(button);
        }
        tabs.setOnCheckedChangeListener(this);
        tabs.check(1);
    }

    /** Every start through HomeLauncher comes back to the home tab. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        VdsAgent.onNewIntent(this, intent);
        setIntent(intent);
        tabs.check(1);
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            String tag = ((Class<?>) TABS[i][1]).getName();
            Fragment page = manager.findFragmentByTag(tag);
            if (i + 1 != checkedId) {
                if (page != null) transaction.hide(page);
            } else if (page == null) {
                transaction.add(R.id.main_content, Fragment.instantiate(this, tag), tag);
            } else {
                transaction.show(page);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * The "mine" page: one row per screen of the account, the family and the settings, titled as
     * the screen titles itself.
     */
    public static class MineFragment extends ListFragment {

        /** The rows in order: title and screen. A screen joins the page by one line. */
        private static final Object[][] ROWS = {
                {R.string.myselfAccount, AccountActivity.class},
                {R.string.menuFamily, FamilyActivity.class},
                {R.string.settingUnit, UnitSetActivity.class},
                {R.string.settingWeightTip, RemindWeightActivity.class},
                {R.string.mineDevices, DeviceActivityNew.class},
                {R.string.healthMall, CommdityActivity.class},
                {R.string.menuSetting, SettingActivity.class},
                {R.string.settingFeedback, FeedbackAndHelpActivity.class},
                {R.string.mineMessages, MyMessageActivity.class},
                {R.string.mineVideoCollect, VideoCollectActivity.class},
                {R.string.mineOrders, OrderListActivity.class},
        };

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_mine, container, false);
            view.setPadding(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            List<String> titles = new ArrayList<>();
            for (Object[] row : ROWS) {
                titles.add(getString((Integer) row[0]));
            }
            setListAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            startActivity(new Intent(getActivity(), (Class<?>) ROWS[position][1]));
        }
    }
}
