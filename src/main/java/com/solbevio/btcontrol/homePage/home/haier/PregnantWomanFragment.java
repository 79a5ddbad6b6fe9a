/*
 * Builds the home screen for the pregnant-woman role, showing the latest weight, its BMI level,
 * the change since the last weighing and progress toward the weight goal. onCreateView binds the
 * views, records the weight unit and calls refreshViews once. onResume then calls loadData, which
 * repaints everything if the unit changed or only the goal block if the stored goal changed. The
 * parent must be a HomeFragment, because the Bluetooth status text and icon are read from it and
 * its click listener is built from it. A draggable kitchen-scale button keeps its position in the
 * "position" preferences, and a tap on it opens either the scale page or device binding.
 */
package com.solbevio.btcontrol.homePage.home.haier;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solbevio.btcontrol.ShareActivity;
import com.solbevio.btcontrol.account.role.STWeightGoalActivity;
import com.solbevio.btcontrol.account.role.WeightGoalActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.BoundDeviceActivity;
import com.solbevio.btcontrol.dialog.haier.AddWeightDialogFragment;
import com.solbevio.btcontrol.dialog.RoleListPop;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.TrendNewActivity;
import com.solbevio.btcontrol.homePage.home.swipe.SwipeDetector;
import com.solbevio.btcontrol.kitchenscale.Kitchen_Weigh_Activity;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.WeightGoalProgressBar;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.code.view.waveview.DynamicWave2;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PregnantWomanFragment extends BaseFragment implements View.OnTouchListener {

    @BindView(com.jianqing.btcontrol.R.id.mCompareLayout)
    View mCompareLayout;
    View mCompareGoalLayout;
    @BindView(com.jianqing.btcontrol.R.id.mWholeLayout)
    View mWholeLayout;
    @BindView(com.jianqing.btcontrol.R.id.mBgLayout)
    View mBgLayout;
    @BindView(com.jianqing.btcontrol.R.id.mBluetoothIcon)
    ImageView mBluetoothIcon;
    @BindView(com.jianqing.btcontrol.R.id.mBluetoothStateText)
    TextView mBluetoothStateText;
    @BindView(com.jianqing.btcontrol.R.id.mBluetoothStateLayout)
    LinearLayout mBluetoothStateLayout;
    @BindView(com.jianqing.btcontrol.R.id.mBlueLayout)
    LinearLayout mBlueLayout;
    @BindView(com.jianqing.btcontrol.R.id.mWeightGoalText)
    CustomTextView mWeightGoalText;
    @BindView(com.jianqing.btcontrol.R.id.mSetWeightGoalView)
    TextView mSetWeightGoalView;
    @BindView(com.jianqing.btcontrol.R.id.mWeightText)
    CustomTextView mWeightText;
    @BindView(com.jianqing.btcontrol.R.id.mDynamicView)
    DynamicWave2 mDynamicView;
    @BindView(com.jianqing.btcontrol.R.id.mIconGo)
    View mIconGo;
    @BindView(com.jianqing.btcontrol.R.id.mRoleImage)
    CircleImageView mRoleImage;
    @BindView(com.jianqing.btcontrol.R.id.mShareView)
    ImageView mShareView;
    @BindView(com.jianqing.btcontrol.R.id.mHistoryView)
    ImageView mHistoryView;
    @BindView(com.jianqing.btcontrol.R.id.mBmiText)
    CustomTextView mBmiText;
    @BindView(com.jianqing.btcontrol.R.id.mBmiLevelText)
    TextView mBmiLevelText;
    @BindView(com.jianqing.btcontrol.R.id.mBmiLayout)
    View mBmiLayout;
    @BindView(com.jianqing.btcontrol.R.id.mWeightGoalProgressBar)
    WeightGoalProgressBar mWeightGoalProgressBar;
    @BindView(com.jianqing.btcontrol.R.id.mToReportPage)
    ImageView mToReportPage;
    @BindView(com.jianqing.btcontrol.R.id.mCompareLastText)
    TextView mCompareLastText;
    @BindView(com.jianqing.btcontrol.R.id.mCompareLastWeight)
    CustomTextView mCompareLastWeight;
    @BindView(com.jianqing.btcontrol.R.id.mCompareLastWeightUnit)
    TextView mCompareLastWeightUnit;
    @BindView(com.jianqing.btcontrol.R.id.mCompareGoalText)
    TextView mCompareGoalText;
    @BindView(com.jianqing.btcontrol.R.id.mCompareGoalWeight)
    CustomTextView mCompareGoalWeight;
    @BindView(com.jianqing.btcontrol.R.id.mCompareGoalWeightUnit)
    TextView mCompareGoalWeightUnit;
    @BindView(com.jianqing.btcontrol.R.id.mTimeText)
    TextView mTimeText;
    @BindView(com.jianqing.btcontrol.R.id.mHasDataBottom)
    View mHasDataBottom;
    @BindView(com.jianqing.btcontrol.R.id.mNoDataBottom)
    View mNoDataBottom;
    @BindView(com.jianqing.btcontrol.R.id.mNoDataIcon)
    View mNoDataIcon;
    @BindView(com.jianqing.btcontrol.R.id.mAddWeight)
    ImageView mAddWeight;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; after unbind the
     * bound view fields are null, which is why setLoading checks mDynamicView.
     */
    Unbinder unbinder;

    /**
     * Goal last shown by refreshWeightGoal; loadData compares it with the account's stored goal to
     * decide whether the goal block needs repainting.
     */
    private float weightGoal;
    /**
     * Pointer movement since the previous MOVE event, recomputed on every ACTION_MOVE in onTouch.
     */
    int dragY;
    int dragX;
    /**
     * Raw screen coordinates of the last DOWN or MOVE event on the kitchen-scale button, so each
     * MOVE shifts the button only by the step since the event before it.
     */
    private int touchDownX;
    private int touchDownY;
    /**
     * Last value passed to setLoading; dismissing the role list uses it to decide whether the wave
     * becomes visible again.
     */
    private boolean loading;
    @BindView(com.jianqing.btcontrol.R.id.click_kitchen_scale1)
    ImageView click_kitchen_scale1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // currentKey must be set before refreshViews, since refreshViews writes it as the unit
        // label and loadData later compares the live unit against it.
        View view = inflater.inflate(R.layout.fragment_haier_pregnant_woman, null, false);
        unbinder = ButterKnife.bind(this, view);
        currentKey = StandardUtil.getWeightExchangeUnit(getContext());
        applyStatusBarPadding();
        refreshViews();
        //根据记录调整厨房秤位置
        SharedPreferences sp = getActivity().getSharedPreferences("position", 0);
        // If nothing has been saved yet, the button starts at these default coordinates; each
        // ACTION_UP overwrites both keys with the button's current top and left.
        int mTop = sp.getInt("lasty", 634);
        int mLeft = sp.getInt("lastx", 1115);
        click_kitchen_scale1.setTop(mTop);
        click_kitchen_scale1.setLeft(mLeft);
        keepSavedPlace(click_kitchen_scale1, sp);
        click_kitchen_scale1.setOnTouchListener(this);

        // Detector for the page background: a fling that moves down by more than 200 raw pixels is
        // consumed and ignored, while one that SwipeDetector judges to be upward opens the report
        // page.
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

            private SwipeDetector swipeDetector = new SwipeDetector();

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e2.getRawY() - e1.getRawY() > 200) {
                    return true;
                } else {
                    if (swipeDetector.isSwipeUp(e1, e2, velocityX, velocityY)) {
                        openReport();
                        return true;
                    }
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Pads both header layouts by the status bar height so their content sits below it. This also
     * starts the report-button pulse, so the pulse begins once per view creation.
     */
    private void applyStatusBarPadding() {
        mBgLayout.setPadding(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
        mBlueLayout.setPadding(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
        startReportButtonAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
        RoleInfo roleInfo = Account.getInstance(getActivity()).getRoleInfo();
        ImageLoad.setIcon(getActivity(), mRoleImage, roleInfo.getIcon_image_path(), R.mipmap.default_head_image);
    }

    @Override
    public void loadData() {
        try {
            String unitStr = StandardUtil.getWeightExchangeUnit(getContext());
            if (!unitStr.equals(currentKey)) {
                currentKey = unitStr;
                refreshViews();
            } else if (Account.getInstance(getContext()).getRoleInfo().getWeight_goal() != this.weightGoal) {
                refreshWeightGoal();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabChanged(int currentTab) {
        String stateText = ((HomeFragment) getParentFragment()).getBluetoothStateText();
        int rs = R.mipmap.bt_not_connected;
        if (currentTab == R.mipmap.ble_connected || currentTab == R.mipmap.bt_connected)
            rs = R.mipmap.bt_connected;
        if (getContext().getString(R.string.matchDataTip).equals(stateText))
            rs = R.mipmap.icon_tishi;
        mBluetoothIcon.setImageResource(rs);
        if (stateText == null || stateText.trim().length() == 0) {
            mBluetoothStateLayout.setVisibility(View.GONE);
        } else {
            mBluetoothStateLayout.setVisibility(View.VISIBLE);
            mBluetoothStateText.setText(stateText);
            if (getContext().getString(R.string.reportBoundTip).equals(stateText)) {
                mIconGo.setVisibility(View.VISIBLE);
            } else if (getContext().getString(R.string.locationServiceNotOpen).equals(stateText)) {
                mIconGo.setVisibility(View.VISIBLE);
            } else if (getContext().getString(R.string.matchDataTip).equals(stateText)) {
                mIconGo.setVisibility(View.VISIBLE);
            } else {
                mIconGo.setVisibility(View.GONE);
            }
            HomeFragment.BluetoothStateClickListener clickListener = ((HomeFragment) getParentFragment()).new BluetoothStateClickListener(stateText);
            mBluetoothStateLayout.setOnClickListener(clickListener);
        }
    }

    @Override
    public void showWeight(WeightEntity weightEntity) {
        if (mNoDataIcon.getVisibility() == View.VISIBLE) {
            mNoDataIcon.setVisibility(View.GONE);
            mWeightText.setVisibility(View.VISIBLE);
        }
        mWeightText.setText(weightEntity.getDisplayWeight(getContext(), currentKey));
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;

        if (mDynamicView == null) {
            return;
        }
        if (loading) {
            mDynamicView.setVisibility(View.VISIBLE);
        } else {
            mDynamicView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mDynamicView == null) {
                        return;
                    }
                    mDynamicView.setVisibility(View.INVISIBLE);
                }
            }, 100L);
        }

    }

    @Override
    protected void refreshViews() {
        if (getActivity() == null)
            return;
        RoleInfo roleInfo = Account.getInstance(getActivity()).getRoleInfo();
        ImageLoad.setIcon(getActivity(), mRoleImage, roleInfo.getIcon_image_path(), R.mipmap.default_head_image);
        refreshWeightGoal();
        onTabChanged(((HomeFragment) getParentFragment()).getBluetoothStateIcon());
        if (currentWeight != null) {
            mWeightText.setVisibility(View.VISIBLE);
            mBmiLayout.setVisibility(View.VISIBLE);
            mNoDataIcon.setVisibility(View.GONE);
            mHasDataBottom.setVisibility(View.VISIBLE);
            mNoDataBottom.setVisibility(View.GONE);
            try {
                // The stored time, in the pattern "yyyy-MM-dd HH:mm:ss", is shown as month, day,
                // hour and minute. If parsing fails, the stack trace is printed and the previous
                // time text is kept.
                String s = currentWeight.getWeight_time();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d = format.parse(s);
                SimpleDateFormat format1 = new SimpleDateFormat("MM月dd日 HH:mm");
                String ts = format1.format(d);
                mTimeText.setText("上次称重时间: \n" + ts);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            float bmi = currentWeight.getBmi();
            mWeightText.setText(currentWeight.getDisplayWeight(getContext(), currentKey));
            // At most one fraction digit, so a BMI of 22.46 shows as "BMI:22.5".
            NumberFormat f = NumberFormat.getNumberInstance();
            f.setMaximumFractionDigits(1);
            mBmiText.setText("BMI:" + f.format(bmi));
            int level = WeighDataParser.getBmiLevel(currentWeight);
            // getBmiLevel is treated as 1-based: level 1 reads the first entry of the BMI
            // standards array, so a level of 0 would go out of bounds.
            String levelText = getString(WeighDataParser.StandardSet.BMI.getStandards()[level - 1]);
            mBmiLevelText.setText(levelText);
            // The difference from the previous weighing is always shown as a positive amount with
            // a more or less label. For example, current 65.0 and last 66.5 gives the less-than
            // label and 1.5 converted to the display unit. An equal weight shows "0", and no
            // previous entry shows "- -".
            float current = currentWeight.getWeight();
            if (lastWeight != null) {
                float last = lastWeight.getWeight();
                if (current > last) {
                    mCompareLastText.setText(R.string.weight_more_than_last);
                    mCompareLastWeight.setText(StandardUtil.getWeightExchangeValue(getContext(), current - last, "", (byte) 1));
                } else if (current < last) {
                    mCompareLastText.setText(R.string.weight_less_than_last);
                    mCompareLastWeight.setText(StandardUtil.getWeightExchangeValue(getContext(), last - current, "", (byte) 1));
                } else {
                    mCompareLastText.setText(R.string.weight_less_than_last);
                    mCompareLastWeight.setText("0");
                }
            } else {
                mCompareLastText.setText(R.string.weight_less_than_last);
                mCompareLastWeight.setText("- -");
            }
            mCompareLastWeightUnit.setText(currentKey);
        } else {
            mWeightText.setVisibility(View.GONE);
            mBmiLayout.setVisibility(View.GONE);
            mNoDataIcon.setVisibility(View.VISIBLE);
            mHasDataBottom.setVisibility(View.GONE);
            mNoDataBottom.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({com.jianqing.btcontrol.R.id.mRoleImage,
            com.jianqing.btcontrol.R.id.mShareView,
            com.jianqing.btcontrol.R.id.mHistoryView,
            com.jianqing.btcontrol.R.id.mSetWeightGoalView,
            com.jianqing.btcontrol.R.id.mToReportPage,
            com.jianqing.btcontrol.R.id.mAddWeight,
            com.jianqing.btcontrol.R.id.mTrends1}
    )
    @Instrumented
    public void onClick(View v) {
        // The VdsAgent hook is called before the switch, so it sees every click routed here.
        VdsAgent.onClick(this, v);
        Intent intent;
        switch (v.getId()) {
            case com.jianqing.btcontrol.R.id.mRoleImage: //切换用户
                // The wave is hidden while the role list is shown and restored on dismissal if
                // data is still loading.
                showRoleDialog(mRoleImage, new RoleListPop.OnDismissCallback() {
                    @Override
                    public void onDismissed() {
                        mDynamicView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
                    }
                });
                mDynamicView.setVisibility(View.INVISIBLE);
                break;
            case com.jianqing.btcontrol.R.id.mShareView: //分享
                shareWeight();
                break;
            case com.jianqing.btcontrol.R.id.mHistoryView: //查看历史
                openWeightList();
                break;
            case com.jianqing.btcontrol.R.id.mSetWeightGoalView:
                openWeightGoalPage();
                break;
            case com.jianqing.btcontrol.R.id.mToReportPage: //查看评测页面
                openReport();
                break;
            case com.jianqing.btcontrol.R.id.mAddWeight: {
                //添加记录称重
                AddWeightDialogFragment dialog = new AddWeightDialogFragment();
                FragmentManager childFragmentManager = getChildFragmentManager();
                dialog.show(childFragmentManager, "AddWeightDialogFragment");
                // Extra VdsAgent dialog hook, guarded by isRightClass with the show method's
                // signature; it runs after the normal show call.
                if (VdsAgent.isRightClass("com/solbevio/btcontrol/dialog/haier/AddWeightDialogFragment", "show",
                        "(Landroid/support/v4/app/FragmentManager;Ljava/lang/String;)V",
                        "android/support/v4/app/DialogFragment")) {
                    VdsAgent.showDialogFragment((DialogFragment) dialog, childFragmentManager,
                            "AddWeightDialogFragment");
                }
                mAddWeight.setVisibility(View.GONE);
                // The dialog gets the weight currently shown. When an entry is added, the new
                // entity goes to setWeights together with the weight that was current before it.
                dialog.setWeight(currentWeight);
                dialog.setWeightDialogListener(new AddWeightDialogFragment.WeightDialogListener() {
                    @Override
                    public void onCancelled() {
                        mAddWeight.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onWeightAdded(WeightEntity entity) {
                        mAddWeight.setVisibility(View.VISIBLE);
                        setWeights(entity, currentWeight);
                    }

                    @Override
                    public void onRoleChanged() {
                        mAddWeight.setVisibility(View.VISIBLE);
                        PregnantWomanFragment.this.onRoleChanged();
                    }

                    @Override
                    public void onDismissed() {
                        mAddWeight.setVisibility(View.VISIBLE);
                    }
                });
            }
            break;
            case com.jianqing.btcontrol.R.id.mTrends1:
                //跳转到曲线界面
                intent = new Intent(getActivity(), TrendNewActivity.class);
                startActivity(intent);
                break;
        }
    }

    protected void shareWeight() {
        // Sends the current and previous weights as extras; either may be null when there is no
        // data, and ShareActivity receives them as they are.
        Intent intent = new Intent(getActivity(), ShareActivity.class);
        intent.putExtra("WeightEntity", currentWeight);
        intent.putExtra("upWeightEntity", lastWeight);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * A goal of 0 or less counts as unset: the set-goal prompt shows and the comparison reads "-
     * -". With a goal and a weight, the progress bar gets the weight itself when at or below the
     * goal, or the goal minus the excess when above it, as a percentage of the goal. For example,
     * weight 70 and goal 60 gives excess 10, 50/60 and progress 83 with the reduce label and 10.
     * Weight 55 and goal 60 gives 55/60, progress 91, and the increment label with 5.
     */
    private void refreshWeightGoal() {
        RoleInfo roleinfo = Account.getInstance(getActivity()).getRoleInfo();
        float WeightGoal = roleinfo.getWeight_goal();
        this.weightGoal = WeightGoal;
        if (WeightGoal > 0) {
            mSetWeightGoalView.setVisibility(View.GONE);
            mWeightGoalText.setVisibility(View.VISIBLE);
            String goal = StandardUtil.getWeightExchangeValue(getContext(), WeightGoal, "", (byte) 1);
            mWeightGoalText.setText(goal + currentKey);
        } else {
            mSetWeightGoalView.setVisibility(View.VISIBLE);
            mWeightGoalText.setVisibility(View.GONE);
        }
        WeightEntity temp = currentWeight;
        if (temp != null && WeightGoal > 0) {
            float lost = temp.getWeight() - WeightGoal;
            float current = lost > 0 ? WeightGoal - lost : temp.getWeight();
            float percent = current / WeightGoal;

            mWeightGoalProgressBar.setProgress((int) (percent * 100));
            if (lost > 0) {
                mCompareGoalText.setText(R.string.weight_goal_reduce);
                mCompareGoalWeight.setText(StandardUtil.getWeightExchangeValue(getContext(), lost, "", (byte) 1));
            } else {
                mCompareGoalText.setText(R.string.weight_goal_increment);
                mCompareGoalWeight.setText(StandardUtil.getWeightExchangeValue(getContext(), -lost, "", (byte) 1));
            }
        } else {
            mCompareGoalText.setText(R.string.weight_goal_reduce);
            mCompareGoalWeight.setText("- -");
        }
        mCompareGoalWeightUnit.setText(currentKey);

    }

    /**
     * A unit code of 1403 opens STWeightGoalActivity and any other code opens WeightGoalActivity.
     * The current RoleInfo is passed under RoleInfo.ROLE_KEY, and request code 89 is what
     * onActivityResult matches to refresh the goal.
     */
    private void openWeightGoalPage() {
        int weightUnit = Config.getInstance(getActivity()).getIntWeightUnit();
        Intent weightGoalIntent = new Intent();
        if (weightUnit == 1403) {
            weightGoalIntent.setClass(getActivity(), STWeightGoalActivity.class);
        } else {
            weightGoalIntent.setClass(getActivity(), WeightGoalActivity.class);
        }

        weightGoalIntent.putExtra(RoleInfo.ROLE_KEY, Account.getInstance(getContext()).getRoleInfo());
        weightGoalIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(weightGoalIntent, 89);
    }

    /**
     * The report button shrinks to 80% while rising 12 px over 2 seconds, then snaps back and
     * repeats forever. The set is kept in reportButtonAnimator so it stays reachable after the
     * fragment sets it up.
     */
    private void startReportButtonAnimation() {
        ObjectAnimator translateAnimation1 = ObjectAnimator.ofFloat(mToReportPage, "scaleX", 1.0f, 0.8f);
        translateAnimation1.setRepeatCount(ObjectAnimator.INFINITE);
        translateAnimation1.setRepeatMode(ObjectAnimator.RESTART);
        ObjectAnimator translateAnimation2 = ObjectAnimator.ofFloat(mToReportPage, "scaleY", 1.0f, 0.8f);
        translateAnimation2.setRepeatCount(ObjectAnimator.INFINITE);
        translateAnimation2.setRepeatMode(ObjectAnimator.RESTART);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mToReportPage, "translationY", 0, -12);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(translateAnimation1, translateAnimation2, animator);
        set.setDuration(2000);
        set.start();
        reportButtonAnimator = set;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 89 && resultCode == Activity.RESULT_OK) {
            refreshWeightGoal();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case com.jianqing.btcontrol.R.id.click_kitchen_scale1:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = (int) event.getRawX();
                        touchDownY = (int) event.getRawY();
                        click_kitchen_scale1.setImageResource(R.drawable.kitchen_scale);
                        return true;
                    case MotionEvent.ACTION_UP:
                        // Position after the drag, read from the view's current layout. It is
                        // compared with the saved one and then saved.
                        int mTop = click_kitchen_scale1.getTop();
                        int mLeft = click_kitchen_scale1.getLeft();
                        //判断位置是否改变
                        SharedPreferences sp = getActivity().getSharedPreferences("position", 0);
                        int lastY = sp.getInt("lasty", mTop);
                        int lastX = sp.getInt("lastx", mLeft);
                        // A release less than 10 px from the saved position (none saved yet: where
                        // it is) on both axes counts as a tap, not a drag. A tap opens the kitchen
                        // scale page.
                        int dx = mLeft - lastX;
                        int dy = mTop - lastY;
                        if ((Math.abs(dx) < 10 && Math.abs(dy) < 10)) {
                            // If "kitchen_name" has never been stored, getString returns the
                            // default "00", so the tap opens device binding with where=2. Any
                            // stored name opens the kitchen weighing page with where=1.
                            SharedPreferences s = getActivity().getSharedPreferences("kitchens", 0);
                            String kitchen_name = s.getString("kitchen_name", "00");
                            if (!(kitchen_name.equals("00"))) {
                                startActivity(new Intent(getActivity(), Kitchen_Weigh_Activity.class).putExtra("where", 1));
                            } else {
                                startActivity(new Intent(getActivity(), BoundDeviceActivity.class).putExtra("where", 2));
                            }
                        }
                        // The position is saved on every release, tap or drag, so the next tap is
                        // measured from here and the next onCreateView restores it.
                        click_kitchen_scale1.setImageResource(R.drawable.kitchen_scale);
                        SharedPreferences spp = getActivity().getSharedPreferences("position", 0);
                        SharedPreferences.Editor editor = spp.edit();
                        editor.putInt("lasty", mTop);
                        editor.putInt("lastx", mLeft);
                        editor.commit();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Moves the button by the pointer's step since the last event. For
                        // example, a down at raw x 500 and a move to 510 shift left by 10 while
                        // keeping width and height. Resetting touchDownX and touchDownY makes the
                        // next move relative to 510.
                        int rawX = (int) event.getRawX();
                        int rawY = (int) event.getRawY();

                        dragX = rawX - touchDownX;
                        dragY = rawY - touchDownY;

                        int left = click_kitchen_scale1.getLeft();
                        int top = click_kitchen_scale1.getTop();
                        int l = left + dragX;
                        int t = top + dragY;
                        int r = l + click_kitchen_scale1.getWidth();
                        int b = t + click_kitchen_scale1.getHeight();
                        click_kitchen_scale1.layout(l, t, r, b);
                        touchDownX = (int) event.getRawX();
                        touchDownY = (int) event.getRawY();
                        return true;

                }
                break;
        }

        return true;
    }
}
