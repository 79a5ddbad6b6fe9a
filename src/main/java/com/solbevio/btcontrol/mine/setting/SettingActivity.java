/*
 * Shows the settings list through SettingAdapter and reacts to taps on its rows. onResume attaches
 * the adapter, which is created once, and while flag is still true refreshes the feedback-reply
 * dot, first from local state and then from the server. Taps at positions 1, 4 and 6 need a
 * logged-in account. Other taps are dispatched by the row's title resource to the about screen,
 * the dynamic screen or the cache clear. The adapter's logout listener tears down activities,
 * alarms, the account, Bluetooth and the push alias before opening login.
 */
package com.solbevio.btcontrol.mine.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.jpush.android.api.JPushInterface;

import com.solbevio.btcontrol.account.LoginActivity;
import com.solbevio.btcontrol.account.LoginOrRegisterDialog;
import com.solbevio.btcontrol.adapter.SettingAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.CleanDialog;
import com.solbevio.btcontrol.helper.AlarmUtil;
import com.solbevio.btcontrol.helper.CsBtEngine;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.code.util.DataCleanManager;
import com.solbevio.code.model.FeedbackEntity;
import com.solbevio.code.view.activity.CommonActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class SettingActivity extends CommonActivity implements AdapterView.OnItemClickListener {

    private SettingViews views;

    private Activity activity;

    private Account account;

    private SettingAdapter settingAdapter;

    /**
     * Starts true and is set false by any row tap that passes the login check. After that,
     * onResume no longer refreshes the feedback dot for this activity instance.
     */
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.fragment_setting, getResources().getColor(R.color.main_tab_bg), getString(R.string.menuSetting));
        activity = this;
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must run before checkFeedbackReply, which calls settingAdapter directly.
        setupAdapter();
        checkFeedbackReply();
    }

    private void checkFeedbackReply() {
        if (Account.getInstance(this).isAccountLogined() && flag) {
            // The dot first shows the locally stored reply state; the server result below can only
            // turn it on, never off.
            boolean isReplyResult = AccountLogic.isFeedbackReply(this);
            settingAdapter.resetFeedbackDot(isReplyResult);
            AccountLogic logic = new AccountLogic(this);
            logic.getFeedback(null, new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object sender) {
                    ArrayList<FeedbackEntity> feedbackList = (ArrayList<FeedbackEntity>) sender;
                    boolean isReply = false;
                    // One entry with reply equal to 1 is enough, so the loop stops at the first
                    // match.
                    for (FeedbackEntity entity : feedbackList) {
                        if (entity.getReply() == 1) {
                            isReply = true;
                            break;
                        }
                    }
                    if (isReply && settingAdapter != null) {
                        settingAdapter.resetFeedbackDot(isReply);
                    }

                }

                @Override
                public void onFailure(String info, int errorCode) {

                }
            });
        }


    }

    private void setupAdapter() {
        // The adapter and its logout listener are made only once; later resumes just set the same
        // adapter on the list again.
        if (settingAdapter == null) {
            settingAdapter = new SettingAdapter(activity);
            settingAdapter.setLogoutListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the GrowingIO agent before handling it.
                    VdsAgent.onClick(this, v);
                    // Every open activity is finished and all alarms are cancelled before the
                    // account is logged out and BLE is closed. The login screen is started before
                    // this activity finishes itself.
                    ActivityUtil.getInstance().finishAllActivity();
                    AlarmUtil.cancelAllAlarm(activity);
                    AccountLogic.loginOut(SettingActivity.this);
                    CsBtEngine.getInstance(SettingActivity.this).forceCloseBLE();
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);

                    JPushInterface.deleteAlias(SettingActivity.this, 2);
                    finish();
                }
            });

        }
        views.listView.setAdapter(settingAdapter);
    }

    private void initViews() {
        account = Account.getInstance(activity);

        views = new SettingViews();

        views.listView = (ListView) findViewById(R.id.setting_listview);
        views.listView.setOnItemClickListener(this);

    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Without a login, positions 1, 4 and 6 show the login-or-register dialog and stop,
        // leaving flag unchanged.
        if (!account.isAccountLogined()) {
            if (position == 1 || position == 4 || position == 6) {
                LoginOrRegisterDialog.create(activity).showDialog();
                return;
            }
        }
        flag = false;
        Intent intent = null;
        // Rows are told apart by their title resource, not their position; a title matching none
        // of the four opens nothing but still clears flag.
        if (settingAdapter.getTitleRes(position) == R.string.settingAboutWe) {
            intent = new Intent(activity, AboutUsActivity.class);
        } else if (settingAdapter.getTitleRes(position) == R.string.settingFeedback) {
            // the feedback entry opens nothing here
        } else if (settingAdapter.getTitleRes(position) == R.string.settingMoveShow) {
            intent = new Intent(activity, DynamicSelectActivity.class);
        } else if (settingAdapter.getTitleRes(position) == R.string.settingClear) {
            clearCache();
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void clearCache() {
        CleanDialog cleanDialog = new CleanDialog(activity);
        ListView listView = views.listView;
        cleanDialog.showAtLocation(listView, Gravity.CENTER, 0, 0);
        // The agent's showAtLocation is called only when its class check on the given class name
        // and method signature passes.
        if (VdsAgent.isRightClass("com/solbevio/btcontrol/dialog/CacheCleanDialog", "showAtLocation",
                "(Landroid/view/View;III)V", "android/widget/PopupWindow")) {
            VdsAgent.showAtLocation((PopupWindow) cleanDialog, listView, Gravity.CENTER, 0, 0);
        }
        // The countdown starts after the dialog is shown, and the cache is cleared on this thread
        // right after it; notifyDataSetChanged then redraws the list.
        cleanDialog.startCountdown();
        DataCleanManager.clearAllCache(activity);
        settingAdapter.notifyDataSetChanged();
    }

    private class SettingViews {
        ListView listView;

    }
}
