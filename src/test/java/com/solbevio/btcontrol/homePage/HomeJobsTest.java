/*
 * Tests the home screen end to end under Robolectric against the local server. The flows covered
 * are the home card after logging in on a wiped install, switching roles from the avatar, adding
 * weights by hand from the home plus panel and from DataTypeActivity, the trend tab, refused zero
 * entries, and the history list with its day headers, deletion and paging. They also cover
 * concurrent requests keeping the session and the height stored on downloaded records. Helpers at
 * the bottom build data as the app does: weigh stores a hand-typed weighing locally, upload sends
 * records through HomeDataSync and polls the server until its count grows by the number sent,
 * addRole saves a role through RoleRequester, and freshInstall wipes databases and preferences
 * after AppRun.freshProcess. Much of the work is asynchronous, so each action is followed by
 * AppRun.idle, a main-looper idleFor or an AppRun.waitFor poll before anything is asserted.
 */
package com.solbevio.btcontrol.homePage;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solbevio.btcontrol.AppRun;
import com.solbevio.btcontrol.account.role.RoleRequester;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.datatype.DataTypeActivity;
import com.solbevio.btcontrol.homePage.home.haier.HomeFragment;
import com.solbevio.btcontrol.homePage.viewholder.RecordLogic;
import com.solbevio.btlib.util.ThreadUtil;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.shell.MainActivity;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Home jobs from the app's start against the stand-in server: the card, roles, weights by hand, history. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The same password registers each account and logs back in after freshInstall.
     */
    private static final String PASSWORD = "secret123";

    @Before
    public void freshProcess() throws Exception {
        // Resets the process state before every test so that roles and records from one test
        // cannot show in another.
        AppRun.freshProcess();
    }

    /**
     * Records for two roles are uploaded and the install is wiped, so everything the home card
     * shows after logging in must have been downloaded.
     */
    @Test
    public void logInOnAFreshInstallDownloadsTheRecordsAndTheCardShowsTheLatest() throws Exception {
        String phone = AppRun.newPhone();
        Activity home = AppRun.addFirstRole(AppRun.register(phone, PASSWORD), "Ann");
        RoleInfo ann = Account.getInstance(home).getRoleInfo();
        // The BMI 22 weight gives the standard level label; the BMI 30 weighing made a day earlier
        // is heavier, so the card must report a loss equal to the difference.
        float standard = bmiWeight(ann, 22);
        upload(home, ann, weigh(home, ann, "2024-03-01 08:00:00", bmiWeight(ann, 30)),
                weigh(home, ann, "2024-03-02 08:00:00", standard));
        // Bob's record checks that the download covers every role of the account, not only the
        // current one.
        RoleInfo bob = addRole(home, "Bob");
        upload(home, bob, weigh(home, bob, "2024-03-01 09:00:00", 80f));
        freshInstall();
        home = AppRun.logIn(phone, PASSWORD);
        // The latest dialog being InitDataDialog shows that logging in on an empty install started
        // the initial data download.
        assertTrue(ShadowDialog.getLatestDialog() instanceof InitDataDialog);
        assertEquals(NewMainActivity.class, home.getClass());
        assertEquals(String.format("%.1f", standard), text(home, R.id.mWeightText));
        assertEquals(home.getString(R.string.bt_level_standard), text(home, R.id.mBmiLevelText));
        assertEquals(home.getString(R.string.weight_less_than_last), text(home, R.id.mCompareLastText));
        assertEquals(String.format("%.1f", bmiWeight(ann, 30) - standard), text(home, R.id.mCompareLastWeight));
        assertEquals(1, WeightDataDB.getInstance(home).findRoleData(bob).size());

        // Starting the launcher activity again must land on the home screen without a new dialog,
        // because the latest dialog is still the same object.
        Dialog before = ShadowDialog.getLatestDialog();
        assertEquals(NewMainActivity.class, AppRun.follow(MainActivity.class, null).getClass());
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void switchTheRoleFromTheHomeAvatar() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), PASSWORD), "Ann");
        RoleInfo ann = Account.getInstance(home).getRoleInfo();
        RoleInfo bob = addRole(home, "Bob");
        weigh(home, ann, "2024-03-01 08:00:00", 55f);
        weigh(home, bob, "2024-03-01 09:00:00", 80f);
        // weigh only saves locally, so the card is refreshed explicitly and the main thread is run
        // before its text is read.
        HomeLauncher.notifyWeightChanged(home);
        AppRun.idle();
        assertEquals("55.0", text(home, R.id.mWeightText));

        // Picking Bob in the avatar popup must make him the account's current role and move the
        // card to his 80.0.
        pickRole(home, "Bob");
        assertEquals(bob.getId(), Account.getInstance(home).getRoleInfo().getId());
        assertEquals("80.0", text(home, R.id.mWeightText));
        pickRole(home, "Ann");
        assertEquals("55.0", text(home, R.id.mWeightText));
    }

    /**
     * A weight entered with the plus panel must be stored locally, shown on the card, sent to the
     * server and listed in the history.
     */
    @Test
    public void addWeightByHandFromTheHomePlus() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), PASSWORD), "Ann");
        RoleInfo ann = Account.getInstance(home).getRoleInfo();
        View panel = openAddWeight(home);
        // A leftward drag of 100 pixels raises the ruler above its start; the value is read back
        // from the panel rather than predicted.
        drag(panel.findViewById(R.id.mAddWeightRuler), -100);
        String typed = text(panel, R.id.mWeightValue);
        // Confirming shows the role grid, and item 0 is the first role, Ann.
        panel.findViewById(R.id.mSureBtn).performClick();
        GridView roles = (GridView) panel.findViewById(R.id.mRolesGridView);
        roles.performItemClick(null, 0, 0);
        AppRun.idle();

        List<WeightEntity> stored = WeightDataDB.getInstance(home).findRoleData(ann);
        assertEquals(1, stored.size());
        assertEquals(Float.parseFloat(typed), stored.get(0).getWeight(), 0.01f);
        assertEquals(typed, text(home, R.id.mWeightText));
        // No upload call is made here, so the server copy shows that saving by hand also sends the
        // record.
        assertEquals(Float.parseFloat(typed), ((WeightEntity) serverWeights(home, ann).get(0)).getWeight(), 0.01f);
        home.findViewById(R.id.mHistoryView).performClick();
        assertTrue(AppRun.texts(AppRun.next(home)).contains(typed));
    }

    @Test
    public void trendTabShowsTheRolesWeights() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), PASSWORD), "Ann");
        View panel = openAddWeight(home);
        drag(panel.findViewById(R.id.mAddWeightRuler), -100);
        String typed = text(panel, R.id.mWeightValue);
        panel.findViewById(R.id.mSureBtn).performClick();
        ((GridView) panel.findViewById(R.id.mRolesGridView)).performItemClick(null, 0, 0);
        AppRun.idle();

        AppRun.openTab(home, R.string.tabTrend);
        // Gives the tab switch and the chart 200 ms of main-thread time before the fragment and
        // its labels are read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(TrendFragment.class.getName()).isVisible());
        // With a single record in the chart, the maximum label must equal that one weight.
        assertEquals(Float.parseFloat(typed), Float.parseFloat(text(home, R.id.maxValue)), 0.01f);
    }

    /**
     * Same flow as the home panel, but through the standalone DataTypeActivity, which must finish
     * and hand over to the home screen.
     */
    @Test
    public void addWeightByHandInTheDataTypeScreen() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), PASSWORD), "Ann");
        RoleInfo ann = Account.getInstance(home).getRoleInfo();
        Activity add = Robolectric.buildActivity(DataTypeActivity.class).setup().get();
        // A rightward drag lowers the value; the role grid only appears after a valid confirmation
        // and an idle main thread.
        drag(add.findViewById(R.id.add_weight_ruler), 100);
        String typed = text(add, R.id.add_weight_ruler_value);
        add.findViewById(R.id.add_sure).performClick();
        AppRun.idle();
        ((GridView) add.findViewById(R.id.match_role_gridview)).performItemClick(null, 0, 0);

        assertTrue(add.isFinishing());
        List<WeightEntity> stored = WeightDataDB.getInstance(home).findRoleData(ann);
        assertEquals(1, stored.size());
        assertEquals(Float.parseFloat(typed), stored.get(0).getWeight(), 0.01f);
        assertEquals(Float.parseFloat(typed), ((WeightEntity) serverWeights(home, ann).get(0)).getWeight(), 0.01f);
        // next returns the activity the finished screen started, which must be the home screen.
        home = AppRun.next(add);
        assertEquals(NewMainActivity.class, home.getClass());
        assertEquals(typed, text(home, R.id.mWeightText));
        home.findViewById(R.id.mHistoryView).performClick();
        assertTrue(AppRun.texts(AppRun.next(home)).contains(typed));
    }

    /**
     * Confirming the panel's starting value and picking grid item 1 (Bob, the second role) must
     * make Bob the current role.
     */
    @Test
    public void handWeightForAnotherRoleMakesItTheCurrentOne() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), PASSWORD), "Ann");
        RoleInfo bob = addRole(home, "Bob");
        View panel = openAddWeight(home);
        panel.findViewById(R.id.mSureBtn).performClick();
        ((GridView) panel.findViewById(R.id.mRolesGridView)).performItemClick(null, 1, 1);
        AppRun.idle();

        assertEquals(bob.getId(), Account.getInstance(home).getRoleInfo().getId());
        assertEquals(1, WeightDataDB.getInstance(home).findRoleData(bob).size());
        // The card must show exactly the value the panel held when it was confirmed.
        assertEquals(text(panel, R.id.mWeightValue), text(home, R.id.mWeightText));
    }

    /**
     * A zero weight is refused in both entry screens, and cancelling the role choice stores
     * nothing anywhere.
     */
    @Test
    public void refusedEntriesStoreNothing() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), PASSWORD), "Ann");
        RoleInfo ann = Account.getInstance(home).getRoleInfo();
        View panel = openAddWeight(home);
        // A huge rightward drag pins the ruler at 0.0; confirming it must show the no-zero toast
        // and keep the role layout hidden.
        drag(panel.findViewById(R.id.mAddWeightRuler), 100000);
        assertEquals("0.0", text(panel, R.id.mWeightValue));
        panel.findViewById(R.id.mSureBtn).performClick();
        assertEquals(home.getString(R.string.mygoalweight_nozero), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, panel.findViewById(R.id.mSelectRoleLayout).getVisibility());
        // Dragging 600 pixels left gives a positive value, so confirming reveals the role layout.
        drag(panel.findViewById(R.id.mAddWeightRuler), -600);
        panel.findViewById(R.id.mSureBtn).performClick();
        AppRun.idle();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.mSelectRoleLayout).getVisibility());
        // Leaving via this button without picking a role must bring back the home plus button.
        panel.findViewById(R.id.mDaka).performClick();
        AppRun.idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.mAddWeight).getVisibility());

        Activity add = Robolectric.buildActivity(DataTypeActivity.class).setup().get();
        drag(add.findViewById(R.id.add_weight_ruler), 100000);
        add.findViewById(R.id.add_sure).performClick();
        assertEquals(home.getString(R.string.mygoalweight_nozero), ShadowToast.getTextOfLatestToast());
        // After the refused confirmation the role grid has not been created at all, so the lookup
        // finds nothing.
        assertNull(add.findViewById(R.id.match_role_gridview));
        drag(add.findViewById(R.id.add_weight_ruler), -600);
        add.findViewById(R.id.add_sure).performClick();
        AppRun.idle();
        // Cancelling at the role step must close the screen.
        add.findViewById(R.id.match_role_cancel).performClick();
        assertTrue(add.isFinishing());

        assertTrue(WeightDataDB.getInstance(home).findRoleData(ann).isEmpty());
        assertTrue(serverWeights(home, ann).isEmpty());
    }

    /**
     * Three uploaded weighings over two days must be listed newest first and grouped by day;
     * deleting the middle one must remove it locally, on the server and from the card comparison.
     */
    @Test
    public void historyListsEachRecordByDayAndDeletesOneHereAndOnTheServer() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), PASSWORD), "Ann");
        RoleInfo ann = Account.getInstance(home).getRoleInfo();
        upload(home, ann, weigh(home, ann, "2024-03-01 08:00:00", 55.0f), weigh(home, ann, "2024-03-01 20:30:00", 55.4f),
                weigh(home, ann, "2024-03-02 07:15:00", 54.8f));
        home.findViewById(R.id.mHistoryView).performClick();
        Activity history = AppRun.next(home);
        RecyclerView list = (RecyclerView) history.findViewById(R.id.mWeightRecyclerView);
        assertEquals(Arrays.asList("54.8", "55.4", "55.0"), rows(list));
        StickyRecyclerHeadersAdapter days = (StickyRecyclerHeadersAdapter) list.getAdapter();
        // The two weighings made on the same day share a header id, and the newer day gets its own
        // id ahead of them.
        assertEquals(Arrays.asList(20240302L, 20240301L, 20240301L),
                Arrays.asList(days.getHeaderId(0), days.getHeaderId(1), days.getHeaderId(2)));

        // Child 1 is the middle row, 55.4.
        list.getChildAt(1).findViewById(R.id.item_swipe_delete).performClick();
        AppRun.idle();
        assertEquals(Arrays.asList("54.8", "55.0"), rows(list));
        assertEquals(2, WeightDataDB.getInstance(home).findRoleData(ann).size());
        final Context context = home;
        final RoleInfo role = ann;
        // The server delete is asynchronous, so the server list is polled until only two records
        // remain.
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return serverWeights(context, role).size() == 2;
            }
        });
        assertEquals(2, serverWeights(home, ann).size());
        // The latest record is now 54.8 and the one before it 55.0, so the card shows a difference
        // of 0.2.
        assertEquals("0.2", text(home, R.id.mCompareLastWeight));
    }

    @Test
    public void historyPagesThroughEveryRecordAsItScrolls() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), PASSWORD), "Ann");
        RoleInfo ann = Account.getInstance(home).getRoleInfo();
        // Seventy daily records spread over 28-day months, for example day 29 becomes the first of
        // the second month and day 70 weighs 50 + 7.0 = 57.0.
        for (int day = 1; day <= 70; day++) {
            weigh(home, ann, String.format("2024-%02d-%02d 08:00:00", 1 + (day - 1) / 28, 1 + (day - 1) % 28), 50 + day / 10f);
        }
        home.findViewById(R.id.mHistoryView).performClick();
        RecyclerView list = (RecyclerView) AppRun.next(home).findViewById(R.id.mWeightRecyclerView);
        // Only the first 30 records are loaded when the history opens.
        assertEquals(30, list.getAdapter().getItemCount());
        for (int page = 0; page < 3; page++) {
            // Each scroll to the last row, with five seconds of main-thread time, lets the list
            // ask for more; three rounds take it past 30 and 60 to all 70.
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        assertEquals(70, list.getAdapter().getItemCount());
    }

    /**
     * Twenty requests started at the same moment must all succeed, which shows the session stays
     * valid when calls overlap.
     */
    @Test
    public void requestsStartedTogetherAllKeepTheSession() throws Exception {
        final Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), PASSWORD), "Ann");
        final RoleInfo ann = Account.getInstance(home).getRoleInfo();
        // Callbacks arrive on many threads, so a synchronized list collects them; a failure
        // records its own code, so a mismatch shows which code came back.
        final List<Integer> codes = Collections.synchronizedList(new ArrayList<Integer>());
        for (int i = 0; i < 20; i++) {
            ThreadUtil.executeThread(new Runnable() {
                public void run() {
                    HttpsHelper.getInstance(home).getWholeData(ann.getId(), 1, System.currentTimeMillis(), "weight",
                            new HttpsEngine.HttpsCallback() {
                                public void onSuccess(Object data) {
                                    codes.add(200);
                                }

                                public void onFailure(String err, int code) {
                                    codes.add(code);
                                }
                            });
                }
            });
        }
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return codes.size() == 20;
            }
        });
        // Equal to a list of twenty 200s only if every call succeeded.
        assertEquals(Collections.nCopies(20, 200), codes);
    }

    // ---- helpers ----

    /** The weights the history rows show, top down. */
    private static List<String> rows(RecyclerView list) {
        // RecyclerView creates child views only during layout, so the list is measured and laid
        // out at a fixed 480 by 2000 pixels before its children are read; only rows that fit in
        // that height are returned.
        AppRun.idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), R.id.weight_amount));
        }
        return rows;
    }

    /** Taps the home "+" and returns the panel of the dialog it opens. */
    public static View openAddWeight(Activity home) {
        // The panel is a dialog fragment nested two levels deep: HomeFragment by its class-name
        // tag, the child fragment in home_child, then the dialog by its tag.
        home.findViewById(R.id.mAddWeight).performClick();
        AppRun.idle();
        Fragment page = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName())
                .getChildFragmentManager().findFragmentById(R.id.home_child);
        return page.getChildFragmentManager().findFragmentByTag("AddWeightDialogFragment").getView();
    }

    /** Drags the ruler by dx pixels (left raises the value), lets go without a fling and lets it settle. */
    private static void drag(View ruler, float dx) {
        // The finger goes down at x 500, moves by dx, is held still for a second and then lifts,
        // so the release velocity is zero and no fling follows.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 500 + dx, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_MOVE, 500 + dx, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 1200, MotionEvent.ACTION_UP, 500 + dx, 10, 0));
        // One second of main-thread time lets the ruler snap to its resting value before it is
        // read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Adds a role (a man of 175 cm) to the account as the family screens do; returns it. */
    private static RoleInfo addRole(Activity screen, String name) throws Exception {
        RoleRequester requester = new RoleRequester(screen);
        RoleInfo role = requester.newRole();
        role.setNickname(name);
        role.setHeight(175);
        role.setBirthday("1990-01-01");
        final RoleInfo[] saved = new RoleInfo[1];
        requester.saveRole(1, role, new HttpsEngine.HttpsCallback() {
            public void onSuccess(Object data) {
                saved[0] = (RoleInfo) data;
            }

            public void onFailure(String err, int code) {
            }
        });
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return saved[0] != null;
            }
        });
        return saved[0];
    }

    /** A weighing of the role typed in by hand, stored locally as the app stores it. */
    private static WeightEntity weigh(Context context, RoleInfo role, String time, float kg) {
        WeightEntity weight = WeighDataParser.create(context).onJustWeight(kg, kg + "", 1);
        WeighDataParser.create(context).fillFatWithImpedance(weight, role);
        weight.setWeight_time(time);
        weight.setMeasure_time(time);
        RecordLogic.getInstance(context).saveLocal(weight);
        return weight;
    }

    /** Taps the home avatar and the named role in the list it pops up. */
    private static void pickRole(Activity home, String name) {
        home.findViewById(R.id.mRoleImage).performClick();
        // The avatar opens a popup window; the last view in the window manager is the newest, and
        // it holds the role list.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(home.getWindowManager())).getViews();
        ListView roles = (ListView) windows.get(windows.size() - 1).findViewById(R.id.listview);
        // Every row whose nickname matches is clicked, and the main thread then runs so that the
        // card refreshes.
        for (int i = 0; i < roles.getCount(); i++) {
            if (name.equals(((RoleInfo) roles.getItemAtPosition(i)).getNickname())) {
                roles.performItemClick(null, i, i);
            }
        }
        AppRun.idle();
    }

    /** The weight (kg, one decimal) of the role at this BMI. */
    private static float bmiWeight(RoleInfo role, float bmi) {
        // Weight equals BMI times height squared over 10000 with height in centimetres, rounded to
        // 0.1 kg; for 175 cm and BMI 22, 22 × 175 × 175 = 673750, divided by 1000 gives 673.75,
        // which rounds to 674 and gives 67.4.
        return Math.round(bmi * role.getHeight() * role.getHeight() / 1000f) / 10f;
    }

    /** Uploads the role's weighings as the app does, and waits until the server has them. */
    private static void upload(final Context context, final RoleInfo role, WeightEntity... weights) throws Exception {
        // The server's count is taken before the upload, so records already there do not satisfy
        // the wait.
        final int expected = serverWeights(context, role).size() + weights.length;
        HomeDataSync.DataUploader.uploadRecords(context, new ArrayList<PutBase>(Arrays.asList(weights)));
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return serverWeights(context, role).size() == expected;
            }
        });
    }

    /** The role's weighings the server holds, oldest first. */
    private static List<PutBase> serverWeights(Context context, RoleInfo role) throws Exception {
        // Asks the server for the role's records of the weight type.
        return AppRun.serverRecords(context, role, "weight");
    }

    /** A fresh install: new singletons, no databases, no preferences. */
    private static void freshInstall() throws Exception {
        AppRun.freshProcess();
        Application app = RuntimeEnvironment.getApplication();
        for (String name : app.databaseList()) {
            app.deleteDatabase(name);
        }
        // listFiles returns null when the preferences folder does not exist, so an empty array
        // stands in for it; each file name loses .xml to give the preferences name.
        File[] prefs = new File(app.getApplicationInfo().dataDir, "shared_prefs").listFiles();
        for (File file : prefs == null ? new File[0] : prefs) {
            app.deleteSharedPreferences(file.getName().replace(".xml", ""));
        }
    }

    private static String text(Activity activity, int id) {
        // Searching the decor view finds views in any fragment or layout of the window.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * A woman's role is weighed and uploaded, its height is then raised by 5 on the server and the
     * install is wiped; the downloaded weighing must still report the same height as ann.
     */
    @Test
    public void aWomansWeighingDownloadedOnAFreshInstallKeepsItsHeight() throws Exception {
        String phone = AppRun.newPhone();
        Activity roleAdd = AppRun.register(phone, PASSWORD);
        // The women option is chosen on the role-adding screen before addFirstRole completes the
        // role.
        roleAdd.findViewById(R.id.role_add_sex_women).performClick();
        Activity home = AppRun.addFirstRole(roleAdd, "Ann");
        RoleInfo ann = Account.getInstance(home).getRoleInfo();
        upload(home, ann, weigh(home, ann, "2024-03-01 08:00:00", 60f));
        final boolean[] grown = new boolean[1];
        new RoleRequester(home).updateField("height", ann.getHeight() + 5 + "", ann, new HttpsEngine.HttpsCallback() {
            public void onSuccess(Object data) {
                grown[0] = true;
            }

            public void onFailure(String err, int code) {
            }
        });
        // Polls until the server confirms the height change, so the wipe cannot overtake the
        // update.
        AppRun.waitFor(() -> grown[0]);
        freshInstall();
        home = AppRun.logIn(phone, PASSWORD);
        assertEquals(ann.getHeight(), WeightDataDB.getInstance(home).findRoleData(ann).get(0).getHeight());
    }
}
