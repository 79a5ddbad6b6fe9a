/*
 * Wires WoodListActivity's fields to views in its layout and routes clicks on four views to its
 * click method. The constructor looks up each required view, casts it where a field holds it, and
 * keeps the four clickable views so unbind can detach their listeners. unbind clears the
 * activity's fields and its own references and may be called only once.
 */
package com.solbevio.btcontrol.shops;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;

public class WoodListActivity_ViewBinding implements Unbinder {
    private WoodListActivity target;

    private View choseAllView;
    private View tobuyView;
    private View backView;
    private View backDeleteView;

    @UiThread
    public WoodListActivity_ViewBinding(final WoodListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.wood_titles = Utils.findRequiredViewAsType(source, R.id.wood_titles, "field 'wood_titles'", RelativeLayout.class);
        target.wood_recycler = Utils.findRequiredViewAsType(source, R.id.wood_recycler, "field 'wood_recycler'", RecyclerView.class);
        // Views that are both a field and a click target are fetched as a plain View first, then
        // cast, so the same view gets both the field and the listener.
        View choseAll = Utils.findRequiredView(source, R.id.wood_choseall, "field 'wood_choseall' and method 'click'");
        target.wood_choseall = Utils.castView(choseAll, R.id.wood_choseall, "field 'wood_choseall'", CheckBox.class);
        choseAllView = choseAll;
        // ButterKnife's debouncing listener drops a click that follows too soon after one already
        // being handled, then forwards to target.click.
        choseAll.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        View tobuy = Utils.findRequiredView(source, R.id.wood_tobuy, "field 'wood_tobuy' and method 'click'");
        target.wood_tobuy = Utils.castView(tobuy, R.id.wood_tobuy, "field 'wood_tobuy'", TextView.class);
        tobuyView = tobuy;
        tobuy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.wood_allmoney = Utils.findRequiredViewAsType(source, R.id.wood_allmoney, "field 'wood_allmoney'", TextView.class);
        target.wood_jifen = Utils.findRequiredViewAsType(source, R.id.wood_jifen, "field 'wood_jifen'", TextView.class);

        View view;
        // The two back views only get a click listener; no field holds them.
        view = Utils.findRequiredView(source, R.id.back_wood, "method 'click'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_wood_delet, "method 'click'");
        backDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WoodListActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wood_titles = null;
        target.wood_recycler = null;
        target.wood_choseall = null;
        target.wood_tobuy = null;
        target.wood_allmoney = null;
        target.wood_jifen = null;

        // Listeners are removed so the views no longer reach the activity through the anonymous
        // listeners.
        choseAllView.setOnClickListener(null);
        choseAllView = null;
        tobuyView.setOnClickListener(null);
        tobuyView = null;
        backView.setOnClickListener(null);
        backView = null;
        backDeleteView.setOnClickListener(null);
        backDeleteView = null;
    }
}
