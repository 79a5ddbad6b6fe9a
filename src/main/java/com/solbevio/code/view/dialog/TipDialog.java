/*
 * Builds its content from a layout when constructed and sizes it through BaseDialog.addView. Both
 * buttons are routed to the dialog's own onClick. That method forwards a confirm tap to the
 * listener stored by BaseDialog.setOnClickListener, then dismisses the dialog. The setters change
 * the message text, the confirm button's label, the button backgrounds and the text colour.
 */
package com.solbevio.code.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solbevio.code.R;
import com.solbevio.code.view.text.CustomTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Confirmation dialog: a message with a cancel (left) and a confirm (right) button. Only the
 * confirm button is passed on to the listener; every button closes the dialog.
 */
public class TipDialog extends BaseDialog implements View.OnClickListener {
    private CustomTextView tipText;
    private CustomTextView cancelText;
    private CustomTextView sureText;

    public TipDialog(Context context) {
        super(context);
        // Inflated with no parent; the width of four fifths of the screen comes from addView
        // instead.
        View view = LayoutInflater.from(context).inflate(R.layout.item_tip_dialog, null);
        addView(view);
        // The three views must exist in the layout under these ids, because the listener setup
        // below runs on them right away.
        tipText = (CustomTextView) view.findViewById(R.id.tip_text);
        cancelText = (CustomTextView) view.findViewById(R.id.tip_cancel);
        sureText = (CustomTextView) view.findViewById(R.id.tip_sure);
        cancelText.setOnClickListener(this);
        sureText.setOnClickListener(this);
    }

    public void setText(int resId) {
        tipText.setText(resId);
    }

    public void setText(String text) {
        tipText.setText(text);
    }

    public void setRightButtonText(int resId) {
        sureText.setText(resId);
    }

    public void setLeftButtonBackgound(int resId) {
        cancelText.setBackgroundResource(resId);
    }

    public void setRightButtonBackgound(int resId) {
        sureText.setBackgroundResource(resId);
    }

    public void setButtonTextColor(int color) {
        cancelText.setTextColor(color);
        sureText.setTextColor(color);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the confirm button reaches the listener, and only if one was set.
        if (v == sureText && l != null) {
            l.onClick(v);
        }
        // Dismissal happens after the listener, so the listener runs while the dialog is still
        // showing.
        dismiss();
    }
}
