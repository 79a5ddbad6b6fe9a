package com.solbevio.btcontrol.service;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solbevio.btcontrol.AppRun;
import com.solbevio.btcontrol.InitActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.HomeJobsTest;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.code.service.UpdataServer;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.activity.MandatoryUpgradeActivity;
import com.solbevio.shell.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** App update, background sync and push alias from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SyncAndUpdateJobsTest {

    @Before
    public void freshProcess() throws Exception {
        AppRun.freshProcess();
    }

    @Test
    public void aNewerVersionOpensTheUpdateWhichDownloadsThePackage() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        String phone = AppRun.newPhone();
        Activity home = AppRun.addFirstRole(AppRun.register(phone, "secret123"), "Ann");
        settle();
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());

        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        AccountLogic.loginOut(home);
        AppRun.logIn(phone, "secret123");
        settle();
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MandatoryUpgradeActivity.class.getName(), opened.getComponent().getClassName());
        Activity upgrade = Robolectric.buildActivity(MandatoryUpgradeActivity.class, opened).setup().get();
        upgrade.findViewById(R.id.upgrade_sure).performClick();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildService(UpdataServer.class, Shadows.shadowOf(upgrade).getNextStartedService()).create().startCommand(0, 1);
        final NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app.getString(R.string.settingAppDownComplete).equals(text(Shadows.shadowOf(notices).getNotification(1818)));
            }
        });

        File apk = new File(Environment.getExternalStorageDirectory(), "solbevio/download/" + app.getString(R.string.appName) + ".apk");
        assertEquals(48 * 1024, apk.length());
        Intent install = Shadows.shadowOf(Shadows.shadowOf(notices).getNotification(1818).contentIntent).getSavedIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    private static String text(Notification notice) {
        return notice == null ? null : String.valueOf(notice.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** Waits until the app's requests and their answers are through. */
    private static void settle() throws Exception {
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            }
        });
    }
}
