/*
 * Lists the current account's unmatched temporary weight records and lets the user assign selected
 * records to a role or delete them. Records are read on a background thread and handed to the
 * adapter through the main-thread handler. Tapping a role tile fills fat values, saves and uploads
 * the records, removes them from the temporary store and notifies the home screen. The last tile
 * opens the add-role screen instead, and matching then finishes in onActivityResult with the new
 * role. The putBases field carries the selection across that round trip.
 */
package com.solbevio.btcontrol.bluettooth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.adapter.RoleGridAdapter;
import com.solbevio.btcontrol.adapter.WeightAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.HomeDataSet;
import com.solbevio.btcontrol.helper.RoleAddActivityUtils;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.HomeLauncher;
import com.solbevio.btcontrol.homePage.viewholder.RecordLogic;
import com.solbevio.btlib.util.ThreadUtil;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.RoleDB;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.db.WeightTmpDB;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightTmpEntity;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.complexlistview.RecyclerItemDecoration;
import com.solbevio.code.view.text.CustomTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * 称重数据匹配
 */

public class WeightMatchingActivity extends CommonActivity {

	public static final String TAG = WeightMatchingActivity.class
			.getSimpleName();

	private RecyclerView recyclerView;
	private WeightAdapter tmpAdapter;
	private CheckBox matchCheckBox;

	private CustomTextView unitText;

	private LinearLayout gridLayout;
	private RoleGridAdapter roleAdapter;

	private ArrayList<RoleInfo> roles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.getInstance().addActivity(this);
		setContentSubView(R.layout.activity_weight_matching,
				getResources().getColor(R.color.mainColor),
				getString(R.string.matchingWeightData));
		// The right-hand title button acts as the delete action handled in onRightClick.
		setRightText(R.string.delete);
		matchCheckBox = (CheckBox) findViewById(R.id.weight_match_check);
		unitText = (CustomTextView) findViewById(R.id.weight_match_unit);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		tmpAdapter = new WeightAdapter(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.addItemDecoration(new RecyclerItemDecoration(this,
				1,
				R.drawable.divider_layout));
		recyclerView.setAdapter(tmpAdapter);
		gridLayout = (LinearLayout) findViewById(R.id.gridView);
		roles = Account.getInstance(this).findRoleALL();
		roleAdapter = new RoleGridAdapter(this, roles);
		unitText.setText("(" + StandardUtil.getWeightExchangeUnit(this) + ")");
		refreshRoleGrid();
		loadTmpData();
		setupCheckListener();
	}

	private void setupCheckListener() {
		matchCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					@Instrumented
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						VdsAgent.onCheckedChanged(this, buttonView, isChecked);
						tmpAdapter.setAllChecked(isChecked);
					}
				});
	}

	/**
	 * Grid tiles are built by hand from the adapter's views into a plain LinearLayout. Each view's
	 * tag holds its index so the shared click listener can tell which tile was tapped.
	 */
	private void refreshRoleGrid() {
		gridLayout.removeAllViews();
		int roleCount = roleAdapter.getCount();
		if (roleCount > 0) {
			for (int position = 0; position < roleCount; position++) {
				View view = roleAdapter.getView(position, null, gridLayout);
				view.setTag(position);
				gridLayout.addView(view);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View view) {
						VdsAgent.onClick(this, view);
						int position = Integer
								.valueOf(view.getTag().toString());
						ArrayList<PutBase> putBases = new ArrayList<PutBase>();
						ArrayList<WeightTmpEntity> weightTmpEntities = tmpAdapter
								.getSelectedEntities();
						// With nothing selected, a tip is shown and neither matching nor the
						// add-role screen is started.
						if (weightTmpEntities.isEmpty()) {
							CustomToast.showToast(WeightMatchingActivity.this,
									R.string.match_data_get_tip,
									0);
							return;
						}
						for (WeightTmpEntity entity : weightTmpEntities) {
							putBases.add(entity.getWeightEntity());
						}
						// Kept in a field because the add-role path finishes later in
						// onActivityResult, which reads these records from here.
						WeightMatchingActivity.this.putBases = putBases;
						// the last grid item is the "add role" entry
						if (position == roleAdapter.getCount() - 1) {
							addRole();
						} else {
							RoleInfo roleInfo = roleAdapter.getRole(position);
							applyMatchedRole(roleInfo);
						}
					}
				});
			}
		}
	}

	/**
	 * Fat values are filled before saving and uploading so that the stored and uploaded records
	 * carry them. The records are then removed from the temporary list, and the broadcast tells
	 * the home screen to refresh.
	 */
	private void applyMatchedRole(RoleInfo roleInfo) {
		WeighDataParser.create(this).fillFatWithImpedance(putBases, roleInfo);
		WeightDataDB.getInstance(WeightMatchingActivity.this).create(putBases);
		RecordLogic.getInstance(WeightMatchingActivity.this).uploadRecords(
				putBases);
		removeMatchedData(roleInfo);
		HomeLauncher.sendAction(WeightMatchingActivity.this,
				"ACTION_TEMP_WEIGHT_DATA_MATCH_ROLE");
	}

	/**
	 * The selection is read before removeSelected so the same records can still be deleted from
	 * WeightTmpDB afterwards. A null role, used by the delete button, skips the home-data filter.
	 */
	private void removeMatchedData(RoleInfo roleInfo) {
		ArrayList<WeightTmpEntity> weightTmpEntities = tmpAdapter
				.getSelectedEntities();
		tmpAdapter.removeSelected();
		// The home data set is filtered only when the matched role is the currently active role.
		if (roleInfo != null
				&& Account.getInstance(this).getRoleInfo().getId() == roleInfo
				.getId()) {
			HomeDataSet.putBasesfilter(putBases);
		}
		WeightTmpDB.getInstance(WeightMatchingActivity.this).remove(
				weightTmpEntities);
	}

	public void addRole() {
		int roleCount = RoleDB.getInstance(this).getRoleCount(
				Account.getInstance(this).getAccountInfo().getId());
		// Each account may hold at most 8 roles; at that count only a toast is shown.
		if (roleCount >= 8) {
			CustomToast.showToast(this, getString(R.string.myselfNoAdd),
					0);
		} else {
			// Request code 1001 is the value onActivityResult checks for.
			RoleAddActivityUtils.startActivityFormResultFromActivity(this, 1001);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// After a role is added, the saved records are matched to it, then the role list is
			// reloaded and the grid rebuilt so the new role shows as a tile.
			if (requestCode == 1001 && data != null) {
				RoleInfo roleInfo = data.getParcelableExtra(RoleInfo.ROLE_KEY);
				applyMatchedRole(roleInfo);
				roleAdapter.setRoles(Account.getInstance(this).findRoleALL());
				refreshRoleGrid();
			}
		}
	}

	private ArrayList<WeightTmpEntity> tmpEntities;
	private ArrayList<PutBase> putBases;

	/**
	 * The database read runs off the main thread; the empty message returns control to the
	 * handler, which updates the adapter on the main thread.
	 */
	private void loadTmpData() {
		ThreadUtil.executeThread(new Runnable() {
			@Override
			public void run() {
				tmpEntities = WeightTmpDB.getInstance(
						WeightMatchingActivity.this).findALL(
						Account.getInstance(WeightMatchingActivity.this)
								.getAccountInfo().getId());
				handler.sendEmptyMessage(0);
			}
		});
	}

	/**
	 * Built without an explicit Looper, so it uses the thread that creates the activity and runs
	 * handleMessage there.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			tmpAdapter.setEntities(tmpEntities);
			return true;
		}
	});

	@Override
	protected void onRightClick() {
		if (tmpAdapter.getSelectedEntities().isEmpty()) {
			CustomToast.showToast(this, R.string.match_data_delete_tip,
					0);
			return;
		}
		removeMatchedData(null);
	}
}
