/*
 * Lets the user pick a reminder time on hour and minute wheels plus one repeat mode, then returns
 * both to the caller. onCreate reads the "time" and "state" extras, uses the current time when no
 * time is given, and splits it into hour and minute strings. initViews uses those strings to
 * position the wheels and pre-selects the matching mode. Wheel selections overwrite hour and
 * minute, taps on the mode views overwrite state, and the confirm button packs them into a result
 * intent.
 */
package com.solbevio.btcontrol.mine.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.wheel.TosAdapterView;
import com.solbevio.code.view.wheel.WheelView;
import com.solbevio.code.view.wheel.adapter.WheelViewAdapter;

public class RemindTimeActivity extends CommonActivity implements TosAdapterView.OnItemSelectedListener {

    private TimeViews widgets;

    /**
     * Held as the text shown on the wheels rather than as numbers, and joined with a colon on
     * confirm.
     */
    private String hour = "00";
    private String minute = "00";
    private WheelViewAdapter hourAdapter;
    private WheelViewAdapter minuteAdapter;

    private String time;
    /**
     * Starts as the caller's value and becomes one of the three exact mode strings once a mode
     * view is handled.
     */
    private String state;

    private int textColor = Color.BLACK;
    /**
     * Color.BLACK is 0xFF000000, so the mask keeps the colour bits and lowers alpha to 0x64,
     * giving 0x64000000, black at about 39% opacity, passed to setTextColor as the second colour.
     */
    private int hintColor = Color.BLACK & 0x64ffffff;

    class TimeViews{
        WheelView hourWheel;
        WheelView minuteWheel;
        TextView justOneView;
        TextView everyDayView;
        TextView monToFriView;
    }

    private void initViews(){
        widgets = new TimeViews();
        widgets.justOneView = (TextView) findViewById(R.id.item_time_state_1);
        widgets.everyDayView = (TextView) findViewById(R.id.item_time_state_2);
        widgets.monToFriView = (TextView) findViewById(R.id.item_time_state_3);
        widgets.justOneView.setOnClickListener(this);
        widgets.everyDayView.setOnClickListener(this);
        widgets.monToFriView.setOnClickListener(this);
        // The incoming state is matched by suffix, and performClick on the matching view runs the
        // same click handling as a tap. If nothing matches, no mode starts selected.
        if(state.endsWith(getString(R.string.justOne))){
            widgets.justOneView.performClick();
        }else if(state.endsWith(getString(R.string.everyDay))){
            widgets.everyDayView.performClick();
        }else if(state.endsWith(getString(R.string.monToFri))){
            widgets.monToFriView.performClick();
        }

        widgets.hourWheel = (WheelView) findViewById(R.id.time_select_wheel_view_hour);
        hourAdapter = new WheelViewAdapter(this, 0, 23);
        hourAdapter.setGravity(Gravity.CENTER);
        // The parsed number becomes the wheel position, so time "07:30" selects position 7 here
        // and position 30 on the minute wheel.
        setupWheel(widgets.hourWheel, hourAdapter, Integer.parseInt(hour) + 0);
        widgets.hourWheel.setOnItemSelectedListener(this);

        widgets.minuteWheel = (WheelView) findViewById(R.id.time_select_wheel_view_minute);
        minuteAdapter = new WheelViewAdapter(this, 0, 59);
        minuteAdapter.setGravity(Gravity.CENTER);
        setupWheel(widgets.minuteWheel, minuteAdapter, Integer.parseInt(minute) + 0);
        widgets.minuteWheel.setOnItemSelectedListener(this);

    }
    private void setupWheel(WheelView wheelView, WheelViewAdapter adapter, int position){
        wheelView.setBackgroundColor(Color.TRANSPARENT);
        wheelView.setAdapter(adapter);
        wheelView.setSelection(position);
        // Selection and colouring are keyed on the same position.
        adapter.setTextColor(position, textColor, hintColor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_remind_time,R.string.editTime);
        setRightText(R.string.sure);
        time = getIntent().getStringExtra("time");
        state = getIntent().getStringExtra("state");
        // Without a time extra, the wheels start at the current time in 24-hour HH:mm form.
        if(time==null){
            time = TimeUtil.getCurrentTime("HH:mm");
        }
        // A time without a colon leaves t with one element and t[1] out of range, so callers must
        // pass the HH:mm form.
        String[] t = time.split(":");
        hour = t[0];
        minute = t[1];
        initViews();
    }

    @Override
    public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
        if (parent == widgets.hourWheel) {
            hourAdapter.setTextColor(position, textColor, hintColor);
            hourAdapter.setGravity(Gravity.CENTER);
            // With no row view, the previous hour text stays.
            if (view != null)
                hour = ((TextView) view).getText().toString();
        } else if (parent == widgets.minuteWheel) {
            minuteAdapter.setTextColor(position, textColor, hintColor);
            minuteAdapter.setGravity(Gravity.CENTER);
            if (view != null)
                minute = ((TextView) view).getText().toString();
        }
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> parent) {

    }

    @Override
    protected void onOtherClick(View view) {
        super.onOtherClick(view);
        // After each tap only the tapped mode view shows the check icon, and the other two have
        // their drawables cleared.
        if(view==widgets.justOneView){
            widgets.justOneView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.weight_stat_check,0,0,0);
            widgets.everyDayView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            widgets.monToFriView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            state = getString(R.string.justOne);
        }else if(view==widgets.everyDayView){
            widgets.justOneView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            widgets.everyDayView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.weight_stat_check,0,0,0);
            widgets.monToFriView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            state = getString(R.string.everyDay);
        }else if(view==widgets.monToFriView) {
            widgets.justOneView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            widgets.everyDayView.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            widgets.monToFriView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.weight_stat_check,0,0,0);
            state = getString(R.string.monToFri);
        }
    }
    /**
     * Requires an exact match with one of the three mode strings, unlike the suffix test in
     * initViews.
     */
    private boolean isValidState(){
        return state.equals(getString(R.string.justOne))||state.equals(getString(R.string.everyDay))
                ||state.equals(getString(R.string.monToFri));
    }
    @Override
    protected void onRightClick() {
        // Confirming without a valid mode shows a tip and keeps the screen open.
        if(!isValidState()){
            showToast(R.string.remindStateSelectedTip);
        }else{
            Intent intent = new Intent();
            // With hour "07" and minute "30" the result time is "07:30", returned with the state
            // under RESULT_OK.
            time = hour+":"+minute;
            intent.putExtra("time",time);
            intent.putExtra("state",state);
            setResult(RESULT_OK,intent);
            finish();
        }
    }


}
