/*
 * Drives the app end to end under Robolectric: it registers a fresh account, enables the pressure
 * and glucose measurement types, records one local reading of each, pushes newer readings for the
 * same role through the HTTPS helper and waits for the background sync to bring them down. It then
 * walks the home pages and detail screens, checking the values shown and their grade labels.
 * Requests are made synchronous by the answered helper, which blocks through AppRun.waitFor until
 * the callback reports success. Every view read goes through text, which idles the main looper
 * first.
 */
package com.solbevio.btcontrol.bloodpress;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevio.btcontrol.AppRun;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bloodglucose.BGlucoseClassifyActivity;
import com.solbevio.btcontrol.bloodglucose.BloodGlucoseFragment;
import com.solbevio.btcontrol.homePage.viewholder.RecordLogic;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.db.BGlucoseDB;
import com.solbevio.code.code.db.BPressDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.BGlucoseEntity;
import com.solbevio.code.model.BPressEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Blood pressure and glucose pages from the app's start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BloodJobsTest {

    /**
     * JUnit runs this before each test method, so every test starts from AppRun.freshProcess()
     * instead of the state a previous test left behind.
     */
    @Before
    public void freshProcess() throws Exception {
        AppRun.freshProcess();
    }

    @Test
    public void readingsAreClassifiedByTheirRangesListedUploadedAndSynced() throws Exception {
        String phone = AppRun.newPhone();
        Activity first = AppRun.addFirstRole(AppRun.register(phone, "secret123"), "Ann");
        // The types are set on the server first, and the logout and login that follow give a home
        // screen built after the change; pages 1 and 2 are then expected to be the pressure and
        // glucose pages.
        answered(callback -> HttpsHelper.getInstance(first).updateMtypes("bp,bsl", callback));
        AccountLogic.loginOut(first);
        Activity home = AppRun.logIn(phone, "secret123");

        RoleInfo role = Account.getInstance(home).getRoleInfo();
        record(home, pressure(role, "2026-03-01 08:00:00", 118, 76));
        record(home, glucose(role, "2026-03-01 07:00:00", 5.2f, 1));
        // another phone's readings, on the server, come down with the background sync
        String hourAgo = TimeUtil.parseTimes(System.currentTimeMillis() - 3600000);
        ArrayList<PutBase> elsewhere = new ArrayList<>(Arrays.asList(pressure(role, hourAgo, 150, 95), glucose(role, hourAgo, 10.5f, 2)));
        answered(callback -> HttpsHelper.getInstance(home).updateData(elsewhere, callback));
        AppRun.backgroundSync(home);
        AppRun.waitFor(() -> BGlucoseDB.getInstance(home).findBGlucoseLastest(role).getBsl() == 10.5f
                && BPressDB.getInstance(home).findBPressLastest(role).getSys() == 150);
        // Resuming after the sync lets the pages show what the background sync wrote to the
        // database.
        AppRun.resume(home);

        Fragment pressurePage = AppRun.homePage(home, 1);
        assertTrue(pressurePage instanceof BloodPressFragment);
        assertEquals("150", text(pressurePage.getView(), R.id.gloodpress_sys_value));
        // Clicking the page root opens the detail screen, which AppRun.next hands back as the
        // activity started from home.
        pressurePage.getView().performClick();
        Activity pressure = AppRun.next(home);
        assertEquals("Grade 1 hypertension", text(pressure.getWindow().getDecorView(), R.id.bPressLevelText));
        // The detail opens on the latest reading, 150/95; the Left control steps back to the
        // earlier 118/76 reading, whose grade replaces the first.
        pressure.findViewById(R.id.gloodpress_detalis_Left).performClick();
        assertEquals("118", text(pressure.getWindow().getDecorView(), R.id.gloodpress_detalis_sys_value));
        assertEquals("Optimal", text(pressure.getWindow().getDecorView(), R.id.bPressLevelText));
        pressure.findViewById(R.id.normalBto).performClick();
        assertEquals(7, ((ListView) AppRun.next(pressure).findViewById(R.id.classifyList)).getCount());

        Fragment glucosePage = AppRun.homePage(home, 2);
        assertTrue(glucosePage instanceof BloodGlucoseFragment);
        assertEquals("10.5", text(glucosePage.getView(), R.id.bloodglucose_value));
        glucosePage.getView().performClick();
        Activity glucose = AppRun.next(home);
        assertEquals("High", text(glucose.getWindow().getDecorView(), R.id.bglucoseLevelText));
        // As on the pressure screen, the detail starts at the synced 10.5 reading, and Left moves
        // to the locally recorded 5.2 one.
        glucose.findViewById(R.id.bloodgluecose_detalis_Left).performClick();
        assertEquals("Normal", text(glucose.getWindow().getDecorView(), R.id.bglucoseLevelText));
        assertEquals("6.1", text(glucose.getWindow().getDecorView(), R.id.value2));
        glucose.findViewById(R.id.normalBto).performClick();
        assertEquals(BGlucoseClassifyActivity.class, AppRun.next(glucose).getClass());

        // A positive id on each latest reading shows that the synced rows kept a server-assigned
        // id.
        for (PutBase reading : new PutBase[]{BPressDB.getInstance(home).findBPressLastest(role),
                BGlucoseDB.getInstance(home).findBGlucoseLastest(role)}) {
            assertTrue(reading.getId() > 0);
        }
    }

    /**
     * Builds an unsaved pressure reading for the role; the heart rate is fixed at 72 and no
     * assertion reads it.
     */
    private static BPressEntity pressure(RoleInfo role, String time, int sys, int dia) {
        BPressEntity reading = new BPressEntity();
        reading.setAccount_id(role.getAccount_id());
        reading.setRole_id(role.getId());
        reading.setMeasure_time(time);
        reading.setSys(sys);
        reading.setDia(dia);
        reading.setHb(72);
        return reading;
    }

    /**
     * Builds a glucose reading for the role, passing the description code through unchanged.
     */
    private static BGlucoseEntity glucose(RoleInfo role, String time, float bsl, int description) {
        BGlucoseEntity reading = new BGlucoseEntity();
        reading.setAccount_id(role.getAccount_id());
        reading.setRole_id(role.getId());
        reading.setMeasure_time(time);
        reading.setBsl(bsl);
        reading.setDescription(description);
        return reading;
    }

    /** Makes the request and waits for its answer. */
    private static void answered(java.util.function.Consumer<HttpsEngine.HttpsCallback> request) throws Exception {
        // A one-element array lets the anonymous callback set a flag the lambda below can read;
        // onFailure leaves it false, so a failed request never ends the wait.
        final boolean[] answered = new boolean[1];
        request.accept(new HttpsEngine.HttpsCallback() {
            public void onSuccess(Object o) {
                answered[0] = true;
            }

            public void onFailure(String message, int code) {
            }
        });
        AppRun.waitFor(() -> answered[0]);
    }

    /** A reading kept and uploaded as the app keeps one. */
    private static void record(Activity home, PutBase reading) throws Exception {
        // The reading is saved locally before the upload, and the wait relies on the upload
        // setting a positive id on this same object.
        RecordLogic.getInstance(home).saveLocal(reading);
        RecordLogic.getInstance(home).upload(reading);
        AppRun.waitFor(() -> reading.getId() > 0);
    }

    private static String text(android.view.View view, int id) {
        // Idling first runs queued main-thread work, so the text read reflects the latest bind
        // rather than a stale one.
        AppRun.idle();
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
