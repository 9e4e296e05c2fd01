/*
 * Stand-in for the wristband, for runs under Robolectric (its Bluetooth shadows). appear() makes the
 * band show up to LE scans and answer the app's connectGatt: it offers the band service that
 * BleManager looks for, lets its notifications be switched on and comes up connected. It speaks the
 * byte format of the BleSDK stand-in (stubs/lib/com/zallelin/blesdk/Util/BleSDK.java): once the app
 * has switched real-time steps on, it reports its step count at once and again after each walk().
 * Its answers are posted on the main looper, as a real band's come after the call that caused them.
 */
package band;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import com.dortetra.test.controller.app.ble.tool.BleManager;
import com.zallelin.blesdk.constant.DeviceConst;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public class StandInBand {
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int RSSI = -60;

    private final String address;
    private final String name;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private boolean realTimeStep;
    private int steps;

    public StandInBand(String address, String name) {
        this.address = address;
        this.name = name;
    }

    /**
     * Switches Bluetooth on and puts the band in range: scans running now and LE scans started
     * later find it, and a connectGatt to its address reaches it.
     */
    public BluetoothDevice appear() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        shadowAdapter.setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowDevice.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt newGatt) {
                answer(newGatt);
            }
        });

        ScanResult scanResult = new ScanResult(device, null, RSSI, System.nanoTime());
        ShadowBluetoothLeScanner shadowScanner = Shadow.extract(adapter.getBluetoothLeScanner());
        shadowScanner.addScanResult(scanResult);
        for (ScanCallback callback : shadowScanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, scanResult);
        }
        for (BluetoothAdapter.LeScanCallback callback : shadowAdapter.getLeScanCallbacks()) {
            callback.onLeScan(device, RSSI, new byte[0]);
        }
        return device;
    }

    /** Adds steps; with real-time steps on, the band reports its new totals. */
    public void walk(int steps) {
        this.steps += steps;
        if (realTimeStep) {
            report();
        }
    }

    private void answer(BluetoothGatt newGatt) {
        gatt = newGatt;
        BluetoothGattService service = new BluetoothGattService(BleManager.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic writeCharacteristic = new BluetoothGattCharacteristic(BleManager.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyCharacteristic = new BluetoothGattCharacteristic(BleManager.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(writeCharacteristic);
        service.addCharacteristic(notifyCharacteristic);

        final ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notifyCharacteristic);
        shadowGatt.setGattCallback(new Relay(shadowGatt.getGattCallback()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                shadowGatt.notifyConnection(address);
            }
        });
    }

    /** A command the app wrote: [CMD_Enable_Activity][1 on / 0 off] switches real-time steps. */
    private void command(byte[] value) {
        if (value[0] == DeviceConst.CMD_Enable_Activity) {
            realTimeStep = value[1] == 1;
            if (realTimeStep) {
                report();
            }
        }
    }

    /**
     * Sends the step report; the other fields follow from the steps: 0.04 kcal and 0.7 m a step,
     * 100 steps a minute, a walker's heart rate.
     */
    private void report() {
        final byte[] value = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                .put(DeviceConst.CMD_Enable_Activity)
                .putInt(steps)
                .putInt(steps * 4)
                .putInt(steps * 7 / 100)
                .putShort((short) (steps / 100))
                .put((byte) 90)
                .array();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
                notifyCharacteristic.setValue(value);
                shadowGatt.getGattCallback().onCharacteristicChanged(gatt, notifyCharacteristic, value);
            }
        });
    }

    /** Passes every callback on to the app and hears the commands it writes. */
    private class Relay extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Relay(BluetoothGattCallback app) {
            this.app = app;
        }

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
            app.onCharacteristicWrite(gatt, characteristic, status);
            command(characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            app.onCharacteristicChanged(gatt, characteristic, value);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            app.onMtuChanged(gatt, mtu, status);
        }
    }
}
