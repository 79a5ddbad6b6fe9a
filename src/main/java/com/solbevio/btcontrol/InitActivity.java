package com.solbevio.btcontrol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solbevio.btcontrol.account.LoginActivity;
import com.solbevio.btcontrol.helper.RoleAddActivityUtils;
import com.solbevio.btcontrol.homePage.HomeDataSync;
import com.solbevio.btcontrol.homePage.HomeLauncher;
import com.solbevio.btcontrol.homePage.home.LoadCallback;
import com.solbevio.code.code.business.Account;

/**
 * 欢迎页面: routes by the login state. Logged out → login; no main role yet → role creation;
 * the account's first start → its history is downloaded, then the home; otherwise the home.
 */
public class InitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account account = Account.getInstance(this);
        if (!account.isAccountLogined()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (!account.hasMainRole()) {
            RoleAddActivityUtils.startActivityFromRegisterActiviy(this);
            finish();
        } else if (!account.isLoadFinishedAccount(account.getAccountInfo().getId() + "")) {
            // The task opens the home itself once every step is done.
            new HomeDataSync.InitDataTask(this).startSync(new LoadCallback() {
                @Override
                public void onSuccess(Object body) {
                    finish();
                }

                @Override
                public void onError(String msg, int code) {
                    HomeLauncher.launch(InitActivity.this);
                    finish();
                }
            });
        } else {
            HomeLauncher.launch(this);
            finish();
        }
    }
}
