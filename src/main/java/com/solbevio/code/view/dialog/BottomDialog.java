/*
 * Bottom-anchored AlertDialog that shows itself as soon as it is constructed; callers then place a
 * view as screen-width content through addView. Because show() runs inside this constructor, a
 * subclass constructor's own setup runs after the window is already visible. The click listener is
 * only stored here for subclasses to use.
 */
package com.solbevio.code.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.solbevio.code.R;
import com.growingio.android.sdk.agent.VdsAgent;

public class BottomDialog extends AlertDialog{
    protected Context context;

    protected View.OnClickListener l;
    public BottomDialog(Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        show();
        // Analytics agent hook for the show() call
        boolean handled = false;
        // Analytics hook for the show() above: each check passes this class, the method and one
        // candidate type to VdsAgent. The handled flag lets at most one reporting call run, tried
        // in the order TimePickerDialog, Toast, Dialog, PopupMenu.
        if (VdsAgent.isRightClass("com/solbevio/code/view/dialog/BottomDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) this);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/solbevio/code/view/dialog/BottomDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) this);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/solbevio/code/view/dialog/BottomDialog", "show", "()V",
                "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) this);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/solbevio/code/view/dialog/BottomDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) this);
        }
    }

    public void addView(View v){
        // Width comes from the default display's metrics, so on a display 1080 px wide the content
        // is laid out 1080 px wide and only as tall as it needs.
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        setContentView(v, new LinearLayout.LayoutParams(dm.widthPixels,
                LinearLayout.LayoutParams.WRAP_CONTENT));

    }

    public void setOnClickListener(View.OnClickListener l){
        this.l=l;
    }

    }
