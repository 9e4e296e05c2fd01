/*
 * Carries one flag telling EventBus subscribers whether a connected network is present.
 */
package com.dortetra.test.network.receiver;

/**
 * 网络状态变化事件（EventBus）
 */
public class NetEvent {

    private boolean isNet;

    public NetEvent(boolean isNet) {
        this.isNet = isNet;
    }

    public boolean isNet() {
        return isNet;
    }
}
