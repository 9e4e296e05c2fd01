/*
 * Stand-in for the band SDK's BleSDK (com.zallelin.blesdk.Util), which is not in the tree: it makes
 * the command bytes the app writes to the band and parses what the band notifies. The byte format
 * is this project's own (see stubs/host/band for the band that speaks it):
 *
 *   app to band, real-time steps on/off:  [CMD_Enable_Activity][1 = on, 0 = off]
 *   band to app, real-time step report:   [CMD_Enable_Activity][steps u32][calories u32, 0.01 kcal]
 *                                         [distance u32, 0.01 km][time u16, minutes][heart rate u8]
 *   band to app, a mode the band entered: [CMD_Notify][1 find phone, 2 reject call, 3 call, 4 take photo]
 *
 * Numbers are little-endian and unsigned.
 */
package com.zallelin.blesdk.Util;

import com.zallelin.blesdk.callback.DataListener;
import com.zallelin.blesdk.constant.BleConst;
import com.zallelin.blesdk.constant.DeviceConst;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public class BleSDK {
    private static final String[] MODES = {null, BleConst.FindMobilePhoneMode, BleConst.RejectTelMode,
            BleConst.TelMode, BleConst.TakePhotoMode};

    public static byte[] RealTimeStep(boolean enable) {
        return new byte[]{DeviceConst.CMD_Enable_Activity, (byte) (enable ? 1 : 0)};
    }

    /**
     * Hands the listener a map with "DataType" (a BleConst name) and "Data" (a String map of the
     * fields). Bytes of any other command are not for the app and are left alone.
     */
    public static void DataParsingWithData(byte[] value, DataListener dataListener) {
        ByteBuffer buffer = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
        byte cmd = buffer.get();
        Map<String, String> data = new HashMap<>();
        String dataType;
        if (cmd == DeviceConst.CMD_Enable_Activity) {
            dataType = BleConst.RealTimeStep;
            data.put("totalSteps", String.valueOf(buffer.getInt() & 0xFFFFFFFFL));
            data.put("calories", BigDecimal.valueOf(buffer.getInt() & 0xFFFFFFFFL, 2).toPlainString());
            data.put("distance", BigDecimal.valueOf(buffer.getInt() & 0xFFFFFFFFL, 2).toPlainString());
            data.put("time", String.valueOf(buffer.getShort() & 0xFFFF));
            data.put("heartValue", String.valueOf(buffer.get() & 0xFF));
        } else if (cmd == DeviceConst.CMD_Notify) {
            dataType = MODES[buffer.get()];
        } else {
            return;
        }
        Map<String, Object> maps = new HashMap<>();
        maps.put("DataType", dataType);
        maps.put("Data", data);
        dataListener.dataCallback(maps);
    }
}
