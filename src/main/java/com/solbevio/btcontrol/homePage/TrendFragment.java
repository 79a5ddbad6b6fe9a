/*
 * Builds the trend tab of the home screen: a radio-button title bar over a pager of child
 * fragments holding a weight page and, for the main role with the food type enabled, a second
 * exercise/food page. onCreateView inflates into mParentView, and initViews caches the current
 * settings and calls updateTabs, which rebuilds the pager adapter and selects the weight tab.
 * onCheckedChanged switches the page and title colour, and onHiddenChanged rebuilds the tabs only
 * when the cached settings no longer match.
 */
package com.solbevio.btcontrol.homePage;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.solbevio.btcontrol.adapter.FragmentListAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.community.view.AnimaRadioButton;
import com.solbevio.community.view.NoScrollViewPager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:Home  bottom bar with Graph Page 主页趋势
 */
public class TrendFragment extends LazyFragment implements RadioGroup.OnCheckedChangeListener{

    private static final String TAG = TrendFragment.class.getSimpleName();
    private TrendViews views;
    private FragmentListAdapter pagerAdapter;
    /**
     * Cached in initViews and compared in onHiddenChanged; together with roleInfo and weightUnit
     * it decides whether updateTabs must run again.
     */
    private boolean hasFoodOrExercise;
    private RoleInfo roleInfo;
    private int weightUnit;

    private void initViews(){
        views = new TrendViews();
        views.titleRadioGroup = (RadioGroup) mParentView.findViewById(R.id.titleRg);
        views.weightRadio = (AnimaRadioButton) mParentView.findViewById(R.id.weightRb);
        views.exerciseRadio = (AnimaRadioButton) mParentView.findViewById(R.id.exerciseFoodRb);
        views.pager = (NoScrollViewPager) mParentView.findViewById(R.id.viewPager);
        views.titleRadioGroup.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()), 0,0);
        // The listener is attached before updateTabs so that the check call there can drive
        // onCheckedChanged.
        views.titleRadioGroup.setOnCheckedChangeListener(this);
        // True if either the food or the exercise type is enabled, though updateTabs itself tests
        // only the food type.
        hasFoodOrExercise = Config.getInstance(getActivity()).hasType(DataType.FOOD.getType())
                            || Config.getInstance(getActivity()).hasType(DataType.EXERCISE.getType());
        weightUnit = Config.getInstance(getActivity()).getIntWeightUnit();
        roleInfo = Account.getInstance(getActivity()).getRoleInfo();
        updateTabs();
    }
    /**
     * Rebuilds the pager on each call with new fragment instances: weight plus exercise/food for
     * the main role with the food type enabled, otherwise the weight page alone.
     */
    public void updateTabs(){
        if(Account.getInstance(getActivity()).isMainRole()
                && Config.getInstance(getActivity()).hasType(DataType.FOOD.getType())){
            views.exerciseRadio.setVisibility(View.VISIBLE);
            List<Fragment> fragmentList = new ArrayList<>();
            fragmentList.add(new WeightTrendFragment());
            fragmentList.add(new ExerciseFoodTrendFragment());
            pagerAdapter = new FragmentListAdapter(getChildFragmentManager(),
                                                            fragmentList);
            views.pager.setAdapter(pagerAdapter);
            // pagerAdapter is assigned before the weight tab is checked, because onCheckedChanged
            // reads pagerAdapter.getCount().
            views.titleRadioGroup.check(R.id.weightRb);
            // The weight tab shows the progress drawable only when a second page exists.
            if(pagerAdapter.getCount() == 2){
                views.weightRadio.setCheckDrawable(getResources().getDrawable(R.mipmap.white_progress_img));
            }else{
                views.weightRadio.setCheckDrawable(null);
            }
        }else{
            // Single-page mode hides the exercise tab and clears the weight tab's drawable.
            views.weightRadio.setCheckDrawable(null);
            views.exerciseRadio.setVisibility(View.GONE);
            List<Fragment> fragmentList = new ArrayList<>();
            fragmentList.add(new WeightTrendFragment());
            pagerAdapter = new FragmentListAdapter(getChildFragmentManager(),
                                                            fragmentList);
            views.pager.setAdapter(pagerAdapter);
            views.titleRadioGroup.check(R.id.weightRb);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mParentView must be set before initViews, which looks up every view through it.
        mParentView = inflater.inflate(R.layout.fragment_trend,container,false);
        initViews();
        return mParentView;
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        VdsAgent.onCheckedChanged(this, radioGroup, i);
        // The weight tab shows page 0 on the main colour; any other checked id shows page 1 on the
        // exercise colour, both without page animation.
        if(i == R.id.weightRb){
            if(pagerAdapter.getCount() == 2){
                views.weightRadio.setCheckDrawable(getResources().getDrawable(R.mipmap.white_progress_img));
            }else{
                views.weightRadio.setCheckDrawable(null);
            }
            views.titleRadioGroup.setBackgroundResource(R.color.mainColor);
            views.pager.setCurrentItem(0,false);
        }else{
            views.titleRadioGroup.setBackgroundResource(R.color.exercise_sport_color);
            views.pager.setCurrentItem(1,false);
        }
    }

    /**
     * Holds the looked-up views shared by initViews, updateTabs and onCheckedChanged.
     */
    private class TrendViews{
        RadioGroup titleRadioGroup;
        AnimaRadioButton weightRadio, exerciseRadio;
        NoScrollViewPager pager;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG, "onHiddenChanged");
        // Runs on both hiding and showing; the settings are read again and compared with the
        // cached ones, so tabs are rebuilt only after the food/exercise setting, the role id or
        // the weight unit has changed, for example after switching role on another tab.
        boolean hasFoodOrExercise = Config.getInstance(getActivity()).hasType(DataType.FOOD.getType())
                || Config.getInstance(getActivity()).hasType(DataType.EXERCISE.getType());
        int weightUnit = Config.getInstance(getActivity()).getIntWeightUnit();
        RoleInfo info = Account.getInstance(getActivity()).getRoleInfo();
        if(this.hasFoodOrExercise != hasFoodOrExercise
                || this.roleInfo.getId() != info.getId() || this.weightUnit != weightUnit){
            this.hasFoodOrExercise = hasFoodOrExercise;
            this.roleInfo = info;
            this.weightUnit = weightUnit;
            updateTabs();
        }

    }
}
