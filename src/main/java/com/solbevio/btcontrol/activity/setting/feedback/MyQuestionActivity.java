/*
 * Shows the current account's submitted questions. They come first from the local FeedbackStore
 * and then from FeedbackApi when the user is logged in. onCreate builds the list with a footer
 * strip, fills it from the cached questions and then starts the remote fetch, whose answer goes to
 * a QuestionCallback. onPause writes whatever the adapter holds back to the store, so the next
 * visit starts from the latest list.
 */
package com.solbevio.btcontrol.activity.setting.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.data.DataManager;
import com.solbevio.code.db.FeedbackStore;
import com.solbevio.code.util.DisplayUtil;
import com.solbevio.code.util.UserManager;
import com.solbevio.mode.FeedbackEntity;

import java.util.ArrayList;

public class MyQuestionActivity extends CommonActivity {
    private ListView questionList;
    private LinearLayout emptyLayout;
    private QuestionAdapter adapter;

    /**
     * An empty list shows the empty layout and leaves the adapter's contents as they are. A
     * non-empty list hides the empty layout and replaces the adapter's data.
     */
    private void showQuestions(ArrayList<FeedbackEntity> items) {
        if (items.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            adapter.setQuestions(items);
        }
    }

    private void recycleVelocityTracker() {
        if (DataManager.getInstance(this).isLogin()) {
            FeedbackApi.fetchQuestions(this, null, new QuestionCallback(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutAndTitle(R.layout.activity_my_question, getString(R.string.feedbackMine));
        questionList = (ListView) findViewById(R.id.my_question_list);
        emptyLayout = (LinearLayout) findViewById(R.id.my_question_empty);
        // The footer is a plain view in the line colour. It is 30 dp tall, converted to pixels for
        // the screen density.
        View footer = new View(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(this, 30.0F));
        footer.setLayoutParams(params);
        footer.setBackgroundColor(getResources().getColor(R.color.line));
        questionList.addFooterView(footer);
        adapter = new QuestionAdapter(this);
        questionList.setAdapter(adapter);
        // The cached questions are looked up by the stored account id, so they appear even when no
        // fetch is made.
        FeedbackStore feedbackStore = FeedbackStore.getInstance(this);
        UserManager userManager = UserManager.getInstance(this);
        showQuestions(feedbackStore.getQuestions(userManager.getAccountInfo().getId()));
        recycleVelocityTracker();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FeedbackStore feedbackStore = FeedbackStore.getInstance(this);
        feedbackStore.saveQuestions(adapter.getQuestions());
    }
}
