/*
 * Drives the feedback and help screen end to end under Robolectric, with each test starting from a
 * reset process through AppRun. One test registers an account and sends a question through the
 * feedback form. It checks that the question reaches the local feedback database and the
 * my-questions list, then logs out, wipes that database, logs back in and expects the list to be
 * refilled from the server. The other test has no account: it checks that the feedback and
 * my-questions rows pop the login dialog instead of opening a screen, and that the FAQ row loads a
 * page from the local test server, including the retry after a load error.
 */
package com.solbevio.btcontrol.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.solbevio.btcontrol.AppRun;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.FeedbackDB;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.model.FeedbackEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 40 (feedback, my questions, FAQ) from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    /**
     * The same string has to come back from the database row, the list row and the copy downloaded
     * after logging in again.
     */
    private static final String QUESTION = "The scale shows no weight after the update";

    @Before
    public void freshProcess() throws Exception {
        // Runs before every test so that no account, singleton or screen from an earlier test
        // carries over.
        AppRun.freshProcess();
    }

    /**
     * Covers the whole path of one question: form validation, local storage, the my-questions
     * list, and the server copy read back after a wipe.
     */
    @Test
    public void sendFeedbackThenSeeItInMyQuestions() throws Exception {
        String phone = AppRun.newPhone();
        // register returns the role-adding screen, and addFirstRole names the first role and
        // returns the home screen.
        Activity home = AppRun.addFirstRole(AppRun.register(phone, "secret123"), "Ann");
        Activity help = AppRun.openMineRow(home, R.string.settingFeedback);
        assertEquals(FeedbackAndHelpActivity.class, help.getClass());

        // Row 0 opens the feedback form; the contacts field must already hold the phone number the
        // account was registered with.
        final Activity form = tapRow(help, 0);
        assertEquals(phone, ((EditText) form.findViewById(R.id.feedback_contacts)).getText().toString());
        // The first send has no content, so it must be refused with the tip toast while the form
        // stays open.
        form.findViewById(R.id.feedback_send).performClick();
        assertEquals(form.getString(R.string.settingFeedBackTip), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        AppRun.type(form, R.id.feedback_content, QUESTION);
        form.findViewById(R.id.feedback_send).performClick();
        // The send is not assumed to finish at once; waitFor polls until the form finishes, and
        // only then are the stored rows read.
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return form.isFinishing();
            }
        });
        assertTrue(form.isFinishing());
        // Rows are looked up by the logged-in account's id, so a size of exactly one also shows
        // the question was stored only once.
        List<FeedbackEntity> stored = FeedbackDB.getInstance(form).findAll(Account.getInstance(form).getAccountInfo().getId());
        assertEquals(1, stored.size());
        assertEquals(QUESTION, stored.get(0).getContent());
        // Row 2 opens the my-questions screen.
        assertQuestionsShow(tapRow(help, 2), QUESTION);

        // the same account on another phone reads it from the server
        AccountLogic.loginOut(home);
        AppRun.freshProcess();
        // freshProcess alone would keep the local feedback rows; deleting feedback.db as well
        // means the list after logging in can only come from the server.
        home.deleteDatabase("feedback.db");
        home = AppRun.logIn(phone, "secret123");
        assertEquals(NewMainActivity.class, home.getClass());
        assertQuestionsShow(tapRow(AppRun.openMineRow(home, R.string.settingFeedback), 2), QUESTION);
    }

    /**
     * With no account logged in, the feedback rows must ask for a login, while the FAQ still loads
     * from the local server.
     */
    @Test
    public void loggedOutUsersGetTheLoginDialogAndStillReadTheFaqFromTheStandIn() throws Exception {
        // Built directly with no registration, so the account reports that it is not logged in.
        Activity help = Robolectric.buildActivity(FeedbackAndHelpActivity.class).setup().get();
        assertFalse(Account.getInstance(help).isAccountLogined());

        // Rows 0 and 2 both need an account: tapRow returns null because no screen starts, and the
        // newest dialog must hold the login item; dismissing it lets the next round check a new
        // dialog.
        for (int row : new int[]{0, 2}) {
            assertNull(tapRow(help, row));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(dialog.findViewById(R.id.item_r_l_login) != null);
            dialog.dismiss();
        }

        Activity faq = tapRow(help, 3);
        assertEquals(FAQActivity.class, faq.getClass());
        WebView web = (WebView) faq.findViewById(R.id.webView);
        // The FAQ address is built from the local server's port.
        String url = "http://127.0.0.1:" + AppRun.SERVER.port() + "/faq/question.html";
        assertEquals(url, Shadows.shadowOf(web).getLastLoadedUrl());
        // Fetching the same address directly shows that the server really serves an HTML page with
        // the expected heading, not only that the WebView was asked to load it.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
        try (InputStream in = page.getInputStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as a single token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("Frequently asked questions"));
        }

        // a failed load shows the retry text, which loads the stand-in's page again
        Shadows.shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", url);
        // The error callback must hide the WebView so that the error layout with the retry button
        // can be seen.
        assertEquals(View.GONE, web.getVisibility());
        // Loading a blank page first means the later check on the last loaded URL can pass only if
        // the retry loaded the FAQ address again.
        web.loadUrl("about:blank");
        faq.findViewById(R.id.errorBto).performClick();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, faq.findViewById(R.id.errorLayout).getVisibility());
        assertEquals(url, Shadows.shadowOf(web).getLastLoadedUrl());
    }

    /** Taps the row of the feedback and help list; returns the screen it opens, or null. */
    private static Activity tapRow(Activity help, int position) throws Exception {
        ListView rows = (ListView) help.findViewById(R.id.setting_listview);
        // performItemClick needs a row view, which is built from the adapter with no recycled
        // view; the position also serves as the row id.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        return AppRun.next(help);
    }

    /**
     * Checks the screen is the my-questions one, waits for the list to load, and expects exactly
     * one question row plus the footer, with the empty-list tip absent.
     */
    private static void assertQuestionsShow(Activity questions, String question) throws Exception {
        assertEquals(MyQuestionActivity.class, questions.getClass());
        final ListView list = (ListView) questions.findViewById(R.id.my_question_list);
        AppRun.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The footer alone already gives a count of 1, so waiting for more than 1 means
                // the questions have arrived.
                return list.getAdapter().getCount() > 1;
            }
        });
        // the question and the footer
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // Gathers every text shown on the screen, so that the empty tip can be checked as missing
        // anywhere, not only in the rows.
        List<String> shown = AppRun.texts(questions);
        assertEquals(question, ((android.widget.TextView) row.findViewById(R.id.my_question)).getText().toString());
        assertFalse(shown.contains(questions.getString(R.string.feedbacjEmptyTip)));
    }
}
