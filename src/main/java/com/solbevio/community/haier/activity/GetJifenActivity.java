/*
 * Shows a vertical list of the rows that JifenTypeAdapter builds on its own, with no data passed
 * in from here.
 */
package com.solbevio.community.haier.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.community.R;
import com.solbevio.community.haier.adapter.JifenTypeAdapter;

public class GetJifenActivity extends SimpleActivity{
    private RecyclerView recyclerView;
    private JifenTypeAdapter adapter;

    /**
     * Called from onCreate after setContentView, because the view lookup needs the inflated
     * layout.
     */
    private void initViews(){
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new JifenTypeAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_jifen);
        initViews();
    }
}
