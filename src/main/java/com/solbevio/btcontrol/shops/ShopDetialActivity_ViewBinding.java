/*
 * Wires ShopDetialActivity to its layout: the constructor finds each view by id, stores the ones
 * the activity keeps as fields, and gives the five clickable views debounced listeners that all
 * forward to the activity's click method. It keeps its own references to those five views so
 * unbind can detach their listeners after clearing the activity fields. If a required view is
 * missing from the layout, construction throws an exception naming the field or method.
 */
package com.solbevio.btcontrol.shops;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.autoscollviewpage.AutoScrollViewPager;

public class ShopDetialActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means bindings were already cleared.
     */
    private ShopDetialActivity target;
    private View viewShopLinks;
    private View viewAddShops;
    private View viewTobuyShops;
    /**
     * The back and item-list views have no activity field, so these two references are the only
     * handles unbind has to detach their listeners.
     */
    private View viewShopToshops;
    private View viewBackShops;

    @UiThread
    public ShopDetialActivity_ViewBinding(final ShopDetialActivity activity, View view) {
        this.target = activity;
        // Throws if the id is absent or the view has another type; the quoted text goes into the
        // exception message.
        activity.shop_detial_viewpager = Utils.findRequiredViewAsType(view, R.id.shop_detial_viewpager, "field 'shop_detial_viewpager'", AutoScrollViewPager.class);
        activity.viewp_nums = Utils.findRequiredViewAsType(view, R.id.viewp_nums, "field 'viewp_nums'", TextView.class);
        activity.shop_det_states = Utils.findRequiredViewAsType(view, R.id.shop_det_states, "field 'shop_det_states'", TextView.class);
        activity.shop_item_money = Utils.findRequiredViewAsType(view, R.id.shop_item_money, "field 'shop_item_money'", TextView.class);
        activity.shop_jifens = Utils.findRequiredViewAsType(view, R.id.shop_jifens, "field 'shop_jifens'", TextView.class);
        activity.shop_det_content = Utils.findRequiredViewAsType(view, R.id.shop_det_content, "field 'shop_det_content'", TextView.class);
        activity.shop_det_linears = Utils.findRequiredViewAsType(view, R.id.shop_det_linears, "field 'shop_det_linears'", LinearLayout.class);
        // Fetched untyped first because this view is both a field and a click source; castView
        // then checks its type.
        View linksView = Utils.findRequiredView(view, R.id.shop_links, "field 'shop_links' and method 'click'");
        activity.shop_links = Utils.castView(linksView, R.id.shop_links, "field 'shop_links'", RelativeLayout.class);
        this.viewShopLinks = linksView;
        // Debouncing ignores further clicks until its posted re-enable runs, so a quick double tap
        // does not trigger the action twice.
        linksView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.click(view);
            }
        });
        View addView = Utils.findRequiredView(view, R.id.add_shops, "field 'add_shops' and method 'click'");
        activity.add_shops = Utils.castView(addView, R.id.add_shops, "field 'add_shops'", TextView.class);
        this.viewAddShops = addView;
        addView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.click(view);
            }
        });
        View buyView = Utils.findRequiredView(view, R.id.tobuy_shops, "field 'tobuy_shops' and method 'click'");
        activity.tobuy_shops = Utils.castView(buyView, R.id.tobuy_shops, "field 'tobuy_shops'", TextView.class);
        this.viewTobuyShops = buyView;
        buyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.click(view);
            }
        });
        // This id only carries clicks, so no activity field is assigned.
        View toShopsView = Utils.findRequiredView(view, R.id.shop_toshops, "method 'click'");
        this.viewShopToshops = toShopsView;
        toShopsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.click(view);
            }
        });
        View backView = Utils.findRequiredView(view, R.id.back_shops, "method 'click'");
        this.viewBackShops = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.click(view);
            }
        });
    }

    /**
     * A second call throws because target is nulled first. After this, the activity's view fields
     * are null and no click reaches it.
     */
    @Override
    @CallSuper
    public void unbind() {
        ShopDetialActivity shopDetialActivity = this.target;
        if (shopDetialActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        shopDetialActivity.shop_detial_viewpager = null;
        shopDetialActivity.viewp_nums = null;
        shopDetialActivity.shop_det_states = null;
        shopDetialActivity.shop_item_money = null;
        shopDetialActivity.shop_jifens = null;
        shopDetialActivity.shop_det_content = null;
        shopDetialActivity.shop_det_linears = null;
        shopDetialActivity.shop_links = null;
        shopDetialActivity.add_shops = null;
        shopDetialActivity.tobuy_shops = null;
        this.viewShopLinks.setOnClickListener(null);
        this.viewShopLinks = null;
        this.viewAddShops.setOnClickListener(null);
        this.viewAddShops = null;
        this.viewTobuyShops.setOnClickListener(null);
        this.viewTobuyShops = null;
        this.viewShopToshops.setOnClickListener(null);
        this.viewShopToshops = null;
        this.viewBackShops.setOnClickListener(null);
        this.viewBackShops = null;
    }
}
