/*
 * Binds seven view fields of an OnlyWeightBmiFragment to views found by id in a source view, and
 * sets them back to null on unbind so the fragment stops holding them. The constructor does all
 * the binding, and unbind may then run once.
 */
package com.solbevio.btcontrol.bluettooth.report.haier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.CircleImageView;

public class OnlyWeightBmiFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; null here means the bindings are already cleared.
   */
  private OnlyWeightBmiFragment target;

  @UiThread
  public OnlyWeightBmiFragment_ViewBinding(OnlyWeightBmiFragment target, View source) {
    this.target = target;

    // Lookup fails if the id is missing or the view is not of the given type; the quoted field
    // name labels that error.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", ScrollView.class);
    target.mBgLayout = Utils.findRequiredViewAsType(source, R.id.mBgLayout, "field 'mBgLayout'", LinearLayout.class);
    target.mRoleImage = Utils.findRequiredViewAsType(source, R.id.mRoleImage, "field 'mRoleImage'", CircleImageView.class);
    target.mRoleName = Utils.findRequiredViewAsType(source, R.id.mRoleName, "field 'mRoleName'", TextView.class);
    target.mWeightTime = Utils.findRequiredViewAsType(source, R.id.mWeightTime, "field 'mWeightTime'", TextView.class);
    target.mIndexLayout = Utils.findRequiredViewAsType(source, R.id.mIndexLayout, "field 'mIndexLayout'", LinearLayout.class);
    target.xiaoqingHint = Utils.findRequiredViewAsType(source, R.id.xiaoqingHint, "field 'xiaoqingHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlyWeightBmiFragment target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops this binding's own reference to the fragment before its fields are cleared through the
    // local copy.
    this.target = null;

    target.mScrollView = null;
    target.mBgLayout = null;
    target.mRoleImage = null;
    target.mRoleName = null;
    target.mWeightTime = null;
    target.mIndexLayout = null;
    target.xiaoqingHint = null;
  }
}
