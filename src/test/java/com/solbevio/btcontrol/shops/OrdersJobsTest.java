/*
 * Checks the mine page's order list, an order's detail and deletion, against orders placed
 * directly through HttpsHelper.Shop_MakeOrder. checkout sends the same fixed address and alipay
 * payment each time, with the given products, and waits for the server's answer. serverOrders then
 * counts the server's orders apart from the UI, so each deletion is confirmed on both sides. Rows
 * are bound by hand with bind, and their click handlers are used without the list ever being laid
 * out.
 */
package com.solbevio.btcontrol.shops;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solbevio.btcontrol.AppRun;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.feedback.FeedBackActivity;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.engine.HttpsEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine page's orders: the list after a checkout, an order's detail, contact support, calling the seller and deleting. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {

    @Before
    public void freshProcess() throws Exception {
        AppRun.freshProcess();
    }

    @Test
    public void aPendingOrderIsListedShownAndDeleted() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        // Products 2 ×2 and 5 ×1 give one pending order of 2 + 1 = 3 items, which the row shows
        // with a total of ¥227.0.
        checkout(home, 2, 2, 5, 1);
        OrderListActivity list = (OrderListActivity) AppRun.openMineRow(home, R.string.mineOrders);
        RecyclerView orders = (RecyclerView) list.findViewById(R.id.order_recycler);
        AppRun.waitFor(() -> orders.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder row = bind(orders, 0);
        assertEquals("待支付", text(row, R.id.item_order_state));
        assertEquals("共3件", text(row, R.id.item_order_allnums));
        assertEquals("¥227.0", text(row, R.id.item_order_price));
        // The delete control is visible on this pending order's row.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.item_order_detelclicks).getVisibility());

        row.itemView.performClick();
        Activity detail = AppRun.next(list);
        assertTrue(detail instanceof OrderDetialActivity);
        List<String> texts = AppRun.texts(detail);
        assertTrue(texts.toString(), texts.contains("Kitchen scale") && texts.contains("Skipping rope"));
        assertTrue(texts.contains("x 2") && texts.contains("共3件") && texts.contains("合计 ¥227.0"));
        assertTrue(texts.contains("Ann Lee") && texts.contains("BeijingBeijingChaoyang1 Park Road"));
        // An unpaid order's detail offers payment on its pay button.
        assertEquals("去支付", ((TextView) detail.findViewById(R.id.od_pays)).getText().toString());
        detail.findViewById(R.id.od_links_clikc).performClick();
        Intent support = shadowOf(detail).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), support.getComponent().getClassName());
        // Contacting support opens FeedBackActivity with state 6.
        assertEquals(6, support.getIntExtra("state", 0));
        // Idles before the next click so the support screen's start is through.
        AppRun.idle();
        detail.findViewById(R.id.od_call_clikc).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // Calling the seller only opens the dialer with the number, without placing the call.
        assertEquals("tel:400-000-0000", call.getDataString());

        row.itemView.findViewById(R.id.item_order_detelclicks).performClick();
        // Confirming the dialog deletes the order: the list empties, the toast appears and the
        // server holds none.
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_sure).performClick();
        AppRun.waitFor(() -> orders.getAdapter().getItemCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, serverOrders(home));
    }

    @Test
    public void cancellingTheDialogKeepsTheOrderAndConfirmingDeletesThatRowsOrder() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        // Two orders of one item each; the second row is the one acted on below.
        checkout(home, 1, 1);
        checkout(home, 4, 1);
        OrderListActivity list = (OrderListActivity) AppRun.openMineRow(home, R.string.mineOrders);
        RecyclerView orders = (RecyclerView) list.findViewById(R.id.order_recycler);
        AppRun.waitFor(() -> orders.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder second = bind(orders, 1);
        second.itemView.findViewById(R.id.item_order_detelclicks).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_cancel).performClick();
        AppRun.idle();
        // Cancelling the dialog must leave both orders on the server.
        assertEquals(2, serverOrders(home));
        // Confirming deletes the order of the row, not another.
        second.itemView.findViewById(R.id.item_order_detelclicks).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_sure).performClick();
        AppRun.waitFor(() -> orders.getAdapter().getItemCount() == 1);
        assertEquals(1, serverOrders(home));
        bind(orders, 0).itemView.performClick();
        Activity detail = AppRun.next(list);
        // The order that remains is the one holding the body fat scale, so the deleted second row
        // held the yoga mat.
        assertTrue(AppRun.texts(detail).contains("Body fat scale"));
        assertFalse(AppRun.texts(detail).contains("Yoga mat"));

    }

    /** Orders the products (pid, quantity pairs) at a fixed address, as the checkout screen sends them. */
    private static void checkout(Activity screen, int... items) throws Exception {
        Map<String, Object> order = new HashMap<>();
        Map<String, String> address = new HashMap<>();
        address.put("fullname", "Ann Lee");
        address.put("phone", "13800000001");
        address.put("province", "Beijing");
        address.put("city", "Beijing");
        address.put("area", "Chaoyang");
        address.put("address", "1 Park Road");
        address.put("zipcode", "000000");
        List<Map<String, Integer>> products = new ArrayList<>();
        // items is read as pid, quantity pairs; an odd count throws ArrayIndexOutOfBoundsException
        // at items[i + 1].
        for (int i = 0; i < items.length; i += 2) {
            Map<String, Integer> product = new HashMap<>();
            product.put("pid", items[i]);
            product.put("quantity", items[i + 1]);
            products.add(product);
        }
        order.put("address", address);
        order.put("products", products);
        order.put("payment_type", "alipay");
        final boolean[] done = new boolean[1];
        HttpsHelper.getInstance(screen).Shop_MakeOrder(order, new HttpsEngine.HttpsCallback() {
            public void onSuccess(Object data) {
                // Only success ends the wait, since onFailure leaves done unset.
                done[0] = true;
            }

            public void onFailure(String message, int code) {
            }
        });
        AppRun.waitFor(() -> done[0]);
    }

    private static int serverOrders(Activity screen) throws Exception {
        final Object[] answer = new Object[1];
        HttpsHelper.getInstance(screen).getShopOrderList(new HttpsEngine.HttpsCallback() {
            public void onSuccess(Object data) {
                answer[0] = JsonMapper.toJson(data);
            }

            public void onFailure(String message, int code) {
            }
        });
        AppRun.waitFor(() -> answer[0] != null);
        // The answer is written back to JSON and read as a plain list, so only its length is used.
        return new com.google.gson.Gson().fromJson((String) answer[0], List.class).size();
    }

    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        // Creates and binds a fresh holder for the position, without laying out the RecyclerView.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }
}
