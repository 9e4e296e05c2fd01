/*
 * Runs the band flow end to end. A new signed-in user scans, accepts the Bluetooth prompt and
 * picks the single band that StandInBand makes visible. The tabs screen then connects and shows
 * the steps the band reports, and unbinding from the equipment screen disconnects and stores them
 * on the server. Last, it checks that a destroyed tabs screen ignores later band events posted on
 * RxBus.
 */
package com.dortetra.test.controller.activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bailingkeji.caiduoduo.R;
import com.dortetra.test.controller.app.ble.tool.BleManager;
import com.dortetra.test.controller.app.ble.util.BleData;
import com.dortetra.test.controller.app.ble.util.RxBus;
import com.dortetra.test.controller.fragment.SportsFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.SportsTests;
import backend.TestServer;
import backend.Ui;
import band.StandInBand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BandTest {
    /**
     * The same address must come back as the "address" extra of the bind intent.
     */
    private static final String ADDRESS = "0C:1D:2E:3F:40:52";

    @BeforeClass
    public static void server() {
        TestServer.url();
    }

    @Test
    public void aScannedBandSendsItsStepsToTheSportsTabAndUnbindingUploadsThem() {
        String id = TestServer.newUser("手环用户");
        Ui.signIn(Integer.parseInt(id), "13900000301");
        // STEP is static, so it is cleared in case an earlier test in the run left a count there.
        SportsFragment.STEP = "";
        EquipmentActivity equipment = Robolectric.buildActivity(EquipmentActivity.class).setup().get();
        equipment.findViewById(R.id.equip_button).performClick();
        BluetoothActivity scan = Robolectric.buildActivity(BluetoothActivity.class, Ui.started(equipment)).setup().get();
        Intent enable = Ui.started(scan);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        // Answers the enable-Bluetooth request with RESULT_OK, as if the user had accepted it.
        shadowOf(scan).receiveResult(enable, BluetoothActivity.RESULT_OK, null);
        StandInBand band = new StandInBand(ADDRESS, "WK-Band");
        band.appear();
        ListView devices = scan.findViewById(R.id.lv_device);
        Ui.until(() -> devices.getAdapter().getCount() == 1);
        shadowOf(devices).performItemClick(0);

        Intent bind = Ui.started(scan);
        assertEquals(ADDRESS, bind.getStringExtra("address"));
        ActivityController<MyFragmentActivity> controller = Robolectric.buildActivity(MyFragmentActivity.class, bind).setup();
        MyFragmentActivity tabs = controller.get();
        // The dialog is private, so it is read by reflection; connecting has finished once it is
        // hidden.
        ProgressDialog connecting = ReflectionHelpers.getField(tabs, "progressDialog");
        Ui.until(() -> !connecting.isShowing());
        assertTrue(BleManager.getInstance().isConnected());
        band.walk(2345);
        TextView steps = tabs.findViewById(R.id.text_step);
        Ui.until(() -> "2345".equals(steps.getText().toString()));
        assertEquals("93.80 大卡", ((TextView) tabs.findViewById(R.id.daktext)).getText().toString());

        // A fresh equipment screen now lists the bound band by name, and the same button unbinds
        // it.
        EquipmentActivity bound = Robolectric.buildActivity(EquipmentActivity.class).setup().get();
        assertTrue(Ui.texts(bound).contains("WK-Band"));
        bound.findViewById(R.id.equip_button).performClick();
        Ui.until(bound::isFinishing);
        assertFalse(BleManager.getInstance().isConnected());
        // The unbind must have uploaded the 2345 steps as a row of the user's steps table.
        assertTrue(SportsTests.stored("steps", id).contains("\"num\":2345"));

        controller.pause().stop().destroy();
        int toasts = ShadowToast.shownToastCount();
        BleData written = new BleData();
        written.setAction("com.bailingkeji.caiduoduo.ble.service.onDescriptorWrite");
        RxBus.getInstance().post(written);
        // Runs the main looper once, so any subscriber still listening would have handled the
        // event before the count is compared.
        Ui.until(() -> true);
        assertEquals("the closed tabs no longer handle the band's events", toasts, ShadowToast.shownToastCount());
    }
}
