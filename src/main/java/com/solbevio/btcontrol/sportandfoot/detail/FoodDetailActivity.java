/*
 * Shows one day's food intake, broken down by food type, from a list of FoodMicroelementEntity
 * passed in the launching Intent. onCreate binds the header views into a FoodHeaderHolder, then
 * loadFoodData reads the extra and fills the date header. It then calls FoodDetail.parse with the
 * entries before reading FoodDetail.values() into foods. That array is shared by FoodAdapter,
 * which draws one row per element, and by the item-click handler, which opens a FoodDetailDialog
 * for the tapped food or shows a toast when that food has no entries.
 */
package com.solbevio.btcontrol.sportandfoot.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.FoodDetailDialog;
import com.solbevio.btcontrol.sportandfoot.help.FoodDetail;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.model.sport.FoodMicroelementEntity;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.chart.HorizontalLineChart;
import com.solbevio.code.view.text.CustomTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class FoodDetailActivity extends CommonActivity {


    private FoodHeaderHolder headerViews;

    /**
     * Stays null or empty when the Intent lacks the "FoodMicroelementEntity" extra; loadFoodData
     * then stops before any list or dialog setup.
     */
    private ArrayList<FoodMicroelementEntity> microelements;

    /**
     * Both dialog and foods are assigned only after the non-empty check, and the adapter and click
     * listener that use them are attached in the same step.
     */
    private FoodDetailDialog dialog;
    private FoodDetail[] foods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_food);
        headerViews = new FoodHeaderHolder();
        headerViews.foodList = (ListView) findViewById(R.id.detail_food_ll);
        headerViews.backButton = (ImageView) findViewById(R.id.detail_food_back);
        headerViews.timeText = (CustomTextView) findViewById(R.id.detail_food_time);
        headerViews.headLayout = (FrameLayout) findViewById(R.id.detail_food_head);
        // Top padding equal to the status bar height keeps the header content below the status
        // bar.
        headerViews.headLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        headerViews.backButton.setOnClickListener(this);
        loadFoodData();
    }

    @Override
    protected void onOtherClick(View view) {
            finish();
    }

    /**
     * 加载食物数据,成功了就显示
     */
    private void loadFoodData() {
        // When the extra is missing or empty the method returns early, so the list gets no adapter
        // and the date text stays unset. Otherwise the date comes from the first entry only: the
        // text before its first space is reformatted from yyyy-MM-dd to yyyy/MM/dd.
        microelements = getIntent().getParcelableArrayListExtra("FoodMicroelementEntity");

        if (microelements == null || microelements.isEmpty()) {
            return;
        }
        //dialog创建
        dialog = new FoodDetailDialog(this);
        // The header's measured height minus 18dp (in pixels) becomes the dialog's top and bottom
        // content padding; e.g. a 200px header at density 3 gives 200 - 54 = 146px on each side.
        int headerViewHeight = ViewUtil.getMeasureheight(headerViews.headLayout) - ViewUtil.dip2px(this, 18.0f);
        dialog.setContentPadding(0, headerViewHeight, 0, headerViewHeight);

        //时间转换
        headerViews.timeText.setText(TimeUtil.dateFormatChange(microelements.get(0)
                .getDate().split(" ")[0], "yyyy-MM-dd", "yyyy/MM/dd"));
        //解析每种食物
        FoodDetail.parse(this, microelements);
        // List position i maps to foods[i] in both the adapter and the click handler, so the two
        // stay aligned only while this array is unchanged.
        foods = FoodDetail.values();
        headerViews.foodList.setAdapter(new FoodAdapter());
        headerViews.foodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the click to the GrowingIO agent before the app's own handling.
                VdsAgent.onItemClick(this, parent, view, position, id);
                // A null or empty list for the tapped food produces a toast naming it; otherwise
                // showFood fills the dialog before showDialog displays it.
                if (foods[position].getList() == null || foods[position].getList().isEmpty()) {
                    showToast(String.format(getString(R.string.foodDetailEmptyTip), foods[position].getName()));
                } else {
                    dialog.showFood(foods[position]);
                    dialog.showDialog();
                }
            }
        });
    }

    class FoodHeaderHolder {
        ListView foodList;
        ImageView backButton;
        CustomTextView timeText;
        FrameLayout headLayout;
    }

    class FoodAdapter extends BaseAdapter {
        /**
         * Scales by 10, rounds to the nearest int and divides back, giving one decimal; e.g.
         * 12.345 -> 123.45 -> 123 -> 12.3, and 0.25 -> 2.5 -> 3 -> 0.3.
         */
        private float roundToOneDecimal(float number) {
            return Math.round(number * 10) * 1.0f / 10 * 1.0f;
        }

        @Override
        public int getCount() {
            return foods.length;
        }

        @Override
        public Object getItem(int position) {
            return foods[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FoodItemHolder holder;
            // A recycled row reuses the holder stored in its tag, so every field below must be set
            // on each call, including hiding the tip.
            if (convertView == null) {
                convertView = LayoutInflater.from(FoodDetailActivity.this).inflate(R.layout.item_detail_food, null);
                holder = new FoodItemHolder();
                holder.nameText = (CustomTextView) convertView.findViewById(R.id.item_detal_food_name);
                holder.intakeText = (CustomTextView) convertView.findViewById(R.id.item_detal_food_intake);
                holder.goalText = (CustomTextView) convertView.findViewById(R.id.item_detal_food_goal);
                holder.overplusText = (CustomTextView) convertView.findViewById(R.id.item_detal_food_overplus);
                holder.chart = (HorizontalLineChart) convertView.findViewById(R.id.item_detal_food_chart);
                holder.tipText = (CustomTextView) convertView.findViewById(R.id.item_detal_food_tip);
                convertView.setTag(holder);
            } else {
                holder = (FoodItemHolder) convertView.getTag();
            }
            FoodDetail food = foods[position];
            // A null or empty tip hides the tip line entirely (GONE), so it takes no space in the
            // row.
            if (!TextUtils.isEmpty(food.getTip())) {
                holder.tipText.setVisibility(View.VISIBLE);
                holder.tipText.setText(food.getTip());
            } else {
                holder.tipText.setVisibility(View.GONE);
            }
            holder.chart.setValue(food.getIntake(), food.getGoal(), food.getColor());
            holder.nameText.setText(food.getName());
            holder.intakeText.setText(roundToOneDecimal(food.getIntake()) + food.getUnit());
            holder.goalText.setText(roundToOneDecimal(food.getGoal()) + food.getUnit());
            // over is goal minus intake; zero or more prints in black, negative (intake above
            // goal) in red, e.g. goal 60 and intake 75 give -15 in red.
            float over = food.getGoal() - food.getIntake();
            if (over >= 0) {
                holder.overplusText.setTextColor(getResources().getColor(R.color.black));
            } else {
                holder.overplusText.setTextColor(Color.RED);
            }
            // With zero or negative intake the remaining amount reads 0.0 instead of the full
            // goal; e.g. goal 60 and intake 0 shows "0.0" plus the unit, in black because over is
            // 60.
            holder.overplusText.setText((food.getIntake() <= 0 ? 0.0f : roundToOneDecimal(over)) + food.getUnit());
            return convertView;
        }
    }

    class FoodItemHolder {
        private CustomTextView nameText;
        private CustomTextView intakeText;
        private CustomTextView goalText;
        private CustomTextView overplusText;
        private CustomTextView tipText;
        private HorizontalLineChart chart;
    }

}
