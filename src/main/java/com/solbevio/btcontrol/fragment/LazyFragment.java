/*
 * Fragment base class that writes a log line from each overridden callback, tagged with this
 * class's simple name, and keeps the MainActivity that subclasses use. a(Activity) fills
 * mainActivity by casting the result of g(). n() and b(false) then call closeDrawer on that
 * activity, so both rely on mainActivity already being assigned. Subclasses inflate their own
 * layout into rootView.
 */
package com.solbevio.btcontrol.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.solbevio.btcontrol.activity.MainActivity;
import com.solbevio.code.util.LogUtil2;

/**
 * <p>
 * 类描述<br>
 * Fragment基类
 * <p>
 */
public class LazyFragment extends Fragment {

    private static final String TAG = LazyFragment.class.getSimpleName();


    /**
     * Assigned in a(Activity), and again by subclasses when they inflate their layout; b and n
     * call closeDrawer through it.
     */
    public MainActivity mainActivity;

    /**
     * Never set here; subclasses store their inflated layout in it, and the superclass result from
     * a(...) is returned unchanged.
     */
    protected View rootView; // 总的布局

    /**
     * onCreate()-->onCreateView()-->onActivityCreated()-->onStart()
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil2.log(TAG, "onCreateView()");
        return super.a(inflater, container, savedInstanceState);
    }

    @Override
    public Animation a(int transit, boolean enter,
                       int nextAnim) {
        LogUtil2.log(TAG, "onCreateAnimation()");
        return super.a(transit, enter, nextAnim);
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
        // The cast throws ClassCastException if the result of g() is not a MainActivity, so this
        // fragment can only be hosted by that activity.
        mainActivity = (MainActivity) g();
        LogUtil2.log(TAG, "onAttach()");
    }


    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        LogUtil2.log(TAG, "onCreate()");
    }

    /**
     * onPause()-->onStop()-->onDestroyView()-->onDestroy()-->onDetach()
     */
    @Override
    public void a_() {
        super.a_();
        LogUtil2.log(TAG, "onDetach()");
    }

    @Override
    public void b(boolean hidden) {
        LogUtil2.log(TAG, "onHiddenChanged()");
        super.b(hidden);
        // The drawer is closed only when hidden is false, that is when the fragment becomes
        // visible; hiding it leaves the drawer alone.
        if (!hidden)
            mainActivity.closeDrawer();
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        LogUtil2.log(TAG, "onActivityCreated()");
    }

    @Override
    public void e() {
        super.e();
        LogUtil2.log(TAG, "onDestroyView()");
    }

    @Override
    public void n() {
        LogUtil2.log(TAG, "onResume()");
        // The drawer is closed before the superclass call, so subclasses that call super.n() first
        // already see it closed.
        mainActivity.closeDrawer();
        super.n();
    }

    @Override
    public void o() {
        super.o();
        LogUtil2.log(TAG, "onPause()");
    }

    @Override
    public void p() {
        super.p();
        LogUtil2.log(TAG, "onDestroy()");
    }


}
