/*
 * Stand-in for the kitchen scale, a Bluetooth LE device that is not here. Like ScaleStandIn it
 * plays the scale through the plumbing of BluetoothScaleStandIn, speaking the frames described in
 * the app's kitchenscale.ble.BleManager:
 * - advertise(): one advertisement (service FFC0 and the scale's name) to the LE scans running now;
 * - when the app connects it answers: GATT service FFC0 with the notify characteristic FFC1;
 * - weigh(grams) sends unsteady frames settling towards the grams, then the steady one, as
 *   notifications once the app turned them on.
 */
package scale;

public class KitchenScaleStandIn extends BluetoothScaleStandIn {

    /** A kitchen scale with this address and name; the phone's Bluetooth must be on. */
    public KitchenScaleStandIn(String address, String name) {
        super(address, name, 0xFFC0, 0xFFC1);
    }

    /** Food put on the scale: a few unsteady readings settling towards the grams, then the steady grams. */
    public void weigh(int grams) {
        for (int share : new int[]{40, 80, 97}) {
            send(frame(0x01, grams * share / 100));
        }
        send(frame(0x02, grams));
    }

    /** 0xAC, type (1 unsteady, 2 steady), grams (2 bytes, big-endian), xor. */
    private static byte[] frame(int type, int grams) {
        byte[] frame = {(byte) 0xAC, (byte) type, (byte) (grams >> 8), (byte) grams, 0};
        frame[4] = (byte) (frame[0] ^ frame[1] ^ frame[2] ^ frame[3]);
        return frame;
    }
}
