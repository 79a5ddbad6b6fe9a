/*
 * Puts the string resource RId into v's emptyTipText view and returns v, so the call can be
 * chained.
 */
package com.solbevio.community.api;

import android.view.View;
import android.widget.TextView;

import com.solbevio.community.R;

public class EmptyTipHelper {
    public static View setEmptyTip(View v,int RId){
        TextView textView = (TextView) (v.findViewById(R.id.emptyTipText));
        textView.setText(RId);
        return v;
    }
}
