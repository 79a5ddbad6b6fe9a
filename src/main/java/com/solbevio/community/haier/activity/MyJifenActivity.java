/*
 * Shows a paged list of point-detail entries for the main role's account. onCreate reads the
 * "countScore" extra, defaulting to 0, and then initViews passes it to the adapter, registers the
 * callback with JifenManager and fills the first page. onLoadMore flips to further pages through
 * the same callback, and onDestroy removes it.
 */
package com.solbevio.community.haier.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImpCallbak;
import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.R;
import com.solbevio.community.api.EmptyTipHelper;
import com.solbevio.community.cache.JifenManager;
import com.solbevio.community.haier.adapter.JifenDetailAdapter;

import java.util.List;

public class MyJifenActivity extends SimpleActivity implements LRecyclerView.OnLReclerLoad {
    private JifenDetailAdapter adapter;
    private int score;
    private LRecyclerView listView;

    /**
     * Each non-null list is handed to setJifens. The load state is 1002 on data, 1003 on empty and
     * 1004 on error.
     */
    ImpCallbak callback = new ImpCallbak() {
        @Override
        public void onData(Object data) {
            listView.setLoadState(1002);
            if (data != null) {
                adapter.setJifens((List) data);
            }
        }

        @Override
        public void onEmpty() {
            listView.setLoadState(1003);
        }

        @Override
        public void onError(String message, int code) {
            listView.setLoadState(1004);
        }
    };

    private void initViews() {
        listView = (LRecyclerView) findViewById(R.id.recyclerView);
        adapter = new JifenDetailAdapter(score);
        listView.setAdapter(adapter);
        listView.setJudgeEmptyIndex(2);
        listView.setEmptyView(EmptyTipHelper.setEmptyTip(findViewById(R.id.emptyLayout), R.string.jifen_null_data_tip));
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listView.addOnLReclerLoad(this);
        JifenManager.getInstance(this).addCallback(callback).fill(Account.getInstance(this).getMainRoleInfo().getAccount_id());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_jifen);
        // Read before initViews, because the adapter's constructor takes the score. It is 0 when
        // the extra is missing.
        score = getIntent().getIntExtra("countScore", 0);
        initViews();
    }

    @Override
    public void onFinish(View view) {
        finish();
    }

    @Override
    public void onLoadMore() {
        // The callback is re-registered before each page request, and the next page reaches onData
        // like the first.
        JifenManager.getInstance(this).addCallback(callback).flip(Account.getInstance(this).getMainRoleInfo().getAccount_id());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // JifenManager is a shared instance, so the callback must be detached when this screen
        // ends.
        JifenManager.getInstance(this).removeCallback(callback);
    }
}
