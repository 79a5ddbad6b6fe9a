/*
 * Lets the user attach a just-entered weight record to one of the account's roles, or add a new
 * role first. A weight entry fragment creates it, passes in the record through setWeightEntity,
 * then pushes it onto DataTypeActivity. Picking a grid item calls selectRole. Picking the add item
 * starts role creation with request code 13, and the returned role is selected in
 * onActivityResult. Selecting a role fills in body data, saves and uploads the record, switches
 * the current role if needed, then closes the host and opens the home screen.
 */
package com.solbevio.btcontrol.homePage.datatype;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.solbevio.btcontrol.adapter.RoleListAdapter;
import com.solbevio.btcontrol.account.role.STWeightInitActivity;
import com.solbevio.btcontrol.account.role.WeightInitActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.RoleAddActivityUtils;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.HomeLauncher;
import com.solbevio.btcontrol.homePage.viewholder.RecordLogic;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.activity.LazyFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * 选择角色 页面
 */
public class RoleSelecteFragment extends LazyFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Host activity, cast in onCreateView; the back button relies on it being a DataTypeActivity
     * for popFragment.
     */
    private DataTypeActivity activity;
    private RoleSelecteViews views;
    /**
     * Record built by the entry fragment. It must be set before any selection, because selectRole
     * reads it unguarded.
     */
    private WeightEntity weightEntity;
    private ArrayList<RoleInfo> roleList;
    private RoleListAdapter adapter;

    /**
     * Each call saves locally, then may switch the account's role, then uploads, and always ends
     * by finishing the host and launching home. When the record's type is WEIGHT and the role's
     * initial weight is exactly 0, an initial-weight screen is started first. Its class is chosen
     * by the same 1403 unit code, and it receives the role and the "type" extra. The remaining
     * steps still run right after that start.
     */
    public void selectRole(RoleInfo _roleInfo) {//选择角色
        WeighDataParser.create(getContext()).fillFatWithImpedance(weightEntity, _roleInfo);
        if (weightEntity.getMtype().equals(DataType.WEIGHT.getType())) {
            WeighDataParser.create(activity).fillFatWithImpedance(weightEntity, _roleInfo);
            if (Float.compare(_roleInfo.getWeight_init(), 0.0f) == 0) {//自动调到先添角色初始体重的界面
                int weightType = Config.getInstance(activity).getIntWeightUnit();
                Intent intent = new Intent();
                if (weightType == 1403) {
                    intent.setClass(activity, STWeightInitActivity.class);
                } else {
                    intent.setClass(activity, WeightInitActivity.class);
                }
                intent.putExtra("type", "RoleSelecteActivity");
                intent.putExtra(RoleInfo.ROLE_KEY, _roleInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        }
        RecordLogic.getInstance(activity).saveLocal(weightEntity);
        // Roles are compared by id, so the account's role is replaced only when the chosen id
        // differs from the current one.
        if (_roleInfo.getId() != Account.getInstance(activity).getRoleInfo().getId()) {//切换角色
            Account.getInstance(activity).setRoleInfo(_roleInfo);
        }
        RecordLogic.getInstance(activity).upload(weightEntity);
        activity.finish();
        HomeLauncher.launch(activity);
    }

    public void setWeightEntity(WeightEntity weightEntity) {
        this.weightEntity = weightEntity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 13 is the request code used when adding a role from the grid. The new role comes
            // back under RoleInfo.ROLE_KEY and is selected at once.
            if (requestCode == 13 && data != null) {
                RoleInfo info = data.getParcelableExtra(RoleInfo.ROLE_KEY);
                selectRole(info);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Cancel closes the whole flow. Back pops only this fragment, which reveals the weight
        // entry screen again.
        if (v == views.cancelButton) {
            activity.finish();
        } else if (v == views.backButton) {
            activity.popFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_role_selecte, container, false);
        activity = (DataTypeActivity) getActivity();
        // The role list is read once, when the view is created. The adapter and the add-limit
        // check in onItemClick both use this snapshot.
        roleList = Account.getInstance(activity).findRoleALL();
        views = new RoleSelecteViews();
        views.cancelButton = (ImageView) view.findViewById(R.id.match_role_cancel);
        views.backButton = (ImageView) view.findViewById(R.id.match_role_back);
        views.roleGrid = (GridView) view.findViewById(R.id.match_role_gridview);
        views.backButton.setOnClickListener(this);
        views.cancelButton.setOnClickListener(this);
        views.roleGrid.setOnItemClickListener(this);
        // The adapter gets the list plus a true flag. Its getRole returns null for the add entry,
        // which onItemClick relies on.
        adapter = new RoleListAdapter(activity, roleList, true);
        views.roleGrid.setAdapter(adapter);
        return view;
    }

    private class RoleSelecteViews {
        ImageView cancelButton, backButton;
        GridView roleGrid;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        RoleInfo roleInfo = adapter.getRole(position);
        if (null == roleInfo) {//添加列表item点击事件，显示添加用户布局
            // Adding is refused once the list holds more than 8 roles. For example, 9 roles shows
            // the toast, while 8 still opens role creation.
            if (roleList.size() > 8) {
                CustomToast.showToast(activity, getString(R.string.myselfNoAdd), Toast.LENGTH_SHORT);
            } else {
                RoleAddActivityUtils.startActivityFormResultFromFragment(this, 13);
            }
        } else {//角色列表item点击事件，选择该角色
            selectRole(roleInfo);
        }
    }
}
