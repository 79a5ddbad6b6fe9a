/*
 * Menu screen for feedback and help, where each ListView row position opens the feedback form, the
 * user's past questions or the FAQ page. onCreate sets the layout and then calls initList before
 * initAdapter, because initAdapter attaches the adapter to the ListView that initList finds. Each
 * onResume passes the stored feedback-reply state from AccountLogic to the adapter, so the menu
 * shows changes made on the other screens.
 */
package com.solbevio.btcontrol.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solbevio.btcontrol.account.LoginOrRegisterDialog;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.logic.AccountLogic;
import com.solbevio.code.view.activity.CommonActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class FeedbackAndHelpActivity extends CommonActivity implements AdapterView.OnItemClickListener {

    private Activity activity;
    private FeedbackHelpAdapter adapter;
    private Account account;

    private ListHolder listHolder;

    private void refreshReplyState() {
        adapter.setHasReply(AccountLogic.isFeedbackReply(this));
    }


    private void initAdapter() {
        // The adapter is created once and reused if this method runs again.
        if (adapter == null) {
            adapter = new FeedbackHelpAdapter(activity);
        }

        listHolder.listView.setAdapter(adapter);
    }

    private void initList() {
        account = Account.getInstance(activity);

        listHolder = new ListHolder();
        listHolder.listView = (ListView) findViewById(R.id.setting_listview);
        listHolder.listView.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.fragment_setting, getResources().getColor(R.color.main_tab_bg),
                getString(R.string.settingFeedback));
        activity = this;

        initList();
        initAdapter();
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Positions 0 and 2 need a logged-in account, so a logged-out tap on them opens the login
        // dialog and stops. Position 3 opens the FAQ without a login. Position 1 and any other
        // position do nothing.
        if (! account.isAccountLogined() &&(position == 0 || position == 2)) {
            LoginOrRegisterDialog.create(activity).showDialog();
            return;
        }
        switch (position) {
            case 0:
                Intent intent0 = new Intent(activity, FeedBackActivity.class);
                startActivity(intent0);
                // The popup_enter animation applies only to opening the feedback form.
                overridePendingTransition(R.anim.popup_enter, 0);
                break;
            case 2:
                Intent intent2 = new Intent(activity, MyQuestionActivity.class);
                startActivity(intent2);
                break;
            case 3:
                Intent intent3 = new Intent(activity, FAQActivity.class);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshReplyState();
    }

    private class ListHolder {
        ListView listView;
    }
}
