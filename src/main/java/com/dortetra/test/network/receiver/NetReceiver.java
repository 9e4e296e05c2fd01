/*
 * Turns each connectivity broadcast into a NetEvent posted on the default EventBus, so subscribers
 * learn whether the active network is connected.
 */
package com.dortetra.test.network.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.greenrobot.event.EventBus;

/**
 * 监听网络变化（CONNECTIVITY_ACTION），通过 EventBus 发送 NetEvent
 */
public class NetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which is posted as false; an active network that is not
        // yet connected also posts false.
        EventBus.getDefault().post(new NetEvent(info != null && info.isConnected()));
    }
}
