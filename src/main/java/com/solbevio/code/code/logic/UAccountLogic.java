/*
 * Validates phone numbers, passwords and verification codes typed on account screens, shows a
 * toast for the first rule that fails, and only then sends the request through the inherited
 * mHelper. Login runs in two steps: verifPhone asks whether the number is registered, and for a
 * registered number logonToken signs in. logonToken then stores the LoginResult in the Account
 * singleton and hands an AccountEntity plus the caller's callback to AccountLogic. Registration
 * calls logonToken after the server accepts the account, so a successful sign-up ends as a login.
 * A server bad-credentials message is rewritten into a screen-specific text before it reaches the
 * caller.
 */
package com.solbevio.code.code.logic;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;

import com.solbevio.code.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.business.VerifyCode;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.haierLogon.AccessToken;
import com.solbevio.code.model.haierLogon.LoginResult;

import java.util.HashMap;

/**
 * 用户登录、注册逻辑
 */
public class UAccountLogic extends UBaseLogic {
    /**
     * Passed as the type of an SMS code request; smsCode compares the type with this value to
     * decide whether the agreement box must be checked first.
     */
    public static final String TAG_REGISTER = "registration";
    /**
     * Type value for SMS codes requested from the password recovery screen; smsCode applies no
     * agreement check to it.
     */
    public static final String TAG_FORGET_PASSWORD = "getback";
    /**
     * Finishes a successful login: logonToken hands it the AccountEntity and the caller's
     * callback.
     */
    AccountLogic accountLogic;

    public UAccountLogic(Context context) {
        super(context);
        accountLogic = new AccountLogic(context);
    }

    /**
     * 验证账号、密码是否合法
     * @param account
     * @param password
     * @return
     */
    private boolean checkLegality(String account, String password) {
        // Checks run in order and only the first failure is shown: empty account, not a mobile
        // number per StandardUtil.isMobileNO, empty password, then a length outside 6 to 18
        // characters. For example, a 5-character password shows the length tip, while 6 and 18
        // characters pass.
        boolean result = false;
        int length;
        if (TextUtils.isEmpty(account)) {
            show(context, R.string.rlAccountEmptyTip);
        } else if (!StandardUtil.isMobileNO(account)) {
            show(context, R.string.rlPhoneNumberTip);
        } else if (TextUtils.isEmpty(password)) {
            show(context, R.string.rlPwdTip);
        } else if ((length = password.length()) > 18 || length < 6) {
            show(context, R.string.rlLengthLimitTip);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 获取 token
     */
    public void accessToken(){
        // The token is stored on the Account singleton rather than returned, so callers get no
        // result; verifPhone calls this when its request fails with the invalid-token message.
        mHelper.accessToken(new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                AccessToken accessToken = JsonMapper.fromJson(data, AccessToken.class);
                Account.getInstance(context).setAccessToken(accessToken);
            }

            @Override
            public void onFailure(String errorMsg, int code) {
                UBaseLogic.show(context, errorMsg);
            }
        });
    }

    /**
     * 1.校验原密码是否符合规则，验证新密码是否符合规则。
     * 2.验证两次输入的新密码。
     * 3.校验通过后向服务器提交数据。
     *
     * @param oldPwd
     * @param newPwd
     * @param confirmPwd
     * @param callback
     */
    public void changePassword(String oldPwd, String newPwd, String confirmPwd, final HttpsEngine.HttpsCallback callback) {
        // If the old password fails, the && skips checking the new one, so only one toast appears;
        // confirmPwd is compared only after both pass, and no request is sent on any failure.
        if (checkPassword(oldPwd) && checkPassword(newPwd)) {
            if (!newPwd.equals(confirmPwd)) {
                show(context, R.string.rlPwdDifferentTip);
            } else {
                // The wrapper forwards both outcomes unchanged to the caller's callback.
                mHelper.changerPasssword(oldPwd, newPwd, new HttpsEngine.HttpsCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String errorMsg, int code) {
                    callback.onFailure(errorMsg, code);
                    }
                });
            }
        }
    }

    /**
     * 验证密码是否合法
     * @param password
     * @return
     */
    public boolean checkPassword(String password) {
        // Same inclusive 6 to 18 character rule as checkLegality, without the account checks; each
        // failure shows its toast and returns false.
        boolean result = false;
        int length;
        if (TextUtils.isEmpty(password)) {
            show(context, R.string.rlPwdTip);
        } else if ((length = password.length()) > 18 || length < 6) {
            show(context, R.string.rlLengthLimitTip);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 找回密码
     *
     * @param phone
     * @param verificationCode
     * @param newPwd
     * @param confirmPwd
     * @param callback
     */
    public void getBackPassword(final String phone, String verificationCode, final String newPwd, final String confirmPwd, final HttpsEngine.HttpsCallback callback) {
        // Order of checks: phone and password, then the confirmation match, then a non-empty code;
        // a request is sent only when all three pass.
        if (checkLegality(phone, newPwd)) {
            if (!newPwd.equals(confirmPwd)) {
                show(context, R.string.rlPwdDifferentTip);
            } else if (TextUtils.isEmpty(verificationCode)) {
                show(context, R.string.rlVerificationCodeTip);
            } else {
                mHelper.getBackPassword(phone, verificationCode, newPwd, new HttpsEngine.HttpsCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(String errorMsg, int code) {
                        // An error equal to the bad-credentials text is replaced by the
                        // verification-code mismatch text; any other message passes through
                        // unchanged.
                        if (errorMsg.equals(context.getString(R.string.bad_credentials))) {
                            errorMsg = context.getString(R.string.verification_code_not_match);
                        }
                        callback.onFailure(errorMsg, code);
                    }

                });
            }
        }
    }

    /**
     * 登录
     *登录：先调用token/verifPhone 获取token 获取成功后 调用token/logonToken 登录用户后再进入下一步操作
     * @param account
     * @param password
     * @param callback
     */
    public void loginHaier(String account, String password, HttpsEngine.HttpsCallback callback) {
        // Validation, the loading dialog and the registered check all happen inside verifPhone,
        // which calls logonToken only for a registered number.
        verifPhone(account, password, callback);
    }

    /**
     * 登录用户
     * @param username
     * @param password
     * @param callback
     */
    public void logonToken(final String username, String password, final HttpsEngine.HttpsCallback callback){
        // No loading dialog is opened here; when this is reached from verifPhone, that method has
        // already dismissed its dialog.
        mHelper.logonToken(username, password, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object data) {
                LoginResult loginResult = JsonMapper.fromJson(data, LoginResult.class);
                // The result is saved before AccountLogic runs, so code reached from onLogin can
                // read it from Account.
                Account.getInstance(context).setLoginResult(loginResult);
                // 登录成功保存个人参数
                AccountEntity entity = new AccountEntity();
                entity.setHaier(username);
                entity.setType("haier");
                entity.setAccess_token(loginResult.getAccess_token());
                entity.setWdata("data");
                // The caller's onSuccess is not called here; the callback is handed on to
                // AccountLogic.onLogin instead.
                accountLogic.onLogin(entity, callback);

            }
            @Override
            public void onFailure(String errorMsg, int code) {
                // On this path a bad-credentials error is shown as the wrong account-or-password
                // text; other messages pass through unchanged.
                if (errorMsg.equals(context.getString(R.string.bad_credentials))) {
                    errorMsg = context.getString(R.string.rlPwdOrAccoutErr);
                }
                callback.onFailure(errorMsg, code);
            }
        });
    }

    /**
     * 注册
     *
     * @param phone
     * @param verificationCode
     * @param pwd
     * @param accountListener
     * @param agreeCheckBox
     */
    public void register(final String phone, String verificationCode, final String pwd,CheckBox agreeCheckBox, final HttpsEngine.HttpsCallback accountListener) {
        // Checks run in this order: phone and password, a non-empty code, then the agreement box;
        // a failure shows one toast and sends nothing.
        if (checkLegality(phone, pwd)) {
            if (TextUtils.isEmpty(verificationCode)) {
                show(context, R.string.rlVerificationCodeTip);
            } else if (!agreeCheckBox.isChecked()) {
                show(context, R.string.register_agreement_checkbox_tip);
            } else {
                mHelper.register(phone, verificationCode, pwd, new HttpsEngine.HttpsCallback() {
                    @Override
                    public void onSuccess(Object data) {//注册成功，调用登录
                        // The same phone and password sign the user in at once, so accountListener
                        // receives the login outcome, not the registration response.
                        logonToken(phone, pwd,accountListener);
                    }

                    @Override
                    public void onFailure(String errorMsg, int code) {
                        accountListener.onFailure(errorMsg, code);
                    }
                });
            }
        }
    }

    /**
     * 获取 短信验证码
     *
     * @param phone
     * @param type
     * @param agreeCheckBox
     * @param btnGetVerificationView
     */
    public void smsCode(final String phone, final String type, CheckBox agreeCheckBox, final VerifyCode btnGetVerificationView) {
        if (!StandardUtil.isMobileNO(phone)) {
            show(context, R.string.rlPhoneNumberTip);//提示请输入正确的手机号码
        } else if (type.equals(TAG_REGISTER) && !agreeCheckBox.isChecked()) {//当用户点击注册界面时，判断是否勾选了手机注册须知
            show(context, R.string.register_agreement_checkbox_tip);
        } else {
            // The button is disabled before the request, so repeated taps cannot send more codes
            // while one is pending; only a failure re-enables it, and on success the view's timer
            // takes over.
            btnGetVerificationView.setClickable(false);
            mHelper.smsVerificationCode(phone, type, new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object data) {
                    btnGetVerificationView.setClickable(false);
                    // The countdown label starts at 60s before startTimer runs.
                    btnGetVerificationView.setText(60 + "s");
                    btnGetVerificationView.startTimer();
                }

                @Override
                public void onFailure(String errorMsg, int code) {
                    btnGetVerificationView.setClickable(true);
                    UBaseLogic.show(context, errorMsg);
                }
            });
        }
    }

    /**
     * 判断手机号是否被注册
     *
     * @param phone
     */
    public void verifPhone(final String phone, final String password, final HttpsEngine.HttpsCallback callback) {
        if (checkLegality(phone, password)) {
            // Both response paths call loadOver first, so the dialog opened here closes whatever
            // the outcome.
            loadding();
            mHelper.verifPhone(phone, new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object data) {
                    loadOver();
                    HashMap map = (HashMap) data;
                    boolean isAvailable = (boolean) map.get("available");
                  if (isAvailable == true){//判断手机号是否被注册，true表示没有被注册，false表示被注册
                        // An unregistered number comes back through onFailure with code 0, so
                        // callers treat it as a failed login; a registered number goes on to
                        // logonToken with the same password.
                        callback.onFailure(context.getString(R.string.phone_no_register), 0);
                    }else {
                      logonToken(phone, password, callback);
                  }
                }

                @Override
                public void onFailure(String errorMsg, int code) {
                    loadOver();
                    // An invalid token starts a token refresh, but the caller still gets this
                    // failure, so the login must be tried again once the new token is stored.
                    if (errorMsg.equals(context.getString(R.string.invalid_token))) { //token过期或无效
                        accessToken();
                    }
                    callback.onFailure(errorMsg, code);
                }
            });
        }
    }

}
