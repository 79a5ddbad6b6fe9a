/*
 * Robolectric tests that drive the food and exercise diary. Each test registers an account with a
 * role and weighs in at 60 kg. It then switches the diary on in the settings, adds breakfast foods
 * and, in the first test, an exercise. The first test checks the day's totals, the home page
 * balance, the detail and trend screens, and which entries reached the server; the second checks a
 * food warning in the details. breakfastOfRiceAnd does the setup both tests share and returns the
 * day screen. Results arrive asynchronously, so the tests poll with AppRun.waitFor before
 * asserting.
 */
package com.solbevio.btcontrol.sportandfoot;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.solbevio.btcontrol.AppRun;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.TrendNewActivity;
import com.solbevio.btcontrol.sportandfoot.detail.FoodDetailActivity;
import com.solbevio.btcontrol.sportandfoot.detail.SportDetailActivity;
import com.solbevio.btcontrol.sportandfoot.help.CaloryHelper;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.db.FoodDB;
import com.solbevio.code.code.db.SportDB;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The food and exercise diary from the app's start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DiaryJobsTest {

    @Before
    public void freshProcess() throws Exception {
        // Called before every test, so each test registers its own account and role from the
        // start.
        AppRun.freshProcess();
    }

    @Test
    public void foodsAndAnExerciseMakeTheDaysBalanceAndReachTheServer() throws Exception {
        // The 60 kg weighed here is the weight that the 90 kcal burn below is computed from.
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        AppRun.weigh(home, 60f);
        // Rice, cooked (116 kcal per 100 g) from the staple list and Banana (89 kcal per 100 g) by search
        SfDetalisActivity day = breakfastOfRiceAnd(home, "Banana");
        // Switching the diary module on is expected to leave both modules in the dynamic type.
        assertEquals("exercise,food", Config.getInstance(home).getDynamicType());
        day.findViewById(R.id.addSportBto).performClick();
        Activity sport = AppRun.next(day);
        // Walking (MET 3) from the common sports, 30 minutes
        clickRow((RecyclerView) sport.findViewById(R.id.viewpager).findViewById(R.id.recyclerView), 0);
        // The number pad opens as the latest popup window; pressing 3 then 0 enters 30 minutes,
        // and its sureBto confirms the amount.
        View keys = keyboard();
        keys.findViewById(R.id.threeText).performClick();
        keys.findViewById(R.id.zeroText).performClick();
        keys.findViewById(R.id.sureBto).performClick();
        // SERIAL_EXECUTOR runs one task at a time, so this blocking task holds back every task
        // queued after it until countDown.
        CountDownLatch answer = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { // the upload is answered once the day screen is open
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // Confirming opens the day screen. The latch is released only after AppRun.next has
        // returned that screen, so held-back work runs against an open day.
        sport.findViewById(R.id.sureBto).performClick();
        SfDetalisActivity today = (SfDetalisActivity) AppRun.next(sport);
        answer.countDown();

        int burnt = 90; // MET 3 x 60 kg x half an hour
        // 205 kcal is 116 for 100 g of rice plus 89 for 100 g of banana.
        assertEquals("205", text(today, R.id.intakeValueText));
        assertEquals("" + burnt, text(today, R.id.consumeValueText));
        assertEquals("" + CaloryHelper.calculateBasalMetabolism(home), text(today, R.id.BMRValueText));
        // Two foods plus one exercise make three entries once each carries a server id.
        AppRun.waitFor(() -> uploaded(home) == 3);
        assertEquals(3, uploaded(home));

        // the home page: intake less burn and basal metabolism
        AppRun.resume(home);
        // The home page shows the balance without its sign, for example |205 - 90 - BMR|.
        assertEquals(String.valueOf(Math.abs(205 - burnt - CaloryHelper.calculateBasalMetabolism(home))),
                text(AppRun.homePage(home, 1).getView(), R.id.food_exercise_value));

        // delete the banana: swipe its row open and tap delete
        ListView breakfast = (ListView) today.findViewById(R.id.breakfastList);
        // Row 1 is the banana, the second food added; row 0 is the rice.
        breakfast.getChildAt(1).findViewById(R.id.item_swipe_delete).performClick();
        AppRun.idle();
        // Intake falls back to the rice's 116 kcal. Only two local rows remain with server ids,
        // and the server keeps one food record.
        assertEquals("116", text(today, R.id.intakeValueText));
        AppRun.waitFor(() -> uploaded(home) == 2);
        assertEquals(2, uploaded(home));
        assertEquals(1, AppRun.serverRecords(home, Account.getInstance(home).getRoleInfo(), "food").size());

        // the details of the day's catalogue items
        today.findViewById(R.id.consumeLayout).performClick();
        Activity sportDetail = AppRun.next(today);
        assertEquals(SportDetailActivity.class, sportDetail.getClass());
        assertEquals("" + burnt, text(sportDetail, R.id.detail_sport_consume_value));
        assertTrue(AppRun.texts(sportDetail).toString(), AppRun.texts(sportDetail).contains(burnt + " kcal"));
        today.findViewById(R.id.intakeLayout).performClick();
        // The food detail may start after a delay, so the test waits for the started intent before
        // taking the screen.
        AppRun.waitFor(() -> shadowOf(today).peekNextStartedActivity() != null);
        Activity foodDetail = AppRun.next(today);
        assertEquals(FoodDetailActivity.class, foodDetail.getClass());
        assertTrue(AppRun.texts(foodDetail).toString(), AppRun.texts(foodDetail).contains("0.3g"));

        Activity trend = AppRun.follow(TrendNewActivity.class, null);
        // The trend screen shows the day as intake over burn: 116/90.
        assertTrue(AppRun.texts(trend).toString(), AppRun.texts(trend).contains("116/" + burnt));

        // the exercise deleted on the day screen that opened as it was added, before its upload's answer
        ((ListView) today.findViewById(R.id.sportList)).getChildAt(0).findViewById(R.id.item_swipe_delete).performClick();
        AppRun.waitFor(() -> AppRun.serverRecords(home, Account.getInstance(home).getRoleInfo(), "exercise").isEmpty());
        assertEquals(0, AppRun.serverRecords(home, Account.getInstance(home).getRoleInfo(), "exercise").size());
    }

    /**
     * The RecyclerView is measured and laid out at 480 x 800 so that it creates view holders.
     * Without a layout, findViewHolderForAdapterPosition would find no holder to click.
     */
    private static void clickRow(RecyclerView list, int position) {
        AppRun.idle();
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.itemLayout).performClick();
        AppRun.idle();
    }

    /**
     * The number pad is taken as the application's most recent popup window, so call this only
     * after the click that opens it.
     */
    private static View keyboard() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop.getContentView();
    }

    /**
     * Idles first, so pending main-thread work has updated the label before it is read; the View
     * overload below reads without idling.
     */
    private static String text(Activity screen, int id) {
        AppRun.idle();
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Today's diary entries of the current role that hold the server's id. */
    private static int uploaded(Activity home) {
        // Sums today's food and sport rows for the current role. A row with an id of 0 or below
        // counts as not yet uploaded.
        int role = Account.getInstance(home).getRoleInfo().getId();
        int count = 0;
        for (SubmitFoodEntity food : FoodDB.getInstance(home).findByDate(role, TimeUtil.getCurDate())) {
            count += food.getId() > 0 ? 1 : 0;
        }
        for (SubmitSportEntity sport : SportDB.getInstance(home).findBydate(role, TimeUtil.getCurDate())) {
            count += sport.getId() > 0 ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aFoodsWarningGoesFromTheDetailsOnceTheFoodIsDeleted() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        AppRun.weigh(home, 60f);
        // 100 g of cooked rice and 100 g of boiled egg, whose 373 mg of cholesterol is over the 300 mg limit
        SfDetalisActivity today = breakfastOfRiceAnd(home, "Egg");
        // The warning the food detail is expected to show for the egg, and to drop once the egg is
        // deleted.
        String warning = "请限制您的胆固醇摄入在300.0mg之内";
        assertTrue(AppRun.texts(foodDetail(today)).toString(), AppRun.texts(foodDetail(today)).contains(warning));

        ((ListView) today.findViewById(R.id.breakfastList)).getChildAt(1).findViewById(R.id.item_swipe_delete).performClick();
        AppRun.idle();
        assertEquals("116", text(today, R.id.intakeValueText));
        // The details are opened again after the delete, so the check reads a screen built from
        // the remaining food.
        Activity detail = foodDetail(today);
        assertFalse(AppRun.texts(detail).toString(), AppRun.texts(detail).contains(warning));
    }

    /**
     * Turns the diary on in the settings, opens the day from the home and has 100 g of the staple
     * list's first food (cooked rice) and 100 g of the food found by name for breakfast; returns
     * the day.
     */
    private static SfDetalisActivity breakfastOfRiceAnd(Activity home, String food) throws Exception {
        // Row 1 of the settings list opens the screen where diary modules are switched.
        Activity settings = AppRun.openMineRow(home, R.string.menuSetting);
        ListView rows = (ListView) settings.findViewById(R.id.setting_listview);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Activity modules = AppRun.next(settings);
        ((ListView) modules.findViewById(R.id.dynamic_select_list)).getChildAt(0)
                .findViewById(R.id.dynamic_select_switchbt).performClick();
        // The switch is applied asynchronously, so the test waits until Config reports both
        // modules before leaving the screen.
        AppRun.waitFor(() -> "exercise,food".equals(Config.getInstance(home).getDynamicType()));
        modules.finish();
        // finish only marks the module screen as finishing; calling onDestroy here tears it down
        // before the home is resumed.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(modules);
        AppRun.resume(home);
        AppRun.openTab(home, R.string.tabHome);
        // The second home page (index 1) is the card that opens the day screen.
        AppRun.homePage(home, 1).getView().performClick();
        SfDetalisActivity day = (SfDetalisActivity) AppRun.next(home);
        day.findViewById(R.id.addBreakfastBto).performClick();
        Activity bite = AppRun.next(day);
        // Row 0 of the staple list is the rice. The pad's sureBto is pressed without typing
        // digits, which takes the default 100 g.
        clickRow((RecyclerView) bite.findViewById(R.id.viewpager).findViewById(R.id.recyclerView), 0);
        keyboard().findViewById(R.id.sureBto).performClick();
        bite.findViewById(R.id.searchLayout).performClick();
        Activity search = AppRun.next(bite);
        AppRun.type(search, R.id.searchEdit, food);
        RecyclerView found = (RecyclerView) search.findViewById(R.id.recyclerView);
        // Waiting for exactly one result ensures that row 0 is the food searched for.
        AppRun.waitFor(() -> found.getAdapter().getItemCount() == 1);
        clickRow(found, 0);
        keyboard().findViewById(R.id.sureBto).performClick();
        AppRun.idle();
        // The bite screen's own sureBto saves both foods and is followed by the day screen that is
        // returned.
        bite.findViewById(R.id.sureBto).performClick();
        return (SfDetalisActivity) AppRun.next(bite);
    }

    /** The day's food details, opened from its intake. */
    private static Activity foodDetail(Activity day) throws Exception {
        day.findViewById(R.id.intakeLayout).performClick();
        // The screen may start after a delay, so the test waits for the started intent.
        AppRun.waitFor(() -> shadowOf(day).peekNextStartedActivity() != null);
        return AppRun.next(day);
    }
}
