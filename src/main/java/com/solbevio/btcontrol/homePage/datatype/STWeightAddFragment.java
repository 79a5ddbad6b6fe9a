/*
 * Lets the user enter a weight as stones plus pounds on two ruler wheels, then turns it into a
 * weight record. loadLastWeight seeds the wheels from the role's last saved weight in kilograms,
 * or from a default. onChanged keeps the stones and pounds fields in step with the wheels, and
 * updateRulers narrows the pound range at the stone limit. On confirm, the pair becomes a
 * "stones:pounds" string converted to kilograms. The record is then either saved locally and sent
 * home, or handed to a pushed RoleSelecteFragment when an account is logged in.
 */
package com.solbevio.btcontrol.homePage.datatype;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.HomeLauncher;
import com.solbevio.btcontrol.homePage.viewholder.RecordLogic;
import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.code.view.ruler.RulerWheel;
import com.solbevio.code.view.text.CustomTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class STWeightAddFragment extends LazyFragment
        implements View.OnClickListener, RulerWheel.OnWheelScrollListener {
    private DataTypeActivity activity;
    private STWeightAddViews views;
    /**
     * Current wheel values; onClick reads them, not the text views. They stay 0 until
     * loadLastWeight or a wheel change sets them.
     */
    private int stones;
    private float pounds;
    private byte unitType;
    private String stWeightText;

    /**
     * The stone wheel tops out at 31. At 31 stones the pound wheel is capped at 7.0 and the stored
     * pounds are clamped, so 31 st 9.2 lb becomes 31 st 7.0 lb. Below 31 the pound wheel runs up
     * to 13.9.
     */
    private void updateRulers(int _stone, float _pound) {
        if (_stone >= 31) {
            if (_pound > 7.0f) {
                _pound = 7.0f;
                pounds = _pound;
            }
            views.poundRuler.setValue(_pound, 7.0f);
        } else {
            views.poundRuler.setValue(_pound, 13.9f);
        }

        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        // The separator is forced to '.' so the label reads like 7.5 whatever the device locale
        // is.
        symbols.setDecimalSeparator('.');
        DecimalFormat format = new DecimalFormat("##0.0", symbols);
        views.poundValueText.setText("" + format.format(_pound));
    }

    private void loadLastWeight() {
        WeightEntity weightEntity = WeightDataDB.getInstance(getContext()).findLastRoleDataByRoleId(Account.getInstance(getContext()).getRoleInfo());
        // Falls back to 60 or 50 kg, depending on whether the role's sex matches the fixed string,
        // when the role has no saved record.
        float weight = weightEntity != null ? weightEntity.getWeight() :
                Account.getInstance(getContext()).getRoleInfo().getSex().equals("\u7537") ? 60 : 50;
        String[] stones_pounds = WeightUnitUtil.KG2ST(weight).split(":");
        // KG2ST is expected to return "stones:pounds". Any other shape leaves stones and pounds
        // unchanged, at 0 on a fresh fragment.
        if (stones_pounds.length == 2) {
            stones = Integer.parseInt(stones_pounds[0]);
            pounds = Float.parseFloat(stones_pounds[1]);
        }

        views.stoneUnitText.setText(R.string.stalias);
        // A ratio of 1 makes each stone wheel step one whole stone, so onChanged can store
        // newValue directly.
        views.stoneRuler.seRatio(1);
        views.stoneRuler.setValue(stones, 31);
        views.stoneValueText.setText(stones + "");

        views.poundUnitText.setText(R.string.pounds);
        updateRulers(stones, pounds);
    }

    public void goBack() {
        activity.popFragment();
    }

    @Override
    public void onChanged(RulerWheel wheel, int oldValue, int newValue) {
        if (views.poundRuler == wheel) {
            // The wheel reports integer positions; dividing by its ratio gives pounds. With a
            // ratio of 10, position 73 gives 7.3 pounds.
            pounds = newValue / (views.poundRuler.getRatio() * 1.0f);
            views.poundValueText.setText(String.valueOf(pounds));
        } else if (views.stoneRuler == wheel) {
            stones = newValue;
            views.stoneValueText.setText(String.valueOf(newValue));
            // Changing stones re-runs updateRulers, so crossing into 31 stones clamps pounds and
            // shrinks the pound range.
            updateRulers(stones, pounds);
        }
    }

    @Override
    public void onScrollingStarted(RulerWheel wheel) {

    }

    @Override
    public void onScrollingFinished(RulerWheel wheel) {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == views.sureButton) {
            // Both parts must be zero to refuse; 0 st 0.5 lb is accepted.
            if (stones == 0 && pounds == 0) {
                CustomToast.showToast(activity, R.string.mygoalweight_nozero, Toast.LENGTH_SHORT);
            } else {
                float kgWeight;
                unitType = 25;
                // For example, 10 st 5.5 lb becomes "10:5.5". ST2KG converts that to kilograms,
                // and the record also keeps the text with unit type 25.
                stWeightText = stones + ":" + pounds;
                kgWeight = WeightUnitUtil.ST2KG(stWeightText);
                WeightEntity weightEntity = WeighDataParser.create(activity).onJustWeight(kgWeight, stWeightText, unitType);

                // Without a login the current role gets the record directly. This fragment is the
                // host's first, so goBack empties the stack and finishes the activity before home
                // is launched.
                if (!Account.getInstance(activity).isAccountLogined()) {//未登录
                    weightEntity.setRole_id(Account.getInstance(activity).getRoleInfo().getId());
                    RecordLogic.getInstance(activity).saveLocal(weightEntity);
                    goBack();
                    HomeLauncher.launch(activity);
                } else {
                    RoleSelecteFragment fragment = new RoleSelecteFragment();
                    fragment.setWeightEntity(weightEntity);
                    activity.pushFragment(fragment);
                }
            }
        } else if (v == views.cancelButton) {
            goBack();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (DataTypeActivity) getActivity();
        View view = inflater.inflate(R.layout.activity_st_weight_add, container, false);
        views = new STWeightAddViews();
        views.stoneRuler = (RulerWheel) view.findViewById(R.id.add_weight_ruler);
        views.stoneUnitText = (CustomTextView) view.findViewById(R.id.add_weight_ruler_unit);
        views.stoneValueText = (CustomTextView) view.findViewById(R.id.add_weight_ruler_value);
        views.poundRuler = (RulerWheel) view.findViewById(R.id.add_weight_ruler1);
        views.poundUnitText = (CustomTextView) view.findViewById(R.id.add_weight_ruler_unit1);
        views.poundValueText = (CustomTextView) view.findViewById(R.id.add_weight_ruler_value1);
        views.cancelButton = (ImageView) view.findViewById(R.id.add_weight_cancel);
        views.sureButton = (CustomTextView) view.findViewById(R.id.add_sure);
        views.stoneRuler.setScrollingListener(this);
        views.poundRuler.setScrollingListener(this);
        views.cancelButton.setOnClickListener(this);
        views.sureButton.setOnClickListener(this);
        loadLastWeight();
        return view;
    }

    private class STWeightAddViews {
        RulerWheel stoneRuler, poundRuler;
        CustomTextView stoneUnitText, stoneValueText, poundUnitText, poundValueText;
        ImageView cancelButton;
        CustomTextView sureButton;
    }
}
