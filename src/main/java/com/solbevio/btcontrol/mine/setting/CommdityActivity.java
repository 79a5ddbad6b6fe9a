/*
 * Shows a scrolling list of shop items fetched over HTTPS, each with an image, a title, prices and
 * buttons that open the item's web links. onCreate builds the RecyclerView with an empty adapter
 * and then, only when a network connection exists, asks HttpsHelper for the commodity list. The
 * success callback hands that list to the adapter, which redraws. The adapter and view holder are
 * inner classes, so the holder can start activities and read this activity's package manager. A
 * failed or skipped fetch leaves the list empty.
 */
package com.solbevio.btcontrol.mine.setting;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.CommodityEntity;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.complexlistview.RecyclerItemDecoration;
import com.solbevio.code.view.text.CustomTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class CommdityActivity extends CommonActivity {

    private RecyclerView recyclerView;

    private CommodityAdapter adapter;
    /**
     * Created only when the network is up; loadCommodities relies on it being set.
     */
    private HttpsHelper httpsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_commdity, getResources().getColor(R.color.main_tab_bg), getString(R.string.healthMall));
        recyclerView = this.findViewById(R.id.commdity_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerItemDecoration(this, 1));
        adapter = new CommodityAdapter();
        recyclerView.setAdapter(adapter);
        // Without a connection no request is made and the list shows nothing.
        if (NetWorkUtil.isNetworkConnected(this)) {
            httpsHelper = HttpsHelper.getInstance(this);
            loadCommodities();
        }
    }

    private void loadCommodities() {
        httpsHelper.getCommodityInfo(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object object) {
               // The callback delivers an Object that is treated as an ArrayList of
               // CommodityEntity, so a different type would fail this cast.
               ArrayList<CommodityEntity> commodityList = (ArrayList<CommodityEntity>) object;
               adapter.setItems(commodityList);
            }

            @Override
            public void onFailure(String errcode, int requestCode) {

            }
        });
    }



    class CommodityAdapter extends RecyclerView.Adapter  {
        ArrayList<CommodityEntity> items;

        /**
         * Replaces the whole list and redraws every row; the list passed in is kept as the
         * adapter's own reference.
         */
        public void setItems(ArrayList<CommodityEntity> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }
        @Override
        public int getItemCount() {
            // Before the first successful load items is null, so the list reports zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CommodityViewHolder viewHolder = (CommodityViewHolder) holder;
            viewHolder.bind(items.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommodityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commdity_view, parent, false));
        }
    }

    class CommodityViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CustomTextView titleView;

        CustomTextView contentView;
        CustomTextView couponView;
        CustomTextView discountPriceView;
        CustomTextView priceView;
        CustomTextView buyView;

        public CommodityViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_commdity_img);
            titleView = itemView.findViewById(R.id.item_commdity_title);
            contentView = itemView.findViewById(R.id.item_commdity_content);
            couponView = itemView.findViewById(R.id.item_commdity_coupon);
            discountPriceView = itemView.findViewById(R.id.item_commdity_discount_price);
            priceView = itemView.findViewById(R.id.item_commdity_price);
            buyView = itemView.findViewById(R.id.item_commdity_buy);
            // Row height is tied to screen width: a screen 1080 pixels wide gives 1080 / 2.5 = 432
            // pixels.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = (int)(ScreenUtils.getScreenWidth(itemView.getContext())/2.5f);
            itemView.setLayoutParams(layoutParams);
        }

        private void bindBuyClick(final String url) {
            buyView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    openUrl(url);
                }
            });
        }

        /**
         * Opens the URL through a chooser of apps that handle ACTION_VIEW; if no app resolves, the
         * tap does nothing.
         */
        private void openUrl(String url) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(intent, getString(R.string.selecteBrowserTitle)));
            }
        }

        private void bindCouponClick(final String url) {
            couponView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    openUrl(url);
                }
            });
        }

        public void bind(CommodityEntity commodity) {
            Glide.with(itemView.getContext())
                    .load( commodity.getImg()).into(image);
            titleView.setText( commodity.getTitle());
            contentView.setVisibility(View.GONE);
            // setFlags replaces all paint flags with anti-aliasing and strike-through, so the
            // original price appears crossed out.
            priceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG |Paint.STRIKE_THRU_TEXT_FLAG);
            // A sale shows two prices: with price 99 and discounted price 79, the main text reads
            // ¥79 and a struck-through ¥99 appears. A discounted price of 0, or one equal to the
            // price, shows only ¥99 and hides the second view.
            if (commodity.getDiscounted_price() > 0 && commodity.getDiscounted_price() != commodity.getPrice()) {
                discountPriceView.setText("¥" + commodity.getDiscounted_price());
                priceView.setText("¥" + commodity.getPrice());
                priceView.setVisibility(View.VISIBLE);
            } else {
                discountPriceView.setText("¥" + commodity.getPrice());
                priceView.setVisibility(View.GONE);
            }
            // The coupon button appears only for a non-blank coupon URL; a null, empty or
            // whitespace-only URL hides it.
            if (commodity.getCoupon_url() != null && !commodity.getCoupon_url().trim().isEmpty()) {
                couponView.setVisibility(View.VISIBLE);
                bindCouponClick(commodity.getCoupon_url());
            } else {
                couponView.setVisibility(View.GONE);
            }
            // Buy always opens the item link, and a new listener is set on every bind because
            // holders are reused for other items.
            bindBuyClick(commodity.getLink());
        }
    }
}
