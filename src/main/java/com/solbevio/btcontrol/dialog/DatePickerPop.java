/*
 * Shows a full-screen month calendar in a popup window and marks the days that have records. The
 * constructor inflates the layout and wires the MonthView. Date picks go to the caller's listener,
 * and month changes come back to onDateSelected. It then loads marks for the current month. Each
 * load turns the held calendar into a range from the first of its month to the first of the next
 * month and hands it to FoodSportLogic.getProfileData. On success, the returned list goes to
 * MonthView.setCheckDate. The dropdown show methods dim the activity's decor view, and dismissal
 * restores it.
 */
package com.solbevio.btcontrol.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.MonthView;
import com.solbevio.btcontrol.sportandfoot.FoodSportLogic;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.TimeUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickerPop extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener,MonthView.OnDateSelectedListener{
    /**
     * Decor view of the host activity's window; setWindowAlpha changes its alpha to dim or restore
     * everything under the popup.
     */
    private View decorView;
    private MonthView monthView;
    private Context context;
    /**
     * Month whose marks are loaded; it starts as the current time and is replaced by each calendar
     * MonthView sends to onDateSelected.
     */
    private Calendar calendar;
    private FoodSportLogic dataHelper;
    /**
     * Passed unchanged as the first argument of every getProfileData call.
     */
    private String selectedDate;
    public DatePickerPop(Activity context, String selectedDate, MonthView.OnDateSelectedListener listener) {
        super(context);
        this.context=context;
        dataHelper = new FoodSportLogic(this.context);
        this.selectedDate=selectedDate;
        this.setBackgroundDrawable(new ColorDrawable(0x7E000000));
        this.setInputMethodMode(INPUT_METHOD_NEEDED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popwindow_anim_style);
        decorView =context.getWindow().getDecorView();
        this.setOnDismissListener(this);
        View view = LayoutInflater.from(context).inflate(R.layout.date_picker_pop_layout, null);
        this.setContentView(view);
        monthView =view.findViewById(R.id.datePicker);
        // Day picks go straight to the caller's listener, while this popup takes the month-level
        // callback and reloads marks.
        monthView.setmDateSelectedListener(listener);
        monthView.setmMonthDateSelectListener(this);
        monthView.setDissListener(this);
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        calendar=Calendar.getInstance();
        loadCheckedDates();
    }

    private void setWindowAlpha(float alpha){
        decorView.setAlpha(alpha);
    }
    /**
     * Takes a yyyy-MM-dd string and returns the first day of the following month in the same
     * format. Calendar.add rolls the year over, so any day in December yields the first of January
     * of the next year.
     */
    public String getNextMonthStart(String date){
        Date date1=null;
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        try {
            date1=simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date1);
        //设置为下月1号
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return simpleDateFormat.format(calendar.getTime());
    }

    public void loadCheckedDates() {
        // Both bounds get a 00:00:00 time before TimeUtil.getTimestamp converts them. The range
        // runs from the first of the held month to the first of the next, so a calendar anywhere
        // in March gives the first of March and the first of April.
        String monthStart=getMonthStart(TimeUtil.parseTimes(calendar.getTimeInMillis(),"yyyy-MM-dd"))+" 00:00:00";
        String nextMonthStart = getNextMonthStart(TimeUtil.parseTimes(calendar.getTimeInMillis(), "yyyy-MM-dd")) + " 00:00:00";
        dataHelper.getProfileData(selectedDate, TimeUtil.getTimestamp(monthStart), TimeUtil.getTimestamp(nextMonthStart), new HttpsEngine.HttpsCallback(){
            @Override
            public void onSuccess(Object data) {
                // The success data is cast unchecked to a list of date strings. onFailure does
                // nothing, so marks already on MonthView stay as they were.
                List<String> checkDates= (List<String>) data;
                monthView.setCheckDate(checkDates);
            }

            @Override
            public void onFailure(String error, int errorCode) {

            }
        });

    }

    /**
     * Places the popup's top-left corner at the anchor's top-right corner on screen: x is the
     * anchor's left edge plus its width, and y is its top edge. The call goes through the
     * overridden showAtLocation below, so the screen stays at full alpha.
     */
    public void showAtRightOf(View anchor) {
        int[] a = new int[2];
        anchor.getLocationOnScreen(a);
        int xOnScreen =a[0] + anchor.getWidth(); //控件右上角的x坐标
        int yOnScreen =a[1];
        showAtLocation(anchor, Gravity.NO_GRAVITY, xOnScreen, yOnScreen);
        if (VdsAgent.isRightClass("com/solbevio/btcontrol/dialog/DatePickerPop", "showAtLocation",
                "(Landroid/view/View;III)V", "android/widget/PopupWindow")) {
            VdsAgent.showAtLocation((PopupWindow) this, anchor, Gravity.NO_GRAVITY, xOnScreen, yOnScreen);
        }
    }

    public String getMonthStart(String date){
        Date date1=null;
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        try {
            date1=simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date1);
        //设置为1号,当前日期既为本月第一天
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return simpleDateFormat.format(calendar.getTime());
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        VdsAgent.showAsDropDown(this, anchor);
        // Dropdown placements dim the activity to 30% opacity until onDismiss sets it back to 1.0.
        setWindowAlpha(0.3f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        VdsAgent.showAsDropDown(this, anchor, xoff, yoff);
        setWindowAlpha(0.3f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        VdsAgent.showAsDropDown(this, anchor, xoff, yoff, gravity);
        setWindowAlpha(0.3f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        VdsAgent.showAtLocation(this, parent, gravity, x, y);
        // Unlike the dropdown variants, this placement sets the decor view to full opacity instead
        // of dimming it.
        setWindowAlpha(1.0f);
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // This popup is also handed to MonthView.setDissListener. A click reported here closes the
        // popup, and onDismiss then restores the alpha.
        dismiss();
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        // Keeps the calendar that MonthView reports so the next load covers that calendar's month
        // instead of the one shown before.
        this.calendar=calendar;
        loadCheckedDates();
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1.0f);
    }
}
