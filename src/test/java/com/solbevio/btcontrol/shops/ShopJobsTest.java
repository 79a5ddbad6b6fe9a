/*
 * Runs the shop tab from the home after registering: search, a product's page, the cart, address
 * entry and Alipay checkout, plus two regressions on the product list and the cart. openShop waits
 * for all six products; click binds a row by hand, clicks it and returns the screen opened.
 * Results that pass from screen to screen are fed back with receiveResult, using the intents
 * peeked when those screens were started. The server's orders are read through HttpsHelper apart
 * from the UI, so an unpaid checkout can still be confirmed as a stored pending order.
 */
package com.solbevio.btcontrol.shops;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solbevio.btcontrol.AppRun;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop tab: browse, search, a product's page, the cart and checkout with Alipay, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    @Before
    public void freshProcess() throws Exception {
        AppRun.freshProcess();
    }

    @Test
    public void browseSearchOpenAProductAndPutItInTheCart() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        RecyclerView list = openShop(home);
        ((EditText) home.findViewById(R.id.addfood_search_edit)).setText("SCALE");
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());

        Activity detail = click(home, list, 0);
        assertTrue(detail instanceof ShopDetialActivity);
        assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).contains("Body fat scale"));
        assertTrue(AppRun.texts(detail).contains("199.00"));
        detail.findViewById(R.id.add_shops).performClick();
        AppRun.waitFor(() -> "已添加至购物车".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.shop_toshops).performClick();
        Activity cart = AppRun.next(detail);
        RecyclerView woods = (RecyclerView) cart.findViewById(R.id.wood_recycler);
        AppRun.waitFor(() -> woods.getAdapter().getItemCount() == 1);
        assertEquals(1, woods.getAdapter().getItemCount());
        // Calling the seller on a fresh install asks for the phone permission; once granted it offers the call.
        detail.findViewById(R.id.shop_links).performClick();
        // With no phone permission granted yet, calling the seller asks for CALL_PHONE first.
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is set on the shadow application and also reported to the screen, which then
        // shows its call dialog.
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppRun.idle();
    }

    @Test
    public void checkoutWithANewAddressLeavesTheOrderUnpaid() throws Exception {
        // Granted up front, so the payment step is not stopped by permission requests.
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        RecyclerView list = openShop(home);
        Activity detail = click(home, list, 1);
        detail.findViewById(R.id.add_shops).performClick();
        AppRun.waitFor(() -> "已添加至购物车".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.shop_toshops).performClick();
        WoodListActivity cart = (WoodListActivity) AppRun.next(detail);
        RecyclerView woods = (RecyclerView) cart.findViewById(R.id.wood_recycler);
        AppRun.waitFor(() -> woods.getAdapter().getItemCount() == 1);
        cart.findViewById(R.id.wood_choseall).performClick();
        AppRun.idle();
        // Checking all rows totals the single product at position 1, ¥89.00.
        assertEquals("¥89.00", ((TextView) cart.findViewById(R.id.wood_allmoney)).getText().toString());
        cart.findViewById(R.id.wood_tobuy).performClick();
        BalanceActivity balance = (BalanceActivity) AppRun.next(cart);

        balance.findViewById(R.id.balanc_add_click1).performClick();
        // Peeked without taking, so this intent can later be matched when the manager's result is
        // fed back with request code 1009.
        Intent toManager = shadowOf(balance).peekNextStartedActivity();
        Activity manager = AppRun.next(balance);
        manager.findViewById(R.id.am_toadd).performClick();
        Intent toAdd = shadowOf(manager).peekNextStartedActivity();
        Activity add = AppRun.next(manager);
        // The region row first, on a new form where no field has focus: it hides the keyboard.
        add.findViewById(R.id.adda_address_click).performClick();
        // Picks item 1 of the region list before any text field, on a form where no field has
        // focus yet.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        AppRun.idle();
        AppRun.type(add, R.id.adda_name, "Ann Lee");
        AppRun.type(add, R.id.adda_phone, "13800000001");
        AppRun.type(add, R.id.adda_addres, "1 Park Road");
        add.findViewById(R.id.adda_save).performClick();
        AppRun.waitFor(add::isFinishing);
        // Returning from the add form with request code 1008 makes the manager reload, so the new
        // address appears.
        shadowOf(manager).receiveResult(toAdd, 1008, null);
        RecyclerView addresses = (RecyclerView) manager.findViewById(R.id.am_reyecler);
        AppRun.waitFor(() -> addresses.getAdapter().getItemCount() == 1);
        click(manager, addresses, 0);
        // Clicking the address sets the manager's result intent, which is handed to the checkout
        // screen; it joins region and street with spaces.
        shadowOf(balance).receiveResult(toManager, 1009, shadowOf(manager).getResultIntent());
        assertEquals("Beijing Beijing Chaoyang 1 Park Road", ((TextView) balance.findViewById(R.id.balance_addrs)).getText().toString());

        balance.findViewById(R.id.balanc_alipay_click).performClick();
        AppRun.idle();
        balance.findViewById(R.id.balanc_pay).performClick();
        // Waits for the payment result dialog, then expects the failure message with code 6001, so
        // the order stays unpaid.
        AppRun.waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("支付"));
        assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("支付失败: 6001"));
        List<?> orders = orders(balance);
        assertEquals(1, orders.size());
        assertEquals("pending", ((java.util.Map<?, ?>) orders.get(0)).get("status"));
        // The order's price 8900 is the cart's ¥89.00 counted in hundredths.
        assertEquals(8900, ((Number) ((java.util.Map<?, ?>) orders.get(0)).get("price")).intValue());

        // Buy now from the product page orders that product, at the default address.
        detail.findViewById(R.id.tobuy_shops).performClick();
        BalanceActivity now = (BalanceActivity) AppRun.next(detail);
        // The buy-now screen fills in the default address on its own; paying before that would
        // have no address.
        AppRun.waitFor(() -> ((TextView) now.findViewById(R.id.balance_addrs)).getText().length() > 0);
        now.findViewById(R.id.balanc_alipay_click).performClick();
        AppRun.idle();
        now.findViewById(R.id.balanc_pay).performClick();
        // The second payment also leaves an order behind, for the same product at the same price.
        AppRun.waitFor(() -> orders(now).size() == 2);
        assertEquals(8900, ((Number) ((java.util.Map<?, ?>) orders(now).get(1)).get("price")).intValue());
    }

    /** Opens the home's shop tab; returns its list once all six products are in. */
    private static RecyclerView openShop(Activity home) throws Exception {
        AppRun.openTab(home, R.string.tabShop);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.shop_list);
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 6);
        return list;
    }

    /** Binds the list's item at position and clicks it; returns the screen it opens. */
    private static Activity click(Activity from, RecyclerView list, int position) throws Exception {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        holder.itemView.performClick();
        return AppRun.next(from);
    }

    private static List<?> orders(Activity screen) throws Exception {
        final Object[] answer = new Object[1];
        HttpsHelper.getInstance(screen).getShopOrderList(new HttpsEngine.HttpsCallback() {
            public void onSuccess(Object data) {
                answer[0] = JsonMapper.toJson(data);
            }

            public void onFailure(String message, int code) {
                // A failure yields an empty list, so the wait ends either way.
                answer[0] = "[]";
            }
        });
        AppRun.waitFor(() -> answer[0] != null);
        return new com.google.gson.Gson().fromJson((String) answer[0], List.class);
    }

    @Test
    public void aSearchTypedWhileTheListScrollsReplacesTheList() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        RecyclerView list = openShop(home);
        ((EditText) home.findViewById(R.id.addfood_search_edit)).setText("SCALE");
        // Scrolls while the search is still loading; the search's two results must still replace
        // the six rows.
        list.scrollBy(0, list.getHeight());
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aRowUncheckedOnAReturnToTheCartStaysUncheckedWhenAnotherIsDeleted() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        RecyclerView list = openShop(home);
        // Counts toasts from here, so both add-to-cart toasts are seen even though their text is
        // the same.
        int toasts = ShadowToast.shownToastCount();
        click(home, list, 0).findViewById(R.id.add_shops).performClick();
        Activity detail = click(home, list, 1);
        detail.findViewById(R.id.add_shops).performClick();
        AppRun.waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        detail.findViewById(R.id.shop_toshops).performClick();
        WoodListActivity cart = (WoodListActivity) AppRun.next(detail);
        RecyclerView woods = (RecyclerView) cart.findViewById(R.id.wood_recycler);
        AppRun.waitFor(() -> woods.getAdapter().getItemCount() == 2);
        cart.findViewById(R.id.wood_choseall).performClick();
        AppRun.idle();
        // Leaving the cart with all rows checked sets the state that the cart reopened from the
        // product page starts with.
        cart.findViewById(R.id.back_wood).performClick();
        AppRun.idle();

        // Back in the cart both rows come checked; uncheck one and delete the other.
        detail.findViewById(R.id.shop_toshops).performClick();
        WoodListActivity again = (WoodListActivity) AppRun.next(detail);
        RecyclerView rows = (RecyclerView) again.findViewById(R.id.wood_recycler);
        AppRun.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        CheckBox first = rowCheck(rows, 0);
        assertTrue(first.isChecked() && rowCheck(rows, 1).isChecked());
        first.performClick();
        // The delete acts on the row that is still checked, leaving only the unchecked row, with a
        // total of ¥0.00.
        again.findViewById(R.id.back_wood_delet).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_sure).performClick();
        AppRun.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertFalse(rowCheck(rows, 0).isChecked());
        assertEquals("¥0.00", ((TextView) again.findViewById(R.id.wood_allmoney)).getText().toString());
    }

    /** The check box of the cart's row at position, as laid out on screen. */
    private static CheckBox rowCheck(RecyclerView rows, int position) {
        AppRun.idle();
        rows.measure(0, 0);
        // Measure and layout at 480×800 bind rows on screen; without them
        // findViewHolderForAdapterPosition returns null and the cast fails.
        rows.layout(0, 0, 480, 800);
        return (CheckBox) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_wood_check);
    }
}
