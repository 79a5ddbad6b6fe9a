/*
 * Shows the account's family members as a grid and lets the user open, add or delete them. Roles
 * are reloaded from the account singleton every time the screen resumes, so changes made in the
 * edit or add screens appear on return. The right button in the title bar toggles the adapter's
 * edit mode, and that mode decides what a tap does. In edit mode a tap asks to delete the member.
 * Otherwise it opens the member editor, or the role-add screen for the entry whose id is 0.
 */
package com.solbevio.btcontrol.account.role;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.solbevio.btcontrol.adapter.FamilyMemberAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.RoleAddActivityUtils;
import com.solbevio.btcontrol.homePage.HomeLauncher;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.dialog.TipDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * 家庭成员管理列表
 */
public class FamilyActivity extends CommonActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = FamilyActivity.class.getSimpleName(); //TAG
    private FamilyViews views;//控件群
    private FamilyMemberAdapter adapter;//显示成员的list adapter
    private ArrayList<RoleInfo> roles;//角色列表
    /**
     * Grid cell width in pixels, set in onCreate and used by every adapter built in loadRoles.
     */
    private int itemWidth;//每个item的宽度
    /**
     * Created on the first delete request and reused afterwards; dismissed in onPause.
     */
    private TipDialog deleteDialog;//删除提示dialog
    private RoleRequester roleService;//角色处理逻辑


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_family_member, getResources().getColor(R.color.main_tab_bg), R.string.menuFamily,R.string.edit);
        initViews();
        roleService = new RoleRequester(this);
        //根据屏幕大小计算每个显示方格的宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A third of the screen width minus 8 pixels; on a 1080-pixel-wide screen each cell is
        // 1080 / 3 - 8 = 352 pixels wide.
        itemWidth = dm.widthPixels / 3 - 8;
    }

    /**
     * find views
     */

    private void initViews() {
        views = new FamilyViews();
        views.grid = (GridView) findViewById(R.id.family_gridview);
        views.emptyView = (ImageView) findViewById(R.id.family_empty_bg);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // In edit mode every tap is a delete request, including a tap on the add entry;
        // confirmDelete rejects only position 0.
        if (adapter.isEditMode()) {
            confirmDelete(position);
            return;
        }
        //id为0的位置跳转到角色添加界面，成员数超过上限时提示
        if (roles.get(position).getId() == 0) {
            // The id-0 entry is counted in roles.size(), so subtracting one gives the member
            // count; with 9 entries there are 8 members, 8 > 7 is true, and the toast appears
            // instead of the add screen.
            if (roles.size() - 1 > 7) {
                CustomToast.showToast(FamilyActivity.this, getString(R.string.myselfNoAdd).toString(), Toast.LENGTH_SHORT);
            } else {
                RoleAddActivityUtils.startActivityFromActiviy(FamilyActivity.this);
            }
            return;
        }
        //其他位置跳转到编辑角色信息界面
        Intent intent = new Intent(FamilyActivity.this, FamilyMemberActivity.class);
        // Brings an existing member editor to the front instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The member is passed as a parcelable under the key that FamilyMemberActivity reads in
        // its onCreate.
        intent.putExtra(RoleInfo.ROLE_KEY, roles.get(position));
        startActivity(intent);
    }

    /**
     * 删除确认
     *
     * @param position
     */
    private void confirmDelete(final int position) {
        // The entry at position 0 can never be deleted; a toast explains why and no dialog
        // appears.
        if (position == 0) {
            showToast(R.string.HaierSettings_MainRoleCantBeDeleted);
            return;
        }
        if (deleteDialog == null) {
            deleteDialog = new TipDialog(this);
            deleteDialog.setText(R.string.memberDeleteTip);
        }
        deleteDialog.showDialog();
        // The listener is replaced on every call, so the reused dialog always deletes the position
        // chosen most recently.
        deleteDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A failed delete is ignored, and the grid stays unchanged.
                roleService.deleteRole(roles.get(position), new HttpsEngine.HttpsCallback() {
                    @Override
                    public void onFailure(String errMsg, int errorCode) {
                    }

                    @Override
                    public void onSuccess(Object object) {
                        Account account = Account.getInstance(FamilyActivity.this);
                        // This check must run before the remove below, while position still points
                        // at the deleted role; if that role was the account's current one, the
                        // main role becomes current and the home screen is told by a broadcast.
                        if (roles.get(position).getId() == account.getRoleInfo().getId()) {
                            account.setRoleInfo(account.getMainRoleInfo());
                            HomeLauncher.sendBroadcast(FamilyActivity.this, "ACTION_ROLE_CHANGED");
                        }
                        // Drops the entry locally and redraws, without reloading from the account.
                        roles.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        });
    }

    /**
     * 加载角色数据并进行显示
     */
    private void loadRoles() {
        roles = Account.getInstance(this).findRoleALL();
        adapter = null;
        // A new adapter replaces the old one on each load; cells are 1.1 times as tall as they are
        // wide, so a width of 352 gives (int) 387.2 = 387.
        adapter = new FamilyMemberAdapter(this, roles, itemWidth, (int) (1.1f * itemWidth));
        views.grid.setAdapter(adapter);
        views.grid.setOnItemClickListener(this);
    }

    /**
     * 关闭dialog
     */
    private void dismissDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the grid after the user returns from the add or member screens.
        loadRoles();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the delete dialog so it is not left showing while the activity is paused.
        dismissDeleteDialog();
    }


    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Toggles edit mode and switches the right button label between edit and cancel to match.
        if (adapter.isEditMode()) {
            adapter.setEditMode(false);
            setRightText(R.string.edit);
        } else {
            adapter.setEditMode(true);
            setRightText(R.string.cancel);
        }
    }

    /**
     * 控件群
     */
    private class FamilyViews {
        //成员显示列表
        GridView grid;
        //空图片
        ImageView emptyView;
    }
}
