/*
 * Lets the user pick a length unit and a weight unit, which Config stores as int codes. initViews
 * marks the stored choice with a check icon. Each tap moves the icon, writes the new code to
 * Config and, when logged in, uploads the current pair of codes through HttpsHelper. The first two
 * weight choices are also passed to CsBtEngine.writeWeightUnit. The codes map to buttons as
 * follows: length 1400 is the first button and 1401 the second; weight 1402 is the first, 1400 the
 * second, 1401 the third and 1403 the fourth.
 */
package com.solbevio.btcontrol.mine.setting;

import android.os.Bundle;
import android.view.View;

import com.solbevio.btcontrol.account.AccountActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.CsBtEngine;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.text.CustomTextView;

public class UnitSetActivity extends CommonActivity implements View.OnClickListener {
    private static final String accountActivityName = AccountActivity.class.getSimpleName();

    private UnitSetViews views;

    private Account account;

    /**
     * Used only by the first two weight buttons.
     */
    private CsBtEngine btEngine;

    private HttpsHelper httpsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_unit_set, R.string.settingUnit);

        initViews();
    }

    private void initViews() {
        views = new UnitSetViews();

        views.lengthUnitFirstButton = (CustomTextView) findViewById(R.id.button_gmi);
        views.lengthUnitSecondButton = (CustomTextView) findViewById(R.id.button_ychi);
        views.weightUnitFirstButton = (CustomTextView) findViewById(R.id.button_sjin);
        views.weightUnitSecondButton = (CustomTextView) findViewById(R.id.button_gjin);
        views.weightUnitThirdButton = (CustomTextView) findViewById(R.id.button_ybang);
        views.weightUnitFourthButton = (CustomTextView) findViewById(R.id.button_st);

        views.lengthUnitFirstButton.setOnClickListener(this);
        views.lengthUnitSecondButton.setOnClickListener(this);
        views.weightUnitFirstButton.setOnClickListener(this);
        views.weightUnitSecondButton.setOnClickListener(this);
        views.weightUnitThirdButton.setOnClickListener(this);
        views.weightUnitFourthButton.setOnClickListener(this);

        account = Account.getInstance(this);

        btEngine = CsBtEngine.getInstance(this);

        httpsHelper = HttpsHelper.getInstance(this);

        // Any stored length code other than 1401 checks the first length button.
        if (Config.getInstance(this).getIntLengthUnit() == 1401) {
            selectLengthUnit1401();
        } else {
            selectLengthUnit1400();
        }

        // Codes other than 1401, 1402 and 1403 fall to 1400, which checks the second weight
        // button.
        int weightUnit = Config.getInstance(this).getIntWeightUnit();
        if (weightUnit == 1401) {
            selectWeightUnit1401();
        } else if (weightUnit == 1402) {
            selectWeightUnit1402();
        } else if (weightUnit == 1403) {
            selectWeightUnit1403();
        } else {
            selectWeightUnit1400();
        }
    }

    /**
     * setCompoundDrawablesWithIntrinsicBounds takes left, top, right and bottom, and 0 clears a
     * drawable, so the check icon sits left of the chosen button only.
     */
    private void selectLengthUnit1400() {
        views.lengthUnitFirstButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.weight_stat_check, 0, 0, 0);
        views.lengthUnitSecondButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void selectLengthUnit1401() {
        views.lengthUnitFirstButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        views.lengthUnitSecondButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.weight_stat_check, 0, 0, 0);
    }

    /**
     * The first weight button stands for 1402, not 1400; the method names follow the codes, not
     * the button order.
     */
    private void selectWeightUnit1402() {
        views.weightUnitFirstButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.weight_stat_check, 0, 0, 0);
        views.weightUnitSecondButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        views.weightUnitThirdButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        views.weightUnitFourthButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void selectWeightUnit1400() {
        views.weightUnitFirstButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        views.weightUnitSecondButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.weight_stat_check, 0, 0, 0);
        views.weightUnitThirdButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        views.weightUnitFourthButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    private void selectWeightUnit1401() {
        views.weightUnitFirstButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        views.weightUnitSecondButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        views.weightUnitThirdButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.weight_stat_check, 0, 0, 0);
        views.weightUnitFourthButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
    private void selectWeightUnit1403() {
        views.weightUnitFirstButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        views.weightUnitSecondButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        views.weightUnitThirdButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        views.weightUnitFourthButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.weight_stat_check, 0, 0, 0);
    }

    @Override
    protected void onOtherClick(View v) {
        // Both values start from Config, so the one this tap does not change is uploaded as
        // stored. A view matching no button uploads both unchanged.
        int lengthUnit;
        int weightUnit;
        lengthUnit = Config.getInstance(this).getIntLengthUnit();
        weightUnit = Config.getInstance(this).getIntWeightUnit();
        if (v == views.lengthUnitFirstButton) {
            selectLengthUnit1400();
            lengthUnit = 1400;
            Config.getInstance(this).setIntLengthUnit(1400);
        } else if (v == views.lengthUnitSecondButton) {
            selectLengthUnit1401();
            lengthUnit = 1401;
            Config.getInstance(this).setIntLengthUnit(1401);
        } else if (v == views.weightUnitFirstButton) {
            // Config is written before writeWeightUnit, which takes no argument. The third and
            // fourth weight buttons skip this call and change only Config and the server.
            selectWeightUnit1402();
            weightUnit = 1402;
            Config.getInstance(this).setIntWeightUnit(1402);
            btEngine.writeWeightUnit();
        } else if (v == views.weightUnitSecondButton) {
            selectWeightUnit1400();
            weightUnit = 1400;
            Config.getInstance(this).setIntWeightUnit(1400);
            btEngine.writeWeightUnit();
        } else if (v == views.weightUnitThirdButton) {
            selectWeightUnit1401();
            weightUnit = 1401;
            Config.getInstance(this).setIntWeightUnit(1401);
        }else if(v == views.weightUnitFourthButton){
            selectWeightUnit1403();
            weightUnit = 1403;
            Config.getInstance(this).setIntWeightUnit(1403);
        }

        // The upload runs on every tap while logged in, even when the chosen code equals the
        // stored one. The callbacks are empty, so after a failure only the local choice remains.
        if (account.isAccountLogined()) {
            httpsHelper.updateUnit(lengthUnit, weightUnit, new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object sender) {
                }

                @Override
                public void onFailure(String info, int errorCode) {
                }
            });
        }
    }

    private class UnitSetViews {
        CustomTextView lengthUnitFirstButton;
        CustomTextView lengthUnitSecondButton;
        CustomTextView weightUnitFirstButton;
        CustomTextView weightUnitSecondButton;
        CustomTextView weightUnitThirdButton;
        CustomTextView weightUnitFourthButton;
    }
}
