/*
 * Lists courses fetched with getCourseTrainList in a refreshable RecyclerView, driven by
 * CourseAdapter over the courses list. The list is cleared and reloaded on every onResume,
 * including the first one after onCreate, and again on pull-to-refresh, while load-more only
 * closes its indicator. Each load appends the parsed response to courses and then notifies the
 * adapter.
 */
package com.solbevio.btcontrol.homePage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.course.adapter.CourseAdapter;
import com.solbevio.btcontrol.course.bean.CourseData;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.ScreenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class VideoCollectActivity extends AppCompatActivity {

    private CourseAdapter adapter;

    @BindView(R.id.vc_refresh)
    SmartRefreshLayout vc_refresh;
    @BindView(R.id.vc_recyclerView)
    RecyclerView vc_recyclerView;
    /**
     * Handed to CourseAdapter in onCreate; every reload path clears this list before loadCourses
     * appends to it.
     */
    private List<CourseData.DataBean> courses = new ArrayList<>();
    @BindView(R.id.vc_titles)
    RelativeLayout vc_titles;

    private void loadCourses() {
        // The response is decoded with a Jackson TypeReference into a List of CourseData.DataBean
        // and appended to courses.
        HttpsHelper.getInstance(this).getCourseTrainList("", "y", new HttpsEngine.HttpsCallback() {
            @Override
            public void onFailure(String result, int position) {
                // On failure the adapter is still notified, so the list redraws from what courses
                // holds, which is empty after a clear.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(Object t) {
                List<CourseData.DataBean> data = (List<CourseData.DataBean>) JsonMapper.fromJson(t,
                        new com.fasterxml.jackson.core.type.TypeReference<List<CourseData.DataBean>>() {
                });
                courses.addAll(data);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick()
    public void click() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_collect);
        // Binding must follow setContentView so the @BindView fields are set before the refresh
        // layout, title bar and list are configured.
        ButterKnife.bind(this);
        vc_refresh.setRefreshHeader(new ClassicsHeader(this));
        vc_refresh.setRefreshFooter(new ClassicsFooter(this));
        vc_titles.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        vc_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created here, before onResume, whose reload notifies it.
        adapter = new CourseAdapter(this, courses);
        vc_recyclerView.setAdapter(adapter);
        vc_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                courses.clear();
                adapter.notifyDataSetChanged();
                loadCourses();
                // The indicator closes after a fixed 2000 ms, whether or not the reload has
                // finished.
                refreshlayout.finishRefresh(2000);
            }
        });
        vc_refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // No further courses are requested here; the indicator is just closed after 2000
                // ms.
                refreshlayout.finishLoadmore(2000);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means each return to the screen shows a freshly fetched list, and the
        // first load after onCreate also happens here.
        courses.clear();
        adapter.notifyDataSetChanged();
        loadCourses();
    }
}
