/*
 * setAdapter rebuilds the children from the adapter, gives each tag a click handler and applies
 * the adapter's starting selection. A tap marks only the tapped tag as selected and reports its
 * position.
 */
package com.solbevio.code.view.flowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Collections;
import java.util.Set;

/** A FlowLayout of an adapter's tags of which one is selected; tapping a tag selects it. */
public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPoses);
    }

    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setAdapter(TagAdapter adapter) {
        // Clears earlier tags so repeated calls don't stack them.
        removeAllViews();
        // Gives the adapter a path back to this layout for setSelectedList.
        adapter.layout = this;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A single-element set replaces any earlier selection. A tap does not change
                    // adapter.selected, so a later setAdapter restores the adapter's set.
                    Set<Integer> selected = Collections.singleton(position);
                    showSelected(selected);
                    if (onSelectListener != null) {
                        onSelectListener.onSelected(selected);
                    }
                }
            });
            addView(tag);
        }
        showSelected(adapter.selected);
    }

    void showSelected(Set<Integer> positions) {
        for (int i = 0; i < getChildCount(); i++) {
            // Child index equals adapter position because the tags are added in adapter order.
            getChildAt(i).setSelected(positions.contains(i));
        }
    }
}
