/*
 * Scans for Bluetooth LE devices for up to ten seconds and lists them by name and address. Tapping
 * a device stops the scan, stores its name and address in static fields, opens MyFragmentActivity
 * with the address and closes this screen. initData starts scanning at once when Bluetooth is on;
 * otherwise it asks the system to enable it, and onActivityResult starts the scan if the user
 * agrees. scanLeDevice is the single place that starts and stops scanning, guarded by the scanning
 * flag.
 */
package com.dortetra.test.controller.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.telreza.utils.ToastUtils;
import com.dortetra.test.controller.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描并选择要绑定的手环
 */
public class BluetoothActivity extends BaseActivity {
    private static final int REQUEST_ENABLE_BT = 1001;
    /**
     * Scan length in milliseconds: 10000 ms, after which stopScan ends the scan.
     */
    private static final long SCAN_PERIOD = 10000;

    /**
     * 已选择设备的名称和地址
     */
    public static String NAME;
    /**
     * Static, so they keep the last tapped device's name and address after this activity finishes.
     */
    public static String address;

    private ImageView iv_finish;
    private TextView tv_scan;
    private ListView lv_device;

    private BluetoothAdapter bluetoothAdapter;
    /**
     * devices and the adapter rows are filled together, one entry each per new device, so a list
     * position maps straight to devices.get(position).
     */
    private List<BluetoothDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Created while the activity is constructed on the main thread, so stopScan runs on the main
     * thread.
     */
    private Handler handler = new Handler();
    private boolean scanning;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_bluetooth;
    }

    @Override
    public void initView(View view) {
        iv_finish = $(R.id.iv_finish);
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_scan = $(R.id.tv_scan);
        lv_device = $(R.id.lv_device);
        adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lv_device.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        tv_scan.setOnClickListener(this);
        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BluetoothDevice device = devices.get(position);
                // The scan stops before leaving, so no more results are added to the list.
                scanLeDevice(false);
                NAME = device.getName();
                address = device.getAddress();
                Bundle bundle = new Bundle();
                bundle.putString("address", address);
                startActivity(new Intent(mContext, MyFragmentActivity.class).putExtras(bundle));
                finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_scan:
                scanLeDevice(true);
                break;
        }
    }

    @Override
    public void initData(Context mContext) {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means no Bluetooth support; scanLeDevice then returns early on every
        // later call.
        if (bluetoothAdapter == null) {
            ToastUtils.showShort(mContext, "设备不支持蓝牙");
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            // Scanning waits for onActivityResult with REQUEST_ENABLE_BT.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        } else {
            scanLeDevice(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                scanLeDevice(true);
            } else {
                ToastUtils.showShort(mContext, "请打开蓝牙");
            }
        }
    }

    private void scanLeDevice(boolean enable) {
        if (bluetoothAdapter == null) {
            return;
        }
        if (enable) {
            // A second start while scanning is ignored, so at most one stop timer is pending at a
            // time.
            if (scanning) {
                return;
            }
            // Each new scan starts from an empty list.
            devices.clear();
            adapter.clear();
            // The timeout is posted before the scan starts, so a manual stop can cancel it with
            // removeCallbacks.
            handler.postDelayed(stopScan, SCAN_PERIOD);
            scanning = true;
            tv_scan.setText("正在扫描...");
            bluetoothAdapter.startLeScan(leScanCallback);
        } else if (scanning) {
            handler.removeCallbacks(stopScan);
            scanning = false;
            tv_scan.setText(R.string.screens_bluetooth_scan);
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    private Runnable stopScan = new Runnable() {
        @Override
        public void run() {
            scanLeDevice(false);
        }
    };

    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Scan results can arrive off the main thread, so the list is updated on the UI
            // thread, keeping devices and the adapter in step.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // BluetoothDevice equality compares addresses, so a device reported many times
                    // appears only once.
                    if (!devices.contains(device)) {
                        devices.add(device);
                        adapter.add((device.getName() == null ? "未知设备" : device.getName()) + "\n" + device.getAddress());
                    }
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        scanLeDevice(false);
        super.onDestroy();
    }
}
