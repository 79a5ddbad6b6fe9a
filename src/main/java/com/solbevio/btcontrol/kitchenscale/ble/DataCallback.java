/*
 * Callback receiving raw bytes together with a string type tag.
 */
package com.solbevio.btcontrol.kitchenscale.ble;

public interface DataCallback {
	public void onDataReceived(String appType, byte[] data);
}
