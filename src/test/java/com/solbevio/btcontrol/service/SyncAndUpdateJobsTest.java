/*
 * Drives the app's update, background sync and push-alias jobs end to end under Robolectric. Each
 * test registers or logs in through AppRun, then checks Robolectric shadows of notifications,
 * started intents and logs, the local weight database and the server's records. The update test
 * lowers the installed version so that a login opens the upgrade screen, then runs the download
 * service twice: once for a package the server holds and once for one it lacks. The sync test
 * writes records on the server with the same HttpsHelper calls the app makes, breaks the server
 * for one weighing, and checks that both sides agree after a background sync.
 */
package com.solbevio.btcontrol.service;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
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
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.json.JsonAppUpdateInfo;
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
        // Runs before every test, so each one starts from AppRun's fresh process and not from what
        // the previous test left.
        AppRun.freshProcess();
    }

    @Test
    public void aNewerVersionOpensTheUpdateWhichDownloadsThePackage() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        String phone = AppRun.newPhone();
        Activity home = AppRun.addFirstRole(AppRun.register(phone, "secret123"), "Ann");
        // Once the requests of registering and adding a role are through, no screen has been
        // started, so the installed version raised no upgrade prompt.
        settle();
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());

        // Lowering the installed versionName to 0.9 makes the server's update info count as newer,
        // so the next login has to open the mandatory upgrade.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        AccountLogic.loginOut(home);
        AppRun.logIn(phone, "secret123");
        settle();
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MandatoryUpgradeActivity.class.getName(), opened.getComponent().getClassName());
        Activity upgrade = Robolectric.buildActivity(MandatoryUpgradeActivity.class, opened).setup().get();
        // Confirming the upgrade queues the download service, which is then built and started by
        // hand from the intent it was given.
        upgrade.findViewById(R.id.upgrade_sure).performClick();
        // Marked mounted before the service is created, because the package is written under
        // external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent download = Shadows.shadowOf(upgrade).getNextStartedService();
        // startCommand's second argument is the start id; the failing run below uses 2 so the two
        // runs are told apart.
        Robolectric.buildService(UpdataServer.class, download).create().startCommand(0, 1);
        final NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls until notification 1818 carries the download-complete text. Until that
        // notification exists, text() gives null and the check stays false.
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app.getString(R.string.settingAppDownComplete).equals(text(Shadows.shadowOf(notices).getNotification(1818)));
            }
        });

        // The package lands at solbevio/download/<appName>.apk under external storage, and the
        // full 48 * 1024 = 49152 bytes must be there.
        File apk = new File(Environment.getExternalStorageDirectory(), "solbevio/download/" + app.getString(R.string.appName) + ".apk");
        assertEquals(48 * 1024, apk.length());
        // Tapping the finished notification must open the installer, so its saved intent carries
        // the package-archive type and the downloaded file's path.
        Intent install = Shadows.shadowOf(Shadows.shadowOf(notices).getNotification(1818).contentIntent).getSavedIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());

        // a package the server does not hold fails
        JsonAppUpdateInfo missing = (JsonAppUpdateInfo) download.getSerializableExtra("JsonAppUpdateInfo");
        // The same intent is reused with only the url changed to a package the server does not
        // hold.
        missing.setUrl("btcontrol-0.0.apk");
        Robolectric.buildService(UpdataServer.class, download.putExtra("JsonAppUpdateInfo", missing)).create().startCommand(0, 2);
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app.getString(R.string.settingAppDownFailed).equals(text(Shadows.shadowOf(notices).getNotification(1818)));
            }
        });
        // Failure reuses notification id 1818, so its text replaces the complete text rather than
        // adding a second notice.
        assertEquals(app.getString(R.string.settingAppDownFailed), text(Shadows.shadowOf(notices).getNotification(1818)));
    }

    @Test
    public void connectivityBackSyncsBothWays() throws Exception {
        // gone is stored on the server before the app's start, so the start-up has it to pull, and
        // later it is deleted on the server only.
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        RoleInfo ann = Account.getInstance(home).getRoleInfo();
        WeightEntity gone = (WeightEntity) put(home, weight(home, ann, "2024-03-01 08:00:00", 60.5f));
        Activity start = AppRun.follow(MainActivity.class, null);
        // The start may stop at InitActivity first; reachedFrom then follows it on to the home.
        home = start instanceof InitActivity ? AppRun.reachedFrom(start) : start;

        // With the server failing, the weighing saved from the panel cannot be uploaded then, so
        // the later sync has to carry it up.
        AppRun.SERVER.setBroken(true);
        View panel = HomeJobsTest.openAddWeight(home);
        String typed = ((TextView) panel.findViewById(R.id.mWeightValue)).getText().toString();
        panel.findViewById(R.id.mSureBtn).performClick();
        ((GridView) panel.findViewById(R.id.mRolesGridView)).performItemClick(null, 0, 0);
        settle();
        AppRun.SERVER.setBroken(false);
        Thread.sleep(1000); // another phone's weighing, a second after this one's and before the sync
        // added is the newest record, written on the server directly, so only a sync can bring it
        // into the local database.
        final WeightEntity added = (WeightEntity) put(home, weight(home, ann, TimeUtil.getCurDateAndTime(), 58.2f));
        // Deletes gone on the server only; the sync must drop it locally too.
        call(home, gone, "weight");
        AppRun.backgroundSync(home);
        final Context context = home;
        final RoleInfo role = ann;
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<WeightEntity> local = WeightDataDB.getInstance(context).findRoleData(role);
                // Waits until exactly two local records remain with added last. Order matters:
                // typed was weighed a second earlier.
                return local.size() == 2 && local.get(1).getId() == added.getId();
            }
        });

        // Both lists must hold [typed, added] in that order, with gone absent on each side.
        assertEquals(Arrays.asList(Float.parseFloat(typed), added.getWeight()), weights(AppRun.serverRecords(home, ann, "weight")));
        assertEquals(Arrays.asList(Float.parseFloat(typed), added.getWeight()), weights(WeightDataDB.getInstance(home).findRoleData(ann)));
        // The home's weight text shows the newest record after the sync.
        assertEquals("58.2", ((TextView) home.findViewById(R.id.mWeightText)).getText().toString());
    }

    @Test
    public void loginSetsThePushAliasAndLogoutClearsIt() throws Exception {
        String phone = AppRun.newPhone();
        Activity home = AppRun.addFirstRole(AppRun.register(phone, "secret123"), "Ann");
        AccountLogic.loginOut(home);
        home = AppRun.logIn(phone, "secret123");
        // Logging in logs the JPush alias built from the phone number.
        assertEquals("alias 2: cuid_15_" + phone, lastPushLog());

        Activity settings = AppRun.openMineRow(home, R.string.menuSetting);
        ListView rows = (ListView) settings.findViewById(R.id.setting_listview);
        // getView builds the last settings row outside the list, and clicking its first child logs
        // out.
        View row = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        ((ViewGroup) row).getChildAt(0).performClick();
        // After logout the alias is logged as null.
        assertEquals("alias 2: null", lastPushLog());
    }

    private static String lastPushLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JPush");
        // Returns the message of the latest JPush log entry; with no entry, get(-1) throws
        // IndexOutOfBoundsException.
        return logs.get(logs.size() - 1).msg;
    }

    private static String text(Notification notice) {
        // A missing notification gives null, while a notification without text gives the string
        // "null"; neither equals an expected text.
        return notice == null ? null : String.valueOf(notice.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** Waits until the app's requests and their answers are through. */
    private static void settle() throws Exception {
        // Safe to cast because AsyncTask.THREAD_POOL_EXECUTOR is a ThreadPoolExecutor; idle means
        // no running task and nothing queued.
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            }
        });
    }

    private static WeightEntity weight(Context context, RoleInfo role, String time, float kg) {
        // Built through the parser as a plain weighing of kg, with the weight's text as a string,
        // then bound to the role's and account's ids. Weigh and measure time are both set to time.
        WeightEntity weight = WeighDataParser.create(context).onJustWeight(kg, kg + "", 1);
        weight.setRole_id(role.getId());
        weight.setAccount_id(role.getAccount_id());
        weight.setWeight_time(time);
        weight.setMeasure_time(time);
        return weight;
    }

    /** Stores the record on the server as another phone of the account would; returns it with its id. */
    private static PutBase put(Context context, final WeightEntity weight) throws Exception {
        Object[] answer = call(context, weight, null);
        // The server answers with an array of stored records; the first one's id is copied onto
        // weight, so later deletes address it.
        weight.setId(((PutBase[]) JsonMapper.fromJson(answer[0], PutBase[].class))[0].getId());
        return weight;
    }

    /** Uploads (mtype null) or deletes the record as the app does; returns the answer. */
    private static Object[] call(Context context, PutBase record, String mtype) throws Exception {
        // A one-element array lets the anonymous callback hand its result back to this thread.
        final Object[] answer = new Object[1];
        HttpsEngine.HttpsCallback callback = new HttpsEngine.HttpsCallback() {
            public void onSuccess(Object data) {
                // Null data becomes "", so the wait below still ends on a success without a body.
                answer[0] = data == null ? "" : data;
            }

            public void onFailure(String err, int code) {
                // A failure stores its message, so the wait ends on failure as well and the caller
                // gets the error string.
                answer[0] = err;
            }
        };
        // A null mtype uploads the record; any other value deletes it under that type, as "weight"
        // does in the sync test.
        if (mtype == null) {
            HttpsHelper.getInstance(context).updateData(new ArrayList<PutBase>(Arrays.asList(record)), callback);
        } else {
            HttpsHelper.getInstance(context).deleteData(new ArrayList<PutBase>(Arrays.asList(record)), mtype, callback);
        }
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return answer[0] != null;
            }
        });
        return answer;
    }

    private static List<Float> weights(List<? extends PutBase> records) {
        List<Float> weights = new ArrayList<>();
        for (PutBase record : records) {
            // Each record is cast to WeightEntity, so a list holding any other PutBase throws
            // ClassCastException.
            weights.add(((WeightEntity) record).getWeight());
        }
        return weights;
    }
}
