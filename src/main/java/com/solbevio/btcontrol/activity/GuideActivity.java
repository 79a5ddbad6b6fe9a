/*
 * Onboarding pager that builds one full-screen image page for each guide drawable from
 * LanguageUIUtil. The last drawable gets a special page with a centered button on top. Four
 * indicator views from the layout follow the selected page through onPageSelected. The button
 * opens BoundDeviceActivity and closes the guide with a slide transition, and onDestroy then posts
 * FinishGuideTask to run after destruction.
 */
package com.solbevio.btcontrol.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btcontrol.adapter.ViewListAdapter;
import com.solbevio.btcontrol.bluettooth.BoundDeviceActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.LanguageUIUtil;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页页面 *
 */
public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private GuideViews views;
    /**
     * Comes from LanguageUIUtil. Index 3 is read for the last page, so at least four entries are
     * needed. The dot indicators cover exactly four pages.
     */
    private int[] guideImages;

    /**
     * 存放引导页View对象的List
     */
    List<View> pages = null;

    /**
     * 存放引导图ImageView的数组
     */
    private ImageView[] dots = null;

    /**
     * 最后一页View(带一个按钮)
     */
    private View createLastPage() {
        // Built in code rather than inflated: a FrameLayout stacks the last guide image under the
        // button, so the button floats over the picture.
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView dot = new ImageView(this);
        dot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dot.setBackgroundResource(guideImages[3]);// 最后一张图
        CustomTextView button = new CustomTextView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // The button sits 90 dp above the bottom edge, converted to pixels for the current screen
        // density.
        layoutParams.bottomMargin = ViewUtil.dip2px(this, 90.0F);
        button.setLayoutParams(layoutParams);
        button.setBackgroundResource(R.mipmap.guide_page4_button);
        button.setText(R.string.guideTest);
        button.setOnClickListener(this);
        button.setTypeface(2);
        button.setTextSize(36);
        button.setTextColor(getResources()
                .getColor(R.color.activityBackground));
        button.setGravity(Gravity.CENTER);
        frameLayout.addView(dot);
        frameLayout.addView(button);
        return frameLayout;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Exactly one dot is on for pages 0 to 3; any other position changes nothing, so the dots
        // keep their previous state.
        switch (arg0) {
            case 0:
                views.dot1.setBackgroundResource(R.drawable.guide_on);
                views.dot2.setBackgroundResource(R.drawable.guide_off);
                views.dot3.setBackgroundResource(R.drawable.guide_off);
                views.dot4.setBackgroundResource(R.drawable.guide_off);
                break;
            case 1:
                views.dot2.setBackgroundResource(R.drawable.guide_on);
                views.dot1.setBackgroundResource(R.drawable.guide_off);
                views.dot3.setBackgroundResource(R.drawable.guide_off);
                views.dot4.setBackgroundResource(R.drawable.guide_off);
                break;
            case 2:
                views.dot3.setBackgroundResource(R.drawable.guide_on);
                views.dot2.setBackgroundResource(R.drawable.guide_off);
                views.dot1.setBackgroundResource(R.drawable.guide_off);
                views.dot4.setBackgroundResource(R.drawable.guide_off);
                break;
            case 3:
                views.dot4.setBackgroundResource(R.drawable.guide_on);
                views.dot2.setBackgroundResource(R.drawable.guide_off);
                views.dot3.setBackgroundResource(R.drawable.guide_off);
                views.dot1.setBackgroundResource(R.drawable.guide_off);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onClick(View v) {
        // Only the last page's button registers this listener, so any click here means the guide
        // is finished.
        Intent main = new Intent(GuideActivity.this, BoundDeviceActivity.class);
        startActivity(main);
        // The transition is overridden right after finish so the slide_right_in and slide_left_out
        // pair applies to this close.
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        views = new GuideViews(this);
        views.viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        views.dot1 = (TextView) findViewById(R.id.guide_viewpager1);
        views.dot2 = (TextView) findViewById(R.id.guide_viewpager2);
        views.dot3 = (TextView) findViewById(R.id.guide_viewpager3);
        views.dot4 = (TextView) findViewById(R.id.guide_viewpager4);
        // Page 0 is showing at start and onPageSelected is not called for it, so its dot is
        // switched on here.
        views.dot1.setBackgroundResource(R.drawable.guide_on);
        guideImages = LanguageUIUtil.getInstance(this).getGuideDrawbleResId();
        pages = new ArrayList<View>();
        // The array is sized for every drawable, but the loop fills only the first length - 1
        // slots, because the last image goes to createLastPage.
        dots = new ImageView[guideImages.length];
        // E.g. four drawables give three plain FIT_XY pages from indexes 0 to 2, plus the button
        // page from index 3.
        for (int i = 0; i < guideImages.length - 1; i++) {
            dots[i] = new ImageView(this);
            dots[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            dots[i].setImageResource(guideImages[i]);
            dots[i].setScaleType(ImageView.ScaleType.FIT_XY);
            pages.add(dots[i]);
        }
        // 最后一个特殊添加
        pages.add(createLastPage());
        // 填充ViewPager的数据适配器
        ViewListAdapter mPagerAdapter = new ViewListAdapter(pages);
        views.viewPager.setAdapter(mPagerAdapter);
        // The activity listens to its own pager, so each page change updates the dots.
        views.viewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FinishGuideTask finishTask = new FinishGuideTask(this);
        // Handler() binds to the calling thread's looper, so FinishGuideTask runs on a later pass
        // of the main loop, after onDestroy has returned.
        new Handler().post(finishTask);
    }
}
