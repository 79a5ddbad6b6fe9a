package com.solbevio.btcontrol.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solbevio.btcontrol.AppRun;
import com.solbevio.btcontrol.account.role.RoleAddActivity;
import com.solbevio.btcontrol.app.R;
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

    private static int phones = (int) (System.nanoTime() % 5000);

    static String newPhone() {
        return "1380013" + String.format("%04d", phones++);
    }

    /** The login screen of the app's start, once it holds the client token. */
    static LoginActivity loginScreen() throws Exception {
        final Activity screen = AppRun.follow(MainActivity.class, null);
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Account.getInstance(screen).getAccessToken().getAccess_token() != null;
            }
        });
        return (LoginActivity) screen;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Registers through the login screen's agreement and the register page; returns the screen reached. */
    static Activity register(String phone, String password) throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.registerBto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_ll).performClick();
        Activity register = AppRun.next(login);
        assertEquals(RegisterOrForgetPasswordActivity.class, register.getClass());
        return submitWithSms(register, phone, "registration", password);
    }

    private static Activity submitWithSms(final Activity page, final String phone, final String scenario,
                                          String password) throws Exception {
        type(page, R.id.login_phone_number, phone);
        page.findViewById(R.id.register_get_verification).performClick();
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppRun.smsCode(phone, scenario) != null;
            }
        });
        type(page, R.id.login_verif_code, AppRun.smsCode(phone, scenario));
        type(page, R.id.login_password, password);
        type(page, R.id.login_password_sure, password);
        page.findViewById(R.id.register).performClick();
        return reachedFrom(page);
    }

    /** Waits for the screen the page opens (returned), for it to finish, or for a dialog. */
    private static Activity reachedFrom(final Activity page) throws Exception {
        final Activity[] reached = new Activity[1];
        final Dialog before = ShadowDialog.getLatestDialog();
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                reached[0] = AppRun.next(page);
                return reached[0] != null || page.isFinishing() || ShadowDialog.getLatestDialog() != before;
            }
        });
        return reached[0];
    }

    static Activity logIn(String phone, String password) throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.login_phone_number, phone);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.login).performClick();
        return reachedFrom(login);
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleText)).getText().toString();
    }

    @Test
    public void registerWithSmsCodeThenAddTheFirstRole() throws Exception {
        Activity reached = register(newPhone(), "secret123");

        assertEquals(RoleAddActivity.class, reached.getClass());
        assertTrue(Account.getInstance(reached).isAccountLogined());
        assertFalse(Account.getInstance(reached).hasMainRole());
    }

    @Test
    public void logInRoutesByRoleAndShowsTheServersErrors() throws Exception {
        String phone = newPhone();
        Activity registered = register(phone, "secret123");
        AccountLogic.loginOut(registered);

        assertNull(logIn(phone, "wrong-pass"));
        assertEquals(registered.getString(R.string.rlPwdOrAccoutErr), dialogText());

        LoginActivity login = loginScreen();
        type(login, R.id.login_password, "secret123");
        login.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.rlAccountEmptyTip), ShadowToast.getTextOfLatestToast());

        assertEquals(RoleAddActivity.class, logIn(phone, "secret123").getClass());
    }

    @Test
    public void resetForgottenPasswordThenLogInWithTheNewOne() throws Exception {
        String phone = newPhone();
        AccountLogic.loginOut(register(phone, "secret123"));
        LoginActivity login = loginScreen();
        login.findViewById(R.id.getBackPasswordBto).performClick();
        Activity forget = AppRun.next(login);

        submitWithSms(forget, phone, "getback", "newpass456");
        assertTrue(forget.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(forget).getResultCode());

        assertNull(logIn(phone, "secret123"));
        assertEquals(RoleAddActivity.class, logIn(phone, "newpass456").getClass());
    }

    @Test
    public void changePasswordInTheAccountScreen() throws Exception {
        String phone = newPhone();
        register(phone, "secret123");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.account_pw_button).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.change_pwd_old)).setText("secret123");
        ((EditText) dialog.findViewById(R.id.change_pwd_new)).setText("changed789");
        ((EditText) dialog.findViewById(R.id.change_pwd_new_sure)).setText("changed789");
        dialog.findViewById(R.id.change_pwd_sure).performClick();
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
        assertEquals(account.getString(R.string.change_password_success_tip), ShadowToast.getTextOfLatestToast());

        AccountLogic.loginOut(account);
        assertEquals(RoleAddActivity.class, logIn(phone, "changed789").getClass());
    }

    @Test
    public void sessionTheServerNoLongerAcceptsLogsOut() throws Exception {
        Activity screen = register(newPhone(), "secret123");
        AppRun.SERVER.expireSessions();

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
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_sure).performClick();

        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(Account.getInstance(screen).isAccountLogined());
    }
}
