package com.solbevio.code.view.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.solbevio.code.R;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.view.CustomToast;
import com.growingio.android.sdk.agent.VdsAgent;

/**
 * Base of the main version's fragments: tab pages switched by show/hide, ViewPager pages and the
 * pages of one-activity flows. Subclasses inflate their layout into mParentView.
 */
public class LazyFragment extends Fragment {

    /** The root view the subclass inflated in onCreateView. */
    protected View mParentView;

    /**
     * True when a network is connected; otherwise tells the user so and returns false, so a
     * request is not started.
     */
    public boolean judgeNetWork() {
        if (NetWorkUtil.isNetworkConnected(getContext())) {
            return true;
        }
        showToast(getString(R.string.err404));
        return false;
    }

    public void showToast(String text) {
        CustomToast.showToast(getContext(), text, Toast.LENGTH_SHORT);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }
}
