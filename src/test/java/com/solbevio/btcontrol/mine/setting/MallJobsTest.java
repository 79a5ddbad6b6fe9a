/*
 * Tests the health mall screen, CommdityActivity, whose product list arrives through background
 * tasks from the local server and is shown in a RecyclerView. Each test builds the screen and
 * calls settle, which waits until the serial AsyncTask executor has run everything queued and then
 * runs the main thread. The window is then laid out at display size before rows are read. Buy and
 * coupon taps are read back by chosenUrl as a browser chooser intent, which needs installBrowser
 * to register an http viewer first. Expected rows come from the same server's JSON, fetched
 * directly by page.
 */
package com.solbevio.btcontrol.mine.setting;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solbevio.btcontrol.AppRun;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.model.CommodityEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 42, the health mall of the "mine" page, against the stand-in server's product list. */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest {

    /**
     * Unlike the device tests, Bluetooth is left off here.
     */
    @Before
    public void freshProcess() throws Exception {
        AppRun.freshProcess();
    }

    @Test
    public void openTheMallSeeTheProductsAndBuyOneInTheBrowser() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        // Registers an http viewer before the buy tap, so there is a browser to offer in a
        // chooser.
        installBrowser();
        Activity mall = AppRun.openMineRow(home, R.string.healthMall);
        assertEquals(CommdityActivity.class, mall.getClass());
        // settle drains the background loading and runs the main thread before the item count is
        // read.
        settle();
        final RecyclerView list = (RecyclerView) mall.findViewById(R.id.commdity_list);
        assertEquals(8, list.getAdapter().getItemCount());
        layOut(mall);
        // The first product is discounted, 149 before the struck 199, and has a coupon; the second
        // shows one price, no coupon and only the buy text.
        assertEquals(Arrays.asList(mall.getString(R.string.healthMall),
                "Bluetooth body fat scale", "¥149", "¥199", mall.getString(R.string.mall_coupon), mall.getString(R.string.mall_buy),
                "Digital kitchen scale", "¥89", mall.getString(R.string.mall_buy)), AppRun.texts(mall).subList(0, 9));
        // Pictures load apart from the rows; the test waits until the first row's ImageView has a
        // drawable.
        final ImageView picture = (ImageView) list.getChildAt(0).findViewById(R.id.item_commdity_img);
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return picture.getDrawable() != null;
            }
        });
        assertTrue(picture.getDrawable() != null);

        // Buying the first product opens a chooser for its static page on the local server, with
        // the scale anchor kept.
        list.getChildAt(0).findViewById(R.id.item_commdity_buy).performClick();
        String link = "http://127.0.0.1:" + AppRun.SERVER.port() + "/static/23551053.html#scale";
        assertEquals(link, chosenUrl(mall));
        // The chosen page is fetched over HTTP and must name the product.
        assertTrue(page(link).contains("Bluetooth body fat scale"));
    }

    @Test
    public void pricesAndCouponsFollowTheDiscountOnEveryRowAlsoWhenRowsAreReused() throws Exception {
        // Reads the product list straight from the server's JSON, so each row can be compared with
        // its own product's fields.
        List<CommodityEntity> products = JsonMapper.fromJson(page("http://127.0.0.1:" + AppRun.SERVER.port() + "/static/23551053.json"),
                new TypeReference<ArrayList<CommodityEntity>>() {
                });
        // Built directly rather than through the home, so no account is set up, yet the list still
        // loads.
        Activity mall = Robolectric.buildActivity(CommdityActivity.class).setup().get();
        settle();
        RecyclerView list = (RecyclerView) mall.findViewById(R.id.commdity_list);
        layOut(mall);
        checkRows(list, products);
        // without a browser a tap opens nothing
        list.getChildAt(0).findViewById(R.id.item_commdity_buy).performClick();
        assertNull(shadowOf(mall).getNextStartedActivity());

        // the screen holds fewer rows than products: scrolling reuses rows for others
        assertTrue(list.getChildCount() < products.size());
        // Scrolls 60 pixels twenty times down, then twenty times back up, checking after each
        // layout, so a reused row must reset its struck price and coupon rather than keep another
        // product's.
        for (int step : new int[]{60, -60}) {
            for (int i = 0; i < 20; i++) {
                list.scrollBy(0, step);
                layOut(mall);
                checkRows(list, products);
            }
        }

        // Installed only after the no-browser check, so this coupon tap yields a chooser for the
        // first product's coupon_url.
        installBrowser();
        list.getChildAt(0).findViewById(R.id.item_commdity_coupon).performClick();
        assertEquals(products.get(0).getCoupon_url(), chosenUrl(mall));
    }

    @Test
    public void offlineOrWithTheServerDownTheMallStaysEmpty() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the active network so it can be put back after the offline case.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the screen ends with an empty adapter.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity mall = Robolectric.buildActivity(CommdityActivity.class).setup().get();
        settle();
        assertEquals(0, ((RecyclerView) mall.findViewById(R.id.commdity_list)).getAdapter().getItemCount());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The server is broken only while the second screen is built and settled; finally restores
        // it even if that fails, so later tests get products.
        AppRun.SERVER.setBroken(true);
        try {
            mall = Robolectric.buildActivity(CommdityActivity.class).setup().get();
            settle();
        } finally {
            AppRun.SERVER.setBroken(false);
        }
        layOut(mall);
        assertEquals(0, ((RecyclerView) mall.findViewById(R.id.commdity_list)).getAdapter().getItemCount());
        // An empty list leaves the screen title as its only text.
        assertEquals(Arrays.asList(mall.getString(R.string.healthMall)), AppRun.texts(mall));
    }

    /** A browser on the device: an activity that views http pages. */
    private static void installBrowser() {
        // Registers the component with the shadow PackageManager and gives it an ACTION_VIEW
        // filter with the DEFAULT category and the http scheme, which a view intent for a web page
        // resolves against.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.BrowserActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        packages.addIntentFilterForActivity(browser, filter);
    }

    /** The address the screen's last started intent, a browser chooser, opens. */
    private static String chosenUrl(Activity screen) {
        // Takes the started intent off the queue, so a second call for the same tap gets null and
        // fails.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        assertEquals(screen.getString(R.string.selecteBrowserTitle), started.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The chooser wraps the ACTION_VIEW intent in EXTRA_INTENT; that intent's data string is
        // the address.
        Intent view = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    /** Each shown row: the title; the discount above the struck price, or the plain price alone; a coupon only with its address. */
    private static void checkRows(RecyclerView list, List<CommodityEntity> products) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Maps each visible child to its adapter position, so the check holds after scrolling.
            CommodityEntity product = products.get(list.getChildAdapterPosition(row));
            assertEquals(product.getTitle(), text(row, R.id.item_commdity_title));
            TextView price = (TextView) row.findViewById(R.id.item_commdity_price);
            // A discount counts only when it is above zero and differs from the price: 149 against
            // 199 shows both prices, while 0, or a value equal to the price, shows the price
            // alone.
            boolean discounted = product.getDiscounted_price() > 0 && product.getDiscounted_price() != product.getPrice();
            assertEquals("¥" + (discounted ? product.getDiscounted_price() : product.getPrice()), text(row, R.id.item_commdity_discount_price));
            // The title is the failure message, naming the product whose row is wrong.
            assertEquals(product.getTitle(), discounted ? View.VISIBLE : View.GONE, price.getVisibility());
            if (discounted) {
                assertEquals("¥" + product.getPrice(), price.getText().toString());
                assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
            }
            // A coupon address made only of spaces counts as none and hides the coupon button.
            assertEquals(product.getTitle(), product.getCoupon_url().trim().isEmpty() ? View.GONE : View.VISIBLE,
                    row.findViewById(R.id.item_commdity_coupon).getVisibility());
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for the background tasks queued so far (they run one after another), then runs the main thread. */
    private static void settle() throws Exception {
        // Queues a task behind those already on SERIAL_EXECUTOR; it runs only after them, so the
        // latch opening means the earlier tasks have finished.
        final CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        // Fails after ten seconds instead of hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Results the tasks handed to the main thread run only when idle runs it.
        AppRun.idle();
    }

    private static String page(String url) throws Exception {
        // Any response code other than 200 fails the test.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter matches only at the start of the input, so next returns the whole
            // body; an empty body would throw.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Lays the screen out at the device's size. */
    private static void layOut(Activity screen) {
        // Uses the display metrics rather than a fixed size, so the number of rows that fit
        // follows the configured screen.
        View root = screen.getWindow().getDecorView();
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }
}
