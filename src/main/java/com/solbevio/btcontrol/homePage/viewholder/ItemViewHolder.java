/*
 * Base RecyclerView view holder for subclasses, which override the empty bind to fill their views
 * from the object passed in.
 */
package com.solbevio.btcontrol.homePage.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    private boolean selected;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Object object){

    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
