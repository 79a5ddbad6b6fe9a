package com.solbevio.btcontrol.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

/** The views of GuideActivity: the pager of guide pages and its four page dots. */
class GuideViews {
    final GuideActivity activity;
    ViewPager viewPager;
    TextView dot1;
    TextView dot2;
    TextView dot3;
    TextView dot4;

    GuideViews(GuideActivity activity) {
        this.activity = activity;
    }
}
