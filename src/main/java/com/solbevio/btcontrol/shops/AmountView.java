/*
 * Builds its decrease button, count label and increase button in code and keeps the count in
 * amount. A click steps the count by one only inside the bounds. setEtAmount and setGoods_storage
 * set their values directly, with no range check and no listener call.
 */
package com.solbevio.btcontrol.shops;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A "- amount +" stepper for a cart item: the amount stays between 1 and the goods in storage,
 * and every change is reported to the listener.
 */
public class AmountView extends LinearLayout implements View.OnClickListener {
    private int amount = 1;
    /**
     * The upper bound. While it stays at its default of 1, "+" has no effect.
     */
    private int goods_storage = 1;
    private OnAmountChangeListener listener;
    private final Button decrease;
    private final Button increase;
    private final TextView etAmount;

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        decrease = new Button(context);
        decrease.setText("-");
        etAmount = new TextView(context);
        etAmount.setGravity(Gravity.CENTER);
        etAmount.setMinEms(2);
        increase = new Button(context);
        increase.setText("+");
        addView(decrease);
        addView(etAmount);
        addView(increase);
        decrease.setOnClickListener(this);
        increase.setOnClickListener(this);
        etAmount.setText("" + amount);
    }

    public void setEtAmount(int amount) {
        this.amount = amount;
        etAmount.setText("" + amount);
    }

    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
    }

    public void setOnAmountChangeListener(OnAmountChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Example: with amount 3 and goods_storage 3, "+" returns early with no callback, while "-"
     * shows and reports 2.
     */
    @Override
    public void onClick(View v) {
        if (v == decrease && amount > 1) {
            amount--;
        } else if (v == increase && amount < goods_storage) {
            amount++;
        } else {
            // A click that would leave the range, or that comes from another view, changes nothing
            // and reports nothing.
            return;
        }
        etAmount.setText("" + amount);
        // The listener is optional; it receives this view and the new amount.
        if (listener != null) listener.onAmountChange(this, amount);
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
