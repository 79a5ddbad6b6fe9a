/*
 * Shows the details of the activity entity passed in the "currActive" extra, with a join button.
 * onCreate reads the entity, and initViews builds the adapter, registers a callback on
 * ActiveStickerCache and asks it to fill stickers for the entity's id. The callback feeds each
 * result into the adapter and sets the list's load state. Scrolling to the end calls flip through
 * the same callback, and onDestroy unregisters it. refreshButton sets the button's state and text
 * from the entity's time window, and a click opens PunchClockActivity.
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

import com.solbevio.code.code.business.ImpCallbak;
import com.solbevio.code.view.activity.DragActivity;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.R;
import com.solbevio.community.api.ScrollHeaderListener;
import com.solbevio.community.cache.ActiveStickerCache;
import com.solbevio.community.haier.adapter.ActiveDetailAdapter;
import com.solbevio.community.matter.clock.PunchClockActivity;
import com.solbevio.community.model.ActiveEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class ActiveDetalisActivity extends DragActivity implements View.OnClickListener, LRecyclerView.OnLReclerLoad {
    TextView partButton;
    LRecyclerView recyclerView;
    ActiveDetailAdapter adapter;
    ActiveEntity activeEntity;
    private ImageView backImage;
    private LinearLayout alphaBgLayout;
    private TextView titleText;
    private ScrollHeaderListener viewHelper;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_detalis);
        activeEntity = getIntent().getParcelableExtra("currActive");
        initViews();
    }

    private void initViews(){
        alphaBgLayout = findViewById(R.id.alphaBgLayout);
        partButton = (TextView) findViewById(R.id.partBto);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        backImage = (ImageView) findViewById(R.id.backImager);
        titleText = (TextView) findViewById(R.id.titleText);

        adapter = new ActiveDetailAdapter(activeEntity);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnLReclerLoad(this);
        // The callback is added before fill so the first result already reaches it. The same
        // registration also serves the flip calls from onLoadMore.
        ActiveStickerCache.getInstance(this).addCallback(callback).fill(activeEntity.getId());
        refreshButton();
        titleText.setText(activeEntity.getTitle());
        partButton.setOnClickListener(this);
        viewHelper = new ScrollHeaderListener(recyclerView, alphaBgLayout);
        viewHelper.setBackIcon(backImage);
        viewHelper.setOverlayView(titleText);
    }

    ImpCallbak callback = new ImpCallbak() {
        @Override
        public void onData(Object object) {
            // The load state is set even when object is null. Only a non-null list is handed to
            // updateStickers.
            recyclerView.setLoadState(1002);
            if(object != null){
                adapter.updateStickers((List) object);
            }
        }

        @Override
        public void onEmpty() {
            recyclerView.setLoadState(1003);
        }

        @Override
        public void onError(String error, int errorCode) {
            recyclerView.setLoadState(1004);
        }
    };

    /**
     * Enabled only when isLine is true and the current time lies strictly between ts_start and
     * ts_end, compared in milliseconds. Example with start 1000 and end 2000: at 1500 the button
     * is enabled and the layout's text stays. At 500 it is disabled with the not-started text. At
     * 2500 it is disabled with the ended text. When isLine is false inside the window, it is
     * disabled and the text is left unchanged.
     */
    public void refreshButton(){
        partButton.setEnabled(activeEntity.isLine()
                && activeEntity.getTs_end() > System.currentTimeMillis()
                && activeEntity.getTs_start() < System.currentTimeMillis());

        if(activeEntity.getTs_start() > System.currentTimeMillis()){
            partButton.setText(R.string.active_not_start);
        }else if(activeEntity.getTs_end() < System.currentTimeMillis()){
            partButton.setText(R.string.active_already_end);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Only partButton uses this listener, so the view is not checked. While refreshButton
        // keeps the button disabled, no click arrives here.
        VdsAgent.onClick(this, v);
        Intent intent = new Intent(this, PunchClockActivity.class);
        intent.putExtra("activeEntity", activeEntity);
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        ActiveStickerCache.getInstance(this).flip(activeEntity.getId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the callback registered in initViews, so later cache results stop reaching this
        // activity's views.
        ActiveStickerCache.getInstance(this).removeCallback(callback);
    }
}
