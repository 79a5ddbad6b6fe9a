/*
 * Feeds an AbsListView with five fixed share targets, each a text label with its icon drawn above
 * it, pairing titleIds and iconIds by index.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.view.text.CustomTextView;

public class ShareAdapter extends BaseAdapter{
    /**
     * Parallel to iconIds: entry i of each array describes the same target, so both arrays must
     * keep the same length and order.
     */
    private int[] titleIds = {R.string.wechat,R.string.wechatmoments,R.string.sinaweibo,R.string.qq,R.string.qzone};
    private int[] iconIds = {R.mipmap.share_wechat,R.mipmap.share_pyq,R.mipmap.share_weibo,R.mipmap.share_qq,R.mipmap.share_zone};
    private Context context;
    public ShareAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        return titleIds.length;
    }

    /**
     * Returns the title string resource id, boxed as an Integer.
     */
    @Override
    public Object getItem(int i) {
        return titleIds[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new label is built on each call; the recycled view is ignored.
        CustomTextView share = new CustomTextView(context);
        share.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        share.setTextColor(context.getResources().getColor(R.color.text_gray));
        share.setTextSize(30);
        share.setTypeface(2);
        share.setText(titleIds[i]);
        // The icon goes in the top slot above the text, with the 10 dp gap set on the next line.
        share.setCompoundDrawablesRelativeWithIntrinsicBounds(0,iconIds[i],0,0);
        share.setCompoundDrawablePadding(ViewUtil.dip2px(context,10));
        share.setGravity(Gravity.CENTER);
        return share;
    }
}
