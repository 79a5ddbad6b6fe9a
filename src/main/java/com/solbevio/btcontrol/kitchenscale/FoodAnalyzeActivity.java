/*
 * Shows a nutrient breakdown for a list of weighed foods passed in the launching intent's bundle.
 * When the extra "wheres" is "1", it also lets the user save that list as a meal record. onCreate
 * sums weight, calories, carbohydrate, protein and fat in one of two ways: straight from the
 * passed FoodStates, or by scaling per-100 g values looked up in the Foods table. It then turns
 * the three macronutrient totals into percentage shares for the pie chart, the share labels and
 * the normal/low/high ratings. The click handler reuses the same foodStates list to build one
 * upload entity per food, hands the list to FoodSportLogic, stores it in FoodDB, posts "finish" on
 * EventBus and closes.
 */
package com.solbevio.btcontrol.kitchenscale;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbevio.btcontrol.homePage.HomeDataSync;
import com.solbevio.btcontrol.kitchenscale.entity.FoodStates;
import com.solbevio.btcontrol.kitchenscale.entity.Foods;
import com.solbevio.btcontrol.kitchenscale.entity.Foods_Table;
import com.solbevio.btcontrol.kitchenscale.view.PieChart;
import com.solbevio.btcontrol.sportandfoot.FoodSportLogic;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.FoodDB;
import com.solbevio.code.model.PieChartEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.jianqing.btcontrol.R;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FoodAnalyzeActivity extends AppCompatActivity {

    /***
     * 营养素分析
     */

    /*脂肪总量*/
    double fatTotal;
    /*蛋白质总量*/
    double proteinTotal;
    /*碳水总量*/
    double choTotal;
    /*三大营养素总量  三大营养素的总和-*/
    double totalNutrients;


    @BindView(R.id.mPieChart)
    PieChart mPieChart;
    @BindView(R.id.mpiechart_discrit)
    TextView mpiechart_discrit;
    @BindView(R.id.analyze_text_fat_num)
    TextView analyze_text_fat_num;
    @BindView(R.id.analyze_text_cho_num)
    TextView analyze_text_cho_num;
    @BindView(R.id.analyze_text_protein_num)
    TextView analyze_text_protein_num;
    @BindView(R.id.analyze_text_weight)
    TextView analyze_text_weight;
    @BindView(R.id.analyze_text_calor)
    TextView analyze_text_calor;
    @BindView(R.id.analyze_text_protein_descrit)
    TextView analyze_text_protein_descrit;
    @BindView(R.id.analyze_text_fat_descrit)
    TextView analyze_text_fat_descrit;
    @BindView(R.id.analyze_text_cho_descrit)
    TextView analyze_text_cho_descrit;
    @BindView(R.id.analyze_check)
    TextView analyze_check;

    /*食物重量*/
   double totalWeight;
   /*总热量*/
   double totalCalory;

   private SubmitFoodEntity submitFoodEntity;
    /**
     * Filled by the save click with one entity per entry in foodStates, then read again by
     * saveSubmitFoods, so that method must run after the loop that fills it.
     */
    private ArrayList<SubmitFoodEntity> submitFoodList = new ArrayList<>();
    /**
     * Parcelable list from the intent, kept as a field because the save click reads it long after
     * onCreate has returned.
     */
    private ArrayList<FoodStates> foodStates = new ArrayList<>();
    /**
     * Used only on the database path; foods.get(i) is the Foods row for foodStates.get(i), because
     * exactly one row is added per state in the same order.
     */
    private ArrayList<Foods> foods = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.solbevio.btcontrol.app.R.layout.activity_food_analyze);
        ButterKnife.bind(this);
        new HomeDataSync.InitDataTask(this);

        /*来源为"1"时直接使用传入的营养数据，否则按食物id查库计算*/
        if (getIntent().getStringExtra("wheres").equals("1")) {
            // Only this path makes the save button visible, so the click handler's save case can
            // be reached only when the source is "1".
            analyze_check.setVisibility(View.VISIBLE);
            Bundle b = getIntent().getBundleExtra("bundle");
            foodStates.addAll(b.<FoodStates>getParcelableArrayList("list"));
            for (int i = 0; i < foodStates.size(); i++) {
                totalWeight += foodStates.get(i).getWeight();
                // Karoly, cho, protein and fat arrive as strings and are parsed with
                // Double.valueOf, so each must hold a numeric string.
                totalCalory += Double.valueOf(foodStates.get(i).getKaroly());
                choTotal += Double.valueOf(foodStates.get(i).getCho());
                proteinTotal += Double.valueOf(foodStates.get(i).getProtein());
                fatTotal += Double.valueOf(foodStates.get(i).getFat());
            }
        } else {
            analyze_check.setVisibility(View.GONE);
            Bundle b = getIntent().getBundleExtra("bundle");
            foodStates.addAll(b.<FoodStates>getParcelableArrayList("list"));
            for (int i = 0; i < foodStates.size(); i++) {
                // Expects at least one Foods row for each id, and only the first match is kept;
                // the id string must parse as an integer.
                List<Foods> temp = SQLite.select().from(Foods.class)
                        .where(Foods_Table.id.is(Integer.valueOf(foodStates.get(i).getId())))
                        .queryList();
                foods.add(temp.get(0));

            }

            // Stored nutrient values are per 100 g, so each is scaled by weight/100: a food at 250
            // kcal per 100 g weighed at 40 g adds 250 × 0.4 = 100 kcal.
            for (int i = 0; i < foods.size(); i++) {
                totalWeight += foodStates.get(i).getWeight();
                totalCalory += Double.valueOf(foods.get(i).getCalory()) * (Double.valueOf(foodStates.get(i).getWeight()) / 100);
                choTotal += Double.valueOf(foods.get(i).getCarbohydrate()) * (Double.valueOf(foodStates.get(i).getWeight()) / 100);
                proteinTotal += Double.valueOf(foods.get(i).getProtein()) * (Double.valueOf(foodStates.get(i).getWeight()) / 100);
                fatTotal += Double.valueOf(foods.get(i).getFat()) * (Double.valueOf(foodStates.get(i).getWeight()) / 100);
            }

        }
        // Weight is truncated, not rounded, for display, so 152.7 g shows as 152g; calories keep
        // one decimal place.
        analyze_text_weight.setText("总重量:" + (int) totalWeight + "g");
        analyze_text_calor.setText("总热量:" + String.format("%.1f",totalCalory) + "kcal");

        totalNutrients = choTotal + proteinTotal + fatTotal;
        // Each share is its nutrient total over the macronutrient sum times 100, or 0 when the sum
        // is not positive, which avoids dividing by zero. For fat 10, protein 20 and carbohydrate
        // 70 the shares come out as 10, 20 and 70.
        float fatProportion = totalNutrients > 0 ? (float) ((float) fatTotal / totalNutrients * 100.000) : 0f;
        float proteinProportion = totalNutrients > 0 ? (float) ((float) proteinTotal / totalNutrients * 100.000) : 0f;
        float choProportion = totalNutrients > 0 ? (float) ((float) choTotal / totalNutrients * 100.000) : 0f;

        // bone carries the fat share, muscle the carbohydrate share and water the protein share.
        // Each gets its own colour and the same one-decimal label that the matching text view
        // shows.
        PieChartEntity bone = new PieChartEntity();
        bone.setValue(fatProportion);
        bone.setColor(com.solbevio.btcontrol.app.R.color.share_pie_color_bone);
        bone.setContent(String.format("%.1f", fatProportion) + "%");
        analyze_text_fat_num.setText(String.format("%.1f", fatProportion) + "%");
        PieChartEntity muscle = new PieChartEntity();
        muscle.setValue(choProportion);
        muscle.setColor(com.solbevio.btcontrol.app.R.color.share_pie_color_protein);
        muscle.setContent(String.format("%.1f", choProportion) + "%");
        analyze_text_cho_num.setText(String.format("%.1f", choProportion) + "%");
        PieChartEntity water = new PieChartEntity();
        water.setValue(proteinProportion);
        water.setColor(com.solbevio.btcontrol.app.R.color.share_pie_color_water);
        water.setContent(String.format("%.1f", proteinProportion) + "%");
        analyze_text_protein_num.setText(String.format("%.1f", proteinProportion) + "%");

        /*按各营养素占比判断正常、偏低或偏高*/
        if (fatProportion > 19 && fatProportion < 36) {
            analyze_text_fat_descrit.setText("正常");
        } else {
            if (fatProportion < 20) {
                analyze_text_fat_descrit.setText("偏低");

            } else {
                analyze_text_fat_descrit.setText("偏高");
            }
        }
        // Protein counts as normal only strictly between 9 and 36, so the example's 20% is normal.
        if (proteinProportion > 9 && proteinProportion < 36) {
            analyze_text_protein_descrit.setText("正常");
        } else {
            if (proteinProportion < 10) {
                analyze_text_protein_descrit.setText("偏低");

            } else {
                analyze_text_protein_descrit.setText("偏高");
            }
        }
        // Carbohydrate counts as normal only strictly between 44 and 66; the example's 70% is
        // neither in range nor under 45, so it is rated high.
        if (choProportion > 44 && choProportion < 66) {
            analyze_text_cho_descrit.setText("正常");
        } else {
            if (choProportion < 45) {
                analyze_text_cho_descrit.setText("偏低");

            } else {
                analyze_text_cho_descrit.setText("偏高");
            }
        }

        // The entities are handed to the chart in the order fat, carbohydrate, protein.
        List<PieChartEntity> mEntites = new ArrayList<>();
        mEntites.add(bone);
        mEntites.add(muscle);
        mEntites.add(water);

        mPieChart.setEntites(mEntites);
        mpiechart_discrit.setText("三大营养素\n功能比例");

    }

    @SuppressLint("InvalidR2Usage")
    @OnClick({R.id.back_analyze, R.id.analyze_check})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back_analyze:
                finish();
                break;
            case R.id.analyze_check:
                // One timestamp is taken before the loop, so every entity in this save shares the
                // same weight, measure, upload and date time.
                String times = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                for (int i = 0; i < foodStates.size(); i++) {
                    submitFoodEntity = new SubmitFoodEntity();
                    submitFoodEntity.setWeight_time(times);
                    submitFoodEntity.setMeasure_time(times);
                    submitFoodEntity.setUpload_time(times);
                    submitFoodEntity.setMtype("food");

                    // Each record is attributed to the account's main role.
                    submitFoodEntity.setRole_id(Account.getInstance(this).getMainRoleInfo().getId());
                    // Calories and food id are parsed as doubles and then truncated toward zero,
                    // so 123.9 kcal is stored as 123.
                    submitFoodEntity.setCalory((long) Double.valueOf(foodStates.get(i).getKaroly()).doubleValue());
                    submitFoodEntity.setDate(times);
                    submitFoodEntity.setFtype("unknown");
                    submitFoodEntity.setFood_id((long) Double.valueOf(foodStates.get(i).getId()).doubleValue());
                    submitFoodEntity.setMetabolism(0);
                    submitFoodEntity.setName(foodStates.get(i).getName() + "");

                    submitFoodEntity.setQuantity((float) foodStates.get(i).getWeight());
                    submitFoodEntity.setUnit("g");
                    submitFoodList.add(submitFoodEntity);
                }
                // The same list goes to FoodSportLogic and is then written locally by
                // saveSubmitFoods; only after both does the "finish" event go out and the screen
                // close.
                new FoodSportLogic(this).saveFoodData(submitFoodList);
                saveSubmitFoods();
                EventBus.getDefault().post("finish");
                finish();
                break;
        }




    }
    /**
     * Copies the entries that are SubmitFoodEntity into a fresh list and writes them to FoodDB in
     * one create call; with no entries the database is not touched.
     */
    private void saveSubmitFoods() {
        ArrayList<SubmitFoodEntity> list = new ArrayList<>();
        for (int i = 0; i < submitFoodList.size(); i++) {
            PutBase putBase = submitFoodList.get(i);
            if (putBase instanceof SubmitFoodEntity) {
                list.add((SubmitFoodEntity) putBase);
            }
        }
        if (list.size() > 0) {
            FoodDB.getInstance(this).create(list);
        }
    }
}
