package com.wyh.slideAdapter;

/** Stand-in for the slideAdapter library's item binder (obfuscated f; not served by Maven Central). */
public interface f<T> {

    /** Fills the row of item at position. */
    void a(g holder, T item, int position);
}
