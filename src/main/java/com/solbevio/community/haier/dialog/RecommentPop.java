/*
 * A full-width drop-down popup holding a FollowerListView built inside its inflated layout, with a
 * transparent background and a custom animation. It keeps the arrow image passed by the caller in
 * step: the up icon when shown with showAsDropDown(View), and the down icon whenever it is
 * dismissed.
 */
package com.solbevio.community.haier.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.solbevio.code.view.dialog.BasePopudialog;
import com.solbevio.community.R;
import com.solbevio.community.api.FollowerListView;

public class RecommentPop extends BasePopudialog implements PopupWindow.OnDismissListener {

    FollowerListView followerListView;

    ImageView arrowImage;

    public RecommentPop(Context context, ImageView arrowImage) {
        super(context);
        this.arrowImage = arrowImage;
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOnDismissListener(this);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_recommed_layout, null);
        setContentView(view);

        // The width comes from the system display metrics, so the popup spans the full screen
        // width whatever the size of the anchor.
        setWidth(Resources.getSystem().getDisplayMetrics().widthPixels);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout layout = view.findViewById(R.id.layout);
        followerListView = new FollowerListView(context, layout);

        setAnimationStyle(R.style.popwindow_anim_style);
    }

    @Override
    public void onDismiss() {
        arrowImage.setImageResource(R.mipmap.homepage_down_icon);
    }

    /**
     * Only this one-argument overload sets the up icon; calling the four-argument overload
     * directly just shows the popup and leaves the arrow as it is until dismissal.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        arrowImage.setImageResource(R.mipmap.homepage_up_icon);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
