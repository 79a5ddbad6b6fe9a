/*
 * Centered loading dialog that plays load.gif from the app assets in a GifImageView. The factory
 * methods build it with dialog_style and set its window attributes; one returns it unshown, the
 * other applies pixel offsets and shows it. The first show() runs onCreate, which sets the layout,
 * blocks outside-tap cancelling and loads the gif. After that, show() restarts the animation and
 * dismiss() stops it. mViewHolder stays null until onCreate has run, so every animation call
 * checks it first.
 */
package com.solbevio.code.view.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.solbevio.code.R;
import com.solbevio.code.view.gif.GifImageView;
import com.growingio.android.sdk.agent.VdsAgent;

import java.io.IOException;
import java.io.InputStream;

public class LoadDialog extends Dialog {


    private Context context;

    /**
     * Holds the GIF view found in initViews so that show and dismiss can reach it.
     */
    class ViewHolder {
        GifImageView gifImageView;
    }

    private ViewHolder mViewHolder;

    public LoadDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LoadDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected LoadDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Returns an unshown dialog, centered with zero offset and full opacity. The caller must call
     * show(), which runs onCreate and starts the animation.
     */
    public static LoadDialog getShowDialog(Context context) {

        LoadDialog dialog = new LoadDialog(context, R.style.dialog_style);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = 0;
        lp.y = 0;
        lp.alpha = 1.0f;
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * Works like the one-argument factory, except that offsetX and offsetY shift the window from
     * the centered position. For example, (0, 200) moves it 200 px along y only. The dialog is
     * shown before it is returned.
     */
    public static LoadDialog getShowDialog(Context context, int offsetX, int offsetY) {

        LoadDialog dialog = new LoadDialog(context, R.style.dialog_style);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.x = offsetX;//x 轴
        lp.y = offsetY;//y 轴
        lp.alpha = 1.0f; //透明度
        window.setAttributes(lp);
        dialog.show();
        // Analytics agent hook for the show() call
        boolean handled = false;
        if (VdsAgent.isRightClass("com/solbevio/code/view/dialog/LoadDialog", "show", "()V",
                "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/solbevio/code/view/dialog/LoadDialog", "show", "()V",
                "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
            handled = true;
        }
        if (!handled
                && VdsAgent.isRightClass("com/solbevio/code/view/dialog/LoadDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
            handled = true;
        }
        if (!handled && VdsAgent.isRightClass("com/solbevio/code/view/dialog/LoadDialog", "show", "()V",
                "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
        }
        return dialog;
    }

    private void initViews() {
        mViewHolder = new ViewHolder();
        mViewHolder.gifImageView = (GifImageView) findViewById(R.id.gifImageView);
        InputStream gifInputStream = null;
        try {
            gifInputStream = context.getAssets().open("load.gif");
            // The buffer size is taken from available() and filled by a single read. On an
            // IOException the trace is printed and the dialog stays up without the animation.
            byte[] b = new byte[gifInputStream.available()];
            gifInputStream.read(b);
            mViewHolder.gifImageView.setBytes(b);
            mViewHolder.gifImageView.startAnimation();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the asset stream whether or not the read succeeded.
            if (gifInputStream != null) {
                try {
                    gifInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Guards against dismiss being called before onCreate has run, when mViewHolder is still
        // null.
        if (mViewHolder != null) {
            mViewHolder.gifImageView.stopAnimation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_issucess_dialog);
        setCanceledOnTouchOutside(false);
        // Stops the animation on any dismissal reported to this listener, so one dismiss() call
        // can reach stopAnimation twice.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mViewHolder != null) {
                    mViewHolder.gifImageView.stopAnimation();
                }
            }
        });
        initViews();

    }

    @Override
    public void show() {
        super.show();
        VdsAgent.showDialog(this);
        // On the first show, super.show() has just run onCreate, which already started the
        // animation, so here it starts a second time. On later shows this restarts the animation
        // that dismiss stopped.
        if (mViewHolder != null) {
            mViewHolder.gifImageView.startAnimation();
        }

    }
}
