/*
 * Connects a MyFoodActivity to its layout. The recycler view is assigned to the activity field,
 * and the back and check views get debounced listeners that both call clicks, which branches on
 * the view id. unbind may run once; it clears the field and detaches both listeners.
 */
package com.solbevio.btcontrol.kitchenscale;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;

public class MyFoodActivity_ViewBinding implements Unbinder {
    private MyFoodActivity target;
    private View viewBackMyfood;
    private View viewMyfoodCheck;

    @UiThread
    public MyFoodActivity_ViewBinding(final MyFoodActivity target, View source) {
        this.target = target;
        target.myfood_recycler = (RecyclerView) Utils.findRequiredViewAsType(source, R.id.myfood_recycler, "field 'myfood_recycler'", RecyclerView.class);
        // Only this view's click is bound, so it is not stored on the activity; the binding keeps
        // it so that unbind can remove the listener.
        View view = Utils.findRequiredView(source, R.id.back_myfood, "method 'clicks'");
        this.viewBackMyfood = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clicks(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.myfood_check, "method 'clicks'");
        this.viewMyfoodCheck = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clicks(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyFoodActivity target = this.target;
        // A second unbind fails here because the fields below are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.myfood_recycler = null;
        this.viewBackMyfood.setOnClickListener(null);
        this.viewBackMyfood = null;
        this.viewMyfoodCheck.setOnClickListener(null);
        this.viewMyfoodCheck = null;
    }
}
