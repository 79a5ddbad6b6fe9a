package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.AddBloodUtilis;

/** The blood pressure levels with the systolic and diastolic values each starts at. */
public class ClassifyAdapter2 extends BaseAdapter {
    private final Context context;
    private final String[] levels;

    public ClassifyAdapter2(Context context) {
        this.context = context;
        levels = context.getResources().getStringArray(R.array.bpress_levels);
    }

    @Override
    public int getCount() {
        return levels.length;
    }

    @Override
    public Object getItem(int position) {
        return levels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classify, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.classify_title)).setText(levels[position]);
        ((TextView) convertView.findViewById(R.id.classify_content)).setText(position == 0
                ? context.getString(R.string.bpressBelow, (Object) AddBloodUtilis.SYS_FROM[1], AddBloodUtilis.DIA_FROM[1])
                : context.getString(R.string.bpressFrom, (Object) AddBloodUtilis.SYS_FROM[position], AddBloodUtilis.DIA_FROM[position]));
        return convertView;
    }
}
