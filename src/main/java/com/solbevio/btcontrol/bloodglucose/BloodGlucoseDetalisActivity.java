/*
 * Shows one blood glucose reading that arrives in the intent under "PutBase": its time and meal
 * type, its value, the reference limits and a level indicator that slides along a bar. Arrow
 * clicks and onLeft/onRight gestures move to the previous or next record. Both look in BGlucoseDB
 * first, and only the previous-record path falls back to a network load through RecordLogic. Each
 * step replaces bGlucose and calls refreshView, which works out limits, level and indicator
 * position again from the current record.
 */
package com.solbevio.btcontrol.bloodglucose;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.OnShareListener;
import com.solbevio.btcontrol.homePage.viewholder.RecordLogic;
import com.solbevio.btlib.util.LogUtil;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.BGlucoseDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.AddBloodUtilis;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.BGlucoseEntity;
import com.solbevio.code.model.DataType;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;

/**
 * 查看血糖详情
 */
public class BloodGlucoseDetalisActivity extends CommonActivity {

    public static final String TAG = BloodGlucoseDetalisActivity.class.getSimpleName();

    private CustomTextView timeText;//时间显示
    private CustomTextView valueText;//数值显示
    private CustomTextView levelText;//等级显示
    private CustomTextView lowValueText;//下限值显示
    private CustomTextView highValueText;//上限值显示

    private ImageView rightArrow;//右箭头
    private ImageView leftArrow;//左箭头
    private ImageView levelIndicator;//等级指示器
    private LinearLayout levelLayout;//指示器布局
    private TextView normalButton;//正常值按钮

    /**
     * Current record. Every navigation replaces it, and refreshView reads every displayed value
     * from it, so it must be non-null before refreshView runs.
     */
    private BGlucoseEntity bGlucose;//血糖数据

    /**
     * level, lowLimit and highLimit are written by refreshView and read later by its delayed
     * runnable, so they always hold the values of the most recent refresh.
     */
    private int level;//等级
    private float highLimit;//上限值
    private float lowLimit;//下限值

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing, bGlucose is null and the refreshView call at the end of
        // onCreate fails.
        bGlucose = (BGlucoseEntity) getIntent().getParcelableExtra("PutBase");
        setContentSubView(R.layout.activity_bloodglucose_detalis, getResources().getColor(R.color.bloodglucose_level1), Account.getInstance(this).getRoleInfo().getNickname(), true);
        setRightOnClickListener(new OnShareListener(BloodGlucoseDetalisActivity.this));

        normalButton = (TextView) findViewById(R.id.normalBto);
        timeText = (CustomTextView) findViewById(R.id.bloodgluecose_detalis_time);
        valueText = (CustomTextView) findViewById(R.id.bloodgluecose_detalis_value);
        leftArrow = (ImageView) findViewById(R.id.bloodgluecose_detalis_Left);
        rightArrow = (ImageView) findViewById(R.id.bloodgluecose_detalis_right);
        normalButton = (TextView) findViewById(R.id.normalBto);
        levelText = (CustomTextView) findViewById(R.id.bglucoseLevelText);
        lowValueText = (CustomTextView) findViewById(R.id.value1);
        highValueText = (CustomTextView) findViewById(R.id.value2);
        levelLayout = (LinearLayout) findViewById(R.id.zhishiLayout);
        levelIndicator = (ImageView) findViewById(R.id.zhishi);

        // The activity itself is the listener. Clicks are told apart in onOtherClick by comparing
        // the view.
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        normalButton.setOnClickListener(this);
        normalButton.setOnClickListener(this);
        refreshView();
    }

    private void refreshView(){
        // The time is reformatted to drop the seconds, for example "... 08:30:15" becomes "...
        // 08:30". description is 1-based: description 1 picks index 0 of the BGlucoseType list, so
        // 0 or a value past the list size would throw.
        timeText.setText(TimeUtil.dateFormatChange(bGlucose.getMeasure_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm") + "  " + (String) BGlucoseEntity.BGlucoseType.create().get(bGlucose.getDescription() - 1));//时间显示
        valueText.setText(bGlucose.getBsl() + "");//血糖显示

        // Only description 1 counts as fasting, with limits 3.9–6.1 and getLimosisLevel. Every
        // other value uses the post-meal limits 6.7–9.4 and getGlucoseLevel.
        boolean fast = bGlucose.getDescription() == 1;
        if(fast){//空腹
            lowLimit = 3.9f;
            highLimit = 6.1f;
            level = AddBloodUtilis.getLimosisLevel(bGlucose.getBsl());
        }else{//餐后
            lowLimit = 6.7f;
            highLimit = 9.4f;
            level = AddBloodUtilis.getGlucoseLevel(bGlucose.getBsl());
        }
        lowValueText.setText("" + lowLimit);//下限值
        highValueText.setText("" + highLimit);//上限值

        levelText.setText(AddBloodUtilis.getGlucoseHintForLevel(this, level));//等级

        //指示器标志显示
        new Handler().postDelayed(new Runnable() {//延迟执行 等待布局完成
            @Override
            public void run() {
                int width = levelLayout.getRight() - levelLayout.getLeft();
                // Offset in pixels for the indicator, worked out from the bar width, the current
                // limits, the value and the level.
                int result = AddBloodUtilis.getGlucoseStatForLevel(width, lowLimit, highLimit, bGlucose.getBsl(), level);
                int indicatorWidth = levelIndicator.getWidth();//指示器宽度
                // Keeps the indicator's right edge inside the bar. For example, with width 600,
                // indicator 40 and result 590, result becomes 560.
                if(result > width - indicatorWidth){//右侧越界
                    result = width - indicatorWidth;
                }
                LogUtil.e(TAG, "result = " + result);
                // The animation always starts at 0, so on each refresh the indicator slides out
                // again from the left end.
                ObjectAnimator animator = ObjectAnimator.ofFloat((Object) levelIndicator, "translationX", 0, result);
                animator.start();//执行移动动画
            }
        }, 100);

    }

    private void showLastRecord(){
        // A local lookup comes first. Only when it finds nothing is a network load issued, using
        // the current record's account, role, measure-time timestamp and the BSL data type.
        BGlucoseEntity entity = BGlucoseDB.getInstance(this).findLastBGlucoseFor(bGlucose);
        if(entity == null){//本地未找到上一次记录 网络获取
            RecordLogic.getInstance(this).loadRecords(bGlucose.getAccount_id(), bGlucose.getRole_id(), TimeUtil.getTimestamp(bGlucose.getMeasure_time()), DataType.BSL.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object obj) {
                    if(obj != null){
                        // Unchecked cast: the callback's result is taken to be a list of
                        // BGlucoseEntity. The first element becomes the new current record.
                        ArrayList<BGlucoseEntity> list = (ArrayList<BGlucoseEntity>) obj;

                        if(list != null && list.size() > 0){
                            bGlucose = list.get(0);
                            refreshView();
                        }else{
                            showToast(R.string.reportLastData);
                        }
                    }else{
                        showToast(R.string.reportLastData);
                    }
                }

                // On failure nothing changes: no toast is shown and the current record stays on
                // screen.
                @Override
                public void onFailure(String errMsg, int code) {

                }
            });
        }else{//已经本地获取
            bGlucose = entity;
            refreshView();
        }
    }

    private void showNextRecord(){
        // The next record is looked up only in the local database, with no network fallback. If
        // none exists, the reportEarlyData toast is shown.
        BGlucoseEntity entity = BGlucoseDB.getInstance(this).findNextBGlucoseFor(bGlucose);
        if(entity == null){//本地未找到下一次记录
            showToast(R.string.reportEarlyData);
        }else{//已找到  显示
            bGlucose = entity;
            refreshView();
        }
    }

    /**
     * The left arrow goes to the previous record and the right arrow to the next one. The
     * normal-value button opens the reference table.
     */
    @Override
    protected void onOtherClick(View v) {
        if(v == leftArrow){//左箭头
            showLastRecord();
        }else if(v == rightArrow){//右箭头
            showNextRecord();
        }else if(v == normalButton){//正常值按钮
            startActivity(new Intent(this, BGlucoseClassifyActivity.class));
        }
    }

    /**
     * The gesture mapping is the reverse of the arrows: onLeft shows the next record and onRight
     * the previous one. Calls rejected by isFastClick(500L) are ignored.
     */
    @Override
    public void onLeft() {
        if (ScreenUtils.isFastClick(500L))
            return;
        showNextRecord();
    }

    @Override
    public void onRight() {
        if (ScreenUtils.isFastClick(500L))
            return;
        showLastRecord();
    }
}
