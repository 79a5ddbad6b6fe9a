/*
 * Robolectric tests for the community tab. They cover the hot page's banners and activities,
 * posting text with or without a photo, the following, everyone and own-post lists, and a post's
 * comments and likes. They also cover reporting another account's post and deleting one's own. The
 * helpers post, switchAccount, everyone and openPost chain together, so one test can act as two
 * accounts in turn against the same server data. Because results arrive asynchronously, each check
 * polls with AppRun.waitFor first. The pager and row lookups return null or -1 while nothing
 * shows, so they can be polled safely.
 */
package com.solbevio.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solbevio.btcontrol.AppRun;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.haier.activity.MyHomePageActivity;
import com.solbevio.community.haier.activity.StickerDetailActivity;
import com.solbevio.community.matter.clock.PunchClockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The community tab of the home: feed, posts with photos, post detail, comments, likes, report and delete. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    @Before
    public void freshProcess() throws Exception {
        // Called before every test, so each test registers its own accounts from the start.
        AppRun.freshProcess();
    }

    @Test
    public void postTextWithPhotoFromTheTabThenSeeItInTheFeedAndMyPosts() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        AppRun.openTab(home, com.solbevio.btcontrol.app.R.string.tabCommunity);
        // the hot page: the server's two banners and, further down, its two activities
        AppRun.waitFor(() -> pagerCount(home, "HotBannerPagerAdapter") == 2);
        assertEquals(2, pagerCount(home, "HotBannerPagerAdapter"));
        // the banner shows its pages
        assertEquals(2, pager(home, "HotBannerPagerAdapter").getChildCount());
        RecyclerView hot = (RecyclerView) ((View) home.findViewById(R.id.swipe)).findViewById(R.id.recyclerView);
        // the sections load apart, so the end is sought again until the activities show (looked for
        // before the next scroll, which the last idle would lay out)
        AppRun.waitFor(() -> {
            if (pagerCount(home, "HotActivityPagerAdapter") == 2) {
                return true;
            }
            // Each scroll to the current last item lets later sections appear, which extends the
            // list for the next try.
            hot.scrollToPosition(hot.getAdapter().getItemCount() - 1);
            return false;
        });
        assertEquals(2, pagerCount(home, "HotActivityPagerAdapter"));
        // the banner turns every 3 s, also after the list scrolls it away and back
        AppRun.waitFor(() -> {
            // Scrolling to the end until pager() returns null takes the banner out of the view
            // tree. This checks that its timer survives being scrolled away and back.
            hot.scrollToPosition(hot.getAdapter().getItemCount() - 1);
            return pager(home, "HotBannerPagerAdapter") == null;
        });
        assertEquals(null, pager(home, "HotBannerPagerAdapter"));
        hot.scrollToPosition(0);
        // With two pages, each 3 s tick moves the banner forward: page 0 to 1, then back round to
        // 0.
        for (int page : new int[]{1, 0}) {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertEquals(page, pager(home, "HotBannerPagerAdapter").getCurrentItem());
        }

        // dyRb is clicked first, and the post button is then looked up on the screen it leaves.
        home.findViewById(R.id.dyRb).performClick();
        PunchClockActivity punch = (PunchClockActivity) open(home, R.id.matter_clock_button);
        punch.findViewById(R.id.photoImage).performClick();
        AppRun.idle();
        // Tapping the photo opens a dialog, which pickPhoto answers later through its album entry.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Publishing with no photo must only show the unclock_tip toast and keep the screen open.
        punch.publishClick(null);
        assertEquals(punch.getString(R.string.unclock_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(!punch.isFinishing());

        ((EditText) punch.findViewById(R.id.contentEdit)).setText("First weigh-in");
        pickPhoto(punch);
        punch.publishClick(null);
        // A successful publish finishes the screen, so the test waits for isFinishing rather than
        // for a toast.
        AppRun.waitFor(punch::isFinishing);
        assertEquals(punch.getString(R.string.share_punchclock_success), ShadowToast.getTextOfLatestToast());

        // the following and everyone pages both show it, with its picture
        List<View> feeds = new ArrayList<>();
        AppRun.find(home.getWindow().getDecorView(), LRecyclerView.class, feeds);
        // Exactly two feeds, following and everyone, must be found in the home's view tree.
        assertEquals(2, feeds.size());
        for (View feed : feeds) {
            AppRun.waitFor(() -> firstRow((RecyclerView) feed).contains("First weigh-in"));
            View row = ((RecyclerView) feed).getLayoutManager().findViewByPosition(0);
            assertTrue(AppRun.shownTexts(row).toString(), AppRun.shownTexts(row).contains("Ann") && AppRun.shownTexts(row).contains("First weigh-in"));
            // One child in imagerLayout is the one picked picture.
            assertEquals(1, ((ViewGroup) row.findViewById(R.id.imagerLayout)).getChildCount());
        }

        Activity mine = open(home, R.id.homepageImg);
        assertTrue(mine instanceof MyHomePageActivity);
        RecyclerView myPosts = (RecyclerView) mine.findViewById(R.id.recyclerView);
        // The wait is for three items in the own-post list before its texts are read.
        AppRun.waitFor(() -> myPosts.getAdapter().getItemCount() == 3);
        assertTrue(AppRun.shownTexts(myPosts).contains("First weigh-in"));
    }

    @Test
    public void aSecondAccountCommentsLikesAndUnlikesAndTheAuthorReplies() throws Exception {
        // Ann's phone is kept so that switchAccount can log back in as her later.
        String ann = AppRun.newPhone();
        Activity home = AppRun.addFirstRole(AppRun.register(ann, "secret123"), "Ann");
        post(home, "Morning run");
        home = switchAccount(home, null, "Bob");
        // the hot page lists it among the hot posts
        AppRun.openTab(home, com.solbevio.btcontrol.app.R.string.tabCommunity);
        View hot = ((View) home.findViewById(R.id.swipe)).findViewById(R.id.recyclerView);
        AppRun.waitFor(() -> AppRun.shownTexts(hot).contains("Morning run"));
        assertTrue(AppRun.shownTexts(hot).contains("Morning run"));

        Activity detail = openPost(home, "Morning run");
        comment(detail, "Nice run");
        assertEquals("1 comments", text(detail, R.id.commentNumber));
        // Like, unlike and like again: the count must follow each tap on the server's answer and
        // end at 1 for the author to see.
        detail.findViewById(R.id.item_sticker_like).performClick();
        AppRun.waitFor(() -> text(detail, R.id.likeNumber).equals("1 likes"));
        assertEquals("1 likes", text(detail, R.id.likeNumber));
        Activity likers = open(detail, R.id.likeLayout);
        // The first text of the likers list's first row is the liking role's name.
        assertEquals("Bob", AppRun.shownTexts(((RecyclerView) likers.findViewById(R.id.recyclerView)).getChildAt(0)).get(0));
        detail.findViewById(R.id.item_sticker_like).performClick();
        AppRun.waitFor(() -> text(detail, R.id.likeNumber).equals("0 likes"));
        assertEquals("0 likes", text(detail, R.id.likeNumber));
        detail.findViewById(R.id.item_sticker_like).performClick();
        AppRun.waitFor(() -> text(detail, R.id.likeNumber).equals("1 likes"));

        // the author sees them from the server and replies
        home = switchAccount(home, ann, null);
        Activity own = openPost(home, "Morning run");
        assertEquals("1 likes", text(own, R.id.likeNumber));
        assertTrue(AppRun.shownTexts(own.findViewById(R.id.comment_recycler_view)).contains("Nice run"));
        comment(own, "Thanks Bob");
        // Bob's comment plus the reply gives 2.
        assertEquals("2 comments", text(own, R.id.commentNumber));
    }

    @Test
    public void reportAnotherAccountsPostAndDeleteOnesOwnWhichLeavesTheFeed() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        post(home, "Hello all");
        home = switchAccount(home, null, "Bob");
        post(home, "Bye all");

        Activity others = openPost(home, "Hello all");
        // For another account's post, deleteBto's dialog is expected to offer report_sticker; for
        // one's own post it offers delete_sticker.
        others.findViewById(R.id.deleteBto).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), others.getString(R.string.report_sticker));
        AppRun.waitFor(() -> others.getString(R.string.report_succeed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(others.getString(R.string.report_succeed), ShadowToast.getTextOfLatestToast());

        Activity own = openPost(home, "Bye all");
        own.findViewById(R.id.deleteBto).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), own.getString(R.string.delete_sticker));
        AppRun.waitFor(own::isFinishing);
        assertTrue(own.isFinishing());
        RecyclerView everyone = everyone(home);
        // Once Bob's post is gone, Ann's is expected to be the everyone page's first row.
        AppRun.waitFor(() -> firstRow(everyone).contains("Hello all"));
        assertTrue(firstRow(everyone).contains("Hello all"));
    }

    @Test
    public void postToCommunityFromTheShareScreenPostsTheWeighingsPicture() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        com.solbevio.code.model.RoleInfo ann = com.solbevio.code.code.business.Account.getInstance(home).getRoleInfo();
        // A 60 kg weighing is built, given fat values from impedance for Ann's role and saved
        // locally. The home is then notified, so the share screen has a weighing to picture.
        com.solbevio.code.model.WeightEntity weight = com.solbevio.btcontrol.helper.WeighDataParser.create(home).onJustWeight(60f, "60.0", 1);
        com.solbevio.btcontrol.helper.WeighDataParser.create(home).fillFatWithImpedance(weight, ann);
        com.solbevio.btcontrol.homePage.viewholder.RecordLogic.getInstance(home).saveLocal(weight);
        com.solbevio.btcontrol.homePage.HomeLauncher.notifyWeightChanged(home);
        AppRun.idle();

        Activity share = open(home, com.solbevio.btcontrol.app.R.id.mShareView);
        Activity show = open(share, com.solbevio.btcontrol.app.R.id.shareCommunity);
        // The shareCommunity screen is idled 200 ms before the post screen it opens is taken.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        PunchClockActivity punch = (PunchClockActivity) AppRun.next(show);
        ((EditText) punch.findViewById(R.id.contentEdit)).setText("My weight today");
        punch.publishClick(null);
        AppRun.waitFor(punch::isFinishing);

        RecyclerView everyone = everyone(home);
        AppRun.waitFor(() -> firstRow(everyone).contains("My weight today"));
        View row = everyone.getLayoutManager().findViewByPosition(0);
        assertTrue(AppRun.shownTexts(row).contains("My weight today"));
        // The single image in the row is the picture that the share screen attached, since no
        // photo was picked here.
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.imagerLayout)).getChildCount());
    }

    /** Posts the text from the community tab's post button. */
    private static void post(Activity home, String text) throws Exception {
        // No photo is picked, so the post carries text only.
        AppRun.openTab(home, com.solbevio.btcontrol.app.R.string.tabCommunity);
        home.findViewById(R.id.dyRb).performClick();
        PunchClockActivity punch = (PunchClockActivity) open(home, R.id.matter_clock_button);
        ((EditText) punch.findViewById(R.id.contentEdit)).setText(text);
        punch.publishClick(null);
        AppRun.waitFor(punch::isFinishing);
    }

    /** Logs out, then logs the phone in again, or registers a new account with a role of that name. */
    private static Activity switchAccount(Activity home, String phone, String name) throws Exception {
        // Logging out is followed by a fresh process state, so the next login starts from scratch.
        // A non-null phone logs that account in again; otherwise a new phone is registered with a
        // role of the given name.
        com.solbevio.code.code.logic.AccountLogic.loginOut(home);
        AppRun.freshProcess();
        return phone != null ? AppRun.logIn(phone, "secret123") : AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), name);
    }

    /** The community tab's everyone page. */
    private static RecyclerView everyone(Activity home) {
        AppRun.openTab(home, com.solbevio.btcontrol.app.R.string.tabCommunity);
        // Clicking dyRb and then allRb selects the everyone page. Of the feeds found, the last one
        // is taken as that page.
        home.findViewById(R.id.dyRb).performClick();
        home.findViewById(R.id.allRb).performClick();
        List<View> feeds = new ArrayList<>();
        AppRun.find(home.getWindow().getDecorView(), LRecyclerView.class, feeds);
        return (RecyclerView) feeds.get(feeds.size() - 1);
    }

    /** Opens the post with the text from the community tab's everyone page. */
    private static Activity openPost(Activity home, String text) throws Exception {
        RecyclerView everyone = everyone(home);
        // row finds only rows currently laid out, so the post must be among the visible ones.
        AppRun.waitFor(() -> row(everyone, text) != null);
        row(everyone, text).performClick();
        // the post reaches the screen as a parcel, a copy, as on a device
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        android.os.Parcel parcel = android.os.Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Activity detail = org.robolectric.Robolectric.buildActivity(StickerDetailActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        AppRun.idle();
        return detail;
    }

    private static void comment(Activity detail, String text) throws Exception {
        ((EditText) detail.findViewById(R.id.find_web_comment_edit)).setText(text);
        detail.findViewById(R.id.find_web_comment_sumb).performClick();
        // The comment counts as sent once its text shows in the comment list.
        AppRun.waitFor(() -> AppRun.shownTexts(detail.findViewById(R.id.comment_recycler_view)).contains(text));
    }

    private static String text(Activity screen, int id) {
        // Reads without idling, so callers wait with AppRun.waitFor before comparing.
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }

    /** The page count of the hot page's pager with this adapter (-1 while none shows). */
    private static int pagerCount(Activity home, String adapter) {
        // -1 separates a pager that is not shown from one whose adapter has no pages.
        ViewPager pager = pager(home, adapter);
        return pager == null ? -1 : pager.getAdapter().getCount();
    }

    /** The hot page's pager with this adapter (null while none shows). */
    private static ViewPager pager(Activity home, String adapter) {
        List<View> pagers = new ArrayList<>();
        AppRun.find(((View) home.findViewById(R.id.swipe)).findViewById(R.id.recyclerView), ViewPager.class, pagers);
        for (View pager : pagers) {
            // Pagers are matched by their adapter's simple class name. Any pager without an
            // adapter is skipped.
            if (((ViewPager) pager).getAdapter() != null && ((ViewPager) pager).getAdapter().getClass().getSimpleName().equals(adapter)) {
                return (ViewPager) pager;
            }
        }
        return null;
    }

    private static View row(RecyclerView list, String text) {
        // Only the list's attached children are searched, and the first whose texts contain the
        // string is returned. It returns null when none matches, which keeps it usable inside
        // waitFor.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.shownTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts of the list's first row (none while it has no rows). */
    private static List<String> firstRow(RecyclerView list) {
        // An empty list is returned when row 0 is not laid out, so contains reads false instead of
        // failing.
        View row = list.getLayoutManager().findViewByPosition(0);
        return row == null ? new ArrayList<String>() : AppRun.shownTexts(row);
    }

    /** Clicks the view and returns the screen it opens. */
    private static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return AppRun.next(from);
    }

    /** The album answers with a picture file. */
    private static void pickPhoto(Activity punch) throws Exception {
        // Choosing the album entry in the photo dialog starts an activity for result; its intent
        // is the one answered below.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), punch.getString(R.string.alum));
        Intent pick = Shadows.shadowOf(punch).getNextStartedActivityForResult().intent;
        File file = new File(punch.getCacheDir(), "album.png");
        // A 40 x 30 PNG is written to the cache so that the Uri points at a real, decodable file.
        // The quality of 100 does not matter for lossless PNG.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Replying RESULT_OK with the file's Uri stands for the album returning the picture.
        Shadows.shadowOf(punch).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static void clickText(View root, String text) {
        List<View> found = new ArrayList<>();
        // The first TextView whose whole text equals the string is clicked. If none matches, the
        // AssertionError names the missing text.
        AppRun.find(root, android.widget.TextView.class, found);
        for (View view : found) {
            if (text.equals(((android.widget.TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void unlikingThePostsOnlyLikeLeavesNoLikersShown() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        post(home, "Evening walk");
        Activity detail = openPost(home, "Evening walk");
        detail.findViewById(R.id.item_sticker_like).performClick();
        AppRun.waitFor(() -> text(detail, R.id.likeNumber).equals("1 likes"));
        // With one like, likeMoreImg must be shown; after the only like is removed it must be
        // hidden.
        assertTrue(detail.findViewById(R.id.likeMoreImg).isShown());
        detail.findViewById(R.id.item_sticker_like).performClick();
        AppRun.waitFor(() -> text(detail, R.id.likeNumber).equals("0 likes"));
        assertEquals("0 likes", text(detail, R.id.likeNumber));
        assertTrue(!detail.findViewById(R.id.likeMoreImg).isShown());
    }
}
