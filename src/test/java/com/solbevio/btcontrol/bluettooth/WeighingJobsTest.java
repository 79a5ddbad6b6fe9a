package com.solbevio.btcontrol.bluettooth;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.solbevio.btcontrol.AppRun;
import com.solbevio.btcontrol.account.role.RoleRequester;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.haier.HaierReportActivity;
import com.solbevio.btcontrol.bluettooth.report.haier.items.ReportItem;
import com.solbevio.btcontrol.bluettooth.report.haier.items.ReportItemBuilder;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.HomeLauncher;
import com.solbevio.btcontrol.homePage.TrendNewActivity;
import com.solbevio.btcontrol.homePage.home.haier.WeightListActivity;
import com.solbevio.btcontrol.homePage.viewholder.RecordLogic;
import com.solbevio.code.code.algorithm.CsAlgoBuilder;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.db.WeightTmpDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.NumberFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import scale.ScaleStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Weighing on the body scale, from the app's start with the scale and server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class WeighingJobsTest {

    /**
     * A fresh process per test keeps one test's accounts, records and bound scale from reaching
     * the next; Bluetooth is switched on for every test.
     */
    @Before
    public void freshProcess() throws Exception {
        AppRun.freshProcess();
        AppRun.bluetoothOn();
    }

    @Test
    public void bindTheScaleThenWeigh() throws Exception {
        // register returns the screen after sign-up, and addFirstRole returns the home once Ann is
        // saved; from here on Ann is the current role.
        final Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        final RoleInfo ann = Account.getInstance(home).getRoleInfo();
        int age = TimeUtil.getAgeThroughBirthday(ann.getBirthday());
        // With no scale bound, the state bar shows the bound tip, and tapping it opens the bind
        // screen.
        assertEquals(home.getString(R.string.reportBoundTip), stateBar(home));
        home.findViewById(R.id.mBluetoothStateLayout).performClick();
        Activity bind = AppRun.next(home);
        assertEquals(BoundDeviceActivity.class, bind.getClass());
        ScaleStandIn scale = new ScaleStandIn("C4:7C:8D:6A:01:02", "Body Scale");
        assertTrue(scale.advertise());
        assertTrue(AppRun.texts(bind).contains(bind.getString(R.string.bt_bind_found, "Body Scale", scale.address())));
        bind.findViewById(R.id.bound_button).performClick();
        assertTrue(bind.isFinishing());
        // The scale advertises again after the bind so the home can find and connect it. On
        // connecting, the scale receives Ann's height, age and the sex flag 1.
        scale.advertise();
        AppRun.idle();
        assertEquals(home.getString(R.string.bt_state_connected), stateBar(home));
        assertArrayEquals(new int[]{ann.getHeight(), age, 1}, scale.user());
        // Bluetooth off and on again: the home tells it, and the scale is found again.
        bluetooth(home, BluetoothAdapter.STATE_OFF);
        assertEquals(home.getString(R.string.bt_state_off), stateBar(home));
        bluetooth(home, BluetoothAdapter.STATE_ON);
        scale.advertise();
        AppRun.idle();
        assertEquals(home.getString(R.string.bt_state_connected), stateBar(home));

        // Ann weighed 61 kg yesterday, so today's weight fits her alone.
        weighing(home, 61f, 0, -1);
        // Unsteady readings only update the live weight, printed with one decimal in US style, and
        // they keep the dynamic view visible.
        for (float kg : new float[]{25f, 50f, 60.6f}) {
            scale.reading(kg);
            AppRun.idle();
            assertEquals(String.format(java.util.Locale.US, "%.1f", kg), text(home, R.id.mWeightText));
            assertEquals(View.VISIBLE, home.findViewById(R.id.mDynamicView).getVisibility());
        }
        // A steady weight with impedance 500 ends the weighing, unlike the readings above; the
        // upload comes back asynchronously, hence the polling wait.
        scale.steady(62.5f, 500);
        // stored for Ann, and uploaded: the server gave the record its id
        AppRun.waitFor(() -> WeightDataDB.getInstance(home).findLastRoleDataByRoleId(ann).getId() > 0);
        WeightEntity record = WeightDataDB.getInstance(home).findLastRoleDataByRoleId(ann);
        // The expected composition is recomputed from the app's own inputs: Ann's height, 62.5 kg,
        // sex flag 1, her age and impedance 500. Values are therefore compared, not hard-coded.
        CsAlgoBuilder algo = new CsAlgoBuilder(ann.getHeight(), 62.5f, (byte) 1, age, 500);
        assertEquals(62.5f, record.getWeight(), 0.001f);
        assertEquals(algo.getBFR(), record.getAxunge(), 0.01f);
        assertEquals(algo.getTFR(), record.getWater(), 0.01f);
        assertEquals(algo.getBMR(), record.getMetabolism(), 0.1f);
        assertEquals((int) algo.getScore(), record.getScore());

        // The main looper is advanced 200 ms before the dynamic view is expected to hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.mDynamicView).getVisibility());
        // Fat and BMI are compared as strings with at most one decimal. The compared-to-last value
        // is 62.5 − 61 = 1.5.
        String fat = oneDecimal(algo.getBFR());
        assertEquals("62.5", text(home, R.id.mWeightText));
        assertEquals(fat, text(home, R.id.mFatText));
        assertEquals("BMI:" + oneDecimal(algo.getBMI()), text(home, R.id.mBmiText));
        assertEquals("1.5", text(home, R.id.mCompareLastWeight));

        home.findViewById(R.id.mHistoryView).performClick();
        Activity history = AppRun.next(home);
        assertEquals(WeightListActivity.class, history.getClass());
        List<String> rows = AppRun.texts(history);
        // In the history rows, the fat text sits two texts after the weight, and the newer 62.5
        // row comes before yesterday's 61.0.
        assertEquals(fat, rows.get(rows.indexOf("62.5") + 2));
        assertTrue(rows.indexOf("62.5") < rows.indexOf("61.0"));

        home.findViewById(R.id.mTrends).performClick();
        Activity trend = AppRun.next(home);
        assertEquals(TrendNewActivity.class, trend.getClass());
        // The looper is advanced before reading the range. The maximum keeps "62.5", while the
        // minimum shows as "61" with no decimals.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("62.5", text(trend, R.id.maxValue));
        assertEquals("61", text(trend, R.id.minValue));
    }

    @Test
    public void weighingsGoToTheRoleAskedOrWaitForMatching() throws Exception {
        final Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        final RoleInfo ann = Account.getInstance(home).getRoleInfo();
        // With a second role on the account, the match dialog has two roles to offer.
        final RoleInfo bea = addRole(home, "Bea");
        ScaleStandIn scale = boundScale(home);

        // Nobody has weighed yet: the home offers every role; closing the question keeps the weighing waiting.
        for (float kg : new float[]{60f, 60.8f}) {
            // The first weighing carries impedance 480 and the second none; the dialog refuses
            // both.
            scale.weigh(kg, kg == 60f ? 480 : 0);
            AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertEquals(2, ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.match_role_gridview)).getAdapter().getCount());
            ShadowDialog.getLatestDialog().onBackPressed(); // the back key leaves the question open
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Only the cancel button closes the dialog, and the weighing then waits in the
            // temporary table.
            ShadowDialog.getLatestDialog().findViewById(R.id.match_cancel).performClick();
        }
        // The waiting table is read by account id, so both weighings count under Ann's account.
        AppRun.waitFor(() -> WeightTmpDB.getInstance(home).findALL(ann.getAccount_id()).size() == 2);
        // While weighings wait, the state bar shows the matching tip, and a tap opens
        // WeightMatchingActivity instead of the bind screen.
        assertEquals(home.getString(R.string.matchDataTip), stateBar(home));
        home.findViewById(R.id.mBluetoothStateLayout).performClick();
        Activity matching = AppRun.next(home);
        assertEquals(WeightMatchingActivity.class, matching.getClass());
        final RecyclerView list = (RecyclerView) matching.findViewById(R.id.recyclerView);
        // The list fills asynchronously, so the test waits for both rows before laying the screen
        // out.
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2);
        ViewGroup roles = (ViewGroup) matching.findViewById(R.id.gridView);
        // Newest first: 60.8 kg to Bea, then 60 kg to Ann.
        layOut(matching);
        assertEquals("60.8", text(list.getChildAt(0), R.id.weightText));
        ((CheckBox) list.getChildAt(0).findViewById(R.id.weightCheckbox)).setChecked(true);
        // Checking the top row and tapping role 1 (Bea) assigns 60.8 to her. The list shrinks, so
        // it is laid out again; the 60 kg row is then child 0 and goes to role 0 (Ann).
        roles.getChildAt(1).performClick();
        layOut(matching);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.weightCheckbox)).setChecked(true);
        roles.getChildAt(0).performClick();
        // With both weighings assigned, the list is empty and each role gets its own uploaded
        // record.
        assertEquals(0, list.getAdapter().getItemCount());
        AppRun.waitFor(() -> WeightDataDB.getInstance(home).findLastRoleDataByRoleId(ann).getId() > 0
                && WeightDataDB.getInstance(home).findLastRoleDataByRoleId(bea).getId() > 0);
        assertEquals(60f, WeightDataDB.getInstance(home).findLastRoleDataByRoleId(ann).getWeight(), 0.001f);
        final WeightEntity beas = WeightDataDB.getInstance(home).findLastRoleDataByRoleId(bea);
        assertEquals(60.8f, beas.getWeight(), 0.001f);
        // Bea's record takes her role's sex, which comes out as 0.
        assertEquals(0, beas.getSex());
        // Assigned weighings leave the waiting table. The state bar returns to connected, and the
        // home shows Ann's 60.0.
        assertTrue(WeightTmpDB.getInstance(home).findALL(ann.getAccount_id()).isEmpty());
        assertEquals(home.getString(R.string.bt_state_connected), stateBar(home));
        assertEquals("60.0", text(home, R.id.mWeightText));

        // 60.4 kg fits both: the home asks, and Bea takes it and becomes the one weighing.
        scale.weigh(60.4f, 500);
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // match_value shows the weight the dialog is asking about.
        assertEquals("60.4", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.match_value)).getText().toString());
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.match_role_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // Grid position 1 is Bea. Picking her stores the weighing for her and makes her the
        // current role, and the scale's third user value, the sex flag, becomes 0.
        grid.performItemClick(null, 1, 1);
        // Her new record's id is larger than the earlier one's, which tells the new upload apart.
        AppRun.waitFor(() -> WeightDataDB.getInstance(home).findLastRoleDataByRoleId(bea).getId() > beas.getId());
        assertEquals(60.4f, WeightDataDB.getInstance(home).findLastRoleDataByRoleId(bea).getWeight(), 0.001f);
        assertEquals(bea.getId(), Account.getInstance(home).getRoleInfo().getId());
        assertEquals("60.4", text(home, R.id.mWeightText));
        assertEquals(0, scale.user()[2]);
    }

    @Test
    public void bodyReportFromTheHomeAndFromTheHistory() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        // 160 cm: yesterday 84 kg by hand, today 85 kg on the scale with its impedance.
        weighing(home, 84f, 0, -1);
        // Only today's weighing has impedance, so only it gets a full composition; yesterday's has
        // only BMI.
        WeightEntity today = weighing(home, 85f, 600, 0);
        HomeLauncher.notifyWeightChanged(home);
        AppRun.idle();

        home.findViewById(R.id.mToReportPage).performClick();
        Activity report = AppRun.next(home);
        assertEquals(HaierReportActivity.class, report.getClass());
        // Opened from the home, the report shows its top part with the score.
        assertEquals(View.VISIBLE, report.findViewById(R.id.mTopLayout).getVisibility());
        assertEquals(String.valueOf(today.getScore()), text(report, R.id.mScore));
        Map<String, String[]> rows = rows(report);
        String obese = report.getString(R.string.bt_level_obese);
        String low = report.getString(R.string.bt_level_low);
        // Each row maps to {value, level}. At 85 kg and 160 cm, fat and BMI (85 / 1.6² ≈ 33.2) are
        // both obese, while muscle share and muscle mass are low.
        assertArrayEquals(new String[]{oneDecimal(today.getAxunge()) + "%", obese}, rows.get(report.getString(R.string.bt_name_axunge)));
        assertEquals(obese, rows.get(report.getString(R.string.bt_name_bmi))[1]);
        // muscle as a share and as a mass: one level
        assertEquals(low, rows.get(report.getString(R.string.bt_name_muscle))[1]);
        assertEquals(low, rows.get(report.getString(R.string.bt_name_muscle_weight))[1]);

        report.findViewById(R.id.reportLayout).performClick();
        AppRun.idle();
        assertEquals(report.getString(R.string.HaierReport_compare_last_more), text(report, R.id.mCompareLastText));
        // 85 − 84 = 1, shown whole as "1kg". The ideal weight checked next is 21.25 × 1.6² = 54.4,
        // where 21.25 is the midpoint of 18.5 and 24.
        assertEquals("1kg", text(report, R.id.mCompareLastWeight));
        // the ideal weight: the middle of BMI 18.5-24 at 160 cm
        assertEquals("54.4", text(report, R.id.mPerfectWeight));

        home.findViewById(R.id.mHistoryView).performClick();
        Activity history = AppRun.next(home);
        layOut(history);
        RecyclerView list = (RecyclerView) history.findViewById(R.id.mWeightRecyclerView);
        // Child 1 is yesterday's row because the list runs newest first. Without impedance, its
        // report has no top part and only weight and BMI rows.
        list.getChildAt(1).findViewById(R.id.swipe_view).performClick();
        Activity yesterdays = AppRun.next(history);
        assertEquals(View.GONE, yesterdays.findViewById(R.id.mTopLayout).getVisibility());
        rows = rows(yesterdays);
        assertEquals(2, rows.size());
        assertArrayEquals(new String[]{"84.0 kg", obese}, rows.get(yesterdays.getString(R.string.bt_name_weight)));
        // 84 × 10000 / 160² ≈ 32.8, formatted with one decimal.
        assertArrayEquals(new String[]{oneDecimal(84f * 10000 / (160 * 160)), obese}, rows.get(yesterdays.getString(R.string.bt_name_bmi)));
    }

    /** The role's sex and age go into the composition; without impedance only BMI is known. */
    @Test
    public void fillFatWithImpedanceTakesTheRolesSexAndAge() {
        Application app = RuntimeEnvironment.getApplication();
        // The parser needs only a context; the roles are built in memory, so no account or server
        // takes part.
        WeighDataParser parser = WeighDataParser.create(app);
        RoleInfo man = role(3, "男", 170, "1990-03-01");
        RoleInfo woman = role(4, "女", 170, "1990-03-01");
        RoleInfo older = role(5, "男", 170, "1960-03-01");

        WeightEntity his = scaleWeighing(70f, 500);
        // fillFatWithImpedance copies the role's id and account id (3 and 7) into the record,
        // along with its height, sex flag and age. It then fills the composition from the builder
        // for those inputs.
        parser.fillFatWithImpedance(his, man);
        int age = TimeUtil.getAgeThroughBirthday("1990-03-01");
        CsAlgoBuilder algo = new CsAlgoBuilder(170, 70f, (byte) 1, age, 500);
        assertEquals(3, his.getRole_id());
        assertEquals(7, his.getAccount_id());
        // The expected array follows the order of values(): height, sex, age, then fat, water,
        // muscle, bone, viscera, metabolism, score and bw.
        assertArrayEquals(new float[]{170, 1, age, algo.getBFR(), algo.getTFR(), algo.getSLMPercent(0f), algo.getBone(),
                algo.getVFR(), algo.getBMR(), (int) algo.getScore(), algo.getBW()}, values(his), 0.001f);

        WeightEntity hers = scaleWeighing(70f, 500);
        parser.fillFatWithImpedance(hers, woman);
        assertEquals(0, hers.getSex());
        // The same weight and impedance with the female role gives sex 0 and the builder's BFR for
        // sex 0.
        assertEquals(new CsAlgoBuilder(170, 70f, (byte) 0, age, 500).getBFR(), hers.getAxunge(), 0.001f);
        WeightEntity oldMans = scaleWeighing(70f, 500);
        parser.fillFatWithImpedance(oldMans, older);
        assertEquals(TimeUtil.getAgeThroughBirthday("1960-03-01"), oldMans.getAge());
        // A role born 30 years earlier gets a higher fat share at the same weight and impedance.
        assertTrue(oldMans.getAxunge() > his.getAxunge());

        // With impedance 0, only BMI is filled: 70 × 10000 / 170² ≈ 24.2. Every composition value
        // stays 0, though height, sex and age are still set.
        WeightEntity noImpedance = scaleWeighing(70f, 0);
        parser.fillFatWithImpedance(noImpedance, woman);
        assertEquals(70f * 10000 / (170 * 170), noImpedance.getBmi(), 0.001f);
        assertArrayEquals(new float[]{170, 0, age, 0, 0, 0, 0, 0, 0, 0, 0}, values(noImpedance), 0f);
    }

    /**
     * Levels against the standard ranges of the record's own sex and age (a boundary belongs to
     * the upper level); a record without them is judged as its role.
     */
    @Test
    public void levelsFollowTheRangesOfTheRecordsSexAndAge() {
        RoleInfo man = role(3, "男", 170, "1990-03-01");
        RoleInfo woman = role(4, "女", 170, "1990-03-01");
        String standard = "Standard", high = "High";
        // body fat %: men 20-39 8-20-25, 40-59 11-22-28; women 20-39 21-33-39
        assertEquals(high, level(record(1, 30, 24f, 0), man, "fat"));
        assertEquals(standard, level(record(1, 45, 21.9f, 0), man, "fat"));
        assertEquals(high, level(record(1, 45, 22f, 0), man, "fat"));
        // The same 24% for a woman of 30 is Standard, since her standard band runs to 33.
        assertEquals(standard, level(record(0, 30, 24f, 0), man, "fat"));
        // This record has no height or age of its own, so its level follows the role. The same 24%
        // is Standard for the woman and High for the man.
        WeightEntity asTheRole = record(0, 0, 24f, 0);
        asTheRole.setHeight(0);
        assertEquals(standard, level(asTheRole, woman, "fat"));
        assertEquals(high, level(asTheRole, man, "fat"));
        // basal metabolism: men's reference 1520 kcal to 29, 1530 from 30
        assertEquals(standard, level(record(1, 29, 20f, 1520f), man, "metabolism"));
        assertEquals("Low", level(record(1, 30, 20f, 1520f), man, "metabolism"));
        // BMI 24 is overweight on the home card and in the report
        WeightEntity bmi24 = record(1, 30, 20f, 1600f);
        bmi24.setBmi(24f);
        // BMI 24 gets level 3 from getBmiLevel and is named Overweight by the report, so the home
        // card and the report agree at the boundary.
        assertEquals(3, WeighDataParser.getBmiLevel(bmi24));
        assertEquals("Overweight", level(bmi24, man, "bmi"));
    }

    /** The level the report gives the record's fat, metabolism or BMI. */
    private static String level(WeightEntity record, RoleInfo role, String value) {
        // The builder gets the same choice of height, sex and age between record and role that the
        // app makes, plus the record's impedance R1.
        CsAlgoBuilder algo = new CsAlgoBuilder(WeighDataParser.getCalHeight(role, record), record.getWeight(),
                WeighDataParser.getCalSex(role, record), WeighDataParser.getCalAge(role, record), record.getR1());
        ReportItemBuilder builder = new ReportItemBuilder(RuntimeEnvironment.getApplication(), record, role, algo);
        // Any value other than "fat" or "bmi" selects metabolism.
        ReportItem item = value.equals("fat") ? builder.buildAxunge() : value.equals("bmi") ? builder.buildBmi() : builder.buildMetabolism();
        // item.standard is a string resource id, resolved here to the level's name.
        return RuntimeEnvironment.getApplication().getString(item.standard);
    }

    /** A stored weighing of 60 kg computed for this sex and age at 170 cm. */
    private static WeightEntity record(int sex, int age, float fat, float metabolism) {
        WeightEntity record = new WeightEntity();
        record.setWeight(60f);
        record.setHeight(170);
        record.setSex(sex);
        record.setAge(age);
        record.setAxunge(fat);
        record.setMetabolism(metabolism);
        return record;
    }

    /**
     * Every role built here belongs to account 7, which fillFatWithImpedance copies into the
     * record.
     */
    private static RoleInfo role(int id, String sex, int height, String birthday) {
        RoleInfo role = new RoleInfo();
        role.setId(id);
        role.setAccount_id(7);
        role.setSex(sex);
        role.setHeight(height);
        role.setBirthday(birthday);
        return role;
    }

    /**
     * Only weight and impedance are set, as on a weighing before it is filled.
     */
    private static WeightEntity scaleWeighing(float kg, int impedance) {
        WeightEntity entity = new WeightEntity();
        entity.setWeight(kg);
        entity.setR1(impedance);
        return entity;
    }

    private static float[] values(WeightEntity e) {
        return new float[]{e.getHeight(), e.getSex(), e.getAge(), e.getAxunge(), e.getWater(), e.getMuscle(), e.getBone(),
                e.getViscera(), e.getMetabolism(), e.getScore(), e.getBw()};
    }

    /** A weighing of the current role stored as the add screen stores it, that many days from today. */
    private static WeightEntity weighing(Activity home, float kg, int impedance, int days) {
        // onJustWeight builds the entity for the current role from the weight and its text. The
        // impedance is set before the fill so the composition uses it.
        WeightEntity entity = WeighDataParser.create(home).onJustWeight(kg, String.valueOf(kg), 1);
        entity.setR1(impedance);
        WeighDataParser.create(home).fillFatWithImpedance(entity, Account.getInstance(home).getRoleInfo());
        // The date is today shifted by the given number of days (−1 is yesterday), at 08:00.
        entity.setWeight_time(TimeUtil.getDateForSubDay(Calendar.DATE, days, TimeUtil.getCurDate(), "yyyy-MM-dd") + " 08:00:00");
        RecordLogic.getInstance(home).saveLocal(entity);
        return entity;
    }

    /** A second role of the account, added on the server as the family screen adds it. */
    private static RoleInfo addRole(Activity screen, String name) throws Exception {
        // newRole starts a role for the screen's account, and saveRole sends it; the success
        // callback hands back the saved role.
        RoleRequester requester = new RoleRequester(screen);
        RoleInfo role = requester.newRole();
        role.setNickname(name);
        role.setSex("女");
        role.setHeight(165);
        role.setBirthday("1992-05-01");
        final RoleInfo[] saved = new RoleInfo[1];
        requester.saveRole(1, role, new HttpsEngine.HttpsCallback() {
            public void onSuccess(Object data) {
                saved[0] = (RoleInfo) data;
            }

            // A failure is ignored; only a returned role ends the wait below.
            public void onFailure(String err, int code) {
            }
        });
        AppRun.waitFor(() -> saved[0] != null);
        return saved[0];
    }

    private static void bluetooth(Activity home, int state) {
        // The shadow's enabled flag is kept in step with the broadcast state, so later searches
        // see the same state.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(state == BluetoothAdapter.STATE_ON);
        home.sendBroadcast(new android.content.Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        AppRun.idle();
    }

    /** The scale bound (as BoundDeviceActivity binds it) and connected to the home. */
    private static ScaleStandIn boundScale(Activity home) {
        // The address differs from the bind test's scale. Binding through the helper skips the
        // bind screen.
        ScaleStandIn scale = new ScaleStandIn("C4:7C:8D:6A:01:03", "Body Scale");
        BluetoothHelper.getInstance(home).bind(scale.address());
        scale.advertise();
        AppRun.idle();
        return scale;
    }

    /** The report's rows: name to {value, level}. */
    private static Map<String, String[]> rows(Activity report) {
        Map<String, String[]> rows = new HashMap<>();
        collectRows(report.getWindow().getDecorView(), rows);
        return rows;
    }

    private static void collectRows(View view, Map<String, String[]> rows) {
        // A row is a view that directly holds a level bar. Its level counts only when the standard
        // text is visible; otherwise it is null.
        View bar = view.findViewById(R.id.itemLevelBar);
        // The parent check keeps an outer layout that merely contains a row from being read as
        // one. Descent stops at the row.
        if (bar != null && bar.getParent() == view) {
            TextView standard = (TextView) view.findViewById(R.id.itemStandard);
            rows.put(text(view, R.id.itemName), new String[]{text(view, R.id.itemValue),
                    standard.getVisibility() == View.VISIBLE ? standard.getText().toString() : null});
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    /** Lays the screen out as a phone does, so lists make their rows. */
    private static void layOut(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static String oneDecimal(float value) {
        // Uses the default locale with at most one fraction digit and no trailing zero, so 84
        // prints as "84", and under a decimal comma 32.8 prints as "32,8".
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(1);
        return format.format(value);
    }

    private static String stateBar(Activity home) {
        return text(home, R.id.bluetooth_state_text);
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void bodyReportOnAPhoneWithADecimalComma() throws Exception {
        // Switches to a decimal-comma locale for this test only; finally restores the old one so
        // later tests in the same JVM keep theirs.
        java.util.Locale before = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
            weighing(home, 85f, 600, 0);
            HomeLauncher.notifyWeightChanged(home);
            AppRun.idle();
            home.findViewById(R.id.mToReportPage).performClick();
            Activity report = AppRun.next(home);
            assertEquals(HaierReportActivity.class, report.getClass());
            // The protein value must still end with "%" when numbers use a comma.
            assertTrue(rows(report).get(report.getString(R.string.bt_name_protein))[0].endsWith("%"));
        } finally {
            java.util.Locale.setDefault(before);
        }
    }
}
