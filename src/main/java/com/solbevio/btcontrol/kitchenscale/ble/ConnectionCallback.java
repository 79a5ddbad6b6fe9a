/*
 * Callbacks told an int value on connect and disconnect.
 */
package com.solbevio.btcontrol.kitchenscale.ble;

public interface ConnectionCallback {
	public void onConnected(int s);
	public void onDisconnected(int s);
}
