package com.scwang.smartrefresh.layout.a;

/** Stand-in for SmartRefreshLayout 1.x's api.RefreshLayout (obfuscated a.j; not served by Maven Central). */
public interface j {

    /** finishRefresh: hides the header delayed ms from now. */
    void e(int delayed);

    /** finishLoadmore: hides the footer delayed ms from now. */
    void d(int delayed);
}
