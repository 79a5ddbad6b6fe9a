package com.solbevio.community;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.solbevio.btcontrol.AppRun;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.community.haier.activity.FansOrFollowerActivity;
import com.solbevio.community.haier.activity.UserHomePageActivity;
import com.solbevio.community.home.notify.DopeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The people of the community: notifications, follows and fans, user pages, points; and the health articles. */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {

    private static final String PASSWORD = "secret123";

    @Before
    public void freshProcess() throws Exception {
        AppRun.freshProcess();
    }

    @Test
    public void notificationsListTheOtherAccountsCommentLikeAndFollow() throws Exception {
        String ann = AppRun.newPhone();
        Activity home = AppRun.addFirstRole(AppRun.register(ann, PASSWORD), "Ann");
        long annId = Account.getInstance(home).getAccountInfo().getId();
        Map<?, ?> post = (Map<?, ?>) new Call() {
            void send(HttpsHelper helper) {
                helper.punchtheClock(null, "Morning weigh-in", "n", null, 0, null, this);
            }
        }.result(home);
        final long postId = ((Number) post.get("mblog_id")).longValue();

        home = other(home, AppRun.newPhone(), "Bob");
        new Call() {
            void send(HttpsHelper helper) {
                helper.commentUpdate(postId, "Well done", this);
            }
        }.result(home);
        new Call() {
            void send(HttpsHelper helper) {
                helper.likeToggle(postId, this);
            }
        }.result(home);
        new Call() {
            void send(HttpsHelper helper) {
                helper.followClock(annId, this);
            }
        }.result(home);

        AccountLogic.loginOut(home);
        AppRun.freshProcess();
        home = AppRun.logIn(ann, PASSWORD);
        AppRun.openTab(home, com.solbevio.btcontrol.app.R.string.tabCommunity);
        DopeActivity dope = (DopeActivity) open(home, R.id.notifyLayout);
        List<View> pages = new ArrayList<>();
        find(dope.getWindow().getDecorView(), RecyclerView.class, pages);
        assertEquals(3, pages.size());
        String[] expected = {"Well done", dope.getString(R.string.clock_liked_tip, "Bob"), dope.getString(R.string.clock_fans_followed_tip, "Bob")};
        int[] tabs = {R.id.commentTab, R.id.likeTab, R.id.fansTab};
        for (int i = 0; i < 3; i++) {
            dope.findViewById(tabs[i]).performClick();
            final View page = pages.get(i);
            final String wanted = expected[i];
            AppRun.waitFor(() -> texts(page).toString().contains(wanted));
            String shown = texts(page).toString();
            assertTrue(shown, shown.contains(expected[i]));
        }
    }

    @Test
    public void followAndUnfollowFromTheRecommendedListAndTheUsersPage() throws Exception {
        String ann = AppRun.newPhone();
        Activity home = AppRun.addFirstRole(AppRun.register(ann, PASSWORD), "Ann");
        String bob = AppRun.newPhone();
        home = other(home, bob, "Bob");

        // my follows start with the recommended users; follow Ann there
        AppRun.openTab(home, com.solbevio.btcontrol.app.R.string.tabCommunity);
        Activity mine = open(home, R.id.homepageImg);
        final RecyclerView myList = (RecyclerView) mine.findViewById(R.id.recyclerView);
        AppRun.waitFor(() -> myList.findViewById(R.id.followLayout) != null);
        FansOrFollowerActivity follows = (FansOrFollowerActivity) open(mine, myList.findViewById(R.id.followLayout));
        // (each bind of the list's head makes its strip of recommended users anew)
        AppRun.waitFor(() -> texts(follows.findViewById(R.id.gridView)).contains("Ann"));
        row((GridView) follows.findViewById(R.id.gridView), "Ann").findViewById(R.id.followerBto).performClick();
        final RecyclerView followList = (RecyclerView) follows.findViewById(R.id.recyclerView);
        AppRun.waitFor(() -> texts(followList).contains("Ann") && !texts(follows.findViewById(R.id.gridView)).contains("Ann"));
        assertTrue(texts(followList).toString(), texts(followList).contains("Ann") && !texts(follows.findViewById(R.id.gridView)).contains("Ann"));

        // Ann's page shows her one fan; unfollow there, then follow again
        UserHomePageActivity page = (UserHomePageActivity) open(follows, row(followList, "Ann"));
        final RecyclerView pageList = (RecyclerView) page.findViewById(R.id.recyclerView);
        AppRun.waitFor(() -> "1".equals(text(pageList, R.id.fansValue)));
        assertEquals(page.getString(R.string.follower_on), text(pageList, R.id.attentionText));
        pageList.findViewById(R.id.attentionText).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_sure).performClick();
        AppRun.waitFor(() -> "0".equals(text(pageList, R.id.fansValue)));
        assertEquals(page.getString(R.string.follower_add), text(pageList, R.id.attentionText));
        assertFans(ann, "Bob", false);

        home = AppRun.logIn(bob, PASSWORD);
        page = (UserHomePageActivity) AppRun.follow(UserHomePageActivity.class, page.getIntent());
        final RecyclerView again = (RecyclerView) page.findViewById(R.id.recyclerView);
        AppRun.waitFor(() -> again.findViewById(R.id.attentionText) != null);
        again.findViewById(R.id.attentionText).performClick();
        AppRun.waitFor(() -> "1".equals(text(again, R.id.fansValue)));
        assertFans(ann, "Bob", true);
    }

    /** Logs the account out and registers another with its first role; returns its home. */
    private static Activity other(Activity home, String phone, String role) throws Exception {
        AccountLogic.loginOut(home);
        AppRun.freshProcess();
        return AppRun.addFirstRole(AppRun.register(phone, PASSWORD), role);
    }

    /** Logs the account in (out of the one before) and checks whether its fans list names the fan. */
    private static void assertFans(String phone, String fan, boolean listed) throws Exception {
        AccountLogic.loginOut(org.robolectric.RuntimeEnvironment.getApplication());
        AppRun.freshProcess();
        Activity home = AppRun.logIn(phone, PASSWORD);
        AppRun.openTab(home, com.solbevio.btcontrol.app.R.string.tabCommunity);
        Activity mine = open(home, R.id.homepageImg);
        final RecyclerView myList = (RecyclerView) mine.findViewById(R.id.recyclerView);
        AppRun.waitFor(() -> myList.findViewById(R.id.fansLayout) != null && text(myList, R.id.fansValue).equals(listed ? "1" : "0"));
        assertEquals(listed ? "1" : "0", text(myList, R.id.fansValue));
        Activity fans = open(mine, myList.findViewById(R.id.fansLayout));
        final RecyclerView list = (RecyclerView) fans.findViewById(R.id.recyclerView);
        AppRun.waitFor(() -> texts(list).contains(fan) == listed);
        assertEquals(listed, texts(list).contains(fan));
        AccountLogic.loginOut(home);
        AppRun.freshProcess();
    }

    /** One request of the app's API, answered. */
    private abstract static class Call implements HttpsEngine.HttpsCallback {
        private Object data;
        private boolean done;

        abstract void send(HttpsHelper helper);

        Object result(Activity activity) throws Exception {
            send(HttpsHelper.getInstance(activity));
            AppRun.waitFor(() -> done);
            assertTrue(done);
            return data;
        }

        public void onSuccess(Object data) {
            this.data = data;
            done = true;
        }

        public void onFailure(String message, int code) {
            throw new AssertionError(message + " " + code);
        }
    }

    private static Activity open(Activity from, int id) throws Exception {
        return open(from, from.findViewById(id));
    }

    private static Activity open(Activity from, View view) throws Exception {
        view.performClick();
        return AppRun.next(from);
    }

    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no " + text);
    }

    private static String text(View root, int id) {
        View view = root.findViewById(id);
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    private static void find(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        List<View> found = new ArrayList<>();
        find(view, TextView.class, found);
        for (View text : found) {
            if (text.isShown() && ((TextView) text).getText().length() > 0) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }
}
