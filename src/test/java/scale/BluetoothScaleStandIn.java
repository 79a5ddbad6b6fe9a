/*
 * What the scale stand-ins share: a Bluetooth LE device that is not here, played through
 * Robolectric's Bluetooth shadows (test scope, hence its place among the tests):
 * - advertise(): one advertisement (its service and name) to the LE scans running now;
 * - when the app connects (BluetoothDevice.connectGatt) it answers on the main looper: its GATT
 *   service with the notify characteristic (and its client configuration descriptor), then
 *   "connected";
 * - send(frame): a notification, once the app turned them on.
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

abstract class BluetoothScaleStandIn {
    private static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    final BluetoothDevice device;
    private final String name;
    private final int serviceId;
    final BluetoothGattService service;
    private final BluetoothGattCharacteristic notify;
    final BluetoothGattDescriptor config;
    BluetoothGatt link;
    BluetoothGattCallback app;

    /** A scale with this address and name, its service and notify characteristic by their 16-bit ids; the phone's Bluetooth must be on. */
    BluetoothScaleStandIn(String address, String name, int serviceId, int notifyId) {
        this.name = name;
        this.serviceId = serviceId;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                answer(gatt);
            }
        });
        service = new BluetoothGattService(uuid(serviceId), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(uuid(notifyId), BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        config = new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
        notify.addDescriptor(config);
        service.addCharacteristic(notify);
    }

    static UUID uuid(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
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
        byte[] data = new byte[9 + nameBytes.length];
        System.arraycopy(new byte[]{2, 0x01, 0x06, 3, 0x03, (byte) serviceId, (byte) (serviceId >> 8), (byte) (nameBytes.length + 1), 0x09}, 0, data, 0, 9);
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

    void answer(BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        app = shadow.getGattCallback();
        link = gatt;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shadow.notifyConnection(device.getAddress());
            }
        });
    }

    void send(byte[] frame) {
        if (!isListened()) {
            throw new IllegalStateException("the app is not connected to " + name + " or does not listen to it");
        }
        notify.setValue(frame);
        app.onCharacteristicChanged(link, notify, frame);
    }
}
