package com.solbevio.btcontrol.bluettooth;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.solbevio.btcontrol.AppRun;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.CsBtEngine;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.model.WeightEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import scale.ScaleStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scale link with the scale stand-in (the weighing jobs through the screens: WeighingJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class ScaleLinkTest {

    /** A visitor's steady weighing goes to the visitor; the scale shows the app's unit; it sleeps after weighing. */
    @Test
    public void visitorWeighsInTheAppsUnitUntilTheScaleSleeps() throws Exception {
        AppRun.freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        // The adapter shadow is switched on before binding, so the helper's search for the scale
        // can run.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AccountLogic.creatVisitorAccount(app);
        ScaleStandIn scale = new ScaleStandIn("C4:7C:8D:6A:01:02", "Body Scale");

        final List<WeightEntity> live = new ArrayList<>();
        final List<WeightEntity> weighed = new ArrayList<>();
        BluetoothHelper helper = BluetoothHelper.getInstance(app);
        // Only onWeighing and onWeighed record anything; getActivity returns null because no
        // screen takes part.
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
        helper.bind(scale.address());
        assertTrue(scale.advertise());
        AppRun.idle();
        // Before the app writes any unit, the scale's unit reads 0.
        assertEquals(0, scale.unit());

        scale.steady(62.5f, 500);
        AppRun.idle();
        assertEquals(1, weighed.size());
        // The record is looked up for the account's current role, which is the visitor created
        // above. The impedance 500 lands in R1 and the shown weight is kept as the string "62.5".
        WeightEntity record = WeightDataDB.getInstance(app).findLastRoleDataByRoleId(Account.getInstance(app).getRoleInfo());
        assertEquals(62.5f, record.getWeight(), 0.001f);
        assertEquals(500f, record.getR1(), 0f);
        assertEquals("62.5", record.getScaleweight());
        // The fat share is only checked to lie between 5 and 50, not against exact algorithm
        // output.
        assertTrue(record.getAxunge() > 5 && record.getAxunge() < 50);

        // The new unit reaches the scale only through writeWeightUnit. Afterwards the scale's unit
        // reads 1, and a reading of 60 is shown by the app as "120.0".
        Config.getInstance(app).setIntWeightUnit(1402);
        CsBtEngine.getInstance(app).writeWeightUnit();
        AppRun.idle();
        assertEquals(1, scale.unit());
        scale.reading(60f);
        AppRun.idle();
        assertEquals("120.0", live.get(0).getScaleweight());

        scale.sleep();
        AppRun.idle();
        // Once the scale sleeps, the engine reports no connection and the helper's state text
        // returns to searching.
        assertFalse(CsBtEngine.getInstance(app).isConnected());
        assertEquals(app.getString(R.string.bt_state_searching), helper.getStateText());
    }
}
