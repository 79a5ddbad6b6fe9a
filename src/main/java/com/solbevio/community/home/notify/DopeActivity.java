/*
 * Hosts three notification lists (comments, likes, fans) as ViewPager pages that stay in step with
 * a RadioGroup of tabs. Checking a tab clears that tab's badge, has its cache save a timestamp,
 * and moves the pager to the matching page. Swiping a page checks the matching tab, which runs the
 * same check listener. The starting tab comes from the "dopeType" intent extra, and the badges are
 * then read from each cache's unread flag, after the starting tab has already saved its timestamp.
 */
package com.solbevio.community.home.notify;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.solbevio.code.view.activity.DragActivity;
import com.solbevio.community.R;
import com.solbevio.community.cache.CommentCache;
import com.solbevio.community.cache.FansCache;
import com.solbevio.community.cache.LikeCache;
import com.solbevio.community.databinding.ActivityDopeBinding;
import com.solbevio.community.home.notify.tag.CommentFragment;
import com.solbevio.community.home.notify.tag.FansFragment;
import com.solbevio.community.home.notify.tag.LikesFragment;
import com.solbevio.community.view.NotifyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:   评论 点赞 粉丝
 */

public class DopeActivity extends DragActivity {

    private ActivityDopeBinding binding;
    //分类类型
    private int dopeType = 1001;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishDistance(60.0f);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dope);
        binding.setShowNotify(true);
        // The listener is attached before restoreDopeTab, so the initial setChecked also clears
        // that tab's badge, saves its timestamp and selects its page.
        binding.tabGroup.setOnCheckedChangeListener(checkedChangeListener);

        // A limit of 3 covers every page on each side, so all three fragments stay created while
        // the user switches tabs.
        binding.viewPager.setOffscreenPageLimit(3);
        // The adapter is set before restoreDopeTab so the setCurrentItem triggered by the first
        // tab check has pages to select.
        binding.viewPager.setAdapter(new DopeFragmentAdapter(getSupportFragmentManager()));
        binding.viewPager.addOnPageChangeListener(pageChangeListener);

        restoreDopeTab();
        refreshNotifyBadges();

    }

    private void refreshNotifyBadges() {
        binding.commentTab.setHasNofity(CommentCache.getInstance(this).hasNewComments());
        binding.likeTab.setHasNofity(LikeCache.getInstance(this).hasUnread());
        binding.fansTab.setHasNofity(FansCache.getInstance(this).hasNewFans());
    }

    public static void setNotifyBadge(NotifyTextView notifyTextView, boolean hasNewItem) {
        notifyTextView.setHasNofity(hasNewItem);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Indices follow the adapter's order: 0 comments, 1 likes, 2 fans. Checking a tab here
            // fires checkedChangeListener, which calls setCurrentItem with the same index.
            switch (position) {
                case 0:
                    binding.commentTab.setChecked(true);
                    break;
                case 1:
                    binding.likeTab.setChecked(true);
                    break;
                case 2:
                    binding.fansTab.setChecked(true);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each branch does the same three steps for one tab: hide its badge, record a
            // timestamp in its cache, then switch to its page. The page index must match the
            // adapter's order.
            if (checkedId == binding.commentTab.getId()) {
                binding.commentTab.setHasNofity(false);
                CommentCache.getInstance(group.getContext()).saveLatestTs();
                binding.viewPager.setCurrentItem(0);
            } else if (checkedId == binding.likeTab.getId()) {
                binding.likeTab.setHasNofity(false);
                LikeCache.getInstance(group.getContext()).saveReadTimestamp();
                binding.viewPager.setCurrentItem(1);
            } else if (checkedId == binding.fansTab.getId()) {
                binding.fansTab.setHasNofity(false);
                FansCache.getInstance(group.getContext()).saveLatestTs();
                binding.viewPager.setCurrentItem(2);
            }
        }
    };

    //恢复分类
    private void restoreDopeTab() {
        // 1002 opens the likes tab and 1003 the fans tab. Any other value, including the default
        // 1001 used when the extra is absent, opens comments.
        dopeType = getIntent().getIntExtra("dopeType", 1001);
        if (dopeType == 1002) {
            binding.likeTab.setChecked(true);
        } else if (dopeType == 1003) {
            binding.fansTab.setChecked(true);
        } else {
            binding.commentTab.setChecked(true);
        }
    }

    //通知消息
    public void notifyOnclick(View view) {
        startActivity(new Intent(this, NotifyActivity.class));
        // The notify entry is hidden once it has been opened.
        binding.setShowNotify(false);
    }

    public void onBackClike(View view) {
        finish();
    }

    /**
     * Builds the three page fragments once, in the constructor. Their order fixes the page indices
     * that both listeners rely on.
     */
    class DopeFragmentAdapter extends FragmentPagerAdapter {
        //版块fragment
        private List<Fragment> fragments = new ArrayList<>();

        public DopeFragmentAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(new CommentFragment());
            fragments.add(new LikesFragment());
            fragments.add(new FansFragment());
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in the constructor; FragmentPagerAdapter asks for it only
            // when the FragmentManager has no fragment for that position yet.
            return fragments.get(position);
        }
    }
}
