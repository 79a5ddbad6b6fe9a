/*
 * Shows the trend screen as a standalone activity: a radio-button title bar over a pager holding a
 * weight trend page and, for the main role with the food type enabled, an exercise/food page.
 * onCreate sets the layout and runs initViews, which caches the settings and calls updateTabs
 * once; onCheckedChanged then switches the page and title colour. The child fragments are hosted
 * by the activity's support fragment manager.
 */
package com.solbevio.btcontrol.homePage;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.solbevio.btcontrol.adapter.FragmentListAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.community.view.AnimaRadioButton;
import com.solbevio.community.view.NoScrollViewPager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class TrendNewActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = TrendFragment.class.getSimpleName();
    private TrendViews views;
    private FragmentListAdapter pagerAdapter;
    private boolean hasFoodOrExercise;
    private RoleInfo roleInfo;
    private int weightUnit;

    /**
     * Caches food/exercise availability, weight unit and role, then builds the tabs; the check
     * listener is attached first so tab selection in updateTabs can reach onCheckedChanged.
     */
    private void initViews() {
        views = new TrendViews();
        views.titleRadioGroup = (RadioGroup) findViewById(R.id.titleRg);
        views.weightRadio = (AnimaRadioButton) findViewById(R.id.weightRb);
        views.exerciseRadio = (AnimaRadioButton) findViewById(R.id.exerciseFoodRb);
        views.pager = (NoScrollViewPager) findViewById(R.id.viewPager);
        views.titleRadioGroup.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        views.titleRadioGroup.setOnCheckedChangeListener(this);
        hasFoodOrExercise = Config.getInstance(this).hasType(DataType.FOOD.getType())
                || Config.getInstance(this).hasType(DataType.EXERCISE.getType());
        weightUnit = Config.getInstance(this).getIntWeightUnit();
        roleInfo = Account.getInstance(this).getRoleInfo();
        updateTabs();
    }

    /**
     * Each call creates new fragments and a new adapter: two pages when the account is the main
     * role and the food type is enabled, otherwise only the weight page with the exercise tab
     * hidden.
     */
    public void updateTabs() {
        if (Account.getInstance(this).isMainRole()
                && Config.getInstance(this).hasType(DataType.FOOD.getType())) {
            views.exerciseRadio.setVisibility(View.VISIBLE);
            List<Fragment> fragmentList = new ArrayList<>();
            fragmentList.add(new WeightTrendFragment());
            fragmentList.add(new ExerciseFoodTrendFragment());
            pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(),
                    fragmentList);
            views.pager.setAdapter(pagerAdapter);
            // The weight tab is checked after pagerAdapter is assigned, because onCheckedChanged
            // reads its page count.
            views.titleRadioGroup.check(R.id.weightRb);
            if (pagerAdapter.getCount() == 2) {
                views.weightRadio.setCheckDrawable(getResources().getDrawable(R.mipmap.white_progress_img));
            } else {
                views.weightRadio.setCheckDrawable(null);
            }
        } else {
            views.weightRadio.setCheckDrawable(null);
            views.exerciseRadio.setVisibility(View.GONE);
            List<Fragment> fragmentList = new ArrayList<>();
            fragmentList.add(new WeightTrendFragment());
            pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(),
                    fragmentList);
            views.pager.setAdapter(pagerAdapter);
            views.titleRadioGroup.check(R.id.weightRb);
        }
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        VdsAgent.onCheckedChanged(this, radioGroup, i);
        // weightRb shows page 0 on the main colour; any other id is taken as the exercise tab and
        // shows page 1, both without animation. The exercise tab is visible only in two-page mode,
        // where page 1 exists.
        if (i == R.id.weightRb) {
            if (pagerAdapter.getCount() == 2) {
                views.weightRadio.setCheckDrawable(getResources().getDrawable(R.mipmap.white_progress_img));
            } else {
                views.weightRadio.setCheckDrawable(null);
            }
            views.titleRadioGroup.setBackgroundResource(R.color.mainColor);
            views.pager.setCurrentItem(0, false);
        } else {
            views.titleRadioGroup.setBackgroundResource(R.color.exercise_sport_color);
            views.pager.setCurrentItem(1, false);
        }
    }

    /**
     * Groups the looked-up views shared by initViews, updateTabs and onCheckedChanged.
     */
    private class TrendViews {
        RadioGroup titleRadioGroup;
        AnimaRadioButton weightRadio, exerciseRadio;
        NoScrollViewPager pager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById lookups would otherwise
        // return null.
        setContentView(R.layout.activity_trend_new);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

}
