package com.solbevio.btcontrol.kitchenscale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.solbevio.btcontrol.CSApplication;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.home.haier.WeightListActivity;
import com.solbevio.btcontrol.kitchenscale.ble.ConnectionCallback;
import com.solbevio.btcontrol.kitchenscale.ble.ValueCallback;
import com.solbevio.btcontrol.kitchenscale.entity.FoodStates;
import com.solbevio.btcontrol.kitchenscale.entity.Food_Nums;
import com.solbevio.btcontrol.kitchenscale.view.MyGridViewFood;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Food weighing on the kitchen scale. The grams come live from the bound scale (preferences
 * "kitchens": kitchen_mac) through CSApplication's BleManager; the food is chosen in
 * FoodMaterialActivity (result 3000, values per 100 g under "ss"); "add" puts the weighed portion,
 * with its calories and nutrients, on the list shown in the grid. The list opens in MyFoodActivity
 * (which hands it back as Food_Nums), "finish" analyses it in FoodAnalyzeActivity (whose save posts
 * "finish", emptying the list) and the history opens WeightListActivity's food tab.
 */
public class Kitchen_Weigh_Activity extends AppCompatActivity implements ConnectionCallback, ValueCallback {
    private static final int REQUEST_FOOD = 1;

    TextView kitchen_states;
    TextView text_state1;
    TextView text_calory;
    TextView kitchen_foodname_click;
    MyGridViewFood kitchen_gridview;
    TextView kitchen_checknums;
    RelativeLayout kitchen_checklick1;
    TextView kitchen_units;

    private final ArrayList<FoodStates> foodStates = new ArrayList<>();
    private ArrayAdapter<String> gridAdapter;
    /** The chosen food as FoodMaterialActivity returns it, null until one is chosen. */
    private Bundle food;
    private int grams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kitchen_weigh);
        ButterKnife.bind(this);
        kitchen_units.setText(R.string.kitchen_unit_gram);
        kitchen_states.setText(R.string.kitchen_not_connected);
        gridAdapter = new ArrayAdapter<>(this, R.layout.item_kitchen_food);
        kitchen_gridview.setAdapter(gridAdapter);
        showWeight();
        showFoods();
        EventBus.getDefault().register(this);
        String mac = getSharedPreferences("kitchens", 0).getString("kitchen_mac", null);
        if (mac != null) {
            CSApplication.getInstance().getBleManager().connect(mac, this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        CSApplication.getInstance().getBleManager().disconnect();
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.back_kitchen:
                finish();
                break;
            case R.id.kitchen_tohistery:
                startActivity(new Intent(this, WeightListActivity.class).putExtra("where", 1));
                break;
            case R.id.kitchen_foodname_click:
                startActivityForResult(new Intent(this, FoodMaterialActivity.class), REQUEST_FOOD);
                break;
            case R.id.kitchen_addpantry:
                addFood();
                break;
            case R.id.kitchen_checklick:
                Bundle data = new Bundle();
                data.putParcelableArrayList("h", foodStates);
                startActivity(new Intent(this, MyFoodActivity.class).putExtra("data", data));
                break;
            case R.id.kitchen_finishpantry:
                if (foodStates.isEmpty()) {
                    Toast.makeText(this, R.string.kitchen_list_empty, Toast.LENGTH_SHORT).show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("list", foodStates);
                    startActivity(new Intent(this, FoodAnalyzeActivity.class).putExtra("bundle", bundle).putExtra("wheres", "1"));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FOOD && resultCode == 3000) {
            food = data.getBundleExtra("ss");
            kitchen_foodname_click.setText(food.getString("name"));
            showWeight();
        }
    }

    /** The chosen food at the weighed grams goes on the list; the next food is then chosen anew. */
    private void addFood() {
        if (food == null) {
            Toast.makeText(this, R.string.kitchen_pick_food, Toast.LENGTH_SHORT).show();
            return;
        }
        if (grams <= 0) {
            Toast.makeText(this, R.string.kitchen_put_food, Toast.LENGTH_SHORT).show();
            return;
        }
        FoodStates item = new FoodStates();
        item.setId(food.getString("foodid"));
        item.setName(food.getString("name"));
        item.setImgurl(food.getString("imgurl"));
        item.setWeight(grams);
        item.setKaroly(portion("Calory"));
        item.setFat(portion("fat"));
        item.setProtein(portion("protein"));
        item.setCho(portion("carbohydrate"));
        foodStates.add(item);
        food = null;
        kitchen_foodname_click.setText(R.string.kitchen_pick_food);
        showWeight();
        showFoods();
    }

    /** A per-100 g value of the chosen food for the weighed grams, to 0.1. */
    private String portion(String key) {
        return String.valueOf(Math.round(Double.valueOf(food.getString(key)) * grams / 10) / 10.0);
    }

    private void showWeight() {
        text_state1.setText(String.valueOf(grams));
        text_calory.setText(getString(R.string.kitchen_calory, food == null ? "0" : portion("Calory")));
    }

    private void showFoods() {
        gridAdapter.clear();
        for (FoodStates item : foodStates) {
            gridAdapter.add(getString(R.string.kitchen_food_item, item.getName(), (int) item.getWeight()));
        }
        kitchen_checknums.setText(String.valueOf(foodStates.size()));
    }

    @Override
    public void onConnected(int s) {
        kitchen_states.setText(R.string.kitchen_connected);
    }

    @Override
    public void onDisconnected(int s) {
        kitchen_states.setText(R.string.kitchen_not_connected);
        grams = 0;
        showWeight();
    }

    @Override
    public void onValueChanged(int s, int what) {
        grams = s;
        showWeight();
    }

    /** MyFoodActivity hands back the list as it was left there. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFoodNums(Food_Nums nums) {
        foodStates.clear();
        foodStates.addAll(nums.getList());
        showFoods();
    }

    /** The meal was saved (FoodAnalyzeActivity): the list starts empty again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void state(String msg) {
        if (msg.equals("finish")) {
            foodStates.clear();
            showFoods();
        }
    }
}
