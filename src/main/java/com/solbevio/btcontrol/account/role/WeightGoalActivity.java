package com.solbevio.btcontrol.account.role;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.ruler.RulerWheel;
import com.solbevio.code.view.text.CustomTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 体重目标: picks the role's weight goal on a ruler in the unit set in Config, or on a stone and a
 * pound ruler for unit 1403. From the add-role screen (KEY_FROM_ADD_ROLE) the role has no id yet,
 * so the kilograms only go back as WEIGHT_GOAL; otherwise the role is updated on the server and
 * goes back under ROLE_KEY.
 */
public class WeightGoalActivity extends CommonActivity implements RulerWheel.OnWheelScrollListener, HttpsEngine.HttpsCallback {

    /** Top of the ruler in kilograms; 31 st 7 lb for the stone rulers. */
    private static final int MAX_KG = 200;

    private RoleInfo role;
    private int unit;
    private float weight;
    private int stones;
    private float pounds;

    private RulerWheel ruler, poundRuler;
    private CustomTextView valueText, poundValueText, sureButton;

    /** The role field this screen sets. */
    protected String getKey() {
        return "weight_goal";
    }

    protected int getTitleRes() {
        return R.string.aboutWeightGoal;
    }

    /** Stone and pound rulers instead of one ruler. */
    protected boolean inStones() {
        return unit == 1403;
    }

    /**
     * The role's value in kilograms; when none is set, its last weight, or 60 kg for a man and
     * 50 kg for a woman like the manual entry.
     */
    private float startWeight() {
        float kg = getKey().equals("weight_goal") ? role.getWeight_goal() : role.getWeight_init();
        if (kg == 0) {
            WeightEntity last = WeightDataDB.getInstance(this).findLastRoleDataByRoleId(role);
            kg = last != null ? last.getWeight() : role.getSex().equals("\u7537") ? 60 : 50;
        }
        return kg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The rulers are dragged sideways, so a drag from the left edge must not close the screen.
        setFinishDistance(0);
        role = getIntent().getParcelableExtra(RoleInfo.ROLE_KEY);
        unit = Config.getInstance(this).getIntWeightUnit();
        setContentSubView(inStones() ? R.layout.activity_st_weight_goal : R.layout.activity_weight_goal, getTitleRes());

        ruler = (RulerWheel) findViewById(R.id.goal_weight_ruler);
        valueText = (CustomTextView) findViewById(R.id.goal_weight_ruler_value);
        CustomTextView unitText = (CustomTextView) findViewById(R.id.goal_weight_ruler_unit);
        sureButton = (CustomTextView) findViewById(R.id.goal_sure);
        ruler.setScrollingListener(this);
        sureButton.setOnClickListener(this);

        float kg = startWeight();
        if (inStones()) {
            poundRuler = (RulerWheel) findViewById(R.id.goal_weight_ruler1);
            poundValueText = (CustomTextView) findViewById(R.id.goal_weight_ruler_value1);
            poundRuler.setScrollingListener(this);
            String[] st = WeightUnitUtil.KG2ST(kg).split(":");
            stones = Math.min(Integer.parseInt(st[0]), 31);
            pounds = Float.parseFloat(st[1]);
            unitText.setText(R.string.stalias);
            ruler.seRatio(1);
            ruler.setValue(stones, 31);
            valueText.setText(stones + "");
            showPounds();
        } else {
            float max = MAX_KG;
            weight = kg;
            if (unit == 1402) {
                max = WeightUnitUtil.KG2JIN(max);
                weight = WeightUnitUtil.KG2JIN(kg);
            } else if (unit == 1401) {
                max = WeightUnitUtil.KG2LB(max);
                weight = WeightUnitUtil.KG2LB(kg);
            }
            weight = Math.round(weight * 10) / 10f;
            unitText.setText(StandardUtil.getWeightExchangeUnit(this));
            ruler.setValue(weight, Math.round(max));
            valueText.setText(format(weight));
        }
    }

    /** Pounds go up to 13.9, from 31 stone up only to 7.0 (top 31 st 7 lb). */
    private void showPounds() {
        float max = stones >= 31 ? 7.0f : 13.9f;
        pounds = Math.min(pounds, max);
        poundRuler.setValue(pounds, max);
        poundValueText.setText(format(pounds));
    }

    private static String format(float value) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        return new DecimalFormat("##0.0", symbols).format(value);
    }

    @Override
    public void onChanged(RulerWheel wheel, int oldValue, int newValue) {
        if (wheel == poundRuler) {
            pounds = newValue / (float) poundRuler.getRatio();
            poundValueText.setText(format(pounds));
        } else if (inStones()) {
            stones = newValue;
            valueText.setText(stones + "");
            showPounds();
        } else {
            weight = newValue / (float) ruler.getRatio();
            valueText.setText(format(weight));
        }
    }

    @Override
    public void onScrollingStarted(RulerWheel wheel) {
    }

    @Override
    public void onScrollingFinished(RulerWheel wheel) {
    }

    /** The chosen weight in kilograms. */
    private float chosenKg() {
        if (inStones()) {
            return WeightUnitUtil.ST2KG(stones + ":" + pounds);
        } else if (unit == 1402) {
            return WeightUnitUtil.JIN2KG(weight);
        } else if (unit == 1401) {
            return WeightUnitUtil.LB2KG(weight);
        }
        return weight;
    }

    @Override
    protected void onOtherClick(View v) {
        if (v == sureButton) {
            float kg = chosenKg();
            if (getIntent().getBooleanExtra("KEY_FROM_ADD_ROLE", false)) {
                // "WEIGHT_GOAL" or "WEIGHT_INIT"
                setResult(RESULT_OK, new Intent().putExtra(getKey().toUpperCase(Locale.US), kg));
                finish();
            } else {
                new RoleRequester(this).updateField(getKey(), kg + "", role, this);
            }
        }
    }

    @Override
    public void onSuccess(Object data) {
        role = (RoleInfo) data;
        setResult(RESULT_OK, new Intent().putExtra(RoleInfo.ROLE_KEY, role));
        finish();
    }

    /**
     * RoleRequester has shown the server's message; the screen stays for another try.
     */
    @Override
    public void onFailure(String err, int code) {
    }
}
