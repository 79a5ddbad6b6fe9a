/*
 * Screen for picking exercises and saving them for one day. Each type name from
 * SportLocalDataUtils becomes a tab backed by a SportChildFragment. Picking a sport there opens
 * the SportKeyBoardDialog, whose result lands in onSportSelected, while sports from search arrive
 * as SportEntity events in handleSearchSportEntity. Both paths add to selectedSports, refresh the
 * summary and post "重置" so open lists re-mark their rows; clearing posts "清除" instead. Confirming
 * writes each selection to SportDB and hands the sorted batch to FoodSportLogic, then either
 * leaves or resets for another date, as confirmOnExit decides.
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
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solbevio.btcontrol.adapter.SelectedSportAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.DatePickerPop;
import com.solbevio.btcontrol.dialog.SportKeyBoardDialog;
import com.solbevio.btcontrol.dialog.ThreeButtonDialog;
import com.solbevio.btcontrol.helper.MonthView;
import com.solbevio.btcontrol.homePage.datatype.DataTypeActivity;
import com.solbevio.btcontrol.sportandfoot.help.CaloryHelper;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.SportDB;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.SportLocalDataUtils;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.sport.SportEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.solbevio.code.view.complexlistview.RecyclerItemDecoration;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddSportActivity extends FragmentActivity implements View.OnClickListener, SportKeyBoardDialog.SportSelectListener, MonthView.OnDateSelectedListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Public so other classes can reach the same local data; here it supplies the tab names and
     * stores common sports.
     */
    public SportLocalDataUtils localDataUtils;
    /**
     * Built from typeNames in the same order, so tab i, fragment i and typeNames entry i all
     * match.
     */
    private List<Fragment> fragments;
    private List<String> typeNames;
    //titleBar
    private LinearLayout titleBarLayout;
    private ImageView backButton;
    //dateIcon
    private ImageView dateIcon;
    private TextView typeNameText;
    private TextView timeText;
    /**
     * Held in yyyy-MM-dd form and shown by setDateText as yyyy/MM/dd; submitSports reads the date
     * back from timeText, not from this field.
     */
    private String currDate;
    //search
    private LinearLayout searchLayout;
    private SportKeyBoardDialog sportKeyBoardDialog;
    //select
    private LinearLayout selectLayout;
    private RecyclerView selectRecyclerView;
    private SelectedSportAdapter selectAdapter;
    /**
     * Current selection. removeSport and clearSelected reset min, kilo and check on these very
     * objects, so any other list holding them, for example through replaceWithSelected, shows the
     * change.
     */
    private List<SportEntity> selectedSports;
    private TextView clearText;
    private LinearLayout popLayout;
    private TextView sumCountText;
    private TextView sumKiloText;
    //sure
    private TextView sureButton;
    private DatePickerPop exerciseDialog;

    private ThreeButtonDialog confirmDialog;
    /**
     * Chooses where the confirm dialog leads. It is true when raised by back or the sure button:
     * cancel then finishes and exit submits and finishes. It is false when raised by the date
     * icon: both choices end by reopening the date picker.
     */
    private boolean confirmOnExit;

    /**
     * Read from the "detalisStart" extra; when true, a final submit always opens the detail
     * screen.
     */
    private boolean detailStart;
    private FoodSportLogic sportSubmitter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sport);

        localDataUtils = new SportLocalDataUtils(this);
        sportSubmitter = new FoodSportLogic(this);

        confirmDialog = new ThreeButtonDialog(this);
        // The dialog's buttons report to onClick, which tells them apart by the exitText and
        // cancelText ids.
        confirmDialog.setOnClickListener(this);

        titleBarLayout = (LinearLayout) findViewById(R.id.titleBarLayout);
        backButton = (ImageView) findViewById(R.id.common_back);
        dateIcon = (ImageView) findViewById(R.id.dateIcon);
        timeText = (TextView) findViewById(R.id.timeText);
        currDate = getIntent().getStringExtra("currDate");
        detailStart = getIntent().getBooleanExtra("detalisStart", false);
        // Needs timeText and currDate, which are set on the lines above.
        setDateText();
        titleBarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        backButton.setOnClickListener(this);
        dateIcon.setOnClickListener(this);

        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        searchLayout.setOnClickListener(this);

        typeNames = localDataUtils.getTypeName();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        setupViewPager();

        sportKeyBoardDialog = new SportKeyBoardDialog(this, this);
        exerciseDialog = new DatePickerPop(this, "exercise", this);

        //select
        popLayout = (LinearLayout) findViewById(R.id.popLayout);
        // Stays disabled until a sport is selected; setButtonsEnabled toggles it together with the
        // count and the sure button.
        popLayout.setEnabled(false);
        sumCountText = (TextView) findViewById(R.id.sumCountText);
        sumKiloText = (TextView) findViewById(R.id.sumKiloText);
        //sure
        sureButton = (TextView) findViewById(R.id.sureBto);
        sureButton.setOnClickListener(this);
        selectedSports = new ArrayList<>();
        popLayout.setOnClickListener(this);
        selectLayout = (LinearLayout) findViewById(R.id.selectLayout);
        // Offsets the selection panel by the title bar's measured height plus 10dp converted to
        // pixels, so the panel opens below the title.
        selectLayout.setPadding(0, ViewUtil.getMeasureheight(titleBarLayout) + (int) (ViewUtil.dip2px(this, 10.0F)), 0, 0);
        selectRecyclerView = (RecyclerView) findViewById(R.id.selectRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        selectAdapter = new SelectedSportAdapter(this);
        selectRecyclerView.setLayoutManager(manager);
        selectRecyclerView.addItemDecoration(new RecyclerItemDecoration(this, 1));
        selectRecyclerView.setAdapter(selectAdapter);
        selectLayout.setOnClickListener(this);

        // Lets handleSearchSportEntity receive SportEntity posts; the registration is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        typeNameText = (TextView) findViewById(R.id.typeName);
        clearText = (TextView) findViewById(R.id.clearText);
        typeNameText.setText(R.string.serverSport);
        clearText.setOnClickListener(this);

    }

    private void setupViewPager() {
        initFragments();
        SportPagerAdapter adapter = new SportPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();
        // select the second page, then return to the first
        viewPager.setCurrentItem(1);
        viewPager.setCurrentItem(0);
    }

    private void setupTabs() {
        // Relies on the pager having one page per type name, which initFragments ensures, so
        // getTabAt(i) finds a tab for each i.
        for (int i = 0; i < typeNames.size(); i++) {
            tabLayout.getTabAt(i).setCustomView(createTabView(i));
        }
    }

    /**
     * An exact text match against fixed category names picks a selector drawable. Any other name
     * falls back to cat_common_user_selector, and a null name throws in equals.
     */
    public int getCategoryIcon(String categoryName) {
        int resId = R.drawable.cat_common_user_selector;
        if (categoryName.equals("水上运动")) {
            resId = R.drawable.cat_aquatic_sports_selector;
        } else if (categoryName.equals("球类运动")) {
            resId = R.drawable.cat_ball_selector;
        } else if (categoryName.equals("自行车运动")) {
            resId = R.drawable.cat_bicycle_selector;
        } else if (categoryName.equals("健身操和舞蹈")) {
            resId = R.drawable.cat_bodybuilding_selector;
        } else if (categoryName.equals("其它体育运动")) {
            resId = R.drawable.cat_else_selector;
        } else if (categoryName.equals("日常活动")) {
            resId = R.drawable.cat_daily_selector;
        } else if (categoryName.equals("舞蹈武术")) {
            resId = R.drawable.cat_dance_selector;
        } else if (categoryName.equals("健身器械类")) {
            resId = R.drawable.cat_fitness_selector;
        } else if (categoryName.equals("园艺活动")) {
            resId = R.drawable.cat_gardening_selector;
        } else if (categoryName.equals("休闲娱乐")) {
            resId = R.drawable.cat_leisure_selector;
        } else if (categoryName.equals("户外运动")) {
            resId = R.drawable.cat_outdoors_selector;
        } else if (categoryName.equals("乐器演奏类")) {
            resId = R.drawable.cat_play_selector;
        } else if (categoryName.equals("力量运动")) {
            resId = R.drawable.cat_power_selector;
        } else if (categoryName.equals("走路跑步")) {
            resId = R.drawable.cat_run_selector;
        } else if (categoryName.equals("工作")) {
            resId = R.drawable.cat_work_selector;
        } else if (categoryName.equals("瑜伽和普拉提")) {
            resId = R.drawable.cat_yoga_selector;
        }
        return resId;
    }

    public View createTabView(int position) {
        // Builds a tab from the shared grid item layout, with the name taken from typeNames and
        // the icon from getCategoryIcon.
        View tabView = LayoutInflater.from(this).inflate(R.layout.bite_type_gridview_item, null);
        TextView tvTitle = (TextView) tabView.findViewById(R.id.nameText);
        tvTitle.setText(typeNames.get(position));
        ImageView ivIcon = (ImageView) tabView.findViewById(R.id.img);
        ivIcon.setImageResource(getCategoryIcon(typeNames.get(position)));
        return tabView;
    }

    public void setDateText() {
        timeText.setText(TimeUtil.dateFormatChange(currDate, "yyyy-MM-dd", "yyyy/MM/dd"));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // clearText is matched by reference. Every other branch goes by view id, which also covers
        // the confirm dialog's buttons.
        if (v == clearText) {
            clearSelected();
        } else if (v.getId() == R.id.common_back) {
            handleBack();
        } else if (v.getId() == R.id.dateIcon) {
            // Changing the date while a selection is pending first asks through the confirm
            // dialog, with confirmOnExit false so its choices lead back to the picker.
            if (selectedSports.size() > 0) {
                confirmOnExit = false;
                confirmDialog.showDialog();
            } else {
                exerciseDialog.showAtRightOf(timeText);
            }
        } else if (v.getId() == R.id.searchLayout) {
            startActivity(new Intent(this, SportSearchActivity.class));
            overridePendingTransition(R.anim.alpha_in, 0);
        } else if (v.getId() == R.id.popLayout) {
            if (selectLayout.getVisibility() == View.VISIBLE)
                hideSelectPanel();
            else
                showSelectPanel();
        } else if (v.getId() == R.id.selectLayout) {
            hideSelectPanel();
        } else if (v.getId() == R.id.sureBto) {
            // The sure button always submits and then leaves the screen.
            confirmOnExit = true;
            submitSports();
        } else if (v.getId() == R.id.exitText) {
            // The dialog's exit choice saves the selection; what follows depends on the
            // confirmOnExit value set when the dialog was shown.
            submitSports();
        } else if (v.getId() == R.id.cancelText) {
            // Cancel discards the selection. With confirmOnExit true it leaves without saving;
            // otherwise it reopens the picker and drops the selection.
            if (confirmOnExit)
                finish();
            else {
                exerciseDialog.showAtRightOf(timeText);
                clearSelected();
            }
        }
    }

    /**
     * Turns each selected sport into a SubmitSportEntity for the date shown in timeText, converted
     * back to yyyy-MM-dd. One basal metabolism value is computed for the whole batch. Each record
     * is written to SportDB as it is built, and the batch then goes to FoodSportLogic ordered by
     * upload time.
     */
    private void submitSports() {
        RoleInfo roleInfo = Account.getInstance(this).getRoleInfo();
        List<SubmitSportEntity> submitenties = new ArrayList<>();
        int metabolism = CaloryHelper.calculateBasalMetabolism(AddSportActivity.this);
        String fetalCurDate = TimeUtil.dateFormatChange(timeText.getText().toString(), "yyyy/MM/dd", "yyyy-MM-dd");
        for (SportEntity enty : selectedSports) {
            SubmitSportEntity submitEnty = new SubmitSportEntity(roleInfo.getId(), enty.getName(),
                    enty.getMin(), fetalCurDate, enty.getId(), enty.getKilo());
            submitEnty.setUpload_time(TimeUtil.getCurDateAndTime());
            submitEnty.setAccount_id(roleInfo.getAccount_id());
            submitEnty.setMetabolism(metabolism);

            SportDB.getInstance(this).create(submitEnty);

            submitenties.add(submitEnty);
        }
        // Upload times are compared as strings. Collections.sort is stable, so records stamped
        // with the same time keep their selection order.
        Collections.sort(submitenties, new Comparator<SubmitSportEntity>() {
            @Override
            public int compare(SubmitSportEntity o1, SubmitSportEntity o2) {
                return o1.getUpload_time().compareTo(o2.getUpload_time());
            }
        });

        sportSubmitter.saveSportData(submitenties);
        // When leaving, the detail screen opens if the screen was started from it or if the chosen
        // date is not today. The diet event is then posted and DataTypeActivity closes along with
        // this screen.
        if (confirmOnExit) {
            if (detailStart)
                openDetail();
            else if (!currDate.equals(TimeUtil.getCurDate())) {
                openDetail();
            }
            EventBus.getDefault().post(new ExerciseDietEntity());
            ActivityUtil.getInstance().finishActivity(DataTypeActivity.class);
            finish();
        } else {
            // When staying, the picker reopens, the dates that have records are reloaded, and the
            // submitted selection is dropped.
            exerciseDialog.showAtRightOf(timeText);
            exerciseDialog.loadCheckedDates();
            clearSelected();
        }

    }

    /**
     * Creates one SportChildFragment per type name, in list order.
     */
    public void initFragments() {
        fragments = new ArrayList<>();
        for (int i = 0; i < typeNames.size(); i++) {
            String str = typeNames.get(i);
            fragments.add(SportChildFragment.newInstance(str));
        }
    }

    /**
     * The popup is shown at the top of the title bar, and the analytics agent is told of it only
     * when its class check passes. setSport runs after the popup is shown.
     */
    public void showKeyBoard(SportEntity enty) {
        sportKeyBoardDialog.showAtLocation(titleBarLayout, Gravity.TOP, 0, 0);
        if (VdsAgent.isRightClass("com/solbevio/btcontrol/dialog/SportKeyBoardDialog", "showAtLocation",
                "(Landroid/view/View;III)V", "android/widget/PopupWindow")) {
            VdsAgent.showAtLocation((PopupWindow) sportKeyBoardDialog, titleBarLayout, Gravity.TOP, 0, 0);
        }
        sportKeyBoardDialog.setSport(enty);
    }

    /**
     * Result of the keyboard dialog. An entity already in the list, by equals, is not added twice
     * and keeps its own values, unlike search results, which are summed. Posting "重置" makes the
     * brand and child lists re-mark their rows.
     */
    @Override
    public void onSportSelected(SportEntity enty) {
        setButtonsEnabled(true);
        if (!selectedSports.contains(enty))
            selectedSports.add(enty);
        selectAdapter.setSports(selectedSports);
        updateSummary();
        EventBus.getDefault().post("重置");
    }

    /**
     * Order matters here. An open selection panel closes first, then a pending selection asks for
     * confirmation with confirmOnExit true, and only an empty selection finishes at once.
     */
    public void handleBack() {
        if (selectLayout.getVisibility() == View.VISIBLE) {
            hideSelectPanel();
        } else if (selectedSports.size() > 0) {
            confirmOnExit = true;
            confirmDialog.showDialog();
        } else {
            finish();
        }
    }

    /**
     * Resets min, kilo and check on the entity itself before removing it, so any list still
     * holding that object shows it unselected. Removing the last sport disables the buttons,
     * closes open swipes and hides the panel.
     */
    public void removeSport(SportEntity enty) {
        enty.setCheck(false);
        enty.setMin(0);
        enty.setKilo(0);
        selectedSports.remove(enty);
        selectAdapter.setSports(selectedSports);
        updateSummary();
        if (selectedSports.size() == 0) {
            setButtonsEnabled(false);
            selectAdapter.dismissSwipes();
            hideSelectPanel();
        }
        EventBus.getDefault().post("重置");
    }

    /**
     * Receives SportEntity events on the main thread. The sport is first saved as a common sport,
     * which sets its type to the first type name. A sport already selected is merged into the
     * existing entity: 30 min and 100 kcal plus an incoming 15 min and 50 kcal become 45 min and
     * 150 kcal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSearchSportEntity(SportEntity enty) {
        //save common
        saveCommonSport(enty);

        setButtonsEnabled(true);
        if (selectedSports.contains(enty)) {
            SportEntity oldEnty = selectedSports.get(selectedSports.indexOf(enty));
            oldEnty.setMin(oldEnty.getMin() + enty.getMin());
            oldEnty.setKilo(oldEnty.getKilo() + enty.getKilo());
        } else {
            selectedSports.add(enty);
        }
        selectAdapter.setSports(selectedSports);
        updateSummary();
        EventBus.getDefault().post("重置");
    }

    /**
     * Resets every selected entity before emptying the list, then posts "清除" so open lists uncheck
     * their rows; the summary then shows 0 sports and 0 kcal.
     */
    public void clearSelected() {
        hideSelectPanel();
        for (SportEntity entity : selectedSports) {
            entity.setCheck(false);
            entity.setMin(0);
            entity.setKilo(0);
        }
        selectedSports.clear();
        updateSummary();
        setButtonsEnabled(false);
        EventBus.getDefault().post("清除");
    }

    /**
     * Edits the given list in place: each entry equal to a selected sport is replaced by the
     * selected instance, so the list shows its current minutes, calories and check. For example,
     * with [A, B, C] and a selected B' equal to B, index 1 becomes B'.
     */
    public void replaceWithSelected(List<SportEntity> sportEntities) {
        for (int i = 0; i < sportEntities.size(); i++) {
            if (selectedSports.contains(sportEntities.get(i))) {
                sportEntities.set(i, selectedSports.get(selectedSports.indexOf(sportEntities.get(i))));
            }
        }
    }

    /**
     * Assumes getTypeName returns at least one name; the first one becomes the type of every
     * stored common sport.
     */
    public void saveCommonSport(SportEntity enty) {
        enty.setType(localDataUtils.getTypeName().get(0));
        localDataUtils.insertCommonSport(enty);
    }

    /**
     * Shows the number of selected sports and the integer sum of their kilo values; two sports at
     * 120 and 80 show 200 in the calorie text.
     */
    public void updateSummary() {
        sumCountText.setText("" + selectedSports.size());
        int kilo = 0;
        for (SportEntity enty : selectedSports) {
            kilo += enty.getKilo();
        }
        sumKiloText.setText("累计运动消耗" + kilo + "千卡");
    }

    public void setButtonsEnabled(boolean enabled) {
        popLayout.setEnabled(enabled);
        sumCountText.setEnabled(enabled);
        sureButton.setEnabled(enabled);
    }

    /**
     * The panel is made visible before a 200 ms linear fade from alpha 0 to 1.
     */
    public void showSelectPanel() {
        selectLayout.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(selectLayout, "alpha", 0f, 1f);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Fades out over 200 ms and sets GONE only when the animation ends, so during the fade the
     * panel still counts as VISIBLE to handleBack and onClick.
     */
    public void hideSelectPanel() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(selectLayout, "alpha", 1f, 0f);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                selectLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The hardware back key follows the same path as the title back button.
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Passes currDate under the "currDate" extra, the same key this screen reads on start.
     */
    public void openDetail() {
        Intent intent = new Intent(this, SfDetalisActivity.class);
        intent.putExtra("currDate", currDate);
        startActivity(intent);
    }

    /**
     * Closes the picker, stores the picked day in yyyy-MM-dd form and redraws the date label; the
     * selection itself is left unchanged.
     */
    @Override
    public void onDateSelected(Calendar calendar) {
        exerciseDialog.dismiss();
        currDate = TimeUtil.parseTimes(calendar.getTimeInMillis(), "yyyy-MM-dd");
        setDateText();
    }
}
