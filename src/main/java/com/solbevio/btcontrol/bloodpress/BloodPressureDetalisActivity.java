/*
 * Shows one blood-pressure record in detail and lets the user step through neighbouring records:
 * measure time, sys, dia, hb and a level hint. The starting record arrives as the Parcelable extra
 * "PutBase". bindEntity renders whatever `entity` currently holds. loadPrevious and loadNext
 * replace `entity` with a neighbour and then call bindEntity again. Both the header buttons and
 * the on-screen arrows drive this navigation, and a toast appears when no neighbour is found.
 */
package com.solbevio.btcontrol.bloodpress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.OnShareListener;
import com.solbevio.btcontrol.homePage.viewholder.RecordLogic;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.BPressDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.AddBloodUtilis;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.BPressEntity;
import com.solbevio.code.model.DataType;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;

public class BloodPressureDetalisActivity extends CommonActivity {

    private CustomTextView timeView,sysView,diaView,hbView;

    private ImageView leftArrow,rightArrow;

    private TextView classifyButton;
    /**
     * Record currently displayed. Every navigation replaces it, so the next lookup is relative to
     * the record just shown.
     */
    private BPressEntity entity;

    private CustomTextView levelView;
    /**
     * Level computed from sys and dia by AddBloodUtilis and then turned into the hint text shown
     * in levelView.
     */
    private int level;

    private void bindEntity(){
        // The stored time has seconds, and reformatting to "yyyy-MM-dd HH:mm" drops them for
        // display.
        timeView.setText(TimeUtil.dateFormatChange(entity.getMeasure_time(),"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
        sysView.setText(""+entity.getSys());
        diaView.setText(""+entity.getDia());
        hbView.setText(""+entity.getHb());
        level = AddBloodUtilis.getBPressLevel(entity.getSys(),entity.getDia());
        levelView.setText(AddBloodUtilis.getBPressHintForLevel(this,level));
    }

    // Falls back to the server when no earlier record is stored locally
    private void loadPrevious(){
        // Local lookup of the record before the current one. It is null when the database holds
        // nothing earlier for this entity.
        BPressEntity lastEntity = BPressDB.getInstance(this).findLastBPressFor(entity);
        if(lastEntity == null){
            // Asks the server for records of this account and role relative to the current measure
            // time, for the blood-pressure data type. onFailure does nothing, so the current
            // record stays on screen.
            RecordLogic.getInstance(this).loadRecords(entity.getAccount_id(), entity.getRole_id(), TimeUtil.getTimestamp(entity.getMeasure_time()),DataType.BP.getType(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object content) {
                    if(content != null){
                        // The callback delivers a plain Object, so it is cast to a list of
                        // BPressEntity. A null or empty result falls through to the reportLastData
                        // toast.
                        ArrayList<BPressEntity> list = (ArrayList<BPressEntity>) content;
                        if(list != null){
                            if(list.size() > 0){
                                // Only the first returned record is used as the new neighbour.
                                entity = list.get(0);
                                bindEntity();
                            }else{
                                showToast(R.string.reportLastData);
                            }
                        }else{
                            showToast(R.string.reportLastData);
                        }

                    }else{
                        showToast(R.string.reportLastData);
                    }
                }

                @Override
                public void onFailure(String desc, int code) {

                }
            });
        }else{
            entity = lastEntity;
            bindEntity();
        }
    }

    private void loadNext(){
        // Lookup in the other direction, local only with no server fallback. A null result shows
        // reportEarlyData and keeps the current record.
        BPressEntity lastEntity = BPressDB.getInstance(this).findNextBPressFor(entity);
        if(lastEntity == null){
            showToast(R.string.reportEarlyData);
        }else{
            entity = lastEntity;
            bindEntity();
        }
    }

    @Override
    protected void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);

        // The extra must be present, since bindEntity at the end of onCreate reads entity's
        // fields.
        entity = (BPressEntity) getIntent().getParcelableExtra("PutBase");

        // Header title is the current role's nickname, and the right header button shares the
        // screen through OnShareListener.
        setContentSubView(R.layout.activity_bloodpressure_detalis, getResources().getColor(R.color.bloodpressure_color), Account.getInstance(this).getRoleInfo().getNickname(),true);
        setRightOnClickListener(new OnShareListener(this));
        timeView = (CustomTextView)findViewById(R.id.gloodpress_detalis_time);
        sysView = (CustomTextView)findViewById(R.id.gloodpress_detalis_sys_value);
        diaView = (CustomTextView)findViewById(R.id.gloodpress_detalis_dia_value);
        hbView = (CustomTextView)findViewById(R.id.gloodpress_detalis_hb_value);
        leftArrow = (ImageView)findViewById(R.id.gloodpress_detalis_Left);
        rightArrow = (ImageView)findViewById(R.id.gloodpress_detalis_right);
        classifyButton = (TextView) findViewById(R.id.normalBto);
        levelView = (CustomTextView) findViewById(R.id.bPressLevelText);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        classifyButton.setOnClickListener(this);

        // Initial render. It must follow the findViewById calls, because bindEntity writes into
        // those views.
        bindEntity();
    }

    /**
     * The right header button steps to the previous record. It returns early when
     * ScreenUtils.isFastClick(500L) reports a fast click.
     */
    @Override
    public void onRight() {
        if (ScreenUtils.isFastClick(500L)) {
            return;
        }
        loadPrevious();
    }

    /**
     * The left header button steps to the next record, with the same 500 ms fast-click check.
     */
    @Override
    public void onLeft() {
        if (ScreenUtils.isFastClick(500L)) {
            return;
        }
        loadNext();
    }

    /**
     * The arrows skip the fast-click check. The left arrow goes to the previous record and the
     * right arrow to the next, while the classify button opens BloodPressureClassifyActivity.
     */
    @Override
    protected void onOtherClick(View view) {
        if(view == leftArrow){
            loadPrevious();
        }else if(view == rightArrow){
            loadNext();
        }else if(view == classifyButton){
            startActivity(new Intent(BloodPressureDetalisActivity.this, BloodPressureClassifyActivity.class));
        }
    }
}
