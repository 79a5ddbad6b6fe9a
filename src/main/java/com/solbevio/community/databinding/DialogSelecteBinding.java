/*
 * Data binding for a two-choice selection dialog. setDialog and setItems, or setVariable with ids
 * 1 and 2, store a variable, mark its dirty bit and request a rebind. executeBindings later
 * applies only the parts those bits mark. Listeners are rebuilt when the dialog changed or after a
 * full invalidate, and row texts when the items changed or after a full invalidate. Setters and
 * executeBindings read and write the shared flag word only under the object's lock.
 */
package com.solbevio.community.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.community.view.SelectDialog;

import java.util.List;

/**
 * Binds dialog_selecte: the two choice rows show items[0] and items[1] and call the dialog's
 * onSureClick and onDenyClick, the cancel row calls its cancelClick.
 */
public class DialogSelecteBinding extends ViewDataBinding {

    /**
     * The layout has no included layouts, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private SelectDialog dialog;
    private List<String> items;
    /**
     * Dirty bits: 1 = dialog changed, 2 = items changed, 4 = full invalidate.
     */
    private long mDirtyFlags = -1;

    public DialogSelecteBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields are registered, which is why onFieldChange has nothing to react to.
        super(bindingComponent, root, 0);
        // Slot 0 is the root, 1 to 3 the rows tagged binding_1 to binding_3.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, null);
        this.mboundView0 = ((LinearLayout) bindings[0]);
        // mapBindings found each view through its tag, and the tag is cleared once the view is
        // held in a field.
        this.mboundView0.setTag(null);
        this.mboundView1 = ((TextView) bindings[1]);
        this.mboundView1.setTag(null);
        this.mboundView2 = ((TextView) bindings[2]);
        this.mboundView2.setTag(null);
        this.mboundView3 = ((TextView) bindings[3]);
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Sets flag 4, so the first executeBindings runs both branches, even while dialog and
        // items are still null.
        invalidateAll();
    }

    public void setDialog(SelectDialog dialog) {
        this.dialog = dialog;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // The property id 1 matches the variable id that setVariable routes to this setter.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setItems(List<String> items) {
        this.items = items;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Returns false for any id but 1 and 2, telling the caller this layout has no such variable; a
     * value of the wrong type throws ClassCastException in the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 1) {
            setDialog((SelectDialog) variable);
        } else if (variableId == 2) {
            setItems((List<String>) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are taken and cleared in one locked step, so a setter that runs afterwards
        // sets its bit again and requests another rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        final SelectDialog dialog = this.dialog;
        List<String> items = this.items;
        // Mask 5 is bit 1 or bit 4. After only setItems the flags are 2, and 2 & 5 = 0, so the
        // listeners are left as they are.
        if ((dirtyFlags & 5L) != 0) {
            View.OnClickListener sure = null;
            View.OnClickListener deny = null;
            View.OnClickListener cancel = null;
            // With a null dialog all three rows get a null listener, which removes any earlier
            // one.
            if (dialog != null) {
                // Each listener calls the dialog captured at bind time, held in the local final
                // variable.
                sure = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.onSureClick(v);
                    }
                };
                deny = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.onDenyClick(v);
                    }
                };
                cancel = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancelClick(v);
                    }
                };
            }
            this.mboundView1.setOnClickListener(sure);
            this.mboundView2.setOnClickListener(deny);
            this.mboundView3.setOnClickListener(cancel);
        }
        // Mask 6 is bit 2 or bit 4. getFromList returns null for a null list or an index past its
        // end, so a list with one item leaves the second row empty.
        if ((dirtyFlags & 6L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, getFromList(items, 0));
            TextViewBindingAdapter.setText(this.mboundView2, getFromList(items, 1));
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
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: no observable fields are registered.
        return false;
    }
}
