/*
 * Connects AddressAddActivity's annotated fields and its click method to views in the inflated
 * layout; ButterKnife.bind(this) in onCreate creates it. The constructor looks up each required
 * view, assigns it to the activity and attaches a DebouncingOnClickListener that forwards to
 * target.click for the delete, back, area and save views. unbind reverses this and can succeed
 * only once.
 */
package com.solbevio.btcontrol.shops;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.solbevio.btcontrol.app.R;

public class AddressAddActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private AddressAddActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View viewAddaDelet;

  private View viewBackAdda;

  private View viewAddaAddressClick;

  private View viewAddaSave;

  @UiThread
  public AddressAddActivity_ViewBinding(final AddressAddActivity target, View source) {
    this.target = target;

    View view;
    target.shop_adda_titles = Utils.findRequiredViewAsType(source, R.id.shop_adda_titles, "field 'shop_adda_titles'", RelativeLayout.class);
    target.adda_name = Utils.findRequiredViewAsType(source, R.id.adda_name, "field 'adda_name'", EditText.class);
    target.adda_phone = Utils.findRequiredViewAsType(source, R.id.adda_phone, "field 'adda_phone'", EditText.class);
    target.adda_adass = Utils.findRequiredViewAsType(source, R.id.adda_adass, "field 'adda_adass'", TextView.class);
    target.adda_addres = Utils.findRequiredViewAsType(source, R.id.adda_addres, "field 'adda_addres'", EditText.class);
    target.adda_switch = Utils.findRequiredViewAsType(source, R.id.adda_switch, "field 'adda_switch'", SwitchView.class);
    // adda_delet is both a field and a click source, so it is found once, cast for the field, and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.adda_delet, "field 'adda_delet' and method 'click'");
    target.adda_delet = Utils.castView(view, R.id.adda_delet, "field 'adda_delet'", ImageView.class);
    viewAddaDelet = view;
    // ButterKnife's debouncing listener filters out rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_adda, "method 'click'");
    viewBackAdda = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.adda_address_click, "method 'click'");
    viewAddaAddressClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.adda_save, "method 'click'");
    viewAddaSave = view;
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
    AddressAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shop_adda_titles = null;
    target.adda_name = null;
    target.adda_phone = null;
    target.adda_adass = null;
    target.adda_addres = null;
    target.adda_switch = null;
    target.adda_delet = null;

    viewAddaDelet.setOnClickListener(null);
    viewAddaDelet = null;
    viewBackAdda.setOnClickListener(null);
    viewBackAdda = null;
    viewAddaAddressClick.setOnClickListener(null);
    viewAddaAddressClick = null;
    viewAddaSave.setOnClickListener(null);
    viewAddaSave = null;
  }
}
