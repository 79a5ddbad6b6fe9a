/*
 * Callback receiving each found device, its signal strength and raw record.
 */
package com.solbevio.btcontrol.kitchenscale.ble;

import android.bluetooth.BluetoothDevice;

public interface ScanCallback {
	public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scan_record);
}
