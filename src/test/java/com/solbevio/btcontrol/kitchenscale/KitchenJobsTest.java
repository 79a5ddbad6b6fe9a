package com.solbevio.btcontrol.kitchenscale;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solbevio.btcontrol.AppRun;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.BoundDeviceActivity;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.FoodDB;
import com.solbevio.code.model.sport.SubmitFoodEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import scale.KitchenScaleStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Weighing a meal on the kitchen scale, from the home's kitchen icon with the scale and server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class KitchenJobsTest {

    @Before
    public void freshProcess() throws Exception {
        AppRun.freshProcess();
        AppRun.bluetoothOn();
    }

    @Test
    public void bindWeighTwoFoodsAnalyseAndSave() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        // No kitchen scale yet: the icon binds one.
        Activity bind = tapKitchenIcon(home);
        assertEquals(BoundDeviceActivity.class, bind.getClass());
        KitchenScaleStandIn scale = new KitchenScaleStandIn("D0:B5:C2:00:00:09", "Kitchen Scale");
        assertTrue(scale.advertise());
        bind.findViewById(R.id.bound_button).performClick();
        AppRun.idle();
        Activity kitchen = tapKitchenIcon(home);
        assertEquals(Kitchen_Weigh_Activity.class, kitchen.getClass());
        AppRun.idle();
        assertEquals(kitchen.getString(R.string.kitchen_connected), text(kitchen, R.id.kitchen_states));

        // Rice from the list of common foods, 250 g; a caffe latte by search, 150 g.
        pick(kitchen, null);
        scale.weigh(250);
        AppRun.idle();
        assertEquals("250", text(kitchen, R.id.text_state1));
        assertEquals(kitchen.getString(R.string.kitchen_calory, "290.0"), text(kitchen, R.id.text_calory));
        click(kitchen, R.id.kitchen_addpantry);
        pick(kitchen, "latte");
        scale.weigh(150);
        AppRun.idle();
        click(kitchen, R.id.kitchen_addpantry);
        assertEquals("2", text(kitchen, R.id.kitchen_checknums));

        click(kitchen, R.id.kitchen_finishpantry);
        Activity analysis = AppRun.next(kitchen);
        assertEquals(FoodAnalyzeActivity.class, analysis.getClass());
        assertEquals("总重量:400g", text(analysis, R.id.analyze_text_weight));
        assertEquals("总热量:371.0kcal", text(analysis, R.id.analyze_text_calor));
        click(analysis, R.id.analyze_check);
        assertTrue(analysis.isFinishing());
        assertEquals("0", text(kitchen, R.id.kitchen_checknums));
        // stored and uploaded: the server gave each record its id
        final long role = Account.getInstance(home).getMainRoleInfo().getId();
        AppRun.waitFor(() -> ids(FoodDB.getInstance(home).findByDate(role, "")) > 0);
        List<SubmitFoodEntity> foods = FoodDB.getInstance(home).findByDate(role, "");
        assertEquals(2, foods.size());
        assertTrue(ids(foods) > 0);
        assertEquals("Rice, cooked", foods.get(0).getName());
        assertEquals(150f, foods.get(1).getQuantity(), 0f);

        click(kitchen, R.id.kitchen_tohistery);
        Activity history = AppRun.next(kitchen);
        AppRun.idle();
        assertTrue(AppRun.texts(history).contains("摄入总量:371.0kcal"));
    }

    /** The smallest server id among the records (0 while one waits for it, -1 for none). */
    private static long ids(List<SubmitFoodEntity> foods) {
        long least = foods.isEmpty() ? -1 : Long.MAX_VALUE;
        for (SubmitFoodEntity food : foods) {
            least = Math.min(least, food.getId());
        }
        return least;
    }

    /** A tap on the home's kitchen-scale icon (it can be dragged too); returns the screen it opens. */
    private static Activity tapKitchenIcon(Activity home) throws Exception {
        View icon = home.findViewById(R.id.click_kitchen_scale);
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 20, 20, 0));
        return AppRun.next(home);
    }

    /** Chooses the food: the first common one, or the first found by the search. */
    private static void pick(Activity kitchen, String search) throws Exception {
        click(kitchen, R.id.kitchen_foodname_click);
        Intent request = shadowOf(kitchen).peekNextStartedActivity();
        Activity material = AppRun.next(kitchen);
        RecyclerView list = (RecyclerView) material.findViewById(R.id.foodlist_recycler);
        if (search != null) {
            ((EditText) material.findViewById(R.id.addfood_search_edit)).setText(search);
            list = (RecyclerView) material.findViewById(R.id.food_recycler);
        }
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(holder, 0);
        holder.itemView.performClick();
        assertTrue(material.isFinishing());
        shadowOf(kitchen).receiveResult(request, shadowOf(material).getResultCode(), shadowOf(material).getResultIntent());
    }

    /** A click through ButterKnife, whose clicks stay off until the main thread runs. */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppRun.idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
