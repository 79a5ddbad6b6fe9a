/*
 * Prepares data for trend charts by giving each measurement an x-axis position relative to a
 * reference time and building x-axis label entries for 7-day, 28-day and 12-week ranges. It also
 * computes start and end query timestamps for those ranges and maps weight metric indices to query
 * strings, display names and units. The range codes 7, 28 and 12 are shared by
 * getTrendXhelpEntityForXSetion and getStartEndTimeForXSetion, so a caller pairs an axis with the
 * matching time window. The pressure and glucose day handlers change both arguments: they trim the
 * entity list in place and refill the label list. The metric order, 0 weight through 7 metabolism,
 * must stay the same in getCurrWeightTypeFromPosition, getCurrWeightTypeFromCurrWeightType and
 * getWeightTypeStr.
 */
package com.solbevio.btcontrol.helper;

import android.content.Context;

import com.solbevio.code.R;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.BGlucoseEntity;
import com.solbevio.code.model.BPressEntity;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.XHelpEntity;
import com.solbevio.code.model.trend.BGlucoseTrend;
import com.solbevio.code.model.trend.BPressTrend;
import com.solbevio.code.model.trend.TrendBaseEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TrendUtils {

    /**
     * Each glucose trend is positioned in place by computeTrendPosition against the same currTime,
     * and an empty list does nothing.
     */
    public static void computeBGlucoseTrendPosition(List<BGlucoseTrend> glucoseTrends, long currTime) {
        for (BGlucoseTrend trend : glucoseTrends) {
            computeTrendPosition(trend, currTime);
        }

    }

    //计算trend x轴坐标系相对位置
    public static void computeBPressTrendPosition(List<BPressTrend> pressTrends, long currTime) {

        for (BPressTrend trend : pressTrends) {
            computeTrendPosition(trend, currTime);
        }
    }

    /**
     * The trend date must be a "yyyy-MM-dd" string. Its parsed millis and currTime are passed to
     * TimeUtil.getTwoDay, and that result becomes the x position, so every trend in one call
     * shares the same origin.
     */
    public static void computeTrendPosition(TrendBaseEntity trend, long currTime) {
        String dateStr = trend.getDate();
        long dateTime = TimeUtil.parseTimes(dateStr, "yyyy-MM-dd");
        //当前时间与记录时间差值
        trend.setxPosition(TimeUtil.getTwoDay(currTime, dateTime));
    }


    //计算体重趋势的x轴坐标系相对位置
    public static void computeWeightTrendPositionIsDay(List<WeightEntity> weftTrends, long currTime) {
        // Unlike computeTrendPosition, the stored measure time goes straight to getTwoDay without
        // being parsed here.
        for (WeightEntity weightEntity : weftTrends) {
            weightEntity.setxPosition(TimeUtil.getTwoDay(currTime, weightEntity.getMeasure_time()));
        }
    }

    //计算体重趋势的x轴坐标系相对位置(当查询范围类型为季度时)
    public static void computeWeightTrendPositionIsSeason(List<WeightEntity> weftTrends, long currTime) {
        // The x position is the index of the record's week number in the week list for currTime,
        // so positions follow that list's order. A week that is not in the list gets -1 from
        // indexOf.
        List<Integer> weekList = TimeUtil.getWeeks(currTime);
        for (WeightEntity weightEntity : weftTrends) {
            String dateStr = weightEntity.getMeasure_time();
            weightEntity.setxPosition(weekList.indexOf(TimeUtil.getWeekNumberFormDate(dateStr)));
        }
    }

    //获取体重请求类型
    public static String getCurrWeightTypeFromPosition(int currWeightType) {


        // Indices outside 0–7 fall through the switch and return the empty string.
        String currType = "";
        switch (currWeightType) {
            case 0:
                currType = "weight";
                break;
            case 1:
                currType = "bmi";
                break;
            case 2:
                currType = "fat";
                break;
            case 3:
                currType = "muscle";
                break;
            case 4:
                currType = "viscera";
                break;
            case 5:
                currType = "bone";
                break;
            case 6:
                currType = "water";
                break;
            case 7:
                currType = "metabolism";
                break;
        }
        return currType;
    }

    /**
     * This reverses getCurrWeightTypeFromPosition. An unknown string maps to 0, the same as
     * "weight", and a null currType throws NullPointerException at the first equals.
     */
    public static int getCurrWeightTypeFromCurrWeightType(String currType) {
        int currIndex = 0;
        if (currType.equals("weight")) {
            currIndex = 0;
        } else if (currType.equals("bmi")) {
            currIndex = 1;
        } else if (currType.equals("fat")) {
            currIndex = 2;
        } else if (currType.equals("muscle")) {
            currIndex = 3;
        } else if (currType.equals("viscera")) {
            currIndex = 4;
        } else if (currType.equals("bone")) {
            currIndex = 5;
        } else if (currType.equals("water")) {
            currIndex = 6;
        } else if (currType.equals("metabolism")) {
            currIndex = 7;
        }
        return currIndex;
    }


    //根据查询类型转换x轴坐标系
    public static List<XHelpEntity> getTrendXhelpEntityForXSetion(long trendTime, int type_days) {
        // Codes other than 7, 28 and 12 leave the result null, so callers must check for null.
        List<XHelpEntity> xHelpEntities = null;
        switch (type_days) {
            case 7:
                xHelpEntities = getTrendXhelpEntityForWeek(trendTime);
                break;
            case 28:
                xHelpEntities = getTrendXhelpEntityForMonth(trendTime);
                break;
            case 12:
                xHelpEntities = getTrendXhelpEntityForSeason(trendTime);
                break;
        }
        return xHelpEntities;
    }

    //根据查询范围获取开始结束时间, start, end
    public static List<Long> getStartEndTimeForXSetion(int type_days) {
        // Code 7 or 28 gives a window of that many days, code 12 gives a window of 12 weeks, and
        // any other code returns null.
        List<Long> startEndTimes = null;
        switch (type_days) {
            case 7:
            case 28:
                startEndTimes = getStartEndTimesForDays(type_days);
                break;

            case 12:
                startEndTimes = getStartEndTimesForWeeks(type_days);
                break;
        }
        return startEndTimes;
    }

    //根据时间获取 特定天数之内 的 开始结束时间
    public static List<Long> getStartEndTimesForDays(int days) {

        // The window ends at the next local midnight and starts the given number of days earlier.
        // For days = 7 on a Wednesday afternoon, end is Thursday 00:00 and start is the previous
        // Thursday 00:00, which covers today and six earlier days. The result is returned as
        // [start, end].
        long currentMillis = System.currentTimeMillis();

        //保存 start 和 end
        List<Long> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(currentMillis));

        //今天结束时间
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Adding one day after zeroing the time fields moves the end to tomorrow's midnight, so
        // all of today lies before it.
        calendar.add(Calendar.DATE, 1);
        long endTimeLong = calendar.getTimeInMillis();
        System.out.println("end:   " + calendar.getTime() + " : " + endTimeLong);

        //开始时间
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        long startTimeLong = calendar.getTimeInMillis();
        System.out.println("start: " + calendar.getTime() + " : " + startTimeLong);

        list.add(startTimeLong);
        list.add(endTimeLong);
        return list;
    }

    //根据时间获取 特定周数 的 开始结束时间
    public static List<Long> getStartEndTimesForWeeks(int weeks) {

        //保存 start 和 end
        List<Long> list = new ArrayList<>();

        //创建日历对象
        Calendar calendar = Calendar.getInstance();
        System.out.println(calendar.get(Calendar.DAY_OF_WEEK));
        // DAY_OF_WEEK is read before the calendar is changed. With Sunday = 1 through Saturday =
        // 7, its negation is the number of extra days to step back later.
        int week = 0 - calendar.get(Calendar.DAY_OF_WEEK);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DATE, 1);
        long endTimeLong = calendar.getTimeInMillis();
        System.out.println("end:   " + calendar.getTime() + " : " + endTimeLong);

        //开始时间
        calendar.add(Calendar.WEEK_OF_YEAR, 1 - weeks);
        calendar.add(Calendar.DATE, week);
        long startTimeLong = calendar.getTimeInMillis();
        System.out.println("start: " + calendar.getTime() + " : " + startTimeLong);

        list.add(startTimeLong);
        list.add(endTimeLong);
        return list;

    }


    //查询范围为月时x轴坐标系
    public static List<XHelpEntity> getTrendXhelpEntityForMonth(long trendTime) {
        // Three labels are built at offsets 0, 13 and 27 days back from trendTime, which are the
        // newest, middle and oldest points of a 28-position axis.
        List<XHelpEntity> xHelpEntities = new ArrayList<>();
        //最新一天
        String year_month_day_1 = TimeUtil.getMinusDayString(trendTime, 0);
        xHelpEntities.add(new XHelpEntity(0, year_month_day_1));

        //中间一天
        String year_month_day_max = TimeUtil.getMinusDayString(trendTime, 13);
        xHelpEntities.add(new XHelpEntity(13, year_month_day_max));
        //最早一天
        String year_month_day_min = TimeUtil.getMinusDayString(trendTime, 27);
        xHelpEntities.add(new XHelpEntity(27, year_month_day_min));
        return xHelpEntities;
    }

    //查询范围为周时x轴坐标系
    public static List<XHelpEntity> getTrendXhelpEntityForWeek(long trendTime) {
        List<XHelpEntity> xHelpEntities = new ArrayList<>();
        // One label is made per day offset 0–6 from trendTime, and each label's position equals
        // its offset.
        for (int i = 0; i < 7; i++) {
            String dayStr = TimeUtil.getMinusDayString(trendTime, i);
            xHelpEntities.add(new XHelpEntity(i, dayStr));
        }
        return xHelpEntities;
    }

    //查询范围为季度时x轴坐标系
    public static List<XHelpEntity> getTrendXhelpEntityForSeason(long trendTime) {
        List<XHelpEntity> xHelpEntities = new ArrayList<>();
        // The labels are the week numbers as strings, each positioned at its list index. These
        // match the indexOf positions from computeWeightTrendPositionIsSeason when both use the
        // same time.
        List<Integer> list = TimeUtil.getWeeks(trendTime);
        for (int i = 0; i < list.size(); i++) {
            xHelpEntities.add(new XHelpEntity(i, list.get(i) + ""));
        }

        return xHelpEntities;
    }

    public static void handlerBPressDayData(List<BPressEntity> pressEntities, List<XHelpEntity> dayDates) {

        // The labels are rebuilt from scratch on each call, so entries from an earlier range don't
        // remain.
        dayDates.clear();
        int dataIndex = 7;
        // Only the first seven entries are kept. Surplus items are removed from the end of the
        // caller's list, which shortens it in place.
        if (pressEntities.size() > dataIndex) {
            int deleteCount = pressEntities.size() - dataIndex;
            for (int i = 0; i < deleteCount; i++) {
                pressEntities.remove(pressEntities.size() - 1);
            }
        }
        for (int i = 0; i < pressEntities.size(); i++) {
            BPressEntity pressEntity = pressEntities.get(i);
            // The first entry gets position 6 and the seventh gets 0, so the list's first element
            // is plotted rightmost. The label is characters 11–16 of the measure time, which for a
            // "yyyy-MM-dd HH:mm…" string is HH:mm. A shorter string throws
            // StringIndexOutOfBoundsException.
            XHelpEntity xHelpEntity = new XHelpEntity((dataIndex - i - 1), pressEntity.getMeasure_time().substring(11, 16));
            dayDates.add(xHelpEntity);
            pressEntity.setxPosition(dataIndex - i - 1);
        }

    }

    //根据查询范围处理血糖数据
    public static void handerGlucoseDayData(List<BGlucoseEntity> glucoseEntityList, List<XHelpEntity> dayDates) {

        // This uses the same trimming and positioning as the pressure handler: at most seven
        // entries remain, the first is placed at 6, and the HH:mm slice of the measure time is
        // used.
        dayDates.clear();
        int dataIndex = 7;
        if (glucoseEntityList.size() > dataIndex) {
            int deleteCount = glucoseEntityList.size() - dataIndex;
            for (int i = 0; i < deleteCount; i++) {
                glucoseEntityList.remove(glucoseEntityList.size() - 1);
            }
        }
        for (int i = 0; i < glucoseEntityList.size(); i++) {
            BGlucoseEntity glucoseEntity = glucoseEntityList.get(i);
            XHelpEntity xHelpEntity = new XHelpEntity((dataIndex - i - 1), glucoseEntity.getMeasure_time().substring(11, 16));
            dayDates.add(xHelpEntity);
            glucoseEntity.setxPosition(dataIndex - i - 1);
        }
    }

    //返回数据类型
    public static ArrayList<String> getWeightTypeStr(Context context) {
        // The display names are in the same order as indices 0–7 of getCurrWeightTypeFromPosition,
        // so one list index serves both.
        ArrayList<String> list = new ArrayList<>();
        list.add(context.getResources().getString(R.string.trendWeightRecord));
        list.add(context.getResources().getString(R.string.trendBMIRecord));
        list.add(context.getResources().getString(R.string.trendFatRateRecord));
        list.add(context.getResources().getString(R.string.trendMuscleRecord));
        list.add(context.getResources().getString(R.string.trendVisceralFatRecord));
        list.add(context.getResources().getString(R.string.trendBoneRecord));
        list.add(context.getResources().getString(R.string.trendWaterRecord));
        list.add(context.getResources().getString(R.string.trendMetabolismRecord));
        return list;
    }

    //返回数据的单位类型
    public static String getTypeUnit(Context context, String queryType) {
        // The default "(%)" covers fat, muscle, viscera, water and any unrecognised type. Weight
        // and bone use the unit from StandardUtil.getWeightExchangeUnit, bmi gets no unit, and
        // metabolism gets a fixed kilocalories-per-day label.
        String typeUnit = "(%)";
        if (queryType.equals("weight") || queryType.equals("bone")) {
            typeUnit = "(" + StandardUtil.getWeightExchangeUnit(context) + ")";
        } else if (queryType.equals("bmi")) {
            typeUnit = "";
        } else if (queryType.equals("metabolism")) {
            typeUnit = "(千卡/天)";
        }
        return typeUnit;
    }


}
