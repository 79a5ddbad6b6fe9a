/*
 * Lists the help and feedback entries and sends each tap to the matching screen. onCreate sets the
 * layout, binds the list and a login-tip popup, and attaches a HelpAdapter. The items are loaded
 * from FeedbackApi in every onResume, so the list is refilled each time the screen comes back.
 * Taps on positions 1 and 4 need a logged-in user; without one they show the login popup.
 */
package com.solbevio.btcontrol.activity.setting.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solbevio.btcontrol.LoginTipPopup;
import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.data.DataManager;

public class FeedbackAndHelpActivity extends CommonActivity implements AdapterView.OnItemClickListener {
    private HelpViews views;
    private HelpAdapter adapter;
    private DataManager roleStore;
    private LoginTipPopup loginTipPopup;
    private Activity activity;

    private void recycleVelocityTracker() {
        adapter.setItems(FeedbackApi.getHelpItems(this));
    }

    private void computeVelocity() {
        // The adapter is created once and then kept. It uses activity as its context, so this must
        // run after onCreate has set that field.
        if (adapter == null) {
            adapter = new HelpAdapter(activity);
        }
        views.listView.setAdapter(adapter);
    }

    private void initViews() {
        roleStore = DataManager.getInstance(this);
        views = new HelpViews(this);
        views.listView = (ListView) findViewById(R.id.setting_listview);
        views.listView.setOnItemClickListener(this);
        loginTipPopup = new LoginTipPopup(this, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutAndTitle(R.layout.activity_feedback_help,
                getString(R.string.settingFeedback));
        activity = this;
        initViews();
        computeVelocity();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Only positions 1 and 4 check for a login. Positions 0, 2 and 3 open the feedback form,
        // the user's own questions and the FAQ page whether or not anyone is logged in.
        if (!roleStore.isLogin()&&(position==1||position==4)) {
            loginTipPopup.show();
        } else {
            switch (position) {
                case 0:
                    startActivity(new Intent(activity, FeedBackActivity.class));
                    // popup_enter pairs with the alpha_out exit that FeedBackActivity uses when it
                    // closes.
                    overridePendingTransition(R.anim.popup_enter, 0);
                    break;
                case 2:
                    startActivity(new Intent(activity, MyQuestionActivity.class));
                    break;
                case 3:
                     startActivity(new Intent(activity, FAQActivity.class));
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        recycleVelocityTracker();
    }
}
