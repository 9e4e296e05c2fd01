/*
 * Stand-in for the band SDK's DeviceBean (com.zallelin.blesdk.model), which is not in the tree. The
 * app only names it as a type in DataListener; nothing reads or fills it.
 */
package com.zallelin.blesdk.model;

public class DeviceBean {
}
