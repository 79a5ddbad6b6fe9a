/*
 * Shows the measurement history list for the account's roles and turns live scale data into saved
 * records. Creation wires the views and manager singletons, then loads the first page from
 * DataManager. When that page is empty and the user is logged in, it fetches from the server. BLE
 * callbacks (scale frames, confirmations, broadcast frames, state changes) update the list's
 * status tip and live values, mostly through runnables posted to the UI thread. Callback classes
 * in this package reach the private save, delete, bind and report methods through the static
 * access methods. n() connects to the scale and o() disconnects, and the paused flag keeps
 * broadcast frames out in between.
 */
package com.solbevio.btcontrol.fragment.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.solbevio.btcontrol.DataSyncManager;
import com.solbevio.btcontrol.LoginTipPopup;
import com.solbevio.btcontrol.activity.MainActivity;
import com.solbevio.btcontrol.activity.report.ReportActivity;
import com.solbevio.btcontrol.activity.setting.BoundDeviceActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.fragment.LazyFragment;
import com.solbevio.btlib.model.device.CsFatConfirm;
import com.solbevio.btlib.model.device.CsFatScale;
import com.solbevio.btlib.protocal.solbevioBroadcastFrame;
import com.solbevio.code.db.RoleDataDao;
import com.solbevio.code.logic.BleManager;
import com.solbevio.code.logic.DataManager;
import com.solbevio.code.logic.ScaleCallback;
import com.solbevio.code.util.ClickFilter;
import com.solbevio.code.util.DateUtils;
import com.solbevio.code.util.LogUtil2;
import com.solbevio.code.util.UnitUtil;
import com.solbevio.code.util.UserManager;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.mode.RoleInfo;
import com.solbevio.view.adapter.DynamicAdapter;
import com.solbevio.view.dialog.LoadingPopup;
import com.solbevio.view.dialog.RoleMatchDialog;
import com.solbevio.view.dialog.ScalePopup;
import com.solbevio.view.dialog.SharePopup;
import com.solbevio.view.dialog.TipDialog;
import com.solbevio.view.dialog.WeightGoalDialog;
import com.solbevio.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.ZrcAbsListView;
import zrc.widget.ZrcListView;

public class DynamicFragment extends LazyFragment implements View.OnClickListener,
		ScaleCallback, zrc.widget.y {

	final static String TAG = DynamicFragment.class.getSimpleName();

	DynamicViews views;

	DataSyncManager syncManager;

	DataManager roleManager;

	BleManager bleManager;

	RoleDataDao dataStore;

	/**
	 * Weight time of the last record on the loaded page. reloadList sets it to null; when it is
	 * null and the user is logged in, a remote fetch sets it to the current time. It is the upper
	 * time bound for remote fetches.
	 */
	String lastWeightTime;

	/**
	 * Millisecond form of lastWeightTime, kept in step only through updateLastWeightMillis.
	 */
	long lastWeightMillis;

	/**
	 * Most recent parsed scale or broadcast reading, replaced on every frame that is processed.
	 */
	RoleDataInfo lastScaleData;

	/**
	 * Status tip text and icon, computed before each adapter is built and passed to every adapter
	 * update so the list header stays in step.
	 */
	String tipText;

	int tipIcon;

	private LoadingPopup loadingPopup;

	Handler handler;

	ScalePopup scalePopup;

	WeightGoalDialog confirmPopup;

	private TipDialog tipDialog;

	RoleMatchDialog matchDialog;

	DynamicAdapter adapter;

	/**
	 * Page start for getRoleDataPage; every reload, visitor save and bind resets it to 0 so the
	 * list is rebuilt from the first page.
	 */
	int pageOffset = 0;

	private int pageSize = 10;

	/**
	 * True between o() and n(); onBroadcastFrame drops frames while it is set.
	 */
	boolean paused = false;

	/**
	 * Lets onConfirm open role matching once; it is cleared only when an unlocked scale frame
	 * arrives.
	 */
	boolean confirmHandled = false;

	/**
	 * Role id of the last lock frame that was handled; a later lock frame is processed only if its
	 * role id differs.
	 */
	private long lastRoleId = 0l;
	
	/**
	 * Set to true by every broadcast frame that is not stable (cmdId other than 1).
	 */
	boolean needRefresh = true;
	/**
	 * True until the first lock frame after an unlocked frame; only that first frame calls
	 * bleManager.handleLock.
	 */
	boolean scaleLockFirst = true;

	/**
	 * Does nothing unless a device is bound. Scanning stops first. A connectable device is
	 * connected directly by MAC and protocol type; any other bound device is found by scanning.
	 */
	private void connectBle() {
		boolean isbound = roleManager.isDeviceBound();
		if (isbound && bleManager != null) {
			bleManager.stopScan();
			boolean enableScan = roleManager.isConnectableDevice();
			if (enableScan) {
				bleManager.connect(roleManager.getBoundDevice().getMac(),
						roleManager.getBoundDevice().getProcotalType());
			} else {
				bleManager.startScan();
			}
		}
	}

	/**
	 * Unlike connectBle, it does not check for a bound device. It disconnects only connectable
	 * devices, because others are only scanned.
	 */
	private void disconnectBle() {
		if (bleManager != null) {
			bleManager.stopScan();
			boolean enableScan = roleManager.isConnectableDevice();
			if (enableScan) {
				bleManager.disconnect();
			}
		}
	}

	/**
	 * Returns one page of pageSize records starting at pageOffset; the empty list built first is
	 * discarded.
	 */
	final List<RoleDataInfo> loadRoleData() {
		List<RoleDataInfo> roleDatas = new ArrayList<RoleDataInfo>();

		roleDatas = roleManager.getRoleDataPage(pageOffset,
				pageSize);

		return roleDatas;
	}

	/**
	 * 重新加载数据
	 */
	private void reloadList() {
		// Clearing lastWeightTime lets an empty first page fall back to the current time as the
		// remote fetch bound.
		pageOffset = 0;
		lastWeightTime = null;
		setupList();
	}

	/**
	 * 设置列表
	 */
	private void setupList() {
		// The title comes from the role of the first record, or from the main role when that role
		// is not found. An empty page shows the main role and asks the server for data.
		List<RoleDataInfo> roleDatas = loadRoleData();
		String title = "";
		if (roleDatas.size() == 0) {
			title = roleManager.getMainRole().getNickname();
			views.nameText.setText(title);
			fetchRemoteData();
		} else {
			lastWeightTime = roleDatas.get(roleDatas.size() - 1)
					.getWeight_time();
			updateLastWeightMillis();
			RoleInfo role = roleManager.getRoleById(roleDatas.get(0).getRole_id());
			title = (role == null ? roleManager.getMainRole() : role).getNickname();
			views.nameText.setText(title);
		}
		// Must run before the adapter is built so the new adapter receives the current tip text
		// and icon.
		updateStatusTip();
		// Each call builds a fresh adapter and handler and re-registers every list listener, so a
		// reload replaces all of them.
		adapter = new DynamicAdapter(mainActivity, roleDatas, tipText, tipIcon);

		adapter.setEmptyView(views.emptyView);

		views.listView.setOnScrollListener(this);

		handler = new Handler();

		// 通过自定义的FooterView(实现了Footable接口的View)设置FooterView的实例
		zrc.widget.d footerView = new zrc.widget.d(mainActivity);
		footerView.a(mainActivity.getResources().getColor(R.color.blue));
		views.listView.setFootable(footerView);
		views.listView.j();
		views.listView.setOnLoadMoreStartListener(new LoadMoreListener(this));

		adapter.setOnDeleteListener(new RecordDeleteListener(this));

		adapter.setOnItemClickListener(new RecordClickListener(this));
		views.listView.setAdapter(adapter);
	}


	/**
	 * Requests the first pageSize records from 0 up to lastWeightTime. Visitors skip the request
	 * entirely. syncRemoteData sends the same request but with a different callback.
	 */
	private void fetchRemoteData() {
		boolean login = roleManager.isLogin();
		if (login) {
			if (lastWeightTime == null) {
				lastWeightTime = DateUtils.getCurrentTime(
						"yyyy-MM-dd HH:mm:ss");
				updateLastWeightMillis();
			}
			syncManager.fetchRoleData(0, pageSize, 0L,
					DateUtils.toMillis(lastWeightTime), new FetchDataCallback(this));
		}
	}


	final void showTipDialog() {
		tipDialog = null;
		// A new TipDialog is built on each call, so no dialog state carries over between shows.
		tipDialog = new TipDialog(g());
		tipDialog.setListener(new TipDialogListener(this));
		tipDialog.show();
	}


	final void showConfirmPopup() {
		int userType = UserManager.getInstance(mainActivity).getUserType();
		// User type 1403 gets the bottom-anchored WeightGoalDialog; every other type gets a
		// ScalePopup sized to 90% of the list width.
		if(userType == 1403){
			confirmPopup = null;
			confirmPopup = new WeightGoalDialog(mainActivity, "", WeightGoalDialog.DEFAULT_TYPE);
			confirmPopup.showAtLocation(views.listView, Gravity.BOTTOM, 0, 0);
			confirmPopup.setListener(new GoalDialogListener(this));
		}else{
			scalePopup = null;
			int width = (int) (views.listView.getWidth() * 0.9F);
			scalePopup = new ScalePopup(mainActivity, width,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			scalePopup.setListener(new ScalePopupListener(this));
			scalePopup.show();
		}
	}


	final void openBoundDevice() {
		Intent intent = new Intent(mainActivity,
				BoundDeviceActivity.class);
		// Request code 1000 is handled in a(int, int, Intent), which resets BLE, uploads the
		// returned record and reloads the list.
		startActivityForResult(intent, 1000);
		mainActivity.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

	/*
	 * 获取体脂秤状态
	 */
	private void updateStatusTip() {
		// Four outcomes: Bluetooth off gives the no-connect icon and "closed" text; no bound
		// device gives the bound tip; a bound connectable device gives the live connection text; a
		// bound non-connectable device gives an empty tip.
		if (BleManager
				.getInstance(mainActivity).isBluetoothEnabled()) {
			if (roleManager.isDeviceBound()) {
				if (roleManager.isConnectableDevice()) {
					tipIcon = R.mipmap.ble_connecting_2;
					tipText = getConnectionStatusText();
				} else {
					tipIcon = R.mipmap.ble_connecting_1;
					tipText = "";
				}
			} else {
				tipIcon = R.mipmap.ble_connecting_1;
				tipText = mainActivity.getString(R.string.reportBoundTip);
			}
		} else {
			tipIcon = R.mipmap.ble_noconnect;
			tipText = mainActivity.getString(R.string.reportStateClose);
		}
	}

	final void syncRemoteData() {
		boolean login = roleManager.isLogin();
		if (login) {
			if (lastWeightTime == null) {
				lastWeightTime = DateUtils.getCurrentTime(
						"yyyy-MM-dd HH:mm:ss");
				updateLastWeightMillis();
			}
			syncManager.fetchRoleData(0, pageSize, 0L,
					DateUtils.toMillis(lastWeightTime), new SyncDataCallback(this));
		}
	}

	/**
	 * Call this after every change to lastWeightTime so the two fields agree.
	 */
	final void updateLastWeightMillis() {
		lastWeightMillis = DateUtils.toMillis(lastWeightTime);
	}

	/**
	 * 初始化UI组件
	 */
	private void initViews() {
		// Managers and the BLE callback are set here, so this must run before reloadList, which
		// reads roleManager and views.
		views = new DynamicViews(this);

		views.backView = (ImageView) rootView.findViewById(R.id.back);
		views.shareView = (ImageView) rootView.findViewById(R.id.dynamic_share);
		views.emptyView = (ImageView) rootView.findViewById(R.id.dynamic_role_data_empty);
		views.nameText = (CustomTextView) rootView.findViewById(R.id.dynamic_cur_name);

		views.listView = (ZrcListView) rootView.findViewById(R.id.dynamic_role_data_list);

		views.backView.setOnClickListener(this);
		views.shareView.setOnClickListener(this);

		syncManager = new DataSyncManager(mainActivity);
		roleManager = DataManager.getInstance(mainActivity);
		bleManager = BleManager.getInstance(mainActivity);
		dataStore = RoleDataDao.getInstance(mainActivity);

		// From here on this fragment receives every ScaleCallback event.
		bleManager.setCallback(this);
	}


	/**
	 * Logged-in users choose the role in a dialog. A visitor weight is saved directly to the
	 * current role, and the list is reloaded from the first page.
	 */
	private void saveWeight(float weight, String scaleWeight, byte scaleProperty) {
		boolean login = roleManager.isLogin();
		if (login) {
			showRoleChooser(weight, scaleWeight, scaleProperty);
		} else {
			pageOffset = 0;
			roleManager.saveVisitorWeight(weight, scaleWeight, scaleProperty,
					roleManager.getCurrentRole());
			if (adapter != null) {
				adapter.updateData(loadRoleData(), tipText, tipIcon);
			}
		}
	}

	/**
	 * Roles come from the ids the scale matched. If none of them resolve, the event is only
	 * logged. Otherwise the dialog is created on the UI thread by MatchRolesRunnable.
	 */
	private void showMatchedRoles(float weight,
			ArrayList<Integer> roleIds, String scaleWeight,
			byte scaleProperty) {
		matchDialog = null;
		ArrayList<RoleInfo> matchedRoles = roleManager.getRolesByIds(roleIds);
		if (matchedRoles.size() == 0) {
			LogUtil2.d(TAG, "onMatchRoleDialog not matched");
		} else {
			mainActivity.runOnUiThread(new MatchRolesRunnable(this, matchedRoles,
					weight, scaleWeight, scaleProperty, roleIds));
		}
	}

	// 供同包回调类访问私有方法
	static void access$3800(DynamicFragment fragment, float weight, String scaleWeight, byte scaleProperty) {
		fragment.saveWeight(weight, scaleWeight, scaleProperty);
	}

	static void access$3900(DynamicFragment fragment, RoleDataInfo roleData) {
		fragment.deleteRecord(roleData);
	}

	static void access$4000(DynamicFragment fragment, RoleDataInfo roleData, RoleInfo role) {
		fragment.bindRecordToRole(roleData, role);
	}

	/**
	 * 通知事件移除记录
	 * 
	 * @param roleDataInfo
	 */
	private void deleteRecord(RoleDataInfo roleDataInfo) {
		// A null record skips the server delete but still refreshes the title. The delete request
		// is sent with no callback.
		if (roleDataInfo != null) {
			syncManager.deleteRoleData(new long[] { roleDataInfo.getId() },
					null);
		}
		// With two or more items, the title follows the role of the first item, falling back to
		// the main role; otherwise it shows the main role.
		if (adapter.getCount() >= 2) {
			RoleInfo role = roleManager.getRoleById(
					((RoleDataInfo) adapter.getData().get(0)).getRole_id());
			views.nameText.setText((role == null ? roleManager.getMainRole() : role).getNickname());
		} else {
			views.nameText.setText(roleManager.getMainRole().getNickname());
		}
	}

	/**
	 * 通知事件绑定用户
	 * 
	 * @param roleData
	 * @param role
	 */
	private void bindRecordToRole(RoleDataInfo roleData, RoleInfo role) {
		roleManager.setCurrentRole(role);
		views.nameText.setText(role.getNickname());
		ArrayList<String> ids = new ArrayList<String>();
		// Reduces the record's full timestamp to its "yyyy-MM-dd" day before updating the role's
		// measure dates.
		ids.add(DateUtils.formatDate(roleData.getWeight_time(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
		roleManager.updateMeasureDates(roleData.getRole_id(), ids);
		// The list goes back to the first page and scrolls via k(), so the newly bound record is
		// in view.
		pageOffset = 0;
		if (adapter != null) {
			adapter.updateData(loadRoleData(), tipText, tipIcon);
			views.listView.k();
		}
		boolean loginState = roleManager.isLogin();
		if (loginState) {
			uploadRecord(roleData);
		}
	}

	private void showRoleChooser(float weight, String scaleWeight,
			byte scaleProperty) {
		matchDialog = null;
		// Every role is offered, not only those matching the weight. The dialog is 90% of the list
		// width and its content sets its height.
		ArrayList<RoleInfo> matchedRoles = roleManager.getAllRoles();
		int width = (int) (views.listView.getWidth() * 0.9F);
		matchDialog = new RoleMatchDialog(mainActivity, matchedRoles, weight,
				scaleWeight, scaleProperty, width,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		matchDialog.setListener(new WeightRoleListener(this, matchedRoles, weight,
				scaleWeight, scaleProperty));

		matchDialog.show();
	}

	/**
	 * 打开动态列表的报告界面
	 */
	private void openReport(int position) {
		// Taps within 500 ms of the previous one are ignored, so a double tap cannot open two
		// reports.
		if (ClickFilter.isFastClick(500)) {
			return;
		}
		boolean login = roleManager.isLogin();
		if (login) {
			RoleDataInfo dynamic = adapter.getRoleData(position);
			RoleInfo roleInfo = roleManager.getRoleById(
					dynamic.getRole_id());
			if (roleInfo == null) {
				Toast.makeText(g(), R.string.uerNoFound,
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(mainActivity,
						ReportActivity.class);
				intent.putExtra("DynamicFragment", dynamic);
				// Request code 1001: when the report returns a record, a(int, int, Intent)
				// replaces the matching adapter item.
				startActivityForResult(intent, 1001);
				mainActivity.overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
		} else {
			mainActivity.showToast(getString(R.string.reportVisitorNo));
		}
	}

	static void access$4400(DynamicFragment fragment, int position) {
		fragment.openReport(position);
	}

	static void access$4500(DynamicFragment fragment, RoleDataInfo roleData) {
		fragment.saveRecord(roleData);
	}

	private void handleScaleData(CsFatScale scaleData) {
		// Parsed data is shown right away, then ScaleLockedRunnable runs on the UI thread for the
		// locked result.
		lastScaleData = roleManager.parseScaleData(scaleData);

		updateScaleDataOnUi(lastScaleData);

		mainActivity.runOnUiThread(new ScaleLockedRunnable(this));
	}

	/**
	 * 选择测量结果对应的用户
	 */
	private void chooseRoleForRecord(RoleDataInfo roleData) {
		matchDialog = null;
		ArrayList<RoleInfo> matchedRoles = roleManager.getAllRoles();
		int width = (int) (views.listView.getWidth() * 0.9F);
		matchDialog = new RoleMatchDialog(mainActivity, matchedRoles,
				roleData.getWeight(), roleData.getScaleWeight(), roleData.getScaleProperty(), width,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		matchDialog.setListener(new RecordRoleListener(this, matchedRoles, roleData));
		matchDialog.show();
	}

	/**
	 * 保持测量结果到数据库
	 * 
	 * @param roleData
	 */
	private void saveRecord(RoleDataInfo roleData) {
		RoleInfo curRole = roleManager.getCurrentRole();
		// 未登录
		if (!roleManager.isLogin()) {
			roleData.setAccount_id(roleManager.getAccount().getId());
			roleData.setRole_id(curRole.getId());
			roleManager.saveRoleData(roleData);
			roleManager.updateLatestData(roleData);
			bindRecordToRole(roleData, curRole);
		} else {
			// Candidates are the roles whose stored weight matches. If the record already names a
			// role that still exists, that role alone is used.
			ArrayList<RoleInfo> roleList = roleManager.matchRolesByWeight(roleData
					.getWeight());

			// 匹配的角色列表
			if (roleData.getRole_id() != 0) {
				RoleInfo relateRole = roleManager.getRoleById(roleData
						.getRole_id());
				if (relateRole != null) {
					roleList.clear();
					roleList.add(relateRole);
				}
			}
			// 如果只有一个匹配用户则直接保存
			if (roleList.size() == 1) {
				RoleInfo role = roleList.get(0);
				roleData.setAccount_id(roleManager.getAccount().getId());
				roleData.setRole_id(role.getId());
				double bmi = UnitUtil.getInstance(mainActivity)
						.calcBmi(roleList.get(0).getHeight(), roleData.getWeight());
				roleData.setBmi(bmi);
				roleManager.setCurrentRole(roleList.get(0));
				roleManager.saveRoleData(roleData);
				roleManager.updateLatestData(roleData);
				bindRecordToRole(roleData, role);
			} else {
				chooseRoleForRecord(roleData);
			}
		}
	}

	/**
	 * 上传数据
	 * 
	 * @param roleData
	 */
	private void uploadRecord(RoleDataInfo roleData) {
		// Wraps the single record in a list because uploadRoleData takes a list.
		ArrayList<RoleDataInfo> roleDatas = new ArrayList<RoleDataInfo>();
		roleDatas.add(roleData);
		syncManager.uploadRoleData(roleDatas, new UploadCallback(this));
	}

	/**
	 * 在主线程中更新扫描秤上数据
	 * 
	 * @param scaleData
	 */
	private void updateScaleDataOnUi(RoleDataInfo scaleData) {
		mainActivity.runOnUiThread(new ScaleDataRunnable(this, scaleData));
	}

	public String getConnectionStatusText() {
		// Starts at 1, which falls to the default branch, so a null bleManager gives an empty
		// string. States 2 and 6 share the waiting text, and any unlisted state also gives an
		// empty string.
		int state = 1;
		if (bleManager != null) {
			state = bleManager.getState();
		}
		String result = "";
		switch (state) {
		case 2:
			result = mainActivity.getString(R.string.reportStateWatting);
			break;
		case 4:
			result = mainActivity.getString(R.string.reportStateConnecting);
			break;
		case 5:
			result = mainActivity.getString(R.string.reportStateConnected);
			break;
		case 6:
			result = mainActivity.getString(R.string.reportStateWatting);
			break;
		case 7:
			result = mainActivity.getString(R.string.reportStateCalculatting); // 正在计算
			break;
		case 8:
			result = mainActivity.getString(R.string.reportStateWaitScale); // 请在称上测量
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_dynamic, container, false);

		// The host activity must be a MainActivity; every later UI call goes through this
		// reference.
		mainActivity = (MainActivity) g();
		mainActivity.showHint(DynamicFragment.class.getSimpleName(),
				mainActivity.getMenuIcons()[0]);

		// initViews must come first because reloadList uses the views and the managers it sets up.
		initViews();
		reloadList();

		return rootView;
	}

	@Override
	public void onBluetoothClosed() {
		if (adapter != null) {
			adapter.showStateTip(getString(R.string.reportStateClose),
					R.mipmap.ble_noconnect);
		}
	}

	@Override
	public void a(int requestCode, int resultCode, Intent data) {
		super.a(requestCode, resultCode, data);
		// Results that carry no Intent are ignored for both request codes.
		if (data != null) {
			RoleDataInfo roleData = (RoleDataInfo) data.getSerializableExtra("DynamicFragment");
			if (requestCode == 1000) {
				bleManager.reset();
				uploadRecord(roleData);
				// roleData from the bound-device screen is uploaded as received, then the list is
				// rebuilt from page 0.
				reloadList();
			} else if (requestCode == 1001 && adapter != null && roleData != null) {
				adapter.updateItem(roleData);
			}
		}
	}


	/**
	 * 秤上锁协议
	 * 
	 * @param scale
	 *            若非锁上的动态需要刷新列表
	 */
	@Override
	public void onScaleData(CsFatScale scale) {
		// Trace: unlocked frame → resets flags; lock with role 3 → handleLock and save flow; lock
		// with role 3 again → ignored; lock with role 5 → handled again without handleLock.
		if (scale.getLockFlag() == 1) {
			if(scaleLockFirst){
				lastRoleId = scale.getRoleId();
				scaleLockFirst = false;
				bleManager.handleLock();
				handleScaleData(scale);
			}else{
				//再次上锁
				if(lastRoleId != scale.getRoleId()){
					lastRoleId = scale.getRoleId();
					handleScaleData(scale);
				}
			}
		} else {
			// An unlocked frame starts a new weighing: the next lock counts as the first, and the
			// next confirmation is accepted.
			scaleLockFirst = true;
			confirmHandled = false;
			lastScaleData = roleManager.parseScaleData(scale);
			updateScaleDataOnUi(lastScaleData);
		}
	}

	/**
	 * 蓝牙正在测量状态
	 */
	@Override
	public void onStartMeasure() {
		if (roleManager.isConnectableDevice()) {
			tipText = getString(R.string.reportStateWatting);
		} else {
			tipText = "";
		}
		if (adapter != null) {
			// The icon, and so the adapter, change only when an adapter exists; tipText is updated
			// either way.
			tipIcon = R.mipmap.ble_connecting_1;
			adapter.updateStateTip(tipText, tipIcon);
		}
	}

	/**
	 * 确认框结果
	 */
	@Override
	public void onConfirm(CsFatConfirm result) {
		// Later confirmations are ignored until an unlocked scale frame clears confirmHandled.
		if (!confirmHandled) {
			confirmHandled = true;
			showMatchedRoles((float) result.getWeight(), result.getMatchedRoleList(),
					result.getScaleWeight(), result.getScaleProperty());
		}
	}

	/**
	 * 接收广播数据
	 */
	@Override
	public void onBroadcastFrame(final solbevioBroadcastFrame frame) {
		if(!paused){
			// Only frames whose MAC equals the bound device's MAC are used; others are dropped
			// silently.
			if(roleManager.getBoundDevice().getMac().equals(frame.mac)){
				lastScaleData = roleManager.parseBroadcastData((float) frame.weight, frame.scaleWeight, frame.scaleProperty);
				updateScaleDataOnUi(lastScaleData);
				// cmdId 1 marks a stable reading that is handed to StableFrameRunnable; any other
				// value is shown as a live value only.
				if(frame.cmdId == 1){
					//稳定数据
					mainActivity.runOnUiThread(new StableFrameRunnable(this));
				}else{
					needRefresh = true;
				}
			}
		}
	}

	@Override
	public void onStateChanged(int pid) {
		if (bleManager != null) {
			// The state change is applied on the UI thread, because this callback can arrive from
			// another thread.
			mainActivity.runOnUiThread(new StateChangedRunnable(this, pid));
		}
	}

	@Override
	public void n() {
		super.n();

		// Clearing paused first lets broadcast frames through as soon as the connection starts.
		paused = false;

		if (bleManager != null) {
			bleManager.register(mainActivity);
		}
		connectBle();

	}

	@Override
	public void o() {
		super.o();
		paused = true;
		// Disconnecting comes before unregistering from the activity, reversing the order used in
		// n().
		disconnectBle();
		if (bleManager != null) {
			bleManager.unregister(mainActivity);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == views.backView) {
			mainActivity.openDrawer();
		} else if (v == views.shareView) {
			boolean login = roleManager.isLogin();
			// Visitors get a login prompt instead of the share options.
			if (login) {
				SharePopup popup = new SharePopup(mainActivity);
				popup.setListener(new ShareListener(this));
				popup.showAtLocation(views.backView, Gravity.BOTTOM, 0, 0);
			}else{
				LoginTipPopup popup = new LoginTipPopup(mainActivity, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				popup.show();
			}
		}
	}

	@Override
	public void a(ZrcAbsListView view, int scrollState) {
		// 1: 触摸滚动
		if (1 == scrollState) {
			adapter.onTouchScroll();
		}
	}

	@Override
	public void a(ZrcAbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onShowPrompt(boolean active) {
		if(active){
			// Created once at 80% of display width and then reused. Passing false dismisses it.
			if (loadingPopup == null) {
				// Width comes from the default display, not from the list.
				WindowManager wm = (WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
				loadingPopup = new LoadingPopup(
						mainActivity,
						(int) (width * 0.8F),
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			loadingPopup.show();
		} else if (loadingPopup != null) {
			loadingPopup.dismiss();
		}
	}
}
