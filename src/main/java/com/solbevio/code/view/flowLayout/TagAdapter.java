/*
 * Holds the tag items and the set of selected positions. setAdapter on TagFlowLayout links the
 * adapter back to the layout, after which setSelectedList updates the views at once.
 */
package com.solbevio.code.view.flowLayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The tags of a TagFlowLayout: one view per item, and which positions start selected. */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    /**
     * Package-visible so TagFlowLayout can apply it when the adapter is attached.
     */
    final Set<Integer> selected = new HashSet<>();
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setSelectedList(Set<Integer> positions) {
        selected.clear();
        // The positions are copied, so later changes to the caller's set have no effect. Before
        // the adapter is attached, they take effect in setAdapter.
        selected.addAll(positions);
        if (layout != null) {
            layout.showSelected(selected);
        }
    }
}
