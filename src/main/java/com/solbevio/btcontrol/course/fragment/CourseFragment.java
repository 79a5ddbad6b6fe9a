/*
 * Shows a pull-to-refresh list of courses for one train type, read from the fragment arguments.
 * onCreateView builds the RecyclerView and a CourseAdapter over courseList, and initRefresh wires
 * the header and footer; onResume and a pull both call loadCourses, whose callback rewrites
 * courseList in place and notifies the adapter. Because the adapter keeps the same list object,
 * courseList must be changed in place and never reassigned.
 */
package com.solbevio.btcontrol.course.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.course.adapter.CourseAdapter;
import com.solbevio.btcontrol.course.bean.CourseData;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.view.activity.LazyFragment;
import com.fasterxml.jackson.core.type.TypeReference;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends LazyFragment  {

    private RecyclerView recyclerView ;
    private CourseAdapter adapter ;
    private List<CourseData.DataBean> courseList = new ArrayList<>() ;
    private SmartRefreshLayout refreshLayout ;
    /**
     * Stays empty unless arguments are set; it is sent as the first argument of
     * getCourseTrainList.
     */
    private String trainType = "" ;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView) ;
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.course_refresh) ;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (getArguments()!=null){
            // When arguments exist they must carry a trainType string, since trim() is called on
            // it without a check; surrounding spaces are dropped before the request.
            trainType = getArguments().getString("trainType").trim() ;
        }


        adapter = new CourseAdapter(getActivity() , courseList) ;
        recyclerView.setAdapter(adapter);
        initRefresh();
        return view ;
    }

    /**
     * 初始化刷新控件
     */
    private void initRefresh() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        //下拉刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadCourses();
                // Closes the header after a fixed 2000 ms, whether or not the request has returned
                // by then.
                refreshlayout.finishRefresh(2000);
            }
        });
        //上拉加载的监听
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more fetches nothing; it only closes the footer after 2000 ms, and the list
                // changes only through loadCourses.
                refreshlayout.finishLoadmore(2000);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clearing before the request makes old courses vanish at once each time the fragment
        // resumes; the adapter exists here because onCreateView runs before onResume.
        courseList.clear();
        adapter.notifyDataSetChanged();
        loadCourses();
    }

    /**
     * 初始化课程数据
     */
    private void loadCourses(){
        // The second argument is always an empty string here.
        HttpsHelper.getInstance(getActivity()).getCourseTrainList(trainType, "", new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object result) {
                List<CourseData.DataBean> dataList ;
                // The raw result is mapped to a typed list with a Jackson TypeReference, since the
                // generic element type would otherwise be lost at runtime.
                dataList = (List<CourseData.DataBean>) JsonMapper.fromJson(result, new TypeReference<List<CourseData.DataBean>>() {
                });
                // Replaces whatever the list holds when the response arrives. Two requests
                // started before either returns leave the results of the last one to return.
                courseList.clear();
                courseList.addAll(dataList) ;
                adapter.notifyDataSetChanged(); //刷新UI
            }

            // A failed request leaves the list as it is: empty after onResume's clear, the shown
            // courses after a pull.
            @Override
            public void onFailure(String errorMessage, int resultCode) {

            }
        });
    }

}
