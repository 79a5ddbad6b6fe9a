/*
 * Connects DeviceActivityNew's views to its fields and click handler under ButterKnife's Unbinder
 * contract, then undoes that link on request. The constructor looks up each view by id in the
 * source view and casts it into the target's fields. It also attaches a debouncing click listener
 * to the five clickable views, and each listener forwards to target.onClick. Those five views are
 * kept in this object's own fields because unbind needs them to detach the listeners after the
 * target's fields are cleared. unbind may run only once, and the target reference marks whether
 * the views are still bound.
 */
package com.solbevio.btcontrol.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;

public class DeviceActivityNew_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings were already cleared.
   */
  private DeviceActivityNew target;

  /**
   * Kept so unbind can remove the click listener; the same view is also stored in
   * target.device_add_click.
   */
  private View viewDeviceAddClick;

  private View viewBackImager;

  private View viewBoundDevice;

  private View viewDeviceInfo;

  private View viewUnBoundDevice;

  @UiThread
  public DeviceActivityNew_ViewBinding(final DeviceActivityNew target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and this description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.device_add_click, "field 'device_add_click' and method 'onClick'");
    target.device_add_click = Utils.castView(view, R.id.device_add_click, "field 'device_add_click'", ImageView.class);
    viewDeviceAddClick = view;
    // The debouncing listener drops a second click that arrives before the main thread runs again,
    // so a quick double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same onClick, which must tell the views apart by the v it
        // receives.
        target.onClick(v);
      }
    });
    // Views without a click handler are found and cast in one step and need no field here.
    target.device_recycler = Utils.findRequiredViewAsType(source, R.id.device_recycler, "field 'device_recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.backImager, "field 'backImager' and method 'onClick'");
    target.backImager = Utils.castView(view, R.id.backImager, "field 'backImager'", ImageView.class);
    viewBackImager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.mTitle, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mBoundDevice, "field 'mBoundDevice' and method 'onClick'");
    target.mBoundDevice = Utils.castView(view, R.id.mBoundDevice, "field 'mBoundDevice'", TextView.class);
    viewBoundDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mDeviceInfo, "field 'mDeviceInfo' and method 'onClick'");
    target.mDeviceInfo = Utils.castView(view, R.id.mDeviceInfo, "field 'mDeviceInfo'", TextView.class);
    viewDeviceInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mUnBoundDevice, "field 'mUnBoundDevice' and method 'onClick'");
    target.mUnBoundDevice = Utils.castView(view, R.id.mUnBoundDevice, "field 'mUnBoundDevice'", TextView.class);
    viewUnBoundDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBoundedLayout = Utils.findRequiredViewAsType(source, R.id.mBoundedLayout, "field 'mBoundedLayout'", RelativeLayout.class);
    target.mWholeLayout = Utils.findRequiredViewAsType(source, R.id.mWholeLayout, "field 'mWholeLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceActivityNew target = this.target;
    // A second call fails here instead of clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the check above catches any later call.
    this.target = null;

    target.device_add_click = null;
    target.device_recycler = null;
    target.backImager = null;
    target.mTitle = null;
    target.mBoundDevice = null;
    target.mDeviceInfo = null;
    target.mUnBoundDevice = null;
    target.mBoundedLayout = null;
    target.mWholeLayout = null;

    // Listeners are removed through the stored views because the target's view fields are already
    // null at this point.
    viewDeviceAddClick.setOnClickListener(null);
    viewDeviceAddClick = null;
    viewBackImager.setOnClickListener(null);
    viewBackImager = null;
    viewBoundDevice.setOnClickListener(null);
    viewBoundDevice = null;
    viewDeviceInfo.setOnClickListener(null);
    viewDeviceInfo = null;
    viewUnBoundDevice.setOnClickListener(null);
    viewUnBoundDevice = null;
  }
}
