/*
 * Data binding for a notice row whose only variable is its view holder. setHolder, or setVariable
 * with id 1, stores the holder, sets bit 1 and requests a rebind. No view reads the holder, so
 * executeBindings only clears the flags. invalidateAll sets bit 2, so a rebind is pending until
 * executeBindings runs.
 */
package com.solbevio.community.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;

import com.solbevio.community.home.notify.tag.NotifyAdapter;

/**
 * Binding of item_notify_view, a notice row: its one variable is the row's holder. The row
 * shows fixed texts, so binding only resets the flags.
 */
public class ItemNotifyViewBinding extends ViewDataBinding {

    private final LinearLayout mboundView0;
    private NotifyAdapter.NotifyViewHolder holder;
    private long mDirtyFlags = -1;

    public ItemNotifyViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There is one binding slot, the root layout.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null);
        this.mboundView0 = ((LinearLayout) bindings[0]);
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setHolder(NotifyAdapter.NotifyViewHolder holder) {
        this.holder = holder;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public NotifyAdapter.NotifyViewHolder getHolder() {
        return holder;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags makes hasPendingBindings false; there is nothing else to apply.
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
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false; a value of the wrong type throws ClassCastException.
        if (variableId == 1) {
            setHolder((NotifyAdapter.NotifyViewHolder) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
