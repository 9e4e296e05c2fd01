/*
 * Receives data through three dataCallback overloads: an object map alone, or a device bean or a
 * string map paired with a command-send state.
 */
package com.zallelin.blesdk.callback;

import com.zallelin.blesdk.cmdenum.SendCmdState;
import com.zallelin.blesdk.model.DeviceBean;

import java.util.Map;

public interface DataListener {
  void dataCallback(
    Map<String, Object> dataMap);

  void dataCallback(
    DeviceBean deviceBean,
    SendCmdState resultEnum);

  void dataCallback(
    Map<String, String> dataMap,
    SendCmdState sendCmdStateEnum);
}
