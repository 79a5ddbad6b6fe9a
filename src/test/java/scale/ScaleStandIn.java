/*
 * Stand-in for the body scale, a Bluetooth LE device that is not here. It plays the scale through
 * Robolectric's Bluetooth shadows (test scope, hence its place among the tests), speaking the
 * frames described in the app's CsBtEngine:
 * - advertise(): one advertisement (service FFB0 and the scale's name) to the LE scans running now;
 * - when the app connects (BluetoothDevice.connectGatt) it answers on the main looper: GATT
 *   service FFB0 with the notify characteristic FFB2 (and its client configuration descriptor)
 *   and the write characteristic FFB1, then "connected";
 * - it keeps what the app writes: the display unit (0xAC 0x10) and the person (0xAC 0x11);
 * - reading / steady / weigh send weighing frames as notifications, once the app turned them on;
 * - sleep(): disconnects, as the scale does after a weighing.
 */
package scale;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class ScaleStandIn {
    private static final UUID SERVICE = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
    private static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothDevice device;
    private final String name;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic notify;
    private final BluetoothGattDescriptor config;
    private BluetoothGatt link;
    private BluetoothGattCallback app;
    private int unit;
    private int[] user;
    private final List<byte[]> written = new ArrayList<>();

    /** A scale with this address and name; the phone's Bluetooth must be on (ShadowBluetoothAdapter.setEnabled). */
    public ScaleStandIn(String address, String name) {
        this.name = name;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                answer(gatt);
            }
        });
        service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        config = new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        notify.addDescriptor(config);
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
    }

    public String address() {
        return device.getAddress();
    }

    /** One advertisement to the scans running now; false when none runs (or Bluetooth is off). */
    public boolean advertise() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) {
            return false;
        }
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[7 + 2 + nameBytes.length];
        System.arraycopy(new byte[]{2, 0x01, 0x06, 3, 0x03, (byte) 0xB0, (byte) 0xFF, (byte) (nameBytes.length + 1), 0x09}, 0, data, 0, 9);
        System.arraycopy(nameBytes, 0, data, 9, nameBytes.length);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(data), -60, SystemClock.elapsedRealtimeNanos());
        List<ScanCallback> callbacks = new ArrayList<>(shadowOf(scanner).getScanCallbacks());
        for (ScanCallback callback : callbacks) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        return !callbacks.isEmpty();
    }

    /** True while the app is connected and has turned the notifications on. */
    public boolean isListened() {
        return link != null && Arrays.equals(config.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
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

    private void answer(final BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        app = shadow.getGattCallback();
        // Sees the app's writes on their way to the app's own callback.
        shadow.setGattCallback(new BluetoothGattCallback() {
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
        link = gatt;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shadow.notifyConnection(device.getAddress());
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

    private void send(byte[] frame) {
        if (!isListened()) {
            throw new IllegalStateException("the app is not connected to the scale or does not listen to it");
        }
        notify.setValue(frame);
        app.onCharacteristicChanged(link, notify, frame);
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
