/*
 * Abstract implementer of BGASwipeItemLayout.a that adds a callback taking the clicked child view
 * and its position.
 */
package com.solbevio.btcontrol.homePage.viewholder;

import android.view.View;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

public abstract class SwipeActionListener implements BGASwipeItemLayout.a{

    public abstract void onItemChildClick(View childView, int position);
}
