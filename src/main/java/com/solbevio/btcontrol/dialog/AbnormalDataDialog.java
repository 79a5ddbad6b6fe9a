/*
 * Shows a confirm-delete dialog with a cancel image and a delete text, its content added through
 * addView; a tap on delete is passed on to l, and any tap closes the dialog.
 */
package com.solbevio.btcontrol.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.dialog.BaseDialog;
import com.solbevio.code.view.text.CustomTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 历史删除异常数据操作
 *
 */
public class AbnormalDataDialog extends BaseDialog implements View.OnClickListener {

    private class ViewHolder{
        ImageView cancelImage ;
        CustomTextView deleteText ;
    }

    private ViewHolder holder ;

    public AbnormalDataDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_data_abnomal, null);
        addView(contentView);
        holder = new ViewHolder() ;
        holder.cancelImage = (ImageView) contentView.findViewById(R.id.abnomal_cancel) ;
        holder.deleteText = (CustomTextView) contentView.findViewById(R.id.delete_abnomal) ;
        holder.cancelImage.setOnClickListener(this);
        holder.deleteText.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // Guards against dialog being null, so dismissing before it exists does nothing.
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void showDialog() {
        if (dialog != null) {
            Dialog shownDialog = dialog;
            shownDialog.show();
            // The show is also reported to VdsAgent when it recognises the Dialog.show call.
            if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog(shownDialog);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the delete text reaches l.onClick; the cancel image just falls through to dismiss,
        // which runs after l has been called.
        if(v == holder.deleteText){
            if (l != null)
                l.onClick(v);
        }
        dismiss();
    }
}
