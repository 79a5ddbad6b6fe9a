/*
 * Turns CustomTextView into a self-toggling switch: it listens to its own clicks, and its
 * setChecked override keeps the checked flag, the selected state and the male/female text in step.
 */
package com.solbevio.code.view.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.solbevio.code.R;

/**
 * Two-choice text switch: checked shows male, unchecked female. A tap flips it and reports the new
 * choice as the position of onItemClick: 1 male, 0 female. setChecked does not report.
 */
public class SwitchTextView extends CustomTextView implements View.OnClickListener {

    private AdapterView.OnItemClickListener changedListener;

    public SwitchTextView(Context context) {
        super(context);
        init();
    }

    public SwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(this);
        // Runs the override from the start, so a fresh view already reads female and is
        // unselected.
        setChecked(false);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setSelected(checked);
        setText(checked ? R.string.switch_text_male : R.string.switch_text_female);
    }

    public void setOnChangedListener(AdapterView.OnItemClickListener listener) {
        changedListener = listener;
    }

    @Override
    public void onClick(View v) {
        setChecked(!isChecked());
        if (changedListener != null) {
            // The position is read after the flip, so it gives the new choice; the view's id goes
            // in the id argument so one listener can tell several switches apart.
            changedListener.onItemClick(null, this, isChecked() ? 1 : 0, getId());
        }
    }
}
