/*
 * Feeds a ListView from one mixed list. String items become header rows that show only the title.
 * Every other item is cast to BGlucoseHelpEntity and shows both its title and content. Both kinds
 * share the item_classify layout, so getView sets the content view's visibility on every call.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.blood.BGlucoseHelpEntity;

import java.util.List;

/** A list of section headers (String items) and the rows under them (BGlucoseHelpEntity items). */
public class ClassifyAdapter extends BaseAdapter {
    private final Context context;
    private final List<Object> items;

    public ClassifyAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The list is held, not copied, so the caller's later changes show up once the adapter is
        // notified.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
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
        TextView title = (TextView) convertView.findViewById(R.id.classify_title);
        TextView content = (TextView) convertView.findViewById(R.id.classify_content);
        Object item = items.get(position);
        if (item instanceof String) {
            title.setText((String) item);
            // This is set on every call because a recycled view may last have shown an entry row.
            content.setVisibility(View.GONE);
        } else {
            // Any item that is not a String is cast here, so an item of another type would throw
            // ClassCastException.
            title.setText(((BGlucoseHelpEntity) item).getTitle());
            content.setText(((BGlucoseHelpEntity) item).getContent());
            // This restores visibility on a recycled view that last showed a header.
            content.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
