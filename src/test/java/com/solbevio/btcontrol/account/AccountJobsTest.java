/*
 * Covers account flows as a user reaches them from the app's screens: registering with an SMS
 * code, logging in with wrong, empty and right credentials, recovering and changing the password,
 * being logged out when the server drops the session, and logging out in settings. Each test
 * starts from AppRun.freshProcess with a new phone number. The screen reached after login shows
 * the routing: an account without a role lands on RoleAddActivity, and one with a role lands on
 * NewMainActivity. Errors are read from the latest dialog or toast.
 */
package com.solbevio.btcontrol.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solbevio.btcontrol.AppRun;
import com.solbevio.btcontrol.account.role.RoleAddActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.shell.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Account jobs from the app's start against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void freshProcess() throws Exception {
        AppRun.freshProcess();
    }

    @Test
    public void registerWithSmsCodeThenAddTheFirstRole() throws Exception {
        // A new account has no role yet, so registration ends on the role-add screen while the
        // account already counts as logged in.
        Activity reached = AppRun.register(AppRun.newPhone(), "secret123");

        assertEquals(RoleAddActivity.class, reached.getClass());
        assertTrue(Account.getInstance(reached).isAccountLogined());
        assertFalse(Account.getInstance(reached).hasMainRole());
    }

    @Test
    public void logInRoutesByRoleAndShowsTheServersErrors() throws Exception {
        String phone = AppRun.newPhone();
        Activity registered = AppRun.register(phone, "secret123");
        // Logged out first, so that the logIn calls below start from the login screen.
        AccountLogic.loginOut(registered);

        // A null result marks a login that did not get past the login screen. The reason given is
        // the server's error, shown in a dialog.
        assertNull(AppRun.logIn(phone, "wrong-pass"));
        assertEquals(registered.getString(R.string.rlPwdOrAccoutErr), AppRun.dialogText());

        LoginActivity login = AppRun.loginScreen();
        // Only the password is typed, so the empty account field is refused locally with a toast
        // and no request.
        AppRun.type(login, R.id.login_password, "secret123");
        login.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.rlAccountEmptyTip), ShadowToast.getTextOfLatestToast());

        // The right password still routes to RoleAddActivity because this account has no role.
        assertEquals(RoleAddActivity.class, AppRun.logIn(phone, "secret123").getClass());
    }

    @Test
    public void resetForgottenPasswordThenLogInWithTheNewOne() throws Exception {
        String phone = AppRun.newPhone();
        AccountLogic.loginOut(AppRun.register(phone, "secret123"));
        LoginActivity login = AppRun.loginScreen();
        login.findViewById(R.id.getBackPasswordBto).performClick();
        // The forgot-password button starts the recovery screen, which is taken from the login
        // screen's started intents.
        Activity forget = AppRun.next(login);

        // Fills the recovery screen with the phone, an SMS code and the new password, and submits.
        // On success the screen finishes with RESULT_OK for the login screen.
        AppRun.submitWithSms(forget, phone, "getback", "newpass456");
        assertTrue(forget.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(forget).getResultCode());

        // After the reset the old password must fail and the new one must succeed.
        assertNull(AppRun.logIn(phone, "secret123"));
        assertEquals(RoleAddActivity.class, AppRun.logIn(phone, "newpass456").getClass());
    }

    @Test
    public void changePasswordInTheAccountScreen() throws Exception {
        String phone = AppRun.newPhone();
        AppRun.register(phone, "secret123");
        // Built directly, because the account logged in by register is all the screen needs.
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.account_pw_button).performClick();
        // The password button opens a dialog with old, new and repeated fields, and the two new
        // entries must match.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.change_pwd_old)).setText("secret123");
        ((EditText) dialog.findViewById(R.id.change_pwd_new)).setText("changed789");
        ((EditText) dialog.findViewById(R.id.change_pwd_new_sure)).setText("changed789");
        dialog.findViewById(R.id.change_pwd_sure).performClick();
        // The dialog closing marks the server's reply, after which the success toast is read.
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
        assertEquals(account.getString(R.string.change_password_success_tip), ShadowToast.getTextOfLatestToast());

        AccountLogic.loginOut(account);
        assertEquals(RoleAddActivity.class, AppRun.logIn(phone, "changed789").getClass());
    }

    @Test
    public void sessionTheServerNoLongerAcceptsLogsOut() throws Exception {
        Activity screen = AppRun.register(AppRun.newPhone(), "secret123");
        // From now on the server rejects the session the app holds.
        AppRun.SERVER.expireSessions();

        // Any request that needs the session shows the effect. The callbacks stay empty because
        // the test checks the dialog and the logout instead.
        HttpsHelper.getInstance(screen).getRoles(new HttpsEngine.HttpsCallback() {
            public void onSuccess(Object data) {
            }

            public void onFailure(String err, int code) {
            }
        });
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog().findViewById(R.id.tip_sure) != null;
            }
        });
        // Confirming the dialog must start LoginActivity and clear the logged-in state, as checked
        // below.
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_sure).performClick();

        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Account.getInstance(screen).isAccountLogined());
    }

    @Test
    public void logOutInSettingsThenTheStartShowsLogin() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        assertEquals(NewMainActivity.class, home.getClass());
        Activity settings = AppRun.openMineRow(home, R.string.menuSetting);
        android.widget.ListView rows = (android.widget.ListView) settings.findViewById(R.id.setting_listview);
        View logout = null;
        // The settings rows are built through the adapter. The logout row is the LinearLayout
        // holding a single TextView, and if several rows match, the last one wins.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (row instanceof android.widget.LinearLayout && ((android.view.ViewGroup) row).getChildCount() == 1
                    && ((android.view.ViewGroup) row).getChildAt(0) instanceof TextView) {
                logout = ((android.view.ViewGroup) row).getChildAt(0);
            }
        }
        logout.performClick();

        assertEquals(LoginActivity.class, AppRun.next(settings).getClass());
        assertFalse(Account.getInstance(settings).isAccountLogined());
        // Starting again from the launcher now lands on login, so the logout lasts beyond the
        // settings screen.
        assertEquals(LoginActivity.class, AppRun.follow(MainActivity.class, null).getClass());
    }
}
