package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (not served by Maven Central): a 60 dp line
 * above the content, pulled into view by SmartRefreshLayout, which writes its state in it.
 */
public class ClassicsHeader extends TextView {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setHeight((int) (60 * getResources().getDisplayMetrics().density));
    }
}
