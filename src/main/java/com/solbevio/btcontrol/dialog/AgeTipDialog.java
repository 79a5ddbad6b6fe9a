/*
 * Shows a single-button age notice that the back key can't close, since the dialog is made
 * non-cancelable; the sure button passes the tap to l when set and then dismisses.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.dialog.BaseDialog;
import com.solbevio.code.view.text.CustomTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 年龄提示
 */
public class AgeTipDialog extends BaseDialog implements View.OnClickListener {

    private CustomTextView sureText ;
    public AgeTipDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.item_age_tip_dialog , null) ;
        addView(view);
        // This also stops outside touches from closing it, so in the shown code the sure button is
        // the only way out.
        dialog.setCancelable(false);
        sureText = (CustomTextView) view.findViewById(R.id.sure) ;
        sureText.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (l != null)
            l.onClick(v);
        dismiss();
    }
}
