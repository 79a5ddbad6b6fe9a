/*
 * Collects a new role's name, sex, birthday and height, and checks them when the confirm button is
 * tapped. It then hands the role to WeightGoalActivity with request code 8. When that screen
 * returns a goal, the role is saved through RoleRequester, with this activity as the HTTPS
 * callback. The int mode read in initViews sets the title, decides whether going back logs out to
 * a visitor account, and decides what onSuccess does after saving. The role object from
 * RoleRequester.newRole is the shared state that the dialogs, the radio group and the checks fill
 * in step by step. roleList is loaded on a worker thread at creation for the duplicate-name check.
 */
package com.solbevio.btcontrol.account.role;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.AgeTipDialog;
import com.solbevio.btcontrol.dialog.BirthdayDialog;
import com.solbevio.btcontrol.dialog.HeightPickerDialog;
import com.solbevio.btcontrol.dialog.TextLinesDialog;
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.btlib.util.ThreadUtil;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.code.view.edit.CustomEditText;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;

/**
 * 添加联系人
 */
public class RoleAddActivity extends SimpleActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener ,HttpsEngine.HttpsCallback {
    /**
     * Taken from the launching intent. In mode 0, going back logs out to a visitor and success
     * opens NewMainActivity. Mode 1 only finishes with a slide animation. Mode 2 returns the saved
     * role as the activity result.
     */
    private int mode ;

    private RoleAddViews views;

    /**
     * The last height picker created, kept so that onPause can dismiss it.
     */
    private HeightPickerDialog heightPicker;
    private RoleInfo role;
    private RoleRequester roleRequester;

    /**
     * Existing roles for the duplicate-name check. The worker thread started in onCreate writes
     * it, or onClick loads it on the UI thread if it is still null.
     */
    private ArrayList<RoleInfo> roleList;

    private class RoleAddViews{
        View wholeLayout;
        View backButton;
        TextView titleView;
        CustomTextView sureButton;
        EditText dateInput;
        CustomEditText nameInput;
        EditText heightInput;
        RadioGroup sexGroup;
    }

    /**
     * Writes a centimetre height into the height field. With integer length unit 1401 it is shown
     * in feet and inches, so a converted result of {5, 9} becomes 5'9"; any other unit shows, for
     * example, 175cm.
     */
    private void showHeight(int height) {
        int lenthUnt = Config.getInstance(this).getIntLengthUnit();
        if (lenthUnt==1401){
            int[] hei = StandardUtil.ExchangeUnitCmToFeetAndInch(height);
            views.heightInput.setText(hei[0] + "'"+ hei[1]+"\"");
        }else {
            views.heightInput.setText(height + "cm");
        }
    }

    private void logoutToVisitor(){
        if(mode == 0){
            AccountLogic.loginOut(this);
            AccountLogic.creatVisitorAccount(this);
        }
    }

    private void pickBirthday(){
        BirthdayDialog dialog = new BirthdayDialog(this);
        dialog.setListener(new BirthdayDialog.OnDateSelectListener() {
            @Override
            public void onDateSelected(String year) {
                // The chosen string is stored as the birthday unchanged; onClick later derives the
                // age from it with TimeUtil.
                role.setBirthday(year);
                views.dateInput.setText(year);
            }
        });
    }

    private void pickHeight(){
        // Unit 1400 opens the picker in type 1, and any other value opens it in type 0.
        int unitType = Config.getInstance(this).getLengthUnit();
        int type ;

        if(heightPicker !=null){
            heightPicker = null;
        }

        if(unitType == 1400){
            type = 1;
        }else {
            type = 0;
        }
        // A new picker is built on every tap, starting from the role's current height.
        heightPicker = new HeightPickerDialog(this, role.getHeight(), type);
        heightPicker.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int height = role.getHeight();
                // Type 1 reports its value through getInitialHeight and type 0 through
                // getSelectedHeight. Either way, the role and the field are updated together.
                if(heightPicker.getType() == 1){
                    height = heightPicker.getInitialHeight();
                }else {
                    height = heightPicker.getSelectedHeight();
                }
                role.setHeight(height);
                showHeight(height);
            }
        });
    }

    private void dismissHeightPicker(){
        if(heightPicker !=null){
            heightPicker.dismiss();
        }
    }

    protected void initViews() {
        views = new RoleAddViews();
        views.wholeLayout = findViewById(R.id.mWholeLayout);
        views.backButton = findViewById(R.id.backImager);
        views.titleView = (TextView)findViewById(R.id.mTitle);
        views.sureButton = (CustomTextView) findViewById(R.id.role_add_sure);
        views.dateInput = (EditText)findViewById(R.id.role_add_date);
        views.nameInput = (CustomEditText)findViewById(R.id.role_add_name);
        views.heightInput = (EditText)findViewById(R.id.role_add_height);
        views.sexGroup = (RadioGroup) findViewById(R.id.role_add_sex);

        views.backButton.setOnClickListener(this);
        views.dateInput.setOnClickListener(this);
        views.heightInput.setOnClickListener(this);
        views.sureButton.setOnClickListener(this);
        views.sexGroup.setOnCheckedChangeListener(this);

        // The role is created here, before the user can tap anything, because every picker and the
        // radio group write into it.
        roleRequester = new RoleRequester(this);
        role = roleRequester.newRole();
        views.wholeLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this),0,0);
        // Needs a Bundle extra keyed by this class's simple name. A Bundle without the int key
        // gives 0, the first-role mode, while a missing Bundle throws a NullPointerException.
        mode = getIntent().getBundleExtra(RoleAddActivity.class.getSimpleName()).getInt(RoleAddActivity.class.getSimpleName());
        String title = getString(R.string.roleInfoNew);
        if (mode == 0){
            title = getString(R.string.roleInfoComple);
        }

        views.titleView.setText(title);


        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getResources().getColor(R.color.mainColor));
        // The radius is 3 dp turned into pixels, for example 6 px at density 2.0.
        drawable.setCornerRadius(3 * getResources().getDisplayMetrics().density);
        views.sureButton.setBackground(drawable);

    }

    /**
     * 当有未成年,填写目标体重显示
     */
    public void showWeightGoalDialog(){
        final AgeTipDialog ageTipDialog=new AgeTipDialog(this);
        ageTipDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RoleAddActivity.this, WeightGoalActivity.class);
                intent.putExtra("KEY_FROM_ADD_ROLE", true);
                intent.putExtra(RoleInfo.ROLE_KEY, role);
                // Uses the same request code 8 as the adult path in onClick, so onActivityResult
                // handles both paths.
                startActivityForResult(intent, 8);
            }
        });
        ageTipDialog.showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed goal screen continues. A cancelled one leaves the role unsaved and the
        // form open.
        if(8 == requestCode && resultCode == RESULT_OK)
        {
            // A result without WEIGHT_GOAL stores a goal of 0.
            float goal = data.getFloatExtra("WEIGHT_GOAL", 0);
            role.setWeight_goal(goal);
            // The server's reply arrives in onSuccess or onFailure, which act on the same mode.
            roleRequester.saveRole(mode,role,this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super has already finished the activity. Only mode 0 logs out and creates a
        // visitor account.
        logoutToVisitor();
    }

    @Override
    public void onSuccess(Object object) {
        switch (mode){
            case 0:
                Intent intent = new Intent(this, NewMainActivity.class);
                startActivity(intent);
                ActivityUtil.getInstance().finishAllActivity();
                break;
            case 1:
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case 2:
                // In mode 2, the server's reply replaces the local role and goes back to the
                // caller under RoleInfo.ROLE_KEY.
                role = (RoleInfo) object;
                Intent data = new Intent();
                data.putExtra(RoleInfo.ROLE_KEY, role);
                setResult(RESULT_OK, data);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            default:
                break;
        }
        // Every mode, including unknown ones, ends by closing this screen.
        finish();
    }

    @Override
    public void onFailure(String error, int erroCode) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves the sex unchanged.
        if(checkedId == R.id.role_add_sex_man){
            role.setSex("男");
        } else if (checkedId == R.id.role_add_sex_women) {
            role.setSex("女");
        }
    }

    @Override
    public void onClick(View v) {
        if(views.backButton == v){
            onBackPressed();
        }else if(v == views.dateInput){
            pickBirthday();
        }else if(v == views.heightInput){
            pickHeight();
        }else if(v == views.sureButton){
            // Checks run in this order: empty name, duplicate nickname, name characters, length
            // over 16, empty height, empty birthday. The first failure shows a toast and stops.
            String name = views.nameInput.getText().toString().trim();
            if(!name.equals("")){
                // The background load started in onCreate may not have finished yet.
                if(roleList == null){
                    roleList = Account.getInstance(this).findRoleALL();
                }
                for(RoleInfo roleInfo:roleList){
                    // An exact, case-sensitive match against the trimmed input.
                    if(roleInfo.getNickname().equals(name)){
                        Toast.makeText(this, R.string.nickNameRepeat, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (!StandardUtil.isNameOk(name)) {
                    showToast(R.string.nameReinput);
                    return;
                }
                if (name.trim().equals("")||StandardUtil.isTextLengthLimitOver(name, 16)){
                    showToast(R.string.nameLengthOver);
                    return;
                }
                if(views.heightInput.getText().toString().trim().length() ==0 ){
                    showToast(R.string.heightNotNull);
                    return;
                }
                if(views.dateInput.getText().toString().trim().length() ==0){
                    showToast(R.string.birthdayNotNull);
                    return;
                }
                // The nickname is written to the role only after every check has passed.
                role.setNickname(name);
                //当添加的对象为18岁以下时，先弹出提示再填写目标体重
                if (TimeUtil.getAgeThroughBirthday(role.getBirthday()) < 18) {
                    showWeightGoalDialog();
                }else {
                    Intent intent = new Intent(this, WeightGoalActivity.class);
                    intent.putExtra("KEY_FROM_ADD_ROLE", true);
                    intent.putExtra(RoleInfo.ROLE_KEY, role);
                    startActivityForResult(intent, 8);
                }
            }else {
                showToast(R.string.nameNotNull);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_add_new);
        // This notice dialog appears on every creation, before the form is set up.
        new TextLinesDialog(this, "请填写真实的个人信息，我们会根据您填写的信息来分析相应的数据", "知道了").showDialog();
        initViews();
        // Preloads the existing roles off the UI thread. roleList is assigned without
        // synchronisation, which is why onClick handles it still being null.
        ThreadUtil.executeThread(new Runnable() {
            @Override
            public void run() {
                roleList = Account.getInstance(RoleAddActivity.this).findRoleALL();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes an open height picker so that it does not stay on screen after the activity
        // pauses.
        dismissHeightPicker();
    }
}
