package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.j;

/** Stand-in for SmartRefreshLayout 1.x's listener.OnRefreshListener (obfuscated b.d; not served by Maven Central). */
public interface d {

    /** onRefresh: the header was pulled down and released; call e(delay) when done. */
    void a_(j refreshlayout);
}
