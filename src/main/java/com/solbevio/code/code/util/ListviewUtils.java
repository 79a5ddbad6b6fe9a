/*
 * Sizes a ListView to fit all rows: measures each adapter row unconstrained, sums heights, adds
 * dividers and 5 pixels.
 */
package com.solbevio.code.code.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListviewUtils {
    public static void setListViewHeightBasedOnChildren(ListView lv){
        ListAdapter listAdapter = lv.getAdapter();
        if(listAdapter==null){
            return;
        }
        int totalHeight=0;
        for(int i=0;i<listAdapter.getCount();i++){
            View listItem = listAdapter.getView(i,null,lv);
            listItem.measure(0,0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams  params = lv.getLayoutParams();
        // For example, three 100px rows with 2px dividers give 300 + 2*2 = 304, and then 309 after
        // the padding.
        params.height = totalHeight+(lv.getDividerHeight()*(listAdapter.getCount()-1));
        params.height+=5;//extra padding
        lv.setLayoutParams(params);
    }


}
