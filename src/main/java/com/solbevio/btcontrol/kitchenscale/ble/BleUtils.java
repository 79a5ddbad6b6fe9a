/*
 * Formats byte arrays as lowercase hex text with two digits per byte.
 */
package com.solbevio.btcontrol.kitchenscale.ble;

import java.nio.ByteBuffer;

public class BleUtils {

    private static ByteBuffer buffer = ByteBuffer.allocate(8);
    public static int MAX_UNSIGNED_SHORT = 65535;

    public static String toHexString(final byte [] b) {
        StringBuffer buffer = new StringBuffer();
        for(byte by : b){
            // A negative byte prints as its unsigned value, e.g. -1 gives "ff".
            buffer.append(String.format("%02x", by));
        }
        return buffer.toString();
    }
}
