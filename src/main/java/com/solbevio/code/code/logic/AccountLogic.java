/*
 * Validates account input, then drives the HttpsHelper requests for login, registration,
 * third-party binding, password change and reset, feedback and verification codes, and writes the
 * results into the Account and Config singletons. Most public methods stop at the first failed
 * check with a toast tip; otherwise they send a request and call loadding() to show the shared
 * dialog. The BaseHttpsCallback subclasses update local state on success and then close the
 * dialog. Login and registration share OnResultBack, which routes the server reply through
 * loginResult. Static helpers set up a visitor account, reset state on logout and look for
 * feedback replies.
 */
package com.solbevio.code.code.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solbevio.code.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.business.VerifyCode;
import com.solbevio.code.code.db.FeedbackDB;
import com.solbevio.code.code.db.FeedbackReplyDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.shareSDK.LoginImp;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.FeedbackEntity;
import com.solbevio.code.model.HeadInfo;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.json.JsonLoginInfo;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AccountLogic extends BaseLogic {
    /**
     * Holds the entity from the latest boundPhone call; the success callback reads the new phone
     * from here rather than from its own parameter.
     */
    private AccountEntity mAccountParam;
    /**
     * Platform index chosen by boundOther: 0 for qq, 1 for sina_blog and 2 for anything else. It
     * is read when an OnBoundResult is built.
     */
    private int mThridPlatform = 0;

    public AccountLogic(Context context) {
        super(context);
    }

    /**
     * Returns true only when the phone is non-empty and passes StandardUtil.isMobileNO, and the
     * password is non-empty and 6 to 18 characters long. Otherwise it shows the tip for the first
     * failing rule and returns false, so at most one toast appears. Callers must pass a non-null
     * entity.
     */
    private boolean checkLegality(AccountEntity accountEntity) {
        boolean isOk = false;

        if (TextUtils.isEmpty(accountEntity.getPhone())) {
            show(context, R.string.rlAccountEmptyTip);
        } else if (!StandardUtil.isMobileNO(accountEntity.getPhone())) {
            show(context, R.string.rlPhoneNumberTip);
        } else if (TextUtils.isEmpty(accountEntity.getPassword())) {
            show(context, R.string.rlPwdTip);
        } else {
            int length = accountEntity.getPassword().length();
            // Both bounds are inclusive: lengths of 6 and 18 pass, while 5 or 19 show
            // rlLengthLimitTip.
            if (length > 18 || length < 6) {
                show(context, R.string.rlLengthLimitTip);
            } else {
                isOk = true;
            }
        }

        return isOk;
    }

    /**
     * Installs an empty account with a placeholder role (id -1, fixed height and birthday, created
     * now). The role is passed to storeRole only when account.hasMainRole() is false, but it
     * becomes both the current and the main role either way.
     */
    public static void creatVisitorAccount(Context context) {
        Account account = Account.getInstance(context);
        account.setAccountInfo(new AccountEntity());
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setId(-1);
        roleInfo.setNickname(context.getString(R.string.visitor));
        roleInfo.setSex("");
        roleInfo.setHeight(160);
        roleInfo.setBirthday("1992-06-15");
        roleInfo.setCreate_time(TimeUtil.getCurDateAndTime());
        if (!account.hasMainRole()) {
            account.storeRole(roleInfo);
        }
        account.setRoleInfo(roleInfo);
        account.setMainRoleInfo(roleInfo);
    }

    /**
     * Reads the feedback stored locally for the current account id and returns true at the first
     * entry whose reply flag is 1. An empty list gives false, and no request is sent.
     */
    public static boolean isFeedbackReply(Context context) {
        List<FeedbackEntity> feedbackEntities = FeedbackDB.getInstance(context).findAll(Account.getInstance(context).getAccountInfo().getId());

        for (FeedbackEntity feedbackEntity : feedbackEntities) {
            if (feedbackEntity.getReply() == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Replaces the account, the current role and the main role with fresh empty objects. It also
     * resets Config dynamic types, sets an empty HeadInfo and sets both unit values to 1400.
     */
    public static void loginOut(Context context) {
        Account account = Account.getInstance(context);
        account.setMainRoleInfo(new RoleInfo());
        account.setRoleInfo(new RoleInfo());
        account.setAccountInfo(new AccountEntity());
        Config.getInstance(context).resetDynamicType();
        Config.getInstance(context).setHeadInfo(new HeadInfo());
        Config.getInstance(context).setIntWeightUnit(1400);
        Config.getInstance(context).setIntLengthUnit(1400);
    }

    /**
     * Registration uses OnResultBack, the same handler as login, so a successful non-null reply
     * also runs loginResult.
     */
    private void onRegister(AccountEntity accountEntity, HttpsEngine.HttpsCallback callback) {
        mHelper.regist(accountEntity, new OnResultBack(accountEntity, callback));
    }

    /**
     * Binds or unbinds a third-party platform. Unbinding sends accountUnbound at once. Binding
     * first runs the platform login through LoginImp; its onComplete then sends accountBound with
     * the returned openId and token. loadding() runs once at the end on both paths.
     */
    public void boundOther(final String type, boolean isUnbound, final HttpsEngine.HttpsCallback callback) {
        // Selects the id OnBoundResult writes or clears from the type; weixin or any other type
        // uses 2.
        if (type.equals("qq")) {
            mThridPlatform = 0;
        } else if (type.equals("sina_blog")) {
            mThridPlatform = 1;
        } else {
            mThridPlatform = 2;
        }

        if (isUnbound) {
            // Unbinding passes an empty entity, because OnBoundResult then clears the token and
            // the platform id rather than copying anything from it.
            mHelper.accountUnbound(type, new OnBoundResult(false, new AccountEntity(), mThridPlatform, callback));
        } else {
            // Only weixin, sina_blog and qq map to a login type; any other string leaves loginType
            // null.
            LoginImp.Type loginType = null;

            if (type.equals("weixin")) {
                loginType = LoginImp.Type.WECHAT;
            } else if (type.equals("sina_blog")) {
                loginType = LoginImp.Type.SINAWEIBO;
            } else if (type.equals("qq")) {
                loginType = LoginImp.Type.QQ;
            }

            LoginImp.create(context).type(loginType)
                    .errMsg(context.getString(R.string.otherBoundFailedTip))
                    .listener(new LoginImp.LoginListener() {
                        @Override
                        public void onComplete(LoginImp.Type reLogType, String openId, String accessToken) {
                            AccountEntity accountEntity = new AccountEntity();
                            accountEntity.setAccess_token(accessToken);
                            accountEntity.setWdata("data");

                            // The entity's id field and type follow the platform reported back by
                            // LoginImp. The field OnBoundResult later copies is chosen by
                            // mThridPlatform, which comes from the requested type string.
                            if (reLogType == LoginImp.Type.QQ) {
                                accountEntity.setQq(openId);
                                accountEntity.setType("qq");
                            } else if (reLogType == LoginImp.Type.WECHAT) {
                                accountEntity.setWeixin(openId);
                                accountEntity.setType("weixin");
                            } else if (reLogType == LoginImp.Type.SINAWEIBO) {
                                accountEntity.setSina_blog(openId);
                                accountEntity.setType("sina_blog");
                            }

                            // mThridPlatform is read here, when the login completes, so it holds
                            // whatever the latest boundOther call set at that moment.
                            mHelper.accountBound(accountEntity,
                                    new OnBoundResult(true, accountEntity, mThridPlatform, callback));
                        }

                        @Override
                        public void onError(String errorInfo, int resultCode) {
                            // The loading dialog is dismissed on this path.
                            callback.onFailure(errorInfo, resultCode);
                            loadOver();
                        }
                    }).login();
        }
        loadding();
    }

    /**
     * Binds a phone number to the logged-in account. It applies the same phone and password checks
     * as login and also needs a non-empty verification code. A null entity or any failed check
     * returns without sending a request.
     */
    public void boundPhone(AccountEntity accountEntity, HttpsEngine.HttpsCallback callback) {
        if (accountEntity == null) {
            return;
        }
        if (!checkLegality(accountEntity)) {
            return;
        }
        if (TextUtils.isEmpty(accountEntity.getVerify_code())) {
            show(context, R.string.rlVerificationCodeTip);
            return;
        }

        mAccountParam = accountEntity;
        mHelper.accountBound(accountEntity, new BaseHttpsCallback(callback) {
            @Override
            public void onSuccess(Object json) {
                // super runs first, so the caller's onSuccess fires and the dialog closes before
                // the phone is copied into the stored account.
                super.onSuccess(json);
                AccountEntity accountEntity = Account.getInstance(context).getAccountInfo();
                accountEntity.setPhone(mAccountParam.getPhone());
                Account.getInstance(context).setAccountInfo(accountEntity);
            }
        });
        loadding();
    }

    /**
     * Checks, in order, that the old, new and confirm values are present, that the confirm value
     * is 6 to 18 long, that new differs from old, and that new equals confirm. Only the confirm
     * value is length-checked, but because new must equal it, the same bound applies to new.
     * Example: old abc123 with new and confirm abc123 passes the length check and then stops on
     * settingSamPwdTip.
     */
    public void changePwd(final String myOldPwd, final String myNewPwd,
                          String myNewConfirmPwd, final HttpsEngine.HttpsCallback callback) {
        if (TextUtils.isEmpty(myOldPwd)) {
            show(context, R.string.settingOldPwdTip);
            return;
        }

        if (TextUtils.isEmpty(myNewPwd)) {
            show(context, R.string.settingNewPwdTip);
            return;
        }

        if (TextUtils.isEmpty(myNewConfirmPwd)) {
            show(context, R.string.rlPwdInputTip);
            return;
        }

        int length = myNewConfirmPwd.length();

        if (length > 18 || length < 6) {
            show(context, R.string.rlLengthLimitTip);
            return;
        }
        if (myNewPwd.equals(myOldPwd)) {
            show(context, R.string.settingSamPwdTip);
            return;
        }
        if (!myNewPwd.equals(myNewConfirmPwd)) {
            show(context, R.string.settingDiffrentPwdTip);
            return;
        }

        // The dialog is shown before the request here, while most other methods call loadding()
        // after sending.
        loadding();
        mHelper.passwordChange(myOldPwd, myNewPwd, new BaseHttpsCallback(callback) {
            // Code 105 shows the old-password tip without calling super; any other code is passed
            // to super.
            @Override
            public void onFailure(String errorInfo, int resultCode) {
                // The dialog is dismissed here because the 105 branch skips super, which would
                // otherwise close it.
                loadOver();

                if (resultCode == 105) {
                    show(context, R.string.settingOldPwdErrTip);
                } else {
                    super.onFailure(errorInfo, resultCode);
                }
            }

            @Override
            public void onSuccess(Object json) {
                super.onSuccess(json);
                AccountEntity accountEntity = Account.getInstance(context).getAccountInfo();
                // After the server accepts the change, the stored account keeps the new password
                // so later reads of the account see it.
                accountEntity.setPassword(myNewPwd);
                Account.getInstance(context).setAccountInfo(accountEntity);
            }
        });

    }

    /**
     * Only an empty content stops the request; content_type and contact are sent as given.
     */
    public void feedback(String content_type, String content, String contact, HttpsEngine.HttpsCallback callback) {
        if (TextUtils.isEmpty(content)) {
            show(context, R.string.settingFeedBackTip);
            return;
        }

        mHelper.feedback(content_type, content, contact, new BaseHttpsCallback(callback));
        loadding();
    }

    /**
     * 此时获取的是所有的反馈信息
     * to update feedback recode info
     **/
    public void getFeedback(String mMachineTime, final HttpsEngine.HttpsCallback callback) {
        // A plain HttpsCallback is used, so this path neither shows nor closes the loading dialog,
        // and failures reach the caller without a toast.
        mHelper.getFeedback(mMachineTime, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object result) {
                List<FeedbackEntity> feedbackEntities = JsonMapper.fromJson(result, new TypeReference<ArrayList<FeedbackEntity>>() {
                });
                // Sorts newest first by comparing ts as Long values with the right-hand side
                // first; for example ts 200 sorts before ts 100.
                Collections.sort(feedbackEntities, new Comparator<FeedbackEntity>() {
                    @Override
                    public int compare(FeedbackEntity lhs, FeedbackEntity rhs) {
                        return Long.valueOf(rhs.getTs()).compareTo(Long.valueOf(lhs.getTs()));
                    }
                });


                AccountEntity accountEntity = Account.getInstance(context).getAccountInfo();

                for (int i = 0; i < feedbackEntities.size(); i++) {
                    feedbackEntities.get(i).setAccount_id(accountEntity.getId());
                    // Copies the reply flag from the locally stored entry with the same account
                    // and feedback id, so the local value is carried into the server entity before
                    // it is saved.
                    FeedbackEntity feedbackEntityTmp = FeedbackDB.getInstance(context).find(accountEntity.getId(), feedbackEntities.get(i).getId());
                    if (null != feedbackEntityTmp) {
                        feedbackEntities.get(i).setReply(feedbackEntityTmp.getReply());
                    }

                    // Sets the flag to 1 when the server sends replies for this feedback but none
                    // are stored locally yet. For example, 2 server replies with 0 stored gives 1.
                    // This check runs before FeedbackReplyDB.create, so it sees the local state
                    // from before this reply list is handed over.
                    if (FeedbackReplyDB.getInstance(context).findAll(accountEntity.getId(),
                            feedbackEntities.get(i).getId()).isEmpty()
                            &&
                            !feedbackEntities.get(i).getReplies().isEmpty()) {
                        feedbackEntities.get(i).setReply(1);
                    }
                    FeedbackReplyDB.getInstance(context).create(feedbackEntities.get(i).getReplies());
                }

                // The caller gets the same list that was saved: sorted, with the account id set
                // and the reply flags merged.
                FeedbackDB.getInstance(context).create(feedbackEntities);
                callback.onSuccess(feedbackEntities);
            }

            @Override
            public void onFailure(String errorInfo, int resultCode) {
                callback.onFailure(errorInfo, resultCode);
            }
        });
    }

    /**
     * Returns silently on a null entity. onLogin posts loadding() to the main looper, and the
     * direct call after it shows the dialog from the calling thread as well.
     */
    public void login(AccountEntity accountEntity, HttpsEngine.HttpsCallback callback) {
        if (accountEntity == null) {
            return;
        }
        if (!checkLegality(accountEntity)) {
            return;
        }

        onLogin(accountEntity, callback);
        loadding();
    }

    /**
     * Third-party login. The dialog is shown first. onComplete puts the openId into the field for
     * the reported platform and passes the entity to onLogin. A platform error is forwarded to the
     * caller and closes the dialog.
     */
    public void loginOther(final String type, final HttpsEngine.HttpsCallback callback) {
        LoginImp.Type loginType = null;

        if (type.equals("weixin")) {
            loginType = LoginImp.Type.WECHAT;
        } else if (type.equals("sina_blog")) {
            loginType = LoginImp.Type.SINAWEIBO;
        } else if (type.equals("qq")) {
            loginType = LoginImp.Type.QQ;
        }
        loadding();
        LoginImp.create(context).type(loginType)
                .errMsg(context.getString(R.string.otherLoginFailedTip))
                .listener(new LoginImp.LoginListener() {
                    @Override
                    public void onComplete(LoginImp.Type reLogType, String openId, String accessToken) {
                        AccountEntity accountEntity = new AccountEntity();
                        accountEntity.setAccess_token(accessToken);
                        accountEntity.setWdata("data");

                        if (reLogType == LoginImp.Type.QQ) {
                            accountEntity.setQq(openId);
                            accountEntity.setType("qq");
                        } else if (reLogType == LoginImp.Type.WECHAT) {
                            accountEntity.setWeixin(openId);
                            accountEntity.setType("weixin");
                        } else if (reLogType == LoginImp.Type.SINAWEIBO) {
                            accountEntity.setSina_blog(openId);
                            accountEntity.setType("sina_blog");
                        }

                        onLogin(accountEntity, callback);
                    }

                    @Override
                    public void onError(String errorInfo, int resultCode) {
                        callback.onFailure(errorInfo, resultCode);
                        loadOver();
                    }
                }).login();

    }

    /**
     * Applies a successful login or registration reply. The account from the reply is stored with
     * the password and type taken from the request, tables are cleared for its id, and then units,
     * dynamic types, the weight reminder and the roles are loaded from the reply. jsonLoginInfo
     * and its account must be non-null.
     */
    public void loginResult(JsonLoginInfo jsonLoginInfo, AccountEntity params) {
        Account account = Account.getInstance(context);
        AccountEntity accountEntity = jsonLoginInfo.getAccount();
        accountEntity.setPassword(params.getPassword());
        accountEntity.setType(params.getType());
        account.setAccountInfo(accountEntity);
        /** delete records replies dynamics for old account **/
        Config.getInstance(context).clearTables(accountEntity.getId());

        Config.getInstance(context).setWeightUnit(accountEntity.getWeight_unit());
        Config.getInstance(context).setLengthUnit(accountEntity.getLength_unit());
        Config.getInstance(context).initDynamiaTypeFromSrv(accountEntity.getMtypes());
        Config.getInstance(context).storeRemindWeightTime(jsonLoginInfo.getRemind(), accountEntity.getId());
        ArrayList<RoleInfo> roleInfos = jsonLoginInfo.getRole();

        // The first role becomes both the current and the main role. A null or empty role list
        // leaves the roles already set unchanged.
        if (roleInfos != null && roleInfos.size() > 0) {
            account.setRoleInfo(roleInfos.get(0));
            account.setMainRoleInfo(roleInfos.get(0));
            account.storeRoles(roleInfos);
        }

        // Marks the app as logged in only when isLoginFirst() reports a first login.
        if (Account.getInstance(context).isLoginFirst()) {
            Account.getInstance(context).setAppLogined();
        }
    }

    public void onLogin(AccountEntity accountEntity, HttpsEngine.HttpsCallback callback) {
       // Posting to the main looper shows the dialog on the UI thread whichever thread calls this.
       // The request is sent without waiting for the post to run.
       new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadding();
            }
        });

        mHelper.login(accountEntity, new OnResultBack(accountEntity, callback));
    }

    /**
     * Applies the same checks as boundPhone: a non-null entity, the phone and password rules, then
     * a non-empty verification code.
     */
    public void register(AccountEntity accountEntity, HttpsEngine.HttpsCallback callback) {
        if (accountEntity == null) {
            return;
        }
        if (!checkLegality(accountEntity)) {
            return;
        }
        if (TextUtils.isEmpty(accountEntity.getVerify_code())) {
            show(context, R.string.rlVerificationCodeTip);
            return;
        }

        onRegister(accountEntity, callback);
        loadding();
    }

    /**
     * Checks, in order: the account is non-empty, new and confirm are present, confirm is 6 to 18
     * long, new equals confirm, and the verification code is non-empty. The account string is not
     * passed through isMobileNO here.
     */
    public void resetPwd(String mAccountStr, String mNewPwdStr, String mPwdConfirmStr, String mVerificationCode,
                         HttpsEngine.HttpsCallback callback) {
        if (TextUtils.isEmpty(mAccountStr)) {
            show(context, R.string.rlAccountEmptyTip);
            return;
        }

        if (TextUtils.isEmpty(mNewPwdStr)) {
            show(context, R.string.rlPwdEmptyTip);
            return;
        }

        if (TextUtils.isEmpty(mPwdConfirmStr)) {
            show(context, R.string.rlPwdInputTip);
            return;
        }
        int length = mPwdConfirmStr.length();

        if (length > 18 || length < 6) {
            show(context, R.string.rlLengthLimitTip);
            return;
        }
        if (!mNewPwdStr.equals(mPwdConfirmStr)) {
            show(context, R.string.rlPwdDifferentTip);
            return;
        }
        if (TextUtils.isEmpty(mVerificationCode)) {
            show(context, R.string.rlVerificationCodeTip);
            return;
        }
        mHelper.passwordReset(mAccountStr, mNewPwdStr, mVerificationCode, new BaseHttpsCallback(callback));

        loadding();
    }

    public void verifyCode(String phone, int way, final VerifyCode verifyCode) {
        if (TextUtils.isEmpty(phone)) {
            show(context, R.string.rlAccountEmptyTip);
            return;
        }

        if (!StandardUtil.isMobileNO(phone)) {
            show(context, R.string.rlPhoneNumberTip);
            return;
        }

        // The no-argument BaseHttpsCallback has no caller callback, so a failure only shows a
        // toast and closes the dialog. On success, verifyCode is made unclickable, shows 180s and
        // starts its timer.
        mHelper.getVericode(phone, way, new BaseHttpsCallback() {
            @Override
            public void onSuccess(Object json) {
                super.onSuccess(json);
                verifyCode.setClickable(false);
                verifyCode.setText("180s");
                verifyCode.startTimer();
            }
        });
        loadding();
    }

    /**
     * Applies bind or unbind results to the stored account before passing the success on. Binding
     * copies only the id selected by thridPlatform (0 qq, 1 sina_blog, 2 weixin) from the login
     * entity. Unbinding always clears access_token as well as that id. Any other index changes
     * nothing except, on unbind, the token.
     */
    class OnBoundResult extends BaseHttpsCallback {
        boolean isBound;
        AccountEntity accountEntity;
        int thridPlatform;

        public OnBoundResult(boolean isBound, AccountEntity accountEntity, int thridPlatform, HttpsEngine.HttpsCallback callback) {
            super(callback);
            this.accountEntity = accountEntity;
            this.isBound = isBound;
            this.thridPlatform = thridPlatform;
        }

        @Override
        public void onFailure(String errorInfo, int resultCode) {
            super.onFailure(errorInfo, resultCode);
        }

        @Override
        public void onSuccess(Object json) {
            if (isBound) {
                AccountEntity account = Account.getInstance(context).getAccountInfo();

                if (thridPlatform == 0) {
                    account.setQq(accountEntity.getQq());
                } else if (thridPlatform == 1) {
                    account.setSina_blog(accountEntity.getSina_blog());
                } else if (thridPlatform == 2) {
                    account.setWeixin(accountEntity.getWeixin());
                }

                Account.getInstance(context).setAccountInfo(account);
            } else {
                AccountEntity account = Account.getInstance(context).getAccountInfo();
                account.setAccess_token("");

                if (thridPlatform == 0) {
                    account.setQq("");
                } else if (thridPlatform == 1) {
                    account.setSina_blog("");
                } else if (thridPlatform == 2) {
                    account.setWeixin("");
                }

                Account.getInstance(context).setAccountInfo(account);
            }
            // super runs after the account is saved, so the caller's callback sees the updated
            // account and the dialog closes last.
            super.onSuccess(json);
        }
    }

    /**
     * Shared by login and register. A non-null reply is parsed as JsonLoginInfo and applied
     * through loginResult using the request entity before the caller's onSuccess runs. A null
     * reply skips loginResult but still reaches the caller.
     */
    class OnResultBack extends BaseHttpsCallback {
        AccountEntity entity;

        public OnResultBack(AccountEntity accountEntity, HttpsEngine.HttpsCallback callback) {
            super(callback);
            entity = accountEntity;
        }

        @Override
        public void onSuccess(Object json) {
            if (json != null) {
                JsonLoginInfo jsonLoginInfo = JsonMapper.fromJson(json, JsonLoginInfo.class);
                loginResult(jsonLoginInfo, entity);
            }
            super.onSuccess(json);
        }
    }
}
