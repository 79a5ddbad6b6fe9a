package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout 1.x's api.RefreshLayout (not served by Maven Central). */
public interface RefreshLayout {

    /** Hides the header delayed ms from now. */
    void finishRefresh(int delayed);

    /** Hides the footer delayed ms from now. */
    void finishLoadmore(int delayed);
}
