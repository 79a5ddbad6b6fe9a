package com.solbevio.btcontrol.course;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.solbevio.btcontrol.AppRun;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.course.activity.CourseDetailActivity;
import com.solbevio.code.code.engine.HttpsEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The courses tab of the home, a course's page and the favourite courses of the "mine" page, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class CoursesJobsTest {

    @Before
    public void freshProcess() throws Exception {
        AppRun.freshProcess();
    }

    @Test
    public void browseCoursesOpenOneFavouriteItThenUnfavouriteIt() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        AppRun.openTab(home, R.string.tabCourses);
        final TabLayout tabs = (TabLayout) home.findViewById(R.id.tl_navigation);
        // The category tabs arrive with a request, so the test waits for three before reading
        // their titles.
        AppRun.waitFor(() -> tabs.getTabCount() == 3);
        assertEquals(Arrays.asList("Yoga", "Fat burning", "Strength"), tabTitles(tabs));
        RecyclerView list = list(home, R.id.recyclerView, 1);
        // The single row is read in order: its title, then the three short texts beneath it.
        assertEquals(Arrays.asList("Morning yoga flow", "无器材", "15", "60千卡"), texts(list));

        Activity detail = open(home, list);
        assertTrue(detail instanceof CourseDetailActivity);
        List<String> shown = AppRun.texts(detail);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Morning yoga flow", "课程时长：15", "活动消耗约：60千卡",
                "Breathe slowly and hold each pose.", "Beginners", "Stop if your back hurts.")));
        JCVideoPlayerStandard player = (JCVideoPlayerStandard) detail.findViewById(R.id.videoPlayer);
        // The player's url is the server base address joined with the course's video path.
        assertEquals(HttpsEngine.WEB_IP + "/res/course/yoga-1.mp4", player.url);
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_fenjie)).getAdapter().getItemCount());

        // The icon turning to the on drawable shows the favourite took effect; the mine page's
        // list then holds this course first.
        assertEquals(R.drawable.course_collect_on, tapFavourite(detail));
        Activity favourites = AppRun.openMineRow(home, R.string.mineVideoCollect);
        RecyclerView favouriteList = list(favourites, R.id.vc_recyclerView, 1);
        assertEquals("Morning yoga flow", texts(favouriteList).get(0));

        // Opened from the favourites, the course shows as one, and a tap takes it out of them.
        Activity again = open(favourites, favouriteList);
        assertEquals(R.drawable.course_collect_off, tapFavourite(again));
        // The favourites list empties once the page is resumed after the removal.
        resume(favourites);
        assertEquals(0, favouriteList.getAdapter().getItemCount());
    }

    @Test
    public void eachCategoryListsItsOwnCoursesOnceAfterResumes() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        AppRun.openTab(home, R.string.tabCourses);
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tl_navigation);
        list(home, R.id.recyclerView, 1);
        // Selecting the second tab loads its page in the view pager, which the test reads as the
        // pager's second child.
        tabs.getTabAt(1).select();
        settle();
        RecyclerView burning = (RecyclerView) ((android.support.v4.view.ViewPager) home.findViewById(R.id.vp_main))
                .getChildAt(1).findViewById(R.id.recyclerView);
        // A new resume clears the list before the request, so the course is not listed twice.
        AppRun.openTab(home, R.string.tabMine);
        AppRun.openTab(home, R.string.tabCourses);
        // Switching tabs and the explicit resume both reload. A count of 1 shows the list was
        // cleared before each refill.
        resume(home);
        assertEquals(1, burning.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Ten-minute fat burner", "无器材", "10", "120千卡"), texts(burning));
    }

    /** The texts shown in the view, in order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Empty texts are skipped, so blank views do not shift the order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth-first traversal: a view's own text comes before its children's.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static void resume(Activity screen) throws Exception {
        // Pause then resume runs the screen's resume path as returning to it would; settle then
        // lets the replies in.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        settle();
    }

    /** Lets the requests started by now (to the loopback stand-in) come back: one second of idling. */
    private static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            AppRun.idle();
            Thread.sleep(20);
        }
    }

    private static List<String> tabTitles(TabLayout tabs) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return titles;
    }

    /** The list with the id, once it holds count rows and they are laid out. */
    private static RecyclerView list(Activity activity, int id, final int count) throws Exception {
        AppRun.waitFor(() -> {
            RecyclerView list = (RecyclerView) activity.findViewById(id);
            // Both the adapter count and the child count must match, so the rows exist as laid-out
            // views, not only as data.
            return list != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count;
        });
        return (RecyclerView) activity.findViewById(id);
    }

    /** Taps the first row's cover and returns the course page it opens. */
    private static Activity open(Activity from, RecyclerView list) throws Exception {
        list.getChildAt(0).findViewById(R.id.iv_cover).performClick();
        return AppRun.next(from);
    }

    /** Taps the favourite icon and returns the drawable it shows once the answer has come. */
    private static int tapFavourite(Activity detail) throws Exception {
        ImageView icon = (ImageView) detail.findViewById(R.id.iv_collect);
        // Clearing the drawable first lets the wait notice the icon the answer sets, even when it
        // equals the old one.
        icon.setImageDrawable(null);
        icon.performClick();
        AppRun.waitFor(() -> icon.getDrawable() != null);
        // The resource the drawable was loaded from is compared against course_collect_on or
        // course_collect_off.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pullingDownWhileTheCoursesLoadListsEachOnce() throws Exception {
        Activity home = AppRun.addFirstRole(AppRun.register(AppRun.newPhone(), "secret123"), "Ann");
        AppRun.openTab(home, R.string.tabCourses);
        RecyclerView yoga = list(home, R.id.recyclerView, 1);
        // The resume starts a new load, and the pull below starts another while it is still
        // running.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        View refresh = home.findViewById(R.id.course_refresh);
        // A down at y 50, moves to 100 and 250, then an up make a 200-pixel downward drag on the
        // refresh layout.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 100, 250, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, 100, 250, 0));
        settle();
        // One row after both loads finish: the overlapping requests did not list the yoga course
        // twice.
        assertEquals(1, yoga.getAdapter().getItemCount());
    }
}
