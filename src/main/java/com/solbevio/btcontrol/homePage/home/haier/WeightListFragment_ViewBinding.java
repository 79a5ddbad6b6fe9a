/*
 * Fills the fragment's three view fields from the inflated layout and sets them back to null on
 * unbind. ButterKnife's findRequired helpers throw if an id is missing or, for the list, is not a
 * RecyclerView. Calling unbind a second time throws IllegalStateException, because the target is
 * cleared on the first call.
 */
package com.solbevio.btcontrol.homePage.home.haier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;

public class WeightListFragment_ViewBinding implements Unbinder {
  private WeightListFragment target;

  @UiThread
  public WeightListFragment_ViewBinding(WeightListFragment target, View source) {
    this.target = target;

    target.mWholeLayout = Utils.findRequiredView(source, R.id.mWholeLayout, "field 'mWholeLayout'");
    target.mNoDataLayout = Utils.findRequiredView(source, R.id.mNoDataLayout, "field 'mNoDataLayout'");
    target.mWeightRecyclerView = Utils.findRequiredViewAsType(source, R.id.mWeightRecyclerView, "field 'mWeightRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeightListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWholeLayout = null;
    target.mNoDataLayout = null;
    target.mWeightRecyclerView = null;
  }
}
