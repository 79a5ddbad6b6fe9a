package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (not served by Maven Central): a 60 dp line
 * below the content, pulled into view by SmartRefreshLayout, which writes its state in it.
 */
public class ClassicsFooter extends TextView {

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setHeight((int) (60 * getResources().getDisplayMetrics().density));
    }
}
