/*
 * Finds the tag text, hidden checkbox, content editor and photo image by id, and the root by tag.
 * The four views are exposed as public fields for the activity to read and fill. Construction
 * requests one rebind, and since nothing is bound, every rebind only zeroes the dirty flag and
 * every setVariable call returns false.
 */
package com.solbevio.community.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.community.R;

/**
 * Holds view references for activity_punch_clock. The layout has no bound variables (its buttons
 * call the activity through android:onClick), so binding only resets the flags.
 */
public class ActivityPunchClockBinding extends ViewDataBinding {

    /**
     * No included layouts are merged into this binding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final TextView tagText;
    public final CheckBox hiddenCheck;
    public final EditText contentEdit;
    public final ImageView photoImage;
    private final LinearLayout mboundView0;
    /**
     * Starts with every bit set, so a rebind is pending from construction.
     */
    private long mDirtyFlags = -1;

    static {
        // The slot numbers here must match the casts in the constructor: 1 is the TextView, 2 the
        // CheckBox, 3 the EditText and 4 the ImageView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tagText, 1);
        sViewsWithIds.put(R.id.hiddenCheck, 2);
        sViewsWithIds.put(R.id.contentEdit, 3);
        sViewsWithIds.put(R.id.photoImage, 4);
    }

    public ActivityPunchClockBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the tagged root, 1 to 4 come from the id map.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = ((LinearLayout) bindings[0]);
        // Clears the binding tag on the root after mapping.
        this.mboundView0.setTag(null);
        this.tagText = ((TextView) bindings[1]);
        this.hiddenCheck = ((CheckBox) bindings[2]);
        this.contentEdit = ((EditText) bindings[3]);
        this.photoImage = ((ImageView) bindings[4]);
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind, which only clears the flag.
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
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted, so every call reports false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
