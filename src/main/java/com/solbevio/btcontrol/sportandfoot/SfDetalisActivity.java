/*
 * Shows one day's exercise and diet record: header totals for intake, exercise burn and basal
 * metabolism, a comparison bar, and five sections (sport, breakfast, lunch, dinner, snacks) with
 * per-section calorie sums. loadData fetches the day's ExerciseDietEntity through FoodSportLogic,
 * splitItems sorts it into the five lists, and refreshSummary and refreshLists redraw the screen.
 * A date from the picker or from a new intent resets currentDate and reruns loadData. Row removals
 * from the adapters go through removeItem, which edits the entity in place and reruns the same
 * steps.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.adapter.SportFoodAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.DatePickerPop;
import com.solbevio.btcontrol.helper.MonthView;
import com.solbevio.btcontrol.helper.OnShareListener;
import com.solbevio.btcontrol.sportandfoot.detail.FoodDetailActivity;
import com.solbevio.btcontrol.sportandfoot.detail.SportDetailActivity;
import com.solbevio.btcontrol.sportandfoot.help.CaloryHelper;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.listener.SFCallback;
import com.solbevio.code.code.util.FoodAndSportUtilis;
import com.solbevio.code.code.util.ListviewUtils;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.ExerciseDietEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.trend.SportBarView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**@desc 运动与饮食详情
 */
public class SfDetalisActivity extends CommonActivity implements View.OnClickListener ,MonthView.OnDateSelectedListener,SFCallback{

    /**
     * Sport rows for the day. Section index 4 identifies this section to its adapter,
     * clickTypePosition and removeItem.
     */
    private List<PutBase> sportItems;
    private SportFoodAdapter sportAdapter;
    private ListView sportList;

    /**
     * Food rows split by ftype. splitItems clears and refills these same list objects instead of
     * reassigning the fields, and indices 0 to 3 (breakfast, lunch, dinner, snacks) identify them
     * to the adapters and removeItem.
     */
    private List<PutBase> breakfastItems;
    private List<PutBase> lunchItems;
    private List<PutBase> dinnerItems;
    private List<PutBase> snacksItems;

    private SportFoodAdapter breakfastAdapter;
    private SportFoodAdapter lunchAdapter;
    private SportFoodAdapter dinnerAdapter;
    private SportFoodAdapter snacksAdapter;

    private ListView breakfastList;
    private ListView lunchList;
    private ListView dinnerList;
    private ListView snacksList;

    private FoodSportLogic dataLoader;
    /**
     * The day's record set by loadData; removeItem changes its lists and totals in place before
     * the sections are rebuilt from it.
     */
    private ExerciseDietEntity dietEntity;

    /**
     * Day shown, in yyyy-MM-dd form: the key passed to getDietByDate, the input format refreshDate
     * converts, and the currDate value forwarded to the add screens.
     */
    private String currentDate;
    /**
     * Basal metabolism shown in the header: the entity's value, or CaloryHelper's estimate when
     * the entity stores 0.
     */
    private int metabolism;

    private LinearLayout titleBarLayout;
    private ImageView backIcon;
    private ImageView dateIcon;
    private TextView  titleName;
    private TextView  dateText;
    private ImageView shareIcon;
    private DatePickerPop dateDialog;

    private RelativeLayout intakeLayout;
    private RelativeLayout consumeLayout;
    private RelativeLayout bmrLayout;

    private TextView  intakeValue;
    private TextView  consumeValue;
    private TextView  bmrValue;

    private ImageView mathIcon;
    private SportBarView barView;
    private TextView  promptText;

    private TextView sportSuggest;
    private TextView breakfastSuggest;
    private TextView lunchSuggest;
    private TextView dinnerSuggest;
    private TextView snacksSuggest;

    private TextView addSportButton;
    private TextView addBreakfastButton;
    private TextView addLunchButton;
    private TextView addDinnerButton;
    private TextView addSnacksButton;

    private TextView sportKiloText;
    private TextView breakfastKiloText;
    private TextView lunchKiloText;
    private TextView dinnerKiloText;
    private TextView snacksKiloText;

    /**
     * Orders rows by ascending upload time using that value's compareTo; the first row's upload
     * time must not be null.
     */
    private Comparator<PutBase> timeComparator = new Comparator<PutBase>() {
        @Override
        public int compare(PutBase entity1, PutBase entity2) {
            return entity1.getUpload_time().compareTo(entity2.getUpload_time());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sf_detalis);
        dataLoader = new FoodSportLogic(this);
        // The launching intent must carry currDate, since refreshDate and loadData both read it.
        currentDate = getIntent().getStringExtra("currDate");
        // Picker for choosing another day; picks come back through onDateSelected on this
        // activity.
        dateDialog = new DatePickerPop(this,"food,exercise",this);

        titleBarLayout = findViewById(R.id.titleBarLayout);
        // Top padding equal to the status bar height keeps the title bar below the status bar.
        titleBarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this),0,0);
        backIcon = findViewById(R.id.common_back);
        dateIcon = findViewById(R.id.dateIcon);
        titleName = findViewById(R.id.titleName);    titleName.setText(R.string.sf_detail_title);
        dateText = findViewById(R.id.timeText);      refreshDate();
        shareIcon = findViewById(R.id.shareIcon);
        shareIcon.setOnClickListener(new OnShareListener(this));

        refreshDate();
        barView = findViewById(R.id.barView);
        promptText = findViewById(R.id.detalisPromptText);

        intakeLayout = findViewById(R.id.intakeLayout);
        consumeLayout = findViewById(R.id.consumeLayout);
        bmrLayout = findViewById(R.id.BMRLayout);

        intakeValue = findViewById(R.id.intakeValueText);
        consumeValue = findViewById(R.id.consumeValueText);
        bmrValue = findViewById(R.id.BMRValueText);

        mathIcon = findViewById(R.id.mathIcon);
        sportSuggest = findViewById(R.id.suggestSport);
        breakfastSuggest = findViewById(R.id.suggestBreakfast);
        lunchSuggest = findViewById(R.id.suggestLunch);
        dinnerSuggest = findViewById(R.id.suggestDinner);
        snacksSuggest = findViewById(R.id.suggestSnacks);
        // The suggestions depend only on the role's sex, so they are set once here and loadData
        // does not rebuild them.
        refreshSuggests();

        addSportButton = findViewById(R.id.addSportBto);
        addBreakfastButton = findViewById(R.id.addBreakfastBto);
        addLunchButton = findViewById(R.id.addLunchBto);
        addDinnerButton = findViewById(R.id.addDinnerBto);
        addSnacksButton = findViewById(R.id.addSnacksBto);

        sportKiloText = findViewById(R.id.sportKiloValue);
        breakfastKiloText = findViewById(R.id.breakfastKiloValue);
        lunchKiloText = findViewById(R.id.lunchKiloValue);
        dinnerKiloText = findViewById(R.id.dinnerKiloValue);
        snacksKiloText = findViewById(R.id.snacksKiloValue);

        backIcon.setOnClickListener(this);
        dateIcon.setOnClickListener(this);
        intakeLayout.setOnClickListener(this);
        consumeLayout.setOnClickListener(this);
        bmrLayout.setOnClickListener(this);
        addSportButton.setOnClickListener(this);
        addBreakfastButton.setOnClickListener(this);
        addLunchButton.setOnClickListener(this);
        addDinnerButton.setOnClickListener(this);
        addSnacksButton.setOnClickListener(this);

        sportItems = new ArrayList<>();
        // The sport adapter gets section index 4 and the meals get 0 to 3, the same mapping used
        // in onClick, clickTypePosition and removeItem.
        sportAdapter = new SportFoodAdapter(this,sportItems,4,this);
        sportList =  findViewById(R.id.sportList);
        sportList.setAdapter(sportAdapter);

        breakfastItems = new ArrayList<>();
        breakfastAdapter = new SportFoodAdapter(this,breakfastItems,0,this);
        lunchItems = new ArrayList<>();
        lunchAdapter = new SportFoodAdapter(this,lunchItems,1,this);
        dinnerItems = new ArrayList<>();
        dinnerAdapter = new SportFoodAdapter(this,dinnerItems,2,this);
        snacksItems = new ArrayList<>();
        snacksAdapter = new SportFoodAdapter(this,snacksItems,3,this);

        breakfastList = findViewById(R.id.breakfastList);
        lunchList = findViewById(R.id.lunchList);
        dinnerList = findViewById(R.id.dinnerList);
        snacksList = findViewById(R.id.snacksList);

        breakfastList.setAdapter(breakfastAdapter);
        lunchList.setAdapter(lunchAdapter);
        dinnerList.setAdapter(dinnerAdapter);
        snacksList.setAdapter(snacksAdapter);

        // Runs last because loadData writes to every view and adapter set up above.
        loadData();

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before dispatching on the view id.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id==R.id.common_back){
            finish();
        }else if (v.getId()==R.id.dateIcon){
            dateDialog.showAtRightOf(titleName);
        }else if (v.getId()==R.id.intakeLayout){
             openFoodDetail();
        }else if (v.getId()==R.id.consumeLayout){
            openSportDetail();
        }else if (v.getId()==R.id.BMRLayout){

        }else if (id==R.id.addSportBto){
              openAddSport();
        }else if (id==R.id.addBreakfastBto){
              openAddFood(0);
        }else if (id==R.id.addLunchBto){
              openAddFood(1);
        }else if (id==R.id.addDinnerBto){
              openAddFood(2);
        }else if (id==R.id.addSnacksBto){
              openAddFood(3);
        }
    }

    /**
     * Full redraw for currentDate: fetch, split, then header, then lists. The fetched entity must
     * be non-null because splitItems and refreshSummary dereference it.
     */
    private void loadData(){
        dietEntity = dataLoader.getDietByDate(currentDate);
        splitItems(dietEntity);
        refreshSummary();
        refreshLists();
    }

    private void splitItems(ExerciseDietEntity dietEntity){
        sportItems.clear();     breakfastItems.clear();
        lunchItems.clear();     dinnerItems.clear();
        snacksItems.clear();
        // If either list is null, all five sections stay empty, even when the other list has
        // entries.
        if (dietEntity.getSports()==null||dietEntity.getFoods()==null){
            return;
        }
        sportItems.addAll(dietEntity.getSports());
        // A food whose ftype is none of the four meal names stays in the entity but appears in no
        // section.
        for (SubmitFoodEntity item : dietEntity.getFoods()) {
            if (item.getFtype().equals("breakfast")){
                breakfastItems.add(item);
            }else if (item.getFtype().equals("lunch")){
                lunchItems.add(item);
            }else if (item.getFtype().equals("dinner")){
                dinnerItems.add(item);
            }else if (item.getFtype().equals("snacks")){
                snacksItems.add(item);
            }
        }
        // Sorting here covers both loadData and removeItem, since both pass through this method.
        sortItems();
    }


    private void refreshSummary(){
        // A stored metabolism of 0 counts as unknown and is replaced by CaloryHelper's estimate.
        metabolism = dietEntity.getMetabolism()==0?CaloryHelper.calculateBasalMetabolism
                (this):dietEntity.getMetabolism();

        // A zero total shows as "- -" instead of 0.
        intakeValue.setText(dietEntity.getTotalIntake()==0?"- -":""+dietEntity.getTotalIntake());
        consumeValue.setText(dietEntity.getExCalory()==0?"- -":""+dietEntity.getExCalory());
        bmrValue.setText(metabolism==0?"- -":""+metabolism);
        mathIcon.setImageResource(getIntakeIcon(dietEntity));

        int intake = dietEntity.getTotalIntake() ;
        // Consumption here adds the entity's stored metabolism, not the field set above, so an
        // estimated value shows in the BMR text but not in the bar or the icon.
        int comsume = dietEntity.getExCalory()+ dietEntity.getMetabolism();
        int intakePercent=100;
        int comsumePercent=0;
        int meatabolismPercent=0;

        // The larger of intake and consumption becomes 100 and the others scale to it; when both
        // are zero every bar is 0. Example: intake 2000, exercise 300, metabolism 1200 gives
        // consumption 1500, so intake 100, consumption 75, metabolism 60. Intake 1000, exercise
        // 500, metabolism 1500 gives intake 50, consumption 100, metabolism 75. Integer division
        // truncates.
        if (comsume==0&&intake==0){
            intakePercent=0;
        }else {
            if (intake>comsume){
                comsumePercent = comsume*100/intake;
                meatabolismPercent = dietEntity.getMetabolism()*100/intake;
            }else {
                intakePercent = intake*100/comsume;
                meatabolismPercent = dietEntity.getMetabolism()*100/comsume;
                comsumePercent=100;
            }
        }

        barView.setValue(intakePercent,comsumePercent,meatabolismPercent);
        // invalidate makes the bar redraw with the new percentages.
        barView.invalidate();

        RoleInfo roleInfo = Account.getInstance(this).getRoleInfo();
        promptText.setText(FoodAndSportUtilis.getDetalisPrompt(dietEntity,roleInfo.getSex()));

    }

    /**
     * Fills the five suggestion texts for the current role's sex.
     */
    public void refreshSuggests(){
        String gender = Account.getInstance(this).getRoleInfo().getSex();
        sportSuggest.setText(CaloryHelper.Suggest.SPORT.getSuggest(gender));
        breakfastSuggest.setText(CaloryHelper.Suggest.BREAKFAST.getSuggest(gender));
        lunchSuggest.setText(CaloryHelper.Suggest.LUNCH.getSuggest(gender));
        dinnerSuggest.setText(CaloryHelper.Suggest.DINNER.getSuggest(gender));
        snacksSuggest.setText(CaloryHelper.Suggest.SNACK.getSuggest(gender));
    }

    /**
     * Picks one of three icons by comparing intake with exercise plus stored metabolism. Example:
     * intake 1800 against 300 plus 1500 is equal and gives the second icon; more intake gives the
     * first and less gives the third.
     */
    private int getIntakeIcon(ExerciseDietEntity dietEntity){
        int intake = dietEntity.getTotalIntake() ;
        int comsume = dietEntity.getExCalory()+ dietEntity.getMetabolism();
        int icon = R.mipmap.sf_da_icon;
        if (intake>comsume){
            icon=R.mipmap.sf_da_icon;
        }else if (intake==comsume){
            icon=R.mipmap.sf_deng_icon;
        }else {
            icon=R.mipmap.sf_xiao_icon;
        }
        return icon;
    }

    /**
     * Converts currentDate from yyyy-MM-dd to yyyy/MM/dd for the title bar; dateText must already
     * be assigned.
     */
    public void refreshDate(){
        dateText.setText(TimeUtil.dateFormatChange(currentDate,
                "yyyy-MM-dd","yyyy/MM/dd"));
    }

    /**
     * Adapter callback. A tap on an add button opens the add screen for the section (4 is sport, 0
     * to 3 the meals); any other tap removes the given item.
     */
    @Override
    public void clickTypePosition(boolean isAddButton, int typePosition, PutBase item) {
          if (isAddButton){
              if (typePosition==4){
                  openAddSport();
              }else {
                  openAddFood(typePosition);
              }
          }else {
              removeItem(typePosition, item);
          }
    }
    /**移除数据*/
    public void removeItem(int typePosition, PutBase item){
        // The item goes to FoodSportLogic first; the local lists and totals are then updated to
        // match.
        dataLoader.uploadPutBase(item);
        switch (typePosition){
            case 0:
                // Cases 0 to 3 cast the item to SubmitFoodEntity and case 4 casts it to
                // SubmitSportEntity, so the position must match the item's type. Each case removes
                // the item from its section and from the entity, then lowers the entity total by
                // the item's calories, with the result cast to int.
                breakfastItems.remove(item);
                dietEntity.getFoods().remove(item);
                dietEntity.setTotalIntake( (int)(dietEntity.getTotalIntake()-
                                                 ((SubmitFoodEntity)item).getCalory() ));
                break;
            case 1:
                lunchItems.remove(item);
                dietEntity.getFoods().remove(item);
                dietEntity.setTotalIntake( (int)(dietEntity.getTotalIntake()-
                                                 ((SubmitFoodEntity)item).getCalory() ));
                break;
            case 2:
                dinnerItems.remove(item);
                dietEntity.getFoods().remove(item);
                dietEntity.setTotalIntake( (int)(dietEntity.getTotalIntake()-
                                                 ((SubmitFoodEntity)item).getCalory() ));
                break;
            case 3:
                snacksItems.remove(item);
                dietEntity.getFoods().remove(item);
                dietEntity.setTotalIntake( (int)(dietEntity.getTotalIntake()-
                                                  ((SubmitFoodEntity)item).getCalory() ));
                break;
            case 4:
                sportItems.remove(item);
                dietEntity.getSports().remove(item);
                dietEntity.setExCalory( (int)(dietEntity.getExCalory()-
                                                  ((SubmitSportEntity)item).getCalory() ));
                break;
            default:
        }
        // Rebuilds all five sections from the changed entity, which also re-sorts them, then
        // redraws the lists and header.
        splitItems(dietEntity);
        refreshLists();
        refreshSummary();
    }

    public void openAddSport(){
        Intent intent = new Intent(this,AddSportActivity.class);
        intent.putExtra("currDate",currentDate);
        // The flag is set true on every launch from this screen.
        intent.putExtra("detalisStart",true);
        startActivity(intent);
    }

    /**@param type 0-3*/
    public void openAddFood(int type){
        // type goes out as typePosition, in the same order the adapters use: 0 breakfast, 1 lunch,
        // 2 dinner, 3 snacks.
        Intent intent = new Intent(this,AddBiteActivity.class);
        intent.putExtra("currDate",currentDate);
        intent.putExtra("typePosition",type);
        intent.putExtra("detalisStart",true);
        startActivity(intent);
    }

    /**打开食物详情*/
    private void openFoodDetail(){
        // The network check comes before the empty check, because the details come from
        // loadFoodList's request; offline, the empty-list tip never shows.
        if (!NetWorkUtil.isNetworkConnected(this)) {
            showToast(R.string.http_food_no_network_tip);
        }else if (dietEntity==null||dietEntity.getFoods()==null||dietEntity.getFoods().isEmpty()){
            showToast(R.string.food_addEmpty_tip);
        }else {
            // The request is asynchronous. On failure its message is shown as a toast; a
            // successful result is sent on as a parcelable ArrayList, and a null result opens
            // nothing.
            dataLoader.loadFoodList(dietEntity.getFoods(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onFailure(String message, int code) {
                    showToast(message);
                }
                @Override
                public void onSuccess(Object data) {
                    if (data!=null){
                        Intent intent = new Intent(SfDetalisActivity.this,FoodDetailActivity.class);
                        intent.putParcelableArrayListExtra("FoodMicroelementEntity", (ArrayList) data);
                        startActivity(intent);
                    }
                }
            });
        }

    }

    private void openSportDetail(){
        // Sport details need no request: the whole entity is passed under the extra "PutBase".
        if (dietEntity==null||dietEntity.getSports()==null||dietEntity.getSports().isEmpty()){
            showToast(R.string.sport_addEmpty_tip);
        }else {
            Intent intent = new Intent(SfDetalisActivity.this, SportDetailActivity.class);
            intent.putExtra("PutBase", dietEntity);
            startActivity(intent);
        }
    }

    /**
     * Notifies every adapter, then sizes each ListView from its children so its height matches the
     * new row count. A section with no rows shows its add button; otherwise it shows its calorie
     * sum.
     */
    public void refreshLists(){
        sportAdapter.notifyDataSetChanged();
        breakfastAdapter.notifyDataSetChanged();
        lunchAdapter.notifyDataSetChanged();
        dinnerAdapter.notifyDataSetChanged();
        snacksAdapter.notifyDataSetChanged();

        ListviewUtils.setListViewHeightBasedOnChildren(sportList);
        ListviewUtils.setListViewHeightBasedOnChildren(breakfastList);
        ListviewUtils.setListViewHeightBasedOnChildren(lunchList);
        ListviewUtils.setListViewHeightBasedOnChildren(dinnerList);
        ListviewUtils.setListViewHeightBasedOnChildren(snacksList);

        if (sportItems.size()==0){
            addSportButton.setVisibility(View.VISIBLE);
            sportKiloText.setVisibility(View.GONE);
        }else {
            addSportButton.setVisibility(View.GONE);
            sportKiloText.setVisibility(View.VISIBLE);
            sportKiloText.setText(sumCalory(sportItems));
        }

        if (breakfastItems.size()==0){
            addBreakfastButton.setVisibility(View.VISIBLE);
            breakfastKiloText.setVisibility(View.GONE);
        }else {
            addBreakfastButton.setVisibility(View.GONE);
            breakfastKiloText.setVisibility(View.VISIBLE);
            breakfastKiloText.setText(sumCalory(breakfastItems));
        }

        if (lunchItems.size()==0){
            addLunchButton.setVisibility(View.VISIBLE);
            lunchKiloText.setVisibility(View.GONE);
        }else {
            addLunchButton.setVisibility(View.GONE);
            lunchKiloText.setVisibility(View.VISIBLE);
            lunchKiloText.setText(sumCalory(lunchItems));
        }

        if (dinnerItems.size()==0){
            addDinnerButton.setVisibility(View.VISIBLE);
            dinnerKiloText.setVisibility(View.GONE);
        }else {
            addDinnerButton.setVisibility(View.GONE);
            dinnerKiloText.setVisibility(View.VISIBLE);
            dinnerKiloText.setText(sumCalory(dinnerItems));
        }

        if (snacksItems.size()==0){
            addSnacksButton.setVisibility(View.VISIBLE);
            snacksKiloText.setVisibility(View.GONE);
        }else {
            addSnacksButton.setVisibility(View.GONE);
            snacksKiloText.setVisibility(View.VISIBLE);
            snacksKiloText.setText(sumCalory(snacksItems));
        }
    }

    private void sortItems(){
        // Each section is sorted on its own by upload time.
        Collections.sort(sportItems,timeComparator);    Collections.sort(breakfastItems,timeComparator);
        Collections.sort(lunchItems,timeComparator);    Collections.sort(dinnerItems,timeComparator);
        Collections.sort(snacksItems,timeComparator);
    }

    @Override
    public void onDateSelected(Calendar date) {
        // The picked day is formatted as yyyy-MM-dd, the same form currentDate has when it comes
        // from an intent.
        dateDialog.dismiss();
        currentDate = TimeUtil.parseTimes(date.getTimeInMillis(), "yyyy-MM-dd");
        refreshDate();
        loadData();
    }

    /**
     * Adds up the calories of food and sport rows; any other PutBase subtype adds nothing.
     * Example: rows of 120 and 80 give "200千卡", and an empty list gives "0千卡".
     */
    public String sumCalory(List<PutBase> items){
        int sum = 0;
        for (PutBase item : items) {
            if (item instanceof SubmitFoodEntity){
                sum += ((SubmitFoodEntity)item).getCalory();
            }else if (item instanceof SubmitSportEntity){
                sum += ((SubmitSportEntity)item).getCalory();
            }
        }
        return sum+"千卡";
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // When the activity receives a new intent, currDate is read from that intent and the
        // screen reloads for that day.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        currentDate = intent.getStringExtra("currDate");
        refreshDate();
        loadData();
    }

}
