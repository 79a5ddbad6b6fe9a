/*
 * Binds a layout that has nothing to bind. The constructor tags the root and marks everything
 * dirty. executeBindings only clears the flag, and the variable and field callbacks both return
 * false.
 */
package com.solbevio.community.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of activity_collect: a layout with no bound variables and no views with ids, so binding only
 * resets the flags.
 */
public class ActivityCollectBinding extends ViewDataBinding {

    /**
     * Starts at -1, so every bit reads dirty until the first executeBindings.
     */
    private long mDirtyFlags = -1;

    public ActivityCollectBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot covers only the root view. The returned array is not kept.
        ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null);
        root.setTag(null);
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
            // Bit 1 is the only dirty bit, meaning rebind everything.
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
