/*
 * Shows one day's diet and exercise detail from an ExerciseDietEntity passed in the launching
 * intent. The title is that day's date. Two SportTrendDetalisView charts are filled with data from
 * Constant, and each gets its list's largest value from maxTopValue or maxBottomValue. Each list
 * must be filled before its maximum is computed. The text views get intake and exercise totals
 * plus a prompt from FoodAndSportUtilis, and the back image closes the screen.
 */
package com.solbevio.btcontrol.trend;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.util.FoodAndSportUtilis;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.Constant;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.trend.SportDetalisViewEntity;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.trend.SportTrendDetalisView;

import java.util.ArrayList;
import java.util.List;

public class SportTrendDetalisActivity extends CommonActivity {

    public static final String className = SportTrendDetalisActivity.class.getSimpleName();
    private TextView titleText;
    private ImageView backImage;
    private SportTrendDetalisView intakeView, consumeView;
    private TextView inNumText, outNumText;
    private TextView detalisPromptText;
    private ExerciseDietEntity exerciseEntity;

    /**
     * Filled in onCreate from Constant.getSportTrendTopData. Both values of each entry count
     * toward the chart maximum.
     */
    private List<SportDetalisViewEntity> topEntities;

    /**
     * Keeps a running maximum, starting at 0, of the larger of the two values in each entry, so an
     * empty list or all-negative values give 0. For entries (3,7) and (5,2) the per-entry maxima
     * are 7 and 5, so the result is 7. It reads topEntities, which is only filled in onCreate.
     */
    public int maxTopValue() {
        int top = 0;
        for (SportDetalisViewEntity en : topEntities) {
            int max;
            if (en.getValue1() > en.getValue2()) {
                max = en.getValue1();
            } else {
                max = en.getValue2();
            }
            if (top > max) {
                max = top;
            }
            top = max;
        }
        return top;
    }


    private List<SportDetalisViewEntity> bottomEntities;

    /**
     * Same running maximum from 0 as maxTopValue, but over value1 alone: values 4, 9 and 2 give 9.
     */
    public int maxBottomValue() {
        int top = 0;
        for (SportDetalisViewEntity en : bottomEntities) {
            int max = top > en.getValue1() ? top : en.getValue1();
            top = max;
        }
        return top;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything below reads this entity, so the launching intent must carry a "currEntity"
        // parcelable.
        exerciseEntity = getIntent().getParcelableExtra("currEntity");

        // Reformats the measure time from the yyyy-MM-dd pattern to MM/dd and appends a localized
        // suffix.
        String title = TimeUtil.dateFormatChange(exerciseEntity.getMeasure_time(),
                "yyyy-MM-dd", "MM/dd") + getString(R.string.sportTrendDetalisTime);
        setContentView(R.layout.activity_sport_trend_detalis);

        titleText = (TextView) findViewById(R.id.titleText);
        backImage = (ImageView) findViewById(R.id.common_back);
        titleText.setText(title);

        intakeView = (SportTrendDetalisView) findViewById(R.id.intakeView);
        inNumText = (TextView) findViewById(R.id.inNumText);
        outNumText = (TextView) findViewById(R.id.outNumText);
        detalisPromptText = (TextView) findViewById(R.id.detalisPromptText);
        topEntities = new ArrayList<>();
        bottomEntities = new ArrayList<>();
        // The role's sex is read once and used for both the top chart data and the prompt text.
        RoleInfo roleInfo = Account.getInstance(this).getRoleInfo();
        topEntities.addAll(Constant.getSportTrendTopData(roleInfo.getSex(), exerciseEntity));
        // The computed maximum is the first argument and 0 the second. invalidate then asks the
        // view to redraw with the new entities.
        intakeView.setEntities(maxTopValue(), 0, topEntities);
        intakeView.invalidate();

        consumeView = (SportTrendDetalisView) findViewById(R.id.consumeView);
        bottomEntities.addAll(Constant.getSportTrendBottomData(exerciseEntity));
        consumeView.setEntities(maxBottomValue(), 0, bottomEntities);
        consumeView.invalidate();

        inNumText.setText(String.format(getString(R.string.today_food_income), exerciseEntity.getTotalIntake() + ""));
        outNumText.setText(String.format(getString(R.string.today_sport_consume), exerciseEntity.getExCalory() + ""));

        detalisPromptText.setText(FoodAndSportUtilis.getDetalisPrompt(exerciseEntity, roleInfo.getSex()));
        backImage.setOnClickListener(this);
    }

    @Override
    protected void onOtherClick(View v) {
        super.onOtherClick(v);
        switch (v.getId()) {
            // The back image is the only view this class registers a listener on. Other ids fall
            // through to the superclass handling above.
            case R.id.common_back:
                finish();
                break;
        }
    }
}
