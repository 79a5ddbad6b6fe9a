/*
 * Checks for app updates and handles expired tokens for API calls inherited from ApiImpl.
 * updateCheck sends an update request only when the user is logged in and online, and on success
 * opens the mandatory upgrade screen with the parsed update info. When the base class reports an
 * expired token, a dialog is shown. Clicking it opens the screen mapped to TOKEN, finishes the
 * current activity and logs out. setSkipClassMap must be called before that click for the
 * navigation to happen.
 */
package com.solbevio.code.code.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.solbevio.code.R;
import com.solbevio.code.code.engine.ApiImpl;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.code.util.PrefsUtil;
import com.solbevio.code.model.json.JsonAppUpdateInfo;
import com.solbevio.code.view.activity.MandatoryUpgradeActivity;
import com.solbevio.code.view.dialog.TokenDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Map;

/**
 * token过期处理
 * 设置跳转类
 * 更新检测
 */
public class HttpsHelper extends ApiImpl {
    /**
     * 7*24*60*60*1000 is 604,800,000 ms, seven days, and it fits in int before widening to long.
     */
    private static final long TOKEN_OVER_MIN_TIME = 7 * 24 * 60 * 60 * 1000;
    private TokenDialog mTokenDialog;
    private Context context;

    public enum SkipClass {
        // token 过期
        TOKEN,
        // 更新
        UPDATE_NOTIFY,
        UPDATE_FAILED
    }

    /**
     * Static, so one mapping is shared by every helper instance.
     */
    private static Map<SkipClass, Class<?>> skipClassMap;

    public static Map<SkipClass, Class<?>> getSkipClassMap() {
        return skipClassMap;
    }

    public static void setSkipClassMap(
            Map<SkipClass, Class<?>> skipClassMap) {
        HttpsHelper.skipClassMap = skipClassMap;
    }

    public static void updateCheck(Context context) {
        // Skips the request entirely when logged out or offline, so no callback ever fires.
        if (!Account.getInstance(context).isAccountLogined() || !NetWorkUtil.isNetworkConnected(context)) return;
        try {
            HttpsHelper.getInstance(context).softUpdateCheck("android", PrefsUtil.getVersionName(context), "", Build.VERSION.SDK, new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object obj) {
                    JsonAppUpdateInfo value = JsonMapper.fromJson(obj, JsonAppUpdateInfo.class);
                    Intent intent = new Intent(context, MandatoryUpgradeActivity.class);
                    intent.putExtra("JsonAppUpdateInfo", value);
                    // Needed because the context may not be an Activity, and starting an activity
                    // from a non-Activity context requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                @Override
                public void onFailure(String msg, int statusCode) {

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected HttpsHelper(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Returns a new helper on every call, so each caller gets its own token dialog rather than a
     * shared one.
     */
    public static HttpsHelper getInstance(Context context) {
        return new HttpsHelper(context);
    }

    @Override
    protected void onTokenOver() {
        showTokenDialog();
    }

    /**
     * token过期提示窗
     */
    public void showTokenDialog() {
        // The dialog needs a live Activity window, so application contexts and destroyed
        // activities show nothing.
        if (context == null || !(context instanceof Activity) || ((Activity) context).isDestroyed())
            return;
        if (null == mTokenDialog) {
            mTokenDialog = new TokenDialog(context);
            mTokenDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // With no map set, navigation is skipped but logout below still runs.
                    if (null != mTokenDialog && null != skipClassMap) {
                        Intent intent = new Intent(context,
                                skipClassMap.get(SkipClass.TOKEN));
                        intent.putExtra("type",1);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                        ((Activity) context).overridePendingTransition(R.anim.slide_right_in,
                                R.anim.slide_left_out);
                        mTokenDialog.dismiss();
                    }
                    AccountLogic.loginOut(context);
                }
            });
        }
        // Prevents showing the same dialog twice when several requests report an expired token.
        if (!mTokenDialog.isShowing()){
            mTokenDialog.showDialog();
        }
    }
    //**********token过期的处理****** over *********
}
