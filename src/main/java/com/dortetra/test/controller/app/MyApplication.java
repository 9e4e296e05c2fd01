/*
 * Application subclass whose onCreate hands itself to BleManager before any screen uses the band
 * link.
 */
package com.dortetra.test.controller.app;

import android.app.Application;

import com.dortetra.test.controller.app.ble.tool.BleManager;

public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// 蓝牙手环的连接需要应用的Context
		BleManager.init(this);
	}
}
