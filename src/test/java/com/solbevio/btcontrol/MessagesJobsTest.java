/*
 * Drives the message list through the app's own screens, one test at a time. Each test registers a
 * new phone, adds a first role, opens the messages row from the mine page, and then works on the
 * list while checking what the server holds. A message counts as read by two signs: the title's
 * text colour changes from black to black1, and on the server the message's "status" becomes
 * "read". Deleting goes through the row's long-press menu. Requests finish in the background, so
 * the checks that depend on them first wait on a condition with AppRun.waitFor.
 */
package com.solbevio.btcontrol;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.engine.HttpsEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 41 (messages from the app server) from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {

    @Before
    public void freshProcess() throws Exception {
        AppRun.freshProcess();
    }

    @Test
    public void readThenDeleteTheWelcomeMessage() throws Exception {
        // For a new account the list is expected to hold exactly one message, the welcome, which
        // openMessages(home, 1) waits for.
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        Activity messages = openMessages(home, 1);
        View row = row(messages);
        assertEquals("Welcome", text(row, R.id.item_msgf_texttitle));
        assertTrue(text(row, R.id.item_msgf_content).startsWith("Thank you for joining."));
        // the picture comes from the server, cropped to the view
        final ImageView picture = (ImageView) row.findViewById(R.id.item_imgs1x);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // The picture loads in the background, so the widths are compared only after a drawable
        // has been set.
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return picture.getDrawable() != null;
            }
        });
        assertEquals(picture.getWidth(), ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        // black is the colour of an unread title, before any tap.
        assertColor(messages, R.color.black, row);

        // The tap changes the colour locally, and idle lets the adapter redraw. The server's
        // update travels over the network and is awaited separately below.
        row.findViewById(R.id.my_msg_rel).performClick();
        AppRun.idle();
        assertColor(messages, R.color.black1, row(messages));
        // A final copy is needed because the anonymous Callable can only capture effectively final
        // locals, and messages is reassigned below.
        final Activity shown = messages;
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "read".equals(serverMessages(shown).get(0).get("status"));
            }
        });
        assertEquals("read", serverMessages(messages).get(0).get("status"));
        // a new visit shows it read
        messages = openMessages(home, 1);
        assertColor(messages, R.color.black1, row(messages));

        delete(messages);
        final RecyclerView list = (RecyclerView) messages.findViewById(R.id.msg_recycler);
        // The delete finishes in the background, and the adapter reaching zero rows is the sign.
        // The server is then asked directly to confirm its list is empty.
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 0;
            }
        });
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(serverMessages(messages).isEmpty());
    }

    @Test
    public void pullingDownRefreshesAndPullingUpLoadsMoreThenTheListCloses() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        Activity messages = openMessages(home, 1);
        // The scrollY of refresh is negative while its header is pulled down and positive while
        // its footer is pulled up, as the assertions below check.
        View refresh = messages.findViewById(R.id.msg_refresh);

        // a short pull springs back
        drag(refresh, 40);
        assertEquals(0, refresh.getScrollY());
        assertFalse(AppRun.texts(messages).contains("Refreshing..."));

        // 200 px takes the finger from 50 through 100 to 250, far enough for the header to stay
        // open and show "Refreshing...".
        drag(refresh, 200);
        assertTrue(refresh.getScrollY() < 0);
        assertTrue(AppRun.texts(messages).contains("Refreshing..."));
        // Advancing the main looper's clock by 2.1 s runs the container's delayed close, after
        // which scrollY is back at 0.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(0, refresh.getScrollY());

        // An upward drag starts at y 300 and ends at 100 (after 250), pulling the footer up to
        // show "Loading...".
        drag(refresh, -200);
        assertTrue(refresh.getScrollY() > 0);
        assertTrue(AppRun.texts(messages).contains("Loading..."));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(0, refresh.getScrollY());
        // pulling fetches nothing again: still the one message
        Thread.sleep(300);
        AppRun.idle();
        assertEquals(1, ((RecyclerView) messages.findViewById(R.id.msg_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void withAnExpiredSessionTheRowStaysAndTheServerKeepsItUnread() throws Exception {
        String phone = AppRun.newPhone();
        Activity home = AppRun.addFirstRole(AppRun.register(phone, "secret123"), "Ann");
        Activity messages = openMessages(home, 1);
        // From here the server refuses the app's session, so both the read and the delete below
        // fail.
        AppRun.SERVER.expireSessions();
        // Kept to tell the dialog raised by the failure apart from any dialog already shown.
        final Dialog before = ShadowDialog.getLatestDialog();

        row(messages).findViewById(R.id.my_msg_rel).performClick();
        delete(messages);
        // A newer dialog carrying a tip_sure button is the sign that a failed response came back.
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.tip_sure) != null;
            }
        });
        // read here at once, and the failed delete keeps the row
        assertEquals(1, ((RecyclerView) messages.findViewById(R.id.msg_recycler)).getAdapter().getItemCount());
        assertColor(messages, R.color.black1, row(messages));

        // Confirming the dialog ends the session. Logging in again and reopening shows black, so
        // the server never stored the read.
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_sure).performClick();
        messages = openMessages(AppRun.logIn(phone, "secret123"), 1);
        assertColor(messages, R.color.black, row(messages));
    }

    /** Drags the view from y 50 by dy and lets go. */
    private static void drag(View view, int dy) {
        // Downward drags start near the top at 50. Upward drags start at 300, so a dy of -200
        // still ends on screen, at 100. Each drag passes a quarter of the way first.
        int from = dy > 0 ? 50 : 300;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, from + dy / 4, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 100, from + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, 100, from + dy, 0));
    }

    /** Deletes the first message through its long-press menu. */
    private static void delete(Activity messages) {
        row(messages).findViewById(R.id.my_msg_rel).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The long press opens a PopupMenu, and its first item deletes. The item listener is
        // called directly instead of clicking a shown item view.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
    }

    /** Opens the messages from the home's mine page and waits for the server's count of rows. */
    private static Activity openMessages(Activity home, final int count) throws Exception {
        Activity messages = AppRun.openMineRow(home, R.string.mineMessages);
        assertEquals(MyMessageActivity.class, messages.getClass());
        final RecyclerView list = (RecyclerView) messages.findViewById(R.id.msg_recycler);
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The child count must match as well, so that row() finds a laid-out view at
                // position 0.
                return list.getAdapter().getItemCount() == count && list.getChildCount() == count;
            }
        });
        assertEquals(count, list.getAdapter().getItemCount());
        return messages;
    }

    /** The account's messages as the stand-in server holds them, asked with the app's session. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> serverMessages(Activity activity) throws Exception {
        // The GET carries the app's own cookie, so the server answers for the same account. The
        // JSON body's "data" field holds the list, each message a map with keys such as "status".
        HttpURLConnection get = (HttpURLConnection) new URL(HttpsEngine.WEB_IP + "/app/msg").openConnection();
        get.setRequestProperty("Cookie", Config.getInstance(activity).getHeadInfo().getCookie());
        try (InputStream in = get.getInputStream()) {
            return (List<Map<String, Object>>) new ObjectMapper().readValue(in, Map.class).get("data");
        }
    }

    private static View row(Activity messages) {
        // Gives the first visible row of the list, which is position 0 because the list is not
        // scrolled.
        return ((RecyclerView) messages.findViewById(R.id.msg_recycler)).getChildAt(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void assertColor(Activity messages, int color, View row) {
        // Compares the colour resource's value with the title's current text colour.
        assertEquals(messages.getResources().getColor(color), ((TextView) row.findViewById(R.id.item_msgf_texttitle)).getCurrentTextColor());
    }
}
