package com.solbevio.code.view.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's TextView: setTypeface(int) picks a face of the system font. It also keeps a checked
 * flag for toggle buttons, and can grow (scaleLarger) to mark the chosen one of a group of buttons.
 */
public class CustomTextView extends TextView {

    /** Faces by index: 0 regular, 1 light, 2 bold. */
    private static final Typeface[] TYPEFACES = {Typeface.DEFAULT, Typeface.create("sans-serif-light", Typeface.NORMAL), Typeface.DEFAULT_BOLD};
    private static final float LARGER_SCALE = 1.2f;

    private boolean checked;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param type 0 regular, 1 light, 2 bold
     */
    public void setTypeface(int type) {
        setTypeface(TYPEFACES[type]);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Grows the view to 1.2 times its size, animated.
     */
    public void scaleLarger() {
        animate().scaleX(LARGER_SCALE).scaleY(LARGER_SCALE);
    }

    /**
     * Returns the view to its normal size, animated.
     */
    public void scaleSmaller() {
        animate().scaleX(1f).scaleY(1f);
    }
}
