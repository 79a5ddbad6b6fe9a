/*
 * Binds VideoCollectActivity's views from a source view hierarchy and releases them again. The
 * constructor stores three required views, looked up by id, in the activity's fields and makes
 * back_vc call the activity's click(). unbind() nulls those fields and detaches the listener, and
 * it may run only once per binding.
 */
package com.solbevio.btcontrol.homePage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VideoCollectActivity_ViewBinding implements Unbinder {
  private VideoCollectActivity target;

  /**
   * Kept so unbind can remove the click listener from back_vc.
   */
  private View backView;

  @UiThread
  public VideoCollectActivity_ViewBinding(final VideoCollectActivity target, View source) {
    this.target = target;

    target.vc_titles = Utils.findRequiredViewAsType(source, R.id.vc_titles, "field 'vc_titles'", RelativeLayout.class);

    target.vc_refresh = Utils.findRequiredViewAsType(source, R.id.vc_refresh, "field 'vc_refresh'", SmartRefreshLayout.class);

    target.vc_recyclerView = Utils.findRequiredViewAsType(source, R.id.vc_recyclerView, "field 'vc_recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_vc, "method 'click'");
    backView = view;
    // The debouncing listener ignores a second click that arrives before the first is handled, so
    // a fast double tap calls click() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCollectActivity target = this.target;
    // target doubles as the bound flag: it is nulled before the fields are cleared, so a second
    // unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vc_titles = null;
    target.vc_refresh = null;
    target.vc_recyclerView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
