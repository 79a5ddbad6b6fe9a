package com.solbevio.btcontrol.bluettooth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.RoleMatchDialog;
import com.solbevio.btcontrol.helper.CsBtEngine;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.HomeDataSync;
import com.solbevio.btcontrol.homePage.HomeLauncher;
import com.solbevio.btcontrol.homePage.viewholder.RecordLogic;
import com.solbevio.btlib.util.WeightUnitUtil;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightTmpDB;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Weighing on the bound body scale: while the home listens it keeps the scale connected through
 * CsBtEngine and turns its frames into WeightEntity records. Live ones go to the home as the
 * weight settles; the steady one (with the impedance r1) goes to its role: the current role when
 * logged out, else the one role it fits (HomeDataSync.DataUploader.matchRole2), or the role picked
 * in RoleMatchDialog when it fits several or none; then body composition, store, upload and
 * ACTION_BLUETOOTH_ADD_WEIGHT. One with no home to ask, or whose question is closed, waits in WeightTmpDB. The bound
 * scale's address is kept in the preferences "scale" (key "mac"); BoundDeviceActivity binds it
 * and keeps the name it found beside it (key "name").
 */
public class BluetoothHelper implements CsBtEngine.OnCsBtBusinessListerner {

    private static BluetoothHelper instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final CsBtEngine engine;
    private OnWeighListener listener;

    private BluetoothHelper(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("scale", Context.MODE_PRIVATE);
        engine = CsBtEngine.getInstance(context);
    }

    public static synchronized BluetoothHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** The home; called on the main thread. */
    public interface OnWeighListener {
        /** getStateText / getStateIcon changed. */
        void onStateChanged();

        /** A live weight while it settles (no impedance; not stored). */
        void onWeighing(WeightEntity weightEntity);

        /** The steady weighing was handled: stored for its role, or kept unassigned (role id 0). */
        void onWeighed(WeightEntity weightEntity);

        /** Shows the question which role weighed (a Fragment's own getActivity serves). */
        Activity getActivity();
    }

    /** A listener connects to the bound scale; null disconnects. */
    public void setOnWeighListener(OnWeighListener listener) {
        this.listener = listener;
        if (listener == null) {
            engine.forceCloseBLE();
        } else if (getBoundMac() != null) {
            engine.connect(getBoundMac(), this);
        }
    }

    /** The bound body scale's address, or null. */
    public String getBoundMac() {
        return prefs.getString("mac", null);
    }

    public void bind(String mac) {
        prefs.edit().putString("mac", mac).apply();
        if (listener != null) {
            engine.connect(mac, this);
        }
    }

    public void unbind() {
        prefs.edit().remove("mac").apply();
        engine.forceCloseBLE();
    }

    /** The home's state bar: no scale, Bluetooth off, location off (Android 6-11 find no LE device without it), searching, connected. */
    public String getStateText() {
        if (getBoundMac() == null) {
            return context.getString(R.string.reportBoundTip);
        }
        if (!engine.isBluetoothOn()) {
            return context.getString(R.string.bt_state_off);
        }
        if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 31) {
            LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (!location.isProviderEnabled(LocationManager.GPS_PROVIDER) && !location.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                return context.getString(R.string.locationServiceNotOpen);
            }
        }
        return context.getString(engine.isConnected() ? R.string.bt_state_connected : R.string.bt_state_searching);
    }

    public int getStateIcon() {
        return engine.isConnected() ? R.mipmap.ble_connected : R.mipmap.bt_not_connected;
    }

    /** Tells the scale the new current role. */
    public void onRoleChanged() {
        RoleInfo role = Account.getInstance(context).getRoleInfo();
        engine.writeUser(role.getHeight(), TimeUtil.getAgeThroughBirthday(role.getBirthday()), "女".equals(role.getSex()) ? 0 : 1);
    }

    @Override
    public void bluetoothStateChange(int state) {
        if (listener != null) {
            listener.onStateChanged();
        }
    }

    @Override
    public void onScaleConnected(boolean connected) {
        if (connected) {
            onRoleChanged();
        }
        if (listener != null) {
            listener.onStateChanged();
        }
    }

    @Override
    public void onWeighFrame(float kg, float r1, byte scaleProperty, boolean steady) {
        WeightEntity weightEntity = new WeightEntity();
        weightEntity.setWeight(kg);
        weightEntity.setR1(r1);
        weightEntity.setScaleproperty(scaleProperty);
        weightEntity.setScaleweight(scaleText(kg, scaleProperty));
        weightEntity.setAccount_id(Account.getInstance(context).getAccountInfo().getId());
        String now = TimeUtil.getCurDateAndTime();
        weightEntity.setWeight_time(now);
        weightEntity.setMeasure_time(now);
        if (!steady) {
            if (listener != null) {
                listener.onWeighing(weightEntity);
            }
        } else if (!Account.getInstance(context).isAccountLogined()) {
            save(weightEntity, Account.getInstance(context).getRoleInfo());
        } else {
            HomeDataSync.DataUploader.matchRole2(context, weightEntity, new HomeDataSync.RoleMatchCallback() {
                @Override
                public void onRoleMatched(WeightEntity weightEntity, RoleInfo role) {
                    save(weightEntity, role);
                }

                @Override
                public void onRolesCandidates(WeightEntity weightEntity, ArrayList<RoleInfo> roles) {
                    ask(weightEntity, roles);
                }
            });
        }
    }

    /** The home asks which of the roles (the fitting ones, or all when none fits); with no home to ask, or the question closed, it is kept for WeightMatchingActivity. */
    private void ask(final WeightEntity weightEntity, List<RoleInfo> roles) {
        Activity activity = listener == null ? null : listener.getActivity();
        if (activity == null) {
            keep(weightEntity);
            return;
        }
        final RoleMatchDialog dialog = new RoleMatchDialog(activity, weightEntity, roles, false);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keep(weightEntity);
            }
        });
        dialog.setOnRoleClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                save(weightEntity, dialog.getRole(position));
            }
        });
        dialog.showDialog();
    }

    private void keep(WeightEntity weightEntity) {
        WeightTmpDB.getInstance(context).create(weightEntity);
        if (listener != null) {
            listener.onWeighed(weightEntity);
            listener.onStateChanged();
        }
    }

    /** Gives the weighing to the role, which becomes the current one, and stores and uploads it. */
    private void save(WeightEntity weightEntity, RoleInfo role) {
        WeighDataParser.create(context).fillFatWithImpedance(weightEntity, role);
        RecordLogic.getInstance(context).saveLocal(weightEntity);
        HomeDataSync.DataUploader.uploadRecord(context, weightEntity);
        if (role.getId() != Account.getInstance(context).getRoleInfo().getId()) {
            Account.getInstance(context).setRoleInfo(role);
            onRoleChanged();
            HomeLauncher.notifyRolesChanged(context);
        }
        HomeLauncher.sendAction(context, "ACTION_BLUETOOTH_ADD_WEIGHT");
        if (listener != null) {
            listener.onWeighed(weightEntity);
        }
    }

    /** The weight as the scale shows it: its unit (bits 3-4) with its decimals (bits 0-1). */
    private static String scaleText(float kg, byte scaleProperty) {
        int unit = (scaleProperty >> 3) & 3;
        if (unit == 3) {
            return WeightUnitUtil.KG2ST(kg);
        }
        float value = unit == 1 ? WeightUnitUtil.KG2JIN(kg) : unit == 2 ? WeightUnitUtil.KG2LB(kg) : kg;
        return String.format(Locale.US, "%." + (scaleProperty & 3) + "f", value);
    }
}
