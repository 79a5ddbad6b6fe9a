/*
 * Lists either the fans or the followed users of the account passed as "curruser", chosen by the
 * boolean "fans" extra. onCreate reads both extras and sets isSelf by comparing that account id
 * with the signed-in main role. initViews then picks the title and loads through FansCache or
 * UserFollowerCache: fill for one's own lists, reload calls for another user's. A single callback,
 * registered on whichever cache is used, updates the adapter and load state. onDestroy removes it
 * from both caches.
 */
package com.solbevio.community.haier.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImpCallbak;
import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.R;
import com.solbevio.community.api.EmptyTipHelper;
import com.solbevio.community.cache.FansCache;
import com.solbevio.community.cache.UserFollowerCache;
import com.solbevio.community.haier.adapter.FollowerListAdapter;
import com.solbevio.community.model.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class FansOrFollowerActivity extends SimpleActivity implements LRecyclerView.OnLReclerLoad {
    private LRecyclerView recyclerView;
    private FollowerListAdapter adapter;
    private UserEntity user;
    private boolean isFans;
    private TextView titleText;
    private boolean isSelf;

    private void initViews(){
        titleText = (TextView) findViewById(R.id.titleName);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        // isAspect is true only for the signed-in user's own followed list. It configures both the
        // adapter and the empty view.
        boolean isAspect = isSelf && !isFans;
        adapter = new FollowerListAdapter(isAspect);
        recyclerView.setAdapter(adapter);
        setupEmptyView(isAspect);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnLReclerLoad(this);
        // For one's own lists the cache is filled. For another user's, the callback is added first
        // and then a reload is requested, so the reloaded list reaches the adapter.
        if(isSelf){
            if(isFans){
                titleText.setText(getString(R.string.my_fans_tip));
                FansCache.getInstance(this).addCallback(callback).fill(user.getAccount_id());
            }else {
                titleText.setText(getString(R.string.community_my_dynamic));
                UserFollowerCache.getInstance(this).addCallback(callback).fill(user.getAccount_id());
            }
        }else{
            if(isFans){
                titleText.setText(getString(R.string.clock_fans_cnt_title, user.getNickname()));
                FansCache.getInstance(this).addCallback(callback);
                FansCache.getInstance(this).reload(user.getAccount_id());
            }else {
                titleText.setText(getString(R.string.clock_follow_cnt_title, user.getNickname()));
                UserFollowerCache.getInstance(this).addCallback(callback);
                UserFollowerCache.getInstance(this).reloadFollowers(user.getAccount_id());
            }
        }
    }

    public void setupEmptyView(boolean isAspect){
        // Empty-view setup happens only for one's own lists. There the empty-check index is 2 when
        // isAspect and 1 otherwise, and the tip text depends on isFans.
        if(isSelf){
            recyclerView.setJudgeEmptyIndex(isSelf  ? (isAspect ? 2 : 1) : 0);
            recyclerView.setEmptyView(EmptyTipHelper.setEmptyTip(findViewById(R.id.emptyLayout),
                    isFans ? R.string.fans_null_data_tip : R.string.follower_null_data_tip));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_or_follower);
        isFans = getIntent().getBooleanExtra("fans", false);
        user = getIntent().getParcelableExtra("curruser");
        // Has to run before initViews, which branches on isSelf. user must be non-null because its
        // account id is read here.
        isSelf = Account.getInstance(this).getMainRoleInfo().getAccount_id() == user.getAccount_id();
        initViews();
    }

    @Override
    public void onFinish(View view) {
        finish();
    }

    @Override
    public void onLoadMore() {
        // Paging goes to a cache only for another user's lists. For one's own lists, no request is
        // made and the load state is set to the same value a successful load uses.
        if(!isSelf){
            if(isFans){
                FansCache.getInstance(this).addCallback(callback).flip(user.getAccount_id());
            }else {
                UserFollowerCache.getInstance(this).addCallback(callback).flip(user.getAccount_id());
            }
        }else {
            recyclerView.setLoadState(1002);
        }
    }

    ImpCallbak<List<UserEntity>> callback = new ImpCallbak() {
        public void onListLoaded(List<UserEntity> userEntities) {
            // A null list changes nothing, not even the load state.
            if(userEntities != null){
                adapter.setUsers(userEntities);
                recyclerView.setLoadState(1002);
            }
        }

        @Override
        public void onData(Object object) {
            onListLoaded((List<UserEntity>) object);
        }

        @Override
        public void onEmpty() {
            // An empty result replaces the rows with an empty list, so previously shown users are
            // cleared.
            adapter.setUsers(new ArrayList<UserEntity>());
            recyclerView.setLoadState(1002);
        }

        @Override
        public void onError(String error, int errorCode) {
            recyclerView.setLoadState(1004);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // adapter is null only if initViews has not run. Otherwise every row is rebound each time
        // the screen resumes.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Which cache received the callback depends on isFans, so it is removed from both to cover
        // either case.
        FansCache.getInstance(this).removeCallback(callback);
        UserFollowerCache.getInstance(this).removeCallback(callback);
    }
}
