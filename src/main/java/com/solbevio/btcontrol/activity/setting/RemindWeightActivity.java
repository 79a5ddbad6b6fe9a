/*
 * Lets the user edit three weight reminders, one per row, each with a time, a repeat mode and an
 * on/off switch. onResume loads the account's reminders from the DAO into three fields and binds
 * them to the rows. Tapping a row records its index and opens a time picker whose result goes
 * through onTimeSelected, while flipping a switch goes through onSwitchChanged. Both write paths
 * update the record in the DAO, cancel its alarm and, when it is on, schedule a new one through
 * ReminderScheduler, then reread the whole list and hand it to DataSyncManager.
 */
package com.solbevio.btcontrol.activity.setting;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.DataSyncManager;
import com.solbevio.btcontrol.ReminderScheduler;
import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.db.RemindeWeightDao;
import com.solbevio.code.util.UserManager;
import com.solbevio.mode.RemindeWeightTimeInfo;
import com.solbevio.view.popup.TimePickerPopup;
import com.solbevio.view.button.OnSwitchChangedListener;
import com.solbevio.view.button.SwitchButton;

import java.util.ArrayList;

public class RemindWeightActivity extends CommonActivity implements OnSwitchChangedListener {
    private RemindWeightViews views;
    private ArrayList<RemindeWeightTimeInfo> reminders;
    /**
     * The three row reminders stay null until loadReminders finds a non-empty list, and
     * onTimeSelected replaces the chosen one with a new object.
     */
    private RemindeWeightTimeInfo firstReminder;
    private RemindeWeightTimeInfo secondReminder;
    private RemindeWeightTimeInfo thirdReminder;
    private RemindeWeightDao reminderDao;
    /**
     * The popup now shown, or null once dismissTimePicker has closed it.
     */
    TimePickerPopup timePicker;
    private ArrayList<RemindeWeightTimeInfo> updatedReminders;
    private UserManager userManager;
    /**
     * Row (0 to 2) last tapped in onOtherClick; onTimeSelected reads it to decide which reminder a
     * picked time replaces, so a row click must come before a picker result.
     */
    private int selectedIndex = 0;
    private DataSyncManager reminderSync;

    /**
     * 绑定数据
     */
    private void bindReminder(RemindeWeightTimeInfo info, TextView timeView, TextView stateView, SwitchButton button) {
        // Writes the reminder's time and repeat label into a row; a null button leaves the switch
        // untouched, which onSwitchChanged relies on because the user has just set it.
        StringBuilder content = new StringBuilder();
        timeView.setText(info.getRemind_time());
        // An is_open of 0 unchecks the switch; any other value checks it.
        if (info.getIs_open() == 0) {
            if (button != null) {
                button.setChecked(false);
            }
        } else if (button != null) {
            button.setChecked(true);
        }
        // Order matters here. Once wins first. Next, sat_open alone means every day, because
        // onTimeSelected sets all seven days for every day but only Monday to Friday for the
        // weekday choice. Each label starts with a space; if no flag matches, the text stays
        // empty.
        if (info.getOnce_open() == 1) { // 仅一次
            content.append(" ");
            content.append(getString(R.string.justOne));
        } else if (info.getSat_open() == 1) { // 每天
            content.append(" ");
            content.append(getString(R.string.everyDay));
        } else if (info.getMon_open() == 1 && info.getSat_open() == 0) { // 周一到周五
            content.append(" ");
            content.append(getString(R.string.monToFri));
        }
        stateView.setText(content.toString());
    }

    /**
     * 显示时间选择器
     */
    private void showTimePicker(String time, String date) {
        // Closing any earlier popup first means timePicker holds at most one at a time.
        dismissTimePicker();
        timePicker = new TimePickerPopup(this, views.item1, time, date);
        timePicker.setOnTimeSelectListener(new TimeSelectCallback(this));
        // The popup is anchored to the first row's view whichever row was tapped.
        timePicker.showAtLocation(views.item1, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Every findViewById here needs the layout that onCreate sets first; all three rows and
        // switches report back to this activity.
        reminderDao = RemindeWeightDao.getInstance(this);
        userManager = UserManager.getInstance(this);
        views = new RemindWeightViews(this);
        views.item1 = (RelativeLayout) findViewById(R.id.remind_weight_item_1);
        views.item2 = (RelativeLayout) findViewById(R.id.remind_weight_item_2);
        views.item3 = (RelativeLayout) findViewById(R.id.remind_weight_item_3);

        views.time1 = (TextView) findViewById(R.id.remind_weight_time_1);
        views.time2 = (TextView) findViewById(R.id.remind_weight_time_2);
        views.time3 = (TextView) findViewById(R.id.remind_weight_time_3);

        views.state1 = (TextView) findViewById(R.id.remind_weight_state_1);
        views.state2 = (TextView) findViewById(R.id.remind_weight_state_2);
        views.state3 = (TextView) findViewById(R.id.remind_weight_state_3);

        views.switch1 = (SwitchButton) findViewById(R.id.remind_weight_switch_1);
        views.switch2 = (SwitchButton) findViewById(R.id.remind_weight_switch_2);
        views.switch3 = (SwitchButton) findViewById(R.id.remind_weight_switch_3);

        views.item1.setOnClickListener(this);
        views.item2.setOnClickListener(this);
        views.item3.setOnClickListener(this);

        views.switch1.setOnChangedListener(this);
        views.switch2.setOnChangedListener(this);
        views.switch3.setOnChangedListener(this);

        reminderSync = new DataSyncManager(this);
    }

    /**
     * 加载数据
     */
    private void loadReminders() {
        // A non-empty list is read at indices 0, 1 and 2, one per row; an empty list leaves the
        // rows and the three fields as they were.
        reminders = reminderDao.getReminders(userManager.getAccount().getId());
        if (reminders.size() != 0) {
            firstReminder = reminders.get(0);
            secondReminder = reminders.get(1);
            thirdReminder = reminders.get(2);
            bindReminder(firstReminder, views.time1, views.state1, views.switch1);
            bindReminder(secondReminder, views.time2, views.state2, views.switch2);
            bindReminder(thirdReminder, views.time3, views.state3, views.switch3);
        }
    }

    @Override
    public void onSwitchChanged(SwitchButton button, boolean isChecked) {
        // Until loadReminders has filled all three fields, a flip changes nothing in storage or
        // alarms.
        if (firstReminder == null || secondReminder == null || thirdReminder == null) {
            return;
        }
        RemindeWeightTimeInfo current = null;
        if (button == views.switch1) {
            current = firstReminder;
            // Turning on cancels any alarm under this id before scheduling a new one from the once
            // flag and the stored time.
            if (isChecked) {
                current.setIs_open(1);
                ReminderScheduler.cancelReminder(this, firstReminder.getId());
                ReminderScheduler.scheduleReminder(this, firstReminder.getId(), current.getOnce_open(), current.getRemind_time());
            } else {
                current.setIs_open(0);
                ReminderScheduler.cancelReminder(this, firstReminder.getId());
            }
            // A null button keeps bindReminder from setting the switch again.
            bindReminder(current, views.time1, views.state1, null);
        } else if (button == views.switch2) {
            current = secondReminder;
            if (isChecked) {
                current.setIs_open(1);
                ReminderScheduler.cancelReminder(this, secondReminder.getId());
                ReminderScheduler.scheduleReminder(this, secondReminder.getId(), current.getOnce_open(), current.getRemind_time());
            } else {
                current.setIs_open(0);
                ReminderScheduler.cancelReminder(this, secondReminder.getId());
            }
            bindReminder(current, views.time2, views.state2, null);
        } else if (button == views.switch3) {
            current = thirdReminder;
            if (isChecked) {
                current.setIs_open(1);
                ReminderScheduler.cancelReminder(this, thirdReminder.getId());
                ReminderScheduler.scheduleReminder(this, thirdReminder.getId(), current.getOnce_open(), current.getRemind_time());
            } else {
                current.setIs_open(0);
                ReminderScheduler.cancelReminder(this, thirdReminder.getId());
            }
            bindReminder(current, views.time3, views.state3, null);
        }
        // After the save, the whole list is reread and synced, not only the changed reminder.
        reminderDao.update(current);
        updatedReminders = reminderDao.getReminders(userManager.getAccount().getId());
        reminderSync.syncReminders(updatedReminders, null);
    }

    public void onTimeSelected(Object time) {
        // Nothing happens when no value arrives or before the reminders are loaded.
        if (time != null && firstReminder != null) {
            RemindeWeightTimeInfo info = null;
            // 格式：时间-重复方式
            String[] item = time.toString().split("-");
            // A new object is built rather than editing the old one, so only the flags set below
            // carry over, and it is switched on whatever the row's switch showed before.
            info = new RemindeWeightTimeInfo();
            info.setAccount_id(userManager.getAccount().getId());
            // For a value made of "07:30-" and the every-day label, item[0] is "07:30" and item[1]
            // is that label, so all seven day flags are set below.
            info.setRemind_time(item[0]);
            info.setIs_open(1);
            // The repeat part is compared with the same labels bindReminder shows; a label
            // matching none of the three sets no repeat flag.
            if (item[1].equals(getString(R.string.justOne))) {
                info.setOnce_open(1);
            } else {
                if (item[1].equals(getString(R.string.everyDay))) {
                    info.setMon_open(1);
                    info.setTue_open(1);
                    info.setWed_open(1);
                    info.setThu_open(1);
                    info.setFri_open(1);
                    info.setSat_open(1);
                    info.setSun_open(1);
                } else if (item[1].equals(getString(R.string.monToFri))) {
                    info.setMon_open(1);
                    info.setTue_open(1);
                    info.setWed_open(1);
                    info.setThu_open(1);
                    info.setFri_open(1);
                }
            }
            // The new object takes the old reminder's id, so the DAO update and the alarm calls
            // below act on the same record.
            switch (selectedIndex) {
                case 0:
                    info.setId(firstReminder.getId());
                    firstReminder = info;
                    bindReminder(info, views.time1, views.state1, views.switch1);
                    break;
                case 1:
                    info.setId(secondReminder.getId());
                    secondReminder = info;
                    bindReminder(info, views.time2, views.state2, views.switch2);
                    break;
                case 2:
                    info.setId(thirdReminder.getId());
                    thirdReminder = info;
                    bindReminder(info, views.time3, views.state3, views.switch3);
                    break;
            }
            reminderDao.update(info);
            // Cancelling and then scheduling replaces this id's alarm with one for the new time
            // and mode.
            ReminderScheduler.cancelReminder(this, info.getId());
            ReminderScheduler.scheduleReminder(this, info.getId(), info.getOnce_open(), info.getRemind_time());
            updatedReminders = reminderDao.getReminders(userManager.getAccount().getId());
            reminderSync.syncReminders(updatedReminders, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews needs this layout; the data is loaded later in onResume, which follows
        // onCreate.
        setLayoutAndTitle(R.layout.activity_remind_weight, R.string.settingWeightTip);
        initViews();
    }

    @Override
    public void onOtherClick(View view) {
        String time = "00:00";
        String dateInfo = getString(R.string.justOne);
        if (view == views.item1) {
            selectedIndex = 0;
            // The picker is seeded with the row's displayed text, so the state label keeps the
            // leading space bindReminder adds.
            time = views.time1.getText().toString();
            dateInfo = views.state1.getText().toString();
        } else if (view == views.item2) {
            selectedIndex = 1;
            time = views.time2.getText().toString();
            dateInfo = views.state2.getText().toString();
        } else if (view == views.item3) {
            selectedIndex = 2;
            time = views.time3.getText().toString();
            dateInfo = views.state3.getText().toString();
        }
        // A row with no repeat label, because no flag matched, opens the picker on the once label.
        if (dateInfo.length() == 0)
            dateInfo = getString(R.string.justOne);
        showTimePicker(time, dateInfo);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the popup on pause keeps it from outliving the visible screen.
        dismissTimePicker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume makes the rows show the stored state.
        loadReminders();
    }

    /**
     * 销毁时间选择器
     */
    private void dismissTimePicker() {
        if (timePicker != null) {
            timePicker.dismiss();
            timePicker = null;
        }
    }
}
