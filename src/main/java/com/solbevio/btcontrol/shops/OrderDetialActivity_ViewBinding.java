/*
 * Connects OrderDetialActivity's annotated fields and its click handler to the views under a given
 * root. The constructor finds each required view by id, casts it to the field's type and assigns
 * it. It then attaches debouncing listeners to the four clickable views, and all of them call the
 * same click(View) method, which branches on the view id. The clickable views are kept in fields
 * so unbind can detach their listeners. unbind clears every assigned field and may run only once.
 */
package com.solbevio.btcontrol.shops;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;

/**
 * Holds the target only between construction and unbind; a null target means the bindings are
 * cleared.
 */
public class OrderDetialActivity_ViewBinding implements Unbinder {
  private OrderDetialActivity target;

  private View viewOdPays;

  private View viewBackOd;

  private View viewOdLinksClikc;

  private View viewOdCallClikc;

  /**
   * If an id is missing or a view has the wrong type, the Utils lookups throw with the quoted
   * field or method in the message.
   */
  @UiThread
  public OrderDetialActivity_ViewBinding(final OrderDetialActivity target, View source) {
    this.target = target;

    View view;
    target.od_statess = Utils.findRequiredViewAsType(source, R.id.od_statess, "field 'od_statess'", TextView.class);
    target.od_name = Utils.findRequiredViewAsType(source, R.id.od_name, "field 'od_name'", TextView.class);
    target.od_phone = Utils.findRequiredViewAsType(source, R.id.od_phone, "field 'od_phone'", TextView.class);
    target.od_address = Utils.findRequiredViewAsType(source, R.id.od_address, "field 'od_address'", TextView.class);
    target.od_odernums = Utils.findRequiredViewAsType(source, R.id.od_odernums, "field 'od_odernums'", TextView.class);
    target.od_list = Utils.findRequiredViewAsType(source, R.id.od_list, "field 'od_list'", MyListView.class);
    target.orders_detials_resl = Utils.findRequiredViewAsType(source, R.id.orders_detials_resl, "field 'orders_detials_resl'", RelativeLayout.class);
    target.od_jifen = Utils.findRequiredViewAsType(source, R.id.od_jifen, "field 'od_jifen'", TextView.class);
    target.od_price = Utils.findRequiredViewAsType(source, R.id.od_price, "field 'od_price'", TextView.class);
    target.od_numss = Utils.findRequiredViewAsType(source, R.id.od_numss, "field 'od_numss'", TextView.class);
    target.od_scroll = Utils.findRequiredViewAsType(source, R.id.od_scroll, "field 'od_scroll'", ScrollView.class);
    target.order_list_titles1 = Utils.findRequiredViewAsType(source, R.id.order_list_titles1, "field 'order_list_titles1'", RelativeLayout.class);
    // od_pays is both a field and a click source. It is found once as a plain View, cast for the
    // field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.od_pays, "field 'od_pays' and method 'click'");
    target.od_pays = Utils.castView(view, R.id.od_pays, "field 'od_pays'", TextView.class);
    viewOdPays = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap does not run click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    // back_od, od_links_clikc and od_call_clikc have no field; they are looked up only to hold a
    // listener.
    view = Utils.findRequiredView(source, R.id.back_od, "method 'click'");
    viewBackOd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.od_links_clikc, "method 'click'");
    viewOdLinksClikc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.od_call_clikc, "method 'click'");
    viewOdCallClikc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetialActivity target = this.target;
    // A second unbind fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.od_statess = null;
    target.od_name = null;
    target.od_phone = null;
    target.od_address = null;
    target.od_odernums = null;
    target.od_list = null;
    target.orders_detials_resl = null;
    target.od_jifen = null;
    target.od_price = null;
    target.od_numss = null;
    target.od_scroll = null;
    target.order_list_titles1 = null;
    target.od_pays = null;

    // Listeners are removed so these views no longer refer to the target through the anonymous
    // listener classes.
    viewOdPays.setOnClickListener(null);
    viewOdPays = null;
    viewBackOd.setOnClickListener(null);
    viewBackOd = null;
    viewOdLinksClikc.setOnClickListener(null);
    viewOdLinksClikc = null;
    viewOdCallClikc.setOnClickListener(null);
    viewOdCallClikc = null;
  }
}
