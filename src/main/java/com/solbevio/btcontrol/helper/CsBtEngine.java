package com.solbevio.btcontrol.helper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.solbevio.btcontrol.receiver.BluetoothReceiver;
import com.solbevio.code.code.business.Config;

import java.util.LinkedList;
import java.util.UUID;

/**
 * Bluetooth LE link to the body scale. The scale advertises service SCALE_SERVICE while it is
 * awake; the engine connects to the bound one, subscribes to SCALE_NOTIFY, sends the weight unit
 * and gets the weighing frames. After the scale sleeps (disconnects) it scans again. Listeners are
 * called on the main thread.
 * <p>
 * Frames (bytes, multi-byte values big-endian; the last byte is the XOR of all bytes before it):
 * <pre>
 * scale to app (SCALE_NOTIFY), 8 bytes: 0xAC, type, weight (2: kg x 100), r1 (2: ohm), property, xor
 *   type 0x01: unsteady weight while it settles, r1 = 0;
 *   type 0x02: the steady weight, once a weighing, with the impedance r1 (0 if not measured);
 *   property: the scale's display as WeightEntity.scaleproperty: bits 3-4 unit (0 kg, 1 jin,
 *   2 lb, 3 st), bits 0-1 decimals.
 * app to scale (SCALE_WRITE):
 *   0xAC, 0x10, unit (0 kg, 1 jin, 2 lb, 3 st), xor                      - display unit
 *   0xAC, 0x11, height (cm), age (years), sex (1 man, 0 woman), xor     - the person weighing
 * </pre>
 */
public class CsBtEngine {
    public static final UUID SCALE_SERVICE = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    private static final UUID SCALE_WRITE = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
    private static final UUID SCALE_NOTIFY = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int FRAME_START = 0xAC;
    private static final int FRAME_UNSTEADY = 0x01;
    private static final int FRAME_STEADY = 0x02;
    private static final int FRAME_UNIT = 0x10;
    private static final int FRAME_USER = 0x11;

    private static CsBtEngine instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCsBtBusinessListerner listener;
    private OnScaleFoundListener foundListener;
    /** The scale to stay connected to, and the service a search looks for. */
    private String mac;
    private UUID service;
    private boolean scanning;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private boolean connected;
    private final LinkedList<byte[]> writes = new LinkedList<>();
    private boolean writing;

    private CsBtEngine(Context context) {
        this.context = context;
        BluetoothReceiver receiver = new BluetoothReceiver();
        receiver.setBusinessListener(new OnCsBtBusinessListerner() {
            @Override
            public void bluetoothStateChange(int state) {
                if (state == 1) {
                    updateScan();
                } else {
                    scanning = false;
                    closeGatt();
                }
                if (listener != null) {
                    listener.bluetoothStateChange(state);
                }
            }

            @Override
            public void onScaleConnected(boolean connected) {
            }

            @Override
            public void onWeighFrame(float kg, float r1, byte scaleProperty, boolean steady) {
            }
        });
        context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public static synchronized CsBtEngine getInstance(Context context) {
        if (instance == null) {
            instance = new CsBtEngine(context.getApplicationContext());
        }
        return instance;
    }

    /** What the engine tells while it keeps a scale connected (connect). */
    public interface OnCsBtBusinessListerner {
        /** 1 Bluetooth turned on, 2 turned off. */
        void bluetoothStateChange(int state);

        /** The scale connected (and notifies) or went away. */
        void onScaleConnected(boolean connected);

        /** One weighing frame: kg, impedance (0 unless steady), display property, steady or not. */
        void onWeighFrame(float kg, float r1, byte scaleProperty, boolean steady);
    }

    public interface OnScaleFoundListener {
        void onScaleFound(BluetoothDevice device);
    }

    public boolean isBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Also reports every device advertising this service (once per advertisement) until
     * stopScan; a connection kept by connect goes on meanwhile.
     */
    public void scan(UUID service, OnScaleFoundListener listener) {
        this.service = service;
        foundListener = listener;
        updateScan();
    }

    /** Ends the search of scan. */
    public void stopScan() {
        service = null;
        foundListener = null;
        updateScan();
    }

    /** Keeps connected to the scale with this address: waits for it to advertise, and again after it sleeps. */
    public void connect(String mac, OnCsBtBusinessListerner listener) {
        this.listener = listener;
        if (!mac.equals(this.mac)) {
            closeGatt();
            this.mac = mac;
            updateScan();
        }
    }

    /** Stops scanning, drops the scale and forgets the listeners (logout, unbinding). */
    public void forceCloseBLE() {
        mac = null;
        service = null;
        closeGatt();
        updateScan();
        listener = null;
        foundListener = null;
    }

    /** Sends the weight unit of Config to the connected scale. */
    public void writeWeightUnit() {
        int unit = Config.getInstance(context).getIntWeightUnit();
        write(new byte[]{(byte) FRAME_START, FRAME_UNIT, (byte) (unit == 1402 ? 1 : unit == 1401 ? 2 : unit == 1403 ? 3 : 0), 0});
    }

    /** Tells the connected scale who is weighing. */
    public void writeUser(int height, int age, int sex) {
        write(new byte[]{(byte) FRAME_START, FRAME_USER, (byte) height, (byte) age, (byte) sex, 0});
    }

    /** Scans while Bluetooth is on and a search runs or the scale to connect is not connected. */
    private void updateScan() {
        boolean needed = isBluetoothOn() && (service != null || (mac != null && gatt == null));
        if (needed != scanning) {
            scanning = needed;
            if (needed) {
                BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().startScan(scanCallback);
            } else if (isBluetoothOn()) {
                BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().stopScan(scanCallback);
            }
        }
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            ScanRecord record = result.getScanRecord();
            if (mac != null && mac.equals(device.getAddress()) && gatt == null) {
                gatt = device.connectGatt(context, false, gattCallback);
                updateScan();
            }
            if (service != null && record != null && record.getServiceUuids() != null
                    && record.getServiceUuids().contains(new ParcelUuid(service))) {
                foundListener.onScaleFound(device);
            }
        }
    };

    /** GATT calls come on a binder thread: each is handled on the main thread. */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt g, int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt) {
                        return;
                    }
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        g.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        closeGatt();
                        updateScan();
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BluetoothGattService scale = g.getService(SCALE_SERVICE);
                    if (g != gatt || scale == null) {
                        return;
                    }
                    BluetoothGattCharacteristic notify = scale.getCharacteristic(SCALE_NOTIFY);
                    g.setCharacteristicNotification(notify, true);
                    BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CONFIG);
                    config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    g.writeDescriptor(config);
                    writeCharacteristic = scale.getCharacteristic(SCALE_WRITE);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt) {
                        return;
                    }
                    connected = true;
                    writeWeightUnit();
                    if (listener != null) {
                        listener.onScaleConnected(true);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (g == gatt) {
                        writing = false;
                        writeNext();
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
                    if (g == gatt && listener != null && frame.length == 8 && (frame[0] & 0xFF) == FRAME_START
                            && frame[7] == xor(frame, 7) && (frame[1] == FRAME_UNSTEADY || frame[1] == FRAME_STEADY)) {
                        boolean steady = frame[1] == FRAME_STEADY;
                        listener.onWeighFrame(unsigned(frame, 2) / 100f, steady ? unsigned(frame, 4) : 0, frame[6], steady);
                    }
                }
            });
        }
    };

    /** GATT takes one write at a time: frames wait until the previous one is written. */
    private void write(byte[] frame) {
        if (connected) {
            frame[frame.length - 1] = xor(frame, frame.length - 1);
            writes.add(frame);
            writeNext();
        }
    }

    private void writeNext() {
        if (!writing && !writes.isEmpty()) {
            writing = true;
            writeCharacteristic.setValue(writes.poll());
            gatt.writeCharacteristic(writeCharacteristic);
        }
    }

    private void closeGatt() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
            writeCharacteristic = null;
            writes.clear();
            writing = false;
            if (connected) {
                connected = false;
                if (listener != null) {
                    listener.onScaleConnected(false);
                }
            }
        }
    }

    private static byte xor(byte[] frame, int length) {
        byte x = 0;
        for (int i = 0; i < length; i++) {
            x ^= frame[i];
        }
        return x;
    }

    private static int unsigned(byte[] frame, int at) {
        return (frame[at] & 0xFF) << 8 | (frame[at + 1] & 0xFF);
    }
}
