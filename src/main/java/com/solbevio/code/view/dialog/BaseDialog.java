package com.solbevio.code.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.code.R;

/**
 * Base of the app's centred dialogs. A subclass inflates its content, hands it to addView and
 * wires its buttons; the caller sets the listener with setOnClickListener and calls showDialog.
 * The listener is kept under both names that subclasses use, l and clickListener.
 */
public class BaseDialog {
    protected Context context;
    protected Dialog dialog;
    protected View.OnClickListener l;
    protected View.OnClickListener clickListener;

    public BaseDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.dialog_style);
    }

    /**
     * Sets view as the dialog content, four fifths of the screen width wide.
     */
    public void addView(View view) {
        int width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnClickListener(View.OnClickListener listener) {
        l = listener;
        clickListener = listener;
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
