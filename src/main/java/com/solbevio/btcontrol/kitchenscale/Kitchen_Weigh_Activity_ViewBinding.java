/*
 * Wires a Kitchen_Weigh_Activity to its layout. The constructor looks up each required view under
 * source and stores the ones the activity reads in its fields. It attaches a debounced click
 * listener to six views, and all of them forward to the activity's click method, which tells them
 * apart by the view it receives. The binding keeps its own references to those six views, so
 * unbind can still detach their listeners after the activity fields are cleared. unbind may run
 * only once per binding and leaves the activity holding no views.
 */
package com.solbevio.btcontrol.kitchenscale;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.kitchenscale.view.MyGridViewFood;

public class Kitchen_Weigh_Activity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null value marks the bindings as cleared.
     */
    private Kitchen_Weigh_Activity target;
    private View viewTohistery;
    private View viewBackKitchen;
    private View viewFoodnameClick;
    private View viewAddpantry;
    private View viewChecklick;
    private View viewFinishpantry;

    /**
     * Must run on the UI thread with source as the inflated root. A missing id or a view of the
     * wrong class makes the lookup throw, and the quoted description names the field or method in
     * that error.
     */
    @UiThread
    public Kitchen_Weigh_Activity_ViewBinding(final Kitchen_Weigh_Activity target, View source) {
        this.target = target;
        target.kitchen_states = (TextView) Utils.findRequiredViewAsType(source, R.id.kitchen_states, "field 'kitchen_states'", TextView.class);
        target.text_state1 = (TextView) Utils.findRequiredViewAsType(source, R.id.text_state1, "field 'text_state1'", TextView.class);
        target.text_calory = (TextView) Utils.findRequiredViewAsType(source, R.id.text_calory, "field 'text_calory'", TextView.class);
        // This view is both a field and a click target, so it is found once with findRequiredView
        // and then cast, instead of being looked up twice.
        View view = Utils.findRequiredView(source, R.id.kitchen_foodname_click, "field 'kitchen_foodname_click' and method 'click'");
        target.kitchen_foodname_click = (TextView) Utils.castView(view, R.id.kitchen_foodname_click, "field 'kitchen_foodname_click'", TextView.class);
        this.viewFoodnameClick = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls click
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.kitchen_gridview = (MyGridViewFood) Utils.findRequiredViewAsType(source, R.id.kitchen_gridview, "field 'kitchen_gridview'", MyGridViewFood.class);
        target.kitchen_checknums = (TextView) Utils.findRequiredViewAsType(source, R.id.kitchen_checknums, "field 'kitchen_checknums'", TextView.class);
        view = Utils.findRequiredView(source, R.id.kitchen_checklick, "field 'kitchen_checklick1' and method 'click'");
        target.kitchen_checklick1 = (RelativeLayout) Utils.castView(view, R.id.kitchen_checklick, "field 'kitchen_checklick1'", RelativeLayout.class);
        this.viewChecklick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.kitchen_units = (TextView) Utils.findRequiredViewAsType(source, R.id.kitchen_units, "field 'kitchen_units'", TextView.class);
        // The history, back, add-pantry and finish views are click targets only. They are kept in
        // this binding for cleanup and never stored on the activity.
        view = Utils.findRequiredView(source, R.id.kitchen_tohistery, "method 'click'");
        this.viewTohistery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_kitchen, "method 'click'");
        this.viewBackKitchen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.kitchen_addpantry, "method 'click'");
        this.viewAddpantry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.kitchen_finishpantry, "method 'click'");
        this.viewFinishpantry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    /**
     * Clears the listeners as well as the fields, so the views stop referencing the activity after
     * teardown.
     */
    @Override
    @CallSuper
    public void unbind() {
        Kitchen_Weigh_Activity target = this.target;
        if (target == null) {
            // A second unbind call fails here rather than reaching the listener views below, which
            // are already null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.kitchen_states = null;
        target.text_state1 = null;
        target.text_calory = null;
        target.kitchen_foodname_click = null;
        target.kitchen_gridview = null;
        target.kitchen_checknums = null;
        target.kitchen_checklick1 = null;
        target.kitchen_units = null;
        this.viewFoodnameClick.setOnClickListener(null);
        this.viewFoodnameClick = null;
        this.viewChecklick.setOnClickListener(null);
        this.viewChecklick = null;
        this.viewTohistery.setOnClickListener(null);
        this.viewTohistery = null;
        this.viewBackKitchen.setOnClickListener(null);
        this.viewBackKitchen = null;
        this.viewAddpantry.setOnClickListener(null);
        this.viewAddpantry = null;
        this.viewFinishpantry.setOnClickListener(null);
        this.viewFinishpantry = null;
    }
}
