/*
 * Stand-in for the kitchen scale, a Bluetooth LE device that is not here. Like ScaleStandIn it
 * plays the scale through Robolectric's Bluetooth shadows, speaking the frames described in the
 * app's kitchenscale.ble.BleManager:
 * - advertise(): one advertisement (service FFC0 and the scale's name) to the LE scans running now;
 * - when the app connects it answers on the main looper: GATT service FFC0 with the notify
 *   characteristic FFC1 (and its client configuration descriptor), then "connected";
 * - weigh(grams) sends unsteady frames settling towards the grams, then the steady one, as
 *   notifications once the app turned them on.
 */
package scale;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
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

public class KitchenScaleStandIn {
    private static final UUID SERVICE = UUID.fromString("0000ffc0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ffc1-0000-1000-8000-00805f9b34fb");
    private static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothDevice device;
    private final String name;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic notify;
    private final BluetoothGattDescriptor config;
    private BluetoothGatt link;

    /** A kitchen scale with this address and name; the phone's Bluetooth must be on. */
    public KitchenScaleStandIn(String address, String name) {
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
    }

    public String address() {
        return device.getAddress();
    }

    /** One advertisement to the scans running now; false when none runs. */
    public boolean advertise() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) {
            return false;
        }
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[9 + nameBytes.length];
        System.arraycopy(new byte[]{2, 0x01, 0x06, 3, 0x03, (byte) 0xC0, (byte) 0xFF, (byte) (nameBytes.length + 1), 0x09}, 0, data, 0, 9);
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

    /** Food put on the scale: a few unsteady readings settling towards the grams, then the steady grams. */
    public void weigh(int grams) {
        for (int share : new int[]{40, 80, 97}) {
            send(0x01, grams * share / 100);
        }
        send(0x02, grams);
    }

    private void answer(BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        link = gatt;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shadow.notifyConnection(device.getAddress());
            }
        });
    }

    /** 0xAC, type (1 unsteady, 2 steady), grams (2 bytes, big-endian), xor. */
    private void send(int type, int grams) {
        if (!isListened()) {
            throw new IllegalStateException("the app is not connected to the kitchen scale or does not listen to it");
        }
        byte[] frame = {(byte) 0xAC, (byte) type, (byte) (grams >> 8), (byte) grams, 0};
        frame[4] = (byte) (frame[0] ^ frame[1] ^ frame[2] ^ frame[3]);
        notify.setValue(frame);
        shadowOf(link).getGattCallback().onCharacteristicChanged(link, notify, frame);
    }
}
