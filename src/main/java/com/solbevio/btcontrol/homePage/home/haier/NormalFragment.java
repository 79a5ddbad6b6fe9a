/*
 * Shows the current role's latest weighing on the home page: the weight, BMI and its level, the
 * change since the previous weighing, the distance to the weight goal, and fat, muscle and bone.
 * It also shows the Bluetooth state that the parent HomeFragment reports. onCreateView binds the
 * views, starts the report-button animation and draws everything through refreshViews.
 * refreshViews reads currentWeight, lastWeight and currentKey, which are inherited from
 * BaseFragment. On each resume, loadData redraws everything when the weight unit has changed, or
 * only the goal block when the stored goal differs from the one last drawn. Taps go through
 * onClicks, and an upward fling opens the report. A kitchen-scale icon can be dragged, and its
 * place is kept in the "position" preferences.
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

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solbevio.btcontrol.ShareActivity;
import com.solbevio.btcontrol.account.role.STWeightGoalActivity;
import com.solbevio.btcontrol.account.role.WeightGoalActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.BoundDeviceActivity;
import com.solbevio.btcontrol.dialog.RoleListPop;
import com.solbevio.btcontrol.dialog.haier.AddWeightDialogFragment;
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

/**
 * Weight home page of a role that is not in pregnant mode: the card of PregnantWomanFragment plus
 * the body fat, muscle and bone of the latest weighing. The fields are bound by
 * NormalFragment_ViewBinding.
 */
public class NormalFragment extends BaseFragment implements View.OnTouchListener {

    ImageView click_kitchen_scale;
    CircleImageView mRoleImage;
    TextView mTimeText;
    ImageView mShareView;
    ImageView mHistoryView;
    ImageView mBluetoothIcon;
    TextView mBluetoothStateText;
    View mIconGo;
    LinearLayout mBluetoothStateLayout;
    TextView mSetWeightGoalView;
    CustomTextView mWeightGoalText;
    CustomTextView mWeightText;
    CustomTextView mBmiText;
    TextView mBmiLevelText;
    TextView mCompareLastText;
    CustomTextView mCompareLastWeight;
    TextView mCompareLastWeightUnit;
    View mCompareGoalLayout;
    TextView mCompareGoalText;
    CustomTextView mCompareGoalWeight;
    TextView mCompareGoalWeightUnit;
    WeightGoalProgressBar mWeightGoalProgressBar;
    LinearLayout mBlueLayout;
    View mFatUnit;
    View mBoneUnit;
    View mMuscleUnit;
    ImageView mToReportPage;
    View mWholeLayout;
    ImageView mAddWeight;
    View mBmiLayout;
    View mCompareLayout;
    View mHasDataBottom;
    View mNoDataIcon;
    View mNoDataBottom;
    DynamicWave2 mDynamicView;
    ImageView mTrends;
    Unbinder unbinder;

    /**
     * These three views are looked up with findViewById in onCreateView instead of being bound
     * with the other fields.
     */
    private TextView mFatText, mMuscleText, mBoneText;

    /** Goal last drawn by refreshWeightGoal. */
    private float weightGoal;
    /**
     * Raw screen coordinates of the previous touch event on the kitchen-scale icon. Each
     * ACTION_MOVE updates them, so every move shifts the icon only by the distance since the last
     * event.
     */
    private int touchDownX;
    private int touchDownY;
    /**
     * The last value given to setLoading. When the role popup is dismissed, it decides whether the
     * wave view is shown again.
     */
    private boolean loading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_haier_normal, null, false);
        unbinder = ButterKnife.bind(this, view);
        mFatText = (TextView) view.findViewById(R.id.mFatText);
        mMuscleText = (TextView) view.findViewById(R.id.mMuscleText);
        mBoneText = (TextView) view.findViewById(R.id.mBoneText);
        // The unit in force when the views are drawn. loadData compares the configured unit
        // against it to detect a unit change.
        currentKey = StandardUtil.getWeightExchangeUnit(getContext());
        // The top padding equal to the status-bar height keeps the content below the status bar.
        mWholeLayout.setPadding(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
        startReportButtonAnimation();
        refreshViews();
        // The kitchen-scale icon keeps the place it was last dragged to.
        SharedPreferences sp = getActivity().getSharedPreferences("position", 0);
        // The defaults apply only when no place has been saved yet; after that, each release of
        // the icon stores its last top and left.
        click_kitchen_scale.setTop(sp.getInt("lasty", 634));
        click_kitchen_scale.setLeft(sp.getInt("lastx", 1115));
        keepSavedPlace(click_kitchen_scale, sp);
        click_kitchen_scale.setOnTouchListener(this);

        // onDown returns true so that the detector keeps receiving the rest of the gesture and can
        // report a fling.
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

            private SwipeDetector swipeDetector = new SwipeDetector();

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling that goes down by more than 200 px is consumed and nothing happens. For
                // example, a drag from raw y 300 to 600 gives 300 > 200, so the swipe detector
                // never sees it.
                if (e2.getRawY() - e1.getRawY() > 200) {
                    return true;
                } else if (swipeDetector.isSwipeUp(e1, e2, velocityX, velocityY)) {
                    openReport();
                    return true;
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
        // The root view sends every touch event to the detector, so a fling anywhere on the page
        // outside the child views that consume touches can open the report.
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
        // Releases the ButterKnife bindings made in onCreateView. ButterKnife nulls the bound
        // fields here, which is why later callbacks check mDynamicView for null.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadData runs on every resume, so a unit or goal changed on another page shows up here
        // on return.
        loadData();
        RoleInfo roleInfo = Account.getInstance(getActivity()).getRoleInfo();
        ImageLoad.setIcon(getActivity(), mRoleImage, roleInfo.getIcon_image_path(), R.mipmap.default_head_image);
    }

    @Override
    public void loadData() {
        try {
            String unitStr = StandardUtil.getWeightExchangeUnit(getContext());
            // A changed unit forces a full redraw because every value shown depends on currentKey.
            // Otherwise, a goal that differs from the one last drawn (exact float comparison)
            // redraws only the goal block. Any exception is printed and swallowed.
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
        // Despite its name, currentTab is compared with icon resource ids. refreshViews passes the
        // parent's getBluetoothStateIcon.
        String stateText = ((HomeFragment) getParentFragment()).getBluetoothStateText();
        int rs = R.mipmap.bt_not_connected;
        if (currentTab == R.mipmap.ble_connected || currentTab == R.mipmap.bt_connected)
            rs = R.mipmap.bt_connected;
        // The matchDataTip text overrides the connection icon, whatever currentTab is.
        if (getContext().getString(R.string.matchDataTip).equals(stateText))
            rs = R.mipmap.icon_tishi;
        mBluetoothIcon.setImageResource(rs);
        // A null, empty or whitespace-only state text hides the whole state bar.
        if (stateText == null || stateText.trim().length() == 0) {
            mBluetoothStateLayout.setVisibility(View.GONE);
        } else {
            mBluetoothStateLayout.setVisibility(View.VISIBLE);
            mBluetoothStateText.setText(stateText);
            // Only these three texts show the go arrow; any other non-empty text hides it.
            if (getContext().getString(R.string.reportBoundTip).equals(stateText)
                    || getContext().getString(R.string.locationServiceNotOpen).equals(stateText)
                    || getContext().getString(R.string.matchDataTip).equals(stateText)) {
                mIconGo.setVisibility(View.VISIBLE);
            } else {
                mIconGo.setVisibility(View.GONE);
            }
            // The click listener captures the text shown now, and each call replaces the previous
            // listener.
            mBluetoothStateLayout.setOnClickListener(((HomeFragment) getParentFragment()).new BluetoothStateClickListener(stateText));
        }
    }

    @Override
    public void showWeight(WeightEntity weightEntity) {
        // Switches from the no-data icon to the weight text. Only the number is updated here; the
        // BMI and comparison blocks wait for refreshViews.
        if (mNoDataIcon.getVisibility() == View.VISIBLE) {
            mNoDataIcon.setVisibility(View.GONE);
            mWeightText.setVisibility(View.VISIBLE);
        }
        mWeightText.setText(weightEntity.getDisplayWeight(getContext(), currentKey));
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        // setLoading can arrive after onDestroyView, when unbind has nulled the view; the call
        // then only records the flag.
        if (mDynamicView == null) {
            return;
        }
        if (loading) {
            mDynamicView.setVisibility(View.VISIBLE);
        } else {
            // Hiding waits 100 ms. The runnable checks for null again because the view may be
            // unbound during the delay.
            mDynamicView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mDynamicView != null)
                        mDynamicView.setVisibility(View.INVISIBLE);
                }
            }, 100L);
        }
    }

    @Override
    protected void refreshViews() {
        // Nothing is drawn while the fragment has no activity.
        if (getActivity() == null)
            return;
        RoleInfo roleInfo = Account.getInstance(getActivity()).getRoleInfo();
        ImageLoad.setIcon(getActivity(), mRoleImage, roleInfo.getIcon_image_path(), R.mipmap.default_head_image);
        refreshWeightGoal();
        onTabChanged(((HomeFragment) getParentFragment()).getBluetoothStateIcon());
        // With no weighing, only the no-data icon and bottom stay visible. The method returns
        // before any line reads currentWeight.
        if (currentWeight == null) {
            mWeightText.setVisibility(View.GONE);
            mBmiLayout.setVisibility(View.GONE);
            mNoDataIcon.setVisibility(View.VISIBLE);
            mHasDataBottom.setVisibility(View.GONE);
            mNoDataBottom.setVisibility(View.VISIBLE);
            return;
        }
        mWeightText.setVisibility(View.VISIBLE);
        mBmiLayout.setVisibility(View.VISIBLE);
        mNoDataIcon.setVisibility(View.GONE);
        mHasDataBottom.setVisibility(View.VISIBLE);
        mNoDataBottom.setVisibility(View.GONE);
        try {
            // The stored time has the form "yyyy-MM-dd HH:mm:ss" and is shown as "MM-dd HH:mm". If
            // parsing fails, the previous time text stays.
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentWeight.getWeight_time());
            mTimeText.setText(getString(R.string.lastWeighTime, new SimpleDateFormat("MM-dd HH:mm").format(d)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mWeightText.setText(currentWeight.getDisplayWeight(getContext(), currentKey));
        // Uses the default locale's number format with at most one fraction digit. For example,
        // 22.46 shows as "22.5" and 21.04 as "21".
        NumberFormat f = NumberFormat.getNumberInstance();
        f.setMaximumFractionDigits(1);
        mBmiText.setText("BMI:" + f.format(currentWeight.getBmi()));
        int level = WeighDataParser.getBmiLevel(currentWeight);
        // getBmiLevel counts from 1, so level - 1 indexes the standards array. A level outside 1
        // to the array length throws.
        mBmiLevelText.setText(WeighDataParser.StandardSet.BMI.getStandards()[level - 1]);
        float current = currentWeight.getWeight();
        // With no previous weighing, the "less than last" label is shown with "- -".
        if (lastWeight == null) {
            mCompareLastText.setText(R.string.weight_less_than_last);
            mCompareLastWeight.setText("- -");
        } else if (current > lastWeight.getWeight()) {
            mCompareLastText.setText(R.string.weight_more_than_last);
            mCompareLastWeight.setText(StandardUtil.getWeightExchangeValue(getContext(), current - lastWeight.getWeight(), "", (byte) 1));
        } else {
            mCompareLastText.setText(R.string.weight_less_than_last);
            mCompareLastWeight.setText(StandardUtil.getWeightExchangeValue(getContext(), lastWeight.getWeight() - current, "", (byte) 1));
        }
        mCompareLastWeightUnit.setText(currentKey);
        // Fat and muscle are percentages, bone a weight in the user's unit; 0 means the weighing
        // measured no body composition.
        showBodyValue(mFatText, mFatUnit, currentWeight.getAxunge(), f.format(currentWeight.getAxunge()));
        showBodyValue(mMuscleText, mMuscleUnit, currentWeight.getMuscle(), f.format(currentWeight.getMuscle()));
        showBodyValue(mBoneText, mBoneUnit, currentWeight.getBone(),
                StandardUtil.getWeightExchangeValue(getContext(), currentWeight.getBone(), "", (byte) 1));
        ((TextView) mBoneUnit).setText(currentKey);
    }

    /**
     * A value of 0 or below shows "- -" and makes the unit INVISIBLE rather than GONE, so the row
     * keeps its width.
     */
    private void showBodyValue(TextView valueText, View unitView, float value, String text) {
        valueText.setText(value > 0 ? text : "- -");
        unitView.setVisibility(value > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Instrumented
    public void onClicks(View v) {
        // The click is reported to the GrowingIO agent before it is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case com.jianqing.btcontrol.R.id.mRoleImage:
                // The wave view is hidden while the role popup is open, and dismissal restores it
                // according to loading.
                showRoleDialog(mRoleImage, new RoleListPop.OnDismissCallback() {
                    @Override
                    public void onDismissed() {
                        if (mDynamicView != null)
                            mDynamicView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
                    }
                });
                mDynamicView.setVisibility(View.INVISIBLE);
                break;
            case com.jianqing.btcontrol.R.id.mShareView: {
                Intent intent = new Intent(getActivity(), ShareActivity.class);
                // Passes both the current and the previous weighing; either may be null when the
                // role has fewer than two weighings.
                intent.putExtra("WeightEntity", currentWeight);
                intent.putExtra("upWeightEntity", lastWeight);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
            break;
            case com.jianqing.btcontrol.R.id.mHistoryView:
                openWeightList();
                break;
            case com.jianqing.btcontrol.R.id.mSetWeightGoalView:
                openWeightGoalPage();
                break;
            case com.jianqing.btcontrol.R.id.mToReportPage:
                openReport();
                break;
            case com.jianqing.btcontrol.R.id.mAddWeight:
                showAddWeightDialog();
                break;
            case com.jianqing.btcontrol.R.id.mTrends:
                startActivity(new Intent(getActivity(), TrendNewActivity.class));
                break;
        }
    }

    private void showAddWeightDialog() {
        AddWeightDialogFragment dialog = new AddWeightDialogFragment();
        FragmentManager childFragmentManager = getChildFragmentManager();
        dialog.show(childFragmentManager, "AddWeightDialogFragment");
        if (VdsAgent.isRightClass("com/solbevio/btcontrol/dialog/haier/AddWeightDialogFragment", "show",
                "(Landroid/support/v4/app/FragmentManager;Ljava/lang/String;)V",
                "android/support/v4/app/DialogFragment")) {
            VdsAgent.showDialogFragment((DialogFragment) dialog, childFragmentManager,
                    "AddWeightDialogFragment");
        }
        // The add button stays hidden while the dialog is up, and every listener callback below
        // shows it again.
        mAddWeight.setVisibility(View.GONE);
        dialog.setWeight(currentWeight);
        dialog.setWeightDialogListener(new AddWeightDialogFragment.WeightDialogListener() {
            @Override
            public void onCancelled() {
                mAddWeight.setVisibility(View.VISIBLE);
            }

            @Override
            public void onWeightAdded(WeightEntity entity) {
                mAddWeight.setVisibility(View.VISIBLE);
                // Hands setWeights the added entry together with the weighing that was current
                // until now.
                setWeights(entity, currentWeight);
            }

            @Override
            public void onRoleChanged() {
                mAddWeight.setVisibility(View.VISIBLE);
                NormalFragment.this.onRoleChanged();
            }

            @Override
            public void onDismissed() {
                mAddWeight.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Records the goal it draws, so that loadData can tell when the stored goal changes.
     */
    private void refreshWeightGoal() {
        float goal = Account.getInstance(getActivity()).getRoleInfo().getWeight_goal();
        this.weightGoal = goal;
        if (goal > 0) {
            mSetWeightGoalView.setVisibility(View.GONE);
            mWeightGoalText.setVisibility(View.VISIBLE);
            mWeightGoalText.setText(StandardUtil.getWeightExchangeValue(getContext(), goal, "", (byte) 1) + currentKey);
        } else {
            mSetWeightGoalView.setVisibility(View.VISIBLE);
            mWeightGoalText.setVisibility(View.GONE);
        }
        if (currentWeight != null && goal > 0) {
            // lost is the distance above the goal. When above the goal, progress is (goal - lost)
            // / goal: goal 60 and weight 66 give lost 6, current 54, progress 90. When below or at
            // the goal, progress is weight / goal: weight 57 gives 95. The label says reduce only
            // when lost > 0, and the amount shown is |lost|.
            float lost = currentWeight.getWeight() - goal;
            float current = lost > 0 ? goal - lost : currentWeight.getWeight();
            // The int cast truncates, so 89.9 % draws as 89.
            mWeightGoalProgressBar.setProgress((int) (current / goal * 100));
            mCompareGoalText.setText(lost > 0 ? R.string.weight_goal_reduce : R.string.weight_goal_increment);
            mCompareGoalWeight.setText(StandardUtil.getWeightExchangeValue(getContext(), Math.abs(lost), "", (byte) 1));
        } else {
            // With no weighing or no goal, the reduce label is shown with "- -".
            mCompareGoalText.setText(R.string.weight_goal_reduce);
            mCompareGoalWeight.setText("- -");
        }
        mCompareGoalWeightUnit.setText(currentKey);
    }

    private void openWeightGoalPage() {
        // One unit code selects STWeightGoalActivity, and any other uses WeightGoalActivity.
        // Request code 89 is matched in onActivityResult.
        Intent intent = new Intent(getActivity(), Config.getInstance(getActivity()).getIntWeightUnit() == 1403
                ? STWeightGoalActivity.class : WeightGoalActivity.class);
        intent.putExtra(RoleInfo.ROLE_KEY, Account.getInstance(getContext()).getRoleInfo());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, 89);
    }

    private void startReportButtonAnimation() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(mToReportPage, "scaleX", 1.0f, 0.8f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(mToReportPage, "scaleY", 1.0f, 0.8f);
        // The button rises 12 px while shrinking to 80 %. The set's 2000 ms duration applies to
        // each animator, and each restarts forever.
        ObjectAnimator rise = ObjectAnimator.ofFloat(mToReportPage, "translationY", 0, -12);
        for (ObjectAnimator animator : new ObjectAnimator[]{scaleX, scaleY, rise}) {
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setRepeatMode(ObjectAnimator.RESTART);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY, rise);
        set.setDuration(2000);
        set.start();
        // Kept in the inherited reportButtonAnimator field.
        reportButtonAnimator = set;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the goal page redraws the goal; every other result goes to super.
        if (requestCode == 89 && resultCode == Activity.RESULT_OK) {
            refreshWeightGoal();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Drags the kitchen-scale icon; a release within 10 px of the saved place (none saved yet: where
     * it is) is a tap, which opens the kitchen scale (or its binding when none is bound).
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on DOWN makes the icon receive the following MOVE and UP events.
                touchDownX = (int) event.getRawX();
                touchDownY = (int) event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                int top = click_kitchen_scale.getTop();
                int left = click_kitchen_scale.getLeft();
                SharedPreferences sp = getActivity().getSharedPreferences("position", 0);
                // Getting the saved place with the current position as default turns a first
                // release with nothing saved into a tap. For example, saved (400, 800) and a
                // release at (405, 803) give differences of 5 and 3, both under 10, so it counts
                // as a tap.
                if (Math.abs(left - sp.getInt("lastx", left)) < 10 && Math.abs(top - sp.getInt("lasty", top)) < 10) {
                    // "00" is the default when no kitchen scale is bound, and it leads to
                    // BoundDeviceActivity instead.
                    String kitchenName = getActivity().getSharedPreferences("kitchens", 0).getString("kitchen_name", "00");
                    if (!kitchenName.equals("00")) {
                        startActivity(new Intent(getActivity(), Kitchen_Weigh_Activity.class).putExtra("where", 1));
                    } else {
                        startActivity(new Intent(getActivity(), BoundDeviceActivity.class).putExtra("where", 2));
                    }
                }
                // Every release, tap or drag, stores the icon's place synchronously with commit,
                // so the next release is compared with it.
                sp.edit().putInt("lasty", top).putInt("lastx", left).commit();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves the icon by the pointer's movement since the previous event. For example,
                // left 100 with raw x going from 250 to 270 gives l = 120. Resetting touchDownX
                // and touchDownY afterwards keeps the next move relative.
                int l = click_kitchen_scale.getLeft() + (int) event.getRawX() - touchDownX;
                int t = click_kitchen_scale.getTop() + (int) event.getRawY() - touchDownY;
                click_kitchen_scale.layout(l, t, l + click_kitchen_scale.getWidth(), t + click_kitchen_scale.getHeight());
                touchDownX = (int) event.getRawX();
                touchDownY = (int) event.getRawY();
                return true;
        }
        // Any other action, such as CANCEL, is also consumed without moving or saving the icon.
        return true;
    }
}
