/*
 * Lists the user's feedback questions and their replies. onCreate first shows the records stored
 * in FeedbackDB for the current account. loadQuestions then asks the server and replaces them when
 * it answers. On pause, the entities whose reply field the adapter reset are written back to
 * FeedbackDB.
 */
package com.solbevio.btcontrol.feedback;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.ViewHelper;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.FeedbackDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.model.FeedbackEntity;
import com.solbevio.code.view.activity.CommonActivity;

import java.util.ArrayList;

public class MyQuestionActivity extends CommonActivity {

    private ListView questionList;
    private FeedbackAdapter adapter;
    private LinearLayout emptyContainer;


    private void loadQuestions() {
        Account account = Account.getInstance(this);
        // A logged-out user gets no request, so only the locally stored records are shown.
        if (account.isAccountLogined()) {
            AccountLogic accountLogic = new AccountLogic(this);
            accountLogic.getFeedback(null, new HttpsEngine.HttpsCallback() {

                @Override
                public void onSuccess(Object obj) {
                    // The server result is cast to a list of FeedbackEntity without a check; any
                    // other type throws ClassCastException here.
                    ArrayList<FeedbackEntity> list = (ArrayList<FeedbackEntity>) obj;
                    showQuestions(list);
                }

                @Override
                public void onFailure(String error, int errorCode) {
                }
            });
        }
    }

    private void showQuestions(ArrayList<FeedbackEntity> list) {
        // Clearing first keeps repeated calls from stacking empty-state views. For example, an
        // empty local list followed by an empty server list shows one empty view, not two.
        emptyContainer.removeAllViews();
        if (list.isEmpty()) {
            emptyContainer.addView(ViewHelper.getEmptyView(this, getString(R.string.feedbacjEmptyTip)));
        } else {
            adapter.setEntities(list);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_my_question, getResources().getColor(R.color.main_tab_bg),
                getString(R.string.feedbackMine));

        questionList = (ListView) findViewById(R.id.my_question_list);
        emptyContainer = (LinearLayout) findViewById(R.id.my_question_ll);

        View headerView = new View(this);
        // A 30dp gray spacer is added as a footer below the last row.
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.dip2px(this, 30.0F)));
        headerView.setBackgroundColor(getResources().getColor(R.color.bloodglucose_gray));
        questionList.addFooterView(headerView);
        adapter = new FeedbackAdapter(this);
        questionList.setAdapter(adapter);
        showQuestions(FeedbackDB.getInstance(this).findAll(Account.getInstance(this).getAccountInfo().getId()));
        loadQuestions();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Persists the reset reply fields, so the next read from FeedbackDB returns them already
        // cleared.
        FeedbackDB.getInstance(this).modify(adapter.getPendingReplies());
    }
}
