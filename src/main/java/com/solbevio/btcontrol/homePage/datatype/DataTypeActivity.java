/*
 * Hosts a stack of fragments in one container so the user can step from weight entry to the role
 * picker and back. onCreate pushes the first entry screen, chosen by the configured weight unit
 * code. The fragments then call pushFragment and popFragment on this host to move forward or back.
 * Only the top fragment is shown; the rest stay added but hidden, and popping the last one
 * finishes the activity.
 */
package com.solbevio.btcontrol.homePage.datatype;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.util.ActivityUtil;

import java.util.Stack;

/**
 * 添加数据 页面
 */
public class DataTypeActivity extends FragmentActivity {
    /**
     * The top of the stack is the visible fragment. The stack is created lazily on the first push,
     * which onCreate performs.
     */
    private Stack<Fragment> fragmentStack;

    private void showWeightAddFragment() {
        int weightType = Config.getInstance(this).getIntWeightUnit();
        // Unit code 1403 selects the stone-and-pound entry screen; every other code uses the
        // single-ruler screen.
        if (weightType == 1403) {
            pushFragment(new STWeightAddFragment());
        } else {
            pushFragment(new WeightAddFragment());
        }
    }

    public void popFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Needs a non-empty stack, since Stack.pop throws EmptyStackException. The popped fragment
        // is only hidden, never removed from the manager.
        Fragment top = fragmentStack.pop();
        transaction.hide(top);
        if (fragmentStack.isEmpty()) {
            finish();
        } else {
            transaction.show(fragmentStack.peek());
        }
        transaction.commitAllowingStateLoss();
    }

    public void pushFragment(Fragment fragment) {
        if (fragmentStack == null) {
            fragmentStack = new Stack<>();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragmentStack.isEmpty()) {
            Fragment fragment2 = fragmentStack.peek();
            transaction.hide(fragment2);
        }
        // A fragment already in the manager is shown again rather than added a second time into
        // R.id.data_type_ll.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.data_type_ll, fragment);
            transaction.show(fragment);
        }
        fragmentStack.push(fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Back walks down the fragment stack; when one fragment is left, popFragment finishes the
        // activity.
        popFragment();
    }

    /**
     * The super call is left out, so nothing goes into outState, including the fragment state the
     * superclass would save.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.getInstance().clear();
        ActivityUtil.getInstance().addActivity(this);
        setContentView(R.layout.activity_data_type);
        showWeightAddFragment();
    }
}
