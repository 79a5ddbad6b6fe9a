/*
 * Binds HaierReportActivity's view fields to its layout and sends clicks from three of those views
 * to the activity's onClick. For the go-back, index and report views, the constructor stores each
 * view on the activity, keeps it in a private field as well, and attaches a debouncing listener
 * that forwards to target.onClick. unbind clears the activity fields, then detaches those three
 * listeners through the saved references. It must run exactly once, after construction.
 */
package com.solbevio.btcontrol.bluettooth.report.haier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;
import com.solbevio.community.view.NoScrollViewPager;

public class HaierReportActivity_ViewBinding implements Unbinder {
  private HaierReportActivity target;

  /**
   * Saved so unbind can remove the listener even though it has already nulled the activity's own
   * field.
   */
  private View goBackViewSource;

  private View indexLayoutSource;

  private View reportLayoutSource;

  @UiThread
  public HaierReportActivity_ViewBinding(final HaierReportActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
    // The view is looked up once and reused for the typed field, the saved source and the
    // listener.
    view = Utils.findRequiredView(source, R.id.mGoBackView, "field 'mGoBackView' and method 'onClick'");
    target.mGoBackView = Utils.castView(view, R.id.mGoBackView, "field 'mGoBackView'", ImageView.class);
    goBackViewSource = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
    // rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All three listeners call the same onClick, so the activity must tell them apart by the
        // clicked view.
        target.onClick(clicked);
      }
    });
    target.indexRb = Utils.findRequiredViewAsType(source, R.id.indexRb, "field 'indexRb'", RadioButton.class);
    // Stored as a plain View with no type cast.
    target.indexImg = Utils.findRequiredView(source, R.id.indexImg, "field 'indexImg'");
    view = Utils.findRequiredView(source, R.id.indexLayout, "field 'indexLayout' and method 'onClick'");
    target.indexLayout = Utils.castView(view, R.id.indexLayout, "field 'indexLayout'", LinearLayout.class);
    indexLayoutSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.reportRb = Utils.findRequiredViewAsType(source, R.id.reportRb, "field 'reportRb'", RadioButton.class);
    target.reportImg = Utils.findRequiredView(source, R.id.reportImg, "field 'reportImg'");
    view = Utils.findRequiredView(source, R.id.reportLayout, "field 'reportLayout' and method 'onClick'");
    target.reportLayout = Utils.castView(view, R.id.reportLayout, "field 'reportLayout'", LinearLayout.class);
    reportLayoutSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.mTopLayout, "field 'mTopLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HaierReportActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.mGoBackView = null;
    target.indexRb = null;
    target.indexImg = null;
    target.indexLayout = null;
    target.reportRb = null;
    target.reportImg = null;
    target.reportLayout = null;
    target.mTopLayout = null;

    // Listeners are detached through the saved views, because the matching activity fields were
    // nulled just above.
    goBackViewSource.setOnClickListener(null);
    goBackViewSource = null;
    indexLayoutSource.setOnClickListener(null);
    indexLayoutSource = null;
    reportLayoutSource.setOnClickListener(null);
    reportLayoutSource = null;
  }
}
