/*
 * Connects a NormalFragment to the views of its inflated layout, then undoes that link later. The
 * constructor looks up each view by resource id inside the given root view and stores it in the
 * fragment's matching field. For seven of those views it also installs a click listener that
 * forwards to the fragment's single onClicks handler. It keeps its own references to those seven
 * views so that unbind can detach the listeners and clear every field it filled. Build once per
 * layout; unbind exactly once.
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

/**
 * Holds one fragment and one view tree from construction until unbind; it is not meant to be
 * reused after unbind.
 */
public class NormalFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released, which makes a second unbind fail.
   */
  private NormalFragment target;

  /**
   * This and the following six View fields exist only so unbind can reach each clickable view and
   * remove its listener once the fragment's own fields have been nulled.
   */
  private View roleImageView;

  private View shareView;

  private View historyView;

  private View setWeightGoalView;

  private View addWeightView;

  private View toReportPageView;

  private View trendsView;

  /**
   * Must run on the main thread, because it touches views and sets listeners. The source view must
   * already contain every id looked up here, or construction stops partway with some fragment
   * fields set and others still unset.
   */
  @UiThread
  public NormalFragment_ViewBinding(final NormalFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // description names the field in that error, so a broken layout points at the exact member.
    target.click_kitchen_scale = Utils.findRequiredViewAsType(source, R.id.click_kitchen_scale, "field 'click_kitchen_scale'", ImageView.class);
    View view;
    // For clickable views the lookup is split in two: find the plain View first, because the
    // listener and the saved reference need it. Then cast it into the typed fragment field.
    view = Utils.findRequiredView(source, R.id.mRoleImage, "field 'mRoleImage' and method 'onClicks'");
    target.mRoleImage = Utils.castView(view, R.id.mRoleImage, "field 'mRoleImage'", CircleImageView.class);
    roleImageView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so rapid double taps reach onClicks only once. Every clickable view here routes to
    // the same onClicks, which must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.mTimeText, "field 'mTimeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mShareView, "field 'mShareView' and method 'onClicks'");
    target.mShareView = Utils.castView(view, R.id.mShareView, "field 'mShareView'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mHistoryView, "field 'mHistoryView' and method 'onClicks'");
    target.mHistoryView = Utils.castView(view, R.id.mHistoryView, "field 'mHistoryView'", ImageView.class);
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    target.mBluetoothIcon = Utils.findRequiredViewAsType(source, R.id.mBluetoothIcon, "field 'mBluetoothIcon'", ImageView.class);
    target.mBluetoothStateText = Utils.findRequiredViewAsType(source, R.id.bluetooth_state_text, "field 'mBluetoothStateText'", TextView.class);
    // Fields bound with findRequiredView and no type stay plain View, so the fragment can only
    // toggle visibility and layout on them, not set text or images.
    target.mIconGo = Utils.findRequiredView(source, R.id.icon_go, "field 'mIconGo'");
    target.mBluetoothStateLayout = Utils.findRequiredViewAsType(source, R.id.mBluetoothStateLayout, "field 'mBluetoothStateLayout'", LinearLayout.class);
    // Despite the name, this clickable target is bound as a TextView, unlike the other clickable
    // views, which are ImageViews or a CircleImageView.
    view = Utils.findRequiredView(source, R.id.mSetWeightGoalView, "field 'mSetWeightGoalView' and method 'onClicks'");
    target.mSetWeightGoalView = Utils.castView(view, R.id.mSetWeightGoalView, "field 'mSetWeightGoalView'", TextView.class);
    setWeightGoalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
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
    target.mFatUnit = Utils.findRequiredView(source, R.id.mFatUnit, "field 'mFatUnit'");
    target.mBoneUnit = Utils.findRequiredView(source, R.id.mBoneUnit, "field 'mBoneUnit'");
    target.mMuscleUnit = Utils.findRequiredView(source, R.id.mMuscleUnit, "field 'mMuscleUnit'");
    // The report-page button is bound between the unit labels and the whole-layout view. The order
    // of lookups does not matter to the result, only that each id exists.
    view = Utils.findRequiredView(source, R.id.mToReportPage, "field 'mToReportPage' and method 'onClicks'");
    target.mToReportPage = Utils.castView(view, R.id.mToReportPage, "field 'mToReportPage'", ImageView.class);
    toReportPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    // Bound as a plain View with no listener, so taps on the surrounding layout are not forwarded
    // to onClicks.
    target.mWholeLayout = Utils.findRequiredView(source, R.id.mWholeLayout, "field 'mWholeLayout'");
    view = Utils.findRequiredView(source, R.id.mAddWeight, "field 'mAddWeight' and method 'onClicks'");
    target.mAddWeight = Utils.castView(view, R.id.mAddWeight, "field 'mAddWeight'", ImageView.class);
    addWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
    target.mBmiLayout = Utils.findRequiredView(source, R.id.mBmiLayout, "field 'mBmiLayout'");
    target.mCompareLayout = Utils.findRequiredView(source, R.id.mCompareLayout, "field 'mCompareLayout'");
    target.mHasDataBottom = Utils.findRequiredView(source, R.id.mHasDataBottom, "field 'mHasDataBottom'");
    target.mNoDataIcon = Utils.findRequiredView(source, R.id.mNoDataIcon, "field 'mNoDataIcon'");
    target.mNoDataBottom = Utils.findRequiredView(source, R.id.mNoDataBottom, "field 'mNoDataBottom'");
    target.mDynamicView = Utils.findRequiredViewAsType(source, R.id.mDynamicView, "field 'mDynamicView'", DynamicWave2.class);
    // Last of the seven clickable bindings; unbind must release each of the same seven views, so
    // adding a clickable view means adding a field here and a release step there.
    view = Utils.findRequiredView(source, R.id.mTrends, "field 'mTrends' and method 'onClicks'");
    target.mTrends = Utils.castView(view, R.id.mTrends, "field 'mTrends'", ImageView.class);
    trendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClicks(v);
      }
    });
  }

  /**
   * Subclasses overriding this must call the super version, as required by CallSuper, or the
   * fragment keeps references to views that may already be gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    NormalFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing. For
    // example, unbinding in both onDestroyView and onDestroy would fail on the later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the rest of the cleanup, so even if a later step throws, this
    // binding is still marked as released.
    this.target = null;

    // Each fragment field set in the constructor is reset to null here, so the fragment no longer
    // holds on to a view tree it has discarded.
    target.click_kitchen_scale = null;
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
    target.mFatUnit = null;
    target.mBoneUnit = null;
    target.mMuscleUnit = null;
    target.mToReportPage = null;
    target.mWholeLayout = null;
    target.mAddWeight = null;
    target.mBmiLayout = null;
    target.mCompareLayout = null;
    target.mHasDataBottom = null;
    target.mNoDataIcon = null;
    target.mNoDataBottom = null;
    target.mDynamicView = null;
    target.mTrends = null;

    // Listeners are removed after the fragment fields are cleared. Each anonymous listener
    // captures the fragment, so leaving one attached would keep the fragment reachable from its
    // old view.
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
