/*
 * Sets and clears the food_history_recycler field of a FoodHistoryFragment for ButterKnife: the
 * constructor finds the view by id and fails if it is missing or not a RecyclerView, and unbind
 * nulls the field.
 */
package com.solbevio.btcontrol.kitchenscale.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;

public class FoodHistoryFragment_ViewBinding implements Unbinder {
    private FoodHistoryFragment target;

    @UiThread
    public FoodHistoryFragment_ViewBinding(FoodHistoryFragment target, View source) {
        this.target = target;

        target.food_history_recycler = Utils.findRequiredViewAsType(source, R.id.food_history_recycler, "field 'food_history_recycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodHistoryFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.food_history_recycler = null;
    }
}
