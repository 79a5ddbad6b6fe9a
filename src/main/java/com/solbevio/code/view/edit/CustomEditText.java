/*
 * Adds nothing to the platform EditText yet: all three constructors pass straight through, so it
 * can be inflated from XML with or without a default style, and it serves as the base of the app's
 * EditText.
 */
package com.solbevio.code.view.edit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's input field.
 */
public class CustomEditText extends android.widget.EditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
