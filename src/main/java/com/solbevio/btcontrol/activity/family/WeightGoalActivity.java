/*
 * Lets the user pick a weight goal for a role on a ruler and saves it to the server. Setup reads
 * the RoleInfo from the intent, shows the standard weight range for the role's height and places
 * the ruler at the current goal, all in the user's weight unit. The ruler works in tenths and
 * writes its value as text into rulerValue; the confirm click parses that text, converts it back
 * to the stored unit and sends it as weight_goal. onSuccess stores the reply and, for a role that
 * is not the main one, returns it to the caller as the activity result.
 */
package com.solbevio.btcontrol.activity.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solbevio.btcontrol.DataSyncManager;
import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.data.DataManager;
import com.solbevio.code.listener.ResultCallback;
import com.solbevio.code.util.UnitUtil;
import com.solbevio.code.util.UserManager;
import com.solbevio.mode.RoleInfo;
import com.solbevio.mode.json.JsonRoleInfo;
import com.solbevio.view.ruler.OnScrollListener;
import com.solbevio.view.ruler.RulerWheel;
import com.solbevio.view.text.CustomTextView;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * 体重目标
 *
 * @ClassName: WeightGoalActivity
 */
public class WeightGoalActivity extends CommonActivity implements ResultCallback, OnScrollListener {
    private WeightGoalViews views;
    private RoleInfo roleInfo;

    private UnitUtil unitConverter;
    private DataSyncManager apiClient;

    /**
     * Unlike FamilyMemberActivity, no loading dialog is shown while the request runs.
     */
    private void requestUpdate(String key, String value) {
        if (apiClient != null) {
            apiClient.updateRoleField(key, value, roleInfo.getId(), this);
        }
    }

    private void recycleVelocityTracker() {
        // 获取传入的角色信息
        roleInfo = (RoleInfo) getIntent().getSerializableExtra(RoleInfo.ROLE_KEY);
        // The range comes from the role's height in the stored unit; rangeWeight[0] and
        // rangeWeight[1] are its low and high ends.
        float[] rangeWeight = UnitUtil.getInstance(this).getStandardWeightRange(roleInfo.getHeight());
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        // The '.' separator keeps rulerValue parseable by Float.valueOf in onOtherClick under any
        // locale; "##0.0" gives one decimal, e.g. 55.3 becomes "55.3".
        DecimalFormat decimalFormat = new DecimalFormat("##0.0", dfs);
        String weightStr = decimalFormat.format(rangeWeight[0]) + "-"
                + decimalFormat.format(rangeWeight[1]);

        int unitWeight = UserManager.getInstance(this).getWeightUnit();
        int maxValue = 2000;
        // The ruler counts tenths, so a stored goal of 60.5 becomes 605.
        float weightGoal = roleInfo.getWeight_goal() * 10;
        if (weightGoal == 0) {
            // With no goal set, the cast applies before the multiplication, so the low end is
            // truncated to whole units first, e.g. 55.3 gives 550.
            weightGoal = (int) rangeWeight[0] * 10;
        }
        // Unit 1402 doubles the goal and the range and raises the ruler maximum to 4000 tenths.
        // Unit 1401 converts them from KG to LB with a maximum of 4500. Any other unit keeps the
        // stored values with a maximum of 2000.
        if (unitWeight == 1402) {
            weightGoal = weightGoal * 2;
            maxValue = 4000;
            weightStr = decimalFormat.format(rangeWeight[0] * 2) + "-"
                    + decimalFormat.format(rangeWeight[1] * 2);
        } else if (unitWeight == 1401) {
            maxValue = 4500;
            weightGoal = unitConverter.convert(weightGoal,
                    "KG", "LB");
            weightStr = decimalFormat.format(unitConverter.convert(
                    rangeWeight[0], "KG", "LB")) + "-"
                    + decimalFormat.format(unitConverter.convert(
                    rangeWeight[1], "KG", "LB"));
        }

        views.standerWeightValue.setText(weightStr);
        views.standerWeightUnit.setText(getString(unitConverter.getWeightUnitRes()));

        views.rulerUnit.setText(String.format(getString(R.string.aboutGoalUnit),
                getString(unitConverter.getWeightUnitRes())));

        // The ruler takes whole tenths, so the goal is rounded, e.g. 1210.4 becomes 1210.
        views.ruler.setValue(Math.round(weightGoal), maxValue);

        views.rulerValue.setText(""
                + decimalFormat.format(weightGoal / 10));
    }

    private void computeVelocity() {
        views = new WeightGoalViews(this);

        views.standerWeightValue = (CustomTextView) findViewById(R.id.goal_stander_weight_value);
        views.standerWeightUnit = (CustomTextView) findViewById(R.id.goal_stander_weight_unit);
        views.rulerValue = (CustomTextView) findViewById(R.id.goal_weight_ruler_value);
        views.rulerUnit = (CustomTextView) findViewById(R.id.goal_weight_ruler_unit);
        views.ruler = (RulerWheel) findViewById(R.id.goal_weight_ruler);
        views.cancelButton = (ImageView) findViewById(R.id.goal_cancle);
        views.sureButton = (ImageView) findViewById(R.id.goal_sure);

        views.sureButton.setOnClickListener(this);
        views.cancelButton.setOnClickListener(this);

        views.ruler.setScrollingListener(this);

        apiClient = new DataSyncManager(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLayoutAndTitle(R.layout.activity_goal, R.string.aboutWeightGoal);
        unitConverter = UnitUtil.getInstance(this);

        computeVelocity();
        recycleVelocityTracker();

    }

    @Override
    public void onScrollingStarted(RulerWheel wheel) {
    }

    @Override
    public void onScrolling(RulerWheel wheel, int scrollOffset, int scrollPos) {
        // scrollPos is in tenths, e.g. 605 shows "60.5"; this text is the value the confirm click
        // reads.
        views.rulerValue.setText(String.valueOf(scrollPos / 10f));
    }

    @Override
    public void onScrollingFinished(RulerWheel wheel) {
    }

    @Override
    protected void onOtherClick(View v) {
        // Reverses the setup conversion: unit 1402 halves the value, unit 1401 converts LB to KG,
        // and other units are sent as shown.
        if (v == views.sureButton) {
            int unit = UserManager.getInstance(this)
                    .getWeightUnit();

            float weightGoal = Float.valueOf(views.rulerValue.getText() == null ? "0"
                    : views.rulerValue.getText().toString());
            if (unit == 1402) {
                weightGoal = weightGoal / 2;
            } else if (unit == 1401) {
                weightGoal = unitConverter.convert(
                        weightGoal, "LB", "KG");
            }

            // The float is sent in its default string form, e.g. 60.5 becomes "60.5"; the activity
            // stays open until onSuccess.
            requestUpdate("weight_goal", weightGoal + "");
        } else {
            // Any other click routed here, including the cancel button, closes the activity
            // without saving.
            finish();
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see com.solbevio.code.listener.ResultCallback#onSuccess(java.lang.Object,
     * java.lang.reflect.Type)
     */
    @Override
    public void onSuccess(Object resultCallback, Type type) {
        DataManager dataManager = DataManager.getInstance(this);
        // Returns when the result is null or the type differs.
        if (resultCallback == null || !JsonRoleInfo.getType().equals(type)) {
            return;
        }
        // Serialises the reply back to JSON and parses it as JsonRoleInfo; only weight_goal and
        // modify_time are taken from it.
        Gson gson = new Gson();
        JsonRoleInfo info = gson.fromJson(gson.toJson(resultCallback), JsonRoleInfo.class);
        roleInfo.setModify_time(info.getModify_time());
        if (info.getWeight_goal() != null) {
            roleInfo.setWeight_goal(Float.parseFloat(info.getWeight_goal()));
        }
        dataManager.updateRole(roleInfo);

        // For the main role, the main-role copy is refreshed and no result is set, so the caller
        // gets RESULT_CANCELED. Other roles are returned under ROLE_KEY, which
        // FamilyMemberActivity reads for request code 3.
        if (dataManager.isMainRole(roleInfo)) {
            dataManager.setMainRole(roleInfo);
        } else {
            setResult(RESULT_OK,
                    new Intent().putExtra(RoleInfo.ROLE_KEY,
                            roleInfo));
        }

        finish();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.solbevio.code.listener.ResultCallback#onFailure(java.lang.String,
     * int)
     */
    @Override
    public void onFailure(String msg, int errorCode) {
        // Shows only a toast; the user can move the ruler and confirm again.
        showToast(msg);
    }

}
