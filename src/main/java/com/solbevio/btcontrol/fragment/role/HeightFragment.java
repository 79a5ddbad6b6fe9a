/*
 * Runs a height picker that shows one centimetre wheel or a feet wheel plus an inch wheel, chosen
 * by the user's height unit code from UserManager. The result is kept in static fields, so
 * getHeightCm and resolveHeightCm can read it after the view is gone. The feet and inch wheels
 * start from the stored centimetre value converted by UnitUtil. resolveHeightCm converts them back
 * to centimetres and keeps the stored value when the two agree within one centimetre.
 */
package com.solbevio.btcontrol.fragment.role;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbevio.btcontrol.activity.family.RoleAddActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.util.LogUtil2;
import com.solbevio.code.util.UnitUtil;
import com.solbevio.code.util.UserManager;
import com.solbevio.view.adapter.NumberWheelAdapter;
import com.solbevio.view.wheel.OnWheelItemSelectedListener;
import com.solbevio.view.wheel.TosAdapterView;
import com.solbevio.view.wheel.WheelView;

public class HeightFragment extends Fragment implements OnWheelItemSelectedListener {
    private View rootView;
    private RoleAddActivity activity;
    /**
     * Shared by every instance; 170 cm is both the starting selection and the value returned until
     * the user picks another.
     */
    private static int heightCm = 170;

    /**
     * Holds a fractional foot count after initFeetInchWheels, and a whole number once the feet
     * wheel is used.
     */
    private static float heightFeet = 0;// 英尺
    private static float heightInch = 0;// 英寸

    private HeightWheelHolder wheelHolder;
    //高度的adapter
    private NumberWheelAdapter cmAdapter;
    //英尺
    private NumberWheelAdapter feetAdapter;
    //英寸
    private NumberWheelAdapter inchAdapter;

    private void initFeetInchWheels() {
        wheelHolder = new HeightWheelHolder(this);
        wheelHolder.feetWheel = (WheelView) rootView.findViewById(R.id.height_select_wheel_view_feet);
        int by = 0;
        // The feet wheel offers 0 to 10.
        feetAdapter = new NumberWheelAdapter(activity, by, by + 10);
        feetAdapter.setItemStyle(5 + 16);
        heightFeet = UnitUtil.getInstance(activity).convert(heightCm, "cm", "feet");
        // The wheel takes the whole feet of the converted value. If the conversion gives 5.58,
        // index 5 is selected and the fraction 0.58 × 12 ≈ 6.96 rounds to inch index 7.
        setupWheel(wheelHolder.feetWheel, feetAdapter, by + (int) heightFeet);
        wheelHolder.feetWheel.setOnItemSelectedListener(this);

        //英寸。小数的部分
        heightInch = (heightFeet - (int) heightFeet) * 12;
        int min = 0;
        wheelHolder.inchWheel = (WheelView) rootView.findViewById(R.id.height_select_wheel_view_inch);
        inchAdapter = new NumberWheelAdapter(activity, min, min + 11);
        inchAdapter.setItemStyle(3 + 16);
        setupWheel(wheelHolder.inchWheel, inchAdapter, min + Math.round(heightInch));
        wheelHolder.inchWheel.setOnItemSelectedListener(this);
    }

    private void initCmWheel() {
        wheelHolder = new HeightWheelHolder(this);
        wheelHolder.heightWheel = (WheelView) rootView.findViewById(R.id.height_select_wheel_view_height);
        int startInx = 50;
        int endInx = 300;
        cmAdapter = new NumberWheelAdapter(activity, startInx, endInx);
        cmAdapter.setItemStyle(1 + 16);
        // Positions are offsets from 50, so the default 170 cm selects index 120.
        setupWheel(wheelHolder.heightWheel, cmAdapter, heightCm - startInx);
        wheelHolder.heightWheel.setOnItemSelectedListener(this);
    }

    /**
     * 获取高度cm
     */
    public static int getHeightCm() {
        return heightCm;
    }

    /**
     * 获取高度cm
     */
    public static int resolveHeightCm(Context context) {
        UnitUtil unitUtil = UnitUtil.getInstance(context);

        float feetToCm = unitUtil.convert((int) heightFeet, "feet", "cm");
        float inchToCm = unitUtil.convert(heightInch, "inch", "cm");

        int sum = (int) (feetToCm + inchToCm);

        int diff = sum - heightCm;
        LogUtil2.debug("getModeInch", diff + "");

        if (diff == 0 || diff == 1 || diff == -1) {
            //那么就是英寸选择正常 选择了cm
            return heightCm;
        } else {
            //那么就是英寸单位选择了
            return (int) (feetToCm + inchToCm);
        }
    }

    /**
     * The view must be non-null; unlike the birthday picker, there is no guard here.
     */
    private void setupWheel(WheelView view, NumberWheelAdapter adapter, int position) {
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setAdapter(adapter);
        view.setSelection(position);
        adapter.setSelectedItem(position, Color.WHITE, Color.parseColor("#A0ffffff"));
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        activity = (RoleAddActivity) getActivity();

        // Code 1401 picks the feet and inch layout; every other code gets the centimetre wheel.
        if (UserManager.getInstance(activity).getHeightUnit() == 1401) {
            rootView = paramLayoutInflater.inflate(R.layout.item_role_inch_select_view, paramViewGroup, false);
            initFeetInchWheels();
        } else {
            rootView = paramLayoutInflater.inflate(R.layout.item_role_height_select_view, paramViewGroup, false);
            initCmWheel();
        }
        return rootView;
    }

    @Override
    public void onNothingSelected(TosAdapterView<?> paramTosAdapterView) {
    }

    @Override
    public void onItemSelected(TosAdapterView<?> paramTosAdapterView, View paramView, int position, long paramLong) {

        // This branch checks for 1400, so every other code, 1401 included, goes to the feet and
        // inch branch. That branch dispatches on wheel identity.
        if (UserManager.getInstance(activity).getHeightUnit() == 1400) {
            // 身高公制单位
            cmAdapter.setSelectedItem(position, Color.WHITE, Color.parseColor("#A0ffffff"));
            cmAdapter.setItemStyle(1 + 16);
            String cm = ((TextView) paramView).getText().toString();
            heightCm = Integer.parseInt(cm);
        } else {
            if (paramTosAdapterView == wheelHolder.feetWheel) {
                feetAdapter.setSelectedItem(position, Color.WHITE, Color.parseColor("#A0ffffff"));
                feetAdapter.setItemStyle(5 + 16);
                String feet = ((TextView) paramView).getText().toString();
                // Whole feet replace the fractional value; resolveHeightCm truncates it anyway.
                heightFeet = Integer.parseInt(feet);
            } else if (paramTosAdapterView == wheelHolder.inchWheel) {
                inchAdapter.setSelectedItem(position, Color.WHITE, Color.parseColor("#A0ffffff"));
                inchAdapter.setItemStyle(3 + 16);
                String inch = ((TextView) paramView).getText().toString();
                heightInch = Integer.parseInt(inch);
            }
        }
    }
}
