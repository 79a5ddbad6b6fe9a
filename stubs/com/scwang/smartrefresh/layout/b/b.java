package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.j;

/** Stand-in for SmartRefreshLayout 1.x's listener.OnLoadmoreListener (obfuscated b.b; not served by Maven Central). */
public interface b {

    /** onLoadmore: the footer was pulled up and released; call d(delay) when done. */
    void a(j refreshlayout);
}
