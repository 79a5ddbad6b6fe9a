/*
 * Radio button that shows a drawable under its text only while it is checked. On each draw, onDraw
 * sets the bottom compound drawable from isChecked, so the drawable from the bottomDrawable
 * attribute or from setCheckDrawable appears once the button is checked and is removed once it is
 * unchecked.
 */
package com.solbevio.community.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.solbevio.community.R;

public class AnimaRadioButton extends RadioButton {
    /**
     * Drawable placed at the bottom while checked. Only the two-argument constructor fills it from
     * XML; the other constructors leave it null until setCheckDrawable is called.
     */
    private Drawable checkDrawable;

    public AnimaRadioButton(Context context) {
        super(context);
    }

    public AnimaRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray dr = context.obtainStyledAttributes(attrs, R.styleable.animaRadioButton);
        this.checkDrawable = dr.getDrawable(R.styleable.animaRadioButton_bottomDrawable);
        dr.recycle();
    }

    public AnimaRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The swap happens after super.onDraw has already drawn the text and its compound
        // drawables, so the new drawable shows on the following pass, which the setter requests.
        if (isChecked()) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, checkDrawable);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCheckDrawable(Drawable checkDrawable) {
        this.checkDrawable = checkDrawable;
        // Redraws so that onDraw runs again and applies the new drawable if the button is checked.
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
    }
}
