/*
 * Shows one member's weight record as a grid of report entries, plus one of two fragments chosen
 * by the record's axunge value, and lets the user step to earlier or later records. onCreate must
 * run initViews before initData: initViews reads the record from the intent, sets up roleManager
 * and attaches the first fragment, and initData then resolves the member and fills the grid.
 * Buttons and swipes replace roleData with a record from RoleDataDao and call refreshData, which
 * rebuilds the grid data, swaps the fragment and rewrites the date. If no earlier local record
 * exists, the first such request starts a sync through DataSyncManager with a SyncCallback
 * instead.
 */
package com.solbevio.btcontrol.activity.report;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.solbevio.btcontrol.DataSyncManager;
import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.adapter.ReportGridAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.fragment.dynamic.ScaleFragment;
import com.solbevio.btcontrol.fragment.dynamic.WeightFragment;
import com.solbevio.code.business.DataManager;
import com.solbevio.code.dao.RoleDataDao;
import com.solbevio.code.util.ClickFilter;
import com.solbevio.code.util.DateUtils;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.mode.RoleInfo;
import com.solbevio.view.popup.ConfirmPopupWindow;
import com.solbevio.view.popup.SharePopup;
import com.solbevio.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 数据报告Activity类
 */
public class ReportActivity extends CommonActivity {

    /**
     * Also used as the key under which ReportDetailActivity reads its bundle extra.
     */
    public static final String TAG = ReportActivity.class.getSimpleName();
    // 视图集合
    ReportViews reportViews;
    // 体重记录表接口
    private RoleDataDao roleDataDao;
    // 报告数据列表
    private List<Map<String, Object>> roleDataList;
    // 当前体重记录对象
    RoleDataInfo roleData;
    // 当前对应成员对象
    private RoleInfo roleInfo;
    // 适配器
    private ReportGridAdapter reportAdapter;
    // 数据更新服务接口
    private DataManager roleManager;

    // 删除确认弹窗
    private ConfirmPopupWindow deletePopup;

    private FragmentManager fragmentManager;
    /**
     * Holds exactly two fragments: index 0 for an axunge value of zero or less, index 1 for
     * anything above zero.
     */
    private ArrayList<Fragment> fragments;
    private Fragment currentFragment;
    /**
     * Set only in initViews; switchFragment picks by index directly and does not update it.
     */
    private int currentIndex;

    DataSyncManager syncManager;
    /**
     * Lets the server sync for missing earlier records run at most once per activity instance;
     * after that, a missing earlier record is ignored.
     */
    boolean firstSync = true;
    /**
     * The shown record's time in milliseconds at the moment the sync was started; it is passed to
     * syncRoleData.
     */
    long lastSyncTime;

    /**
     * 初始化数据区数据.
     */
    private void initData() {
        if (roleData != null) {
            // roleInfo must be resolved before getDataList runs, because buildReportData receives
            // it together with roleData.
            roleInfo = roleManager.findRoleById(roleData.getRole_id());
        }
        roleDataList = getDataList();
        reportAdapter = new ReportGridAdapter(this, roleDataList);
        reportViews.gridView.setAdapter(reportAdapter);
        reportViews.curNameView.setText(roleInfo.getNickname());
        reportViews.dateView.setText(DateUtils.formatDisplayDate(this, roleData.getWeight_time()));
    }


    /**
     * 初始化视图.
     */
    private void initViews() {
        roleDataDao = RoleDataDao.getInstance(this);
        reportViews = new ReportViews(this);
        reportViews.backButton = (ImageView) findViewById(R.id.report_back);
        reportViews.shareButton = (ImageView) findViewById(R.id.report_share);
        reportViews.leftButton = (ImageView) findViewById(R.id.report_left);
        reportViews.rightButton = (ImageView) findViewById(R.id.report_right);
        reportViews.dateView = (CustomTextView) findViewById(R.id.report_date);
        reportViews.curNameView = (CustomTextView) findViewById(R.id.report_cur_name);
        reportViews.deleteButton = (ImageView) findViewById(R.id.report_delete);
        reportViews.scrollView = (ScrollView) findViewById(R.id.report_scrollview);
        reportViews.gridView = (GridView) findViewById(R.id.report_gridview);
        reportViews.gridView.setFocusable(false);
        reportViews.deleteButton.setOnClickListener(this);
        reportViews.backButton.setOnClickListener(this);
        reportViews.shareButton.setOnClickListener(this);
        reportViews.leftButton.setOnClickListener(this);
        reportViews.rightButton.setOnClickListener(this);
        // Grid item taps are handled by ReportItemClickListener, which receives this activity.
        reportViews.gridView.setOnItemClickListener(new ReportItemClickListener(this));

        syncManager = new DataSyncManager(this);
        roleManager = DataManager.getInstance(this);
        // The record comes in as a serializable extra under the key "DynamicFragment"; the code
        // below reads it straight away, so the intent must carry it.
        roleData = (RoleDataInfo) getIntent().getSerializableExtra(
                "DynamicFragment");
        fragmentManager = getSupportFragmentManager();

        fragments = new ArrayList<Fragment>();
        fragments.add(new WeightFragment());
        fragments.add(new ScaleFragment());

        // A body fat value of zero or less picks the first fragment, and anything above zero picks
        // the second. switchFragment applies the same zero threshold, so
        // both places must change together.
        if (roleData.getAxunge() <= 0) {
            currentIndex = 0;
        } else {
            currentIndex = 1;
        }
        // Remembered so that the first switchFragment call passes this fragment to its
        // transaction.
        currentFragment = fragments.get(currentIndex);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.b(R.id.report_data_fragment, currentFragment);
        transaction.a();
    }


    /**
     * 加载以前数据.
     */
    private void loadPreviousData() {
        // Looks up the nearest earlier record of the same member, keyed by the shown record's
        // weight time.
        RoleDataInfo data = roleDataDao.queryPrevious(roleData.getWeight_time(),
                roleData.getRole_id());
        // Three outcomes: an earlier local record is found and shown; none is found on the first
        // try, so a sync of up to 10 records is started; or none is found after a sync was already
        // tried, and nothing happens.
        if (data == null && firstSync) {
            firstSync = false;
            lastSyncTime = DateUtils.parseMillis(roleData.getWeight_time());
            // 从服务器同步之前的数据
            syncManager.syncRoleData(roleData.getRole_id(), 10, 0L, lastSyncTime,
                    new SyncCallback(ReportActivity.this));
        } else if (data != null) {
            roleData = data;
            refreshData();
        }
    }

    /**
     * 加载后面的数据.
     */
    private void loadNextData() {
        RoleDataInfo nextData = roleDataDao.queryNext(
                roleData.getWeight_time(), roleData.getRole_id());
        // With no later record, a toast is shown and the current record stays on screen.
        if (nextData == null) {
            showToastRes(R.string.reportEarlyData);
        } else {
            roleData = nextData;
            refreshData();
        }
    }

    /**
     * 刷新数据.
     */
    final void refreshData() {
        // Does nothing until initData has created the adapter, or when there is no record.
        if (reportAdapter != null && roleData != null) {
            // The grid data, the fragment and the date are all refreshed from the same roleData,
            // so it must be assigned before this call.
            reportAdapter.setData(getDataList());
            switchFragment();
            reportViews.dateView.setText(DateUtils.formatDisplayDate(this,
                    roleData.getWeight_time()));
        }

    }

    /**
     * 向右滑动.
     */
    @Override
    protected void onSwipeRight() {
        // Swiping right goes to earlier data, and swiping left (below) to later data; a swipe that
        // the 500 ms filter flags as too fast is dropped.
        if (roleData != null && !ClickFilter.isFastClick(500L)) {
            loadPreviousData();
        }
    }

    /**
     * 向左滑动.
     */
    @Override
    protected void onSwipeLeft() {
        if (roleData != null && !ClickFilter.isFastClick(500L)) {
            loadNextData();
        }
    }

    public RoleDataInfo getRoleData() {
        return roleData;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    /**
     * 切换Fragment.
     */
    public void switchFragment() {
        Fragment fragment = null;
        // A body fat of 0.6 counts as above zero and shows the second fragment.
        if (roleData.getAxunge() <= 0) {
            fragment = fragments.get(0);
        } else {
            fragment = fragments.get(1);
        }
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragment.j()) {
                transaction.b(currentFragment).c(fragment).a();
            } else {
                transaction.b(currentFragment)
                        .a(R.id.report_data_fragment, fragment).a();
            }
            // Tracked so that the next switch passes the fragment now shown to its transaction.
            currentFragment = fragment;
        }

    }

    /**
     * list数据，以适配器适配.
     * @return list数据
     */
    public List<Map<String, Object>> getDataList() {
        // Returns null when no record is set, and the adapter is then given null.
        if (roleData == null) {
            return null;
        } else {
            return roleManager.buildReportData(roleData, roleInfo);
        }
    }


    /**
     * 获取角色数据.
     * @return 角色信息列表数据
     */
    public List<RoleInfo> getRoleList() {

        // Removes the current member by equals, so the result holds every other member that
        // findAllRoles returns.
        ArrayList<RoleInfo> roles = roleManager.findAllRoles();
        // 去除当前角色
        roles.remove(roleInfo);
        return roles;
    }

    @Override
    public void onClick(View v) {
        // The whole handler is gated by the same 500 ms fast-click filter.
        if (!ClickFilter.isFastClick(500L)) {
            //后退按钮
            if (v == reportViews.backButton) {
                finish();
            }
            //分享按钮
            else if (v == reportViews.shareButton) {
                SharePopup sharePopup = new SharePopup(ReportActivity.this);
                sharePopup.setShareListener(new ShareClickListener(this));
                // The share popup is anchored at the bottom, with the grid view as its parent.
                sharePopup.showAtLocation(reportViews.gridView, Gravity.BOTTOM, 0, 0);

            }
            // 查看之前数据
            else if (v == reportViews.leftButton) {
                if (roleData != null) {
                    loadPreviousData();
                }
            }
            // 查看之后数据
            else if (v == reportViews.rightButton) {
                if (roleData != null) {
                    loadNextData();
                }
            } else if (v == reportViews.deleteButton) {
                // Counts the days between the current time and the record's weight time; a result
                // of 8 is refused, and 7 or less opens the confirmation.
                long day = DateUtils.daysBetween(DateUtils
                        .getCurrentTime("yyyy-MM-dd HH:mm:ss"), roleData
                        .getWeight_time());
                // 超过7天的记录不可删除
                if (day > 7L) {
                    showToastRes(R.string.reportUnDelete);
                } else {
                    // Built lazily on the first delete tap at 80% of the grid's current width,
                    // e.g. a 1000 px grid gives 800 px; later taps reuse it, so the width is fixed
                    // at that first size.
                    if (null == deletePopup) {
                        deletePopup = new ConfirmPopupWindow(
                                this,
                                (int) (reportViews.gridView.getWidth() * 0.8f),
                                LayoutParams.WRAP_CONTENT);
                        //删除提示
                        deletePopup.setMessage(R.string.reportDeleteTip);
                    }
                    deletePopup.show();
                    // A new DeleteConfirmListener is set on every show, so the confirmation acts
                    // on whatever roleData holds at that time.
                    deletePopup
                            .setOnConfirmListener(new DeleteConfirmListener(this));
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed so the popup's window does not outlive the activity.
        if (deletePopup != null) {
            deletePopup.dismiss();
            deletePopup = null;
        }
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment != null) {
                    fragment.e();
                }
            }
        }
    }
}
