/*
 * Base for logic classes: holds the context, the shared HttpsHelper and a loading dialog, and
 * offers toast helpers. loadding and loadOver touch the dialog only while the context is an
 * Activity that is neither finishing nor destroyed. A null or non-Activity context counts as
 * finished, so the dialog is then left alone. BaseHttpsCallback wraps an optional caller callback:
 * it shows a toast on failure, forwards both outcomes and closes the dialog afterwards. reqCount
 * is only stored and returned here.
 */
package com.solbevio.code.code.logic;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.solbevio.code.R;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.dialog.LoadDialog;
import com.growingio.android.sdk.agent.VdsAgent;

public class BaseLogic {
    private int reqCount;
    public Context context;
    protected LoadDialog mDialog;
    protected HttpsHelper mHelper;

    public BaseLogic(Context context) {
        this.context = context;
        mHelper = HttpsHelper.getInstance(context);
        mDialog = LoadDialog.getShowDialog(context);
    }

    /**
     * Defaults to true, so only a live Activity context lets the dialog be shown or dismissed.
     */
    private boolean isActivityFinish() {
        boolean isActFinish = true;
        if (context != null && context instanceof Activity) {
            isActFinish = ((Activity) context).isFinishing() || ((Activity) context).isDestroyed();
        }

        return isActFinish;
    }

    public static void show(Context context, int showId) {
        CustomToast.showToast(context, showId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String showMsg) {
        CustomToast.showToast(context, showMsg, Toast.LENGTH_SHORT);
    }

    public HttpsHelper getHttpsHelper() {
        return mHelper;
    }

    public int getReqCount() {
        return reqCount;
    }

    /**
     * check the network is connected or not
     *
     * @return
     */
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
            // GrowingIO tracking of the shown dialog
            boolean isTracked = false;
            if (VdsAgent.isRightClass("com/solbevio/code/view/dialog/LoadDialog", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) mDialog);
                isTracked = true;
            }
            if (!isTracked && VdsAgent.isRightClass("com/solbevio/code/view/dialog/LoadDialog", "show", "()V",
                    "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) mDialog);
                isTracked = true;
            }
            if (!isTracked && VdsAgent.isRightClass("com/solbevio/code/view/dialog/LoadDialog", "show", "()V",
                    "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) mDialog);
                isTracked = true;
            }
            if (!isTracked && VdsAgent.isRightClass("com/solbevio/code/view/dialog/LoadDialog", "show", "()V",
                    "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) mDialog);
            }
        }
    }

    public void setReqCount(int reqCount) {
        this.reqCount = reqCount;
    }

    /**
     * With the no-argument constructor, callback stays null, so results only produce toasts and
     * close the dialog.
     */
    public class BaseHttpsCallback implements HttpsEngine.HttpsCallback {

        private HttpsEngine.HttpsCallback callback;

        public BaseHttpsCallback() {

        }

        public BaseHttpsCallback(HttpsEngine.HttpsCallback httpsCallback) {
            callback = httpsCallback;
        }

        @Override
        public void onFailure(String errorInfo, int resultCode) {
            // Code 110 swaps the server message for the R.string.nickNameRepeat tip, but the
            // caller still receives the original errorInfo and code.
            if (resultCode == 110) {
                show(context, R.string.nickNameRepeat);
            } else {
                show(context, errorInfo);
            }

            if (callback != null) {
                callback.onFailure(errorInfo, resultCode);
            }
            loadOver();
        }

        @Override
        public void onSuccess(Object json) {
            if (callback != null) {
                callback.onSuccess(json);
            }
            // The dialog closes only after the caller's onSuccess has returned.
            loadOver();
        }
    }
}
