/*
 * Shows three stored weight reminders for the logged-in account as rows with a time, a repeat text
 * and an on/off switch, and lets the user edit or toggle them. onResume loads the rows from
 * RemindWeightDB into firstRemindInfo, secondRemindInfo and thirdRemindInfo and draws them. A row
 * tap opens RemindTimeActivity, and createRemind turns its result into a replacement reminder. An
 * edit and a switch toggle both end in applyRemindChange, which reschedules or cancels the alarm,
 * redraws the row, saves the reminder and uploads the account's full reminder list. selectedIndex
 * ties each editor launch to the row its result replaces.
 */
package com.solbevio.btcontrol.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.AlarmUtil;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.db.RemindWeightDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.model.RemindeWeightTimeInfo;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.button.SwitchButton;

import java.util.ArrayList;

public class RemindWeightActivity extends CommonActivity implements SwitchButton.OnChangedListener {
    /**
     * Activity context handed to AlarmUtil when alarms are set or cancelled.
     */
    private Context context;

    private RemindWeightViews views;

    /**
     * Reminders from the last database load; onActivityResult applies an editor result only while
     * this list is non-empty.
     */
    private ArrayList<RemindeWeightTimeInfo> remindInfoList;

    /**
     * List re-read from the database after each save and sent to the server by applyRemindChange.
     */
    private ArrayList<RemindeWeightTimeInfo> updatedRemindList;

    /**
     * Cached reminder for row 1. createRemind replaces it with a new object that keeps the same
     * id, while OnChanged changes its open flag on this same object.
     */
    private RemindeWeightTimeInfo firstRemindInfo;

    /**
     * Cached reminder for row 2, handled like firstRemindInfo.
     */
    private RemindeWeightTimeInfo secondRemindInfo;

    /**
     * Cached reminder for row 3, handled like firstRemindInfo.
     */
    private RemindeWeightTimeInfo thirdRemindInfo;

    private RemindWeightDB remindWeightDB;

    /**
     * Row (0–2) whose editor was opened last, or -1 for any other view. createRemind uses it to
     * pick which stored reminder the editor result replaces.
     */
    private int selectedIndex = 0;

    private HttpsHelper httpsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_remind_weight, R.string.settingWeightTip);
        context = this;

        initViews();
    }

    private void initViews() {
        remindWeightDB = RemindWeightDB.getInstance(this);

        views = new RemindWeightViews();

        views.remindItem1 = (RelativeLayout) findViewById(R.id.remind_weight_item_1);
        views.remindItem2 = (RelativeLayout) findViewById(R.id.remind_weight_item_2);
        views.remindItem3 = (RelativeLayout) findViewById(R.id.remind_weight_item_3);
        views.remindTime1 = (TextView) findViewById(R.id.remind_weight_time_1);
        views.remindTime2 = (TextView) findViewById(R.id.remind_weight_time_2);
        views.remindTime3 = (TextView) findViewById(R.id.remind_weight_time_3);
        views.remindState1 = (TextView) findViewById(R.id.remind_weight_state_1);
        views.remindState2 = (TextView) findViewById(R.id.remind_weight_state_2);
        views.remindState3 = (TextView) findViewById(R.id.remind_weight_state_3);
        views.remindSwitch1 = (SwitchButton) findViewById(R.id.remind_weight_switch_1);
        views.remindSwitch2 = (SwitchButton) findViewById(R.id.remind_weight_switch_2);
        views.remindSwitch3 = (SwitchButton) findViewById(R.id.remind_weight_switch_3);

        views.remindItem4 = (RelativeLayout) findViewById(R.id.remind_weight_item_4);
        views.remindItem5 = (RelativeLayout) findViewById(R.id.remind_weight_item_5);
        views.remindItem6 = (RelativeLayout) findViewById(R.id.remind_weight_item_6);
        views.remindTime4 = (TextView) findViewById(R.id.remind_weight_time_4);
        views.remindTime5 = (TextView) findViewById(R.id.remind_weight_time_5);
        views.remindTime6 = (TextView) findViewById(R.id.remind_weight_time_6);
        views.remindState4 = (TextView) findViewById(R.id.remind_weight_state_4);
        views.remindState5 = (TextView) findViewById(R.id.remind_weight_state_5);
        views.remindState6 = (TextView) findViewById(R.id.remind_weight_state_6);
        views.remindSwitch4 = (SwitchButton) findViewById(R.id.remind_weight_switch_4);
        views.remindSwitch5 = (SwitchButton) findViewById(R.id.remind_weight_switch_5);
        views.remindSwitch6 = (SwitchButton) findViewById(R.id.remind_weight_switch_6);

        // Row taps and switch changes of all six rows are delivered to this activity; the handlers
        // below match the view by reference.
        views.remindItem1.setOnClickListener(this);
        views.remindItem2.setOnClickListener(this);
        views.remindItem3.setOnClickListener(this);
        views.remindSwitch1.setOnChangedListener(this);
        views.remindSwitch2.setOnChangedListener(this);
        views.remindSwitch3.setOnChangedListener(this);
        views.remindItem4.setOnClickListener(this);
        views.remindItem5.setOnClickListener(this);
        views.remindItem6.setOnClickListener(this);
        views.remindSwitch4.setOnChangedListener(this);
        views.remindSwitch5.setOnChangedListener(this);
        views.remindSwitch6.setOnChangedListener(this);

        httpsHelper = HttpsHelper.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The screen is reloaded from the database each time it returns to the front. Android
        // calls onActivityResult just before onResume, so an edit saved there is then read back
        // here.
        refreshRemindItems();
    }

    private void refreshRemindItems() {
        // The query uses the current account's id, and its result must not be null, since size()
        // is called on it.
        remindInfoList = remindWeightDB.findWeightRemindAllByAccountId(Account.getInstance(this).getAccountInfo().getId());

        // When any reminders are stored, there must be at least three, because indices 0, 1 and 2
        // are read. With none stored, the rows keep whatever they showed before.
        if (remindInfoList.size() != 0) {
            firstRemindInfo = remindInfoList.get(0);
            secondRemindInfo = remindInfoList.get(1);
            thirdRemindInfo = remindInfoList.get(2);

            bindItemView(firstRemindInfo, views.remindTime1, views.remindState1, views.remindSwitch1, views.remindItem1);
            bindItemView(secondRemindInfo, views.remindTime2, views.remindState2, views.remindSwitch2, views.remindItem2);
            bindItemView(thirdRemindInfo, views.remindTime3, views.remindState3, views.remindSwitch3, views.remindItem3);
        }
    }

    /**
     * Draws one reminder into its row: time text, switch position, background and repeat text. A
     * closed reminder shows the close string on the 0xfff0f0f5 background; an open one gets opaque
     * white and a repeat text. The repeat text is picked in this order: once, then everyDay (keyed
     * on the Saturday flag), then monToFri (Monday on, Saturday off).
     */
    private void bindItemView(RemindeWeightTimeInfo info, TextView remindTime, TextView remindState, SwitchButton remindSwitch, RelativeLayout remindItem) {
        StringBuilder stringBuilder = new StringBuilder();

        remindTime.setText(info.getRemind_time());
        if (info.getIs_open() == 0) {
            remindSwitch.setChecked(false);
            remindState.setText(getString(R.string.close));
            remindItem.setBackgroundColor(0xfff0f0f5);
        } else {
            remindSwitch.setChecked(true);
            remindItem.setBackgroundColor(0xffffffff);
            // Example: is_open 1, once_open 0, sat_open 0, mon_open 1 gives " " plus monToFri.
            // With all three flags 0 the text stays empty, and onOtherClick later turns that into
            // justOne. A tap sends this exact text to the editor.
            if (info.getOnce_open() == 1) {
                stringBuilder.append(" ");
                stringBuilder.append(getString(R.string.justOne));
            } else if (info.getSat_open() == 1) {
                stringBuilder.append(" ");
                stringBuilder.append(getString(R.string.everyDay));
            } else if (info.getMon_open() == 1 && info.getSat_open() == 0) {
                stringBuilder.append(" ");
                stringBuilder.append(getString(R.string.monToFri));
            }

            remindState.setText(stringBuilder.toString());
        }
    }

    /**
     * Opens the editor for the tapped row with the time and state text shown on screen. Any view
     * other than rows 1–3 opens it with "00:00" and justOne and sets selectedIndex to -1.
     */
    @Override
    public void onOtherClick(View v) {
        // Defaults used when the view is not one of rows 1–3.
        String time = "00:00";
        String state = getString(R.string.justOne);

        if (v == views.remindItem1) {
            selectedIndex = 0;

            time = views.remindTime1.getText().toString();
            state = views.remindState1.getText().toString();
        } else if (v == views.remindItem2) {
            selectedIndex = 1;

            time = views.remindTime2.getText().toString();
            state = views.remindState2.getText().toString();
        } else if (v == views.remindItem3) {
            selectedIndex = 2;

            time = views.remindTime3.getText().toString();
            state = views.remindState3.getText().toString();
        } else {
            selectedIndex = -1;
        }

        // An empty state text is replaced by justOne; bindItemView leaves it empty for an open
        // reminder whose once, Saturday and Monday flags are all 0.
        openRemindTimeEditor(time, state.length() == 0 ? getString(R.string.justOne) : state);
    }

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an already running editor to the front instead of
     * creating another. The "time" and "state" keys are read back under the same names in
     * onActivityResult.
     */
    private void openRemindTimeEditor(String time, String state) {
        Intent intent = new Intent(this, RemindTimeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("time", time);
        intent.putExtra("state", state);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returned intent is applied, whatever the request or result code, while reminders
        // are held; with none stored there is no row to change. The state extra must be
        // present, because createRemind calls equals on it.
        if (data != null && !remindInfoList.isEmpty()) {
            String time = data.getStringExtra("time");
            String state = data.getStringExtra("state");

            createRemind(time, state);
        }
    }

    /**
     * Builds a new open reminder from the editor's time and repeat text and stores it in place of
     * the row chosen by selectedIndex. The repeat text sets day flags only when it equals justOne,
     * everyDay or monToFri exactly; any other text sets no flag here.
     */
    public void createRemind(String time, String state) {
        RemindeWeightTimeInfo remindTimeInfo = new RemindeWeightTimeInfo();
        remindTimeInfo.setAccount_id(Account.getInstance(this).getAccountInfo().getId());
        remindTimeInfo.setRemind_time(time);
        remindTimeInfo.setIs_open(1);

        // everyDay sets all seven day flags and monToFri sets Monday to Friday, but bindItemView
        // reads back only the once, Saturday and Monday flags.
        if (state.equals(getString(R.string.justOne))) {
            remindTimeInfo.setOnce_open(1);
        } else if (state.equals(getString(R.string.everyDay))) {
            remindTimeInfo.setMon_open(1);
            remindTimeInfo.setTue_open(1);
            remindTimeInfo.setWed_open(1);
            remindTimeInfo.setThu_open(1);
            remindTimeInfo.setFri_open(1);
            remindTimeInfo.setSat_open(1);
            remindTimeInfo.setSun_open(1);
        } else if (state.equals(getString(R.string.monToFri))) {
            remindTimeInfo.setMon_open(1);
            remindTimeInfo.setTue_open(1);
            remindTimeInfo.setWed_open(1);
            remindTimeInfo.setThu_open(1);
            remindTimeInfo.setFri_open(1);
        }

        // The new object takes the old row's id, so modifyWeightRemind and the alarm calls address
        // the same stored reminder. With selectedIndex -1, nothing is saved or redrawn.
        switch (selectedIndex) {
            case 0:
                remindTimeInfo.setId(firstRemindInfo.getId());
                firstRemindInfo = remindTimeInfo;
                applyRemindChange(remindTimeInfo, views.remindTime1, views.remindState1, views.remindSwitch1, views.remindItem1);
                break;
            case 1:
                remindTimeInfo.setId(secondRemindInfo.getId());

                secondRemindInfo = remindTimeInfo;
                applyRemindChange(remindTimeInfo, views.remindTime2, views.remindState2, views.remindSwitch2, views.remindItem2);
                break;
            case 2:
                remindTimeInfo.setId(thirdRemindInfo.getId());

                thirdRemindInfo = remindTimeInfo;
                applyRemindChange(remindTimeInfo, views.remindTime3, views.remindState3, views.remindSwitch3, views.remindItem3);
                break;
            default:
                break;
        }
    }

    /**
     * Finds the row of the switch, writes its new state into that cached reminder object and
     * passes it on. Switches of rows 4–6 match no branch and return at the null check.
     */
    @Override
    public void OnChanged(SwitchButton v, boolean checkState) {
        RemindeWeightTimeInfo modifiedRemindInfo = null;
        RelativeLayout remindItem = null;
        TextView remindState = null;
        TextView remindTime = null;

        if (v == views.remindSwitch1) {
            modifiedRemindInfo = firstRemindInfo;
            remindItem = views.remindItem1;
            remindState = views.remindState1;
            remindTime = views.remindTime1;
        } else if (v == views.remindSwitch2) {
            modifiedRemindInfo = secondRemindInfo;
            remindItem = views.remindItem2;
            remindState = views.remindState2;
            remindTime = views.remindTime2;
        } else if (v == views.remindSwitch3) {
            modifiedRemindInfo = thirdRemindInfo;
            remindItem = views.remindItem3;
            remindState = views.remindState3;
            remindTime = views.remindTime3;
        }

        if (modifiedRemindInfo == null) {
            return;
        }

        // true maps to 1 and false to 0, the values that bindItemView and applyRemindChange test.
        int checkStateInt = checkState ? 1 : 0;
        modifiedRemindInfo.setIs_open(checkStateInt);

        applyRemindChange(modifiedRemindInfo, remindTime, remindState, v, remindItem);
    }

    /**
     * Shared last step of an edit and a toggle. It runs in this order: alarm, row redraw, database
     * save, then reload and upload.
     */
    public void applyRemindChange(RemindeWeightTimeInfo modifiedRemindInfo, TextView remindTime, TextView remindState, SwitchButton v, RelativeLayout remindItem) {
        if (modifiedRemindInfo.getIs_open() == 1) {
            // Cancelling under the same id before sending clears the reminder's earlier alarm
            // before the new one is set. Only the id, the once flag and the time reach AlarmUtil;
            // the weekday flags are not passed.
            AlarmUtil.cancleAlarmBroadcast(context, modifiedRemindInfo.getId());
            AlarmUtil.sendAlarmBroadcast(context, modifiedRemindInfo.getId(), modifiedRemindInfo.getOnce_open(), modifiedRemindInfo.getRemind_time());
        } else {
            AlarmUtil.cancleAlarmBroadcast(context, modifiedRemindInfo.getId());
        }

        bindItemView(modifiedRemindInfo, remindTime, remindState, v, remindItem);

        // The save runs before the reload below, so the uploaded list already contains this
        // change.
        remindWeightDB.modifyWeightRemind(modifiedRemindInfo);

        updatedRemindList = remindWeightDB.findWeightRemindAllByAccountId(Account.getInstance(this).getAccountInfo().getId());
        // Both callbacks are empty, so after a failed upload the local database stays changed and
        // the user is told nothing.
        httpsHelper.updateRemind(updatedRemindList, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object sender) {
            }

            @Override
            public void onFailure(String info, int errorCode) {
            }
        });
    }

    /**
     * Holds the views of six rows. Only rows 1–3 are bound to stored reminders; rows 4–6 get the
     * same listeners and fall through to the default branches of onOtherClick and OnChanged.
     */
    private class RemindWeightViews {
        RelativeLayout remindItem1;
        RelativeLayout remindItem2;
        RelativeLayout remindItem3;
        TextView remindTime1;
        TextView remindTime2;
        TextView remindTime3;
        TextView remindState1;
        TextView remindState2;
        TextView remindState3;
        SwitchButton remindSwitch1;
        SwitchButton remindSwitch2;
        SwitchButton remindSwitch3;

        RelativeLayout remindItem4;
        RelativeLayout remindItem5;
        RelativeLayout remindItem6;
        TextView remindTime4;
        TextView remindTime5;
        TextView remindTime6;
        TextView remindState4;
        TextView remindState5;
        TextView remindState6;
        SwitchButton remindSwitch4;
        SwitchButton remindSwitch5;
        SwitchButton remindSwitch6;

    }
}
