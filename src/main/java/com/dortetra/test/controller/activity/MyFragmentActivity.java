/*
 * Hosts the app's four main tabs in a FragmentTabHost and, when started with an "address" extra,
 * connects to that BLE device and relays its data. onCreate requests coarse location on Android
 * 6+, starts the connection with a progress dialog, and registers a connectivity receiver and
 * EventBus. initCon subscribes to BleData events on RxBus: a descriptor-write event closes the
 * dialog and sends the real-time step command. Incoming bytes go to BleSDK.DataParsingWithData
 * with this activity as its DataListener, and dataCallback re-posts step data on RxBus. NetEvent
 * messages toggle the no-network banner, and onDestroy disconnects and unregisters.
 */
package com.dortetra.test.controller.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.bailingkeji.caiduoduo.R;
import com.zallelin.blesdk.Util.BleSDK;
import com.zallelin.blesdk.callback.DataListener;
import com.zallelin.blesdk.cmdenum.SendCmdState;
import com.zallelin.blesdk.model.DeviceBean;
import com.dortetra.test.controller.app.ble.tool.BleManager;
import com.dortetra.test.controller.app.ble.util.BleData;
import com.dortetra.test.controller.app.ble.util.RxBus;
import com.dortetra.test.controller.base.BaseActivity;
import com.dortetra.test.controller.fragment.CircleFragment;
import com.dortetra.test.controller.fragment.MeFragment;
import com.dortetra.test.controller.fragment.SportsFragment;
import com.dortetra.test.controller.fragment.StoreFragment;
import com.dortetra.test.model.bean.HostTab;
import com.dortetra.test.network.receiver.NetEvent;
import com.dortetra.test.network.receiver.NetReceiver;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyFragmentActivity extends BaseActivity implements DataListener {

	public static final String TAG = "MyFragmentActivity";
	private FragmentTabHost tabhost;
	/**
	 * Tabs in display order; tabid indexes into this order.
	 */
	private List<HostTab> list = new ArrayList<>(3);
	private LayoutInflater inflater;
	private FrameLayout realtabcontent;
	private NetReceiver mReceiver;
	private Disposable subscription;
	private Disposable subscriptionAccept;
	private LinearLayout llNetstart;
	/**
	 * Index of the tab to show first, from the launch bundle; stays 0 when no bundle is passed.
	 */
	private int tabid;
	private int ci = 0;
	@Override
	public void widgetClick(View v) {

	}

	@Override
	public void initParms(Bundle parms) {
		if (parms != null) {
			tabid = parms.getInt("tabid");
		}
	}

	@Override
	public View bindView() {
		return null;
	}

	@Override
	public int bindLayout() {
		return R.layout.my_fragment_activity;
	}

	@Override
	public void initView(View view) {
		tabhost = $(android.R.id.tabhost);
		llNetstart = $(R.id.ll_netstart);
		realtabcontent = $(R.id.realtabcontent);
	}

	@Override
	public void setListener() {

	}

	@Override
	public void initData(Context mContext) {
		setBackExit(true);
		inflater = LayoutInflater.from(this);
		HostTab mainHome = new HostTab(SportsFragment.class,
				R.drawable.select_home, getString(R.string.sports));

		HostTab circleHome = new HostTab(CircleFragment.class,
				R.drawable.select_demo, getString(R.string.circle));

		HostTab shopHome = new HostTab(StoreFragment.class,
				R.drawable.select_shangc, getString(R.string.store));

		HostTab meHome = new HostTab(MeFragment.class,
				R.drawable.select_me, getString(R.string.me));

		// The order of adds sets the tab order: sports 0, circle 1, store 2, me 3.
		list.add(mainHome);
		list.add(circleHome);
		list.add(shopHome);
		list.add(meHome);

		// setup must run before any addTab; it ties the host to the fragment manager and to
		// realtabcontent, the container that holds the selected fragment.
		tabhost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		initHostTab();
	}

	@SuppressLint("InflateParams")
	private void initHostTab() {

		for (HostTab host : list) {

			// Each tab gets its own inflated indicator. The title also serves as the tab's tag in
			// newTabSpec, so titles must be distinct.
			View view = inflater.inflate(R.layout.tab, null);
			TextView title = view.findViewById(R.id.tabTitle);
			ImageView tabImg = view.findViewById(R.id.tabImg);
			title.setText(host.getTitle());
			tabImg.setBackgroundResource(host.getTitleImg());

			TabHost.TabSpec tabSpec = tabhost.newTabSpec(host.getTitle())
					.setIndicator(view);
			tabhost.addTab(tabSpec, host.getFragMent(), null);
			// Runs after every addTab; the call after the last tab is the one that leaves tabid
			// selected.
			tabhost.setCurrentTab(tabid);
		}
	}
	private ProgressDialog progressDialog;
	/**
	 * Empty until onCreate. A null or empty value means no device: all BLE setup is skipped, and
	 * dataCallback ignores data.
	 */
	private String bleAddress="";
	private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackExit(true);
		// Read straight from the launching Intent after super.onCreate.
		bleAddress = getAddress();
		// From Android 6 on, BLE scanning needs location permission at runtime. The request is
		// asynchronous, and the connection below starts without waiting for the answer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
						PERMISSION_REQUEST_COARSE_LOCATION);
				if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.READ_CONTACTS)) {
				}
			}
		}
		// Subscribing comes before connectDevice so the events the connection produces are not
		// missed. The dialog stays up until a descriptor-write or disconnect event, or onDestroy,
		// dismisses it.
		if (!TextUtils.isEmpty(bleAddress)) {
			Log.e(TAG, "bleAddress: "+bleAddress);
			initCon();
			BleManager.getInstance().connectDevice(bleAddress);
			showConnectDialog();
		}
		// The receiver and EventBus registration here are paired with the unregister calls in
		// onDestroy.
		mReceiver = new NetReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);
		EventBus.getDefault().register(this);
	}
	private void initCon() {
		// Both subscriptions receive every BleData on the bus and filter by action string. They
		// are delivered on the main thread so the dialog and toasts can be touched.
		subscription = RxBus.getInstance().toObservable(BleData.class)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<BleData>() {
					@Override
					public void accept(BleData bleData) throws Exception {
						if (bleData.getAction().equals("com.bailingkeji.caiduoduo.ble.service.ACTION_DATA_AVAILABLE")) {
							byte[] value = bleData.getValue();
							BleSDK.DataParsingWithData(value,MyFragmentActivity.this);
						}
					}
				});

		subscriptionAccept = RxBus.getInstance().toObservable(BleData.class)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<BleData>() {
					@Override
					public void accept(BleData bleData) throws Exception {
						String action = bleData.getAction();
						// Once the descriptor write arrives, the link is usable: the dialog closes
						// and the real-time step command is sent with the current isStartReal
						// flag.
						if (action.equals("com.bailingkeji.caiduoduo.ble.service.onDescriptorWrite")) {//onDescriptorWrite
							dissMissDialog();
							sendValue(BleSDK.RealTimeStep(isStartReal));
						} else if (action.equals("com.bailingkeji.caiduoduo.ble.service.ACTION_GATT_DISCONNECTED")) {//disconnect

							// After a disconnect the flag is false, so the command sent on the
							// next descriptor write passes false.
							isStartReal = false;
							dissMissDialog();
						}
					}
				});
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case PERMISSION_REQUEST_COARSE_LOCATION:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				}
				break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();


	}
	/**
	 * Returns null when there is no Intent, no extras or no "address" key.
	 */
	private String getAddress() {
		Intent intent = getIntent();
		if (intent == null) {
			return null;
		}
		Bundle bundle = intent.getExtras();
		if (bundle != null && bundle.containsKey("address")) {
			return bundle.getString("address");
		}
		return null;
	}
	private void unsubscribe() {
		if (subscription != null && !subscription.isDisposed()) {
			subscription.dispose();
			Log.i(TAG, "unSubscribe: subscription..");
		}
		if (subscriptionAccept!= null&& !subscriptionAccept.isDisposed()) {
			subscriptionAccept.dispose();
			Log.i(TAG, "unSubscribe: subscriptionAccept..");
		}
	}
	private void showConnectDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.connectting));
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	/**
	 * While disconnected, writes are refused with a pair-device toast; a null command is skipped
	 * without notice.
	 */
	protected void sendValue(byte[] value) {
		if (!BleManager.getInstance().isConnected()) {
			Toast.makeText(this, R.string.pair_device,Toast.LENGTH_SHORT).show();
			return;
		}
		if (value != null) {
			BleManager.getInstance().writeValue(value);
		}
	}
	private void dissMissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	/**
	 * The "Data" entry is cast without a check, so it must hold a String-to-String map.
	 */
	protected Map<String, String> getData(Map<String,Object> maps) {
		return (Map<String, String>) maps.get("Data");
	}
	@Override
	protected String getDataType(Map<String,Object> maps) {
		return (String) maps.get("DataType");
	}
	protected void showDialogInfo(String string) {
		new AlertDialog.Builder(this)
				.setMessage(string)
				.setPositiveButton("Ok", null)
				.create()
				.show();
	}
	/**
	 * Starts true, so the first descriptor write sends RealTimeStep(true); a disconnect sets it to
	 * false.
	 */
	boolean isStartReal = true;
	@Override
	public void dataCallback(Map<String, Object> maps) {
		String dataType = getDataType(maps);
		// Data is handled only when a device address was given at launch.
		if (!TextUtils.isEmpty(bleAddress)) {
			switch (dataType) {
				case "RealTimeStep":
					// Step data is re-posted on RxBus under a separate action for other
					// subscribers. The filters in initCon ignore that action, so it does not loop
					// back into the parser.
					Map<String, String> map = getData(maps);
					BleData bleData=new BleData();
					bleData.setAction("com.bailingkeji.caiduoduo.ble.action_module_realtimestep");
					bleData.setMap(map);
					RxBus.getInstance().post(bleData);
					break;
				// Device mode notifications just show the type name in an OK dialog.
				case "FindMobilePhoneMode":
					showDialogInfo("FindMobilePhoneMode");
					break;
				case "RejectTelMode":
					showDialogInfo("RejectTelMode");
					break;
				case "TelMode":
					showDialogInfo("TelMode");
					break;
				case "TakePhotoMode":
					showDialogInfo("TakePhotoMode");
					break;
				default:
					break;
			}
		}
	}
	@Override
	public void dataCallback(Map<String, String> map, SendCmdState state) {

	}
	@Override
	public void dataCallback(DeviceBean deviceBean, SendCmdState state) {
	}

	@Override
	protected void onDestroy() {
        // Only an active link is disconnected, before the subscriptions, dialog, receiver and EventBus are released.
        if (BleManager.getInstance().isConnected()){
            BleManager.getInstance().disconnectDevice();

        }
		unsubscribe();
		dissMissDialog();
		unregisterReceiver(mReceiver);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * EventBus delivers NetEvent to this method on the main thread because of the
	 * onEventMainThread naming convention.
	 */
	public void onEventMainThread(NetEvent netEvent) {
		setNetState(netEvent.isNet());
	}

	public void setNetState(boolean net) {
		if (llNetstart != null) {
			// Connected hides the banner and disconnected shows it. The null check covers events
			// that arrive before initView has looked up the view.
			llNetstart.setVisibility(net ? View.GONE : View.VISIBLE);
		}

	}
}
