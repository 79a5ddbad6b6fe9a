package com.solbevio.btcontrol.kitchenscale.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * Bluetooth holder of the kitchen scale; CSApplication creates it once for the whole app.
 */
public class BleManager {

    private Context context;
    private BluetoothAdapter adapter;

    public void init(Context context) {
        this.context = context;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }
}
