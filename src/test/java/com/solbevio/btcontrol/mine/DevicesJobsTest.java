/*
 * Drives the devices screen of the mine page under Robolectric. Each test starts from a fresh
 * process with Bluetooth on, registers a user and adds a first role to reach home, then opens the
 * devices screen through its mine row. The add helper taps the plus, picks a kind in the alert
 * dialog and returns the binding screen; the tests then advertise a scale object and press bind.
 * The shown and row helpers force a measure and layout first, because the RecyclerView has no
 * child views to read until it is laid out.
 */
package com.solbevio.btcontrol.mine;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solbevio.btcontrol.AppRun;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.BluetoothHelper;
import com.solbevio.btcontrol.bluettooth.BoundDeviceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import scale.KitchenScaleStandIn;
import scale.ScaleStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The devices screen of the "mine" page, from the app's start with the scale and server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DevicesJobsTest {

    /**
     * Runs before every test, so each one begins from the same process state with Bluetooth
     * switched on.
     */
    @Before
    public void freshProcess() throws Exception {
        AppRun.freshProcess();
        AppRun.bluetoothOn();
    }

    @Test
    public void bindTheBodyScaleHereThenUnbindIt() throws Exception {
        // Registers a new phone number, then adds the role Ann, which leaves the home screen open.
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        Activity devices = openDevices(home);
        // An empty list shows its heading, the none text and the bind-scale prompt, in that order.
        assertEquals(Arrays.asList(devices.getString(R.string.mineDevices), devices.getString(R.string.device_none),
                devices.getString(R.string.device_bind_scale)), shown(devices));

        // Dialog position 0 is the body scale; the binding screen opens next.
        Activity bind = add(devices, 0);
        ScaleStandIn scale = new ScaleStandIn("C4:7C:8D:6A:02:01", "Body Scale");
        // The bind press below relies on this scale advertising; the assertion stops the test
        // early if it does not.
        assertTrue(scale.advertise());
        bind.findViewById(R.id.bound_button).performClick();
        // A successful bind finishes the binding screen; the devices screen is resumed so its list
        // is read after the bind.
        assertTrue(bind.isFinishing());
        AppRun.resume(devices);
        assertEquals(Arrays.asList(devices.getString(R.string.mineDevices), devices.getString(R.string.device_body_scale),
                devices.getString(R.string.device_state_bound), devices.getString(R.string.device_details),
                devices.getString(R.string.device_unbind)), shown(devices));
        // Checks the bind in BluetoothHelper itself, not only in the list text.
        assertEquals(scale.address(), BluetoothHelper.getInstance(home).getBoundMac());
        // The row's device button fills mDeviceInfo from the device_info format with the kind, the
        // advertised name and the address.
        row(devices, 0).findViewById(R.id.device_list_device_bt).performClick();
        assertEquals(devices.getString(R.string.device_info, devices.getString(R.string.device_body_scale), "Body Scale",
                scale.address()), ((TextView) devices.findViewById(R.id.mDeviceInfo)).getText().toString());
        // Advertising again lets the bound scale connect; idle runs the main thread so the home
        // state bar can change to connected.
        scale.advertise();
        AppRun.idle();
        assertEquals(home.getString(R.string.bt_state_connected), stateBar(home));

        // Unbinding clears the bound MAC and puts the none text back at list index 1.
        row(devices, 0).findViewById(R.id.device_list_unbund_bt).performClick();
        assertNull(BluetoothHelper.getInstance(home).getBoundMac());
        assertEquals(devices.getString(R.string.device_none), shown(devices).get(1));
        // With nothing bound, the list's own row binds the body scale.
        row(devices, 0).findViewById(R.id.device_list_opreat_bt).performClick();
        // The default of -1 would show that the where extra was never set; the body scale gets 0.
        assertEquals(0, AppRun.next(devices).getIntent().getIntExtra("where", -1));
        // Back finishes the devices screen; with nothing bound, the resumed home state bar shows
        // the tip to bind.
        devices.findViewById(R.id.backImager).performClick();
        assertTrue(devices.isFinishing());
        AppRun.resume(home);
        assertEquals(home.getString(R.string.reportBoundTip), stateBar(home));
    }

    @Test
    public void theKitchenScaleIsBoundAndUnboundApartFromTheBodyScale() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        // A body scale is bound first, so the test can show that kitchen binding and unbinding
        // leave it in place.
        BluetoothHelper.getInstance(home).bind("C4:7C:8D:6A:02:02");
        Activity devices = openDevices(home);

        // Kind 1 opens the binding screen with where 2, so the dialog position and the extra
        // differ.
        Activity bind = add(devices, 1);
        assertEquals(2, bind.getIntent().getIntExtra("where", 0));
        assertTrue(new KitchenScaleStandIn("D0:B5:C2:00:00:07", "Kitchen Scale").advertise());
        bind.findViewById(R.id.bound_button).performClick();
        AppRun.resume(devices);
        // With both bound, the body scale is at index 1 and the kitchen scale at index 5: heading,
        // then body name, state, details and unbind, then kitchen.
        List<String> rows = shown(devices);
        assertEquals(devices.getString(R.string.device_body_scale), rows.get(1));
        assertEquals(devices.getString(R.string.device_kitchen_scale), rows.get(5));

        // Row 1 is the kitchen scale; its info uses the kitchen scale's advertised name and
        // address.
        row(devices, 1).findViewById(R.id.device_list_device_bt).performClick();
        assertEquals(devices.getString(R.string.device_info, devices.getString(R.string.device_kitchen_scale), "Kitchen Scale",
                "D0:B5:C2:00:00:07"), ((TextView) devices.findViewById(R.id.mDeviceInfo)).getText().toString());
        // mBoundDevice on the info panel starts binding again, again with where 2.
        devices.findViewById(R.id.mBoundDevice).performClick();
        assertEquals(2, AppRun.next(devices).getIntent().getIntExtra("where", 0));
        devices.findViewById(R.id.mUnBoundDevice).performClick();
        // ButterKnife's clicks stay off (a static flag, for later tests too) until the main thread runs.
        AppRun.idle();

        // After the kitchen unbind, kitchen_name is absent (the default comes back), the body
        // scale's MAC is kept, the panel is hidden and five texts remain.
        assertEquals("00", devices.getSharedPreferences("kitchens", 0).getString("kitchen_name", "00"));
        assertEquals("C4:7C:8D:6A:02:02", BluetoothHelper.getInstance(home).getBoundMac());
        assertEquals(View.GONE, devices.findViewById(R.id.mBoundedLayout).getVisibility());
        assertEquals(5, shown(devices).size());
    }

    /**
     * Opens the mine row labelled mineDevices and checks that it leads to DeviceActivityNew.
     */
    private static Activity openDevices(Activity home) throws Exception {
        Activity devices = AppRun.openMineRow(home, R.string.mineDevices);
        assertEquals(DeviceActivityNew.class, devices.getClass());
        return devices;
    }

    /** "+", then the kind (0 body scale, 1 kitchen scale); returns the binding screen opened. */
    private static Activity add(Activity devices, int kind) throws Exception {
        devices.findViewById(R.id.device_add_click).performClick();
        // The dialog's item positions are the kinds; getLatestAlertDialog must be the one the plus
        // just opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(kind);
        Activity bind = AppRun.next(devices);
        assertEquals(BoundDeviceActivity.class, bind.getClass());
        return bind;
    }

    private static String stateBar(Activity home) {
        return ((TextView) home.findViewById(R.id.bluetooth_state_text)).getText().toString();
    }

    /**
     * Lays out before reading, since RecyclerView rows exist only after a layout pass.
     */
    private static List<String> shown(Activity devices) {
        layOut(devices);
        return AppRun.texts(devices);
    }

    /**
     * getChildAt counts laid-out views, which match adapter positions only while the list is not
     * scrolled.
     */
    private static View row(Activity devices, int position) {
        layOut(devices);
        return ((RecyclerView) devices.findViewById(R.id.device_recycler)).getChildAt(position);
    }

    /**
     * Measures the whole window exactly at 1080 by 1920 pixels and lays it out at that size, so
     * the RecyclerView creates its rows.
     */
    private static void layOut(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
