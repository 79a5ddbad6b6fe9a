/*
 * Lets the user pick foods for one of four meals on a chosen date, keeps the picks in one list per
 * meal, and saves them as submit entities. onCreate builds a tab pager with one category fragment
 * per type name from local data, a collapsible panel listing the picks, and a brand search
 * fragment, then registers on EventBus. onTypeSelected sets the active meal index footType, which
 * decides where new picks go and which list the lookup helpers read. Each pick, from the keyboard
 * dialog or an EventBus event, is merged into the active meal list; then buttons, totals and the
 * flattened panel list are refreshed and a "重置" string event is posted. The exitOnSave flag must
 * be set before confirmDialog is shown, because it decides whether saving or cancelling closes the
 * screen or reopens the date picker.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solbevio.btcontrol.adapter.FootSelectAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.DatePickerPop;
import com.solbevio.btcontrol.dialog.FoodKeyboardDialog;
import com.solbevio.btcontrol.dialog.FoodTypePop;
import com.solbevio.btcontrol.dialog.ThreeButtonDialog;
import com.solbevio.btcontrol.helper.MonthView;
import com.solbevio.btcontrol.homePage.datatype.DataTypeActivity;
import com.solbevio.btcontrol.sportandfoot.help.CaloryHelper;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.code.util.FoodLocalDataUtils;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.sport.BiteEnty;
import com.solbevio.code.model.sport.SelectFootHelp;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加食物的选择类型的搜索界面
 */
public class AddBiteActivity extends FragmentActivity implements View.OnClickListener, FoodKeyboardDialog.OnFootSelectListener, FoodTypePop.OnTypeSelectListener, MonthView.OnDateSelectedListener {
    private LinearLayout titleBarLayout;
    private LinearLayout colorLayout;
    //返回按钮
    private ImageView backImage;
    //更新日期
    private ImageView dateIcon;
    //搜索的布局
    private LinearLayout searchLayout;

    private TextView titleText;
    private TextView timeText;
    private TextView clearText;

    /**
     * Active meal index: 0 breakfast, 1 lunch, 2 supper, 3 extra meal; any other value makes the
     * per-meal add, check and brand helpers do nothing.
     */
    public int footType;

    private FoodTypePop titleDialog;
    private DatePickerPop dateDialog;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<String> typeNames;

    private List<Fragment> fragments;

    private FoodKeyboardDialog keyBoardDialog;

    private LinearLayout popLayout;

    private TextView sumCountText;
    private TextView sumKiloText;
    private TextView sureButton;

    private LinearLayout selectLayout;


    /**
     * Flattened copy of the four meal lists in the order breakfast, lunch, supper, extra meal,
     * shown by selectAdapter; refreshSelectedList rebuilds it in place.
     */
    private List<SelectFootHelp> selectedList;
    private FootSelectAdapter selectAdapter;
    private RecyclerView selectRecyclerView;

    public FoodLocalDataUtils localDataUtils;
    private FoodSportLogic submitHelper;
    private ThreeButtonDialog confirmDialog;

    private LinearLayout fragmentContainer;
    private AddBrandFragment brandFragment;

    /**
     * Date kept as yyyy-MM-dd; timeText shows it as yyyy/MM/dd, and buildSubmitEntity reads the
     * saved date back from timeText, so the two must stay in step.
     */
    private String currentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bite);
        localDataUtils = new FoodLocalDataUtils(this);
        submitHelper = new FoodSportLogic(this);
        confirmDialog = new ThreeButtonDialog(this);
        confirmDialog.setOnClickListener(this);
        titleBarLayout = (LinearLayout) findViewById(R.id.titleBarLayout);
        backImage = (ImageView) findViewById(R.id.common_back);
        dateIcon = (ImageView) findViewById(R.id.dateIcon);
        titleText = (TextView) findViewById(R.id.titleName);
        timeText = (TextView) findViewById(R.id.timeText);
        clearText = (TextView) findViewById(R.id.clearText);
        // currentDate has to be assigned before updateDateText runs two lines below, since that
        // method formats it.
        currentDate = getIntent().getStringExtra("currDate");
        startedFromDetail = getIntent().getBooleanExtra("detalisStart", false);
        updateDateText();
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        // Top padding equal to the status bar height keeps the title bar contents below the status
        // bar.
        titleBarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

        titleDialog = new FoodTypePop(this, this);
        dateDialog = new DatePickerPop(this, "food", this);

        titleText.setOnClickListener(this);
        backImage.setOnClickListener(this);
        dateIcon.setOnClickListener(this);

        searchLayout.setOnClickListener(this);
        clearText.setOnClickListener(this);

        // Type names must be loaded before setupViewPager, which builds one fragment and one tab
        // per name.
        typeNames = localDataUtils.getTypeName();

        colorLayout = (LinearLayout) findViewById(R.id.colorLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        setupViewPager();

        keyBoardDialog = new FoodKeyboardDialog(this, this);

        popLayout = (LinearLayout) findViewById(R.id.popLayout);
        sumCountText = (TextView) findViewById(R.id.sumCountText);
        sumKiloText = (TextView) findViewById(R.id.sumKiloText);
        sureButton = (TextView) findViewById(R.id.sureBto);
        sureButton.setOnClickListener(this);
        popLayout.setOnClickListener(this);
        // Stays disabled until something is picked; updateButtons toggles it together with the
        // count text and confirm button.
        popLayout.setEnabled(false);

        selectedList = new ArrayList<>();
        selectLayout = (LinearLayout) findViewById(R.id.selectLayout);
        // Top padding is the measured title bar height plus 10dp, so the selection panel starts
        // below the bar.
        selectLayout.setPadding(0, ViewUtil.getMeasureheight(titleBarLayout) + ViewUtil.dip2px(this, 10.0F), 0, 0);
        selectRecyclerView = (RecyclerView) findViewById(R.id.selectRecyclerView);

        selectAdapter = new FootSelectAdapter(this);
        // The adapter receives the same list instance that refreshSelectedList later clears and
        // refills.
        selectAdapter.setFoods(selectedList);
        selectRecyclerView.setAdapter(selectAdapter);
        selectRecyclerView.setItemAnimator(new DefaultItemAnimator());
        selectRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        selectRecyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(selectAdapter));

        selectLayout.setOnClickListener(this);

        fragmentContainer = (LinearLayout) findViewById(R.id.fragmentContent);

        // setupFragment must follow the lookups of titleText, titleBarLayout, colorLayout and
        // tabLayout, because its deferred onTypeSelected call writes to all of them.
        setupFragment();


        // The meal lists are created after setupFragment; its onTypeSelected call only runs later,
        // once the container attaches to the window.
        breakfastList = new ArrayList<>();
        lunchList = new ArrayList<>();
        supperList = new ArrayList<>();
        extraMealList = new ArrayList<>();

        // Registration comes last so every field an event handler touches is already assigned.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * One list per meal; mergeFoot keeps each food once per list by summing quantities of equal
     * entries.
     */
    private List<SelectFootHelp> breakfastList;
    private List<SelectFootHelp> lunchList;
    private List<SelectFootHelp> supperList;
    private List<SelectFootHelp> extraMealList;

    /**
     * Tags the pick with the localized label of the active meal and merges it into that meal's
     * list; the label is what removeSelectedFood later matches on to find the list again.
     */
    private void addSelectedFood(SelectFootHelp help) {
        if (footType == 0) {
            help.setType(getString(R.string.sportBreakfast));
            mergeFoot(breakfastList, help);
        } else if (footType == 1) {
            help.setType(getString(R.string.sportLunch));
            mergeFoot(lunchList, help);
        } else if (footType == 2) {
            help.setType(getString(R.string.sportSupper));
            mergeFoot(supperList, help);
        } else if (footType == 3) {
            help.setType(getString(R.string.sportExtraMeal));
            mergeFoot(extraMealList, help);
        }
    }

    /**
     * Finds the owning list by comparing the pick's type label with the same string resources
     * addSelectedFood used, so the type must be non-null; removal relies on SelectFootHelp
     * equality.
     */
    private void removeSelectedFood(SelectFootHelp help) {
        String type = help.getType();
        if (type.equals(getString(R.string.sportBreakfast))) {
            breakfastList.remove(help);
        } else if (type.equals(getString(R.string.sportLunch))) {
            lunchList.remove(help);
        } else if (type.equals(getString(R.string.sportSupper))) {
            supperList.remove(help);
        } else if (type.equals(getString(R.string.sportExtraMeal))) {
            extraMealList.remove(help);
        }
    }

    /**
     * Adds the brand fragment into the container, then applies the initial meal from the
     * "typePosition" extra (default 0) once the container is attached to the window. The listener
     * removes itself first so the meal is applied only once.
     */
    private void setupFragment() {
        brandFragment = new AddBrandFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragmentContent, brandFragment);
        transaction.commit();
        fragmentContainer.getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
            @Override
            public void onWindowAttached() {
                fragmentContainer.getViewTreeObserver().removeOnWindowAttachListener(this);
                onTypeSelected(getIntent().getIntExtra("typePosition", 0));
            }

            @Override
            public void onWindowDetached() {

            }
        });
    }

    /**
     * Switching to page 1 and then back to 0 leaves the pager on the first category after a page
     * change has occurred.
     */
    private void setupViewPager() {
        createFragments();
        TypePagerAdapter adapter = new TypePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();
        viewPager.setCurrentItem(1);
        viewPager.setCurrentItem(0);
    }

    /**
     * Relies on the tab layout having one tab per type name, which holds because createFragments
     * adds one fragment per name.
     */
    private void setupTabs() {
        for (int i = 0; i < typeNames.size(); i++) {
            tabLayout.getTabAt(i).setCustomView(createTabView(i));
        }
    }

    /**
     * Builds one entity per pick in the order breakfast, lunch, dinner, snacks, with basal
     * metabolism computed once and stamped on every entity, then saves them all through
     * submitHelper.
     */
    private void submitFoods() {
        RoleInfo roleInfo = Account.getInstance(this).getRoleInfo();
        List<SubmitFoodEntity> submitList = new ArrayList<>();
        int baseCal = CaloryHelper.calculateBasalMetabolism(this);
        for (SelectFootHelp help : breakfastList) {
            SubmitFoodEntity entity = buildSubmitEntity(roleInfo.getAccount_id(), roleInfo.getId(), baseCal, help, "breakfast");
            submitList.add(entity);
        }
        for (SelectFootHelp help : lunchList) {
            SubmitFoodEntity entity = buildSubmitEntity(roleInfo.getAccount_id(), roleInfo.getId(), baseCal, help, "lunch");
            submitList.add(entity);
        }
        for (SelectFootHelp help : supperList) {
            SubmitFoodEntity entity = buildSubmitEntity(roleInfo.getAccount_id(), roleInfo.getId(), baseCal, help, "dinner");
            submitList.add(entity);
        }
        for (SelectFootHelp help : extraMealList) {
            SubmitFoodEntity entity = buildSubmitEntity(roleInfo.getAccount_id(), roleInfo.getId(), baseCal, help, "snacks");
            submitList.add(entity);
        }
        submitHelper.saveFoodData(submitList);
        // Exit path: the detail screen opens if this screen was started from it or the chosen date
        // is not today, then a diet event is posted and the data type screen and this one finish.
        // Otherwise the date picker reopens with its checked dates reloaded and all picks are
        // cleared.
        if (exitOnSave) {
            if(startedFromDetail) {
                openDetail();
            } else {
                if(!currentDate.equals(TimeUtil.getCurDate())) {
                    openDetail();
                }
            }
            ExerciseDietEntity exerciseDietEntity = new ExerciseDietEntity();
            EventBus.getDefault().post((exerciseDietEntity) );
            ActivityUtil.getInstance().finishActivity(DataTypeActivity.class);

            finish();
        } else {
            dateDialog.showAtRightOf(titleText);
            dateDialog.loadCheckedDates();
            clearAll();
        }
    }

    /**
     * Read from the "detalisStart" extra, false when absent; decides whether saving always reopens
     * the detail screen.
     */
    private boolean startedFromDetail;
    /**
     * Set true by the back path with picks and by the confirm button, false by the date icon; read
     * by submitFoods and the cancel button.
     */
    private boolean exitOnSave;

    /**
     * Empty meal lists are skipped, so the panel shows only meals that have picks, still in
     * breakfast to extra meal order.
     */
    private void refreshSelectedList() {
        selectedList.clear();
        if (breakfastList.size() > 0) {
            selectedList.addAll(breakfastList);
        }
        if (lunchList.size() > 0) {
            selectedList.addAll(lunchList);
        }
        if (supperList.size() > 0) {
            selectedList.addAll(supperList);
        }
        if (extraMealList.size() > 0) {
            selectedList.addAll(extraMealList);
        }
        selectAdapter.setFoods(selectedList);
    }

    /**
     * Maps a category name to its selector drawable by exact string match; for example "水果" gives
     * the fruits selector, and any unmatched name falls back to the common user selector.
     */
    public int getCategoryIcon(String type) {
        int id = R.drawable.cat_common_user_selector;
        if (type.equals("品牌餐饮")) {
            id = R.drawable.cat_brand_selector;
        } else if (type.equals("饼干糕点")) {
            id = R.drawable.cat_cake_selector;
        } else if (type.equals("糖果")) {
            id = R.drawable.cat_candy_selector;
        } else if (type.equals("饮料饮品")) {
            id = R.drawable.cat_drinks_selector;
        } else if (type.equals("肉蛋类")) {
            id = R.drawable.cat_egg_selector;
        } else if (type.equals("快餐")) {
            id = R.drawable.cat_fast_food_selector;
        } else if (type.equals("水果")) {
            id = R.drawable.cat_fruits_selector;
        } else if (type.equals("坚果")) {
            id = R.drawable.cat_nut_selector;
        } else if (type.equals("零食")) {
            id = R.drawable.cat_snacks_selector;
        } else if (type.equals("主食")) {
            id = R.drawable.cat_staple_food_selector;
        } else if (type.equals("蔬菜")) {
            id = R.drawable.cat_vegetables_selector;
        }
        return id;
    }

    /**
     * Fills one upload record for a pick; the date is taken from timeText and converted from
     * yyyy/MM/dd to yyyy-MM-dd, and the upload time is the current date and time.
     */
    public SubmitFoodEntity buildSubmitEntity(int acountId, int roldId, int baseCal, SelectFootHelp help, String type) {
        SubmitFoodEntity entity = new SubmitFoodEntity();
        entity.setAccount_id(acountId);
        entity.setRole_id(roldId);
        entity.setName(help.getBiteEnty().getName());
        entity.setQuantity(help.getSelectNumber());
        entity.setFood_id(help.getBiteEnty().getId());
        String date = TimeUtil.dateFormatChange(timeText.getText().toString(),"yyyy/MM/dd","yyyy-MM-dd");
        entity.setDate(date);
        entity.setUpload_time(TimeUtil.getCurDateAndTime());
        // unit id -1 means grams, -2 millilitres, anything else is a custom unit stored as JSON
        String unit = null;
        if(help.getBiteUnit().getUnit_id() == -1) {
            unit = "g";
        } else if(help.getBiteUnit().getUnit_id() == -2) {
            unit = "ml";
        } else {
            unit = JsonMapper.toJson(help.getBiteUnit());
        }
        entity.setDate(date);
        entity.setUnit(unit);
        // Calories are quantity times the unit's kilocalories, rounded; for example 1.5 units at
        // 120 gives 180.
        entity.setCalory(Math.round(help.getSelectNumber() * help.getBiteUnit().getUnitKilo()));
        entity.setFtype(type);
        entity.setMetabolism(baseCal);
        return entity;
    }

    /**
     * Converts currentDate from yyyy-MM-dd to the yyyy/MM/dd display form.
     */
    public void updateDateText() {
        timeText.setText(TimeUtil.dateFormatChange(currentDate, "yyyy-MM-dd", "yyyy/MM/dd"));
    }

    /**
     * Sets the active meal, and for 0 to 3 applies that meal's title and one color to the title
     * bar, color strip, tabs and brand fragment; other positions change footType but leave the
     * look unchanged.
     */
    @Override
    public void onTypeSelected(int position) {
        footType = position;
        switch (footType) {
            case 0:
                titleText.setText(getString(R.string.sportAddBreakfast));
                titleBarLayout.setBackgroundColor(getResources().getColor(R.color.sport_breakfast_color));
                colorLayout.setBackgroundColor(getResources().getColor(R.color.sport_breakfast_color));
                tabLayout.setBackgroundColor(getResources().getColor(R.color.sport_breakfast_color));
                brandFragment.setTitleBarColor(R.color.sport_breakfast_color);
                break;
            case 1:
                titleText.setText(getString(R.string.sportAddLunch));
                titleBarLayout.setBackgroundColor(getResources().getColor(R.color.sport_lunch_color));
                colorLayout.setBackgroundColor(getResources().getColor(R.color.sport_lunch_color));
                tabLayout.setBackgroundColor(getResources().getColor(R.color.sport_lunch_color));
                brandFragment.setTitleBarColor(R.color.sport_lunch_color);
                break;
            case 2:
                titleText.setText(getString(R.string.sportAddSupper));
                titleBarLayout.setBackgroundColor(getResources().getColor(R.color.sport_supper_color));
                colorLayout.setBackgroundColor(getResources().getColor(R.color.sport_supper_color));
                tabLayout.setBackgroundColor(getResources().getColor(R.color.sport_supper_color));
                brandFragment.setTitleBarColor(R.color.sport_supper_color);
                break;
            case 3:
                titleText.setText(getString(R.string.sportAddExtraMeal));
                titleBarLayout.setBackgroundColor(getResources().getColor(R.color.sport_extrameal_color));
                colorLayout.setBackgroundColor(getResources().getColor(R.color.sport_extrameal_color));
                tabLayout.setBackgroundColor(getResources().getColor(R.color.sport_extrameal_color));
                brandFragment.setTitleBarColor(R.color.sport_extrameal_color);
                break;
        }
        // The "重置" string is broadcast after every change of meal or picks so subscribers can
        // refresh against the new state.
        EventBus.getDefault().post("重置");
    }

    /**
     * Shows the quantity keyboard pinned to the top of the title bar, then hands it the food to
     * enter.
     */
    public void showKeyBoard(BiteEnty biteEnty) {
        keyBoardDialog.showAtLocation(titleBarLayout, Gravity.TOP, 0, 0);
        if (VdsAgent.isRightClass("com/solbevio/btcontrol/dialog/BiteKeyBoardDialog", "showAtLocation",
                "(Landroid/view/View;III)V", "android/widget/PopupWindow")) {
            VdsAgent.showAtLocation((PopupWindow) keyBoardDialog, titleBarLayout, Gravity.TOP, 0, 0);
        }
        keyBoardDialog.setBiteEnty(biteEnty);

    }

    /**
     * Pick pipeline in order: merge into the meal list, enable buttons, recompute totals, rebuild
     * the panel list, broadcast.
     */
    @Override
    public void onFootSelected(SelectFootHelp help) {
        addSelectedFood(help);
        updateButtons();
        updateSumText();
        refreshSelectedList();
        EventBus.getDefault().post("重置");
    }

    /**
     * Marks entries of the caller's list that the active meal already contains; it only sets check
     * to true and never clears it.
     */
    public void checkExistingBites(List<BiteEnty> bites) {
        if (footType == 0) {
            markChecked(breakfastList, bites);
        } else if (footType == 1) {
            markChecked(lunchList, bites);
        } else if (footType == 2) {
            markChecked(supperList, bites);
        } else if (footType == 3) {
            markChecked(extraMealList, bites);
        }
    }

    /**
     * Equal picks are summed into the stored entry, e.g. stored 2 plus new 1.5 becomes 3.5; the
     * incoming object is then dropped, so the stored entry's unit stays.
     */
    public void mergeFoot(List<SelectFootHelp> bite, SelectFootHelp help) {
        if (bite.contains(help)) {
            SelectFootHelp selectHelp = bite.get(bite.indexOf(help));
            float sumNumber = selectHelp.getSelectNumber() + help.getSelectNumber();
            selectHelp.setSelectNumber(sumNumber);
        } else {
            bite.add(help);
        }
    }

    /**
     * Changes the caller's BiteEnty objects in place; indexOf means only the first equal entry is
     * marked.
     */
    public void markChecked(List<SelectFootHelp> bites, List<BiteEnty> dbBites) {
        for (SelectFootHelp help : bites) {
            BiteEnty biteEnty = help.getBiteEnty();
            if (dbBites.contains(biteEnty)) {
                dbBites.get(dbBites.indexOf(biteEnty)).setCheck(true);
            }
        }
    }

    /**
     * Inflates the tab layout with no parent and fills in the name and the icon chosen by
     * getCategoryIcon.
     */
    public View createTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.bite_type_gridview_item, null);
        TextView nameText = (TextView) view.findViewById(R.id.nameText);
        nameText.setText(typeNames.get(position));
        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        imageView.setImageResource(getCategoryIcon((typeNames.get(position))));
        return view;
    }

    /**
     * The "品牌餐饮" category gets a FoodBrandFragment and every other name a FootChildFragment; list
     * order follows typeNames so fragment i matches tab i.
     */
    public void createFragments() {
        fragments = new ArrayList<>();
        for (int i = 0; i < typeNames.size(); i++) {
            String typeName = typeNames.get(i);
            if (typeName.equals("品牌餐饮")) {
                fragments.add(FoodBrandFragment.newInstance(typeName));
            } else {
                fragments.add(FootChildFragment.newInstance(typeName));
            }
        }
    }

    /**
     * Stamps the food with the first stored brand name before inserting it locally, so the brand
     * list must be non-empty or get(0) throws.
     */
    public void saveNewBite(BiteEnty biteEnty) {
        biteEnty.setBrand((String) localDataUtils.getBrandName().get(0));
        localDataUtils.insertNewBite(biteEnty);
    }

    /**
     * Same refresh sequence as a pick; the panel is hidden once all four meal lists are empty.
     */
    public void removeFoot(SelectFootHelp help) {
        removeSelectedFood(help);
        updateButtons();
        updateSumText();
        refreshSelectedList();
        EventBus.getDefault().post("重置");
        if (breakfastList.size() == 0 && lunchList.size() == 0 && supperList.size() == 0 && extraMealList.size() == 0) {
            hidePopLayout();
        }
    }

    /**
     * Applies the keyword as a brand filter, then makes the container visible and slides it in.
     */
    public void showSearchResult(String keyword) {
        brandFragment.setBrandFilter(keyword);
        fragmentContainer.setVisibility(View.VISIBLE);
        slideIn();
    }

    /**
     * Appends to the caller's list the brands of the active meal's picks, skipping brands already
     * present.
     */
    public void collectBrands(List<String> brands) {
        if (footType == 0) {
            collectBrandNames(breakfastList, brands);
        } else if (footType == 1) {
            collectBrandNames(lunchList, brands);
        } else if (footType == 2) {
            collectBrandNames(supperList, brands);
        } else if (footType == 3) {
            collectBrandNames(extraMealList, brands);
        }
    }

    /**
     * Duplicates are checked against the growing list, so each brand appears once.
     */
    public void collectBrandNames(List<SelectFootHelp> helps, List<String> brands) {
        for (SelectFootHelp help : helps) {
            BiteEnty biteEnty = help.getBiteEnty();
            if (!brands.contains(biteEnty.getBrand())) {
                brands.add(biteEnty.getBrand());
            }
        }
    }

    public void openDetail() {

        // Passes the chosen date so the detail screen opens on it.
        Intent intent = new Intent(this, SfDetalisActivity.class);
        intent.putExtra("currDate", currentDate);
        startActivity(intent);
    }

    public void slideIn() {
        // Slides from a fixed 800px offset to 0 over 500ms; the offset does not follow the screen
        // width.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(fragmentContainer, "translationX", 800, 0);
        objectAnimator.setDuration(500);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.start();
    }

    /**
     * The container becomes GONE only when the slide ends, so during the slide handleBack still
     * sees it as visible. The listener is added after start, which still works because the
     * animation ends later on the main thread.
     */
    public void slideOut() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(fragmentContainer, "translationX", 0, 800);
        objectAnimator.setDuration(500);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fragmentContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Back handling in priority order: close the selection panel, slide out the search container,
     * ask to save if any meal has picks, else finish. A panel hidden by hidePopLayout is
     * INVISIBLE, not VISIBLE, so it does not block the later steps.
     */
    public void handleBack() {
        if (selectLayout.getVisibility() == View.VISIBLE) {
            selectLayout.setVisibility(View.GONE);
        } else if (fragmentContainer.getVisibility() == View.VISIBLE) {
            slideOut();
        } else if (breakfastList.size() > 0 || lunchList.size() > 0 || supperList.size() > 0 || extraMealList.size() > 0) {
            // Marks that saving or cancelling from the dialog should close the screen.
            exitOnSave = true;
            confirmDialog.showDialog();
        } else {
            finish();
        }
    }

    /**
     * Enabled state follows whether any meal list has at least one pick.
     */
    public void updateButtons() {
        if (breakfastList.size() > 0 || lunchList.size() > 0 || supperList.size() > 0 || extraMealList.size() > 0) {
            popLayout.setEnabled(true);
            sumCountText.setEnabled(true);
            sureButton.setEnabled(true);
        } else {
            popLayout.setEnabled(false);
            sumCountText.setEnabled(false);
            sureButton.setEnabled(false);
        }
    }

    /**
     * The count is the number of entries, not quantities. Kilocalories are rounded per entry
     * before summing, e.g. 0.5 units at 101 gives 51 for that entry.
     */
    public void updateSumText() {
        int total = breakfastList.size() + lunchList.size() + supperList.size() + extraMealList.size();
        sumCountText.setText(total + "");
        int kilo = 0;
        for (SelectFootHelp help : breakfastList) {
            float number = help.getSelectNumber();
            kilo += Math.round(help.getBiteUnit().getUnitKilo() * number);
        }
        for (SelectFootHelp help : lunchList) {
            float number = help.getSelectNumber();
            kilo += Math.round(help.getBiteUnit().getUnitKilo() * number);
        }
        for (SelectFootHelp help : supperList) {
            float number = help.getSelectNumber();
            kilo += Math.round(help.getBiteUnit().getUnitKilo() * number);
        }
        for (SelectFootHelp help : extraMealList) {
            float number = help.getSelectNumber();
            kilo += Math.round(help.getBiteUnit().getUnitKilo() * number);
        }
        sumKiloText.setText("累计食物摄入" + kilo + "千卡");
    }


    /**
     * Delivered on the main thread; the food is first saved locally with saveNewBite, then it goes
     * through the same pipeline as onFootSelected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchBiteEntity(SelectFootHelp help) {
        saveNewBite(help.getBiteEnty());
        addSelectedFood(help);
        updateButtons();
        updateSumText();
        refreshSelectedList();
        EventBus.getDefault().post("重置");
    }

    /**
     * Shows the panel, then fades it in from transparent over 200ms.
     */
    public void showPopLayout() {
        selectLayout.setVisibility(View.VISIBLE);

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(selectLayout, "alpha", 0, 1);
        objectAnimator.setDuration(200);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();
    }

    public void hidePopLayout() {
        // Closes any open swipe rows before fading out; the panel turns INVISIBLE only at the end
        // of the fade.
        selectAdapter.dismissSwipes();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(selectLayout, "alpha", 1, 0);
        objectAnimator.setDuration(200);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                selectLayout.setVisibility(View.INVISIBLE);
            }
        });
    }


    /**
     * Closes the picker and stores the new date; picks were already saved or cleared through the
     * confirm dialog before the picker opened.
     */
    @Override
    public void onDateSelected(Calendar calendar) {
        dateDialog.dismiss();
        currentDate = TimeUtil.parseTimes(calendar.getTimeInMillis(), "yyyy-MM-dd");
        updateDateText();
    }

    /**
     * The clear text is matched by reference and the rest by view id; exitText and cancelText are
     * not looked up here, and confirmDialog was given this activity as its click listener.
     */
    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        if (clearText == v) {
            clearAll();
        } else if (v.getId() == R.id.titleName) {
            titleDialog.showAtRightOf(titleText, titleText.getText().toString());
        } else if (v.getId() == R.id.common_back) {
            handleBack();
        } else if (v.getId() == R.id.dateIcon) {
            // With picks present, the dialog opens with exitOnSave false, so saving or cancelling
            // leads back to the date picker instead of closing.
            if (breakfastList.size() > 0 || lunchList.size() > 0 || supperList.size() > 0 || extraMealList.size() > 0) {
                exitOnSave = false;
                confirmDialog.showDialog();
            } else {
                dateDialog.showAtRightOf(titleText);
            }
        } else if (v.getId() == R.id.searchLayout) {
            Intent intent = new Intent(this, FootSearchActivity.class);
            intent.putExtra("footType", footType);
            startActivity(intent);
            this.overridePendingTransition(R.anim.alpha_in, 0);
        } else if (v.getId() == R.id.popLayout) {
            if (selectLayout.getVisibility() == View.VISIBLE) {
                hidePopLayout();
            } else {
                showPopLayout();
            }
        } else if (v.getId() == R.id.selectLayout) {
            hidePopLayout();
        } else if (v.getId() == R.id.sureBto) {
            // The confirm button always saves and leaves.
            exitOnSave = true;
            submitFoods();
        } else if (v.getId() == R.id.exitText) {
            // Saves using the exitOnSave value set when the dialog was opened.
            submitFoods();
        } else if (v.getId() == R.id.cancelText) {
            // Cancel discards the picks: it finishes on the exit path, or reopens the date picker
            // and clears everything.
            if (exitOnSave) {
                finish();
            } else {
                dateDialog.showAtRightOf(titleText);
                clearAll();
            }
        }
    }

    /**
     * Empties all four meal lists, fades the panel, disables buttons, resets totals to zero and
     * posts "清除" so subscribers drop their checked state.
     */
    public void clearAll() {
        breakfastList.clear();
        lunchList.clear();
        supperList.clear();
        extraMealList.clear();
        hidePopLayout();
        updateButtons();
        updateSumText();
        EventBus.getDefault().post("清除");
    }
}
