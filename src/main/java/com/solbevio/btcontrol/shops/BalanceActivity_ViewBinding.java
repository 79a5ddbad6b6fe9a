/*
 * Connects BalanceActivity's annotated views and click handler to a root view, and removes them
 * again. The constructor looks up each id, assigns the activity's fields and routes every
 * clickable view to target.click through a debouncing listener. The six kept View references exist
 * so that unbind can detach those listeners. unbind then nulls the activity's fields and its own
 * references, and a second call throws.
 */
package com.solbevio.btcontrol.shops;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;

public class BalanceActivity_ViewBinding implements Unbinder {
    @UiThread
    public BalanceActivity_ViewBinding(final BalanceActivity target, View source) {
        this.target = target;
        target.balance_titles = Utils.findRequiredViewAsType(source, R.id.balance_titles, "field 'balance_titles'", ConstraintLayout.class);
        target.balance_names = Utils.findRequiredViewAsType(source, R.id.balance_names, "field 'balance_names'", TextView.class);
        target.balance_phone = Utils.findRequiredViewAsType(source, R.id.balance_phone, "field 'balance_phone'", TextView.class);
        target.balance_addrs = Utils.findRequiredViewAsType(source, R.id.balance_addrs, "field 'balance_addrs'", TextView.class);
        target.balanc_nums = Utils.findRequiredViewAsType(source, R.id.balanc_nums, "field 'balanc_nums'", TextView.class);
        target.balanc_price = Utils.findRequiredViewAsType(source, R.id.balanc_price, "field 'balanc_price'", TextView.class);
        target.balanc_jifen = Utils.findRequiredViewAsType(source, R.id.balanc_jifen, "field 'balanc_jifen'", TextView.class);
        target.balanc_message = Utils.findRequiredViewAsType(source, R.id.balanc_message, "field 'balanc_message'", TextView.class);
        target.b_ali_checks = Utils.findRequiredViewAsType(source, R.id.b_ali_checks, "field 'b_ali_checks'", ImageView.class);
        target.b_w_checks = Utils.findRequiredViewAsType(source, R.id.b_w_checks, "field 'b_w_checks'", ImageView.class);
        View view;
        // This view is both a bound field and a click target, so it is found once as a View and
        // then cast to RelativeLayout for the field.
        view = Utils.findRequiredView(source, R.id.balanc_add_click1, "field 'balanc_add_click1' and method 'click'");
        target.balanc_add_click1 = Utils.castView(view, R.id.balanc_add_click1, "field 'balanc_add_click1'", RelativeLayout.class);
        addClick1View = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so one tap cannot run click twice,
        // for example submitting the order twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // Views that are only clicked are kept here, not in the activity, so unbind can reach
        // them.
        view = Utils.findRequiredView(source, R.id.balance_back, "method 'click'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.balanc_add_click, "method 'click'");
        addClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.balanc_alipay_click, "method 'click'");
        alipayClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.balanc_wchatpay_click, "method 'click'");
        wechatPayClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.balanc_pay, "method 'click'");
        payView = view;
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
        // The target is read into a local and the field nulled before clearing, so any later call
        // fails the null check.
        BalanceActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.balance_titles = null;
        target.balance_names = null;
        target.balance_phone = null;
        target.balance_addrs = null;
        target.balanc_nums = null;
        target.balanc_price = null;
        target.balanc_jifen = null;
        target.balanc_message = null;
        target.b_ali_checks = null;
        target.b_w_checks = null;
        target.balanc_add_click1 = null;

        // Listeners are removed so the views no longer hold references to the activity through
        // target.
        addClick1View.setOnClickListener(null);
        addClick1View = null;
        backView.setOnClickListener(null);
        backView = null;
        addClickView.setOnClickListener(null);
        addClickView = null;
        alipayClickView.setOnClickListener(null);
        alipayClickView = null;
        wechatPayClickView.setOnClickListener(null);
        wechatPayClickView = null;
        payView.setOnClickListener(null);
        payView = null;
    }

    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private BalanceActivity target;

    private View addClick1View;
    private View backView;
    private View addClickView;
    private View alipayClickView;
    private View wechatPayClickView;
    private View payView;
}
