/*
 * Shows two child pages in a pager, MyMatterFragment at index 0 and MatterFragment at index 1, and
 * switches between them when the RadioGroup's checked button changes. onCreateView inflates the
 * layout and calls initView, which builds the pager and registers this fragment as the group's
 * listener. Later, onActivityCreated calls loadData, which fills the fan and follower caches for
 * the signed-in account and starts a category load in HotContentManager.
 */
package com.solbevio.community.haier.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.community.R;
import com.solbevio.community.cache.FansCache;
import com.solbevio.community.cache.UserFollowerCache;
import com.solbevio.community.cache.HotContentManager;
import com.solbevio.community.haier.adapter.FragmentTabAdapter;
import com.solbevio.community.matter.MatterFragment;
import com.solbevio.community.matter.MyMatterFragment;
import com.solbevio.community.view.NoScrollViewPager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class DynamicFragment extends LazyFragment implements RadioGroup.OnCheckedChangeListener {
    private NoScrollViewPager viewPager;
    private RadioGroup radioGroup;

    private FragmentTabAdapter adapter;

    /**
     * Runs from onActivityCreated, so the fragment is attached and getContext() is available for
     * the singleton lookups.
     */
    private void loadData() {
        // getId() is called on getAccountInfo() without a null check, so account info must already
        // exist.
        int accountId=Account.getInstance(getContext()).getAccountInfo().getId();
        FansCache.getInstance(getContext()).fill(accountId);

        UserFollowerCache.getInstance(getContext()).fill(accountId);

        HotContentManager.getInstance(getContext()).loadCategories();
    }

    private void initView(){
        viewPager= (NoScrollViewPager) mParentView.findViewById(R.id.viewpager);
        radioGroup= (RadioGroup) mParentView.findViewById(R.id.rg);
        // List order fixes the pager indices that onCheckedChanged selects: 0 for myRb and 1 for
        // allRb.
        List<Fragment> list=new ArrayList<>();
        list.add(new MyMatterFragment());
        list.add(new MatterFragment());
        // The child fragment manager ties both pages to this fragment's lifecycle rather than to
        // the activity's.
        adapter=new FragmentTabAdapter(getChildFragmentManager(),list);
        viewPager.setAdapter(adapter);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Forwards the event to the GrowingIO agent before handling it.
        VdsAgent.onCheckedChanged(this, group, checkedId);
        // Any other id leaves the page unchanged; false switches pages without the scroll
        // animation.
        if(checkedId == R.id.myRb){
            viewPager.setCurrentItem(0, false);
        }else if (checkedId == R.id.allRb){
            viewPager.setCurrentItem(1, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assigned before initView because initView looks up its views inside mParentView.
        mParentView=inflater.inflate(R.layout.community_dynamic_fragment,container,false);
        initView();
        return mParentView;
    }
}
