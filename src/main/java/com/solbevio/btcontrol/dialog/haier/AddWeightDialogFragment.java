/*
 * Lets the user enter a weight on a ruler and files it as a new record. loadWeight starts the
 * ruler at the home's weight (or a default chosen by the current role's sex), converts it and the
 * 200 kg ceiling into the configured display unit, and prints it with one decimal. onChanged
 * rewrites that text while the ruler moves. onSure parses the text back, converts it to kg and
 * builds newWeight. save attaches a role, fills body fat from impedance, stores and uploads the
 * record, tells the home, closes the dialog and reports the outcome through WeightDialogListener.
 */
package com.solbevio.btcontrol.dialog.haier;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solbevio.btcontrol.adapter.RoleListAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.HomeLauncher;
import com.solbevio.btcontrol.homePage.viewholder.RecordLogic;
import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.ruler.RulerWheel;
import com.solbevio.code.view.text.CustomTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * The home "+": a weight on one ruler in the unit set in Config (jin, lb, else kg; stones are
 * entered in pounds), then, when logged in, the role it belongs to. The record is stored, uploaded
 * and announced to the home as ACTION_HAND_ADD_WEIGHT.
 */
public class AddWeightDialogFragment extends DialogFragment implements RulerWheel.OnWheelScrollListener {

    /**
     * The fragment calls the listener with no null check, so setWeightDialogListener must be
     * called before the dialog can be closed or confirmed.
     */
    public interface WeightDialogListener {
        /**
         * Called after the close button (mCancel) dismisses the dialog.
         */
        void onCancelled();

        /** The record went to the current role. */
        void onWeightAdded(WeightEntity entity);

        /** The record went to another role, which is now the current one. */
        void onRoleChanged();

        /** Closed by back or by a tap outside the panel. */
        void onDismissed();
    }

    /**
     * Bound by ButterKnife in onCreateView and released in onDestroyView, so they are usable only
     * while the view exists.
     */
    View mDaka;
    ImageView mCancel;
    CustomTextView mWeightValue;
    TextView mUnit;
    RulerWheel mAddWeightRuler;
    TextView mSureBtn;
    View mAddWeightLayout;
    View mSelectRoleLayout;
    GridView mRolesGridView;

    private Unbinder unbinder;
    /** The weight the home shows; the ruler starts there. */
    private WeightEntity weight;
    /**
     * Built by onSure and finished by save; when logged in it waits here until a role is tapped in
     * the grid.
     */
    private WeightEntity newWeight;
    private WeightDialogListener listener;

    /**
     * Must be set before onCreateView, since loadWeight reads it there; null makes the ruler start
     * at the sex-based default.
     */
    public void setWeight(WeightEntity weight) {
        this.weight = weight;
    }

    public void setWeightDialogListener(WeightDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A frameless translucent style lets the layout draw its own panel and the surrounding
        // mDaka area that closes the dialog on a tap.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_weight, container, false);
        unbinder = ButterKnife.bind(this, view);
        mAddWeightRuler.setScrollingListener(this);
        loadWeight();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void loadWeight() {
        int weightType = Config.getInstance(getContext()).getIntWeightUnit();
        float value = weight != null ? weight.getWeight()
                : Account.getInstance(getContext()).getRoleInfo().getSex().equals("\u7537") ? 60 : 50;
        // The ruler's top is 200 kg, converted and rounded to the display unit: code 1402 converts
        // to jin, 1401 and 1403 to pounds.
        int max = 200;
        if (weightType == 1402) {
            max = Math.round(WeightUnitUtil.KG2JIN(max));
            value = WeightUnitUtil.KG2JIN(value);
        } else if (weightType == 1401 || weightType == 1403) {
            max = Math.round(WeightUnitUtil.KG2LB(max));
            value = WeightUnitUtil.KG2LB(value);
        }
        // Code 1403 converts to pounds like 1401, so it gets the pounds label instead of the
        // configured unit name.
        mUnit.setText(weightType == 1403 ? getString(R.string.pounds) : StandardUtil.getWeightExchangeUnit(getContext()));
        mAddWeightRuler.setValue(value, max);
        // '.' whatever the locale, because onSure parses the text back with Float.valueOf.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        // One decimal is always printed, so a 60 kg start in kg reads "60.0".
        mWeightValue.setText(new DecimalFormat("##0.0", symbols).format(value));
    }

    @Override
    public void onChanged(RulerWheel wheel, int oldValue, int newValue) {
        // The ruler reports whole ticks; dividing by its ratio gives the value, e.g. tick 605 with
        // ratio 10 shows 60.5. String.valueOf always writes '.', which onSure can parse.
        mWeightValue.setText(String.valueOf(newValue / (float) wheel.getRatio()));
    }

    @Override
    public void onScrollingStarted(RulerWheel wheel) {

    }

    @Override
    public void onScrollingFinished(RulerWheel wheel) {

    }

    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.mDaka:
                dismiss();
                listener.onDismissed();
                break;
            case R.id.mCancel:
                dismiss();
                listener.onCancelled();
                break;
            case R.id.mSureBtn:
                onSure();
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back press or a tap outside the window reports onDismissed, the same as a tap on mDaka.
        super.onCancel(dialog);
        listener.onDismissed();
    }

    /**
     * Zero is refused. Logged out, the record goes to the current role; logged in, the role grid
     * comes next and nothing is stored until a role is picked.
     */
    private void onSure() {
        // The text was written by loadWeight or onChanged, both with '.' as the decimal point, so
        // Float.valueOf can read it.
        float value = Float.valueOf(mWeightValue.getText().toString());
        if (value <= 0f) {
            CustomToast.showToast(getContext(), R.string.mygoalweight_nozero, Toast.LENGTH_SHORT);
            return;
        }
        int weightType = Config.getInstance(getContext()).getIntWeightUnit();
        float kg = value;
        // The unit tag changes with the display unit, while kg always holds the value converted
        // back to kilograms.
        byte unitType = 1;
        if (weightType == 1402) {
            kg = WeightUnitUtil.JIN2KG(value);
            unitType = 9;
        } else if (weightType == 1401 || weightType == 1403) {
            kg = WeightUnitUtil.LB2KG(value);
            unitType = 17;
        }
        // The entered number goes along as text in the display unit, next to the kg value and the
        // unit tag.
        newWeight = WeighDataParser.create(getContext()).onJustWeight(kg, value + "", unitType);
        if (!Account.getInstance(getContext()).isAccountLogined()) {
            save(Account.getInstance(getContext()).getRoleInfo());
            return;
        }
        // Logged in, the ruler panel is replaced by the role grid; nothing is saved until a role
        // is tapped.
        mAddWeightLayout.setVisibility(View.GONE);
        mSelectRoleLayout.setVisibility(View.VISIBLE);
        final RoleListAdapter adapter = new RoleListAdapter(getContext(),
                Account.getInstance(getContext()).findRoleALL(), false);
        mRolesGridView.setAdapter(adapter);
        mRolesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                save(adapter.getRole(position));
            }
        });
    }

    /**
     * Fills the record for the role, then stores it locally before uploading it, and tells the
     * home. The context is read once at the start, so the calls after dismiss do not need the
     * fragment to still be attached.
     */
    private void save(RoleInfo role) {
        Context context = getContext();
        newWeight.setRole_id(role.getId());
        WeighDataParser.create(context).fillFatWithImpedance(newWeight, role);
        RecordLogic.getInstance(context).saveLocal(newWeight);
        RecordLogic.getInstance(context).upload(newWeight);
        HomeLauncher.sendAction(context, "ACTION_HAND_ADD_WEIGHT");
        dismiss();
        // Roles are compared by id; a different role becomes the current one and the listener gets
        // onRoleChanged instead of the record.
        if (role.getId() != Account.getInstance(context).getRoleInfo().getId()) {
            Account.getInstance(context).setRoleInfo(role);
            listener.onRoleChanged();
        } else {
            listener.onWeightAdded(newWeight);
        }
    }
}
