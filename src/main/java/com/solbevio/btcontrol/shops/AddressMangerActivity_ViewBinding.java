/*
 * Connects AddressMangerActivity's RecyclerView and title bar fields to the layout and forwards
 * back_am and am_toadd clicks to its click method through debouncing listeners.
 * ButterKnife.bind(this) in onCreate creates it, and unbind clears fields and listeners once.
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

public class AddressMangerActivity_ViewBinding implements Unbinder {
  private AddressMangerActivity target;

  /**
   * Both clickable views are kept so unbind can detach their listeners.
   */
  private View viewBackAm;

  private View viewAmToadd;

  @UiThread
  public AddressMangerActivity_ViewBinding(final AddressMangerActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups mean a missing or mistyped view fails here, during onCreate.
    target.am_reyecler = Utils.findRequiredViewAsType(source, R.id.am_reyecler, "field 'am_reyecler'", RecyclerView.class);
    target.am_titles = Utils.findRequiredViewAsType(source, R.id.am_titles, "field 'am_titles'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_am, "method 'click'");
    viewBackAm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.am_toadd, "method 'click'");
    viewAmToadd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws IllegalStateException. Otherwise it nulls both fields and removes both
    // click listeners.
    AddressMangerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.am_reyecler = null;
    target.am_titles = null;

    viewBackAm.setOnClickListener(null);
    viewBackAm = null;
    viewAmToadd.setOnClickListener(null);
    viewAmToadd = null;
  }
}
