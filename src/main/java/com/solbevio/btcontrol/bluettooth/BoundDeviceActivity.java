/*
 * Walks the user through binding one scale. onResume picks one of three paths: an "open Bluetooth"
 * prompt, a permission request, or a scan for the kitchen or body scale service. onScaleFound
 * fills in the first device reported, and the single button either asks the system to enable
 * Bluetooth or stores that device. The found field is the shared state that gives the button its
 * meaning: null means enable Bluetooth, set means bind. onPause stops the scan, and onResume
 * clears found and starts over, so each return to the screen searches afresh.
 */
package com.solbevio.btcontrol.bluettooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.CsBtEngine;
import com.solbevio.code.code.util.LanguageUIUtil;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.text.CustomTextView;

import java.util.UUID;

/**
 * Binds a scale: asks for Bluetooth (and its permissions), looks for a scale waking up, shows the
 * first one found, and "bind" keeps it. Extra "where" 2 binds the kitchen scale (preferences
 * "kitchens": kitchen_name, kitchen_mac), anything else the body scale (BluetoothHelper.bind).
 * Returns RESULT_OK when bound.
 */
public class BoundDeviceActivity extends CommonActivity implements CsBtEngine.OnScaleFoundListener {
    /** Service the kitchen scale advertises. */
    public static final UUID KITCHEN_SERVICE = UUID.fromString("0000ffc0-0000-1000-8000-00805f9b34fb");

    private ImageView image;
    private CustomTextView tipText;
    private CustomTextView button;
    /**
     * True only when the "where" extra is exactly 2. A missing extra reads as 0 and so selects the
     * body scale.
     */
    private boolean kitchen;
    private CsBtEngine engine;
    /**
     * First device reported by the current scan. It is null until one arrives and is reset on each
     * onResume.
     */
    private BluetoothDevice found;
    /**
     * Kept per activity instance, so the system dialog is shown at most once while this screen
     * lives. A later denial only changes the tip.
     */
    private boolean permissionAsked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kitchen = getIntent().getIntExtra("where", 0) == 2;
        setContentSubView(R.layout.activity_bound_device, kitchen ? R.string.bt_bind_kitchen_title : R.string.bt_bind_scale_title);
        image = (ImageView) findViewById(R.id.bound_image);
        tipText = (CustomTextView) findViewById(R.id.bound_tip);
        button = (CustomTextView) findViewById(R.id.bound_button);
        button.setOnClickListener(this);
        engine = CsBtEngine.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        found = null;
        // Two entries of this array are used below: entry 0 while Bluetooth is off and entry 1
        // while searching, so it needs at least two.
        int[] images = LanguageUIUtil.getInstance(this).getDoundBluetoothDrawbleResId();
        if (!engine.isBluetoothOn()) {
            image.setImageResource(images[0]);
            tipText.setText(R.string.bt_bind_open_tip);
            button.setText(R.string.bt_bind_open);
            button.setVisibility(View.VISIBLE);
            // The button stays visible here with found null, so a click asks the system to switch
            // Bluetooth on.
            return;
        }
        image.setImageResource(images[1]);
        tipText.setText(R.string.bt_bind_searching);
        button.setVisibility(View.GONE);
        // API 31 and later scan with the Bluetooth runtime permissions; older releases need fine
        // location for the scan.
        String[] permissions = Build.VERSION.SDK_INT >= 31
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // Asked once; the answer comes back through onResume.
                if (permissionAsked) {
                    tipText.setText(R.string.bt_bind_no_permission);
                } else {
                    permissionAsked = true;
                    ActivityCompat.requestPermissions(this, permissions, 1);
                }
                return;
            }
        }
        // Reached only when Bluetooth is on and every permission in the set is granted.
        engine.scan(kitchen ? KITCHEN_SERVICE : CsBtEngine.SCALE_SERVICE, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the scan whenever the screen leaves the foreground, including while the permission
        // or enable dialog is up. onResume restarts it.
        engine.stopScan();
    }

    @Override
    public void onScaleFound(BluetoothDevice device) {
        // Later reports, whether of the same scale or another one, are ignored, so the shown
        // device cannot change before the user presses bind.
        if (found == null) {
            found = device;
            // A device without a name is shown by its address in both places.
            String name = device.getName() == null ? device.getAddress() : device.getName();
            tipText.setText(getString(R.string.bt_bind_found, name, device.getAddress()));
            button.setText(R.string.bt_bind_sure);
            button.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onOtherClick(View v) {
        // Clicks on other views that reach this hook are ignored.
        if (v != button) {
            return;
        }
        if (found == null) {
            startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            return;
        }
        // The kitchen scale is only recorded in preferences. The body scale is also handed to
        // BluetoothHelper by its address.
        if (kitchen) {
            getSharedPreferences("kitchens", 0).edit()
                    .putString("kitchen_name", found.getName() == null ? found.getAddress() : found.getName())
                    .putString("kitchen_mac", found.getAddress()).apply();
        } else {
            getSharedPreferences("scale", 0).edit().putString("name", found.getName() == null ? found.getAddress() : found.getName()).apply();
            BluetoothHelper.getInstance(this).bind(found.getAddress());
        }
        CustomToast.showToast(this, R.string.bt_bind_done, Toast.LENGTH_SHORT);
        // RESULT_OK is set only on this path, so leaving by back gives the caller the default
        // cancelled result.
        setResult(RESULT_OK);
        finish();
    }
}
