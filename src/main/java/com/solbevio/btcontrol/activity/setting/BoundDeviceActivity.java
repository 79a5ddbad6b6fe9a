/*
 * Guides the user through binding a scale found over Bluetooth. A two-page pager holds a
 * background page and the bind page, and it opens on the bind page when Bluetooth is on. onResume
 * registers with BleManager, restarts scanning and plays a search animation. Broadcast frames go
 * to BroadcastFrameRunnable on the UI thread, and onPause unregisters, stops scanning and stops
 * the animation. Confirming saves a ScaleInfo, reports the product, marks the device bound and
 * moves on to the main or logon screen.
 */
package com.solbevio.btcontrol.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.DataSyncManager;
import com.solbevio.btcontrol.activity.MainActivity;
import com.solbevio.btcontrol.activity.account.LogonActivity;
import com.solbevio.btcontrol.adapter.GuidePagerAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btlib.model.device.CsFatConfirm;
import com.solbevio.btlib.model.device.CsFatScale;
import com.solbevio.btlib.protocal.solbevioBroadcastFrame;
import com.solbevio.code.app.AppManager;
import com.solbevio.code.manager.BleManager;
import com.solbevio.code.manager.BleStateListener;
import com.solbevio.code.manager.DataManager;
import com.solbevio.code.util.DateUtils;
import com.solbevio.code.util.LogUtil2;
import com.solbevio.code.util.ServerConfig;
import com.solbevio.mode.ScaleInfo;
import com.solbevio.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class BoundDeviceActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener, BleStateListener{
	
	private static final String TAG = BoundDeviceActivity.class.getSimpleName();
	
	BoundDeviceViews guideViews;
	
	/**
	 * Loaded from ServerConfig. Only index 0 is read, so it needs at least one entry.
	 */
	private int[] guideBackgrounds;
	
	List<View> pages = null;
	
	BleManager bleManager;
	/**
	 * Set back to true, with mac cleared, whenever the bind page is selected, a new search is
	 * started or the activity pauses.
	 */
	boolean firstShow = true;
	
	DataManager userManager;
	private DataSyncManager commonRequest;
	private AnimationDrawable animation;
	
	/**
	 * mac, productId, typeId, version and protocolType are copied into ScaleInfo on confirm.
	 * Within this class only mac is written, and only to clear it to an empty string.
	 */
	String mac;
	int productId;
	int typeId;
	int version;
	String protocolType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		
		guideBackgrounds = ServerConfig.getInstance(this).getGuideBackgrounds();
		userManager = DataManager.getInstance(this);
		commonRequest = new DataSyncManager(this);
		
		initPager();
	}
	
	private void initPager() {
		guideViews = new BoundDeviceViews(this);
		guideViews.viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		guideViews.guidePage1 = findViewById(R.id.guide_viewpager1);
		guideViews.guidePage2 = findViewById(R.id.guide_viewpager2);
		guideViews.guidePage3 = findViewById(R.id.guide_viewpager3);
		guideViews.guidePage4 = findViewById(R.id.guide_viewpager4);
		
		// All four static guide pages in the layout are hidden, and the pager shows the pages
		// built in code below instead.
		guideViews.guidePage1.setVisibility(View.GONE);
		guideViews.guidePage2.setVisibility(View.GONE);
		guideViews.guidePage3.setVisibility(View.GONE);
		guideViews.guidePage4.setVisibility(View.GONE);
		
		pages = new ArrayList<View>();
		addBlankPage();
		addBoundPage();
		
		GuidePagerAdapter mPagerAdapter = new GuidePagerAdapter(pages);
		guideViews.viewPager.setAdapter(mPagerAdapter);
		guideViews.viewPager.setOnPageChangeListener(this);
		
		bleManager = BleManager.getInstance(this);
		bleManager.setStateListener(this);
		if (bleManager.isBluetoothEnabled()) {
			// With two pages this selects index 1, the bind page. With Bluetooth off the pager
			// stays on the background page.
			guideViews.viewPager.setCurrentItem(pages.size() - 1);
		}
	}
	
	private void addBlankPage() {
		LinearLayout linear = new LinearLayout(this);
		linear.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 
				LayoutParams.MATCH_PARENT));
		linear.setBackgroundResource(guideBackgrounds[0]);
		pages.add(linear);
	}

	private void addBoundPage() {
		LayoutInflater inf = LayoutInflater.from(this);
		View itemBind = inf.inflate(R.layout.item_bound_device, null);
			
		guideViews.boundLayout = (LinearLayout) itemBind.findViewById(R.id.bounded_ll);
		guideViews.titleText = (CustomTextView) itemBind.findViewById(R.id.bound_title);
		guideViews.researchText = (CustomTextView) itemBind.findViewById(R.id.bound_device_research);
		guideViews.sureText = (CustomTextView) itemBind.findViewById(R.id.bound_device_sure);
		
		guideViews.tipText = (CustomTextView) itemBind.findViewById(R.id.bound_tip);
		guideViews.valueText = (CustomTextView) itemBind.findViewById(R.id.bound_value);
		guideViews.unitText = (CustomTextView) itemBind.findViewById(R.id.bound_unit);
		
		guideViews.animationView = (ImageView) itemBind.findViewById(R.id.bound_animation);
		guideViews.animationView.setImageResource(R.drawable.ble_bound_animation);
		
		guideViews.researchText.setOnClickListener(this);
		guideViews.sureText.setOnClickListener(this);
		
		guideViews.unboundText = (CustomTextView) itemBind.findViewById(R.id.search_unbound);
		guideViews.unboundText.setOnClickListener(this);
		
		pages.add(itemBind);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Reaching the last page performs the same reset as a re-search.
		if (position == pages.size() - 1) {
			mac = "";
			firstShow = true;
		}
	}
	
	@Override
	public void onStateChanged(int state) {
		
	}

	/**
	 * Puts the bind page into searching mode: a searching title, the animation visible and the
	 * result layout hidden. The cast requires ble_bound_animation to be an AnimationDrawable.
	 */
	private void startAnimation() {
		guideViews.titleText.setText(R.string.tutorialboundTitle);
		guideViews.animationView.setVisibility(View.VISIBLE);
		guideViews.boundLayout.setVisibility(View.GONE);
		
		animation = (AnimationDrawable) guideViews.animationView.getDrawable();
		animation.start();
	}
	
	/**
	 * Clearing the field after stopping makes a second call, for example a pause after the
	 * animation was already stopped, do nothing.
	 */
	final void stopAnimation() {
		if (animation != null) {
			animation.stop();
			animation = null;
		}
	}
	
	/**
	 * The reverse of startAnimation: the found-device layout replaces the animation and the title
	 * changes.
	 */
	final void showBoundTip() {
		guideViews.titleText.setText(R.string.tutorialboundDevice);
		guideViews.boundLayout.setVisibility(View.VISIBLE);
		guideViews.animationView.setVisibility(View.GONE);
	}
	
	private void gotoNext() {
		Intent intent = new Intent();
		// Logged-in users and visitors go to MainActivity and everyone else to LogonActivity. All
		// tracked activities and this one are then finished, so the stack is cleared behind the
		// new screen.
		if (userManager.isLogin() || userManager.isVisitor()) {
			intent.setClass(this, MainActivity.class);
		} else {
			intent.setClass(this, LogonActivity.class);
		}
		
		startActivity(intent);
		AppManager.getInstance().finishAllActivities();
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	private void reportBound() {
		// The product info for the chosen productId is requested with BoundProductCallback
		// handling the reply.
		commonRequest.requestProductInfo(productId, null, 
				new BoundProductCallback(this));
	}
	
	@Override
	public void onConnected() {
		runOnUiThread(new ConnectedRunnable(this));
	}

	@Override
	public void onDisconnected() {
		runOnUiThread(new DisconnectedRunnable(this));
	}

	@Override
	public void onClick(View view) {
		if (view == guideViews.unboundText) {
			gotoNext();
		} else if (view == guideViews.researchText) {
			startAnimation();
			mac = "";
			firstShow = true;
		} else if (view == guideViews.sureText) {
			// The record combines the detected device fields with the current account id and the
			// current time in yyyy-MM-dd HH:mm:ss format. It is saved before the product is
			// reported and before the bound flag is set.
			ScaleInfo deviceInfo = new ScaleInfo();
			deviceInfo.setAccount_id(userManager.getAccountInfo().getId());
			deviceInfo.setMac(mac);
			deviceInfo.setVersion(version);
			deviceInfo.setType_id(typeId);
			deviceInfo.setProduct_id(productId);
			deviceInfo.setProcotalType(protocolType);
			deviceInfo.setLast_time(DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
			userManager.saveScaleInfo(deviceInfo);
			LogUtil2.debug(TAG, userManager.getScaleInfo().toString());
			
			reportBound();
			userManager.setDeviceBound(1);
			gotoNext();
		}
	}
	
	@Override
	public void onConfirm(CsFatConfirm csFatConfirm) {}

	@Override
	public void onScale(CsFatScale csFatScale) {}

	@Override
	public void onBluetoothStateChanged(boolean on) {}

	@Override
	public void onBroadcastFrame(final solbevioBroadcastFrame frame) {
		// Null frames are dropped, and the rest are handled on the UI thread because BleManager
		// may call this from elsewhere.
		if (frame != null) {
			runOnUiThread(new BroadcastFrameRunnable(this, frame));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A cached drawing bitmap of the animation view is recycled if one exists. ReleaseRunnable
		// is posted to the main looper, so it runs after onDestroy returns.
		Bitmap bitmap = guideViews.animationView.getDrawingCache();
		if (bitmap != null) {
			bitmap.recycle();
		}
		Handler handler = new Handler();
		handler.post(new ReleaseRunnable(this));
		System.gc();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		LogUtil2.debug(TAG, "onPause");
		// Resetting here means the search after the next resume starts fresh.
		firstShow = true;
		if (bleManager != null) {
			bleManager.unregister(this);
			bleManager.stopScan();
		}
		stopAnimation();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil2.debug(TAG, "onResume");
		if (bleManager != null) {
			bleManager.register(this);
			// Stopping before starting restarts any scan that is still running instead of stacking
			// a second one.
			bleManager.stopScan();
			bleManager.startScan();
		}

		startAnimation();
	}
	
}
