/*
 * One shared instance holds a single BluetoothGatt at a time. init must run before the first
 * connectDevice, because it supplies the Context for the Bluetooth service and connectGatt. The
 * steps run connectDevice, then onConnectionStateChange and discoverServices, then
 * onServicesDiscovered and writeDescriptor, then onDescriptorWrite. Only then can writeValue send
 * commands, and replies arrive through onCharacteristicChanged.
 */
package com.dortetra.test.controller.app.ble.tool;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.dortetra.test.controller.app.ble.util.BleData;
import com.dortetra.test.controller.app.ble.util.RxBus;

import java.util.UUID;

/**
 * The link to the band over BluetoothGatt. connectDevice connects to an address, finds the band's
 * service, switches its notifications on and posts each step of that on RxBus as a BleData:
 * connected, descriptor written (the link is ready for commands), data available (with the notified
 * bytes) and disconnected.
 */
public class BleManager {
    private static final String TAG = "BleManager";

    /**
     * These strings go into BleData.action, and subscribers compare against them.
     */
    public static final String ACTION_GATT_CONNECTED = "com.bailingkeji.caiduoduo.ble.service.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.bailingkeji.caiduoduo.ble.service.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_DATA_AVAILABLE = "com.bailingkeji.caiduoduo.ble.service.ACTION_DATA_AVAILABLE";
    public static final String ACTION_DESCRIPTOR_WRITE = "com.bailingkeji.caiduoduo.ble.service.onDescriptorWrite";

    /** The band's service: commands are written to WRITE_UUID, the band answers on NOTIFY_UUID. */
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fff7-0000-1000-8000-00805f9b34fb");
    /**
     * The descriptor of the notify characteristic that is written with ENABLE_NOTIFICATION_VALUE.
     */
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static BleManager instance;
    private static Context context;
    /**
     * The current link; null before the first connect and after its own disconnect callback.
     */
    private BluetoothGatt bluetoothGatt;
    /**
     * True from STATE_CONNECTED until disconnection or replacement; notifications may not be on
     * yet at that point.
     */
    private boolean connected = false;

    /**
     * getInstance takes no Context, so the application hands its own in once at start.
     */
    public static void init(Context context) {
        // Keeps the application context, so an Activity passed in is not held by this static
        // field.
        BleManager.context = context.getApplicationContext();
    }

    /**
     * synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    public void connectDevice(String mac) {
        // A link to an earlier band is dropped first, so only one band answers.
        if (bluetoothGatt != null) {
            // close releases the old link at once, and no further callbacks come from it.
            bluetoothGatt.close();
            connected = false;
        }
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // getRemoteDevice throws IllegalArgumentException for an address that is not a valid
        // Bluetooth address.
        BluetoothDevice device = bluetoothManager.getAdapter().getRemoteDevice(mac);
        // autoConnect false makes one direct connection attempt instead of waiting for the device
        // in the background.
        bluetoothGatt = device.connectGatt(context, false, gattCallback);
    }

    public boolean isConnected() {
        return connected;
    }

    public void writeValue(byte[] value) {
        // Needs the services discovered on the current link.
        BluetoothGattCharacteristic characteristic = bluetoothGatt.getService(SERVICE_UUID).getCharacteristic(WRITE_UUID);
        characteristic.setValue(value);
        bluetoothGatt.writeCharacteristic(characteristic);
    }

    public void disconnectDevice() {
        // The result arrives as STATE_DISCONNECTED, where the link is closed and
        // ACTION_GATT_DISCONNECTED is posted.
        bluetoothGatt.disconnect();
    }

    /**
     * value is null for every action except data.
     */
    private void post(String action, byte[] value) {
        BleData bleData = new BleData();
        bleData.setAction(action);
        bleData.setValue(value);
        RxBus.getInstance().post(bleData);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i(TAG, "connected: " + gatt.getDevice().getAddress());
                connected = true;
                post(ACTION_GATT_CONNECTED, null);
                // Service discovery can start only once connected; its result comes to
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i(TAG, "disconnected: " + gatt.getDevice().getAddress());
                gatt.close();
                // Only the current link clears the fields, so a late callback from a replaced link
                // leaves the new one alone.
                if (gatt == bluetoothGatt) {
                    bluetoothGatt = null;
                    connected = false;
                }
                // Posted for any link that disconnects, current or replaced.
                post(ACTION_GATT_DISCONNECTED, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
                // Not a band this app can talk to.
                Log.e(TAG, "band service not found, status " + status);
                // The disconnect comes back through onConnectionStateChange, which closes the
                // link.
                gatt.disconnect();
                return;
            }
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(NOTIFY_UUID);
            // This enables notifications on the phone side only; the descriptor write below asks
            // the band to send them.
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Posted whatever the status; subscribers treat it as the link being ready for
            // commands.
            post(ACTION_DESCRIPTOR_WRITE, null);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Forwards the notified bytes as received, unparsed.
            post(ACTION_DATA_AVAILABLE, characteristic.getValue());
        }
    };
}
