/*
 * Shows a dialog with old, new and confirm password fields and sends them to the account logic
 * when the confirm button is tapped. The constructor inflates the layout, binds the fields and
 * makes this class the click listener for both buttons, then creates the account logic that
 * onClick uses. On success the dialog shows a toast and closes itself. On failure it shows the
 * returned message and stays open so the user can try again.
 */
package com.solbevio.btcontrol.account;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.UAccountLogic;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.dialog.BaseDialog;
import com.solbevio.code.view.edit.EditText;
import com.solbevio.code.view.text.CustomTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 修改密码弹窗
 */
public class ChangePasswordDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Filled once by bindViews in the constructor; onClick identifies the tapped button by
     * comparing it against these references, so it must be set before any click arrives.
     */
    private ChangePwdViews views;//控件组
    private UAccountLogic accountLogic;//用户中心的登陆/注册/修改密码等逻辑封装类

    public ChangePasswordDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.item_pwd_change_view, null);
        super.addView(view);
        bindViews(view);
        accountLogic = new UAccountLogic(context);
    }

    /**
     * find views
     *
     * @param parent
     */
    private void bindViews(View parent) {
        views = new ChangePwdViews();
        views.cancel = (ImageView) parent.findViewById(R.id.change_pwd_cancel);
        views.sure = (CustomTextView) parent.findViewById(R.id.change_pwd_sure);
        views.oldPwd = (EditText) parent.findViewById(R.id.change_pwd_old);
        views.newPwd = (EditText) parent.findViewById(R.id.change_pwd_new);
        views.newPwdConfirm = (EditText) parent.findViewById(R.id.change_pwd_new_sure);
        views.oldPwd.setGravity(Gravity.CENTER);
        views.newPwd.setGravity(Gravity.CENTER);
        views.newPwdConfirm.setGravity(Gravity.CENTER);
        // Only the cancel image and the confirm text are registered, so onClick sees just these
        // two views.
        views.cancel.setOnClickListener(this);
        views.sure.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to VdsAgent before handling it.
        VdsAgent.onClick(this, v);
        if (v == views.sure) {
            // No check is done here; the three strings go to the account logic exactly as typed,
            // and the outcome arrives in this callback.
            accountLogic.changePassword(views.oldPwd.getText().toString(), views.newPwd.getText().toString(), views.newPwdConfirm.getText().toString(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object object) {
                    CustomToast.showToast(context, R.string.change_password_success_tip, Toast.LENGTH_SHORT);
                    dismiss();
                }

                @Override
                public void onFailure(String errMsg, int errorCode) {
                    // The error text from the callback is shown unchanged, and the dialog stays
                    // open for another try.
                    CustomToast.showToast(context, errMsg, Toast.LENGTH_SHORT);
                }
            });
        } else {
            // Any other click can only be the cancel image, which closes the dialog without
            // sending a request.
            dismiss();
        }
    }

    /**
     * views
     */
    private class ChangePwdViews {
        /**
         * 取消入口
         */
        ImageView cancel;
        /**
         * 确定按钮
         */
        CustomTextView sure;
        /**
         * 旧密码
         */
        EditText oldPwd;
        /**
         * 新密码
         */
        EditText newPwd;
        /**
         * 新密码确认
         */
        EditText newPwdConfirm;
    }
}
