package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Stand-in for SmartRefreshLayout 1.x's listener.OnLoadmoreListener (not served by Maven Central). */
public interface OnLoadmoreListener {

    /** The footer was pulled up and released; call finishLoadmore(delay) when done. */
    void onLoadmore(RefreshLayout refreshlayout);
}
