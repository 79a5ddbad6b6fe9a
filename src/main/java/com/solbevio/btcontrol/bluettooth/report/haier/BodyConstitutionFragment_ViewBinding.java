/*
 * Connects the view fields of a BodyConstitutionFragment to the views of an inflated layout, and
 * later lets them go. The constructor looks up each resource id under a given source view and
 * writes the view it finds into the matching field of the fragment. unbind sets each of those same
 * fields back to null. The stored target is the only state kept here, and it also records whether
 * the bindings are live. The constructor must run on an inflated layout before the fields are
 * used, and unbind may run only once per instance.
 */
package com.solbevio.btcontrol.bluettooth.report.haier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.PieChart;
import com.solbevio.code.view.text.CustomTextView;

/**
 * Implements the ButterKnife Unbinder contract, so the fragment can keep this object as an
 * Unbinder and release its views through it without knowing the concrete binding class.
 */
public class BodyConstitutionFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while its bindings are live; unbind sets it to null, so null here means the
   * views were already released.
   */
  private BodyConstitutionFragment target;

  /**
   * Must run on the UI thread, since it reads the view hierarchy. Every lookup is required, so if
   * any id is missing under source, ButterKnife throws and the fragment stays only partly bound.
   */
  @UiThread
  public BodyConstitutionFragment_ViewBinding(BodyConstitutionFragment target, View source) {
    this.target = target;

    // The quoted description, such as "field 'mScrollView'", is the text ButterKnife puts in its
    // exception when the id is absent or the view has the wrong type. Keep it matching the field
    // when renaming.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", ScrollView.class);
    // Uses findRequiredView with no type argument, so the field gets a plain View with no cast.
    // Any widget type in the layout is accepted here.
    target.mBgLayout = Utils.findRequiredView(source, R.id.mBgLayout, "field 'mBgLayout'");
    // Typed lookups cast to the class passed last. If the layout puts another widget under this
    // id, the lookup fails with an exception rather than returning a view of the wrong type.
    target.mWeightText = Utils.findRequiredViewAsType(source, R.id.mWeightText, "field 'mWeightText'", CustomTextView.class);
    target.mCompareLastText = Utils.findRequiredViewAsType(source, R.id.mCompareLastText, "field 'mCompareLastText'", TextView.class);
    target.mCompareLastWeight = Utils.findRequiredViewAsType(source, R.id.mCompareLastWeight, "field 'mCompareLastWeight'", CustomTextView.class);
    target.mCompareGoalText = Utils.findRequiredViewAsType(source, R.id.mCompareGoalText, "field 'mCompareGoalText'", TextView.class);
    target.mCompareGoalWeight = Utils.findRequiredViewAsType(source, R.id.mCompareGoalWeight, "field 'mCompareGoalWeight'", CustomTextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
    target.xiaoqingHint = Utils.findRequiredViewAsType(source, R.id.xiaoqingHint, "field 'xiaoqingHint'", CustomTextView.class);
    target.t1 = Utils.findRequiredViewAsType(source, R.id.t1, "field 't1'", TextView.class);
    target.weight2 = Utils.findRequiredViewAsType(source, R.id.weight2, "field 'weight2'", CustomTextView.class);
    target.mComparePerfectWeight = Utils.findRequiredViewAsType(source, R.id.mComparePerfectWeight, "field 'mComparePerfectWeight'", CustomTextView.class);
    target.mComparePerfectWeightHint = Utils.findRequiredViewAsType(source, R.id.mComparePerfectWeightHint, "field 'mComparePerfectWeightHint'", TextView.class);
    target.mPerfectWeightProgressBar = Utils.findRequiredViewAsType(source, R.id.mPerfectWeightProgressBar, "field 'mPerfectWeightProgressBar'", ProgressBar.class);
    target.weightStandardIcon = Utils.findRequiredView(source, R.id.weightStandardIcon, "field 'weightStandardIcon'");
    target.vWeight = Utils.findRequiredView(source, R.id.vWeight, "field 'vWeight'");
    target.mPerfectWeight = Utils.findRequiredViewAsType(source, R.id.mPerfectWeight, "field 'mPerfectWeight'", CustomTextView.class);
    target.t2 = Utils.findRequiredViewAsType(source, R.id.t2, "field 't2'", TextView.class);
    target.muscle = Utils.findRequiredViewAsType(source, R.id.muscle, "field 'muscle'", CustomTextView.class);
    target.mCompareMuscle = Utils.findRequiredViewAsType(source, R.id.mCompareMuscle, "field 'mCompareMuscle'", CustomTextView.class);
    target.mCompareMuscleHint = Utils.findRequiredViewAsType(source, R.id.mCompareMuscleHint, "field 'mCompareMuscleHint'", TextView.class);
    target.mMuscleProgressBar = Utils.findRequiredViewAsType(source, R.id.mMuscleProgressBar, "field 'mMuscleProgressBar'", ProgressBar.class);
    target.muscleStandardIcon = Utils.findRequiredView(source, R.id.muscleStandardIcon, "field 'muscleStandardIcon'");
    target.vMuscle = Utils.findRequiredView(source, R.id.vMuscle, "field 'vMuscle'");
    target.mPerfectMuscle = Utils.findRequiredViewAsType(source, R.id.mPerfectMuscle, "field 'mPerfectMuscle'", CustomTextView.class);
    target.t3 = Utils.findRequiredViewAsType(source, R.id.t3, "field 't3'", TextView.class);
    target.fatWeight = Utils.findRequiredViewAsType(source, R.id.fatWeight, "field 'fatWeight'", CustomTextView.class);
    target.mCompareFatWeight = Utils.findRequiredViewAsType(source, R.id.mCompareFatWeight, "field 'mCompareFatWeight'", CustomTextView.class);
    target.mCompareFatWeightHint = Utils.findRequiredViewAsType(source, R.id.mCompareFatWeightHint, "field 'mCompareFatWeightHint'", TextView.class);
    target.mFatWeightProgressBar = Utils.findRequiredViewAsType(source, R.id.mFatWeightProgressBar, "field 'mFatWeightProgressBar'", ProgressBar.class);
    target.fatStandardIcon = Utils.findRequiredView(source, R.id.fatStandardIcon, "field 'fatStandardIcon'");
    target.vFat = Utils.findRequiredView(source, R.id.vFat, "field 'vFat'");
    target.mPerfectFat = Utils.findRequiredViewAsType(source, R.id.mPerfectFat, "field 'mPerfectFat'", CustomTextView.class);
    // Binds the custom PieChart widget. The layout element under this id must be that class or a
    // subclass, or the cast fails.
    target.mPieChart = Utils.findRequiredViewAsType(source, R.id.mPieChart, "field 'mPieChart'", PieChart.class);
    target.mWeight3 = Utils.findRequiredViewAsType(source, R.id.mWeight3, "field 'mWeight3'", TextView.class);
    target.mUnit3 = Utils.findRequiredViewAsType(source, R.id.mUnit3, "field 'mUnit3'", TextView.class);
    // These two layout groups are bound as plain Views, the same as the background layout, so only
    // View methods can be called on them.
    target.mFatLayout = Utils.findRequiredView(source, R.id.mFatLayout, "field 'mFatLayout'");
    target.mMuscleLayout = Utils.findRequiredView(source, R.id.mMuscleLayout, "field 'mMuscleLayout'");
    // The unit labels from mUnit4 to mUnit12 are all typed as TextView. Each still needs its own
    // id in the layout, because each lookup is required.
    target.mUnit4 = Utils.findRequiredViewAsType(source, R.id.mUnit4, "field 'mUnit4'", TextView.class);
    target.mUnit5 = Utils.findRequiredViewAsType(source, R.id.mUnit5, "field 'mUnit5'", TextView.class);
    target.mUnit6 = Utils.findRequiredViewAsType(source, R.id.mUnit6, "field 'mUnit6'", TextView.class);
    target.mUnit7 = Utils.findRequiredViewAsType(source, R.id.mUnit7, "field 'mUnit7'", TextView.class);
    target.mUnit8 = Utils.findRequiredViewAsType(source, R.id.mUnit8, "field 'mUnit8'", TextView.class);
    target.mUnit9 = Utils.findRequiredViewAsType(source, R.id.mUnit9, "field 'mUnit9'", TextView.class);
    target.mUnit10 = Utils.findRequiredViewAsType(source, R.id.mUnit10, "field 'mUnit10'", TextView.class);
    target.mUnit11 = Utils.findRequiredViewAsType(source, R.id.mUnit11, "field 'mUnit11'", TextView.class);
    target.mUnit12 = Utils.findRequiredViewAsType(source, R.id.mUnit12, "field 'mUnit12'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field into a local first, so it can be cleared before the views are nulled and
    // still be used for the rest of the method.
    BodyConstitutionFragment target = this.target;
    // Calling unbind a second time finds target already null and throws. Callers must therefore
    // call it once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the reference before nulling the views. After this, this object no longer holds the
    // fragment, even while the field clearing below continues.
    this.target = null;

    // Sets every field the constructor assigned back to null, so the fragment holds no views from
    // its released layout. A field added to the constructor needs a matching line here.
    target.mScrollView = null;
    target.mBgLayout = null;
    target.mWeightText = null;
    target.mCompareLastText = null;
    target.mCompareLastWeight = null;
    target.mCompareGoalText = null;
    target.mCompareGoalWeight = null;
    target.icon = null;
    target.hint = null;
    target.xiaoqingHint = null;
    target.t1 = null;
    target.weight2 = null;
    target.mComparePerfectWeight = null;
    target.mComparePerfectWeightHint = null;
    target.mPerfectWeightProgressBar = null;
    target.weightStandardIcon = null;
    target.vWeight = null;
    target.mPerfectWeight = null;
    target.t2 = null;
    target.muscle = null;
    target.mCompareMuscle = null;
    target.mCompareMuscleHint = null;
    target.mMuscleProgressBar = null;
    target.muscleStandardIcon = null;
    target.vMuscle = null;
    target.mPerfectMuscle = null;
    target.t3 = null;
    target.fatWeight = null;
    target.mCompareFatWeight = null;
    target.mCompareFatWeightHint = null;
    target.mFatWeightProgressBar = null;
    target.fatStandardIcon = null;
    target.vFat = null;
    target.mPerfectFat = null;
    target.mPieChart = null;
    target.mWeight3 = null;
    target.mUnit3 = null;
    target.mFatLayout = null;
    target.mMuscleLayout = null;
    target.mUnit4 = null;
    target.mUnit5 = null;
    target.mUnit6 = null;
    target.mUnit7 = null;
    target.mUnit8 = null;
    target.mUnit9 = null;
    target.mUnit10 = null;
    target.mUnit11 = null;
    // Last field cleared. The order of these assignments has no effect; each only drops one
    // reference.
    target.mUnit12 = null;
  }
}
