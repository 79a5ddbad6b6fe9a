/*
 * Wires WeightListActivity's annotated view fields to views found in source, and sends taps on
 * both tab headers and the back image to the activity's click method. The header views are stored
 * on the activity and also kept here, along with the back view, so unbind can detach their
 * listeners. unbind also nulls the fields and rejects a second call.
 */
package com.solbevio.btcontrol.homePage.home.haier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;

public class WeightListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null once unbind has run, and checked there to reject a repeated call.
   */
  private WeightListActivity target;

  private View titleClick1View;

  private View titleClick2View;

  private View backView;

  /**
   * Each required lookup throws if its id is missing from source or, for typed lookups, if the
   * view has another class. The quoted text names the field or method in that message.
   */
  @UiThread
  public WeightListActivity_ViewBinding(final WeightListActivity target, View source) {
    this.target = target;

    View view;
    target.history_text1 = Utils.findRequiredViewAsType(source, R.id.history_text1, "field 'history_text1'", TextView.class);
    target.history_text2 = Utils.findRequiredViewAsType(source, R.id.history_text2, "field 'history_text2'", TextView.class);
    target.history_lines1 = Utils.findRequiredViewAsType(source, R.id.history_lines1, "field 'history_lines1'", ImageView.class);
    target.history_lines2 = Utils.findRequiredViewAsType(source, R.id.history_lines2, "field 'history_lines2'", ImageView.class);
    target.mHistoryListFragment = Utils.findRequiredViewAsType(source, R.id.mHistoryListFragment, "field 'mHistoryListFragment'", FrameLayout.class);
    // The header is looked up once as a plain View, so the same object becomes both the cast field
    // and the holder of the listener.
    view = Utils.findRequiredView(source, R.id.history_titleclick1, "field 'history_titleclick1' and method 'click'");
    target.history_titleclick1 = Utils.castView(view, R.id.history_titleclick1, "field 'history_titleclick1'", RelativeLayout.class);
    titleClick1View = view;
    // All three listeners call the same click method, which picks its branch from the tapped
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_titleclick2, "field 'history_titleclick2' and method 'click'");
    target.history_titleclick2 = Utils.castView(view, R.id.history_titleclick2, "field 'history_titleclick2'", RelativeLayout.class);
    titleClick2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // backImager_hist has no field on the activity and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.backImager_hist, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nulls target first so a second call throws. Listeners are removed because each one captures
   * the activity and would keep it reachable from views that outlive it.
   */
  @Override
  @CallSuper
  public void unbind() {
    WeightListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.history_text1 = null;
    target.history_text2 = null;
    target.history_lines1 = null;
    target.history_lines2 = null;
    target.mHistoryListFragment = null;
    target.history_titleclick1 = null;
    target.history_titleclick2 = null;

    titleClick1View.setOnClickListener(null);
    titleClick1View = null;
    titleClick2View.setOnClickListener(null);
    titleClick2View = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
