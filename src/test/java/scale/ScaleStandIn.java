/*
 * Stand-in for the body scale, a Bluetooth LE device that is not here. Through the plumbing of
 * BluetoothScaleStandIn it speaks the frames described in the app's CsBtEngine:
 * - advertise(): one advertisement (service FFB0 and the scale's name) to the LE scans running now;
 * - when the app connects it answers: GATT service FFB0 with the notify characteristic FFB2 and
 *   the write characteristic FFB1;
 * - it keeps what the app writes: the display unit (0xAC 0x10) and the person (0xAC 0x11);
 * - reading / steady / weigh send weighing frames as notifications, once the app turned them on;
 * - sleep(): disconnects, as the scale does after a weighing.
 */
package scale;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class ScaleStandIn extends BluetoothScaleStandIn {
    private int unit;
    private int[] user;
    private final List<byte[]> written = new ArrayList<>();

    /** A scale with this address and name; the phone's Bluetooth must be on (ShadowBluetoothAdapter.setEnabled). */
    public ScaleStandIn(String address, String name) {
        super(address, name, 0xFFB0, 0xFFB2);
        service.addCharacteristic(new BluetoothGattCharacteristic(uuid(0xFFB1), BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
    }

    /** The display unit the app set: 0 kg, 1 jin, 2 lb, 3 st. */
    public int unit() {
        return unit;
    }

    /** The person the app set last: {height cm, age, sex (1 man, 0 woman)}, or null. */
    public int[] user() {
        return user;
    }

    /** Every frame the app wrote. */
    public List<byte[]> written() {
        return written;
    }

    /** A few unsteady readings settling towards kg, then the steady kg with the impedance (ohm, 0 = not measured). */
    public void weigh(float kg, int impedance) {
        for (float share : new float[]{0.4f, 0.8f, 0.97f}) {
            reading(Math.round(kg * share * 10) / 10f);
        }
        steady(kg, impedance);
    }

    public void reading(float kg) {
        send(frame(0x01, kg, 0));
    }

    public void steady(float kg, int impedance) {
        send(frame(0x02, kg, impedance));
    }

    /** Goes to sleep: the app sees the link drop. */
    public void sleep() {
        if (link != null) {
            BluetoothGatt gatt = link;
            link = null;
            config.setValue(null);
            shadowOf(gatt).notifyDisconnection(device.getAddress());
        }
    }

    @Override
    void answer(BluetoothGatt gatt) {
        super.answer(gatt);
        // Sees the app's writes on their way to the app's own callback.
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(gatt, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                received(characteristic.getValue());
                app.onCharacteristicWrite(gatt, characteristic, status);
            }
        });
    }

    private void received(byte[] frame) {
        written.add(frame.clone());
        if ((frame[0] & 0xFF) != 0xAC || frame[frame.length - 1] != xor(frame, frame.length - 1)) {
            return;
        }
        if (frame[1] == 0x10 && frame.length == 4) {
            unit = frame[2];
        } else if (frame[1] == 0x11 && frame.length == 6) {
            user = new int[]{frame[2] & 0xFF, frame[3] & 0xFF, frame[4]};
        }
    }

    /** 0xAC, type, kg x 100, impedance, display (unit in bits 3-4, one decimal), xor. */
    private byte[] frame(int type, float kg, int impedance) {
        int weight = Math.round(kg * 100);
        byte[] frame = {(byte) 0xAC, (byte) type, (byte) (weight >> 8), (byte) weight, (byte) (impedance >> 8), (byte) impedance,
                (byte) (unit << 3 | 1), 0};
        frame[7] = xor(frame, 7);
        return frame;
    }

    private static byte xor(byte[] frame, int length) {
        byte x = 0;
        for (int i = 0; i < length; i++) {
            x ^= frame[i];
        }
        return x;
    }
}
