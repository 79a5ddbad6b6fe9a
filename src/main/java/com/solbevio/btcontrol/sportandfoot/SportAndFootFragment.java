/*
 * Dashboard panel comparing today's calorie intake with consumption, which is exercise plus basal
 * metabolism. refreshData reads today's exercise_food record from DataTypeSetDB. When there is no
 * record it uses a computed metabolism with zero intake and exercise. It then shows both totals
 * and the signed difference on a ring with a maximum of 8000. The panel refreshes on every
 * onResume and whenever it becomes visible, but only after onCreateView has built the views.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solbevio.btcontrol.BaseTypefragemnt;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.viewholder.TipViewHolder;
import com.solbevio.btcontrol.sportandfoot.help.CaloryHelper;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.DataTypeSetDB;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.AbCircleProgressBar;
import com.solbevio.code.view.text.CustomTextView;

public class SportAndFootFragment extends BaseTypefragemnt {

    private CustomTextView exerciseValue;
    private CustomTextView intakeValue;
    private CustomTextView consumeValue;
    private CustomTextView tipText;
    private CustomTextView unitText;
    private CustomTextView leftStateText;
    private CustomTextView rightStateText;
    private AbCircleProgressBar progressBar;
    private TipViewHolder headerAdapter;
    private ExerciseDietEntity dietEntity;

    public void refreshData() {
        // headerAdapter is set at the end of onCreateView, so this check skips calls from
        // setUserVisibleHint that arrive before the views exist.
        if(headerAdapter != null){
            headerAdapter.bind(null);
            RoleInfo roleInfo = Account.getInstance(getActivity()).getMainRoleInfo();
            // The lookup uses the main role's account and id with today's date at 23:59:59 as the
            // time bound.
            String data = TimeUtil.getCurDate() + " 23:59:59";
            PutBase o = DataTypeSetDB.getInstance(getActivity()).findDataByTime("exercise_food", roleInfo.getAccount_id(),
                    roleInfo.getId(), data);
            int metabolism;
            int totalIntake;
            int exCalory;
            if(o == null){
                metabolism = CaloryHelper.calculateBasalMetabolism(getActivity());
                totalIntake = 0;
                exCalory = 0;
            } else{
                dietEntity = (ExerciseDietEntity) o;
                metabolism = dietEntity.getMetabolism();
                totalIntake = dietEntity.getTotalIntake();
                exCalory = dietEntity.getExCalory();
            }
            consumeValue.setText((exCalory + metabolism) + "");
            intakeValue.setText(totalIntake + "");
            tipText.setVisibility(View.VISIBLE);
            unitText.setVisibility(View.VISIBLE);
            exerciseValue.setVisibility(View.VISIBLE);
            // Example: intake 2200, exercise 300, metabolism 1500 gives 400, shown with
            // intakeTip2, ring progress 400 with second argument -1, and the left label
            // highlighted. Intake 1500 against 1800 gives -300, shown as 300 with intakeTip1 and
            // second argument 1. Exactly 0 hides the number and the unit.
            int cha = totalIntake - (exCalory + metabolism);//摄入 -（运动 + 基础消耗）
            if(cha > 0 ){
                exerciseValue.setText(cha + "");
                tipText.setText(R.string.intakeTip2);
                progressBar.setProgress(cha, -1);
                leftStateText.setTextColor(Color.WHITE);
                rightStateText.setTextColor(Color.parseColor("#40ffffff"));
            } else if(cha == 0){
                unitText.setVisibility(View.GONE);
                exerciseValue.setVisibility(View.GONE);
                leftStateText.setTextColor(Color.parseColor("#40ffffff"));
                rightStateText.setTextColor(Color.parseColor("#40ffffff"));

                tipText.setText(R.string.intakeTip3);
                progressBar.setProgress(0, 1);
            } else{
                exerciseValue.setText(Math.abs(cha) + "");
                tipText.setText(R.string.intakeTip1);
                progressBar.setProgress(Math.abs(cha), 1);
                rightStateText.setTextColor(Color.WHITE);
                leftStateText.setTextColor(Color.parseColor("#40ffffff"));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_food_exercise, container, false);
        // Top padding is the status bar height plus 30.
        rootView.setPadding(0,ScreenUtils.getStatusBarHeight(getActivity()) + 30,0,0);
        exerciseValue = (CustomTextView) rootView.findViewById(R.id.food_exercise_value);
        tipText = (CustomTextView) rootView.findViewById(R.id.food_exercise_tip);
        unitText = (CustomTextView) rootView.findViewById(R.id.food_exercise_unit);
        leftStateText = (CustomTextView) rootView.findViewById(R.id.food_exercise_state_left);
        rightStateText = (CustomTextView) rootView.findViewById(R.id.food_exercise_state_right);
        intakeValue = (CustomTextView) rootView.findViewById(R.id.food_intake_value);
        consumeValue = (CustomTextView) rootView.findViewById(R.id.exercise_consume_value);
        progressBar = (AbCircleProgressBar) rootView.findViewById(R.id.food_exercise_bar);
        // Values passed to setProgress are measured against this maximum of 8000.
        progressBar.setMax(8000);
        // Creating the holder is what makes refreshData's null check pass.
        headerAdapter = new TipViewHolder(getContext());
        headerAdapter.setMainRole(Account.getInstance(getContext()).isMainRole());
        setTipHolder(headerAdapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshData();
        }
    }
}
