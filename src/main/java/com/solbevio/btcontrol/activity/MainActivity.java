/*
 * Main screen with a left navigation drawer whose menu swaps fragments into fragment_layout.
 * onCreate builds the drawer, shows page 0 and checks whether the login token needs a refresh.
 * Each onResume rebuilds the menu adapter and the drawer header with the current role's name, sex
 * icon and avatar. currentPage, set by menu and header clicks, decides which one-time overlay hint
 * appears when the drawer closes, and opening the drawer shows its own hint. Back closes an open
 * drawer; otherwise the first press arms a flag so that a later press exits.
 */
package com.solbevio.btcontrol.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.btcontrol.DataSyncManager;
import com.solbevio.btcontrol.LoginTipPopup;
import com.solbevio.btcontrol.adapter.MenuAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.fragment.AboutMeFragment;
import com.solbevio.btcontrol.fragment.FamilyMemberFragment;
import com.solbevio.btcontrol.fragment.SettingFragment;
import com.solbevio.btcontrol.fragment.TrendFragment;
import com.solbevio.btcontrol.fragment.dynamic.DynamicFragment;
import com.solbevio.code.core.AppManager;
import com.solbevio.code.core.ImageLoader;
import com.solbevio.code.data.DataManager;
import com.solbevio.code.data.ServerInfo;
import com.solbevio.code.util.UnitUtil;
import com.solbevio.code.util.UserManager;
import com.solbevio.mode.AccountInfo;
import com.solbevio.mode.RoleInfo;
import com.solbevio.view.CircleImageView;
import com.solbevio.view.text.CustomTextView;

/**
 * tab主页 *
 */
public class MainActivity extends FragmentActivity implements
        DrawerLayout.DrawerListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set by the first back press, and BackPressTask is posted 2000 ms after that; while the flag
     * is true, the next back press exits.
     */
    boolean backPressed = false;// 双击按键退出程序用
    private LoginTipPopup popupView;
    private DataManager prefs;

    private MenuViews menuViews;
    DrawerLayout drawerLayout;
    private MenuAdapter menuAdapter;

    /**
     * Index of the last requested page, matching the showFragment cases; it changes even when a
     * logged-out user is refused the fragment.
     */
    private int currentPage;

    private void showFragment(int page) {
        // Each call replaces the container with a new fragment instance; a page outside 0 to 4
        // commits an empty transaction and keeps the current fragment.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (page) {
            case 0:
                ft.replace(R.id.fragment_layout, new DynamicFragment());
                break;
            case 1:
                ft.replace(R.id.fragment_layout, new TrendFragment());
                break;
            case 2:
                ft.replace(R.id.fragment_layout, new FamilyMemberFragment());
                break;
            case 3:
                ft.replace(R.id.fragment_layout, new SettingFragment());
                break;
            case 4:
                ft.replace(R.id.fragment_layout, new AboutMeFragment());
                break;
        }
        ft.commit();
    }

    private void initMenu() {
        prefs = DataManager.getInstance(this);
        menuViews = new MenuViews(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        menuViews.headImage = (CircleImageView) findViewById(R.id.menu_head_image);
        menuViews.nameText = (CustomTextView) findViewById(R.id.menu_head_name);
        menuViews.sexImage = (ImageView) findViewById(R.id.menu_head_sex_image);
        menuViews.aboutMeLayout = (LinearLayout) findViewById(R.id.menu_about_me);
        menuViews.menuList = (ListView) findViewById(R.id.menu_list);
        menuViews.menuList.setOnItemClickListener(this);
        menuViews.aboutMeLayout.setOnClickListener(this);
        drawerLayout.setDrawerListener(this);
        // Page 0 is shown on every creation, which matches currentPage's default of 0.
        showFragment(0);
    }

    private void initMenuAdapter() {
        menuAdapter = new MenuAdapter(this);
        // A new adapter is set on every resume, so the menu rows reflect any state that changed
        // while the screen was paused.
        menuViews.menuList.setAdapter(menuAdapter);
    }

    private void dismissPopup() {
        if (popupView != null) {
            popupView.dismiss();
        }
    }

    @Override
    public void onDrawerStateChanged(int arg0) {

    }

    @Override
    public void onDrawerSlide(View arg0, float arg1) {

    }

    // token即将过期或已过期时重新登录
    private void checkTokenExpiry() {
        UserManager manage = UserManager.getInstance(this);
        // Only accounts with a nonzero id are checked; the expiry is stored as a string of epoch
        // milliseconds, and a non-numeric value makes Long.parseLong throw.
        if (manage.getAccountInfo().getId() != 0) {
            long currentTime = System.currentTimeMillis();
            String exp = manage.getLoginInfo().getToken_expirytime();
            if (exp != null && !exp.trim().equals("")) {
                long exptime = Long.parseLong(exp);
                // 7*24*60*60*1000 is 604,800,000 ms, which fits in an int; e.g. an expiry three
                // days away leaves 259,200,000 ms, so the account logs in again with its stored
                // phone and encoded password, and a past expiry gives a negative gap and refreshes
                // too.
                if (exptime - currentTime <= 7 * 24 * 60 * 60 * 1000
                        || currentTime >= exptime) {
                    // 重新刷新账户
                    AccountInfo ai = manage.getAccountInfo();
                    DataSyncManager dataSync = new DataSyncManager(this);
                    dataSync.login(ai.getPhone(), null, null, null,
                            UnitUtil.encodePassword(ai.getPassword()), "",
                            new LoginCallback(this, dataSync));
                }
            }
        }
    }

    public void showToast(Object msg) {
        Toast.makeText(this, msg.toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns early when the drawer root is missing, the user is logged out, or the key's hint was
     * already shown; e.g. key "TrendFragment" with the operate_page2 image.
     */
    public void showHint(String key, int iconID) {
        View rootView = getWindow().getDecorView();
        rootView = rootView.findViewById(R.id.drawerlayout);
        if (rootView == null)
            return;
        if (!DataManager.getInstance(this).isLoggedIn()) {
            return;
        }

        if (UserManager.getInstance(this).isHintShown(key))
            return;

        ViewParent parent = rootView.getParent();
        // The hint is a full-screen image laid over the drawer inside its FrameLayout parent, and
        // HintClickListener gets the frame, icon and key to handle the tap; with any other parent
        // type nothing is shown.
        if (parent instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) parent;
            ImageView icon = new ImageView(this);
            icon.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            icon.setImageResource(iconID);
            icon.setOnClickListener(new HintClickListener(this, frameLayout, icon, key));
            frameLayout.addView(icon);
        }
    }

    public void refreshUserInfo() {
        RoleInfo ui = prefs.getCurrentRole();
        menuViews.nameText.setText(ui.getNickname());
        if (prefs.isLoggedIn()) {
            // Sex is compared with a fixed string: a match picks the _m icon and any other value
            // the _f icon.
            if (ui.getSex().equals("\u7537")) {
                menuViews.sexImage.setImageResource(R.mipmap.menu_head_sex_m);
            } else {
                menuViews.sexImage.setImageResource(R.mipmap.menu_head_sex_f);
            }
            ImageLoader imageLoader = new ImageLoader(this);
            imageLoader.displayImage(menuViews.headImage, ui.getIcon_image_path(), R.mipmap.default_head_image);
        }
        // A new popup is created on each refresh; onPause releases it, and dismissPopup acts on
        // whichever popup is current.
        popupView = new LoginTipPopup(this, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDrawerClosed(View arg0) {
        // The hint follows the page chosen before the drawer closed: page 1 uses icon index 1
        // keyed by TrendFragment, and page 3 uses index 3 keyed by SettingFragment.
        if (currentPage == 1) {
            int menuIcons = getMenuIcons()[1];
            showHint(TrendFragment.class.getSimpleName(), menuIcons);
        } else if (currentPage == 3) {
            int menuIcons = getMenuIcons()[3];
            showHint(SettingFragment.class.getSimpleName(), menuIcons);
        }
    }

    @Override
    public void onDrawerOpened(View arg0) {
        int menuIcons = getMenuIcons()[2];
        showHint(MainActivity.class.getSimpleName(), menuIcons);
    }

    public void closeDrawer() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            // Closing is posted to a handler rather than done inline, and only while the left
            // drawer is open.
            CloseDrawerTask task = new CloseDrawerTask(this);
            new Handler().post(task);
        }
    }

    public void openDrawer() {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    public int[] getMenuIcons() {
        int[] icons = new int[4];
        icons[0] = R.mipmap.operate_page1;
        icons[1] = R.mipmap.operate_page2;
        icons[2] = R.mipmap.operate_page3;
        icons[3] = R.mipmap.operate_page4;
        return icons;
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            closeDrawer();
        } else {
            /**
             * 主界面提示再按一次退出程序，其他界面先打开侧边菜单。
             */
            if (backPressed) {
                // A press while the flag is still set leaves through the normal back handling.
                super.onBackPressed();
            } else {
                // First press: arm the flag and post BackPressTask for 2000 ms later; page 0 warns
                // with a toast, and any other page opens the drawer instead.
                backPressed = true;
                BackPressTask task = new BackPressTask(this);
                new Handler().postDelayed(task, 2000);
                if (currentPage == 0) {
                    showToast(getString(R.string.keyback));
                } else if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // In this class only the About Me header registers this listener, so any click selects
        // page 4.
        currentPage = 4;
        if (prefs.isLoggedIn()) {
            showFragment(currentPage);
        } else {
            dismissPopup();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppManager.getInstance().addActivity(this);
        TextView vTip = (TextView) findViewById(R.id.serverIP);
        // Shows the configured server address in the serverIP view.
        vTip.setText(ServerInfo.getServerIp());
        initMenu();
        checkTokenExpiry();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (popupView != null) {
            popupView.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initMenuAdapter();
        refreshUserInfo();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPage = position;
        // Pages 0 and 3 open without a login, while the others need one; e.g. position 2 while
        // logged out sets currentPage to 2, dismisses the popup and leaves the current fragment in
        // place.
        if (position == 0 || position == 3 || prefs.isLoggedIn()) {
            showFragment(position);
        } else {
            dismissPopup();
        }
    }
}
