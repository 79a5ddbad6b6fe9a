/*
 * Connects PregnantWomanFragment's view fields to the views of an inflated layout, and sends taps
 * on seven of those views to the fragment's onClick method. The constructor looks up each id in
 * the source view, casts it to the field's type and stores it on the target. Views that also take
 * clicks are kept in this object's own fields so their listeners can be removed later. unbind
 * reverses all of it: it nulls every field the constructor set, detaches each listener, and may
 * run only once per binding.
 */
package com.solbevio.btcontrol.homePage.home.haier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.WeightGoalProgressBar;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.code.view.waveview.DynamicWave2;

public class PregnantWomanFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private PregnantWomanFragment target;

  /**
   * This and the views below are kept only so unbind can detach their click listeners. Each holds
   * the same object as the matching fragment field, except trendsView, which has no field on the
   * fragment.
   */
  private View roleImageView;

  private View shareView;

  private View historyView;

  private View setWeightGoalView;

  private View toReportPageView;

  private View addWeightView;

  private View trendsView;

  /**
   * Must run after the layout is inflated into source. Each required lookup throws if the id is
   * absent or the view has the wrong class, and the quoted description names the field or method
   * in that error.
   */
  @UiThread
  public PregnantWomanFragment_ViewBinding(final PregnantWomanFragment target, View source) {
    this.target = target;

    View view;
    target.click_kitchen_scale1 = Utils.findRequiredViewAsType(source, R.id.click_kitchen_scale1, "field 'click_kitchen_scale1'", ImageView.class);
    // The lookup and the cast are split into findRequiredView and castView so the uncast view can
    // also be stored and given a listener. Its description names both uses so a missing view
    // reports both.
    view = Utils.findRequiredView(source, R.id.mRoleImage, "field 'mRoleImage' and method 'onClick'");
    target.mRoleImage = Utils.castView(view, R.id.mRoleImage, "field 'mRoleImage'", CircleImageView.class);
    roleImageView = view;
    // ButterKnife's debouncing listener filters rapid repeated taps before forwarding. The same
    // onClick receives every bound tap, with the tapped view as its argument, so it has to tell
    // the seven sources apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.mTimeText, "field 'mTimeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mShareView, "field 'mShareView' and method 'onClick'");
    target.mShareView = Utils.castView(view, R.id.mShareView, "field 'mShareView'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mHistoryView, "field 'mHistoryView' and method 'onClick'");
    target.mHistoryView = Utils.castView(view, R.id.mHistoryView, "field 'mHistoryView'", ImageView.class);
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBluetoothIcon = Utils.findRequiredViewAsType(source, R.id.mBluetoothIcon, "field 'mBluetoothIcon'", ImageView.class);
    target.mBluetoothStateText = Utils.findRequiredViewAsType(source, R.id.bluetooth_state_text, "field 'mBluetoothStateText'", TextView.class);
    // Plain findRequiredView results such as mIconGo and mCompareGoalLayout are stored as View,
    // because no class is given to cast to.
    target.mIconGo = Utils.findRequiredView(source, R.id.icon_go, "field 'mIconGo'");
    target.mBluetoothStateLayout = Utils.findRequiredViewAsType(source, R.id.mBluetoothStateLayout, "field 'mBluetoothStateLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mSetWeightGoalView, "field 'mSetWeightGoalView' and method 'onClick'");
    target.mSetWeightGoalView = Utils.castView(view, R.id.mSetWeightGoalView, "field 'mSetWeightGoalView'", TextView.class);
    setWeightGoalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mWeightGoalText = Utils.findRequiredViewAsType(source, R.id.mWeightGoalText, "field 'mWeightGoalText'", CustomTextView.class);
    target.mWeightText = Utils.findRequiredViewAsType(source, R.id.mWeightText, "field 'mWeightText'", CustomTextView.class);
    target.mBmiText = Utils.findRequiredViewAsType(source, R.id.mBmiText, "field 'mBmiText'", CustomTextView.class);
    target.mBmiLevelText = Utils.findRequiredViewAsType(source, R.id.mBmiLevelText, "field 'mBmiLevelText'", TextView.class);
    target.mCompareLastText = Utils.findRequiredViewAsType(source, R.id.mCompareLastText, "field 'mCompareLastText'", TextView.class);
    target.mCompareLastWeight = Utils.findRequiredViewAsType(source, R.id.mCompareLastWeight, "field 'mCompareLastWeight'", CustomTextView.class);
    target.mCompareLastWeightUnit = Utils.findRequiredViewAsType(source, R.id.mCompareLastWeightUnit, "field 'mCompareLastWeightUnit'", TextView.class);
    target.mCompareGoalLayout = Utils.findRequiredView(source, R.id.mCompareGoalLayout, "field 'mCompareGoalLayout'");
    target.mCompareGoalText = Utils.findRequiredViewAsType(source, R.id.mCompareGoalText, "field 'mCompareGoalText'", TextView.class);
    target.mCompareGoalWeight = Utils.findRequiredViewAsType(source, R.id.mCompareGoalWeight, "field 'mCompareGoalWeight'", CustomTextView.class);
    target.mCompareGoalWeightUnit = Utils.findRequiredViewAsType(source, R.id.mCompareGoalWeightUnit, "field 'mCompareGoalWeightUnit'", TextView.class);
    target.mWeightGoalProgressBar = Utils.findRequiredViewAsType(source, R.id.mWeightGoalProgressBar, "field 'mWeightGoalProgressBar'", WeightGoalProgressBar.class);
    target.mBlueLayout = Utils.findRequiredViewAsType(source, R.id.mBlueLayout, "field 'mBlueLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mToReportPage, "field 'mToReportPage' and method 'onClick'");
    target.mToReportPage = Utils.castView(view, R.id.mToReportPage, "field 'mToReportPage'", ImageView.class);
    toReportPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mWholeLayout = Utils.findRequiredView(source, R.id.mWholeLayout, "field 'mWholeLayout'");
    view = Utils.findRequiredView(source, R.id.mAddWeight, "field 'mAddWeight' and method 'onClick'");
    target.mAddWeight = Utils.castView(view, R.id.mAddWeight, "field 'mAddWeight'", ImageView.class);
    addWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBmiLayout = Utils.findRequiredView(source, R.id.mBmiLayout, "field 'mBmiLayout'");
    target.mCompareLayout = Utils.findRequiredView(source, R.id.mCompareLayout, "field 'mCompareLayout'");
    target.mHasDataBottom = Utils.findRequiredView(source, R.id.mHasDataBottom, "field 'mHasDataBottom'");
    target.mNoDataIcon = Utils.findRequiredView(source, R.id.mNoDataIcon, "field 'mNoDataIcon'");
    target.mNoDataBottom = Utils.findRequiredView(source, R.id.mNoDataBottom, "field 'mNoDataBottom'");
    target.mDynamicView = Utils.findRequiredViewAsType(source, R.id.mDynamicView, "field 'mDynamicView'", DynamicWave2.class);
    target.mBgLayout = Utils.findRequiredView(source, R.id.mBgLayout, "field 'mBgLayout'");
    // mTrends1 is bound for its click only. The description mentions just the method, and nothing
    // is stored on the fragment.
    view = Utils.findRequiredView(source, R.id.mTrends1, "method 'onClick'");
    trendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears in a fixed order. It nulls target first so a repeated call fails at once with
   * IllegalStateException. It then clears the fragment fields so the fragment stops holding its
   * old views. Last it removes the listeners, because each anonymous listener captures the
   * fragment and would keep it reachable from those views.
   */
  @Override
  @CallSuper
  public void unbind() {
    PregnantWomanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.click_kitchen_scale1 = null;
    target.mRoleImage = null;
    target.mTimeText = null;
    target.mShareView = null;
    target.mHistoryView = null;
    target.mBluetoothIcon = null;
    target.mBluetoothStateText = null;
    target.mIconGo = null;
    target.mBluetoothStateLayout = null;
    target.mSetWeightGoalView = null;
    target.mWeightGoalText = null;
    target.mWeightText = null;
    target.mBmiText = null;
    target.mBmiLevelText = null;
    target.mCompareLastText = null;
    target.mCompareLastWeight = null;
    target.mCompareLastWeightUnit = null;
    target.mCompareGoalLayout = null;
    target.mCompareGoalText = null;
    target.mCompareGoalWeight = null;
    target.mCompareGoalWeightUnit = null;
    target.mWeightGoalProgressBar = null;
    target.mBlueLayout = null;
    target.mToReportPage = null;
    target.mWholeLayout = null;
    target.mAddWeight = null;
    target.mBmiLayout = null;
    target.mCompareLayout = null;
    target.mHasDataBottom = null;
    target.mNoDataIcon = null;
    target.mNoDataBottom = null;
    target.mDynamicView = null;
    target.mBgLayout = null;

    // Each listener is removed before its field is nulled, since that field is this binding's only
    // reference to the view.
    roleImageView.setOnClickListener(null);
    roleImageView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    setWeightGoalView.setOnClickListener(null);
    setWeightGoalView = null;
    toReportPageView.setOnClickListener(null);
    toReportPageView = null;
    addWeightView.setOnClickListener(null);
    addWeightView = null;
    trendsView.setOnClickListener(null);
    trendsView = null;
  }
}
