/*
 * Holds one Bluetooth device together with a connect flag and a signal strength value, and checks
 * whether that device reports a given service UUID.
 */
package com.solbevio.btcontrol.kitchenscale.ble;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import java.io.Serializable;

public class BLEDevice implements Serializable {
	private BluetoothDevice bluetoothDevice;
	private boolean conntect;
	private int rssi;

	/**
	 * Returns false when no device is set or its UUID list is null or empty; a match needs exact,
	 * case-sensitive equality with ParcelUuid.toString().
	 */
	public boolean check_uuid(String uuid) {
		boolean flag = false;
		if (bluetoothDevice != null) {
			ParcelUuid[] device_uuids = bluetoothDevice.getUuids();
			if (device_uuids != null && device_uuids.length > 0) {
				for (ParcelUuid puuid : device_uuids) {
					if (puuid.toString().equals(uuid)) {
						flag = true;
					}
				}
			}
		}
		return flag;
	}

	public BluetoothDevice getBluetoothDevice() {
		return bluetoothDevice;
	}

	public int getRssi() {
		return rssi;
	}

	public boolean isConntect() {
		return conntect;
	}

	public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
		this.bluetoothDevice = bluetoothDevice;
	}
	
	public void setConntect(boolean conntect) {
		this.conntect = conntect;
	}
	
	public void setRssi(int rssi) {
		this.rssi = rssi;
	}
	
}
