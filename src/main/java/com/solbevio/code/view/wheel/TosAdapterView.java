package com.solbevio.code.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * AdapterView whose selection listener receives this class, so the wheels can report their
 * picks through {@link OnItemSelectedListener}.
 */
public abstract class TosAdapterView<T extends Adapter> extends AdapterView<T> {

    public interface OnItemSelectedListener {
        void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(TosAdapterView<?> parent);
    }

    private OnItemSelectedListener selectedListener;

    public TosAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    /** Tells the listener about the current selection, or that there is none. */
    protected void fireOnSelected() {
        if (selectedListener == null) return;
        int position = getSelectedItemPosition();
        if (position >= 0) {
            selectedListener.onItemSelected(this, getSelectedView(), position, getAdapter().getItemId(position));
        } else {
            selectedListener.onNothingSelected(this);
        }
    }
}
