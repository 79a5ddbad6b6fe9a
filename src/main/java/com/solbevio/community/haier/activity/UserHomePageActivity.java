/*
 * Shows one user's home page as a vertical list: the user comes from an intent extra keyed by
 * UserEntity's simple class name, and the adapter is built around that user and the list. Loading
 * goes through the shared StickerCache: initViews registers a callback, fills the first sticker
 * page and requests the profile, and onLoadMore asks for more. Every result comes back through the
 * one callback, which feeds the adapter and sets the list's load state. onDestroy unregisters the
 * callback, and a ScrollHeaderListener links list scrolling to the header views.
 */
package com.solbevio.community.haier.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.code.code.business.ImpCallbak;
import com.solbevio.code.view.activity.DragActivity;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.R;
import com.solbevio.community.api.ScrollHeaderListener;
import com.solbevio.community.cache.StickerCache;
import com.solbevio.community.haier.adapter.UserHomepageAdapter;
import com.solbevio.community.model.UserEntity;

import java.util.List;

public class UserHomePageActivity extends DragActivity implements LRecyclerView.OnLReclerLoad {
    UserEntity user;

    LRecyclerView recyclerView;
    UserHomepageAdapter adapter;

    private LinearLayout alphaBgLayout;
    private TextView editProfileText;
    private TextView titleText;
    private ImageView backImage;

    private ScrollHeaderListener headerHelper;

    /**
     * Any non-null result that is not a UserEntity is treated as a sticker list, so the cache must
     * deliver only these two shapes; load state 1002 is set on every data call, even when data is
     * null, while 1003 marks empty and 1004 marks an error.
     */
    ImpCallbak callback = new ImpCallbak() {
        @Override
        public void onData(Object data) {
            recyclerView.setLoadState(1002);
            if (data != null) {
                if (data instanceof UserEntity) {
                    UserEntity entity = (UserEntity) data;
                    adapter.setUser(entity);
                } else {
                    adapter.setStickers((List) data);
                }
            }
        }

        @Override
        public void onEmpty() {
            recyclerView.setLoadState(1003);
        }

        @Override
        public void onError(String msg, int errorCode) {
            recyclerView.setLoadState(1004);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_haier);
        // The extra must be present, because initViews reads the nickname and account id from this
        // user without a null check.
        user = getIntent().getParcelableExtra(UserEntity.class.getSimpleName());
        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        alphaBgLayout = findViewById(R.id.alphaBgLayout);
        titleText = findViewById(R.id.titleText);
        backImage = findViewById(R.id.backImager);
        editProfileText = findViewById(R.id.mEditProfile);
        editProfileText.setVisibility(View.INVISIBLE);
        adapter = new UserHomepageAdapter(user, recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnLReclerLoad(this);
        titleText.setText(getString(R.string.home_page_title, user.getNickname()));
        // The callback is attached before fill so that the first sticker page reaches the adapter;
        // requestUser's profile result then arrives through the same callback as a UserEntity.
        StickerCache.getInstance(this).addCallback(callback).fill(user.getAccount_id());
        StickerCache.getInstance(this).addCallback(callback);
        StickerCache.getInstance(this).requestUser(user.getAccount_id());

        /**
         * 控制顶部
         */
        headerHelper = new ScrollHeaderListener(recyclerView, alphaBgLayout);
        headerHelper.setBackIcon(backImage);
        headerHelper.setTitleView(editProfileText);
        headerHelper.setOverlayView(titleText);
    }

    @Override
    public void onLoadMore() {
        // Further pages for the same account come back through the registered callback and go to
        // adapter.setStickers.
        StickerCache.getInstance(this).flip(user.getAccount_id());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // StickerCache is obtained as a shared instance that outlives this activity, so removing
        // the callback stops it from updating this destroyed activity's list and adapter.
        StickerCache.getInstance(this).removeCallback(callback);
    }
}
