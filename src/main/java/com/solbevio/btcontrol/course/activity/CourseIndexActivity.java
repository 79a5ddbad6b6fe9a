/*
 * Shows the course index as a ViewPager with tabs whose titles come from a train-type list fetched
 * from the server. The pager adapter gets this activity's own titles and fragments lists, so
 * loadTrainTypes fills titles in place and then asks the adapter to refresh.
 */
package com.solbevio.btcontrol.course.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.course.adapter.CoursePagerAdapter;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class CourseIndexActivity extends AppCompatActivity {
    private CoursePagerAdapter pagerAdapter;
    /**
     * Shared by reference with pagerAdapter, which reads these lists directly. Any change must be
     * followed by notifyDataSetChanged.
     */
    private List<Fragment> fragments;
    private List<String> titles;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private TextView titleView;
    private ImageView backButton;

    private void setBackListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });
    }


    private void loadTrainTypes() {
        HttpsHelper.getInstance(this).getCourseTrainType(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object result) {

                // the result is a bracketed, comma-separated list of train type names
                String[] trainStrs = result.toString().substring(1, result.toString().length() - 1).split(",");
                for (String trainStr : trainStrs) {
                    titles.add(trainStr);
                }

                pagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error, int status) {
                // Failures are only logged, and titles stays empty.
                Log.e("test", error);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_index);

        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        tabLayout = (TabLayout) findViewById(R.id.tl_navigation);
        viewPager = (ViewPager) findViewById(R.id.vp_main);

        titleView.setText("课程");

        fragments = new ArrayList<>();
        titles = new ArrayList<>();

        pagerAdapter = new CoursePagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager takes the tab labels from the adapter's getPageTitle and rebuilds
        // them when the adapter changes.
        tabLayout.setupWithViewPager(viewPager);

        // Keeps up to three pages on each side of the current page alive instead of destroying
        // them.
        viewPager.setOffscreenPageLimit(3);

        // Called after the adapter is attached, so the callback's notifyDataSetChanged reaches the
        // pager.
        loadTrainTypes();

        setBackListener();

    }
}
