package com.solbevio.btcontrol.bluettooth;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.widget.GridView;

import com.solbevio.btcontrol.AppRun;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.CsBtEngine;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.db.WeightTmpDB;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import scale.ScaleStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scale link with the scale stand-in: binding, live and steady weights, units, matching to roles. */
@RunWith(RobolectricTestRunner.class)
public class ScaleLinkTest {

    @Test
    public void bindThenWeigh() throws Exception {
        AppRun.freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        AccountLogic.creatVisitorAccount(app);
        ScaleStandIn scale = new ScaleStandIn("C4:7C:8D:6A:01:02", "Body Scale");

        final List<WeightEntity> live = new ArrayList<>();
        final List<WeightEntity> weighed = new ArrayList<>();
        BluetoothHelper helper = BluetoothHelper.getInstance(app);
        helper.setOnWeighListener(new BluetoothHelper.OnWeighListener() {
            public void onStateChanged() {
            }

            public void onWeighing(WeightEntity weightEntity) {
                live.add(weightEntity);
            }

            public void onWeighed(WeightEntity weightEntity) {
                weighed.add(weightEntity);
            }

            public Activity getActivity() {
                return null;
            }
        });
        assertEquals(app.getString(R.string.reportBoundTip), helper.getStateText());

        ActivityController<BoundDeviceActivity> controller = Robolectric.buildActivity(BoundDeviceActivity.class).setup();
        Activity bind = controller.get();
        assertTrue(scale.advertise());
        assertTrue(AppRun.texts(bind).contains(bind.getString(R.string.bt_bind_found, "Body Scale", scale.address())));
        bind.findViewById(R.id.bound_button).performClick();
        assertTrue(bind.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(scale.address(), helper.getBoundMac());
        assertEquals(app.getString(R.string.bt_state_searching), helper.getStateText());
        assertTrue(scale.advertise());
        AppRun.idle();
        assertTrue(scale.isListened());
        assertEquals(app.getString(R.string.bt_state_connected), helper.getStateText());
        assertEquals(0, scale.unit());
        assertEquals(160, scale.user()[0]);

        scale.weigh(62.5f, 500);
        AppRun.idle();
        assertEquals(3, live.size());
        assertEquals(60.6f, live.get(2).getWeight(), 0.001f);
        assertEquals(1, weighed.size());
        WeightEntity record = WeightDataDB.getInstance(app).findLastRoleDataByRoleId(Account.getInstance(app).getRoleInfo());
        assertEquals(62.5f, record.getWeight(), 0.001f);
        assertEquals(500f, record.getR1(), 0f);
        assertEquals("62.5", record.getScaleweight());
        assertTrue(record.getAxunge() > 5 && record.getAxunge() < 50);

        Config.getInstance(app).setIntWeightUnit(1402);
        CsBtEngine.getInstance(app).writeWeightUnit();
        AppRun.idle();
        assertEquals(1, scale.unit());
        scale.reading(60f);
        AppRun.idle();
        assertEquals("120.0", live.get(3).getScaleweight());

        scale.sleep();
        AppRun.idle();
        assertFalse(CsBtEngine.getInstance(app).isConnected());
        assertEquals(app.getString(R.string.bt_state_searching), helper.getStateText());
    }

    /** Logged in: one fitting role takes the weighing, several ask, none keeps it unassigned. */
    @Test
    public void steadyWeightGoesToItsRole() throws Exception {
        AppRun.freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Account account = Account.getInstance(app);
        AccountEntity entity = new AccountEntity();
        entity.setId(7);
        account.setAccountInfo(entity);
        RoleInfo ann = role(1, "Ann", "女", 60f);
        RoleInfo bea = role(2, "Bea", "女", 61f);
        RoleInfo carl = role(3, "Carl", "男", 90f);
        account.setRoleInfo(ann);
        final Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        final List<WeightEntity> weighed = new ArrayList<>();
        BluetoothHelper helper = BluetoothHelper.getInstance(app);
        helper.bind("C4:7C:8D:6A:01:03");
        helper.setOnWeighListener(new BluetoothHelper.OnWeighListener() {
            public void onStateChanged() {
            }

            public void onWeighing(WeightEntity weightEntity) {
            }

            public void onWeighed(WeightEntity weightEntity) {
                weighed.add(weightEntity);
            }

            public Activity getActivity() {
                return home;
            }
        });
        ScaleStandIn scale = new ScaleStandIn("C4:7C:8D:6A:01:03", "Body Scale");
        scale.advertise();
        AppRun.idle();

        scale.steady(90.4f, 520);
        AppRun.waitFor(() -> weighed.size() == 1);
        assertEquals(3, weighed.get(0).getRole_id());
        assertEquals(3, account.getRoleInfo().getId());
        assertEquals(180, scale.user()[0]);
        assertTrue(weighed.get(0).getMetabolism() > 1000);

        scale.steady(60.5f, 480);
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.match_role_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        assertEquals(2, weighed.get(1).getRole_id());
        assertEquals(60.5f, WeightDataDB.getInstance(app).findLastRoleDataByRoleId(bea).getWeight(), 0.001f);

        scale.steady(75f, 500);
        AppRun.waitFor(() -> weighed.size() == 3);
        assertEquals(0, weighed.get(2).getRole_id());
        assertEquals(75f, WeightTmpDB.getInstance(app).findALL(7).get(0).getWeight(), 0.001f);
    }

    private static RoleInfo role(int id, String name, String sex, float lastWeight) {
        Application app = RuntimeEnvironment.getApplication();
        RoleInfo role = new RoleInfo();
        role.setId(id);
        role.setAccount_id(7);
        role.setNickname(name);
        role.setSex(sex);
        role.setHeight(sex.equals("女") ? 165 : 180);
        role.setBirthday("1990-03-01");
        Account.getInstance(app).storeRole(role);
        WeightEntity last = new WeightEntity();
        last.setWeight(lastWeight);
        last.setRole_id(id);
        last.setAccount_id(7);
        last.setWeight_time("2024-01-02 08:00:00");
        WeightDataDB.getInstance(app).create(last);
        return role;
    }
}
