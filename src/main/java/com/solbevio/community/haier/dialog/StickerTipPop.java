/*
 * A small popup with a single text item labelled delete when type is 2 and report otherwise,
 * placed to the left of its anchor view. The content is measured in the constructor so that show
 * can place it. Tapping the item closes the popup and forwards the click to l when l is set.
 */
package com.solbevio.community.haier.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbevio.code.view.dialog.BasePopudialog;
import com.solbevio.community.R;

public class StickerTipPop extends BasePopudialog implements View.OnClickListener {

    private TextView contentText;
    private int type;

    public StickerTipPop(Context context, int type) {
        super(context);
        this.type = type;
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = LayoutInflater.from(context).inflate(R.layout.community_pop_layout, null);
        // measure(0, 0) uses UNSPECIFIED specs, so getMeasuredWidth is valid in show before
        // the popup is ever shown.
        view.measure(0, 0);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        contentText = view.findViewById(R.id.contentText);

        setAnimationStyle(R.style.popwindow_anim_style);
        if (type == 2) {
            contentText.setText(R.string.delete);
        } else {
            contentText.setText(R.string.report);
        }
        contentText.setOnClickListener(this);
    }

    public void show(View anchor) {
        // Places the popup's right edge against the anchor's left edge, level with the anchor's
        // top. For example, an anchor at (600, 300) with content 200 pixels wide is shown at (400,
        // 300).
        int[] outXY = new int[2];
        anchor.getLocationOnScreen(outXY);
        int x = outXY[0] - getContentView().getMeasuredWidth();
        int y = outXY[1];
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }


    @Override
    public void onClick(View view) {
        // Dismissing before forwarding means the popup is already gone when the click is handed
        // on, and the click is only forwarded if l is non-null.
        dismiss();
        if (l != null) {
            l.onClick(view);
        }
    }
}
