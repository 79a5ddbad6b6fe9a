/*
 * Text view that shows a follow button in one of three looks, chosen by an integer state. setState
 * sets the background, text colour and label together, and leaves the view clickable only in state
 * 0.
 */
package com.solbevio.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;

public class AttentionTextView extends CustomTextView {

    public AttentionTextView(Context context) {
        super(context);
    }

    public AttentionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttentionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Any value other than 0, 1 or 2 changes nothing, so the previous look and clickability stay
     * in place. For example, setState(1) after setState(0) switches to the single background,
     * colour and follower_on label and turns clicks off.
     */
    public void setState(int state) {
        if (state == 0) {
            setBackgroundResource(R.drawable.attention_no_bg);
            setTextColor(getResources().getColor(R.color.no_attention_color));
            setText(R.string.follower_add);
            setClickable(true);
        } else if (state == 1) {
            setBackgroundResource(R.drawable.attention_single_bg);
            setTextColor(getResources().getColor(R.color.single_attention_color));
            setText(R.string.follower_on);
            setClickable(false);
        } else if (state == 2) {
            setBackgroundResource(R.drawable.attention_along_bg);
            setTextColor(getResources().getColor(R.color.along_attention_color));
            setText(R.string.follower_together);
            setClickable(false);
        }

    }
}
