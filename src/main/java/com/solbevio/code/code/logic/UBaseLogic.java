/*
 * Base class for the logic classes: it holds the Context, a UApiImpl request helper and the shared
 * LoadDialog. It shows toasts through CustomToast, and it opens or closes the dialog only while
 * the owning Activity is alive. loadding also reports each dialog display to GrowingIO's VdsAgent.
 * BaseHttpsCallback wraps a caller's callback so each response closes the dialog and failures also
 * appear as a toast.
 */
package com.solbevio.code.code.logic;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.engine.UApiImpl;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.dialog.LoadDialog;
import com.growingio.android.sdk.agent.VdsAgent;

public class UBaseLogic {
    protected UApiImpl mHelper;
    protected Context context;
    protected LoadDialog mDialog;
    /**
     * Request counter reached only through getReqCount and setReqCount; nothing in this class
     * changes it.
     */
    private int reqCount;

    public UBaseLogic(Context context) {
        this.context = context;
        mHelper = new UApiImpl(context);
        // LoadDialog.getShowDialog supplies the dialog that loadding and loadOver show and
        // dismiss.
        mDialog = LoadDialog.getShowDialog(context);
    }

    /**
     * Returns true for a null or non-Activity context, so the dialog is shown or dismissed only
     * when the context is an Activity that is neither finishing nor destroyed.
     */
    private boolean isActivityFinish() {
        boolean result = true;
        if (context != null && context instanceof Activity) {
            result = ((Activity) context).isFinishing()
                    || ((Activity) context).isDestroyed();
        }
        return result;
    }

    public static void show(Context context, int messageId) {
        CustomToast.showToast(context, messageId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String message) {
        CustomToast.showToast(context, message, Toast.LENGTH_SHORT);
    }

    public UApiImpl getHttpsHelper() {
        return mHelper;
    }

    public int getReqCount() {
        return reqCount;
    }

    // 网络是否可用
    public boolean isNetworkConnected() {
        return NetWorkUtil.isNetworkConnected(context);
    }

    public void loadOver() {
        if (mDialog != null && !isActivityFinish()) {
            mDialog.dismiss();
        }
    }

    public void loadding() {
        if (mDialog != null && !isActivityFinish()) {
            mDialog.show();
            // GrowingIO 统计：按对话框的实际类型上报显示事件
            boolean tracked = false;
            // Each check asks VdsAgent whether LoadDialog.show matches a given type; the first
            // match reports the display, and tracked skips the remaining checks, so at most one
            // event is sent.
            if (VdsAgent.isRightClass("com/solbevio/code/view/dialog/LoadDialog", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) mDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/solbevio/code/view/dialog/LoadDialog", "show", "()V",
                    "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) mDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/solbevio/code/view/dialog/LoadDialog", "show", "()V",
                    "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) mDialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("com/solbevio/code/view/dialog/LoadDialog", "show", "()V",
                    "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) mDialog);
            }
        }
    }

    public void setReqCount(int reqCount) {
        this.reqCount = reqCount;
    }

    /**
     * An inner class, so it uses the outer context and loadOver; with no wrapped callback it only
     * toasts failures and closes the dialog.
     */
    public class BaseHttpsCallback implements HttpsEngine.HttpsCallback {
        private HttpsEngine.HttpsCallback callback;

        public BaseHttpsCallback() {
        }

        public BaseHttpsCallback(HttpsEngine.HttpsCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(String errorMsg, int code) {
            show(context, errorMsg);
            // The toast comes before the caller is told, and the dialog closes last in both
            // outcomes.
            if (callback != null) {
                callback.onFailure(errorMsg, code);
            }
            loadOver();
        }

        @Override
        public void onSuccess(Object data) {
            if (callback != null) {
                callback.onSuccess(data);
            }
            loadOver();
        }
    }

}
