/*
 * Binds OrderListActivity's three view fields and its back button to the views under a given root.
 * The back button gets a debouncing listener that calls click(). unbind clears the fields and that
 * listener, and calling it twice throws.
 */
package com.solbevio.btcontrol.shops;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderListActivity_ViewBinding implements Unbinder {
  private OrderListActivity target;

  private View viewBackOrder;

  /**
   * Each lookup throws if the id is missing or the view is not of the field's type.
   */
  @UiThread
  public OrderListActivity_ViewBinding(final OrderListActivity target, View source) {
    this.target = target;

    View view;
    target.order_recycler = Utils.findRequiredViewAsType(source, R.id.order_recycler, "field 'order_recycler'", RecyclerView.class);
    target.order_list_titles = Utils.findRequiredViewAsType(source, R.id.order_list_titles, "field 'order_list_titles'", RelativeLayout.class);
    target.msg_refresh_order = Utils.findRequiredViewAsType(source, R.id.msg_refresh_order, "field 'msg_refresh_order'", SmartRefreshLayout.class);
    // back_order has no field; the view is kept only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.back_order, "method 'click'");
    viewBackOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.order_recycler = null;
    target.order_list_titles = null;
    target.msg_refresh_order = null;

    viewBackOrder.setOnClickListener(null);
    viewBackOrder = null;
  }
}
