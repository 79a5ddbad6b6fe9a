/*
 * Callback reporting a changed int value together with an int code.
 */
package com.solbevio.btcontrol.kitchenscale.ble;

public interface ValueCallback {
    public void onValueChanged(int s, int what);
}
