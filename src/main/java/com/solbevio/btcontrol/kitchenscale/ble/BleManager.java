package com.solbevio.btcontrol.kitchenscale.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Bluetooth holder of the kitchen scale; CSApplication creates it once for the whole app.
 * <p>
 * connect keeps a GATT link to the bound scale (it reconnects by itself whenever the scale wakes
 * up), subscribes to NOTIFY and reports each weight frame; callbacks come on the main thread.
 * Frame (scale to app), 5 bytes: 0xAC, type (FRAME_UNSTEADY / FRAME_STEADY), grams (2 bytes,
 * big-endian), XOR of the bytes before it.
 */
public class BleManager {
    public static final UUID SERVICE = UUID.fromString("0000ffc0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ffc1-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final int FRAME_UNSTEADY = 0x01;
    public static final int FRAME_STEADY = 0x02;

    private Context context;
    private BluetoothAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private boolean connected;
    private ConnectionCallback connectionCallback;
    private ValueCallback valueCallback;

    public void init(Context context) {
        this.context = context;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    /**
     * Links to the scale with this address; nothing happens while Bluetooth is off. Connection
     * changes go to connection (with the GATT status), weights to values as (grams, frame type).
     */
    public void connect(String mac, ConnectionCallback connection, ValueCallback values) {
        connectionCallback = connection;
        valueCallback = values;
        if (adapter != null && adapter.isEnabled()) {
            gatt = adapter.getRemoteDevice(mac).connectGatt(context, true, gattCallback);
        }
    }

    /** Drops the link and forgets the callbacks. */
    public void disconnect() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        connected = false;
        connectionCallback = null;
        valueCallback = null;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt) {
                        return;
                    }
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        g.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED && connected) {
                        connected = false;
                        connectionCallback.onDisconnected(status);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BluetoothGattService service = g.getService(SERVICE);
                    if (g != gatt || service == null) {
                        return;
                    }
                    BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY);
                    g.setCharacteristicNotification(notify, true);
                    BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CONFIG);
                    config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    g.writeDescriptor(config);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, BluetoothGattDescriptor descriptor, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g == gatt) {
                        connected = true;
                        connectionCallback.onConnected(status);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            final byte[] frame = characteristic.getValue();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g == gatt && frame.length == 5 && (frame[0] & 0xFF) == 0xAC
                            && frame[4] == (byte) (frame[0] ^ frame[1] ^ frame[2] ^ frame[3])
                            && (frame[1] == FRAME_UNSTEADY || frame[1] == FRAME_STEADY)) {
                        valueCallback.onValueChanged((frame[2] & 0xFF) << 8 | (frame[3] & 0xFF), frame[1]);
                    }
                }
            });
        }
    };
}
