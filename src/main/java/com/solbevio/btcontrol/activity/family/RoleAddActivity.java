/*
 * Walks the user through four fragments (nickname, sex, birthday and height) to create a new
 * family role. The down button validates the current step, copies its value into roleInfo and
 * slides to the next step; on the last step it sends addRole. The fragments expose their input
 * through static members, which validateStep reads. onSuccess stores the role under the id the
 * server returns. The first role of an account becomes the main and current role and restarts the
 * app into MainActivity, while a later role can hand a RoleDataInfo back to the caller.
 */
package com.solbevio.btcontrol.activity.family;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.solbevio.btcontrol.DataSync;
import com.solbevio.btcontrol.DataSyncManager;
import com.solbevio.btcontrol.activity.MainActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.fragment.role.BirthdayFragment;
import com.solbevio.btcontrol.fragment.role.HeightFragment;
import com.solbevio.btcontrol.fragment.role.NicknameFragment;
import com.solbevio.btcontrol.fragment.role.SexFragment;
import com.solbevio.code.app.AppManager;
import com.solbevio.code.data.DataManager;
import com.solbevio.code.listener.ResultCallback;
import com.solbevio.code.util.DateUtils;
import com.solbevio.code.util.UnitUtil;
import com.solbevio.code.util.UserManager;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.mode.RoleInfo;
import com.solbevio.view.dialog.LoadingDialog;
import com.solbevio.view.text.CustomTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RoleAddActivity extends FragmentActivity implements View.OnClickListener, ResultCallback {

    private RoleAddViews views;
    private FragmentManager fragmentManager;
    /**
     * Index into fragments, from 0 to fragments.size() - 1; only onClick changes it.
     */
    private int currentIndex = 0;// 当前模块,
    private ArrayList<Fragment> fragments;// 模块组
    private Fragment currentFragment;// 当前展示模块

    private RoleInfo roleInfo;

    private DataSyncManager apiClient;


    /**
     * Taken from the launching intent; a non-zero dynamicValue makes onSuccess build a
     * RoleDataInfo for the new role from these three values.
     */
    private float dynamicValue;
    private String scaleWeight;
    private byte scaleProperty;

    private LoadingDialog progressDialog;

    /**
     * Hides the shown fragment and either adds the target on its first visit or shows it again
     * later, so each fragment instance stays alive when the user steps back. isNext picks the
     * slide direction.
     */
    private void showFragment(int index, boolean isNext) {
        Fragment fragment = fragments.get(index);
        if (fragment != null) {
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            if (isNext) {
                beginTransaction.setCustomAnimations(R.anim.role_slide_right_in, R.anim.role_slide_left_out);
            } else {
                beginTransaction.setCustomAnimations(R.anim.role_slide_left_in, R.anim.role_slide_right_out);
            }
            if (!fragment.isAdded()) {
                beginTransaction.hide(currentFragment).add(R.id.role_fragmnet, fragment).commit();
            } else {
                beginTransaction.hide(currentFragment).show(fragment).commit();
            }
            currentFragment = fragment;
        }

    }

    /**
     * 校验当前模块的输入并写入角色信息,输入有误时返回true
     */
    private boolean validateStep(int index) {
        // Created lazily on the first validated step and filled one field per step.
        if (roleInfo == null) {
            roleInfo = new RoleInfo();
        }
        Fragment fragment = fragments.get(index);
        if (fragment instanceof NicknameFragment) {//昵称
            String nickName = NicknameFragment.getNickname().toString();
            // A blank or invalid name stops with nameReinput; a name that passes that check but is
            // over 16 by UnitUtil.isLengthOver stops with nameLengthOver.
            if (nickName.trim().equals("") || !UnitUtil.isValidName(nickName)) {
                showMessageRes(R.string.nameReinput);
                return true;
            }
            if (nickName.trim().equals("") || UnitUtil.isLengthOver(nickName, 16)) {
                showMessageRes(R.string.nameLengthOver);
                return true;
            }
            roleInfo.setNickname(nickName);
        } else if (fragment instanceof SexFragment) {//性别
            // Reads the static value held by SexFragment: 1 gives the first fixed string, and
            // anything else gives the second.
            if (SexFragment.sex == 1) {
                roleInfo.setSex("\u7537");
            } else {
                roleInfo.setSex("\u5973");
            }
        } else if (fragment instanceof BirthdayFragment) {//日期
            roleInfo.setBirthday(BirthdayFragment.getBirthday());
        } else if (fragment instanceof HeightFragment) {//身高
            // Length unit 1401 takes the height from HeightFragment.resolveHeightCm with this
            // context; any other unit reads getCMValue.
            if (UserManager.getInstance(this).getLengthUnit() == 1401) {//inch.Ft,in
                roleInfo.setHeight(HeightFragment.resolveHeightCm((Context) this));
            } else {//cm
                roleInfo.setHeight(HeightFragment.getCMValue());
            }
        }
        // The sex, birthday and height steps always pass.
        return false;
    }

    private void showMessageRes(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }


    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    private void initViews() {
        views = new RoleAddViews(this);
        views.upButton = (CustomTextView) findViewById(R.id.role_add_up);
        views.downButton = (CustomTextView) findViewById(R.id.role_add_down);

        views.upButton.setOnClickListener(this);
        views.downButton.setOnClickListener(this);

        // The order of this list fixes the step order; onClick and validateStep both index into
        // it.
        fragmentManager = getSupportFragmentManager();
        fragments = new ArrayList<Fragment>();

        fragments.add(new NicknameFragment());
        fragments.add(new SexFragment());
        fragments.add(new BirthdayFragment());
        fragments.add(new HeightFragment());

        // Index 0 is shown with replace instead of showFragment, and it becomes the fragment that
        // the first showFragment call hides.
        currentFragment = fragments.get(currentIndex);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.role_fragmnet, fragments.get(0));
        fragmentTransaction.commit();
        apiClient = new DataSyncManager(this);

        // The extras are optional: DynamicFragment defaults to 0, which turns off the result path
        // in onSuccess, and ScaleProperty defaults to 1.
        dynamicValue = getIntent().getFloatExtra("DynamicFragment", 0f);
        scaleWeight = getIntent().getStringExtra("ScaleWeight");
        scaleProperty = getIntent().getByteExtra("ScaleProperty", (byte) 1);

        progressDialog = LoadingDialog.create(this);
    }

    @Override
    public void onClick(View v) {
        if (v == views.upButton) {
            // Back on the first step leaves the activity; on later steps it moves back one step
            // without validating.
            if (currentIndex == 0) {
                finish();
                overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_right_out);
            } else if (currentIndex >= 1) {
                currentIndex--;
                showFragment(currentIndex, false);
            }
        } else if (v == views.downButton) {
            // With four fragments, indexes 0 to 2 advance only when validateStep returns false,
            // and index 3 submits.
            if (currentIndex < fragments.size() - 1) {
                if (!validateStep(currentIndex)) {
                    currentIndex++;
                    showFragment(currentIndex, true);
                }
            } else if (currentIndex == fragments.size() - 1) {
                validateStep(currentIndex);
                // The loading dialog stays open until onSuccess, onFailure or onPause dismisses
                // it.
                progressDialog.show();
                apiClient.addRole(roleInfo.getNickname(), roleInfo.getSex(), roleInfo.getBirthday(), roleInfo.getHeight(), this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_add);

        initViews();

    }

    @Override
    protected void onPause() {
        super.onPause();

        dismissProgress();
    }

    @Override
    public void onSuccess(Object result, Type type) {
        dismissProgress();
        if (result != null) {
            DataManager dataManager = DataManager.getInstance(this);
            roleInfo.setAccount_id(dataManager.getAccountInfo().getId());
            // The result is read as text and parsed as a float before truncation, so "42" and
            // "42.0" both give id 42.
            roleInfo.setId((int) Float.parseFloat(result.toString()));
            roleInfo.setCreate_time(DateUtils.getCurrentTime());
            dataManager.insertRole(roleInfo);

            // An account without a main role treats the new role as its first: it becomes main and
            // current, account and role data are synced, and the app restarts into MainActivity
            // after every tracked activity is finished.
            if (dataManager.hasMainRole()) {
                // Otherwise a result is set only when a non-zero dynamicValue was passed in: the
                // new role becomes current, and the built RoleDataInfo goes back under
                // DynamicFragment.
                if (dynamicValue != 0) {
                    dataManager.setCurrentRole(roleInfo);
                    RoleDataInfo dynamicDetailModel = dataManager.createRoleData(dynamicValue, scaleWeight, scaleProperty, roleInfo);
                    Intent intent = new Intent();
                    intent.putExtra("DynamicFragment", dynamicDetailModel);
                    setResult(RESULT_OK, intent);
                }
            } else {
                dataManager.setCurrentRole(roleInfo);
                dataManager.setMainRole(roleInfo);
                DataSync.getInstance(this).syncAccount();
                DataSync.getInstance(this).syncRoleData();
                DataSync.getInstance(this).syncRoleInfo();
                startActivity(new Intent(this, MainActivity.class));
                AppManager.getInstance().finishAllActivity();
            }
            // finish runs in both branches; a null result leaves the activity open on the last
            // step.
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    @Override
    public void onFailure(String msg, int errorCode) {
        // The step index is unchanged, so pressing down again retries addRole.
        showMessage(msg);
        dismissProgress();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
