/*
 * Robolectric tests that drive the community screens from end to end. Each test registers accounts
 * through AppRun and seeds posts, comments, likes and follows straight through HttpsHelper
 * requests wrapped in Call. It then opens screens by clicking views and polls with AppRun.waitFor
 * until the expected texts are bound. Accounts change through other(), AccountLogic.loginOut,
 * AppRun.logIn and AppRun.freshProcess, so what one account does is always checked after the other
 * account logs in. The helpers open, row, text and page find the next activity, a list row, a
 * view's text and the current pager list.
 */
package com.solbevio.community;

import android.app.Activity;
import android.support.v4.view.ViewPager;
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
import com.solbevio.community.cache.HotContentManager;
import com.solbevio.community.encyclopedia.FindWebCommentActivity;
import com.solbevio.community.haier.activity.FansOrFollowerActivity;
import com.solbevio.community.haier.activity.PushListActivity;
import com.solbevio.community.haier.activity.UserHomePageActivity;
import com.solbevio.community.home.notify.DopeActivity;
import com.solbevio.community.view.CommentEditDialog;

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

    /**
     * One password for every account these tests register, so a later logIn can use it again.
     */
    private static final String PASSWORD = "secret123";

    @Before
    public void freshProcess() throws Exception {
        // The same reset that other() and assertFans run when they switch accounts.
        AppRun.freshProcess();
    }

    @Test
    public void notificationsListTheOtherAccountsCommentLikeAndFollow() throws Exception {
        String ann = AppRun.newPhone();
        Activity home = AppRun.addFirstRole(AppRun.register(ann, PASSWORD), "Ann");
        long annId = Account.getInstance(home).getAccountInfo().getId();
        // Kept final so the anonymous Calls below can reach the id that post() read from the
        // reply.
        final long postId = post(home, "Morning weigh-in");

        // From here home belongs to Bob, so the three requests below are made as Bob on Ann's post
        // and account.
        home = other(home, AppRun.newPhone(), "Bob");
        // Each result() waits for its success before the next request is sent, so the comment,
        // like and follow happen in this order.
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

        // Bob logs out and the process is reset before Ann logs in, so her screens load afresh.
        AccountLogic.loginOut(home);
        AppRun.freshProcess();
        home = AppRun.logIn(ann, PASSWORD);
        AppRun.openTab(home, com.solbevio.btcontrol.app.R.string.tabCommunity);
        // notifyLayout on the community tab starts the notifications screen, and open returns it.
        DopeActivity dope = (DopeActivity) open(home, R.id.notifyLayout);
        List<View> pages = new ArrayList<>();
        AppRun.find(dope.getWindow().getDecorView(), RecyclerView.class, pages);
        // The loop below takes pages.get(i) to be the list for tabs[i], so it relies on the lists
        // being found in the order comment, like, fans.
        assertEquals(3, pages.size());
        String[] expected = {"Well done", dope.getString(R.string.clock_liked_tip, "Bob"), dope.getString(R.string.clock_fans_followed_tip, "Bob")};
        int[] tabs = {R.id.commentTab, R.id.likeTab, R.id.fansTab};
        for (int i = 0; i < 3; i++) {
            dope.findViewById(tabs[i]).performClick();
            final View page = pages.get(i);
            final String wanted = expected[i];
            // The page fills after the tab click, so the text is polled first; the final locals
            // are there for the lambda.
            AppRun.waitFor(() -> AppRun.shownTexts(page).toString().contains(wanted));
            String shown = AppRun.shownTexts(page).toString();
            // The shown texts are the failure message, so a miss prints what the page held.
            assertTrue(shown, shown.contains(expected[i]));
        }
    }

    @Test
    public void followAndUnfollowFromTheRecommendedListAndTheUsersPage() throws Exception {
        String ann = AppRun.newPhone();
        // The account on phone ann takes the role name Fay, and the one on phone bob takes Gus.
        Activity home = AppRun.addFirstRole(AppRun.register(ann, PASSWORD), "Fay");
        String bob = AppRun.newPhone();
        // home is now Gus's, and the follows below are made by Gus.
        home = other(home, bob, "Gus");

        // my follows start with the recommended users; follow Ann there
        AppRun.openTab(home, com.solbevio.btcontrol.app.R.string.tabCommunity);
        Activity mine = open(home, R.id.homepageImg);
        final RecyclerView myList = (RecyclerView) mine.findViewById(R.id.recyclerView);
        // The follow entry is a row of the list and exists only once the list has bound it.
        AppRun.waitFor(() -> myList.findViewById(R.id.followLayout) != null);
        FansOrFollowerActivity follows = (FansOrFollowerActivity) open(mine, myList.findViewById(R.id.followLayout));
        // (each bind of the list's head makes its strip of recommended users anew)
        AppRun.waitFor(() -> AppRun.shownTexts(follows.findViewById(R.id.gridView)).contains("Fay"));
        // The follow button sits inside Fay's cell in the grid of recommended users.
        row((GridView) follows.findViewById(R.id.gridView), "Fay").findViewById(R.id.followerBto).performClick();
        final RecyclerView followList = (RecyclerView) follows.findViewById(R.id.recyclerView);
        // After the follow, Fay must be in the follow list and no longer in the grid, so both are
        // awaited together.
        AppRun.waitFor(() -> AppRun.shownTexts(followList).contains("Fay") && !AppRun.shownTexts(follows.findViewById(R.id.gridView)).contains("Fay"));
        assertTrue(AppRun.shownTexts(followList).toString(), AppRun.shownTexts(followList).contains("Fay") && !AppRun.shownTexts(follows.findViewById(R.id.gridView)).contains("Fay"));

        // Ann's page shows her one fan; unfollow there, then follow again
        UserHomePageActivity page = (UserHomePageActivity) open(follows, row(followList, "Fay"));
        final RecyclerView pageList = (RecyclerView) page.findViewById(R.id.recyclerView);
        // The fan count on Fay's page reaches 1 once Gus's follow shows.
        AppRun.waitFor(() -> "1".equals(text(pageList, R.id.fansValue)));
        assertEquals(page.getString(R.string.follower_on), text(pageList, R.id.attentionText));
        pageList.findViewById(R.id.attentionText).performClick();
        // Unfollowing asks first; tip_sure in the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tip_sure).performClick();
        AppRun.waitFor(() -> "0".equals(text(pageList, R.id.fansValue)));
        assertEquals(page.getString(R.string.follower_add), text(pageList, R.id.attentionText));
        // assertFans logs Fay's account in and leaves the app logged out after a fresh process, so
        // Gus must log in again below.
        assertFans(ann, "Gus", false);

        home = AppRun.logIn(bob, PASSWORD);
        // Reopens Fay's page with the intent of the earlier page, now as Gus.
        page = (UserHomePageActivity) AppRun.follow(UserHomePageActivity.class, page.getIntent());
        final RecyclerView again = (RecyclerView) page.findViewById(R.id.recyclerView);
        AppRun.waitFor(() -> again.findViewById(R.id.attentionText) != null);
        // Following again is a single click here, with no dialog to confirm.
        again.findViewById(R.id.attentionText).performClick();
        AppRun.waitFor(() -> "1".equals(text(again, R.id.fansValue)));
        assertFans(ann, "Gus", true);
    }

    @Test
    public void myPageShowsMyPostsFansFollowsAndPointsWhichThePointsScreensList() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), PASSWORD), "Ann");
        final long annId = Account.getInstance(home).getAccountInfo().getId();
        final long postId = post(home, "Evening walk");
        home = other(home, AppRun.newPhone(), "Bob");
        // As Bob: his own post, then a comment on Ann's post and a follow of Ann, each awaited in
        // turn.
        post(home, "First weigh-in");
        new Call() {
            void send(HttpsHelper helper) {
                helper.commentUpdate(postId, "Nice walk", this);
            }
        }.result(home);
        new Call() {
            void send(HttpsHelper helper) {
                helper.followClock(annId, this);
            }
        }.result(home);

        AppRun.openTab(home, com.solbevio.btcontrol.app.R.string.tabCommunity);
        Activity mine = open(home, R.id.homepageImg);
        final RecyclerView list = (RecyclerView) mine.findViewById(R.id.recyclerView);
        // Bob's page waits for his post, 2 points and 1 follow before the counts are read.
        AppRun.waitFor(() -> AppRun.shownTexts(list).contains("First weigh-in") && "2".equals(text(list, R.id.integralValue)) && "1".equals(text(list, R.id.followValue)));
        // The three counts are joined into one string so a failure shows them all: 1 follow, 0
        // fans, 2 points.
        assertEquals("[1, 0, 2]", "[" + text(list, R.id.followValue) + ", " + text(list, R.id.fansValue) + ", " + text(list, R.id.integralValue) + "]");

        Activity points = open(mine, list.findViewById(R.id.integralLayout));
        final RecyclerView records = (RecyclerView) points.findViewById(R.id.recyclerView);
        // The points list must hold 4 items before its texts are read.
        AppRun.waitFor(() -> records.getAdapter().getItemCount() == 4);
        List<String> shown = AppRun.shownTexts(records);
        assertEquals("2", text(records, R.id.jifenCount));
        assertEquals(points.getString(R.string.community_points), text(records, R.id.titleName));
        // Both kinds of points record appear, and the tip2 record is listed above the tip1 record.
        assertTrue(shown.toString(), shown.contains(points.getString(R.string.jifen_type_tip1)) && shown.contains(points.getString(R.string.jifen_type_tip2))
                && shown.indexOf(points.getString(R.string.jifen_type_tip2)) < shown.indexOf(points.getString(R.string.jifen_type_tip1)));

        // getJifenBto opens the screen of ways to earn points, which lists the tip7 way.
        Activity ways = open(points, records.findViewById(R.id.getJifenBto));
        assertTrue(AppRun.shownTexts(ways.findViewById(R.id.recyclerView)).contains(ways.getString(R.string.jifen_type_tip7)));
        assertEquals(ways.getString(R.string.community_get_points), text(ways, R.id.titleName));
    }

    @Test
    public void healthArticlesByCategoryOpenCommentLikeAndCollect() throws Exception {
        final Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), PASSWORD), "Ann");
        for (final String said : new String[]{"Good advice", "Tried it"}) {
            new Call() {
                void send(HttpsHelper helper) {
                    // Two comments are made straight through the API before the screens open, so
                    // the article already holds 2.
                    helper.addAcomment(3, said, this); // on "Walk ten thousand steps"
                }
            }.result(home);
        }
        AppRun.openTab(home, com.solbevio.btcontrol.app.R.string.tabCommunity);
        // the hot page ends with the way to all articles
        final RecyclerView hot = (RecyclerView) home.findViewById(R.id.recyclerView);
        AppRun.waitFor(() -> {
            // Each poll scrolls to the end, so the last rows of the hot list are bound and their
            // texts can be found.
            hot.scrollToPosition(hot.getAdapter().getItemCount() - 1);
            return AppRun.shownTexts(hot).contains("Breakfast matters") && HotContentManager.getInstance(home).getCategories().size() == 3;
        });
        List<View> more = new ArrayList<>();
        AppRun.find(hot, TextView.class, more);
        // The last TextView found in the hot list is the entry that opens all articles.
        Activity articles = open(home, more.get(more.size() - 1));
        assertTrue(articles instanceof PushListActivity);
        assertEquals(articles.getString(R.string.community_articles), text(articles, R.id.titleName));

        RecyclerView tabs = (RecyclerView) articles.findViewById(R.id.nameRecyclerView);
        // The first tab label comes before the three categories, and each category appears once.
        assertEquals("[全部, Diet, Exercise, Sleep]", AppRun.shownTexts(tabs).toString());
        row(tabs, "Exercise").performClick();
        final ViewPager pages = (ViewPager) articles.findViewById(R.id.mViewPager);
        AppRun.waitFor(() -> AppRun.shownTexts(page(pages)).contains("Walk ten thousand steps"));
        // The footer text is stripped, so only the two Exercise articles are compared, each with
        // its counts.
        assertEquals("[Stretch after training, Exercise, 0 comments, 0 reads, Walk ten thousand steps, Exercise, 2 comments, 0 reads]",
                AppRun.shownTexts(page(pages)).toString().replace(", Pull up for more", ""));

        // Opens the article row found in the list of the current page.
        final FindWebCommentActivity article = (FindWebCommentActivity) open(articles, row(page(pages), "Walk ten thousand steps"));
        final View comments = article.findViewById(R.id.web_list);
        AppRun.waitFor(() -> article.findViewById(R.id.lick_comment_parent).isShown() && AppRun.shownTexts(comments).contains("Good advice"));
        assertTrue(AppRun.shownTexts(article.getWindow().getDecorView()).contains("Health knowledge Exercise"));
        // the page above its comments, newest first
        assertTrue(((android.widget.ListView) comments).getChildAt(0) instanceof android.webkit.WebView);
        // The regex drops the two-digit-dash-two-digit stamps that follow each comment, so the
        // check does not depend on the day.
        assertEquals("[Ann, Tried it, Ann, Good advice]", AppRun.shownTexts(comments).toString().replaceAll(", \\d\\d-\\d\\d", ""));
        article.findViewById(R.id.find_web_comment).performClick();
        // commentDialog is private, so reflection reads it to reach the dialog's content view.
        java.lang.reflect.Field field = FindWebCommentActivity.class.getDeclaredField("commentDialog");
        field.setAccessible(true);
        View box = ((CommentEditDialog) field.get(article)).getContentView();
        ((TextView) box.findViewById(R.id.find_web_comment_edit)).setText("Done today");
        box.findViewById(R.id.find_web_comment_sumb).performClick();
        article.findViewById(R.id.find_web_lick).performClick();
        article.findViewById(R.id.find_web_collect).performClick();
        // text() gives "" for a missing view, so equals cannot throw while the counts are still
        // loading.
        AppRun.waitFor(() -> AppRun.shownTexts(comments).contains("Done today") && text(article, R.id.find_web_lick).equals("1")
                && text(article, R.id.find_web_collect).equals(article.getString(R.string.already_collect)));
        // Three comments now, the two seeded plus "Done today", and one like.
        assertEquals("[3, 1]", "[" + text(article, R.id.find_web_comment) + ", " + text(article, R.id.find_web_lick) + "]");
        // my comment stays listed with the others
        assertEquals("[Ann, Done today, Ann, Tried it, Ann, Good advice]", AppRun.shownTexts(comments).toString().replaceAll(", \\d\\d-\\d\\d", ""));

        // back on the list, the article counts its comment; my page lists it among my favourites
        android.app.Instrumentation instrumentation = new android.app.Instrumentation();
        // Pausing and resuming the list runs its resume path; idle then lets the posted work
        // finish before the counts are read.
        instrumentation.callActivityOnPause(articles);
        instrumentation.callActivityOnResume(articles);
        AppRun.idle();
        assertTrue(AppRun.shownTexts(page(pages)).toString(), AppRun.shownTexts(page(pages)).contains("3 comments"));
        // homepageImg on the home activity opens my page; the collectLayout entry shows the
        // favourites.
        Activity mine = open(home, R.id.homepageImg);
        final RecyclerView myList = (RecyclerView) mine.findViewById(R.id.recyclerView);
        AppRun.waitFor(() -> myList.findViewById(R.id.collectLayout) != null);
        myList.findViewById(R.id.collectLayout).performClick();
        AppRun.waitFor(() -> AppRun.shownTexts(myList).contains("Walk ten thousand steps"));
        assertTrue(AppRun.shownTexts(myList).contains("Walk ten thousand steps"));
    }

    @Test
    public void healthArticlesListEachCategoryOnceAfterLoggingInAgain() throws Exception {
        String phone = AppRun.newPhone();
        Activity home = AppRun.addFirstRole(AppRun.register(phone, PASSWORD), "Ann");
        // The second pass runs after logging out and in on the same app without a fresh process.
        for (int i = 0; i < 2; i++) {
            AppRun.openTab(home, com.solbevio.btcontrol.app.R.string.tabCommunity);
            final RecyclerView hot = (RecyclerView) home.findViewById(R.id.recyclerView);
            // home is reassigned in the loop, so the lambda takes this final copy.
            final Activity shown = home;
            AppRun.waitFor(() -> {
                hot.scrollToPosition(hot.getAdapter().getItemCount() - 1);
                // At least 3 categories is enough to stop waiting; the final assertion on the tab
                // labels then catches a category listed twice.
                return AppRun.shownTexts(hot).contains("Breakfast matters") && HotContentManager.getInstance(shown).getCategories().size() >= 3;
            });
            if (i == 0) {
                // the same app, logged out and in again
                AccountLogic.loginOut(home);
                home = AppRun.logIn(phone, PASSWORD);
            }
        }
        RecyclerView hot = (RecyclerView) home.findViewById(R.id.recyclerView);
        List<View> more = new ArrayList<>();
        AppRun.find(hot, TextView.class, more);
        Activity articles = open(home, more.get(more.size() - 1));
        assertEquals("[全部, Diet, Exercise, Sleep]", AppRun.shownTexts(articles.findViewById(R.id.nameRecyclerView)).toString());
    }

    @Test
    public void notificationsOpenedAgainListEveryNewComment() throws Exception {
        String ann = AppRun.newPhone();
        String bob = AppRun.newPhone();
        Activity home = AppRun.addFirstRole(AppRun.register(ann, PASSWORD), "Ann");
        final long postId = post(home, "Morning weigh-in");
        home = other(home, bob, "Bob");
        // Round one sends one comment and round two sends two; each round checks only its own
        // comments.
        String[][] rounds = {{"Well done"}, {"Keep going", "See you at the gym"}};
        for (String[] said : rounds) {
            // Bob comments on this phone, then Ann logs in and opens her notifications
            for (final String text : said) {
                new Call() {
                    void send(HttpsHelper helper) {
                        helper.commentUpdate(postId, text, this);
                    }
                }.result(home);
            }
            // The log-out and log-in here have no freshProcess between them, unlike other().
            AccountLogic.loginOut(home);
            home = AppRun.logIn(ann, PASSWORD);
            AppRun.openTab(home, com.solbevio.btcontrol.app.R.string.tabCommunity);
            DopeActivity dope = (DopeActivity) open(home, R.id.notifyLayout);
            List<View> pages = new ArrayList<>();
            AppRun.find(dope.getWindow().getDecorView(), RecyclerView.class, pages);
            // The first list found is the comment page.
            final View comments = pages.get(0);
            // Waits for the last comment of the round, then checks every one of them as "Bob :
            // text".
            AppRun.waitFor(() -> AppRun.shownTexts(comments).toString().contains(said[said.length - 1]));
            for (String text : said) {
                assertTrue(AppRun.shownTexts(comments).toString(), AppRun.shownTexts(comments).toString().contains("Bob : " + text));
            }
            AccountLogic.loginOut(home);
            // Bob logs in again so the next round's comments come from him.
            home = AppRun.logIn(bob, PASSWORD);
        }
    }

    private static RecyclerView page(ViewPager pages) {
        List<View> lists = new ArrayList<>();
        // Asks the FragmentPagerAdapter for the fragment at the current item and searches its view
        // for RecyclerViews.
        AppRun.find(((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView(), RecyclerView.class, lists);
        // Returns the first list found, which fails if the fragment holds none.
        return (RecyclerView) lists.get(0);
    }

    private static long post(Activity home, final String text) throws Exception {
        // The reply of the post request is read as a Map, and its mblog_id number is turned into
        // the new post's id.
        return ((Number) ((Map<?, ?>) new Call() {
            void send(HttpsHelper helper) {
                helper.punchtheClock(null, text, "n", null, 0, null, this);
            }
        }.result(home)).get("mblog_id")).longValue();
    }

    /** Logs the account out and registers another with its first role; returns its home. */
    private static Activity other(Activity home, String phone, String role) throws Exception {
        // The account is logged out and the process reset before the new phone registers, as in
        // the @Before step.
        AccountLogic.loginOut(home);
        AppRun.freshProcess();
        return AppRun.addFirstRole(AppRun.register(phone, PASSWORD), role);
    }

    /** Logs the account in (out of the one before) and checks whether its fans list names the fan. */
    private static void assertFans(String phone, String fan, boolean listed) throws Exception {
        // No activity is at hand here, so the log-out goes through the application context.
        AccountLogic.loginOut(org.robolectric.RuntimeEnvironment.getApplication());
        AppRun.freshProcess();
        Activity home = AppRun.logIn(phone, PASSWORD);
        AppRun.openTab(home, com.solbevio.btcontrol.app.R.string.tabCommunity);
        Activity mine = open(home, R.id.homepageImg);
        final RecyclerView myList = (RecyclerView) mine.findViewById(R.id.recyclerView);
        // Waits until the fan count reads 1 when the fan must be listed and 0 when not.
        AppRun.waitFor(() -> myList.findViewById(R.id.fansLayout) != null && text(myList, R.id.fansValue).equals(listed ? "1" : "0"));
        assertEquals(listed ? "1" : "0", text(myList, R.id.fansValue));
        Activity fans = open(mine, myList.findViewById(R.id.fansLayout));
        final RecyclerView list = (RecyclerView) fans.findViewById(R.id.recyclerView);
        // Waits until the fan's presence in the fans list matches listed, in either direction.
        AppRun.waitFor(() -> AppRun.shownTexts(list).contains(fan) == listed);
        assertEquals(listed, AppRun.shownTexts(list).contains(fan));
        // Leaves the app logged out after a fresh process, so the caller must log in again.
        AccountLogic.loginOut(home);
        AppRun.freshProcess();
    }

    /** One request of the app's API, answered. */
    private abstract static class Call implements HttpsEngine.HttpsCallback {
        /**
         * Set by onSuccess and returned by result; done is what result polls for.
         */
        private Object data;
        private boolean done;

        abstract void send(HttpsHelper helper);

        Object result(Activity activity) throws Exception {
            // The helper answers through this Call, since the Call is passed as the callback.
            send(HttpsHelper.getInstance(activity));
            // result returns only after onSuccess set done; assertTrue fails the test if waitFor
            // gives up first.
            AppRun.waitFor(() -> done);
            assertTrue(done);
            return data;
        }

        public void onSuccess(Object data) {
            this.data = data;
            done = true;
        }

        public void onFailure(String message, int code) {
            // Throws an AssertionError with the server's message and code.
            throw new AssertionError(message + " " + code);
        }
    }

    private static Activity open(Activity from, int id) throws Exception {
        return open(from, from.findViewById(id));
    }

    private static Activity open(Activity from, View view) throws Exception {
        view.performClick();
        // AppRun.next gives the activity that the click started from this one.
        return AppRun.next(from);
    }

    /**
     * Only the children the list has created are searched, so the row must already be bound.
     */
    private static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.shownTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // No child showed the text, so the test fails and names the text.
        throw new AssertionError("no " + text);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        View view = root.findViewById(id);
        // Gives "" when no view has the id, so callers can compare with equals without a null
        // check.
        return view == null ? "" : ((TextView) view).getText().toString();
    }
}
