package com.dortetra.test.controller.app.ble.util;

import java.util.Map;

/**
 * One event on RxBus about the band: the action names what happened; value carries the bytes the
 * band notified, map the parsed fields that are passed on to the screens.
 */
public class BleData {
    private String action;
    private byte[] value;
    private Map<String, String> map;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
