/*
 * Shows a closable horizontal grid of followers inside a given parent. The constructor inflates
 * the module, registers a callback with FollowerManager and asks it to fill for the signed-in
 * account. Each list delivered goes through setFollowers, which sizes the grid to one column per
 * user and installs a new adapter. The close icon only hides the layout.
 */
package com.solbevio.community.api;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImpCallbak;
import com.solbevio.community.R;
import com.solbevio.community.cache.FollowerManager;
import com.solbevio.community.haier.adapter.FollowerGridAdapter;
import com.solbevio.community.model.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class FollowerListView {

    private LinearLayout contentLayout;
    private ImageView closeImage;
    private GridView gridView;
    private FollowerGridAdapter adapter;
    private List<UserEntity> followers;
    private Context context;

    public FollowerListView(Context context,ViewGroup parent){
        this.context = context;
        // With a non-null parent, inflate attaches the layout and returns the parent, so the
        // lookups below search the whole parent.
        View view = LayoutInflater.from(context).inflate(R.layout.follower_module_layout,parent);
        contentLayout = (LinearLayout) (view.findViewById(R.id.layout));
        gridView = (GridView) view.findViewById(R.id.gridView);
        closeImage = (ImageView) view.findViewById(R.id.colseImage);
        // The callback is registered before fill is called, so it is in place for whatever fill
        // delivers.
        FollowerManager.getInstance(context).addCallback(followersCallback).fill(Account.getInstance(context).getAccountInfo().getId());
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentLayout.setVisibility(View.GONE);
            }
        });
    }

    private void layoutColumns(){
        int columns = followers.size();
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Spacing and column width are 8 and 120 density-independent pixels, scaled by the system
        // display metrics. Example: 3 users at density 2 give columns of 240 px and a grid width
        // of 3*240 + 2*16 = 752 px.
        int hSpace = (int) (8*density);
        int columnWidth = (int) (120 * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columns*columnWidth+(columns-1)*hSpace,LinearLayout.LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(columnWidth);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(columns);
        gridView.setHorizontalSpacing(hSpace);

        // A fresh adapter is built for every list, and FollowerGridAdapter also receives this
        // view.
        adapter = new FollowerGridAdapter(context,this);
        adapter.setUsers(followers);
        gridView.setAdapter(adapter);
    }

    public void setFollowers(List<UserEntity> users){
        followers = users;
        layoutColumns();
    }

    ImpCallbak<List<UserEntity>> followersCallback = new ImpCallbak() {
        @Override
        public void onData(Object data) {
            setFollowers((List<UserEntity>) data);
        }

        public void setFollowers(List<UserEntity> users){
            // A null list is ignored and the grid stays as it was; onEmpty instead shows an empty
            // list, and errors are ignored.
            if (users!=null){
                FollowerListView.this.setFollowers(users);
            }
        }

        @Override
        public void onError(String msg, int code) {

        }

        @Override
        public void onEmpty() {
            FollowerListView.this.setFollowers(new ArrayList<UserEntity>());
        }
    };
}
