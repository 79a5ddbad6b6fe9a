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
import com.solbevio.community.matter.clock.PunchClockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The community tab of the home: feed, posts with photos, post detail, comments, likes, report and delete. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    @Before
    public void freshProcess() throws Exception {
        AppRun.freshProcess();
    }

    @Test
    public void postTextWithPhotoFromTheTabThenSeeItInTheFeedAndMyPosts() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        AppRun.openTab(home, com.solbevio.btcontrol.app.R.string.tabCommunity);
        // the hot page: the server's two banners and two activities
        AppRun.waitFor(() -> pagerCount(home, 0) == 2 && pagerCount(home, 1) == 2);
        assertEquals(2, pagerCount(home, 0));

        home.findViewById(R.id.dyRb).performClick();
        PunchClockActivity punch = (PunchClockActivity) open(home, R.id.matter_clock_button);
        punch.findViewById(R.id.photoImage).performClick();
        AppRun.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        punch.publishClick(null);
        assertEquals(punch.getString(R.string.unclock_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(!punch.isFinishing());

        ((EditText) punch.findViewById(R.id.contentEdit)).setText("First weigh-in");
        pickPhoto(punch);
        punch.publishClick(null);
        AppRun.waitFor(punch::isFinishing);
        assertEquals(punch.getString(R.string.share_punchclock_success), ShadowToast.getTextOfLatestToast());

        // the following and everyone pages both show it, with its picture
        List<View> feeds = new ArrayList<>();
        find(home.getWindow().getDecorView(), LRecyclerView.class, feeds);
        AppRun.waitFor(() -> count(feeds) == 4);
        assertEquals(4, count(feeds));
        for (View feed : feeds) {
            View row = ((RecyclerView) feed).getLayoutManager().findViewByPosition(0);
            assertTrue(texts(row).toString(), texts(row).contains("Ann") && texts(row).contains("First weigh-in"));
            assertEquals(1, ((ViewGroup) row.findViewById(R.id.imagerLayout)).getChildCount());
        }

        Activity mine = open(home, R.id.homepageImg);
        assertTrue(mine instanceof MyHomePageActivity);
        RecyclerView myPosts = (RecyclerView) mine.findViewById(R.id.recyclerView);
        AppRun.waitFor(() -> myPosts.getAdapter().getItemCount() == 3);
        assertTrue(texts(myPosts).contains("First weigh-in"));
    }

    private static int pagerCount(Activity home, int index) {
        List<View> pagers = new ArrayList<>();
        find(home.findViewById(R.id.recyclerView), ViewPager.class, pagers);
        return pagers.size() > index ? ((ViewPager) pagers.get(index)).getAdapter().getCount() : -1;
    }

    private static int count(List<View> lists) {
        int count = 0;
        for (View list : lists) {
            count += ((RecyclerView) list).getAdapter().getItemCount();
        }
        return count;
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

    /** Clicks the view and returns the screen it opens. */
    private static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return AppRun.next(from);
    }

    /** The album answers with a picture file. */
    private static void pickPhoto(Activity punch) throws Exception {
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), punch.getString(R.string.alum));
        Intent pick = Shadows.shadowOf(punch).getNextStartedActivityForResult().intent;
        File file = new File(punch.getCacheDir(), "album.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(punch).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static void clickText(View root, String text) {
        List<View> found = new ArrayList<>();
        find(root, android.widget.TextView.class, found);
        for (View view : found) {
            if (text.equals(((android.widget.TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        List<View> found = new ArrayList<>();
        find(view, android.widget.TextView.class, found);
        for (View text : found) {
            if (text.getVisibility() == View.VISIBLE && ((android.widget.TextView) text).getText().length() > 0) {
                texts.add(((android.widget.TextView) text).getText().toString());
            }
        }
        return texts;
    }
}
