/*
 * Binds ReturnsActivity's fields and click handler to the views of its layout, in the form Butter
 * Knife expects for an activity. The constructor looks each id up under source, casts it and
 * stores it in the matching field, and for the four clickable ids attaches a debouncing listener
 * that forwards to target.click. References to those clickable views are kept so that unbind can
 * detach the listeners and then clear every field, after which the binding cannot be used again.
 */
package com.solbevio.btcontrol.shops;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.CustomShapeImageView;

public class ReturnsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is what makes a second unbind fail.
     */
    private ReturnsActivity target;

    /**
     * Clickable views kept only so unbind can remove their listeners.
     */
    private View returnRelViewRef;
    private View returnRelChangeViewRef;
    private View returnsBackViewRef;
    private View returnClickViewRef;

    @UiThread
    public ReturnsActivity_ViewBinding(ReturnsActivity target) {
        // Binding against the window's decor view covers the whole content layout;
        // ButterKnife.bind(activity) uses the decor view the same way.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReturnsActivity_ViewBinding(final ReturnsActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws with the field's name when the id is absent or the view has
        // another type, so a layout mismatch shows up at bind time instead of as a later null
        // field.
        target.rela = Utils.findRequiredViewAsType(source, R.id.rela, "field 'rela'", RelativeLayout.class);
        target.return_orderid = Utils.findRequiredViewAsType(source, R.id.return_orderid, "field 'return_orderid'", TextView.class);
        target.item_mylist_imgs = Utils.findRequiredViewAsType(source, R.id.item_mylist_imgs, "field 'item_mylist_imgs'", CustomShapeImageView.class);
        target.item_mylist_titles = Utils.findRequiredViewAsType(source, R.id.item_mylist_titles, "field 'item_mylist_titles'", TextView.class);
        target.item_mylist_price = Utils.findRequiredViewAsType(source, R.id.item_mylist_price, "field 'item_mylist_price'", TextView.class);
        target.item_mylist_content = Utils.findRequiredViewAsType(source, R.id.item_mylist_content, "field 'item_mylist_content'", TextView.class);
        target.item_mylist_jifen = Utils.findRequiredViewAsType(source, R.id.item_mylist_jifen, "field 'item_mylist_jifen'", TextView.class);
        target.item_mylist_numss = Utils.findRequiredViewAsType(source, R.id.item_mylist_numss, "field 'item_mylist_numss'", TextView.class);
        target.return_edit = Utils.findRequiredViewAsType(source, R.id.return_edit, "field 'return_edit'", EditText.class);
        target.item_adnames = Utils.findRequiredViewAsType(source, R.id.item_adnames, "field 'item_adnames'", TextView.class);
        target.item_adphone = Utils.findRequiredViewAsType(source, R.id.item_adphone, "field 'item_adphone'", TextView.class);
        target.item_adaddress = Utils.findRequiredViewAsType(source, R.id.item_adaddress, "field 'item_adaddress'", TextView.class);
        target.return_edit_wuliu = Utils.findRequiredViewAsType(source, R.id.return_edit_wuliu, "field 'return_edit_wuliu'", EditText.class);
        target.return_edit_wuliudanhao = Utils.findRequiredViewAsType(source, R.id.return_edit_wuliudanhao, "field 'return_edit_wuliudanhao'", EditText.class);
        // The description names both the field and the method, since this view fills return_rel
        // and also routes its clicks to click.
        view = Utils.findRequiredView(source, R.id.return_rel, "field 'return_rel' and method 'click'");
        target.return_rel = Utils.castView(view, R.id.return_rel, "field 'return_rel'", RelativeLayout.class);
        returnRelViewRef = view;
        // DebouncingOnClickListener ignores further clicks on all debounced views until the main
        // thread runs its queued re-enable, so a quick double tap on submit calls click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.return_rel_change, "field 'return_rel_change' and method 'click'");
        target.return_rel_change = Utils.castView(view, R.id.return_rel_change, "field 'return_rel_change'", RelativeLayout.class);
        returnRelChangeViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.return_text = Utils.findRequiredViewAsType(source, R.id.return_text, "field 'return_text'", TextView.class);
        target.return_text_change = Utils.findRequiredViewAsType(source, R.id.return_text_change, "field 'return_text_change'", TextView.class);
        target.mAmountView = Utils.findRequiredViewAsType(source, R.id.amount_views, "field 'mAmountView'", AmountView.class);
        // Method-only binding: the activity has no field for the back button or for the submit
        // button, only their clicks.
        view = Utils.findRequiredView(source, R.id.returns_back, "method 'click'");
        returnsBackViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.return_click, "method 'click'");
        returnClickViewRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReturnsActivity target = this.target;
        // A second call throws, because the first one clears target before anything else.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the activity's references to every bound view.
        target.rela = null;
        target.return_orderid = null;
        target.item_mylist_imgs = null;
        target.item_mylist_titles = null;
        target.item_mylist_price = null;
        target.item_mylist_content = null;
        target.item_mylist_jifen = null;
        target.item_mylist_numss = null;
        target.return_edit = null;
        target.item_adnames = null;
        target.item_adphone = null;
        target.item_adaddress = null;
        target.return_edit_wuliu = null;
        target.return_edit_wuliudanhao = null;
        target.return_rel = null;
        target.return_rel_change = null;
        target.return_text = null;
        target.return_text_change = null;
        target.mAmountView = null;

        // Listeners are removed because each one holds the activity through the captured target;
        // the view references are then cleared so the binding keeps no view either.
        returnRelViewRef.setOnClickListener(null);
        returnRelViewRef = null;
        returnRelChangeViewRef.setOnClickListener(null);
        returnRelChangeViewRef = null;
        returnsBackViewRef.setOnClickListener(null);
        returnsBackViewRef = null;
        returnClickViewRef.setOnClickListener(null);
        returnClickViewRef = null;
    }
}
