/*
 * Rebuilds an in-memory device list from stored bindings on each resume and shows it in a
 * RecyclerView that borrows DeviceListAdapter's row views. The same list object is given to
 * DeviceListAdapter once in onCreate, so loadDevices refills it in place and only notifies the
 * RecyclerView wrapper. Row taps arrive through onDeviceClick and onUnbindClick. The panel's
 * buttons in onClick act on the device stored in selected, which onDeviceClick sets before showing
 * the panel. Each unbind ends in loadDevices, so the list and the hidden panel follow the stored
 * bindings.
 */
package com.solbevio.btcontrol.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solbevio.btcontrol.adapter.DeviceListAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.BluetoothHelper;
import com.solbevio.btcontrol.bluettooth.BoundDeviceActivity;
import com.solbevio.code.model.DeviceEntity;
import com.solbevio.code.view.activity.SimpleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's devices: the bound body scale (BluetoothHelper) and the bound kitchen scale
 * (preferences "kitchens": kitchen_name, kitchen_mac). "+" asks which kind to bind and opens
 * BoundDeviceActivity (where 2 for the kitchen scale); with nothing bound the list offers binding
 * the body scale. A row's device button opens the device's panel (its name and address, binding
 * another in its place, unbinding); its unbind button unbinds it.
 */
public class DeviceActivityNew extends SimpleActivity implements DeviceListAdapter.DeviceActionListener {
    /**
     * Type codes kept in DeviceEntity and sent as the "where" extra. KITCHEN is 2, not 1, so the
     * dialog's second item has to be mapped to it explicitly.
     */
    private static final int BODY = 0;
    private static final int KITCHEN = 2;

    ImageView device_add_click;
    RecyclerView device_recycler;
    ImageView backImager;
    TextView mTitle;
    TextView mBoundDevice;
    TextView mDeviceInfo;
    TextView mUnBoundDevice;
    RelativeLayout mBoundedLayout;
    LinearLayout mWholeLayout;

    /**
     * The one list shared with DeviceListAdapter. It is cleared and refilled, never replaced, so
     * the adapter keeps seeing the current entries.
     */
    private final List<DeviceEntity> devices = new ArrayList<>();
    private DeviceListAdapter adapter;
    /** The device whose panel is open. */
    private DeviceEntity selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_new);
        ButterKnife.bind(this);
        mTitle.setText(R.string.mineDevices);
        adapter = new DeviceListAdapter(this);
        adapter.setListener(this);
        adapter.setDevices(devices);
        device_recycler.setLayoutManager(new LinearLayoutManager(this));
        // DeviceListAdapter makes list rows: each holder keeps one and has it refilled.
        device_recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // A new row is built by asking for position 0 with no view to reuse; its real
                // content is filled later in onBindViewHolder. When this runs there is at least
                // one entry, because loadDevices never leaves the list empty.
                View row = adapter.getView(0, null, parent);
                // RecyclerView needs its own LayoutParams type on item views; rows take the full
                // width and their own height.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Passes holder.itemView as the view to refill for this position; the returned
                // view is not used.
                adapter.getView(position, holder.itemView, device_recycler);
            }

            @Override
            public int getItemCount() {
                // The count comes from DeviceListAdapter, which holds the same devices list.
                return adapter.getCount();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so that a binding made in BoundDeviceActivity appears on
        // return.
        loadDevices();
    }

    /**
     * The body scale comes first, then the kitchen scale. The placeholder is added only when
     * neither is bound, so the list always holds one or two entries.
     */
    private void loadDevices() {
        devices.clear();
        String mac = BluetoothHelper.getInstance(this).getBoundMac();
        // The body scale's name is read from preferences "scale" under "name", and the address is
        // used when no name is stored.
        if (mac != null) {
            devices.add(new DeviceEntity(BODY, getString(R.string.device_body_scale), R.mipmap.device_body_scale,
                    getSharedPreferences("scale", 0).getString("name", mac), mac, true));
        }
        SharedPreferences kitchens = getSharedPreferences("kitchens", 0);
        // "00" marks no kitchen scale: a missing key yields "00". kitchen_mac may still be null.
        String kitchenName = kitchens.getString("kitchen_name", "00");
        if (!kitchenName.equals("00")) {
            devices.add(new DeviceEntity(KITCHEN, getString(R.string.device_kitchen_scale), R.drawable.kitchen_scale,
                    kitchenName, kitchens.getString("kitchen_mac", null), true));
        }
        // The placeholder is an unbound BODY entry with no address, so tapping it opens binding of
        // the body scale.
        if (devices.isEmpty()) {
            devices.add(new DeviceEntity(BODY, getString(R.string.device_none), R.mipmap.device_body_scale,
                    getString(R.string.device_bind_scale), null, false));
        }
        // Hides the panel, since selected may point at an entry that was just removed.
        mBoundedLayout.setVisibility(View.GONE);
        device_recycler.getAdapter().notifyDataSetChanged();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImager:
                finish();
                break;
            case R.id.device_add_click:
                // The item order fixes the mapping: index 0 is the body scale, and index 1 becomes
                // KITCHEN (2).
                String[] kinds = {getString(R.string.device_body_scale), getString(R.string.device_kitchen_scale)};
                new AlertDialog.Builder(this).setItems(kinds, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bind(which == 0 ? BODY : KITCHEN);
                    }
                }).show();
                break;
            case R.id.mBoundDevice:
                // selected is set only in onDeviceClick on a bound row, so both panel buttons need
                // the panel to have been opened first.
                bind(selected.getType());
                break;
            case R.id.mUnBoundDevice:
                unbind(selected);
                break;
            case R.id.mDeviceInfo:
                mBoundedLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDeviceClick(View view, int position) {
        // Only the placeholder is unbound; tapping it goes straight to binding instead of opening
        // the panel.
        DeviceEntity device = devices.get(position);
        if (!device.isBound()) {
            bind(device.getType());
            return;
        }
        selected = device;
        // device_info is formatted with three arguments: type name, name and address.
        mDeviceInfo.setText(getString(R.string.device_info, device.getTypeName(), device.getName(), device.getMac()));
        mBoundedLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUnbindClick(View view, int position) {
        unbind(devices.get(position));
    }

    private void bind(int type) {
        // "where" carries BODY (0) or KITCHEN (2).
        startActivity(new Intent(this, BoundDeviceActivity.class).putExtra("where", type));
    }

    private void unbind(DeviceEntity device) {
        // Removing both keys makes kitchen_name fall back to "00". Any other type, the placeholder
        // included, is unbound through BluetoothHelper.
        if (device.getType() == KITCHEN) {
            getSharedPreferences("kitchens", 0).edit().remove("kitchen_name").remove("kitchen_mac").apply();
        } else {
            BluetoothHelper.getInstance(this).unbind();
        }
        // Rebuilding the list also hides the panel.
        loadDevices();
    }
}
