/*
 * Connects MyMessageActivity's annotated fields and its click method to the views inside source.
 * The constructor looks up the three required views and assigns them to the target. It also sends
 * back_msg taps to target.click through a DebouncingOnClickListener. unbind reverses all of this
 * and can run only once per binding.
 */
package com.solbevio.btcontrol;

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

public class MyMessageActivity_ViewBinding implements Unbinder {
  private MyMessageActivity target;

  /**
   * Kept so unbind can remove the listener it was given.
   */
  private View backMsgView;

  @UiThread
  public MyMessageActivity_ViewBinding(final MyMessageActivity target, View source) {
    this.target = target;

    View view;
    target.msg_titles = Utils.findRequiredViewAsType(source, R.id.msg_titles, "field 'msg_titles'", RelativeLayout.class);
    target.msg_recycler = Utils.findRequiredViewAsType(source, R.id.msg_recycler, "field 'msg_recycler'", RecyclerView.class);
    target.msg_refresh = Utils.findRequiredViewAsType(source, R.id.msg_refresh, "field 'msg_refresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.back_msg, "method 'click'");
    backMsgView = view;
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
    MyMessageActivity target = this.target;
    // A second unbind call throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msg_titles = null;
    target.msg_recycler = null;
    target.msg_refresh = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    backMsgView.setOnClickListener(null);
    backMsgView = null;
  }
}
