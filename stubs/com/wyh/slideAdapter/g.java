package com.wyh.slideAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/** Stand-in for the slideAdapter library's item view (obfuscated g; not served by Maven Central): a row and its menus. */
public class g extends RecyclerView.ViewHolder {
    private final View content;

    g(View root, View content) {
        super(root);
        this.content = content;
    }

    /** A view of the row or of its menus. */
    @SuppressWarnings("unchecked")
    public <V extends View> V a(int id) {
        return (V) itemView.findViewById(id);
    }

    /** Sets the text of a TextView. */
    public g a(int id, String text) {
        ((TextView) a(id)).setText(text);
        return this;
    }

    /** Sets the click listener of a view. */
    public g a(int id, View.OnClickListener listener) {
        a(id).setOnClickListener(listener);
        return this;
    }

    /** Sets the click listener of the whole row. */
    public g a(View.OnClickListener listener) {
        content.setOnClickListener(listener);
        return this;
    }
}
