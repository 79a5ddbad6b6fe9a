/*
 * Turns each BiteUnit in the list handed to TagAdapter into a text tag showing its unit, for
 * display in a TagFlowLayout.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.sport.BiteUnit;
import com.solbevio.code.view.flowLayout.FlowLayout;
import com.solbevio.code.view.flowLayout.TagAdapter;
import com.solbevio.code.view.flowLayout.TagFlowLayout;

import java.util.List;

public class BiteUnitTagAdapter extends TagAdapter {

    private Context context;
    private TagFlowLayout tagLayout;
    
    public BiteUnitTagAdapter(Context context, TagFlowLayout tagLayout, List<BiteUnit> datas) {
        super(datas);
        this.tagLayout = tagLayout;
        this.context = context;
    }

    public View createTagView(FlowLayout parent, int position, BiteUnit data) {
        // Inflated against tagLayout so its layout parameters apply, but not attached here because
        // attachToRoot is false.
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.bite_taglayout_item,tagLayout,false);
        view.setText(data.getUnit());
        return view;
    }

    @Override
    public View getView(FlowLayout parent, int position, Object t) {
        // Every item must be a BiteUnit; anything else throws ClassCastException at this cast.
        return createTagView(parent,position,(BiteUnit)t);
    }
}
