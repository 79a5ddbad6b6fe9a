/*
 * Wires the view fields of HaierIndexFragment to views in an already inflated layout, and clears
 * them again later. The constructor looks up every view under source by its resource id, casts it
 * to the field's type and assigns it onto the fragment. unbind nulls the same fields. Calls must
 * come in order: construct once, then unbind once, because a second unbind throws.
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
import com.solbevio.code.view.text.CustomTextView;

public class HaierIndexFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. Null afterwards marks the bindings as cleared.
   */
  private HaierIndexFragment target;

  @UiThread
  public HaierIndexFragment_ViewBinding(HaierIndexFragment target, View source) {
    this.target = target;

    // Each ButterKnife required lookup throws, naming the field in its message, if the id is
    // missing from source or the view has the wrong type. So the layout must contain every id
    // below.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", ScrollView.class);
    // Kept as a plain View, so no type cast is checked here.
    target.mBgLayout = Utils.findRequiredView(source, R.id.mBgLayout, "field 'mBgLayout'");
    target.t1 = Utils.findRequiredViewAsType(source, R.id.t1, "field 't1'", TextView.class);
    target.mScore = Utils.findRequiredViewAsType(source, R.id.mScore, "field 'mScore'", CustomTextView.class);
    target.t2 = Utils.findRequiredViewAsType(source, R.id.t2, "field 't2'", TextView.class);
    target.mBodily = Utils.findRequiredViewAsType(source, R.id.mBodily, "field 'mBodily'", CustomTextView.class);
    target.mRoleImage = Utils.findRequiredViewAsType(source, R.id.mRoleImage, "field 'mRoleImage'", CircleImageView.class);
    target.mRoleName = Utils.findRequiredViewAsType(source, R.id.mRoleName, "field 'mRoleName'", TextView.class);
    target.mWeightTime = Utils.findRequiredViewAsType(source, R.id.mWeightTime, "field 'mWeightTime'", TextView.class);
    target.mAbNormalHint = Utils.findRequiredViewAsType(source, R.id.mAbNormalHint, "field 'mAbNormalHint'", TextView.class);
    target.mAbNormalIndexLayout = Utils.findRequiredViewAsType(source, R.id.mAbNormalIndexLayout, "field 'mAbNormalIndexLayout'", LinearLayout.class);
    target.mNormalHint = Utils.findRequiredViewAsType(source, R.id.mNormalHint, "field 'mNormalHint'", TextView.class);
    target.mNormalIndexLayout = Utils.findRequiredViewAsType(source, R.id.mNormalIndexLayout, "field 'mNormalIndexLayout'", LinearLayout.class);
    target.mOtherHint = Utils.findRequiredViewAsType(source, R.id.mOtherHint, "field 'mOtherHint'", TextView.class);
    target.mOtherIndexLayout = Utils.findRequiredViewAsType(source, R.id.mOtherIndexLayout, "field 'mOtherIndexLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HaierIndexFragment target = this.target;
    // The reference is cleared on the first call, so a repeated unbind lands here instead of
    // nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field stops the fragment from holding on to a destroyed view hierarchy.
    target.mScrollView = null;
    target.mBgLayout = null;
    target.t1 = null;
    target.mScore = null;
    target.t2 = null;
    target.mBodily = null;
    target.mRoleImage = null;
    target.mRoleName = null;
    target.mWeightTime = null;
    target.mAbNormalHint = null;
    target.mAbNormalIndexLayout = null;
    target.mNormalHint = null;
    target.mNormalIndexLayout = null;
    target.mOtherHint = null;
    target.mOtherIndexLayout = null;
  }
}
