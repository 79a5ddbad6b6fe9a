/*
 * Tests third-party sign-in from Settings and sharing a weighing, both through the app's own
 * screens. signIn opens the log-in dialog from Settings' second row and taps a platform button,
 * then returns the screen it reaches. share goes from the home's share icon to the share screen,
 * then the platform, then the show screen, and returns the toast left behind. The static
 * Platform.userBacksOut flag switches sharing to the cancel path and has to be reset, because it
 * outlives the test.
 */
package com.solbevio.btcontrol.share;

import android.app.Activity;
import android.widget.ListView;

import com.solbevio.btcontrol.AppRun;
import com.solbevio.btcontrol.ShareShowActivity;
import com.solbevio.btcontrol.account.role.RoleAddActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.model.AccountEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Third-party sign-in from Settings' log-in dialog and sharing a weighing, with the ShareSDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndSignInJobsTest {

    @Before
    public void freshProcess() throws Exception {
        AppRun.freshProcess();
    }

    @Test
    public void aNewQqUserAddsTheFirstRoleThenComesBackToTheHome() throws Exception {
        Activity roleAdd = AppRun.register(AppRun.newPhone(), "secret123");
        // Backing out of role adding leaves a phone account without roles, so Settings is opened
        // from a freshly built home.
        roleAdd.findViewById(R.id.backImager).performClick();
        Activity settings = AppRun.openMineRow(Robolectric.buildActivity(NewMainActivity.class).setup().get(), R.string.menuSetting);

        // A QQ account seen for the first time has no role yet, so sign-in lands on
        // RoleAddActivity with an account of type qq.
        Activity firstRole = signIn(settings, R.id.item_r_l_qq);
        assertEquals(RoleAddActivity.class, firstRole.getClass());
        AccountEntity qq = Account.getInstance(settings).getAccountInfo();
        assertEquals("qq", qq.getType());
        AppRun.addFirstRole(firstRole, "Ann");
        assertTrue(firstRole.isFinishing());

        AccountLogic.loginOut(settings);
        // Signing in again with the same QQ account finds the same account id and its role, so it
        // goes straight to the home.
        assertEquals(NewMainActivity.class, signIn(settings, R.id.item_r_l_qq).getClass());
        assertEquals(qq.getId(), Account.getInstance(settings).getAccountInfo().getId());
        assertEquals("Ann", Account.getInstance(settings).getMainRoleInfo().getNickname());

        AccountLogic.loginOut(settings);
        // WeChat yields a different account: a new id, a weixin value unlike the QQ one, and role
        // adding again.
        assertEquals(RoleAddActivity.class, signIn(settings, R.id.item_r_l_wechat).getClass());
        assertNotEquals(qq.getId(), Account.getInstance(settings).getAccountInfo().getId());
        assertNotEquals(qq.getQq(), Account.getInstance(settings).getAccountInfo().getWeixin());
    }

    @Test
    public void shareAWeighingToEachPlatformOrCancel() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        AppRun.weigh(home, 61.5f);

        for (int button : new int[]{R.id.shareWechat, R.id.sharePyq, R.id.shareWeibo, R.id.shareQQ}) {
            assertEquals(home.getString(R.string.share_success), share(home, button));
        }
        // Reset in finally even when the assertion fails; otherwise every later share would cancel
        // as well.
        Platform.userBacksOut = true;
        try {
            assertEquals(home.getString(R.string.share_cancel), share(home, R.id.shareQQ));
        } finally {
            Platform.userBacksOut = false;
        }
    }

    /** Taps the sign-in button of the log-in dialog that a visitor's Settings shows; returns the screen reached. */
    private static Activity signIn(Activity settings, int button) throws Exception {
        ListView rows = (ListView) settings.findViewById(R.id.setting_listview);
        // Item 1 of the visitor's settings list opens the log-in dialog whose platform buttons are
        // tapped.
        rows.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return AppRun.reachedFrom(settings);
    }

    /** Shares from the home's share icon by the screen's platform button; returns the toast shown. */
    private static String share(Activity home, int button) throws Exception {
        home.findViewById(R.id.mShareView).performClick();
        Activity screen = AppRun.next(home);
        screen.findViewById(button).performClick();
        Activity show = AppRun.next(screen);
        assertEquals(ShareShowActivity.class, show.getClass());
        // The show screen must display the 61.5 kg weighing made at the start of the test.
        assertTrue(AppRun.texts(show).contains("61.5"));
        // Runs 200 ms of the main looper so the share's delayed work finishes the show screen and
        // posts its toast.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(show.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }
}
