/*
 * Shows the family's roles in a grid whose cells are sized from a third of the screen width. The
 * last cell is a tile for adding a member. onCreateView2 binds the views and works out the cell
 * width, and every onResume2 reloads the roles from DataManager and rebuilds the adapter. The edit
 * button toggles the adapter's edit mode. In edit mode a tap on a member opens a delete
 * confirmation; otherwise it opens that member's detail screen. Pausing closes the confirmation.
 */
package com.solbevio.btcontrol.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.solbevio.btcontrol.activity.MainActivity;
import com.solbevio.btcontrol.activity.family.FamilyMemberActivity;
import com.solbevio.btcontrol.activity.family.RoleAddActivity;
import com.solbevio.btcontrol.adapter.FamilyMemberAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.data.DataManager;
import com.solbevio.mode.RoleInfo;
import com.solbevio.view.dialog.ConfirmPopupWindow;
import com.solbevio.view.dialog.LoadingDialog;
import com.solbevio.view.text.CustomTextView;

import java.util.ArrayList;

/**
 * 家庭成员界面
 *
 */
public class FamilyMemberFragment extends LazyFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private static final String TAG = FamilyMemberFragment.class.getSimpleName();
    DataManager roleStore;
    private FamilyMemberViews views;
    FamilyMemberAdapter adapter;
    ArrayList<RoleInfo> members;
    private int itemWidth;
    LoadingDialog loadingDialog;
    private ConfirmPopupWindow deleteDialog;

    /**
     * Runs on every resume, so the grid shows the stored roles and the button label is reset to
     * edit. Cells are itemWidth wide and 1.4 times as tall, so a 352 px cell is 492 px tall after
     * truncation.
     */
    private void loadMembers() {
        members = roleStore.getFamilyRoles();
        loadingDialog = LoadingDialog.create(mainActivity);
        adapter = null;
        adapter = new FamilyMemberAdapter(mainActivity, members, itemWidth,
                (int) (itemWidth * 1.4f));
        views.gridView.setAdapter(adapter);
        views.editButton.setText(R.string.edit);
        views.gridView.setOnItemClickListener(this);
    }

    private void initViews() {
        views = new FamilyMemberViews(this);
        views.gridView = (GridView) rootView.findViewById(R.id.family_gridview);
        views.backButton = (ImageView) rootView.findViewById(R.id.family_back);
        views.editButton = (CustomTextView) rootView.findViewById(R.id.family_edit);
        views.emptyBackground = (ImageView) rootView.findViewById(R.id.family_empty_bg);
        views.backButton.setOnClickListener(this);
        views.editButton.setOnClickListener(this);
        views.gridView.setOnItemClickListener(this);
        roleStore = DataManager.getInstance(mainActivity);
    }

    /**
     * Leaves edit mode and restores the edit label. It runs before the add screen opens.
     */
    private void exitEditMode() {
        adapter.setEditMode(false);
        views.editButton.setText(R.string.edit);
    }

    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void dismissDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }

    /**
     * The confirmation is built once, at 80% of the grid width and with the delete tip. Each show
     * attaches a new DeleteCallback bound to the tapped position.
     */
    private void showDeleteDialog(int position) {
        if (deleteDialog == null) {
            deleteDialog = new ConfirmPopupWindow(mainActivity,
                    (int) (views.gridView.getWidth() * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
            deleteDialog.setMessage(R.string.memberDeleteTip);
        }
        deleteDialog.show();
        deleteDialog.setCallback(new DeleteCallback(this, position));
    }

    @Override
    public View onCreateView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_family_member, container, false);
        mainActivity = (MainActivity) g();
        initViews();
        DisplayMetrics dm = new DisplayMetrics();
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each cell gets a third of the screen width minus 8 px; a 1080 px screen gives 360 - 8 =
        // 352 px.
        itemWidth = (dm.widthPixels / 3 - 8);
        return rootView;
    }

    @Override
    public void onResume2() {
        super.onResume2();
        loadMembers();
    }

    @Override
    public void onPause2() {
        super.onPause2();
        dismissDeleteDialog();
    }

    @Override
    public void onClick(View v) {
        if (v == views.backButton) {
            mainActivity.openDrawer();
        } else if (v == views.editButton) {
            if (adapter.isEditMode()) {
                adapter.setEditMode(false);
                views.editButton.setText(R.string.edit);
            } else {
                adapter.setEditMode(true);
                views.editButton.setText(R.string.cancel);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The final adapter cell is the add tile. Adding is allowed while there are at most 7
        // members, so this path can bring the count to 8; with more than 7 a toast is shown
        // instead.
        if (position == adapter.getCount() - 1) {
            exitEditMode();
            if (members.size() > 7) {
                mainActivity.showToast(a(R.string.myselfNoAdd));
            } else {
                Intent intent = new Intent(mainActivity, RoleAddActivity.class);
                a(intent);
                mainActivity.overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
            }
        } else {
            if (adapter.isEditMode()) {
                showDeleteDialog(position);
            } else {
                Intent intent = new Intent(mainActivity,
                        FamilyMemberActivity.class);
                // position indexes members directly, which works because the add tile is the last
                // cell. The member is passed to the detail screen under RoleInfo.ROLE_KEY.
                intent.putExtra(RoleInfo.ROLE_KEY, members.get(position));
                a(intent);
                mainActivity.overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
            }
        }
    }

}
