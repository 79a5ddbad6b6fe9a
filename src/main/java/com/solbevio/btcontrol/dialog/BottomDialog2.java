/*
 * Base for bottom-anchored AlertDialogs using the dialog_style theme; constructing one puts it on
 * screen at once, so subclasses fill it afterwards, usually through setFullWidthContent. After
 * show, the constructor tests VdsAgent.isRightClass against four show targets and calls at most
 * one matching VdsAgent report, the handled flag stopping the rest.
 */
package com.solbevio.btcontrol.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.growingio.android.sdk.agent.VdsAgent;

public class BottomDialog2 extends AlertDialog {


    protected View.OnClickListener clickListener ;

    /**
     * Kept because setFullWidthContent needs a Context for the WindowManager lookup.
     */
    protected Context context ;
    public BottomDialog2(Context context) {
        super(context , R.style.dialog_style);
        this.context = context ;
        // Gravity is set before show so the window opens at the bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        this.show();
        boolean handled = false;
        if (VdsAgent.isRightClass("com/solbevio/btcontrol/dialog/BottomDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) this);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/solbevio/btcontrol/dialog/BottomDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) this);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/solbevio/btcontrol/dialog/BottomDialog", "show", "()V",
                "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) this);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/solbevio/btcontrol/dialog/BottomDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) this);
        }

    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Makes the content as wide as the display in pixels and as tall as its content;
     * setContentView replaces any content set before, so a second call swaps the view out.
     */
    public void setFullWidthContent(View view){

        //设置窗口显示参数
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(dm);
        //设置窗口全宽
        android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dm.widthPixels,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        this.setContentView(view, params);
    }

}
