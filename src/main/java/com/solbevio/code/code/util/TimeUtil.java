package com.solbevio.code.code.util;

import android.content.Context;

import com.solbevio.code.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date formatting and date arithmetic. Timestamps are milliseconds; dates are "yyyy-MM-dd" and
 * date-times "yyyy-MM-dd HH:mm:ss" unless a pattern is given. Weeks start on Monday.
 */
public class TimeUtil {

    public static final String DATE = "yyyy-MM-dd";
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    public static String parseTimes(long time, String pattern) {
        return format(pattern).format(new Date(time));
    }

    public static String parseTimes(long time) {
        return parseTimes(time, DATE_TIME);
    }

    /** The timestamp of date read with pattern, or 0 when it does not match. */
    public static long parseTimes(String date, String pattern) {
        try {
            return format(pattern).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static long getTimestamp(String dateTime) {
        return parseTimes(dateTime, DATE_TIME);
    }

    public static long getTimestamp(String date, String pattern) {
        return parseTimes(date, pattern);
    }

    public static String getCurDate() {
        return getCurDate(DATE);
    }

    public static String getCurDate(String pattern) {
        return parseTimes(System.currentTimeMillis(), pattern);
    }

    public static String getCurrentTime(String pattern) {
        return getCurDate(pattern);
    }

    public static String getCurDateAndTime() {
        return getCurDate(DATE_TIME);
    }

    /** Re-formats date from one pattern to another; a date that does not match is returned as is. */
    public static String dateFormatChange(String date, String fromPattern, String toPattern) {
        try {
            return format(toPattern).format(format(fromPattern).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    private static Calendar calendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTimeInMillis(time);
        return calendar;
    }

    /** {day of month, zero-based month, year} of a "yyyy-MM-dd" date. */
    public static int[] getDate(String date) {
        Calendar calendar = calendar(parseTimes(date, DATE));
        return new int[]{calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR)};
    }

    /** Number of days in the month of a "yyyy-MM-dd" date. */
    public static int getDaysWithDate(String date) {
        return calendar(parseTimes(date, DATE)).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Age in whole years today of someone born on the "yyyy-MM-dd" birthday. */
    public static int getAgeThroughBirthday(String birthday) {
        Calendar birth = calendar(parseTimes(birthday, DATE));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    public static boolean isToday(String date) {
        return date.startsWith(getCurDate());
    }

    /** Whole calendar days from date back to currTime: 0 for the same day, 1 for the day before. */
    public static int getTwoDay(long currTime, long date) {
        return (int) Math.round((startOfDay(currTime) - startOfDay(date)) / (double) DAY);
    }

    /** As getTwoDay(long, long), for a date given as "yyyy-MM-dd" (any time after it is ignored). */
    public static int getTwoDay(long currTime, String date) {
        return getTwoDay(currTime, parseTimes(date, DATE));
    }

    private static long startOfDay(long time) {
        Calendar calendar = calendar(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The day that lies days days before time, as "MM/dd". */
    public static String getMinusDayString(long time, int days) {
        Calendar calendar = calendar(time);
        calendar.add(Calendar.DATE, -days);
        return parseTimes(calendar.getTimeInMillis(), "MM/dd");
    }

    /** Adds amount to the Calendar field of a "yyyy-MM-dd" date and formats it with pattern. */
    public static String getDateForSubDay(int field, int amount, String date, String pattern) {
        Calendar calendar = calendar(parseTimes(date, DATE));
        calendar.add(field, amount);
        return parseTimes(calendar.getTimeInMillis(), pattern);
    }

    /** Week-of-year numbers of the 12 weeks that end with the week of time, oldest first. */
    public static List<Integer> getWeeks(long time) {
        List<Integer> weeks = new ArrayList<>();
        Calendar calendar = calendar(time);
        calendar.add(Calendar.WEEK_OF_YEAR, -11);
        for (int i = 0; i < 12; i++) {
            weeks.add(calendar.get(Calendar.WEEK_OF_YEAR));
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
        }
        return weeks;
    }

    /** The "yyyy-MM-dd" date of day dayOfWeek (1 Monday to 7 Sunday) in the given week of year. */
    public static String getWeekFirst(int year, int weekOfYear, int dayOfWeek) {
        Calendar calendar = calendar(0);
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.WEEK_OF_YEAR, weekOfYear);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.add(Calendar.DATE, dayOfWeek - 1);
        return parseTimes(calendar.getTimeInMillis(), DATE);
    }

    /** Week of year of a "yyyy-MM-dd" date. */
    public static int getWeekNumberFormDate(String date) {
        return calendar(parseTimes(date, DATE)).get(Calendar.WEEK_OF_YEAR);
    }

    /** The start of the sync window for time: one month earlier. */
    public static long getSyncMonth(long time) {
        Calendar calendar = calendar(time);
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTimeInMillis();
    }

    /** Whole minutes of a duration in seconds. */
    public static int getTime(int seconds) {
        return Math.round(seconds / 60f);
    }

    /**
     * How long ago time was: "just now" within a minute, minutes within an hour, hours within a
     * day, "yesterday HH:mm", then "MM-dd HH:mm" this year and "yyyy-MM-dd" before.
     */
    public static String getTimeSlot(Context context, long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff < 60 * 1000L) {
            return context.getString(R.string.time_just_now);
        } else if (diff < 60 * 60 * 1000L) {
            return context.getString(R.string.time_minutes_ago, (int) (diff / (60 * 1000L)));
        } else if (diff < DAY) {
            return context.getString(R.string.time_hours_ago, (int) (diff / (60 * 60 * 1000L)));
        } else if (getTwoDay(System.currentTimeMillis(), time) == 1) {
            return context.getString(R.string.time_yesterday, parseTimes(time, "HH:mm"));
        } else if (calendar(time).get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return parseTimes(time, "MM-dd HH:mm");
        }
        return parseTimes(time, DATE);
    }
}
