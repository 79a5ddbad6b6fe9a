/*
 * Relays Bluetooth adapter on and off changes to a listener set through setBusinessListener,
 * reporting 1 for on and 2 for off.
 */
package com.solbevio.btcontrol.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solbevio.btcontrol.helper.CsBtEngine;

/**
 * 监听蓝牙开关状态的广播
 */
public class BluetoothReceiver extends BroadcastReceiver {
    private CsBtEngine.OnCsBtBusinessListerner businessListener;

    public void setBusinessListener(CsBtEngine.OnCsBtBusinessListerner businessListener) {
        this.businessListener = businessListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The default -1 is used when the extra is missing. It matches no case, so error stays
        // null and "null" is printed.
        int intExtra = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
        String error = null;
        switch (intExtra) {
            // Transitional states only set the printed text and never reach the listener.
            case BluetoothAdapter.STATE_TURNING_ON:
                error = "turning on";
                break;
            case BluetoothAdapter.STATE_ON:
                error = "on";
                // The listener is optional; without one the state is only printed.
                if (businessListener != null) {
                    businessListener.bluetoothStateChange(1);
                }

                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                error = "turning off";
                break;
            case BluetoothAdapter.STATE_OFF:
                error = "off";
                if (businessListener != null) {
                    businessListener.bluetoothStateChange(2);
                }
                break;
        }
        System.out.println(error);
    }
}
