/*
 * Shows a fixed list of users passed in the "entities" extra, with no loading or paging.
 */
package com.solbevio.community.haier.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.community.R;
import com.solbevio.community.haier.adapter.UserListAdapter;
import com.solbevio.community.model.UserEntity;

import java.util.List;

public class LikeListActivity extends SimpleActivity {
    private RecyclerView recyclerView;
    private UserListAdapter adapter;
    private List<UserEntity> users;

    private void initViews(){
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new UserListAdapter();
        adapter.setUsers(users);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_list);
        users = getIntent().getParcelableArrayListExtra("entities");
        // Without the extra, initViews is skipped: no adapter or layout manager is set and the
        // list stays blank.
        if(users != null){
            initViews();
        }
    }

    @Override
    public void onFinish(View view) {
        finish();
    }
}
