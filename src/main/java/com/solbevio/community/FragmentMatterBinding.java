/*
 * Binds the matter fragment layout to typed view fields and has no data variables, so its binding
 * pass only clears dirty state. The constructor asks mapBindings for five slots: slots 3 and 4
 * come from the id table below, and slots 0 to 2 are views found by their layout tag, whose tags
 * are then cleared. bind checks the root view's tag before building anything.
 */
package com.solbevio.community;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.code.view.complexlistview.LRecyclerView;

public class FragmentMatterBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView clockButton;
    public final LRecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    public final FrameLayout container;
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1;

    static {
        // Maps view ids to the binding slot each one fills; the slot numbers must match the array
        // indexes read in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.matter_recycler_view, 3);
        sViewsWithIds.put(R.id.matter_clock_button, 4);
    }

    public FragmentMatterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.clockButton = ((ImageView) bindings[4]);
        this.recyclerView = ((LRecyclerView) bindings[3]);
        this.refreshLayout = ((SwipeRefreshLayout) bindings[0]);
        this.refreshLayout.setTag(null);
        this.mboundView0 = ((LinearLayout) bindings[1]);
        this.mboundView0.setTag(null);
        this.container = ((FrameLayout) bindings[2]);
        this.container.setTag(null);
        setRootTag(root);
        // invalidateAll marks the binding dirty and requests a rebind; with nothing to set, the
        // later pass only resets the flags to zero.
        invalidateAll();
    }

    public static FragmentMatterBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_matter_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMatterBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Reading and zeroing the flags under the lock is the whole pass, and afterwards
            // hasPendingBindings returns false until invalidateAll runs again.
            long flags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist in this layout, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
