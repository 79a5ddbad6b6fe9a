package com.solbevio.code.view.edit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's input field (account, password and code inputs): a CustomEditText under the plain
 * name.
 */
public class EditText extends CustomEditText {

    public EditText(Context context) {
        super(context);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
