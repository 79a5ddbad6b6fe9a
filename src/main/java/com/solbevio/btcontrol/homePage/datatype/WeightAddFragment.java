/*
 * Lets the user enter a single weight value on one ruler wheel, shown in the configured unit.
 * loadLastWeight converts the role's last saved weight, or a default, from kilograms into that
 * unit and sets the ruler range. onChanged writes the wheel position into the value label. onClick
 * parses that label back, converts it to kilograms and builds a record. The record is then either
 * saved locally and sent home, or handed to a pushed RoleSelecteFragment when an account is logged
 * in.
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
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.code.view.ruler.RulerWheel;
import com.solbevio.code.view.text.CustomTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class WeightAddFragment extends LazyFragment
        implements View.OnClickListener, RulerWheel.OnWheelScrollListener {
    private DataTypeActivity activity;
    private WeightAddViews views;
    private float weightValue;
    private byte unitType;
    private String weightText;

    private void loadLastWeight() {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        DecimalFormat format = new DecimalFormat("##0.0", symbols);
        int weightType = Config.getInstance(getActivity()).getIntWeightUnit();
        // The upper ruler limit starts at 200 kg and is converted into the display unit below.
        int MAX_VALUE = 200;
        WeightEntity weightEntity = WeightDataDB.getInstance(getActivity())
                .findLastRoleDataByRoleId(Account.getInstance(getActivity()).getRoleInfo());
        // Falls back to 60 or 50 kg, depending on whether the role's sex matches the fixed string,
        // when the role has no saved record.
        float weight = weightEntity != null ? weightEntity.getWeight()
                : Account.getInstance(getActivity()).getRoleInfo().getSex().equals("\u7537") ? 60 : 50;

        // For unit code 1402 the limit goes through KG2JIN and the weight is doubled. For 1401
        // both go through the pound conversion. Any other code keeps kilograms and the limit of
        // 200.
        if (weightType == 1402) {
            MAX_VALUE = Math.round(WeightUnitUtil.KG2JIN(MAX_VALUE));
            weight = weight * 2;
        } else if (weightType == 1401) {
            MAX_VALUE = Math.round(WeightUnitUtil.KG2LB(MAX_VALUE));
            weight = StandardUtil.getExchangeWeight(weight, "KG", "LB");
        }

        views.unitText.setText(StandardUtil.getWeightExchangeUnit(getActivity()));
        views.ruler.setValue(weight, MAX_VALUE);
        views.valueText.setText("" + format.format(weight));
    }

    public void goBack() {
        activity.popFragment();
    }

    @Override
    public void onChanged(RulerWheel wheel, int oldValue, int newValue) {
        // The wheel position counts tenths, so position 655 shows "65.5". The label is what
        // onClick later parses.
        views.valueText.setText(String.valueOf(newValue / 10.f));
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
            int weightType = Config.getInstance(getActivity()).getIntWeightUnit();
            // The value comes from the label text, not from a stored field, so it matches whatever
            // onChanged or loadLastWeight last wrote.
            weightValue = Float.valueOf(
                    views.valueText.getText() == null ? "0" :
                            views.valueText.getText().toString());

            if (weightValue <= 0.00f) {
                CustomToast.showToast(getActivity(),
                        R.string.mygoalweight_nozero, Toast.LENGTH_SHORT);
            } else {
                unitType = 1;
                // The text keeps the value in the display unit before conversion. weightValue then
                // becomes kilograms, and unitType becomes 1, 9 or 17 according to the unit code.
                weightText = weightValue + "";
                if (weightType == 1402) {
                    weightValue = WeightUnitUtil.JIN2KG(weightValue);
                    unitType = 9;
                } else if (weightType == 1401) {
                    weightValue = WeightUnitUtil.LB2KG(weightValue);
                    unitType = 17;
                }
                WeightEntity weightEntity
                        = WeighDataParser.create(getActivity()).onJustWeight(weightValue, weightText, unitType);
                // Without a login the current role gets the record directly. This fragment is the
                // host's first, so goBack empties the stack and finishes the activity before home
                // is launched.
                if (!Account.getInstance(getActivity()).isAccountLogined()) {//未登录
                    weightEntity.setRole_id(Account.getInstance(getActivity()).getRoleInfo().getId());
                    RecordLogic.getInstance(getActivity()).saveLocal(weightEntity);
                    goBack();
                    HomeLauncher.launch(getActivity());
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
        View view = inflater.inflate(R.layout.activity_weight_add, container, false);
        activity = (DataTypeActivity) getActivity();
        views = new WeightAddViews();
        views.ruler = (RulerWheel) view.findViewById(R.id.add_weight_ruler);
        views.unitText = (CustomTextView) view.findViewById(R.id.add_weight_ruler_unit);
        views.valueText = (CustomTextView) view.findViewById(R.id.add_weight_ruler_value);
        views.cancelButton = (ImageView) view.findViewById(R.id.add_weight_cancel);
        views.sureButton = (CustomTextView) view.findViewById(R.id.add_sure);
        views.ruler.setScrollingListener(this);
        views.cancelButton.setOnClickListener(this);
        views.sureButton.setOnClickListener(this);
        loadLastWeight();
        return view;
    }

    private class WeightAddViews {
        RulerWheel ruler;
        CustomTextView unitText, valueText;
        ImageView cancelButton;
        CustomTextView sureButton;
    }
}
