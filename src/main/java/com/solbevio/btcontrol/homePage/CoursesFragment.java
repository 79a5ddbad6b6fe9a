/*
 * Shows the courses tab, whose pager gets one CourseFragment per training type returned by the
 * server. The view is built with empty title and fragment lists, the request in loadTrainTypes
 * fills both lists in step, and the adapter is then told its data changed. An error layout appears
 * when there is no network at creation time or the training-type request fails.
 */
package com.solbevio.btcontrol.homePage;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.course.adapter.CoursePagerAdapter;
import com.solbevio.btcontrol.course.fragment.CourseFragment;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.view.activity.LazyFragment;

import java.util.ArrayList;
import java.util.List;

public class CoursesFragment extends LazyFragment {
    private ImageView backButton;
    private TextView titleText;
    private ImageView collectButton;
    private TabLayout tabLayout;
    private LinearLayout statusLayout;
    private ViewPager viewPager;
    LinearLayout errorLayout;
    private List<Fragment> fragments;
    private List<String> titles;
    private CoursePagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_courses, container, false);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.errorLayout);
        // Checked only once, when the view is created; the request failure handler can also make
        // it visible.
        errorLayout.setVisibility(NetWorkUtil.isNetworkConnected(getActivity()) ? View.GONE : View.VISIBLE);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);
        backButton.setVisibility(View.GONE);
        collectButton = (ImageView) rootView.findViewById(R.id.iv_collect);
        collectButton.setVisibility(View.GONE);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tl_navigation);
        statusLayout = (LinearLayout) rootView.findViewById(R.id.tls_states);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_main);
        titleText.setText("课程");

        //tab和viewPager数据初始化
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        pagerAdapter = new CoursePagerAdapter(getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Tabs are built from the pager's adapter, so they follow whatever the adapter reports
        // after notifyDataSetChanged.
        tabLayout.setupWithViewPager(viewPager);
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // when swiping.
        viewPager.setOffscreenPageLimit(3);

        loadTrainTypes();
        placeholder();
        // Padding by the status bar height keeps the title bar below the system status bar.
        statusLayout.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()), 0, 0);
        return rootView;
    }

    //  加载trainType到课程页面
    private void loadTrainTypes() {
        HttpsHelper.getInstance(getActivity()).getCourseTrainType(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object result) {
                String resultJson = result.toString();
                // Drops the first and last characters of the result's text and splits the rest on
                // commas; a result reading [A,B] yields the two entries A and B, each becoming one
                // tab title and one page.
                String replaceString = resultJson.substring(1, resultJson.length() - 1);
                String[] split = replaceString.split(",");
                for (String data : split) {
                    titles.add(data);
                    CourseFragment courseFragment = new CourseFragment();
                    Bundle bundle = new Bundle();
                    // Each page receives its training type under the key "trainType" and reads it
                    // from its arguments.
                    bundle.putString("trainType", data);
                    courseFragment.setArguments(bundle);
                    fragments.add(courseFragment);
                }
                pagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String result, int resultCode) {
                // Only the error layout is shown; the lists and any tabs already present are left
                // unchanged.
                errorLayout.setVisibility(View.VISIBLE);

            }
        });


    }

    private void placeholder() {
    }


}
