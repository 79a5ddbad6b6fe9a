/*
 * Agreement prompt built on a plain Dialog with the mydialog style and the
 * register_agreement_dilog layout. The constructor inflates the layout, binds its views into the
 * public fields and sets it as content. No text or listeners are set here, so the caller fills
 * contentText and attaches click handlers to cancelLayout and confirmLayout itself.
 */
package com.solbevio.btcontrol.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;

public class RegisterAgreementDialog extends Dialog {

    public LinearLayout cancelLayout;
    public LinearLayout confirmLayout;
    public TextView contentText;
    public TextView cancelText;
    public TextView confirmText;


    public RegisterAgreementDialog(@NonNull Context context) {
        super(context, R.style.mydialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.register_agreement_dilog, null);
        findViewById(view);
        setContentView(view);
    }

    /**
     * Takes the inflated View rather than an id, so it finds the children in that view and does
     * not depend on setContentView having run first.
     */
    private void findViewById(View v) {
        cancelLayout = (LinearLayout) v.findViewById(R.id.cancel_ll);
        confirmLayout = (LinearLayout) v.findViewById(R.id.determine_ll);
        contentText = (TextView) v.findViewById(R.id.tv_content);
        cancelText = (TextView) v.findViewById(R.id.tv_cancel);
        confirmText = (TextView) v.findViewById(R.id.tv_determine);
    }

}
