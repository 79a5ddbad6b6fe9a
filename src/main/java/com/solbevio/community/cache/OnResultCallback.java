/*
 * Receives whether a check found items newer than the saved mark.
 */
package com.solbevio.community.cache;

public interface OnResultCallback {
    void onResult(boolean hasNew);
}
