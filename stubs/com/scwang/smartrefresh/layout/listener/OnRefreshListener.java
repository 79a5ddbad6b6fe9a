package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Stand-in for SmartRefreshLayout 1.x's listener.OnRefreshListener (not served by Maven Central). */
public interface OnRefreshListener {

    /** The header was pulled down and released; call finishRefresh(delay) when done. */
    void onRefresh(RefreshLayout refreshlayout);
}
