/*
 * Robolectric test that drives BleManager against StandInBand, a simulated band with a fixed
 * address. It checks that connection, data and disconnection events reach RxBus as BleData
 * actions. The subscriber records each action and passes every data-available payload to
 * BleSDK.DataParsingWithData, whose map callback collects the parsed results. The band must appear
 * and BleManager must be initialised before connectDevice, and the main looper must be idled for
 * queued callbacks to run before the assertions.
 */
package com.dortetra.test.controller.app.ble.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dortetra.test.controller.app.ble.util.BleData;
import com.dortetra.test.controller.app.ble.util.RxBus;
import com.zallelin.blesdk.Util.BleSDK;
import com.zallelin.blesdk.callback.DataListener;
import com.zallelin.blesdk.cmdenum.SendCmdState;
import com.zallelin.blesdk.model.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import band.StandInBand;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

@RunWith(RobolectricTestRunner.class)
public class BleManagerTest {
    /**
     * The address must match the one the simulated band is created with, since connectDevice looks
     * the band up by it.
     */
    private static final String ADDRESS = "0C:1D:2E:3F:40:51";

    @Test
    public void stepsOfTheBandArriveOnRxBus() {
        StandInBand band = new StandInBand(ADDRESS, "Band");
        band.appear();
        BleManager.init(RuntimeEnvironment.getApplication());

        final List<String> actions = new ArrayList<>();
        final List<Map<String, Object>> parsed = new ArrayList<>();
        // Only the map-only callback records results; the other two overloads are not used in this
        // flow and are left empty.
        final DataListener listener = new DataListener() {
            @Override
            public void dataCallback(Map<String, Object> dataMap) {
                parsed.add(dataMap);
            }

            @Override
            public void dataCallback(DeviceBean deviceBean, SendCmdState resultEnum) {
            }

            @Override
            public void dataCallback(Map<String, String> dataMap, SendCmdState sendCmdStateEnum) {
            }
        };
        // Every action is recorded in order; only data-available events carry bytes to parse.
        Disposable subscription = RxBus.getInstance().toObservable(BleData.class).subscribe(new Consumer<BleData>() {
            @Override
            public void accept(BleData bleData) {
                actions.add(bleData.getAction());
                if (bleData.getAction().equals(BleManager.ACTION_DATA_AVAILABLE)) {
                    BleSDK.DataParsingWithData(bleData.getValue(), listener);
                }
            }
        });

        BleManager.getInstance().connectDevice(ADDRESS);
        // Runs the connection callbacks queued on the main thread; without this the descriptor
        // write would not have been seen yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BleManager.getInstance().isConnected());
        // A descriptor write event shows that notifications were set up after connecting.
        assertTrue(actions.contains(BleManager.ACTION_DESCRIPTOR_WRITE));

        // Asks the band to stream real-time steps before it walks, so the steps come back as a
        // notification.
        BleManager.getInstance().writeValue(BleSDK.RealTimeStep(true));
        band.walk(1234);
        shadowOf(Looper.getMainLooper()).idle();
        // The newest parse result is used, since earlier notifications may have been parsed too.
        Map<String, Object> last = parsed.get(parsed.size() - 1);
        assertEquals("RealTimeStep", last.get("DataType"));
        @SuppressWarnings("unchecked")
        Map<String, String> data = (Map<String, String>) last.get("Data");
        assertEquals("1234", data.get("totalSteps"));
        // Calories and distance are not sent by the test; they come from the parse of the band's
        // 1234-step payload.
        assertEquals("49.36", data.get("calories"));
        assertEquals("0.86", data.get("distance"));

        BleManager.getInstance().disconnectDevice();
        // Checked without idling the looper: disconnectDevice must update the connection state at
        // once.
        assertFalse(BleManager.getInstance().isConnected());
        assertTrue(actions.contains(BleManager.ACTION_GATT_DISCONNECTED));
        // Disposed so the RxBus singleton stops calling this test's subscriber in later tests.
        subscription.dispose();
    }
}
