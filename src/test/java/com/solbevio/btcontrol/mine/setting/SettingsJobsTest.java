/*
 * Covers the units screen and the weighing reminder screen reached from the mine page. Unit tests
 * bind and connect a ScaleStandIn through boundScale and change units. They read the unit back
 * from the scale, the home card and, after logging out and in, from Config; requestsDone first
 * drains the serial AsyncTask queue so the uploads have been sent. Reminder tests drive
 * RemindTimeActivity through edit and turn, then check the rows in RemindWeightDB and the alarms
 * in the shadow AlarmManager. freshInstall clears databases and preferences, so a later login has
 * to bring reminders back from the server.
 */
package com.solbevio.btcontrol.mine.setting;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solbevio.btcontrol.AppRun;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.BluetoothHelper;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.db.RemindWeightDB;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.model.RemindeWeightTimeInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import scale.ScaleStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Units and weighing reminders from the home's "mine" page, with the server and scale stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private static final String PASSWORD = "secret123";

    @Before
    public void freshProcess() throws Exception {
        AppRun.freshProcess();
        AppRun.bluetoothOn();
    }

    @Test
    public void weightUnitReachesTheHomeCardTheScaleAndTheServer() throws Exception {
        String phone = AppRun.newPhone();
        Activity home = AppRun.addFirstRole(AppRun.register(phone, PASSWORD), "Ann");
        // Binds and connects before weighing, so a unit change can reach the scale at once.
        ScaleStandIn scale = boundScale(home);
        // Under the starting ticks, button_gmi and button_gjin, a 60 weighing shows as 60.0.
        AppRun.weigh(home, 60f);
        assertEquals("60.0", text(home, R.id.mWeightText));

        Activity units = AppRun.openMineRow(home, R.string.settingUnit);
        assertTicked(units, R.id.button_gmi, R.id.button_gjin);
        // A button_sjin tap reaches the scale right away: after idle the scale's unit reads 1, and
        // the home card shows the same weighing as 120.0 with the unit text jin.
        units.findViewById(R.id.button_sjin).performClick();
        AppRun.idle();
        assertTicked(units, R.id.button_gmi, R.id.button_sjin);
        assertEquals(1, scale.unit());

        AppRun.resume(home);
        assertEquals("120.0", text(home, R.id.mWeightText));
        assertEquals("jin", text(home, R.id.mCompareLastWeightUnit));

        // Drains the queued uploads first, so the units read after login are the ones the server
        // stored.
        requestsDone();
        AccountLogic.loginOut(home);
        AppRun.logIn(phone, PASSWORD);
        assertEquals(1402, Config.getInstance(home).getIntWeightUnit());
        assertEquals(1400, Config.getInstance(home).getIntLengthUnit());
    }

    /** lb and st are not written to the scale at once but on its next connection; a length tap uploads the kept weight unit. */
    @Test
    public void unitRulesForTheScaleAndThePairUploaded() throws Exception {
        String phone = AppRun.newPhone();
        Activity home = AppRun.addFirstRole(AppRun.register(phone, PASSWORD), "Ann");
        ScaleStandIn scale = boundScale(home);
        Activity units = AppRun.openMineRow(home, R.string.settingUnit);

        // After a button_ybang tap the scale's unit stays 0, unlike the button_sjin tap in the
        // test above.
        units.findViewById(R.id.button_ybang).performClick();
        AppRun.idle();
        assertEquals(0, scale.unit());
        // A weight tap and a length tap come before one idle; both ticks move and the scale still
        // reads 0.
        units.findViewById(R.id.button_st).performClick();
        units.findViewById(R.id.button_ychi).performClick();
        AppRun.idle();
        assertTicked(units, R.id.button_ychi, R.id.button_st);
        assertEquals(0, scale.unit());
        // Sleep then advertise drops the connection and makes it again; only then does the scale's
        // unit change, to 3.
        scale.sleep();
        AppRun.idle();
        assertTrue(scale.advertise());
        AppRun.idle();
        assertEquals(3, scale.unit());

        requestsDone();
        AccountLogic.loginOut(home);
        AppRun.logIn(phone, PASSWORD);
        // The server holds both choices: the weight code from button_st and the length code from
        // button_ychi.
        assertEquals(1403, Config.getInstance(home).getIntWeightUnit());
        assertEquals(1401, Config.getInstance(home).getIntLengthUnit());
        // A units screen built after login ticks the same pair.
        assertTicked(Robolectric.buildActivity(UnitSetActivity.class).setup().get(), R.id.button_ychi, R.id.button_st);
    }

    @Test
    public void setADailyReminderThenSwitchItOff() throws Exception {
        String phone = AppRun.newPhone();
        Activity home = AppRun.addFirstRole(AppRun.register(phone, PASSWORD), "Ann");
        Activity remind = AppRun.openMineRow(home, R.string.settingWeightTip);
        assertEquals("07:00", text(remind, R.id.remind_weight_time_1));
        assertEquals(remind.getString(R.string.close), text(remind, R.id.remind_weight_state_1));

        // Row 1 is set to 08:30 with item_time_state_2, which the row then shows as everyDay.
        edit(remind, R.id.remind_weight_item_1, 8, 30, R.id.item_time_state_2);
        assertEquals("08:30", text(remind, R.id.remind_weight_time_1));
        assertEquals(remind.getString(R.string.everyDay), text(remind, R.id.remind_weight_state_1).trim());
        RemindeWeightTimeInfo stored = stored(remind).get(0);
        assertEquals("08:30", stored.getRemind_time());
        assertEquals(1, stored.getIs_open());
        // A bitwise and of the day flags is 1 only if Saturday, Sunday and Monday are all 1.
        assertEquals(1, stored.getSat_open() & stored.getSun_open() & stored.getMon_open());
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms(remind);
        assertEquals(1, alarms.size());
        assertAlarm(alarms.get(0), stored.getId(), 8, 30, AlarmManager.INTERVAL_DAY);

        View onOff = remind.findViewById(R.id.remind_weight_switch_1);
        // The switch cancels the alarm, stores is_open 0 and shows close, while the time and the
        // days are kept.
        onOff.performClick();
        assertTrue(alarms(remind).isEmpty());
        assertEquals(0, stored(remind).get(0).getIs_open());
        assertEquals(remind.getString(R.string.close), text(remind, R.id.remind_weight_state_1));

        requestsDone();
        // Local data is wiped, so the reminder seen after login, switch-off included, came from
        // the server.
        freshInstall();
        AppRun.logIn(phone, PASSWORD);
        RemindeWeightTimeInfo sent = stored(home).get(0);
        assertEquals("08:30", sent.getRemind_time());
        assertEquals(0, sent.getIs_open());
        assertEquals(1, sent.getSat_open());
    }

    /** Each row keeps its own reminder and alarm: once fires one time, Mon-Fri repeats daily without the weekend. */
    @Test
    public void onceAndWeekdayRowsGetTheirOwnAlarms() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), PASSWORD), "Ann");
        Activity remind = AppRun.openMineRow(home, R.string.settingWeightTip);
        edit(remind, R.id.remind_weight_item_2, 12, 0, R.id.item_time_state_1);
        edit(remind, R.id.remind_weight_item_3, 22, 15, R.id.item_time_state_3);

        List<RemindeWeightTimeInfo> stored = stored(remind);
        // Row 1 was never edited and stays off; the stored list is indexed in row order.
        assertEquals(0, stored.get(0).getIs_open());
        assertEquals(1, stored.get(1).getOnce_open());
        assertEquals(0, stored.get(1).getMon_open());
        assertEquals(1, stored.get(2).getMon_open() & stored.get(2).getFri_open());
        // A bitwise or is 0 only if the weekend and once flags are all 0.
        assertEquals(0, stored.get(2).getSat_open() | stored.get(2).getSun_open() | stored.get(2).getOnce_open());
        assertEquals(remind.getString(R.string.justOne), text(remind, R.id.remind_weight_state_2).trim());
        assertEquals(remind.getString(R.string.monToFri), text(remind, R.id.remind_weight_state_3).trim());
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms(remind);
        // Only the two edited rows have alarms; the untouched row is off.
        assertEquals(2, alarms.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            // Alarm order is not relied on: each alarm is matched to its row by the intent type,
            // which holds the row id.
            if (shadowOf(alarm.operation).getSavedIntent().getType().equals(stored.get(1).getId() + "")) {
                assertAlarm(alarm, stored.get(1).getId(), 12, 0, 0);
            } else {
                assertAlarm(alarm, stored.get(2).getId(), 22, 15, AlarmManager.INTERVAL_DAY);
            }
        }
    }

    /** The editor starts at the row's time, ticks no repeat for an off row and will not save without one. */
    @Test
    public void editorNeedsARepeatBeforeSaving() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), PASSWORD), "Ann");
        Activity remind = AppRun.openMineRow(home, R.string.settingWeightTip);
        // Row 3 starts off, so the editor opens with none of the three repeat choices ticked.
        remind.findViewById(R.id.remind_weight_item_3).performClick();
        Activity editor = AppRun.next(remind);
        assertFalse(ticked(editor, R.id.item_time_state_1) || ticked(editor, R.id.item_time_state_2)
                || ticked(editor, R.id.item_time_state_3));

        editor.findViewById(R.id.common_right_text).performClick();
        assertEquals(editor.getString(R.string.remindStateSelectedTip), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        editor.findViewById(R.id.item_time_state_1).performClick();
        assertTrue(ticked(editor, R.id.item_time_state_1));
        editor.findViewById(R.id.common_right_text).performClick();
        assertTrue(editor.isFinishing());
        // The result hands back row 3's unchanged 21:00 and the label of the repeat that was
        // picked.
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals("21:00", result.getStringExtra("time"));
        assertEquals(editor.getString(R.string.justOne), result.getStringExtra("state"));
    }

    /** Opens the row's editor, turns the wheels to the time, picks the repeat, saves and hands the result back. */
    private static void edit(Activity remind, int row, int hour, int minute, int repeat) throws Exception {
        remind.findViewById(row).performClick();
        Intent started = shadowOf(remind).getNextStartedActivity();
        // The editor is built from the started intent itself, so it gets the extras the reminder
        // screen put in.
        Activity editor = Robolectric.buildActivity(RemindTimeActivity.class, started).setup().get();
        AppRun.idle();
        turn(editor.findViewById(R.id.time_select_wheel_view_hour), hour);
        turn(editor.findViewById(R.id.time_select_wheel_view_minute), minute);
        editor.findViewById(repeat).performClick();
        editor.findViewById(R.id.common_right_text).performClick();
        // Passes the editor's result code and intent back to the reminder screen, as the system
        // would after it finishes.
        shadowOf(remind).receiveResult(started, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        AppRun.idle();
    }

    /** Drags the wheel from its current row to the given one, slowly enough not to fling. */
    private static void turn(View wheel, int row) {
        // Row height comes from the first child; the current row is the scroll offset divided by
        // that height.
        int itemHeight = ((android.view.ViewGroup) wheel).getChildAt(0).getHeight();
        int from = wheel.getScrollY() / itemHeight;
        float y = wheel.getHeight() / 2f;
        // The finger moves up one item height per row to advance: from row 7 to row 8 with
        // 40-pixel items, it ends 40 pixels above the centre.
        float to = y - (row - from) * itemHeight;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 50, to, 0));
        // Repeating the target position 1000 ms later leaves no speed at the UP, so the wheel
        // settles instead of flinging.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_MOVE, 50, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1200, MotionEvent.ACTION_UP, 50, to, 0));
        AppRun.idle();
    }

    private static void assertAlarm(ShadowAlarmManager.ScheduledAlarm alarm, int id, int hour, int minute, long interval) {
        assertEquals(id + "", shadowOf(alarm.operation).getSavedIntent().getType());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // A once alarm has interval 0; a repeating one has INTERVAL_DAY.
        assertEquals(interval, alarm.interval);
        // The trigger is compared as minutes of the day in GMT+8, so 08:30 is 510.
        Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(hour * 60 + minute, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        long ahead = alarm.triggerAtTime - System.currentTimeMillis();
        // The trigger must be in the future and at most a day away, so a time already past today
        // is due tomorrow.
        assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);
    }

    private static List<ShadowAlarmManager.ScheduledAlarm> alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static List<RemindeWeightTimeInfo> stored(Context context) {
        return RemindWeightDB.getInstance(context).findWeightRemindAllByAccountId(Account.getInstance(context).getAccountInfo().getId());
    }

    /** The scale bound and connected to the home. */
    private static ScaleStandIn boundScale(Activity home) {
        ScaleStandIn scale = new ScaleStandIn("C4:7C:8D:6A:02:01", "Body Scale");
        BluetoothHelper.getInstance(home).bind(scale.address());
        scale.advertise();
        AppRun.idle();
        return scale;
    }

    /** Waits for the requests the app queued (its AsyncTasks run one after another). */
    private static void requestsDone() throws Exception {
        // A one-element array lets the lambda set the flag once every task queued before it has
        // run.
        final boolean[] done = new boolean[1];
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            public void run() {
                done[0] = true;
            }
        });
        AppRun.waitFor(() -> done[0]);
    }

    private static void freshInstall() throws Exception {
        AppRun.freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        for (String name : app.databaseList()) {
            app.deleteDatabase(name);
        }
        // deleteSharedPreferences takes the name without .xml; a missing folder lists as null and
        // is treated as empty.
        File[] prefs = new File(app.getApplicationInfo().dataDir, "shared_prefs").listFiles();
        for (File file : prefs == null ? new File[0] : prefs) {
            app.deleteSharedPreferences(file.getName().replace(".xml", ""));
        }
    }

    private static boolean ticked(Activity screen, int id) {
        TextView view = (TextView) screen.findViewById(id);
        // A choice counts as ticked when it has either a left or a start compound drawable.
        return view.getCompoundDrawables()[0] != null || view.getCompoundDrawablesRelative()[0] != null;
    }

    /** Exactly the two given choices of the units screen show the tick. */
    private static void assertTicked(Activity units, int length, int weight) {
        int[] all = {R.id.button_gmi, R.id.button_ychi, R.id.button_sjin, R.id.button_gjin, R.id.button_ybang, R.id.button_st};
        for (int id : all) {
            // The entry name in the failure message tells which choice has the wrong tick.
            assertEquals(units.getResources().getResourceEntryName(id), id == length || id == weight, ticked(units, id));
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
