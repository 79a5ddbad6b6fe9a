/*
 * Offers a choice between account login, registration and third-party login, from a dialog built
 * through the static factory. Login and registration open their own activities over the host
 * activity with a slide transition. The three social buttons hand a provider key to the account
 * logic, with this dialog as the callback. When third-party login succeeds, onSuccess opens the
 * main screen if the account has a main role, or the role-add screen if not. Failures only show
 * the error text.
 */
package com.solbevio.btcontrol.account;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.RoleAddActivityUtils;
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.dialog.BaseDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 选择登录或者注册
 */
public class LoginOrRegisterDialog extends BaseDialog implements View.OnClickListener, HttpsEngine.HttpsCallback {
    /**
     * Set up in the constructor; onClick tells the controls apart by comparing the tapped view
     * against these references.
     */
    private LoginOrRegisterViews views;//控件群
    /**
     * Host activity, used as the launch context for every screen this dialog opens, for its
     * transitions and for toasts.
     */
    private Activity activity;//宿主
    private AccountLogic accountLogic;//账户功能集,例如登录，注册等

    /**
     * Private so instances come only from create; it needs an Activity rather than a plain Context
     * because the dialog starts activities and overrides their transitions.
     */
    private LoginOrRegisterDialog(Activity act) {
        super(act);
        this.activity = act;
        View parent = LayoutInflater.from(act).inflate(R.layout.login_or_register_dialog, null);
        super.addView(parent);

        views = new LoginOrRegisterViews();
        views.cancel = (ImageView) parent.findViewById(R.id.item_r_l_cancle);
        views.login = (TextView) parent.findViewById(R.id.item_r_l_login);
        views.register = (TextView) parent.findViewById(R.id.item_r_l_register);
        views.qq = (ImageView) parent.findViewById(R.id.item_r_l_qq);
        views.wechat = (ImageView) parent.findViewById(R.id.item_r_l_wechat);
        views.sina = (ImageView) parent.findViewById(R.id.item_r_l_sina);


        //事件绑定
        views.cancel.setOnClickListener(this);
        views.login.setOnClickListener(this);
        views.register.setOnClickListener(this);

        // The social icons share this listener with the text buttons, and onClick tells them apart
        // by reference.
        views.qq.setOnClickListener(this);
        views.wechat.setOnClickListener(this);
        views.sina.setOnClickListener(this);

        //加载登录注册处理类
        accountLogic = new AccountLogic(act);
    }

    /**
     * 获取一个新的 LoginOrRegisterDialog对象
     *
     * @param act 需要activity实例
     * @return LoginOrRegisterDialog 对象
     */
    public static LoginOrRegisterDialog create(Activity act) {
        // Callers always get a new dialog, never a reused one.
        return new LoginOrRegisterDialog(act);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to VdsAgent before routing it.
        VdsAgent.onClick(this, v);
        if (v == views.cancel) {
            dismiss();
        } else if (v == views.login) {
            Intent intent = new Intent(activity, LoginActivity.class);
            launchWithTransition(intent);
        } else if (v == views.register) {
            Intent intent = new Intent(activity, RegisterOrForgetPasswordActivity.class);
            // The flag tells the shared register/forgot-password screen to run in register mode.
            intent.putExtra("isRegister", true);
            launchWithTransition(intent);
        } else if (v == views.qq) {
            // Each provider is named by a fixed key string; the result comes back to this dialog's
            // onSuccess or onFailure.
            accountLogic.loginOther("qq", this);
        } else if (v == views.sina) {
            accountLogic.loginOther("sina_blog", this);
        } else if (v == views.wechat) {
            accountLogic.loginOther("weixin", this);
        }
    }

    /**
     * Starts the target screen, applies the slide-in-from-right transition, then registers the
     * host activity with the ActivityUtil tracker; both login and register go through here.
     */
    private void launchWithTransition(Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        ActivityUtil.getInstance().addActivity(activity);
    }

    @Override
    public void onFailure(String errMsg, int errorCode) {
        // A third-party login failure only shows the returned message; the dialog stays open.
        CustomToast.showToast(activity, errMsg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onSuccess(Object object) {
        // After login the account singleton decides the next screen: with a main role the user
        // goes home, otherwise the user must first create a role.
        if (Account.getInstance(activity).hasMainRole()) {
            Intent intent = new Intent();
            intent.setClass(activity, NewMainActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else {
            //没有主角色时跳转到角色添加页面
            RoleAddActivityUtils.startActivityFromActiviy(activity);
        }

    }

    /**
     * 登录或者注册 views
     */

    class LoginOrRegisterViews {
        /**
         * 取消按钮
         */
        ImageView cancel;
        /**
         * 登录
         */
        TextView login;
        /**
         * 注册
         */
        TextView register;
        /**
         * qq登录
         */

        ImageView qq;
        /**
         * 微信登录
         */

        ImageView wechat;
        /**
         * 新浪微博登录
         */

        ImageView sina;


    }
}
