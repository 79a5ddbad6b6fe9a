/*
 * Shows the pushes of one category, passed in the launching intent, as a paged vertical list.
 * onCreate builds the list and asks FindLogic for the first page, which fills the adapter.
 * Reaching the end of the list triggers LoadMoreListener, which appends further pages and sets the
 * list's load state. On resume, the row last clicked is reloaded from PushDataDB so that local
 * changes to that push show in the list.
 */
package com.solbevio.community.encyclopedia;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import com.solbevio.code.code.db.PushDataDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.code.view.complexlistview.RecyclerItemDecoration;
import com.solbevio.community.R;

import java.util.ArrayList;

public class FindDetalisActivity extends CommonActivity {
    public static final String TAG = FindDetalisActivity.class.getSimpleName();
    private LRecyclerView recyclerView;
    private PushAdapter adapter;
    private CategoryInfo category;
    private FindLogic repository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a "CategoryInfo" extra nothing is set up and adapter stays null, which onResume
        // checks before touching it.
        category = getIntent().getParcelableExtra("CategoryInfo");
        if (category != null) {
            setContentSubView(R.layout.activity_find_detalis, getResources().getColor(R.color.main_tab_bg), category.getTitle());
            recyclerView = findViewById(R.id.listview);
            adapter = new PushAdapter(this);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new RecyclerItemDecoration(this, LinearLayoutManager.VERTICAL));
            recyclerView.addOnLReclerLoad(new LoadMoreListener());
            repository = new FindLogic(this);
            // The first page goes through refreshPushes and setPushes, which set the adapter's
            // content rather than appending to it.
            repository.refreshPushes(category.getId(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object obj) {
                    ArrayList<PushInfo> list = (ArrayList<PushInfo>) obj;
                    adapter.setPushes(list);
                }

                @Override
                public void onFailure(String error, int code) {
                    // load failed
                    recyclerView.setLoadState(1004);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A negative clicked position means no row has been opened, so nothing is refreshed.
        if (adapter != null && adapter.getClickedPosition() >= 0) {
            PushInfo info = adapter.getPush(adapter.getClickedPosition());
            // The stored copy is looked up by the clicked push's id and written back into the same
            // row.
            PushInfo update = PushDataDB.getInstance(this).findPushInfo(info.getId());
            adapter.updatePush(adapter.getClickedPosition(), update);
        }
    }

    /**
     * Called by the list when it reaches its end. It reads category and repository from the
     * activity, so it relies on onCreate having set both.
     */
    class LoadMoreListener implements LRecyclerView.OnLReclerLoad {

        @Override
        public void onLoadMore() {
            repository.loadMorePushes(category.getId(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object obj) {
                    ArrayList<PushInfo> list = (ArrayList<PushInfo>) obj;
                    // An empty page is taken as the end of the category's pushes.
                    if (list.isEmpty()) {
                        // nothing more to load
                        recyclerView.setLoadState(1003);
                    } else {
                        adapter.addPushes(list);
                        // load succeeded
                        recyclerView.setLoadState(1002);
                    }
                }

                @Override
                public void onFailure(String error, int code) {
                    // load failed
                    recyclerView.setLoadState(1004);
                }
            });
        }
    }
}
