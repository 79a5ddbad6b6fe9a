/*
 * Lets the user set a target weight and a starting weight on two rulers for a newly created role,
 * then sends both in kilograms to RoleRequester.updateRole. onCreate reads a RoleInfo and a
 * WeightEntity from the intent and calls showWeightStandard. That method derives the standard
 * range from the role's height, converts everything into the configured weight unit and presets
 * the rulers. Scrolling a ruler updates goalWeight or currentWeight in that display unit, and the
 * confirm button converts them back to kilograms before sending. A successful update closes the
 * activities tracked by ActivityUtil, along with this one.
 */
package com.solbevio.btcontrol.account.role;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.ruler.RulerWheel;
import com.solbevio.code.view.text.CustomTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建联系人之后设置减重target
 */
public class RoleAimsActivity extends Activity implements View.OnClickListener, HttpsEngine.HttpsCallback, RulerWheel.OnWheelScrollListener {

    private RoleAimsViews views;
    private RoleInfo roleInfo;
    private RoleRequester roleRequester;

    /**
     * Goal and current weight are held in the displayed unit, not in kilograms; onClick converts
     * them back before sending.
     */
    private float goalWeight;// 目标体重
    private float currentWeight;// 当前体重
    /**
     * The measurement whose weight sets the current-weight ruler and picks the loss, keep or gain
     * button.
     */
    private WeightEntity weightEntry;

    private class RoleAimsViews {
        LinearLayout parentLayout;
        ImageView backButton;
        CustomTextView sureButton;

        CustomTextView weightRulerUnit;     // 目标体重的单位：斤/Kg
        CustomTextView weightRulerValue;    // 目标体重数字
        RulerWheel weightRuler;
        CustomTextView standardWeightValue; // 标准体重值
        CustomTextView standardWeightUnit;  // 标准体重的单位
        RulerWheel initWeightRuler;         // 滑尺
        CustomTextView initValue;           // 数字
        CustomTextView currentUnit;         // 当前体重单位
        CustomTextView lossButton;          // 三个按钮
        CustomTextView keepButton;
        CustomTextView gainButton;
        View lossIndex;                     // 下划线
        View keepIndex;
        View gainIndex;
    }

    /**
     * 展示标准体重
     */
    private void showWeightStandard() {

        // Forcing '.' keeps the decimal point the same whatever the device locale, so 62.5 never
        // shows as 62,5.
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        DecimalFormat weightFormat = new DecimalFormat("##0.0", decimalFormatSymbols);

        String unitStr = StandardUtil.getWeightExchangeUnit(this);

        // Index 0 is the lower end of the range and index 1 the upper end, so {50.0, 62.5} shows
        // as 50.0-62.5.
        float[] goalWeightRange = WeighDataParser.getWeightStandard(roleInfo.getHeight());
        String standerWeightValue = weightFormat.format(goalWeightRange[0]) + "-" + weightFormat.format(goalWeightRange[1]);

        goalWeight = roleInfo.getWeight_goal();
        // A role with no goal (0) starts at the lower end of the standard range.
        goalWeight = goalWeight == 0 ? goalWeightRange[0] : goalWeight;
        currentWeight = weightEntry.getWeight();

        // The ruler maximum is 200 by default, 400 for unit 1402 and 450 for unit 1401.
        int maxValue = 200;
        int mUnitType = Config.getInstance(this).getIntWeightUnit();

        // Unit 1402 doubles every kilogram value, so the range above becomes 100.0-125.0; onClick
        // undoes this with JIN2KG.
        if (mUnitType == 1402) {
            maxValue = 400;
            goalWeight = goalWeight * 2;
            currentWeight = currentWeight * 2;
            standerWeightValue = weightFormat.format(goalWeightRange[0] * 2) + "-" + weightFormat.format(goalWeightRange[1] * 2);
        } else if (mUnitType == 1401) {
            // Unit 1401 converts from KG to LB through StandardUtil, and onClick reverses it with
            // LB2KG.
            maxValue = 450;
            goalWeight = StandardUtil.getExchangeWeight(goalWeight, "KG", "LB");
            currentWeight = StandardUtil.getExchangeWeight(currentWeight, "KG", "LB");
            standerWeightValue = weightFormat.format(StandardUtil.getExchangeWeight(goalWeightRange[0], "KG", "LB")) + "-" +
                    weightFormat.format(StandardUtil.getExchangeWeight(goalWeightRange[1], "KG", "LB"));
        }

        views.standardWeightValue.setText(standerWeightValue);
        views.standardWeightUnit.setText(unitStr);
        views.weightRulerUnit.setText(unitStr);
        // The rulers get the value rounded to a whole number, so 62.5 becomes 63, while the text
        // beside them keeps one decimal.
        views.weightRuler.setValue(Math.round(goalWeight), maxValue);
        views.weightRulerValue.setText("" + weightFormat.format(goalWeight));

        views.currentUnit.setText(unitStr);
        views.initWeightRuler.setValue(Math.round(currentWeight), maxValue);
        views.initValue.setText("" + weightFormat.format(currentWeight));

        // Compares the raw entity weight with the kilogram range, not with the converted values.
        // Below the range selects gain, above it selects loss, and anything else selects keep.
        // performClick reaches onClick only because onCreate registers the listeners before
        // calling this method.
        if (weightEntry.getWeight() < goalWeightRange[0])
            views.gainButton.performClick();
        else if (weightEntry.getWeight() > goalWeightRange[1])
            views.lossButton.performClick();
        else views.keepButton.performClick();
    }


    @Override
    public void onScrollingStarted(RulerWheel wheel) {
    }

    @Override
    public void onChanged(RulerWheel wheel, int oldValue, int newValue) {
        // The wheel's integer value is read as tenths, so 655 becomes 65.5. It is shown with
        // String.valueOf rather than the one-decimal format.
        if (wheel == views.initWeightRuler) {
            currentWeight = (float) newValue / 10;
            views.initValue.setText(String.valueOf(currentWeight));
        } else if (wheel == views.weightRuler) {
            goalWeight = (float) newValue / 10;
            views.weightRulerValue.setText(String.valueOf(goalWeight));
        }
    }

    @Override
    public void onScrollingFinished(RulerWheel wheel) {

    }

    @Override
    public void onClick(View v) {
        if (v == views.sureButton)
        {
            // The unit is read again at confirm time, so the conversion back is right only if it
            // matches the unit showWeightStandard used.
            int mUnitType = Config.getInstance(this).getIntWeightUnit();
            float goalKg = goalWeight;
            float currentKg = currentWeight;
            if (mUnitType == 1402) {
                goalKg = WeightUnitUtil.JIN2KG(goalWeight);
                currentKg = WeightUnitUtil.JIN2KG(currentWeight);
            } else if (mUnitType == 1401) {
                goalKg = WeightUnitUtil.LB2KG(goalWeight);
                currentKg = WeightUnitUtil.LB2KG(currentWeight);
            }
            // Both values are sent in kilograms under weight_goal and weight_init, and the reply
            // comes to onSuccess or onFailure.
            Map<String, Object> params = new HashMap<>();
            params.put("weight_goal", goalKg);
            params.put("weight_init", currentKg);
            roleRequester.updateRole(params, roleInfo,this);
        } else if (v == views.backButton) {
            // Back closes every activity tracked by ActivityUtil, not just this one.
            ActivityUtil.getInstance().finishAllActivity();
            this.finish();
        } else if (v == views.lossButton) // 减重
        {
            // The three buttons act as one choice: the tapped button is enlarged with its
            // underline shown, and the other two are shrunk with their underlines hidden.
            views.keepButton.scaleSmaller();
            views.gainButton.scaleSmaller();
            views.lossButton.scaleLarger();
            views.gainIndex.setVisibility(View.INVISIBLE);
            views.keepIndex.setVisibility(View.INVISIBLE);
            views.lossIndex.setVisibility(View.VISIBLE);

        } else if (v == views.keepButton) // 维持
        {
            views.keepButton.scaleLarger();
            views.gainButton.scaleSmaller();
            views.lossButton.scaleSmaller();
            views.gainIndex.setVisibility(View.INVISIBLE);
            views.keepIndex.setVisibility(View.VISIBLE);
            views.lossIndex.setVisibility(View.INVISIBLE);

        } else if (v == views.gainButton) // 增重
        {
            views.keepButton.scaleSmaller();
            views.gainButton.scaleLarger();
            views.lossButton.scaleSmaller();
            views.gainIndex.setVisibility(View.VISIBLE);
            views.keepIndex.setVisibility(View.INVISIBLE);
            views.lossIndex.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_aims);
        views = new RoleAimsViews();
        views.parentLayout = (LinearLayout) findViewById(R.id.role_aims_parent);
        views.parentLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this),0,0);
        views.initWeightRuler = (RulerWheel) findViewById(R.id.role_init_weight_ruler);
        views.currentUnit = (CustomTextView) findViewById(R.id.role_init_unit);
        views.initValue = (CustomTextView) findViewById(R.id.role_init_value);
        views.backButton = (ImageView) findViewById(R.id.role_aims_back);
        views.sureButton = (CustomTextView) findViewById(R.id.role_aims_sure);
        views.weightRulerValue = (CustomTextView) findViewById(R.id.role_aims_weight_ruler_value);
        views.weightRulerUnit = (CustomTextView) findViewById(R.id.role_aims_weight_ruler_unit);
        views.weightRuler = (RulerWheel) findViewById(R.id.role_aims_weight_ruler);
        views.standardWeightValue = (CustomTextView) findViewById(R.id.role_aims_stander_weight_value);
        views.standardWeightUnit = (CustomTextView) findViewById(R.id.role_aims_stander_weight_unit);
        views.lossButton = (CustomTextView) findViewById(R.id.role_aims_loss);
        views.keepButton = (CustomTextView) findViewById(R.id.role_aims_keep);
        views.gainButton = (CustomTextView) findViewById(R.id.role_aims_gain);
        views.lossIndex = findViewById(R.id.role_aims_loss_index);
        views.keepIndex = findViewById(R.id.role_aims_keep_index);
        views.gainIndex = findViewById(R.id.role_aims_gain_index);
        views.weightRuler.setScrollingListener(this);
        views.initWeightRuler.setScrollingListener(this);
        views.backButton.setOnClickListener(this);
        views.sureButton.setOnClickListener(this);
        views.lossButton.setOnClickListener(this);
        views.keepButton.setOnClickListener(this);
        views.gainButton.setOnClickListener(this);
        roleRequester = new RoleRequester(this);
        // Expects the RoleInfo at index 0 and the WeightEntity at index 1; other types there fail
        // the cast. Without the array, nothing is filled in and the rulers are left unset.
        Parcelable[] parcelables = getIntent().getParcelableArrayExtra(RoleAimsActivity.class.getSimpleName());
        if(parcelables!=null){
            roleInfo = (RoleInfo) parcelables[0];
            weightEntry = (WeightEntity) parcelables[1];
            showWeightStandard();
        }
    }

    @Override
    public void onSuccess(Object object) {
        // A successful update ends the whole flow, the same way the back button does.
        ActivityUtil.getInstance().finishAllActivity();
        this.finish();
    }

    @Override
    public void onFailure(String msg, int errorCode) {

    }
}
