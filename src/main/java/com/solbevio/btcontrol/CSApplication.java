/*
 * Application entry point that wires up global services once per process in onCreate. It registers
 * an activity under a string name and maps HttpsHelper skip keys to the screens for login, update
 * notice and update failure. It then listens for connectivity changes and publishes itself as the
 * static instance. Next it builds the shared BleManager and starts the database layer with verbose
 * logging, then the analytics SDK and crash reporting.
 */
package com.solbevio.btcontrol;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.solbevio.btcontrol.account.LoginActivity;
import com.solbevio.btcontrol.account.role.FamilyMemberActivity;
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.btcontrol.kitchenscale.ble.BleManager;
import com.solbevio.btcontrol.mine.setting.AboutUsActivity;
import com.solbevio.btcontrol.receiver.ConnectionChangeReceiver;
import com.solbevio.code.MyApplication;
import com.solbevio.code.WholeClasss;
import com.solbevio.code.code.business.HttpsHelper;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.utils.LogUtil;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowLog;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

public class CSApplication extends MyApplication{

    /**
     * Assigned in onCreate, so getInstance returns null until the application has been created.
     */
    private static CSApplication instance;
    /**
     * Created and initialised in onCreate with the application context; getBleManager returns null
     * before that.
     */
    BleManager bleManager;
    public static CSApplication getInstance() {
        return instance;
    }

    private void registerActivities() {
        // Makes the activity reachable by its string name through WholeClasss.
        WholeClasss.put("FamilyMemberActivity", FamilyMemberActivity.class);
    }

    private void registerSkipClasses() {
        // Raw Map handed to HttpsHelper, pairing each SkipClass key with the activity class it
        // should open.
        Map skipClass = new HashMap<>();
        skipClass.put(HttpsHelper.SkipClass.TOKEN, LoginActivity.class);
        skipClass.put(HttpsHelper.SkipClass.UPDATE_NOTIFY, NewMainActivity.class);
        skipClass.put(HttpsHelper.SkipClass.UPDATE_FAILED, AboutUsActivity.class);
        HttpsHelper.setSkipClassMap(skipClass);
    }

    public BleManager getBleManager() {
        return bleManager;
    }

    @Override
    public void onCreate() {
        // The parent setup runs before any registration here.
        super.onCreate();

        registerActivities();
        registerSkipClasses();
        // Connectivity changes start the sync while the app runs; newer systems deliver them to
        // no receiver declared in the manifest.
        registerReceiver(new ConnectionChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        instance = this;
        bleManager = new BleManager();
        // The application context is used so the manager does not hold a reference to a single
        // screen.
        bleManager.init(getApplicationContext());

        FlowManager.init(new FlowConfig.Builder(getApplicationContext()).build());
        // Level V turns on the most detailed database logging.
        FlowLog.setMinimumLoggingLevel(FlowLog.Level.V);

        // The analytics configuration enables test mode and debug mode, tracks all fragments and
        // uses the channel "optest".
        GrowingIO.startWithConfiguration(
                this,
                new Configuration()
                        .useID()
                        .trackAllFragments()
                        .setTestMode(true)
                        .setDebugMode(true)
                        .setChannel("optest")
                        .setTrackerHost("https://vds.analytics.example")
                        .setDataHost("https://udg.analytics.example")
                        .setGtaHost("https://gta.analytics.example")
                        .setHybridJSSDKUrlPrefix("https://assets.growingio.com/sdk/hybrid"));

        LogUtil.i("GIO", "APP ");

        // The third argument turns off the crash SDK's debug mode.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

    }
}
