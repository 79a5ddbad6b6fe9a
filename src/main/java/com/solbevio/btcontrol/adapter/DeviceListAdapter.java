/*
 * Lists DeviceEntity rows, each with a type name and image, and shows different controls depending
 * on whether the device is bound. setDevices stores the caller's list as is without refreshing,
 * and getCount, getItem and getView all read it. The three buttons report taps through
 * DeviceActionListener. The operate and device buttons both call onDeviceClick, so the listener
 * tells them apart by the view it receives, while the unbind button calls onUnbindClick.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.model.DeviceEntity;
import com.solbevio.code.view.text.CustomTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

    private Context context;
    private DeviceActionListener listener;
    /**
     * The caller's list, kept by reference; null counts as an empty list in getCount.
     */
    private List<DeviceEntity> devices;

    public DeviceListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Reads the list directly, so setDevices must already have been given a list that holds this
     * index.
     */
    public DeviceEntity getDevice(int index) {
        return devices.get(index);
    }

    public void setListener(DeviceActionListener listener) {
        this.listener = listener;
    }

    /**
     * Does not call notifyDataSetChanged; the caller refreshes the list after setting it.
     */
    public void setDevices(List<DeviceEntity> devices) {
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        return getDevice(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;
        if (convertView == null) {
            holder = new DeviceViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.device_list_item, null);
            holder.typeName = (CustomTextView) convertView.findViewById(R.id.device_list_type_name);
            holder.operateButton = (CustomTextView) convertView.findViewById(R.id.device_list_opreat_bt);
            holder.deviceButton = (CustomTextView) convertView.findViewById(R.id.device_list_device_bt);
            holder.unbindButton = (CustomTextView) convertView.findViewById(R.id.device_list_unbund_bt);
            holder.stateText = (CustomTextView) convertView.findViewById(R.id.device_state);
            holder.typeImage = (ImageView) convertView.findViewById(R.id.device_list_type_img);

            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }
        holder.typeName.setText(devices.get(position).getTypeName());
        holder.typeImage.setImageResource(devices.get(position).getTypeImge());

        // Listeners are replaced on every bind so a recycled row reports its current position.
        holder.operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onDeviceClick(v, position);
                }
            }
        });
        holder.deviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onDeviceClick(v, position);
                }
            }
        });
        holder.unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onUnbindClick(v, position);
                }
            }
        });

        // A bound device shows the device and unbind buttons and its state text, and hides the
        // operate button while keeping its space.
        if (devices.get(position).isBound()) {
            holder.deviceButton.setVisibility(View.VISIBLE);
            holder.operateButton.setVisibility(View.INVISIBLE);
            holder.unbindButton.setVisibility(View.VISIBLE);
            holder.stateText.setVisibility(View.VISIBLE);
        } else {
            // Among unbound entries, only the first row gets the operate button, labelled with the
            // entity name.
            if (position == 0) {
                holder.operateButton.setText(devices.get(position).getName());
                holder.deviceButton.setVisibility(View.INVISIBLE);
                holder.operateButton.setVisibility(View.VISIBLE);
                holder.unbindButton.setVisibility(View.GONE);
                holder.stateText.setVisibility(View.GONE);
            } else {
                // Later unbound rows reuse the unbind button as a plain grey text label without
                // background showing the name; tapping it still calls onUnbindClick.
                holder.deviceButton.setVisibility(View.GONE);
                holder.operateButton.setVisibility(View.GONE);
                holder.stateText.setVisibility(View.GONE);
                holder.unbindButton.setVisibility(View.VISIBLE);
                holder.unbindButton.setBackground(null);
                holder.unbindButton.setTextColor(context.getResources().getColor(R.color.text_gray));
                holder.unbindButton.setText(devices.get(position).getName());
            }
        }
        return convertView;
    }

    /**
     * Views looked up once per inflated row and kept as the row's tag.
     */
    class DeviceViewHolder {
        CustomTextView typeName;
        CustomTextView operateButton;
        CustomTextView unbindButton;
        CustomTextView stateText;
        CustomTextView deviceButton;
        ImageView typeImage;
    }

    /**
     * The position passed to both methods is the index in the list given to setDevices.
     */
    public interface DeviceActionListener {

        void onDeviceClick(View view, int position);

        void onUnbindClick(View view, int position);
    }
}
