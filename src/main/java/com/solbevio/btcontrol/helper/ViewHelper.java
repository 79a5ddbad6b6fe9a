/*
 * Builds a placeholder view for an empty list: a vertical, centred LinearLayout with an empty-data
 * image above a grey caption. The layout has 60dp of padding top and bottom, and its AbsListView
 * layout params fill the parent, so it can be placed inside a list view. The caption text is
 * supplied by the caller.
 */
package com.solbevio.btcontrol.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.view.text.CustomTextView;

public class ViewHelper {

    public static View getEmptyView(Context activity, String content) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        layout.setPadding(0, ViewUtil.dip2px(activity, 60), 0, ViewUtil.dip2px(activity, 60));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        imageView.setImageResource(R.mipmap.data_empty);

        CustomTextView textView = new CustomTextView(activity);
        textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // A 6dp top padding separates the caption from the image. Text size 34 and typeface code 2
        // are handed to CustomTextView as they are.
        textView.setPadding(0, ViewUtil.dip2px(activity, 6), 0, 0);
        textView.setText(content);
        textView.setTextColor(activity.getResources().getColor(R.color.text_gray));
        textView.setTextSize(34);
        textView.setTypeface(2);
        layout.addView(imageView);
        layout.addView(textView);
        return layout;
    }
}
