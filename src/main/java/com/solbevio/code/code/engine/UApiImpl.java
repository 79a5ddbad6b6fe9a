/*
 * Wraps the account service's calls (tokens, sign-up, SMS codes, phone check, password change and
 * recovery) in methods that each build a parameter map and hand it to one of four AsyncTask
 * subclasses. Each task runs its blocking request on the shared UHttpsEngine singleton off the
 * main thread. It then passes the resulting map to onResult on the main thread, which sends status
 * 200 to onSuccess and anything else to onFailure with a localized message chosen through
 * errorMap. Tasks that send a bearer token set it on the shared engine while holding the engine's
 * lock, so each request goes out with its own token.
 */
package com.solbevio.code.code.engine;

import android.content.Context;
import android.os.AsyncTask;

import com.solbevio.code.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.model.haierLogon.AccessToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * UApi实现类
 */

public class UApiImpl {

    /**
     * Shared singleton; its accessToken and responseCode fields are written by every request this
     * instance starts.
     */
    private UHttpsEngine httpsEngine;
    /**
     * Used to reach the Account singleton and to resolve string resources in onResult.
     */
    private Context context;

    public UApiImpl(Context context) {
        this.context = context;
        httpsEngine = UHttpsEngine.getInstance();
    }

    // client_id
    public static final String client_id = "CLIENT_ID_PLACEHOLDER";
    // client_secret
    public static final String client_secret = "CLIENT_SECRET_PLACEHOLDER";
    // access token
    public static final String OAUTH_TOKEN = "/oauth/token";
    /**
     * The engine appends these paths to UHttpsEngine.WEB_IP, so each one begins with '/'.
     */
    public static final String REGISTER_PATH = "/v1/signup";
    public static final String SMS_VERIFICATION_PATH = "/v2/sms-verification-code/send";
    /**
     * Ends in '?' because verifPhone appends the query string from joinParams directly after it.
     */
    public static final String VERIF_PHONE = "/v1/users/identifier-available?";
    public static final String CHANGER_PASSWORD = "/v1/users/change-password";
    public static final String GETBACK_PASSWORD = "/v2/users/getback-sms";
    /*
	 * 错误信息映射表
	 */
    private static HashMap<String, Object> errorMap = null;
    static {
        // Keys are the codes found under "error" in a response map. Values are string resource ids
        // stored as Integer and cast back in onResult.
        errorMap = new HashMap<String, Object>();
        /** 错误码 */
        errorMap.put("invalid_request", R.string.invalid_request);
        errorMap.put("invalid_client", R.string.invalid_client);
        errorMap.put("invalid_grant", R.string.invalid_grant);
        errorMap.put("unauthorized_client", R.string.unauthorized_client);
        errorMap.put("unsupported_grant_type", R.string.unsupported_grant_type);
        errorMap.put("invalid_scope", R.string.invalid_scope);
        errorMap.put("unauthorized", R.string.unauthorized);
        errorMap.put("invalid_token", R.string.invalid_token);
        errorMap.put("insufficient_scope", R.string.insufficient_scope);
        errorMap.put("username_not_found", R.string.username_not_found);
        errorMap.put("not_verified", R.string.not_verified);
        errorMap.put("account_locked", R.string.account_locked);
        errorMap.put("bad_credentials", R.string.bad_credentials);
        errorMap.put("captcha_required", R.string.captcha_required);
        errorMap.put("uhome_token_request_error", R.string.uhome_token_request_error);

        /** 其他结果码 */
        errorMap.put("invalid_phone_number", R.string.invalid_phone_number);
        errorMap.put("phone_number_occupied", R.string.phone_number_occupied);
        errorMap.put("too_often", R.string.too_often);
        errorMap.put("invalid_password", R.string.invalid_password);
        errorMap.put("verification_code_not_match", R.string.verification_code_not_match);
        errorMap.put("verification_code_expired", R.string.verification_code_expired);
        errorMap.put("server_error", R.string.server_error);
        errorMap.put("cannot_getback_more", R.string.cannot_getback_more);

        // 手机号码不存在
        errorMap.put("phone_number_not_exist", R.string.phone_number_not_exist);
        // 错误，只可在线
        errorMap.put("error_internet_required", R.string.handler303_304_305_310_314);
    }

    /**
     * 获取client credential 的access token
     * 
     * @param callback
     */
    public void accessToken(HttpsEngine.HttpsCallback callback) {
        // Client-credentials grant sent as a form, so the engine attaches no Authorization header
        // and no earlier token is needed.
        HashMap<String, Object> paramHashMap = new HashMap<String, Object>();
        paramHashMap.put("client_id", client_id);
        paramHashMap.put("client_secret", client_secret);
        paramHashMap.put("grant_type", "client_credentials");
        syncUForm(OAUTH_TOKEN, paramHashMap, callback);
    }

    /**
     * 密码登录
     * 
     * @param username
     * @param password
     * @param callback
     */
    public void logonToken(String username, String password, HttpsEngine.HttpsCallback callback) {

        // Password grant on the same token endpoint. On status 200 the whole response map,
        // including any token fields, reaches the caller through onSuccess.
        HashMap<String, Object> paramHashMap = new HashMap<String, Object>();
        paramHashMap.put("client_id", client_id);
        paramHashMap.put("client_secret", client_secret);
        paramHashMap.put("grant_type", "password");
        paramHashMap.put("connection", "basic_password");
        paramHashMap.put("username", username);
        paramHashMap.put("password", password);
        syncUForm(OAUTH_TOKEN, paramHashMap, callback);
    }

    /**
     * 注册手机
     * 
     * @param phoneNumber
     * @param verificationCode
     * @param password
     * @param callback
     */
    public void register(String phoneNumber, String verificationCode, String password, HttpsEngine.HttpsCallback callback) {
        // Sent as a JSON POST carrying Account.getAccessToken() as its bearer token, so that token
        // must be non-null by the time the task runs.
        HashMap<String, Object> paramHashMap = new HashMap<String, Object>();
        paramHashMap.put("phone_number", phoneNumber);
        paramHashMap.put("verification_code", verificationCode);
        paramHashMap.put("password", password);
        syncUJson(REGISTER_PATH, paramHashMap, callback);
    }

    /**
     * 发送短信验证码
     * 
     * @param phoneNumber
     * @param scenario
     * @param callback
     */
    public void smsVerificationCode(String phoneNumber, String scenario, HttpsEngine.HttpsCallback callback) {
        // Goes through the same JSON POST path as register, so it carries the same bearer token.
        HashMap<String, Object> paramHashMap = new HashMap<String, Object>();
        paramHashMap.put("phone_number", phoneNumber);
        paramHashMap.put("scenario", scenario);
        syncUJson(SMS_VERIFICATION_PATH, paramHashMap, callback);
    }

    /**
     * 校验手机号是否可用
     * 
     * @param identifier
     * @param callback
     */
    public void verifPhone(String identifier, HttpsEngine.HttpsCallback callback) {
        // Example: identifier "a b" yields /v1/users/identifier-available?identifier=a+b, sent as
        // a GET with the Account token.
        Map<String, Object> routeMap = new HashMap<String, Object>();
        routeMap.put("identifier", identifier);
        syncUGet(VERIF_PHONE + joinParams(routeMap), callback);
    }

    /**
     * 修改密码
     * 
     * @param oldPassword
     * @param newPassword
     * @param callback
     */
    public void changerPasssword(String oldPassword, String newPassword, HttpsEngine.HttpsCallback callback) {
        HashMap<String, Object> paramHashMap = new HashMap<String, Object>();
        paramHashMap.put("old_password", oldPassword);
        paramHashMap.put("new_password", newPassword);
        // A fresh AccessToken wraps the logged-in user's token from getLoginResult(), so this PUT
        // is authorized as that user rather than with Account.getAccessToken(). getLoginResult()
        // must therefore be non-null here.
        AccessToken accessToken = new AccessToken();
        accessToken.setAccess_token(Account.getInstance(context).getLoginResult().getAccess_token());
        syncUPut(CHANGER_PASSWORD, paramHashMap, accessToken, callback);
    }

    /**
     * 忘记密码
     * 
     * @param mobile
     * @param smsAnswer
     * @param password
     * @param callback
     */
    public void getBackPassword(String mobile, String smsAnswer, String password, HttpsEngine.HttpsCallback callback) {
        HashMap<String, Object> paramHashMap = new HashMap<String, Object>();
        paramHashMap.put("mobile", mobile);
        paramHashMap.put("sms_answer", smsAnswer);
        paramHashMap.put("new_password", password);
        paramHashMap.put("client_ip", "203.0.113.1");
        paramHashMap.put("user_agent", "Mozilla/5.0"); // User-Agent
        // Authorized with Account.getAccessToken(), unlike changerPasssword, which uses the login
        // result's token.
        syncUPut(GETBACK_PASSWORD, paramHashMap, Account.getInstance(context).getAccessToken(), callback);
    }

    /**
     * post 表单
     * 
     * @param action
     * @param paramHashMap
     * @param callback
     */
    private void syncUForm(String action, HashMap<String, Object> paramHashMap, HttpsEngine.HttpsCallback callback) {
        // Form posts read no token, so this task neither sets one nor locks the engine.
        new UPostFormAsyncTask(action, paramHashMap, callback).execute();
    }

    /**
     * post json数据
     * 
     * @param action
     * @param paramHashMap
     * @param callback
     */
    private void syncUJson(String action, HashMap<String, Object> paramHashMap, HttpsEngine.HttpsCallback callback) {
        // The token is taken here and handed to the task, which sets the engine's shared field
        // just before its request runs.
        UPostJsonAsyncTask task = new UPostJsonAsyncTask(action, paramHashMap, callback);
        task.accessToken = Account.getInstance(context).getAccessToken();
        task.execute();
    }

    /**
     * put json数据
     * 
     * @param action
     * @param paramHashMap
     * @param callback
     */
    private void syncUPut(String action, HashMap<String, Object> paramHashMap, AccessToken accessToken,
            HttpsEngine.HttpsCallback callback) {
        // Same as the JSON post, but the caller chooses the token instead of it always
        // coming from Account.getAccessToken().
        UPutJsonAsyncTask task = new UPutJsonAsyncTask(action, paramHashMap, callback);
        task.accessToken = accessToken;
        task.execute();
    }

    /**
     * get
     * 
     * @param action
     * @param callback
     */
    private void syncUGet(String action, HttpsEngine.HttpsCallback callback) {
        UGetAsyncTask task = new UGetAsyncTask(action, callback);
        // Uses the same token source as syncUJson.
        task.accessToken = Account.getInstance(context).getAccessToken();
        task.execute();
    }

    /**
     * uapi 操作的回调函数，封装异常
     * 
     * @param resultHasMap 请求响应数据类
     * @param callback 回调内容
     */
    private void onResult(HashMap resultHasMap, HttpsEngine.HttpsCallback callback) {
        // A null callback drops the result. Example: a 400 response with error invalid_grant calls
        // onFailure with the invalid_grant text and 400. Error "foo" with 500 is not in errorMap,
        // so the generic network text is reported with 404. The engine's network-failure map
        // (error_internet_required, 404) resolves to that same text through errorMap.
        if (callback != null) {
            // UHttpsEngine puts "code" as an int on every map it returns, after a response or on
            // IOException, so this cast holds.
            int code = (Integer) resultHasMap.get("code");
            if (code == 200) {
                callback.onSuccess(resultHasMap);
            } else {
                Object error = errorMap.get(resultHasMap.get("error"));
                if (error == null) {
                    callback.onFailure(context.getString(R.string.handler303_304_305_310_314), 404);
                } else if (resultHasMap.get("error").equals("server_error")) {
                    callback.onFailure((String) resultHasMap.get("error_description"), (Integer) resultHasMap.get("code"));
                } else {
                    callback.onFailure(context.getString(((Integer) error).intValue()), (Integer) resultHasMap.get("code"));
                }
            }
        }
    }

    /**
     * 异步任务-post表单
     */
    class UPostFormAsyncTask extends AsyncTask<Void, Void, HashMap> {

        String action;
        HashMap<String, Object> paraMap;
        HttpsEngine.HttpsCallback callback;

        public UPostFormAsyncTask(String action, HashMap<String, Object> paraMap, HttpsEngine.HttpsCallback callback) {

            this.action = action;
            this.paraMap = paraMap;
            this.callback = callback;

        }

        @Override
        protected HashMap doInBackground(Void... params) {

            // Blocking call. It returns the parsed response map, or the network-error map when an
            // IOException occurs.
            return httpsEngine.parsePostHandle(action, UHttpsEngine.FORMTYPE, paraMap);
        }

        @Override
        protected void onPostExecute(HashMap result) {

            // onPostExecute runs on the main thread, so callbacks may update the UI.
            onResult(result, callback);
        }
    }

    /**
     * 异步任务-post json
     */
    class UPostJsonAsyncTask extends AsyncTask<Void, Void, HashMap> {

        String action;
        HashMap<String, Object> paraMap;
        HttpsEngine.HttpsCallback callback;
        /**
         * Set by syncUJson after construction and before execute(). The engine dereferences it
         * when building the header.
         */
        AccessToken accessToken;

        public UPostJsonAsyncTask(String action, HashMap<String, Object> paraMap, HttpsEngine.HttpsCallback callback) {

            this.action = action;
            this.paraMap = paraMap;
            this.callback = callback;

        }

        @Override
        protected HashMap doInBackground(Void... params) {

            // The lock spans both the token assignment and the request, because the engine reads
            // its shared accessToken field while building the header. Without it, another task
            // could replace the token between these two steps.
            synchronized (httpsEngine) {
                httpsEngine.setAccessToken(accessToken);
                return httpsEngine.parsePostHandle(action, UHttpsEngine.JSONTYPE, paraMap);
            }
        }

        @Override
        protected void onPostExecute(HashMap result) {

            onResult(result, callback);
        }
    }

    /**
     * 异步任务-put json
     */
    class UPutJsonAsyncTask extends AsyncTask<Void, Void, HashMap> {

        String action;
        HashMap<String, Object> paraMap;
        HttpsEngine.HttpsCallback callback;
        /**
         * Set by syncUPut from the token its caller chose.
         */
        AccessToken accessToken;

        public UPutJsonAsyncTask(String action, HashMap<String, Object> paraMap, HttpsEngine.HttpsCallback callback) {

            this.action = action;
            this.paraMap = paraMap;
            this.callback = callback;

        }

        @Override
        protected HashMap doInBackground(Void... params) {

            // Same lock-then-request pairing as the JSON post task, for the same reason.
            synchronized (httpsEngine) {
                httpsEngine.setAccessToken(accessToken);
                return httpsEngine.parsePutHandle(action, paraMap);
            }
        }

        @Override
        protected void onPostExecute(HashMap result) {

            onResult(result, callback);
        }
    }

    /**
     * 异步任务-get
     */
    class UGetAsyncTask extends AsyncTask<Void, Void, HashMap> {
        String action;
        HttpsEngine.HttpsCallback callback;
        AccessToken accessToken;

        public UGetAsyncTask(String action, HttpsEngine.HttpsCallback callback) {

            this.action = action;
            this.callback = callback;

        }

        @Override
        protected HashMap doInBackground(Void... params) {

            // GETs also send a bearer header, so they take the same lock before setting the token.
            synchronized (httpsEngine) {
                httpsEngine.setAccessToken(accessToken);
                return httpsEngine.parGetHandle(action);
            }
        }

        @Override
        protected void onPostExecute(HashMap result) {

            onResult(result, callback);
        }
    }

    /**
     * 
     * 处理delete或get参数
     * 
     * @param parameters
     * @return
     */
    private String joinParams(Map<String, Object> parameters) {

        // An empty map gives an empty query, leaving the trailing '?' of VERIF_PHONE as it is.
        if (parameters.isEmpty()) {
            return "";
        }

        final StringBuilder joinedParams = new StringBuilder();
        for (String key : parameters.keySet()) {
            // Entries with null values are skipped entirely rather than sent with an empty value.
            if (parameters.get(key) != null) {
                String value = parameters.get(key).toString();
                try {
                    // Values are URL-encoded as UTF-8; keys are appended as given. Example: "a
                    // b@c" becomes "a+b%40c".
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // The Java platform guarantees UTF-8 support, so this branch is not expected
                    // to run.
                    throw new RuntimeException(e);
                }
                joinedParams.append(key).append("=").append(value).append("&");
            }
        }
        // Drops the trailing '&' the loop leaves behind: "identifier=x&" becomes "identifier=x".
        return joinedParams.substring(0, joinedParams.length() - 1);
    }

}
