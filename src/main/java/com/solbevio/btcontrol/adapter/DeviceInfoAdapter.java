/*
 * Shows a ProductInfo as three plain TextView rows, in the order name, address, phone. Each row is
 * its label string, two spaces, then the value.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.mode.ProductInfo;

/** The rows of a scale maker's details: name, address and phone, each under its label. */
public class DeviceInfoAdapter extends BaseAdapter {
    /**
     * Indexes match those of values, so the two orders must stay the same.
     */
    private static final int[] LABELS = {R.string.deviceInfoName, R.string.deviceInfoAddress, R.string.deviceInfoPhone};
    private final Context context;
    private final String[] values;

    public DeviceInfoAdapter(Context context, ProductInfo info) {
        this.context = context;
        // The values are read once, so later changes to info are not shown. A null value prints as
        // "null" through string concatenation.
        this.values = new String[]{info.getName(), info.getAddress(), info.getPhone()};
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public Object getItem(int position) {
        return values[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are built in code with no layout, and a recycled view is cast back to a TextView.
        TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
        // This converts 16 dp to pixels. For example, density 2.0 gives 32 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(context.getString(LABELS[position]) + "  " + values[position]);
        return row;
    }
}
