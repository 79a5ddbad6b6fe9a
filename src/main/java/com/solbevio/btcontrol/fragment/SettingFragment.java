/*
 * Settings screen: a list whose positions open the account, device, unit, reminder, feedback,
 * website, licence and about screens, or clear the cache. Inflation runs initViews, which binds
 * the back button and the list click listener. Each n() call builds the SettingAdapter on first
 * use, attaches it again, and refreshes the feedback item when the user is logged in. onItemClick
 * shows a login popup for positions 0, 3 and 5 when logged out; otherwise it maps the position to
 * an Intent and starts it with a slide transition.
 */
package com.solbevio.btcontrol.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.solbevio.btcontrol.LoginTipPopup;
import com.solbevio.btcontrol.activity.MainActivity;
import com.solbevio.btcontrol.activity.WebBrowerActivity;
import com.solbevio.btcontrol.activity.setting.AboutOkOkActivity;
import com.solbevio.btcontrol.activity.setting.AccountActivity;
import com.solbevio.btcontrol.activity.setting.DeviceActivity;
import com.solbevio.btcontrol.activity.setting.LiencesActivity;
import com.solbevio.btcontrol.activity.setting.RemindWeightActivity;
import com.solbevio.btcontrol.activity.setting.UnboundDeviceActivity;
import com.solbevio.btcontrol.activity.setting.UnitSetActivity;
import com.solbevio.btcontrol.activity.setting.feedback.FeedbackAndHelpActivity;
import com.solbevio.btcontrol.activity.setting.feedback.FeedbackApi;
import com.solbevio.btcontrol.adapter.SettingAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.data.DataManager;
import com.solbevio.code.util.CacheUtil2;
import com.solbevio.code.util.ServerConfig;
import com.solbevio.view.popup.ClearCachePopup;

/**
 * <p>
 * 类描述<br>
 * 设置Fragment
 * <p>
 */
public class SettingFragment extends LazyFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = SettingFragment.class.getSimpleName();

    DataManager dataManager;

    private SettingViewHolder viewHolder;
    /**
     * Checked together with the login state in checkFeedback; nothing in this class assigns it
     * after initialisation.
     */
    private boolean feedbackPending = true;

    SettingAdapter adapter;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        mainActivity = (MainActivity) g();
        initViews();
        return rootView;
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        // The adapter and its item callback are made once and kept across later n() calls; the
        // list binding and the adapter callback are redone on every call.
        if (adapter == null) {
            adapter = new SettingAdapter(mainActivity);
            adapter.setItemCallback(new SettingItemCallback(this));
        }
        viewHolder.listView.setAdapter(adapter);
        adapter.setAdapterCallback(new AdapterCallback(this));
    }

    private void clearData() {

    }

    /**
     * 清除缓存对话框
     */
    private void showClearCacheDialog() {
        ClearCachePopup ccPopup = new ClearCachePopup(mainActivity);
        // The popup is shown centred over the list, and the cache is cleared in the same call
        // right after show() returns.
        ccPopup.showAtLocation(viewHolder.listView, Gravity.CENTER, 0, 0);
        ccPopup.show();
        CacheUtil2.clearCache(mainActivity);
        // 刷新列表
        adapter.notifyDataSetChanged();
    }


    /**
     * 初始化视图
     */
    private void initViews() {
        dataManager = DataManager.getInstance(mainActivity);
        viewHolder = new SettingViewHolder(this);
        viewHolder.backView = (ImageView) rootView.findViewById(R.id.setting_back);
        viewHolder.listView = (ListView) rootView.findViewById(R.id.setting_listview);
        viewHolder.backView.setOnClickListener(this);
        viewHolder.listView.setOnItemClickListener(this);
    }

    @Override
    public void n() {
        super.n();
        // Runs after super.n(), which closes the drawer, so the adapter is reattached each time
        // this method runs.
        initAdapter();
        checkFeedback();
    }

    @Override
    public void o() {
        super.o();
        clearData();
    }

    @Override
    public void onClick(View v) {
        // Only the back view opens the drawer; other views are ignored.
        if (v == viewHolder.backView) {
            mainActivity.openDrawer();
        }
    }

    /**
     * 已登录时更新反馈项
     */
    private void checkFeedback() {
        // Reads the login state through DataManager.getInstance(g()) rather than the dataManager
        // field.
        if (DataManager.getInstance(g()).isLogin() && feedbackPending) {
            // The stored local feedback is shown first; the remote fetch then reports through
            // FeedbackCallback.
            adapter.setFeedbackItem(FeedbackApi.getLocalFeedback(g()));
            FeedbackApi.fetchFeedback(g(), null, new FeedbackCallback(this));
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Logged-out users reaching positions 0 (account), 3 (weight reminder) or 5 (help and
        // feedback) get the login popup. Other positions still work; for example, position 1 opens
        // a device screen.
        if (!dataManager.isLogin() && (position == 0 || position == 3 || position == 5)) {
            new LoginTipPopup(mainActivity, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).show();
        } else {
            Intent it = null;
            switch (position) {
                case 0:// 账户
                    it = new Intent(mainActivity, AccountActivity.class);
                    break;
                case 1:// 设备
                    // With a bound device, DeviceActivity opens; otherwise UnboundDeviceActivity
                    // does.
                    if (dataManager.hasBoundDevice())
                        it = new Intent(mainActivity, DeviceActivity.class);
                    else
                        it = new Intent(mainActivity,
                                UnboundDeviceActivity.class);
                    break;
                case 2:
                    it = new Intent(mainActivity, UnitSetActivity.class);
                    break;
                case 3:// 体重提醒
                    it = new Intent(mainActivity, RemindWeightActivity.class);
                    break;
                case 5:// 帮助与反馈
                    it = new Intent(mainActivity, FeedbackAndHelpActivity.class);
                    break;
                case 7:// 开源协议
                    it = new Intent(mainActivity, LiencesActivity.class);
                    break;
                case 8:// 关于
                    it = new Intent(mainActivity, AboutOkOkActivity.class);
                    break;
                case 6:// 官网
                    it = new Intent(mainActivity, WebBrowerActivity.class);
                    // The "webUrl" extra is a two-element array: the home URL from ServerConfig,
                    // then the settingWebsite string.
                    it.putExtra("webUrl", new String[]{
                            ServerConfig.getInstance(mainActivity).getHomeUrl(), a(R.string.settingWebsite)});
                    break;
                case 11:
                    // No Intent is built here, so nothing is launched after the cache dialog.
                    showClearCacheDialog();
                    break;
                // Positions not listed, such as 4, 9 and 10, build no Intent and do nothing.
                default:
                    break;
            }

            // An Intent is started only when the position produced one, and the slide-in-right and
            // slide-out-left transition is applied right after a(it).
            if (it != null) {
                a(it);
                mainActivity.overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
            }
        }
    }

}
