/*
 * Base class for the home tab's fragments. setWeights stores the current and previous weight
 * readings and then calls refreshViews. openWeightList and openReport start the weight list and
 * report screens; the report gets both readings. Picking a role in the popup stores it on Account
 * and calls onRoleChanged. The popup's add choice opens the add-role screen, whose result comes
 * back through onActivityResult and takes the same path. Lifecycle and visibility callbacks are
 * also forwarded to the GrowingIO VdsAgent.
 */
package com.solbevio.btcontrol.homePage.home.haier;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.BluetoothHelper;
import com.solbevio.btcontrol.bluettooth.report.haier.HaierReportActivity;
import com.solbevio.btcontrol.dialog.RoleListPop;
import com.solbevio.btcontrol.helper.RoleAddActivityUtils;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.RoleDB;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.CustomToast;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment基类
 *
 */
@Instrumented
public abstract class BaseFragment extends Fragment {

    /**
     * Both are set together by setWeights and sent to the report screen as the "weight" and
     * "lastWeight" extras; openReport does nothing while currentWeight is null.
     */
    protected WeightEntity currentWeight, lastWeight;

    protected String currentKey;

    /**
     * A timer per opened report; it re-enables report taps 1500 ms after a report opens, so rapid
     * taps start only one activity.
     */
    private Timer clickTimer;

    /**
     * This is false from a report tap until the timer fires. It is volatile because the timer
     * thread resets it while taps read it on the main thread.
     */
    private volatile boolean canClick = true;

    /** The report button's endless animation, cancelled with the view. */
    protected AnimatorSet reportButtonAnimator;

    /**
     * After the layout pass, puts the kitchen-scale icon back where it was last dragged to, as
     * saved in sp; with nothing saved it stays where the layout put it.
     */
    protected void keepSavedPlace(final View icon, final SharedPreferences sp) {
        icon.post(new Runnable() {
            @Override
            public void run() {
                int l = sp.getInt("lastx", icon.getLeft());
                int t = sp.getInt("lasty", icon.getTop());
                icon.layout(l, t, l + icon.getWidth(), t + icon.getHeight());
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers subclasses that never start an animator. Cancelling stops the
        // endless animation on the destroyed view, and clearing the field lets the next view
        // create a new one.
        if (reportButtonAnimator != null) {
            reportButtonAnimator.cancel();
            reportButtonAnimator = null;
        }
    }

    protected void showRoleDialog(View view, RoleListPop.OnDismissCallback dismissCallback) {
        // The popup lists every role of the current account.
        RoleListPop pop = new RoleListPop(getActivity(), Account.getInstance(getActivity()).findRoleALL());
        pop.setOnRoleSelectListener(new RoleListPop.OnRoleSelectListener() {
            @Override
            public void onRoleSelected(RoleInfo roleInfo) {
                // A null role stands for the popup's add choice. An account is capped at 8 roles:
                // with 8 it shows a toast, with 7 it opens the add screen.
                if (roleInfo == null) {
                    int c = RoleDB.getInstance(getActivity()).getRoleCount(Account.getInstance(getActivity()).getAccountInfo().getId());
                    if (c >= 8) {
                        CustomToast.showToast(getContext(), getString(R.string.myselfNoAdd), Toast.LENGTH_SHORT);
                    } else {
                        // Request code 14 must match the one checked in onActivityResult.
                        RoleAddActivityUtils.startActivityFormResultFromFragment(BaseFragment.this,
                                14);
                    }
                } else {
                    Account.getInstance(getContext()).setRoleInfo(roleInfo);
                    onRoleChanged();
                }
            }
        });
        pop.setOnDismissCallback(dismissCallback);
        pop.showAboveView(view);
    }

    public abstract void loadData();

    public abstract void onTabChanged(int index);

    public abstract void showWeight(WeightEntity weightEntity);

    public void setWeights(WeightEntity currentWeight, WeightEntity lastWeight) {
        this.currentWeight = currentWeight;
        this.lastWeight = lastWeight;
        refreshViews();
    }

    protected abstract void refreshViews();

    public abstract void setLoading(boolean loading);

    protected void openWeightList() {
        Intent intent = new Intent(getActivity(), WeightListActivity.class);
        startActivity(intent);
    }

    protected void openReport() {
        // Example: taps at 0 ms and 800 ms open one report, and a tap after 1500 ms opens another.
        if (currentWeight != null && canClick) {
            canClick = false;
            clickTimer = new Timer();
            clickTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Each tap makes a new Timer, so cancelling it once its single task has run
                    // ends that timer's thread.
                    clickTimer.cancel();
                    canClick = true;
                }
            }, 1500);
            Intent intent = new Intent(getActivity(), HaierReportActivity.class);
            intent.putExtra("weight", currentWeight);
            intent.putExtra("lastWeight", lastWeight);
            intent.putExtra("fromHome", true);
            startActivity(intent);
            // The report slides in from the bottom; 0 means this screen gets no exit animation.
            getActivity().overridePendingTransition(R.anim.slide_bottom_in, 0);
        }
    }

    /**
     * The role switch first reaches BluetoothHelper, then the parent fragment's role display.
     */
    protected void onRoleChanged() {
        BluetoothHelper.getInstance(getContext()).onRoleChanged();

        ((HomeFragment) getParentFragment()).refreshRole();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from request 14 that carries data changes the role; a cancelled
        // add screen keeps the current one.
        if (resultCode == Activity.RESULT_OK && requestCode == 14 && data != null) {
            RoleInfo roleInfo = data.getParcelableExtra(RoleInfo.ROLE_KEY);

            Account.getInstance(getContext()).setRoleInfo(roleInfo);
            onRoleChanged();
        }
    }


    /**
     * This override and the three below run the framework's handling first, then report the change
     * to VdsAgent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this,isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }
}
