/*
 * Lets the user pick a food, either by browsing category tabs or by searching names, and returns
 * the choice to the caller. Each tab page is a FoodListFragment given its tab title as keyword.
 * Typing in the search box hides the tabs and lists up to 100 Foods rows whose name contains the
 * text; clearing the box restores the tabs. A chosen Foods item arrives as an EventBus event, is
 * copied field by field into a Bundle and returned with result code 3000 before the activity
 * finishes.
 */
package com.solbevio.btcontrol.kitchenscale;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.kitchenscale.entity.Foods;
import com.solbevio.btcontrol.kitchenscale.entity.Foods_Table;
import com.solbevio.btcontrol.kitchenscale.fragment.FoodListFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FoodMaterialActivity extends AppCompatActivity implements OnTabSelectListener {

    private ViewPager viewPager;
    private FoodPagerAdapter pagerAdapter;
    private EditText searchEdit;
    private SlidingTabLayout tabLayout;
    private List<Foods> foodList = new ArrayList<>();
    private ArrayList<Foods> searchResults = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * onCreate builds one fragment per title in this order, and getPageTitle indexes this array by
     * pager position, so fragments and titles must stay the same length and order.
     */
    private final String[] tabTitles = new String[]{"常见", "主食", "蔬果", "肉蛋", "乳豆制品"};
    private RecyclerView recyclerView;
    private TextView cancelView;
    private ImageView deleteImage;

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }


    /**
     * Serves the prebuilt fragments list. FragmentPagerAdapter keeps the fragments it has created
     * in the FragmentManager, so getItem matters only for pages not yet created.
     */
    private class FoodPagerAdapter extends FragmentPagerAdapter {

        public FoodPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Runs after every edit, including the clear button's setText(""), so emptying the box
        // always returns to the tab view.
        @Override
        public void afterTextChanged(Editable s) {


            if (searchEdit.getText().toString() == null ||
                    searchEdit.getText().toString().equals("")) {
                // Empty text brings back the pager and tabs, empties the shared result list and
                // closes the keyboard.
                viewPager.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                foodList.clear();
                hideKeyboard();
            } else {
                viewPager.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                foodList.clear();

                // A new adapter is attached on each change and shares foodList with this activity;
                // it is set while the list is empty and notified once the query has filled it.
                FoodsAdapter adapter = new FoodsAdapter(FoodMaterialActivity.this, foodList);
                recyclerView.setAdapter(adapter);
                // The text is wrapped in % wildcards, so typing rice matches any name containing
                // rice anywhere; results are capped at 100 rows.
                List<Foods> temp = SQLite.select().from(Foods.class)
                        .where(Foods_Table.name.like("%" + searchEdit.getText().toString() + "%"))
                        .limit(100)
                        .queryList();
                foodList.addAll(temp);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Hides the soft keyboard only when the input method is active and a focused view with a
     * window token exists; otherwise it does nothing.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    /**
     * Called on the main thread for each Foods object posted on the default EventBus while this
     * activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cicdk(Foods foodItem) {
        Bundle bundle = new Bundle();
        bundle.putString("name", foodItem.getName());
        bundle.putString("Calory", foodItem.getCalory());
        bundle.putString("fat", foodItem.getFat());
        bundle.putString("protein", foodItem.getProtein());
        bundle.putString("carbohydrate", foodItem.getCarbohydrate());
        bundle.putString("fiber_dietary", foodItem.getFiber_dietary());
        bundle.putString("cholesterol", foodItem.getCholesterol());
        // The numeric id is sent as a string under foodid; the other values are passed exactly as
        // the Foods getters return them.
        bundle.putString("foodid", foodItem.getId() + "");
        bundle.putString("imgurl", foodItem.getThumb_image_url());
        // The caller reads this bundle from the extra ss after receiving result code 3000.
        Intent intent = new Intent().putExtra("ss", bundle);
        setResult(3000, intent);
        finish();
    }



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_food_material);
        viewPager = (ViewPager) findViewById(R.id.food_material_viewpager);
        recyclerView = (RecyclerView) findViewById(R.id.food_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchEdit = (EditText) findViewById(R.id.addfood_search_edit);
        tabLayout = (SlidingTabLayout) findViewById(R.id.stl);


        // Each fragment is given its tab title as keyword before being added, keeping the list in
        // step with tabTitles.
        for (String title : tabTitles) {
            FoodListFragment listFragment = new FoodListFragment();
            listFragment.setKeyword(title);
            fragments.add(listFragment);
        }
        pagerAdapter = new FoodPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The tabs take their labels from tabTitles and follow the pager, and the first title's
        // page is shown first.
        tabLayout.setViewPager(viewPager, tabTitles);
        viewPager.setCurrentItem(0);
        tabLayout.setOnTabSelectListener(this);
        searchEdit.addTextChangedListener(searchWatcher);
        cancelView = (TextView) findViewById(R.id.food_cancle);
       cancelView.setOnClickListener(new View.OnClickListener() {
           @Override
          @Instrumented
           public void onClick(View view) {
               // The click is first passed to VdsAgent; the activity then closes without setting a
               // result.
               VdsAgent.onClick(this, view);
               FoodMaterialActivity.this.finish();
           }
       });

        deleteImage = (ImageView) findViewById(R.id.food_edit_delets);
       deleteImage.setOnClickListener(new View.OnClickListener() {
           @Override
          @Instrumented
           public void onClick(View view) {
               VdsAgent.onClick(this, view);
               // Clearing the text fires searchWatcher, which restores the tabs and hides the
               // keyboard; the hint is reset for the empty box.
               searchEdit.setText("");
               searchEdit.setHint("请输入食物名称");
           }
       });

        onTabSelect(0);
        // Registration comes last in onCreate and is undone in onDestroy, so selection events are
        // received only while this activity exists.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
