/*
 * Shows one weight record's measurements one at a time in a ViewPager, with a background, an icon,
 * a value, a unit and a row of indicator dots for the selected item. onCreate reads the start
 * position and the record from the bundle stored under ReportActivity.TAG, looks up the member,
 * and lets initViews build the dots, the item list and the page fragments. onResume then calls
 * refreshTitle, and showItem renders the entry at position. The item list and the fragments use
 * the same axunge test: with a positive value they hold eight entries in matching order, otherwise
 * only weight and BMI.
 */
package com.solbevio.btcontrol.activity.report;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.adapter.DepthPageTransformer;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.fragment.dynamic.DetailAxungeFragment;
import com.solbevio.btcontrol.fragment.dynamic.DetailBmiFragment;
import com.solbevio.btcontrol.fragment.dynamic.DetailBoneFragment;
import com.solbevio.btcontrol.fragment.dynamic.DetailMetabolismFragment;
import com.solbevio.btcontrol.fragment.dynamic.DetailMuscleFragment;
import com.solbevio.btcontrol.fragment.dynamic.DetailVisceraFragment;
import com.solbevio.btcontrol.fragment.dynamic.DetailWaterFragment;
import com.solbevio.btcontrol.fragment.dynamic.DetailWeightFragment;
import com.solbevio.code.business.DataManager;
import com.solbevio.mode.DetailDataItemInfo;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.mode.RoleInfo;
import com.solbevio.view.SildingFinishLayout;
import com.solbevio.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据报告详情Activity类
 * 
 */
public class ReportDetailActivity extends FragmentActivity implements
		View.OnClickListener {
	public static final String TAG = ReportDetailActivity.class.getSimpleName();
	// 视图集合
	private DetailViews detailViews;
	// 当前体重记录对象
	private RoleDataInfo roleData;
	// 数据源
	private List<DetailDataItemInfo> itemInfos;
	// 指示点
	private List<View> pointViews;
	// 当前选中子项的位置
	int position;
	// Text size of the value view as laid out, in pixels
	private float valueTextSize;
	// 成员对象
	private RoleInfo roleInfo;

	// 数据更新服务接口
	private DataManager roleManager;
	ArrayList<Fragment> fragments;

	/**
	 * 切换指示圆点.
	 */
	private void highlightPoint(int position) {
		// The dot at index position gets detail_on and every other dot detail_off; e.g. position 2
		// with eight dots lights the third one.
		if (pointViews != null) {
			for (int i = 0; i < pointViews.size(); i++) {
				if (i == position) {
					pointViews.get(i).setBackgroundResource(R.drawable.detail_on);
				} else {
					pointViews.get(i).setBackgroundResource(R.drawable.detail_off);
				}
			}
		}
	}

	/**
	 * 初始化视图.
	 */
	private void initViews() {
		// 初始化视图
		detailViews = new DetailViews(this);
		detailViews.viewPager = (ViewPager) findViewById(R.id.report_detail_viewpager);
		detailViews.backButton = (ImageView) findViewById(R.id.detail_back);
		detailViews.textView = (CustomTextView) findViewById(R.id.detail_text);
		detailViews.valueView = (CustomTextView) findViewById(R.id.detail_value);
		// Captured before any setTextSize call, so that showItem can restore the laid-out size
		// after the no-data case changes it.
		valueTextSize = detailViews.valueView.getTextSize();
		detailViews.unitView = (CustomTextView) findViewById(R.id.detail_unit);
		detailViews.tagImage = (ImageView) findViewById(R.id.detail_tag_image);
		detailViews.contentLayout = (LinearLayout) findViewById(R.id.contentLinearLayout);
		detailViews.bgImage = (ImageView) findViewById(R.id.detail_bg);
		detailViews.slideLayout = (SildingFinishLayout) findViewById(R.id.slide_layout);
		detailViews.point1 = (TextView) findViewById(R.id.detail_point1);
		detailViews.point2 = (TextView) findViewById(R.id.detail_point2);
		detailViews.point3 = (TextView) findViewById(R.id.detail_point3);
		detailViews.point4 = (TextView) findViewById(R.id.detail_point4);
		detailViews.point5 = (TextView) findViewById(R.id.detail_point5);
		detailViews.point6 = (TextView) findViewById(R.id.detail_point6);
		detailViews.point7 = (TextView) findViewById(R.id.detail_point7);
		detailViews.point8 = (TextView) findViewById(R.id.detail_point8);
		pointViews = new ArrayList<View>();
		pointViews.add(detailViews.point1);
		pointViews.add(detailViews.point2);
		// With a positive axunge value the list gets eight dots in order; otherwise dots 3 to 8
		// are hidden, and the list holds dots 1, 2 and the hidden dot 8.
		if (roleData.getAxunge() > 0) {
			pointViews.add(detailViews.point3);
			pointViews.add(detailViews.point4);
			pointViews.add(detailViews.point5);
			pointViews.add(detailViews.point6);
			pointViews.add(detailViews.point7);
		} else {
			detailViews.point3.setVisibility(View.GONE);
			detailViews.point4.setVisibility(View.GONE);
			detailViews.point5.setVisibility(View.GONE);
			detailViews.point6.setVisibility(View.GONE);
			detailViews.point7.setVisibility(View.GONE);
			detailViews.point8.setVisibility(View.GONE);
		}
		// Added in both branches, so dot 8 is always the last entry of the list.
		pointViews.add(detailViews.point8);
		// 初始化数据源对象
		itemInfos = new ArrayList<DetailDataItemInfo>();
		DetailDataItemInfo info = new DetailDataItemInfo();
		info.setImageId(R.mipmap.detail_weight);
		info.setBgId(R.mipmap.detail_weigh_bg);
		// The value is the converted weight, used for the no-data check, while showItem shows the
		// formatted display value whenever one is set.
		info.setValue(roleManager.convertWeight(roleData.getWeight()));
		//设置体重、肌肉、骨骼显示的值
		info.setDisplayValue(roleManager.formatWeight(roleData.getWeight(),roleData.getScaleWeight(),roleData.getScaleProperty()));
		info.setUnit(String.format(getString(R.string.detailWeightUnit), getString(roleManager.getWeightUnitRes())));
		itemInfos.add(info);

		DetailDataItemInfo bmiInfo = new DetailDataItemInfo();
		bmiInfo.setImageId(R.mipmap.detail_bmi);
		bmiInfo.setBgId(R.mipmap.detail_bmi_bg);
		// BMI gets no display value, so showItem prints the raw number.
		bmiInfo.setValue(roleData.getBmi());
		bmiInfo.setUnit(getString(R.string.detailBMIUnit));
		itemInfos.add(bmiInfo);

		if (roleData.getAxunge() > 0) {
			DetailDataItemInfo axungeInfo = new DetailDataItemInfo();
			axungeInfo.setImageId(R.mipmap.detail_axunge);
			axungeInfo.setBgId(R.mipmap.detail_axunge_bg);
			axungeInfo.setValue(roleData.getAxunge());
			axungeInfo.setUnit(getString(R.string.detailAxungeUnit));
			itemInfos.add(axungeInfo);

			DetailDataItemInfo visceraInfo = new DetailDataItemInfo();
			visceraInfo.setImageId(R.mipmap.detail_viscera);
			visceraInfo.setBgId(R.mipmap.detail_viscera_bg);
			visceraInfo.setValue(roleData.getViscera());
			visceraInfo.setUnit(getString(R.string.detailVisceraUnit));
			itemInfos.add(visceraInfo);

			DetailDataItemInfo muscleInfo = new DetailDataItemInfo();
			muscleInfo.setImageId(R.mipmap.detail_muscle);
			muscleInfo.setBgId(R.mipmap.detail_muscle_bg);
			// Turns the muscle percentage into a weight; e.g. 70 with a muscle value of 30 gives
			// 70 × 0.30 = 21. The item keeps 30 as its value, and the formatted 21 is its display
			// text.
			float muscleWeight = roleData.getWeight()*(roleData.getMuscle()/ 100f);
			muscleInfo.setValue(roleData.getMuscle());
			muscleInfo.setDisplayValue(roleManager.formatWeight(muscleWeight,"",roleData.getScaleProperty()));
			muscleInfo.setUnit(String.format(
					getString(R.string.detailMuscleUnit), getString(roleManager.getWeightUnitRes())));
			itemInfos.add(muscleInfo);

			DetailDataItemInfo boneInfo = new DetailDataItemInfo();
			boneInfo.setImageId(R.mipmap.detail_bone);
			boneInfo.setBgId(R.mipmap.detail_bone_bg);
			boneInfo.setValue(roleManager.convertWeight(roleData.getBone()));
			boneInfo.setDisplayValue(roleManager.formatWeight(roleData.getBone(),roleData.getScaleWeight(),roleData.getScaleProperty()));
			boneInfo.setUnit(String.format(getString(R.string.detailBoneUnit), getString(roleManager.getWeightUnitRes())));
			itemInfos.add(boneInfo);
			DetailDataItemInfo waterInfo = new DetailDataItemInfo();
			waterInfo.setImageId(R.mipmap.detail_water);
			waterInfo.setBgId(R.mipmap.detail_water_bg);
			waterInfo.setValue(roleData.getWater());
			waterInfo.setUnit(getString(R.string.detailWaterUnit));
			itemInfos.add(waterInfo);

			DetailDataItemInfo metabolismInfo = new DetailDataItemInfo();
			metabolismInfo.setImageId(R.mipmap.detail_metabolism);
			metabolismInfo.setBgId(R.mipmap.detail_metabolism_bg);
			metabolismInfo.setValue(roleData.getMetabolism());
			metabolismInfo.setUnit(getString(R.string.detailMetabolismUnit));
			itemInfos.add(metabolismInfo);

		}
		// Built in the same order as itemInfos, so page i and item i describe the same
		// measurement.
		fragments = new ArrayList<Fragment>();
		fragments.add(new DetailWeightFragment());
		fragments.add(new DetailBmiFragment());
		// This test matches the ones above, so the fragments follow the same body fat condition.
		if (roleData.getAxunge() > 0) {
			fragments.add(new DetailAxungeFragment());
			fragments.add(new DetailVisceraFragment());
			fragments.add(new DetailMuscleFragment());
			fragments.add(new DetailBoneFragment());
			fragments.add(new DetailWaterFragment());
			fragments.add(new DetailMetabolismFragment());
		}

		// A ViewPager keeps this many pages on each side of the current one, so all of at most
		// eight pages stay created.
		detailViews.viewPager.setOffscreenPageLimit(8);
		detailViews.viewPager.setAdapter(new DetailPagerAdapter(this,
				getSupportFragmentManager()));

		detailViews.viewPager.setPageTransformer(true,
				new DepthPageTransformer());

		// Set before the page change listener is attached; the first item is rendered by onResume
		// through refreshTitle instead.
		detailViews.viewPager.setCurrentItem(position);

		detailViews.viewPager
				.setOnPageChangeListener(new DetailPageChangeListener(this));

		detailViews.backButton.setOnClickListener(this);
		detailViews.slideLayout
				.setOnSildingFinishListener(new SlideFinishListener(this));
		// Uses contentLayout as the touch view for the slide-to-finish layout.
		detailViews.slideLayout.setTouchView(detailViews.contentLayout);
	}

	/**
	 * 刷新标题显示.
	 */
	private void refreshTitle() {
		// Skips everything when onCreate found no bundle or no record, because initViews never ran
		// in that case; a missing member shows an empty name.
		if (roleData != null) {
			detailViews.textView
					.setText(roleInfo == null ? "" : roleInfo.getNickname());
			showItem();
		}
	}

	/**
	 * 模拟选择页面切换效果.
	 */
	final void showItem() {
		DetailDataItemInfo info = itemInfos.get(position);
		detailViews.bgImage.setBackgroundResource(info.getBgId());
		detailViews.tagImage.setImageResource(info.getImageId());
		// A value of exactly 0 shows the no-data text at size 80, which setTextSize(float) reads
		// as scaled pixels; any other value restores the pixel size saved at layout time.
		if (info.getValue() == 0) {
			detailViews.valueView.setText(R.string.reportNoData);
			detailViews.valueView.setTextSize(80);
		}else{
			detailViews.valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
			if(info.getDisplayValue()!=null) {
				detailViews.valueView.setText(info.getDisplayValue());
			}else{
				detailViews.valueView.setText(info.getValue() + "");
			}

		}
		detailViews.unitView.setText(info.getUnit());
		// The background and the icon both replay the alpha_out animation on each item change.
		detailViews.bgImage.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.alpha_out));
		detailViews.tagImage.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.alpha_out));

		highlightPoint(position);
	}

	/**
	 * 获取体重记录.
	 */
	public RoleDataInfo getRoleData() {
		return roleData;
	}

	@Override
	public void finish() {
		super.finish();
		// Replaces the default closing animation with a slide out to the right.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	public RoleInfo getRoleInfo() {
		return roleInfo;
	}

	@Override
	public void onClick(View v) {
		if (v == detailViews.backButton) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_detail);
		// The bundle carries "position" and "roledata"; without either, no views are set up, and
		// refreshTitle then does nothing.
		Bundle bundle = getIntent().getBundleExtra(ReportActivity.TAG);
		if (bundle != null) {
			position = bundle.getInt("position");
			roleData = (RoleDataInfo) bundle.getSerializable("roledata");
			if (roleData != null) {
				// 初始化业务服务对象
				roleManager = DataManager.getInstance(this);
				roleInfo = roleManager.findRoleById(roleData.getRole_id());
				initViews();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				Fragment fragment = fragments.get(i);
				if (fragment != null) {
					fragment.e();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the title and the item at the current position are redrawn each
		// time the activity returns to the front.
		refreshTitle();
	}

}
