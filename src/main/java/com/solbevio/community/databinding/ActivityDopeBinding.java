/*
 * Finds the tab group, the three tabs and the pager by id, and the root and a TextView by tag,
 * then binds one boolean. setShowNotify or setVariable with id 1 stores the value, sets dirty bit
 * 1 and requests a rebind. executeBindings then turns the TextView visible or gone. Constructing
 * the binding sets bit 2, so the first pass applies the default false and hides the TextView.
 */
package com.solbevio.community.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solbevio.community.R;
import com.solbevio.community.view.NotifyRadioButton;

/**
 * Binding of activity_dope (DopeActivity): the comment, like and fans tabs over their pager. Its
 * variable showNotify shows or hides the notices entry (tagged binding_1).
 */
public class ActivityDopeBinding extends ViewDataBinding {

    /**
     * Maps view ids to binding slots 2 to 6. Slots 0 and 1 are the tagged root and TextView.
     */
    private static final SparseIntArray sViewsWithIds;
    public final RadioGroup tabGroup;
    public final NotifyRadioButton commentTab;
    public final NotifyRadioButton likeTab;
    public final NotifyRadioButton fansTab;
    public final ViewPager viewPager;
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    /**
     * Defaults to false, so the TextView starts hidden.
     */
    private boolean showNotify;
    /**
     * -1 marks every bit dirty until the first executeBindings.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tabGroup, 2);
        sViewsWithIds.put(R.id.commentTab, 3);
        sViewsWithIds.put(R.id.likeTab, 4);
        sViewsWithIds.put(R.id.fansTab, 5);
        sViewsWithIds.put(R.id.viewPager, 6);
    }

    public ActivityDopeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: two tagged views plus the five ids above.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds);
        this.mboundView0 = ((LinearLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.mboundView1 = ((TextView) bindings[1]);
        this.mboundView1.setTag(null);
        this.tabGroup = ((RadioGroup) bindings[2]);
        this.commentTab = ((NotifyRadioButton) bindings[3]);
        this.likeTab = ((NotifyRadioButton) bindings[4]);
        this.fansTab = ((NotifyRadioButton) bindings[5]);
        this.viewPager = ((ViewPager) bindings[6]);
        setRootTag(root);
        invalidateAll();
    }

    public void setShowNotify(boolean showNotify) {
        this.showNotify = showNotify;
        synchronized (this) {
            // Bit 1 records that showNotify changed. The flag is guarded by this lock because
            // rebinds read it under the same lock.
            mDirtyFlags |= 1L;
        }
        // Property id 1 is the same id that setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public boolean getShowNotify() {
        return showNotify;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Mask 3 covers bit 1, showNotify changed, and bit 2, invalidate all.
        if ((dirtyFlags & 3L) != 0) {
            mboundView1.setVisibility(showNotify ? View.VISIBLE : View.GONE);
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
            // Bit 2 means rebind everything, which the mask in executeBindings includes.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 1) {
            // The value must be a non-null Boolean, because it is unboxed.
            setShowNotify((Boolean) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
