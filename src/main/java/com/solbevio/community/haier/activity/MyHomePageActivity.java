/*
 * Shows a user's home page as one list whose rows come from three shared managers: JifenManager
 * supplies a count, StickerCache supplies stickers and the user, and CollectionCache supplies
 * collections. All three report through the single callback. onCreate reads the UserEntity from
 * the intent, and initViews wires the list, starts the count load and loads stickers first.
 * switchType moves between stickers (2) and collections (1). onLoadMore pages whichever type is
 * current. onResume re-requests the user and replaces it after a trip to the family screen.
 * onDestroy detaches the callback from all three managers.
 */
package com.solbevio.community.haier.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.code.WholeClasss;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImpCallbak;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.activity.DragActivity;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.R;
import com.solbevio.community.api.EmptyTipHelper;
import com.solbevio.community.api.ScrollHeaderListener;
import com.solbevio.community.cache.CollectionCache;
import com.solbevio.community.cache.JifenManager;
import com.solbevio.community.cache.StickerCache;
import com.solbevio.community.haier.adapter.MyHomePageAdapter;
import com.solbevio.community.haier.adapter.PushAdapter;
import com.solbevio.community.model.UserEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class MyHomePageActivity extends DragActivity implements View.OnClickListener, LRecyclerView.OnLReclerLoad, PushAdapter.OnPushClickListener {
    private TextView editProfileText;
    private LRecyclerView listView;
    private LinearLayout alphaBgLayout;
    private ImageView backImage;
    private MyHomePageAdapter adapter;
    private UserEntity user;
    private TextView titleView;
    private ScrollHeaderListener headerHelper;
    private boolean firstLoad = true;
    // 2 = stickers, 1 = collections
    private int currentType = 2;
    private boolean returnedFromFamily = false;
    /**
     * Because one callback serves every manager, onData sorts results by runtime type. An Integer
     * becomes the adapter count, a UserEntity becomes the user, and anything else is treated as a
     * List and stored according to currentType at the moment it arrives. For example, with
     * currentType 1 an empty list clears the pushes, and a non-empty one replaces them.
     */
    ImpCallbak callback = new ImpCallbak() {
        @Override
        public void onData(Object data) {
            // The list's load state is 1002 for data, 1003 for empty and 1004 for error. The 1002
            // state is set before the null check, so null data still updates the state but leaves
            // the adapter untouched.
            listView.setLoadState(1002);
            if (data != null) {
                if (data instanceof Integer) {
                    adapter.setCount(((Integer) data).intValue());
                } else if (data instanceof UserEntity) {
                    UserEntity user = (UserEntity) data;
                    adapter.setUser(user);
                } else if (((List) data).isEmpty()) {
                    if (currentType == 2) {
                        adapter.setStickers(new ArrayList());
                    } else if (currentType == 1) {
                        adapter.setPushes(new ArrayList<>());
                    }
                } else if (currentType == 2) {
                    adapter.setStickers((List) data);
                } else if (currentType == 1) {
                    adapter.setPushes((List) data);
                }
                // Runs after any non-null result, so every branch above is redrawn by this one
                // call.
                adapter.notifyDataSetChanged();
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

    /**
     * Must run after onCreate has set user, because the adapter, the title and both account-id
     * loads read it.
     */
    private void initViews() {
        listView = (LRecyclerView) findViewById(R.id.recyclerView);
        alphaBgLayout = (LinearLayout) findViewById(R.id.alphaBgLayout);
        titleView = (TextView) findViewById(R.id.titleText);
        adapter = new MyHomePageAdapter(this, user, this);
        listView.setAdapter(adapter);
        listView.setEmptyView(EmptyTipHelper.setEmptyTip(findViewById(R.id.emptyLayout), R.string.sticker_null_data_tip));
        listView.setJudgeEmptyIndex(2);
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listView.addOnLReclerLoad(this);
        backImage = (ImageView) findViewById(R.id.backImager);
        editProfileText = (TextView) findViewById(R.id.mEditProfile);
        titleView.setText(user.getNickname());
        editProfileText.setOnClickListener(this);
        // The callback is registered before loadJifenCount so that the count reaches
        // adapter.setCount.
        JifenManager.getInstance(this).addCallback(callback);
        JifenManager.getInstance(this);
        JifenManager.getInstance(this).loadJifenCount(user.getAccount_id());
        // currentType starts at 2, so the first list load is stickers.
        loadData(currentType);
        // Built after the list and the layout are found, because the helper ties the list's
        // scrolling to the header views passed in below.
        headerHelper = new ScrollHeaderListener(listView, alphaBgLayout);
        headerHelper.setTitleView(editProfileText);
        headerHelper.setBackIcon(backImage);
        headerHelper.setOverlayView(titleView);
    }

    /**
     * Type 2 fills from StickerCache and any other value fills from CollectionCache. The shared
     * callback is registered first, so the result arrives in onData.
     */
    public void loadData(int type) {
        if (type == 2) {
            StickerCache.getInstance(this).addCallback(callback).fill(user.getAccount_id());
        } else {
            CollectionCache.getInstance(this).addCallback(callback).fill(user.getAccount_id());
        }
    }

    /**
     * currentType is set first so that results arriving later are routed to the right adapter
     * list. The first switch to a non-2 type clears firstLoad and fetches collections; later
     * switches only flip the adapter between its two lists. Type 2 fetches nothing here, because
     * stickers were loaded in initViews. Each switch ends by resetting the header.
     */
    public void switchType(int type) {
        currentType = type;
        if (type == 2) {
            listView.setEmptyView(EmptyTipHelper.setEmptyTip(findViewById(R.id.emptyLayout), R.string.sticker_null_data_tip));
            adapter.setShowStickers(true);
            adapter.notifyDataSetChanged();
        } else {
            listView.setEmptyView(EmptyTipHelper.setEmptyTip(findViewById(R.id.emptyLayout), R.string.collect_null_data_tip));
            if (firstLoad) {
                firstLoad = false;
                loadData(1);
            } else {
                adapter.setShowStickers(false);
                adapter.notifyDataSetChanged();
            }
        }
        headerHelper.resetHeader();
    }

    @Override
    public void onPushClick(int position) {

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Only the edit-profile text is registered here. The flag makes the next onResume rebuild
        // the user from the account's main role.
        if (editProfileText == view) {
            returnedFromFamily = true;
            Intent intent = new Intent(this, WholeClasss.get("FamilyMemberActivity"));
            intent.putExtra(RoleInfo.ROLE_KEY, Account.getInstance(this).getMainRoleInfo());
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_haier);
        // The extra is keyed by the class's simple name and must be read before initViews.
        user = (UserEntity) getIntent().getParcelableExtra(UserEntity.class.getSimpleName());
        initViews();
    }

    @Override
    public void onLoadMore() {
        // The sticker branch pages without re-registering, so it relies on the callback added in
        // loadData or onResume. The collection branch registers it again before flipping.
        if (currentType == 2) {
            StickerCache.getInstance(this).flip(user.getAccount_id());
        } else {
            CollectionCache.getInstance(this).addCallback(callback).flip(user.getAccount_id());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate. The requested user comes
        // back to onData as a UserEntity.
        StickerCache.getInstance(this).addCallback(callback);
        StickerCache.getInstance(this).requestUser(user.getAccount_id());
        // The flag is cleared at once, so the user is replaced only once for each click on edit
        // profile.
        if (returnedFromFamily) {
            returnedFromFamily = false;
            user = UserEntity.cover(Account.getInstance(this).getMainRoleInfo());
            adapter.setUser(user);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The managers are shared instances from getInstance, so the callback is removed from each
        // to stop results reaching this finished screen.
        JifenManager.getInstance(this).removeCallback(callback);
        StickerCache.getInstance(this).removeCallback(callback);
        CollectionCache.getInstance(this).removeCallback(callback);
    }
}
