package com.solbevio.code.code.listener;

/**
 * to do :包含homePage中的所有需要监听的方法
 */
public interface HomePageListener {
    /**
     * Called with the index of the page reached by a horizontal swipe.
     */
    void checkPosition(int position); //check左右滑动的位置
}
