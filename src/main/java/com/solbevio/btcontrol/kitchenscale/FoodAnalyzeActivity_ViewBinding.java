/*
 * Binds the analysis screen's views to FoodAnalyzeActivity's fields and routes its two buttons to
 * the activity's click method. The constructor looks up each view in the source view and fails if
 * any is absent or of the wrong type. It keeps the two clickable views so that unbind can detach
 * their listeners. unbind clears every field the constructor set and may run only once per
 * binding.
 */
package com.solbevio.btcontrol.kitchenscale;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.kitchenscale.view.PieChart;

public class FoodAnalyzeActivity_ViewBinding implements Unbinder {
  private FoodAnalyzeActivity target;

  private View analyzeCheckView;

  private View backAnalyzeView;

  @UiThread
  public FoodAnalyzeActivity_ViewBinding(final FoodAnalyzeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the description, when the id is
    // missing or the view is not of the given class. A layout that drops one of these ids
    // therefore fails here, at bind time.
    target.mPieChart = Utils.findRequiredViewAsType(source, R.id.mPieChart, "field 'mPieChart'", PieChart.class);
    target.mpiechart_discrit = Utils.findRequiredViewAsType(source, R.id.mpiechart_discrit, "field 'mpiechart_discrit'", TextView.class);
    target.analyze_text_fat_num = Utils.findRequiredViewAsType(source, R.id.analyze_text_fat_num, "field 'analyze_text_fat_num'", TextView.class);
    target.analyze_text_cho_num = Utils.findRequiredViewAsType(source, R.id.analyze_text_cho_num, "field 'analyze_text_cho_num'", TextView.class);
    target.analyze_text_protein_num = Utils.findRequiredViewAsType(source, R.id.analyze_text_protein_num, "field 'analyze_text_protein_num'", TextView.class);
    target.analyze_text_weight = Utils.findRequiredViewAsType(source, R.id.analyze_text_weight, "field 'analyze_text_weight'", TextView.class);
    target.analyze_text_calor = Utils.findRequiredViewAsType(source, R.id.analyze_text_calor, "field 'analyze_text_calor'", TextView.class);
    target.analyze_text_protein_descrit = Utils.findRequiredViewAsType(source, R.id.analyze_text_protein_descrit, "field 'analyze_text_protein_descrit'", TextView.class);
    target.analyze_text_fat_descrit = Utils.findRequiredViewAsType(source, R.id.analyze_text_fat_descrit, "field 'analyze_text_fat_descrit'", TextView.class);
    target.analyze_text_cho_descrit = Utils.findRequiredViewAsType(source, R.id.analyze_text_cho_descrit, "field 'analyze_text_cho_descrit'", TextView.class);
    // analyze_check is both a field and a click source, so it is found once, cast for the field
    // and kept in analyzeCheckView for unbind.
    view = Utils.findRequiredView(source, R.id.analyze_check, "field 'analyze_check' and method 'click'");
    target.analyze_check = Utils.castView(view, R.id.analyze_check, "field 'analyze_check'", TextView.class);
    analyzeCheckView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so both buttons
    // share its filtering of repeated taps before reaching click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // back_analyze has no field in the activity; only its listener is wired, and its view is kept
    // so unbind can remove that listener.
    view = Utils.findRequiredView(source, R.id.back_analyze, "method 'click'");
    backAnalyzeView = view;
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
    FoodAnalyzeActivity target = this.target;
    // Nulling target first makes any second unbind call throw here instead of touching the
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPieChart = null;
    target.mpiechart_discrit = null;
    target.analyze_text_fat_num = null;
    target.analyze_text_cho_num = null;
    target.analyze_text_protein_num = null;
    target.analyze_text_weight = null;
    target.analyze_text_calor = null;
    target.analyze_text_protein_descrit = null;
    target.analyze_text_fat_descrit = null;
    target.analyze_text_cho_descrit = null;
    target.analyze_check = null;

    // Removing the listeners stops these views from holding references back to the activity
    // through the anonymous classes.
    analyzeCheckView.setOnClickListener(null);
    analyzeCheckView = null;
    backAnalyzeView.setOnClickListener(null);
    backAnalyzeView = null;
  }
}
