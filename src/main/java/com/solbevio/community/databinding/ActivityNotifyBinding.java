/*
 * Looks up the list by id and the root by tag, exposing the list as recyclerView. Construction
 * requests one rebind, and every rebind just zeroes the dirty flag, because nothing is bound.
 * setVariable rejects every id, and field changes are ignored.
 */
package com.solbevio.community.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.R;

/**
 * Binding of activity_notify (NotifyActivity): the list of notices. No bound variables, so
 * binding only resets the flags.
 */
public class ActivityNotifyBinding extends ViewDataBinding {

    /**
     * Maps the list's id to slot 1. Slot 0 is the tagged root.
     */
    private static final SparseIntArray sViewsWithIds;
    public final LRecyclerView recyclerView;
    private final LinearLayout mboundView0;
    /**
     * -1 keeps hasPendingBindings true until the first rebind.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 1);
    }

    public ActivityNotifyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root and the list.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds);
        this.mboundView0 = ((LinearLayout) bindings[0]);
        // Clears the root's binding tag once it has been matched.
        this.mboundView0.setTag(null);
        this.recyclerView = ((LRecyclerView) bindings[1]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single dirty bit for a full rebind.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
