package com.solbevio.code.view.complexlistview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder of the complex lists: keeps the item and position it was last bound to. Subclasses
 * override refreshData to fill their views.
 */
public class BaseHolder<T> extends RecyclerView.ViewHolder {

    protected Context context;
    protected T data;
    protected int position;

    public BaseHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    public BaseHolder(int resource, ViewGroup parent, int viewType) {
        this(LayoutInflater.from(parent.getContext()).inflate(resource, parent, false));
    }

    public void refreshData(T data, int position) {
        this.data = data;
        this.position = position;
    }
}
