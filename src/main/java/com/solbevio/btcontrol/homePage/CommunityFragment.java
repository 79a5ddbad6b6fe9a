/*
 * Hosts the community home tab, a pager with two child pages (hot and dynamic) switched by a radio
 * group, plus entries to the notification screen and the user's own home page. Views are looked up
 * once in onCreateView and kept in a CommunityViews holder, which every later method reads, so
 * initViews must run before any other view access. Each time the tab resumes or is shown again,
 * subscribeUnread asks the fan, comment and like caches for new activity, and one shared callback
 * shows or hides the unread tag.
 */
package com.solbevio.btcontrol.homePage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;
import com.solbevio.community.cache.CommentCache;
import com.solbevio.community.cache.FansCache;
import com.solbevio.community.cache.LikeCache;
import com.solbevio.community.cache.OnResultCallback;
import com.solbevio.community.haier.adapter.FragmentTabAdapter;
import com.solbevio.community.haier.activity.MyHomePageActivity;
import com.solbevio.community.haier.fragment.DynamicFragment;
import com.solbevio.community.haier.fragment.HotFragment;
import com.solbevio.community.home.notify.DopeActivity;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.view.AnimaRadioButton;
import com.solbevio.community.view.NoScrollViewPager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends LazyFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

    /**
     * Holder filled by initViews; it stays null until onCreateView has run, so the listeners and
     * setNotifyTagVisible depend on that order.
     */
    CommunityViews viewHolder;

    FragmentTabAdapter pagerAdapter;

    /**
     * mParentView must already be inflated when this runs, which is why onCreateView assigns it
     * first.
     */
    private void initViews(){
        viewHolder = new CommunityViews();
        viewHolder.topLayout = (FrameLayout) mParentView.findViewById(R.id.topLayout);
        // Top padding equal to the status bar height keeps the header content below the status
        // bar.
        viewHolder.topLayout.setPadding(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
        viewHolder.radioGroup = (RadioGroup) mParentView.findViewById(R.id.community_radiogrup);
        viewHolder.hotRadioButton = (AnimaRadioButton) mParentView.findViewById(R.id.hotRb);
        viewHolder.dyRadioButton = (AnimaRadioButton) mParentView.findViewById(R.id.dyRb);
        viewHolder.viewPager = (NoScrollViewPager) mParentView.findViewById(R.id.community_viewpage);
        viewHolder.notifyTag = (CustomTextView) mParentView.findViewById(R.id.notifyTag);
        viewHolder.notifyLayout = (LinearLayout) mParentView.findViewById(R.id.notifyLayout);
        viewHolder.homepageImage = (ImageView) mParentView.findViewById(R.id.homepageImg);

        viewHolder.radioGroup.setOnCheckedChangeListener(this);

        List<Fragment> list = new ArrayList<>();
        list.add(new HotFragment());
        list.add(new DynamicFragment());

        // Child fragment manager is used because the pages are nested inside this fragment; list
        // order fixes the page indexes, hot at 0 and dynamic at 1, which onCheckedChanged relies
        // on.
        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), list);
        viewHolder.viewPager.setAdapter(pagerAdapter);


        viewHolder.notifyLayout.setOnClickListener(this);
        viewHolder.homepageImage.setOnClickListener(this);
    }


    /**
     * Starts three separate checks with the same listener; the listener does not use its result
     * argument but re-reads all three caches, so whichever check finishes last decides the tag
     * state.
     */
    private void subscribeUnread(){
        int userId = Account.getInstance(getContext()).getAccountInfo().getId();
        FansCache.getInstance(getContext()).checkNewFans(userId, unreadListener);
        CommentCache.getInstance(getContext()).checkNewComments(userId, unreadListener);
        LikeCache.getInstance(getContext()).hasNewLikes(userId, unreadListener);
    }

    /**
     * Shows the tag when any of fans, comments or likes reports something unread, and hides it
     * only when all three report none.
     */
    OnResultCallback unreadListener = new OnResultCallback() {
        @Override
        public void onResult(boolean result) {
            boolean isNewFans = FansCache.getInstance(getContext()).hasNewFans();
            boolean isNewComment =  CommentCache.getInstance(getContext()).hasNewComments();
            boolean hasReadLike = LikeCache.getInstance(getContext()).hasUnread();
            boolean unread = isNewFans || isNewComment || hasReadLike;
            setNotifyTagVisible(unread);
        }
    };

    public void setNotifyTagVisible(boolean flag){
        // INVISIBLE rather than GONE keeps the tag's layout space, so the header does not shift
        // when it toggles.
        viewHolder.notifyTag.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Account.getInstance(getContext()).getAccountInfo().getId();
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
        // Reports the selection to the GrowingIO agent before handling it.
        VdsAgent.onCheckedChanged(this, radioGroup, id);
        // Any checked id other than the hot button selects page 1; setCurrentItem with false
        // switches without the slide animation.
        if (id == R.id.hotRb) {
            viewHolder.viewPager.setCurrentItem(0, false);
        } else {
            viewHolder.viewPager.setCurrentItem(1, false);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if(v == viewHolder.notifyLayout ){
            // Both actions run only when judgeNetWork() returns true; otherwise the tap is ignored
            // here.
            if(judgeNetWork()){
                startActivity(new Intent(getContext(), DopeActivity.class));
                // The tag is hidden as soon as the notification screen opens, without waiting for
                // the caches; the next resume or show re-checks them.
                setNotifyTagVisible(false);
            }
        }else if(v == viewHolder.homepageImage){
            if(judgeNetWork()){
                Intent intent = new Intent(getContext(), MyHomePageActivity.class);
                // REORDER_TO_FRONT brings an existing home-page activity to the front instead of
                // stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                UserEntity cover = UserEntity.cover(Account.getInstance(getContext()).getMainRoleInfo());
                // The extra is keyed by the simple class name of UserEntity, so the receiving
                // screen must read it under that same key.
                intent.putExtra(UserEntity.class.getSimpleName(), cover);
                startActivity(intent);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mParentView = inflater.inflate(R.layout.fragment_community_haier, container, false);
        initViews();

        return mParentView;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hidden-state changes come from show/hide transactions rather than resume, so the unread
        // check is repeated here when the tab becomes visible.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            subscribeUnread();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        subscribeUnread();
    }

    /**
     * Plain holder of the views found in initViews; the fields are package-visible so the fragment
     * reads them directly.
     */
    private class CommunityViews {
        FrameLayout topLayout;
        RadioGroup radioGroup;
        AnimaRadioButton hotRadioButton;
        AnimaRadioButton dyRadioButton;

        NoScrollViewPager viewPager;

        // 新消息
        CustomTextView notifyTag;
        LinearLayout notifyLayout;

        // 我的主页
        ImageView homepageImage;
    }
}
