/*
 * Shows a bar chart of one body measurement for one role over a week, month or quarter, drawn
 * against the period just before it, with average, high, low and a comparison figure beside it. On
 * creation it binds the views and fills a three-level cache (role id, date type, period start
 * date) with the current and previous period of every date type for every role. Picking a date
 * type or a measurement in the scroller, or paging with the left and right buttons, moves the
 * startDate/endDate and preStartDate/preEndDate window, loads missing periods into the cache
 * through loadRecords and calls refresh. updateChart reads the cache with startDate and
 * currentRole, so both must be set before any refresh.
 */
package com.solbevio.btcontrol.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solbevio.btcontrol.DataSyncManager;
import com.solbevio.btcontrol.activity.MainActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.data.DataManager;
import com.solbevio.code.image.ImageLoader;
import com.solbevio.code.listener.OnDateTypeChangeListener;
import com.solbevio.code.listener.OnRoleSelectListener;
import com.solbevio.code.util.ClickFilter;
import com.solbevio.code.util.DateUtils;
import com.solbevio.code.util.NetworkUtil;
import com.solbevio.code.util.ServerConfig;
import com.solbevio.mode.RoleDataInfo;
import com.solbevio.mode.RoleInfo;
import com.solbevio.view.ChartMarkerView;
import com.solbevio.view.CircleImageView;
import com.solbevio.view.CustomBarChart;
import com.solbevio.view.OnScrollingListener;
import com.solbevio.view.SelecteScrollView;
import com.solbevio.view.popup.RoleSelectPopup;
import com.solbevio.view.popup.SharePopup;
import com.solbevio.view.button.ThreeSwitchButton;
import com.solbevio.view.text.CustomTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click, date switch, role popup and scroller listener for its own views, so every
 * user action arrives through the callbacks at the end of the class.
 */
public class TrendFragment extends LazyFragment implements View.OnClickListener, OnDateTypeChangeListener, OnRoleSelectListener, OnScrollingListener {
    private static final String TAG = TrendFragment.class.getSimpleName();

    /**
     * Holder for every bound widget; it is filled field by field in initViews before any listener
     * can fire.
     */
    private TrendViews views;

    /**
     * Current period shown in the chart, as yyyy-MM-dd strings; startDate also serves as the cache
     * key for that period.
     */
    private String startDate;
    private String endDate;

    /**
     * The period just before startDate, keyed the same way, whose values feed the chart's
     * last-period line and the comparison text.
     */
    private String preStartDate;
    private String preEndDate;

    /**
     * Rebuilt on each head image click so it always gets the current role list and scroller width.
     */
    private RoleSelectPopup roleSelectPopup;
    private ArrayList<RoleInfo> roleList;

    @Override
    public View onCreateView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mainActivity is used throughout for data access, toasts and the drawer, so it is set
        // before initViews runs.
        mainActivity = (MainActivity) getActivity();
        rootView = inflater.inflate(R.layout.fragment_trend, container, false);

        initViews();

        return rootView;
    }

    /**
     * Binds the views, wires the listeners, fills the measurement scroller and creates the cache,
     * then calls initData, which needs the cache already created.
     */
    private void initViews() {
        views = new TrendViews(this);
        // Eight indicator dots, one per scroller entry, so dot i matches currentItem i in
        // onItemSelected.
        pointViews = new ArrayList<View>();
        pointViews.add(rootView.findViewById(R.id.point1));
        pointViews.add(rootView.findViewById(R.id.point2));
        pointViews.add(rootView.findViewById(R.id.point3));
        pointViews.add(rootView.findViewById(R.id.point4));
        pointViews.add(rootView.findViewById(R.id.point5));
        pointViews.add(rootView.findViewById(R.id.point6));
        pointViews.add(rootView.findViewById(R.id.point7));
        pointViews.add(rootView.findViewById(R.id.point8));
        views.backButton = (ImageView) rootView.findViewById(R.id.back);
        views.headImage = (CircleImageView) rootView.findViewById(R.id.trend_head_image);
        views.shareButton = (ImageView) rootView.findViewById(R.id.trend_share);
        views.dateLeftButton = (ImageView) rootView.findViewById(R.id.trend_date_selecte_left);
        views.dateRightButton = (ImageView) rootView.findViewById(R.id.trend_date_selecte_right);
        views.dateTimeText = (CustomTextView) rootView.findViewById(R.id.trend_date_time);
        views.dateTypeText = (CustomTextView) rootView.findViewById(R.id.trend_date_type);
        views.averageText = (CustomTextView) rootView.findViewById(R.id.ternd_average);
        views.averageUnitText = (CustomTextView) rootView.findViewById(R.id.trend_average_unit);
        views.highValueText = (CustomTextView) rootView.findViewById(R.id.trend_value_heigh);
        views.lowValueText = (CustomTextView) rootView.findViewById(R.id.trend_velue_low);
        views.compareNameText = (CustomTextView) rootView.findViewById(R.id.trend_compare_name);
        views.compareValueText = (CustomTextView) rootView.findViewById(R.id.trend_compare_value);
        views.dateText = (CustomTextView) rootView.findViewById(R.id.trend_date);
        views.weightUnitText = (CustomTextView) rootView.findViewById(R.id.trend_weight_unit);
        views.dateSwitchButton = (ThreeSwitchButton) rootView.findViewById(R.id.trend_date_selecte);
        views.roleNameScroll = (SelecteScrollView) rootView.findViewById(R.id.trend_role_name);
        views.chart = (CustomBarChart) rootView.findViewById(R.id.trend_chart);

        views.backButton.setOnClickListener(this);
        views.headImage.setOnClickListener(this);
        views.shareButton.setOnClickListener(this);
        views.dateLeftButton.setOnClickListener(this);
        views.dateRightButton.setOnClickListener(this);
        views.roleNameScroll.setOnScrollingListener(this);
        views.dateSwitchButton.setOnChangedListener(this);

        dataHelper = DataManager.getInstance(mainActivity);
        dataSyncManager = new DataSyncManager(mainActivity);

        // The order of these eight labels sets the currentItem indexes: 0, 4 and 5 are shown
        // through the weight formatter and unit, 1 has no unit, 7 uses the metabolism unit and the
        // rest use a percent sign.
        List<String> data = new ArrayList<String>();
        data.add(getString(R.string.trendWeightRecord));
        data.add(getString(R.string.trendBMIRecord));
        data.add(getString(R.string.trendFatRateRecord));
        data.add(getString(R.string.trendVisceralFatRecord));
        data.add(getString(R.string.trendMuscleRecord));
        data.add(getString(R.string.trendBoneRecord));
        data.add(getString(R.string.trendWaterRecord));
        data.add(getString(R.string.trendMetabolismRecord));
        views.roleNameScroll.setTexts(data);
        // The marker gets the weight unit string once here, and the selected item is passed to it
        // later through setCurItem.
        markerView = new ChartMarkerView(mainActivity, R.layout.custom_marker_view, getString(dataHelper.getWeightUnitRes()));
        views.chart.setMarkerView(markerView);

        // Role id string, then date type string "0" to "2", then period start date, mapping to a
        // list of eight float arrays indexed by currentItem.
        dataCache = new HashMap<String, Map<String, Map<String, List<float[]>>>>();
        initData();
    }

    /**
     * Index of the selected measurement in the scroller, 0 to 7.
     */
    private int currentItem;

    RoleInfo currentRole;
    private ChartMarkerView markerView;

    private List<View> pointViews;

    /**
     * Resets to the first measurement and the first date type, then picks up the role that
     * DataManager reports as current and loads its head image.
     */
    private void initData() {
        cacheRoleData();

        currentItem = 0;
        views.dateSwitchButton.setChecked(0);
        currentRole = dataHelper.getCurrentRole();
        loadRoleIcon();
    }

    DataManager dataHelper;
    DataSyncManager dataSyncManager;
    /**
     * Filled eagerly for all roles by cacheRoleData and extended lazily by loadRecords as the user
     * pages through periods.
     */
    Map<String, Map<String, Map<String, List<float[]>>>> dataCache;
    /**
     * dateType 0:周 1:月 2:季度
     */
    int dateType;

    /**
     * Replaces roleList and caches every role up front; each role costs six loadTrendData calls,
     * two per date type.
     */
    private void cacheRoleData() {
        roleList = dataHelper.getRoleList();
        for (RoleInfo roleInfo : roleList) {
            dataCache.put(roleInfo.getId() + "", buildRoleRecords(roleInfo.getId()));
        }
    }

    /**
     * Falls back to the default head image resource when the role's icon path can't be loaded.
     */
    private void loadRoleIcon() {
        ImageLoader imageLoader = new ImageLoader(mainActivity);
        imageLoader.loadImage(views.headImage, currentRole.getIcon_image_path(), R.mipmap.default_head_image);
    }

    private void refresh() {
        updateViews();
    }

    /**
     * The chart gets its data first because the average, high and low texts below are read back
     * from it after setItemData.
     */
    private void updateViews() {
        updateChart();
        if (views != null && currentRole != null) {
            // The separator is forced to '.' so that a locale with a decimal comma still prints a
            // value like 12.5 with a dot; "##0.0" keeps exactly one decimal, so 3.14 prints as
            // 3.1.
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
            otherSymbols.setDecimalSeparator('.');
            DecimalFormat df = new DecimalFormat("##0.0", otherSymbols);
            // Non-weight measurements are printed as plain one-decimal numbers, and their
            // comparison uses the "%" mode of formatCompare.
            if (currentItem != 0 && currentItem != 4 && currentItem != 5) {
                views.averageText.setText(df.format(views.chart.getAverage()) + "");
                if (currentItem != 7) {
                    if (currentItem == 1) {
                        views.averageUnitText.setText("");
                    } else {
                        views.averageUnitText.setText("%");
                    }
                } else {
                    views.averageUnitText.setText(R.string.metabolismUnit);
                }
                views.highValueText.setText(df.format(views.chart.getYMMax()));
                views.lowValueText.setText(df.format(views.chart.getYMMin()));
                views.compareNameText.setText(getCompareTitleRes());
                views.compareValueText.setText(formatCompare("%"));
            } else {
                // Weight-like items (0, 4, 5) go through DataManager.formatWeight and show the
                // unit from getWeightUnitRes in a separate view.
                views.averageText.setText(dataHelper.formatWeight(views.chart.getAverage(), "", (byte) 1));
                views.averageUnitText.setText(getString(dataHelper.getWeightUnitRes()));
                views.highValueText.setText(dataHelper.formatWeight(views.chart.getYMMax(), "", (byte) 1));
                views.lowValueText.setText(dataHelper.formatWeight(views.chart.getYMMin(), "", (byte) 1));
                views.compareNameText.setText(getCompareTitleRes());
                views.compareValueText.setText(formatCompare(getString(dataHelper.getWeightUnitRes())));
            }
            views.dateText.setText(views.chart.getDateText());
            String typeString = "";
            String timeString = "";
            // A week shows both start and end dates, a month only the start month, and a quarter
            // the start and end months; the Chinese locale gets its own patterns.
            if (dateType == 0) {
                if (ServerConfig.getInstance(mainActivity).isChineseLanguage()) {
                    timeString = DateUtils.formatDate(startDate, "yyyy-MM-dd", "yyyy/MM/dd") + " ~ " + DateUtils.formatDate(endDate, "yyyy-MM-dd", "yyyy/MM/dd");
                } else {
                    timeString = DateUtils.formatDate(startDate, "yyyy-MM-dd", "MM/dd/yyyy") + " ~ " + DateUtils.formatDate(endDate, "yyyy-MM-dd", "MM/dd/yyyy");
                }
                views.weightUnitText.setText(getString(R.string.day));
            } else if (dateType != 1) {
                if (dateType == 2) {
                    if (ServerConfig.getInstance(mainActivity).isChineseLanguage()) {
                        timeString = DateUtils.formatDate(startDate, "yyyy-MM-dd", "yyyy年MM月") + " - " + DateUtils.formatDate(endDate, "yyyy-MM-dd", "yyyy年MM月");
                    } else {
                        timeString = DateUtils.formatDate(startDate, "yyyy-MM-dd", "MM/yyyy") + " - " + DateUtils.formatDate(endDate, "yyyy-MM-dd", "MM/yyyy");
                    }
                    // For quarters the chart runs by week, so both the type label and the x-axis
                    // unit read "week"; in the week view the type label stays empty.
                    typeString = getString(R.string.week);
                    views.weightUnitText.setText(getString(R.string.week));
                }
            } else {
                if (ServerConfig.getInstance(mainActivity).isChineseLanguage()) {
                    timeString = DateUtils.formatDate(startDate, "yyyy-MM-dd", "yyyy年MM月");
                } else {
                    timeString = DateUtils.formatDate(startDate, "yyyy-MM-dd", "MM/yyyy");
                }
                typeString = getString(R.string.day);
                views.weightUnitText.setText(getString(R.string.day));
            }
            views.dateTypeText.setText(typeString);
            views.dateTimeText.setText(timeString);
        }
    }

    /**
     * Fills any missing cache entry for the current and previous period of the current role and
     * date type. Only the previous-period load is returned, and null comes back when that period
     * was already cached, so callers treat null and an empty list alike and ask the server for the
     * previous period.
     */
    private List<RoleDataInfo> loadRecords() {
        if (dataCache.get(currentRole.getId() + "").get(dateType + "").get(startDate) == null) {
            dataHelper.loadTrendData(dataCache.get(currentRole.getId() + "").get(dateType + ""), dateType, currentRole.getId(), startDate, endDate);
        }
        if (dataCache.get(currentRole.getId() + "").get(dateType + "").get(preStartDate) == null) {
            return dataHelper.loadTrendData(dataCache.get(currentRole.getId() + "").get(dateType + ""), dateType, currentRole.getId(), preStartDate, preEndDate);
        }
        return null;
    }

    /**
     * Builds the x-axis labels for the date type and hands the current and previous arrays of the
     * selected measurement to the chart.
     */
    private void updateChart() {
        int maxCount = 0;

        List<String> xVals = new ArrayList<>();
        List<float[]> list = dataCache.get(currentRole.getId() + "").get(dateType + "").get(startDate);
        List<float[]> latList = dataCache.get(currentRole.getId() + "").get(dateType + "").get(preStartDate);
        // Week: seven labels starting on Sunday; month: one label per day, e.g. 30 labels for a
        // 30-day month; quarter: thirteen numbered labels.
        if (dateType == 0) {
            xVals.add(getString(R.string.sun));
            xVals.add(getString(R.string.mon));
            xVals.add(getString(R.string.tue));
            xVals.add(getString(R.string.wed));
            xVals.add(getString(R.string.thu));
            xVals.add(getString(R.string.fri));
            xVals.add(getString(R.string.sat));
            maxCount = 7;
        } else if (1 == dateType) {
            maxCount = DateUtils.getDaysOfMonth(startDate);
            for (int i = 0; i < maxCount; i++) {
                xVals.add((i + 1) + "");
            }
        } else if (2 == dateType) {
            maxCount = 13;
            for (int i = 0; i < maxCount; i++) {
                xVals.add((i + 1) + "");
            }
        }
        // A period missing from the cache is drawn as zeros of the axis length, e.g. new float[30]
        // for a 30-day month.
        float[] data = list != null ? list.get(currentItem) : new float[maxCount];
        float[] lastData = latList != null ? latList.get(currentItem) : new float[maxCount];
        views.chart.setItemData(data, xVals);
        views.chart.setLastItemData(lastData);
    }

    /**
     * Signed one-decimal text for a difference. Non-weight items get "+" on positive values, and
     * DecimalFormat supplies the minus sign. For weight items formatWeight gets the absolute value
     * with the sign added here, so -1.25 becomes "-" plus the formatted 1.25, and zero becomes
     * "0.0".
     */
    private String formatDiff(float diff) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator('.');
        String text;
        if (currentItem != 0 && currentItem != 4 && currentItem != 5) {
            if (diff > 0) {
                text = "+" + new DecimalFormat("##0.0", otherSymbols).format(diff);
            } else {
                text = new DecimalFormat("##0.0", otherSymbols).format(diff);
            }
        } else {
            if (diff > 0) {
                text = "+" + dataHelper.formatWeight(diff, "", (byte) 1);
            } else if (diff == 0.0f) {
                text = new DecimalFormat("##0.0", otherSymbols).format(diff);
            } else {
                diff = Math.abs(diff);
                text = "-" + dataHelper.formatWeight(diff, "", (byte) 1);
            }
        }
        return text;
    }

    /**
     * Loads the period containing today and the one before it into a fresh map. The earlier range
     * is found by taking the range that contains the day before the current start, so for a month
     * range the day before the first of the month falls in the prior month.
     */
    private Map<String, List<float[]>> buildRecordMap(int roleId, int dateType) {
        Map<String, List<float[]>> map = new HashMap<String, List<float[]>>();
        if (dateType == 0) {
            String[] lastDayWeek = DateUtils.getWeekRange(DateUtils.getToday());
            String[] LastLastDayWeek = DateUtils.getWeekRange(DateUtils.getPreviousDay(lastDayWeek[0]));
            // 先获取数据库最新数据，添加到map中
            dataHelper.loadTrendData(map, dateType, roleId, lastDayWeek[0], lastDayWeek[1]);
            dataHelper.loadTrendData(map, dateType, roleId, LastLastDayWeek[0], LastLastDayWeek[1]);
        } else if (1 == dateType) {
            String[] lastMonth = DateUtils.getMonthRange(DateUtils.getToday());
            String[] LastLastMonth = DateUtils.getMonthRange(DateUtils.getPreviousDay(lastMonth[0]));
            dataHelper.loadTrendData(map, dateType, roleId, lastMonth[0], lastMonth[1]);
            dataHelper.loadTrendData(map, dateType, roleId, LastLastMonth[0], LastLastMonth[1]);
        } else if (2 == dateType) {
            String[] lastMonth = DateUtils.getQuarterRange(DateUtils.getToday());
            String[] LastLastMonth = DateUtils.getQuarterRange(DateUtils.getPreviousDay(lastMonth[0]));
            dataHelper.loadTrendData(map, dateType, roleId, lastMonth[0], lastMonth[1]);
            dataHelper.loadTrendData(map, dateType, roleId, LastLastMonth[0], LastLastMonth[1]);
        }
        return map;
    }

    /**
     * Does nothing offline. Dates go from yyyy-MM-dd to yyyyMMdd for the request, and the result
     * is handled by DataRequestCallback.
     */
    private void requestRecords(String level, String startDate, String endDate) {
        if (NetworkUtil.isConnected(mainActivity)) {
            dataSyncManager.requestRoleData(currentRole.getId(), level, DateUtils.formatDate(startDate, "yyyy-MM-dd", "yyyyMMdd"), DateUtils.formatDate(endDate, "yyyy-MM-dd", "yyyyMMdd"), 8, new DataRequestCallback(this));
        }
    }

    /**
     * Keys "0", "1" and "2" must match the dateType + "" lookups used in loadRecords and
     * updateChart.
     */
    private Map<String, Map<String, List<float[]>>> buildRoleRecords(int roleId) {
        Map<String, Map<String, List<float[]>>> map = new HashMap<String, Map<String, List<float[]>>>();

        map.put("0", buildRecordMap(roleId, 0));
        map.put("1", buildRecordMap(roleId, 1));
        map.put("2", buildRecordMap(roleId, 2));

        return map;
    }

    /**
     * Any date type other than 1 or 2 falls through to the last-week title.
     */
    public int getCompareTitleRes() {
        int nameRes;
        if (dateType == 1) {
            nameRes = R.string.trendCompareLastMonth;
        } else if (dateType == 2) {
            nameRes = R.string.trendCompareLastQuarter;
        } else {
            nameRes = R.string.trendCompareLastWeek;
        }
        return nameRes;
    }

    /**
     * Difference between the chart's current and previous averages. The argument only picks the
     * mode: "%" gives a plain signed number, anything else goes through formatDiff, and the
     * argument text itself never appears in the result.
     */
    public String formatCompare(String text) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator('.');
        float average = views.chart.getAverage();
        float lasAverage = views.chart.getLasAverage();
        float diff = average - lasAverage;
        // "- -" is returned when either period has no average: previous 0 hits the first test, and
        // current 0 with previous 58 gives diff -58, whose absolute value equals lasAverage.
        // Current 60 with previous 0 also gives "- -".
        if (lasAverage == 0 || Float.compare(Math.abs(diff), average) == 0 || Float.compare(Math.abs(diff), lasAverage) == 0) {
            return "- -";
        } else if (diff > 0) {
            // Example: current 60.5 and previous 59.3 give a diff of about 1.2, printed as "+1.2".
            if (text.equals("%")) {
                text = "+" + new DecimalFormat("##0.0", otherSymbols).format(diff);
            } else {
                text = formatDiff(diff);
            }
        } else {
            if (text.equals("%")) {
                text = new DecimalFormat("##0.0", otherSymbols).format(diff);
            } else {
                text = formatDiff(diff);
            }
        }
        return text;
    }

    /**
     * Resets the window to the period containing today and the one before it for the chosen type,
     * loads both into the cache and refreshes. Quarters ask the server for weekly data, the others
     * for daily data.
     */
    @Override
    public void onDateTypeSelected(View view, int index) {
        dateType = Integer.valueOf(index);
        String level = "day";
        if (dateType == 0) {
            String[] tempDate = DateUtils.getWeekRange(DateUtils.getToday());
            startDate = tempDate[0];
            endDate = tempDate[1];

            tempDate = DateUtils.getWeekRange(DateUtils.getPreviousDay(startDate));
            preStartDate = tempDate[0];
            preEndDate = tempDate[1];
        } else if (1 == dateType) {
            String[] tempDate = DateUtils.getMonthRange(DateUtils.getToday());
            startDate = tempDate[0];
            endDate = tempDate[1];

            tempDate = DateUtils.getMonthRange(DateUtils.getPreviousDay(startDate));
            preStartDate = tempDate[0];
            preEndDate = tempDate[1];
        } else if (2 == dateType) {
            level = "week";
            String[] tempDate = DateUtils.getQuarterRange(DateUtils.getToday());
            startDate = tempDate[0];
            endDate = tempDate[1];

            tempDate = DateUtils.getQuarterRange(DateUtils.getPreviousDay(startDate));
            preStartDate = tempDate[0];
            preEndDate = tempDate[1];
        }
        // When loadRecords returns null or an empty list, the previous period is also requested
        // from the server.
        List<RoleDataInfo> roleDataInfos = loadRecords();
        if (roleDataInfos == null || roleDataInfos.size() == 0) {
            requestRecords(level, preStartDate, preEndDate);
        }

        refresh();
    }

    /**
     * Switches the role and its head image and resets the date switch to the week view.
     */
    @Override
    public void onRoleSelected(RoleInfo roleInfo, int position) {
        views.dateSwitchButton.setChecked(0);
        currentRole = roleInfo;
        loadRoleIcon();
    }

    /**
     * Nothing needs to happen when scrolling starts; selection is handled in onItemSelected.
     */
    @Override
    public void onScrollStart(SelecteScrollView scrollView) {

    }

    /**
     * Switches the measurement, tells the marker view, fills any missing cache entries and
     * redraws, then lights only the dot at the selected position.
     */
    @Override
    public void onItemSelected(SelecteScrollView scrollView, int position) {
        currentItem = position;
        markerView.setCurItem(currentItem);
        loadRecords();
        refresh();
        for (int i = 0; i < pointViews.size(); i++) {
            if (i == position) {
                pointViews.get(i).setBackgroundResource(R.drawable.trend_item_on);
            } else {
                pointViews.get(i).setBackgroundResource(R.drawable.trend_item_off);
            }
        }
    }

    /**
     * Scroll end needs no handling because onItemSelected already reacts to the final position.
     */
    @Override
    public void onScrollEnd(SelecteScrollView scrollView, int position) {

    }

    /**
     * Clicks within 500 ms of the previous one are dropped by ClickFilter, so a double tap cannot
     * page twice.
     */
    @Override
    public void onClick(View view) {
        if (!ClickFilter.isFastClick(500L)) {
            if (view == views.backButton) {
                mainActivity.openDrawer();
            } else if (view == views.shareButton) {
                SharePopup sharePopup = new SharePopup(mainActivity);
                sharePopup.setCallback(new SharePopupCallback(TrendFragment.this));
                sharePopup.showAtLocation(views.chart, Gravity.BOTTOM, 0, 0);
            } else if (view == views.headImage) {
                roleSelectPopup = null;
                // The popup is 90% as wide as the measurement scroller and as tall as its content.
                roleSelectPopup = new RoleSelectPopup(mainActivity, roleList, (int) (views.roleNameScroll.getWidth() * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
                roleSelectPopup.setOnRoleSelectListener((OnRoleSelectListener) this);
                roleSelectPopup.show();
            } else if (view == views.dateLeftButton) {
                startDate = preStartDate;
                endDate = preEndDate;
                String level = "day";
                if (dateType == 0) {
                    String[] tempDate = DateUtils.getWeekRange(DateUtils.getPreviousDay(preStartDate));
                    preStartDate = tempDate[0];
                    preEndDate = tempDate[1];
                } else if (1 == dateType) {
                    String[] tempDate = DateUtils.getMonthRange(DateUtils.getPreviousDay(preStartDate));
                    preStartDate = tempDate[0];
                    preEndDate = tempDate[1];
                } else if (2 == dateType) {
                    level = "week";
                    String[] tempDate = DateUtils.getQuarterRange(DateUtils.getPreviousDay(preStartDate));
                    preStartDate = tempDate[0];
                    preEndDate = tempDate[1];
                }
                List<RoleDataInfo> roleDataInfos = loadRecords();
                if (roleDataInfos == null || roleDataInfos.size() == 0) {
                    requestRecords(level, preStartDate, preEndDate);
                }
                refresh();
            } else if (view == views.dateRightButton) {
                String[] tempDate;
                // When daysBetween from endDate to today is zero or more, the toast is shown and
                // the window stays put.
                long dayAndTime = DateUtils.daysBetween(endDate, DateUtils.getToday());
                if (dayAndTime >= 0) {
                    mainActivity.showToast(getString(R.string.trendNoDataMore));
                } else {
                    // Pages one period forward: the current period becomes the previous one and
                    // the new current period is the range after endDate. No load happens here, so
                    // a period missing from the cache is drawn as zeros.
                    preStartDate = startDate;
                    preEndDate = endDate;
                    if (dateType == 0) {
                        tempDate = DateUtils.getWeekRange(DateUtils.getNextDay(endDate));
                        startDate = tempDate[0];
                        endDate = tempDate[1];
                    } else if (1 == dateType) {
                        tempDate = DateUtils.getMonthRange(DateUtils.getNextDay(endDate));
                        startDate = tempDate[0];
                        endDate = tempDate[1];
                    } else if (2 == dateType) {
                        tempDate = DateUtils.getQuarterRange(DateUtils.getNextDay(endDate));
                        startDate = tempDate[0];
                        endDate = tempDate[1];
                    }
                    refresh();
                }
            }
        }
    }
}
