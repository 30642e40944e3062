package com.renrevia.app.folk.common.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's timestamps (epoch milliseconds; values below 10^11 are taken as seconds).
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * A time for lists: 刚刚, n分钟前, n小时前 today; 昨天 HH:mm; MM-dd HH:mm this year; yyyy-MM-dd
     * before.
     */
    public static String getFormatTime(long time) {
        if (time <= 0) {
            return "";
        }
        time = toMillis(time);
        long now = System.currentTimeMillis();
        long diff = now - time;
        Calendar today = Calendar.getInstance();
        Calendar that = Calendar.getInstance();
        that.setTimeInMillis(time);
        boolean sameYear = today.get(Calendar.YEAR) == that.get(Calendar.YEAR);
        boolean sameDay = sameYear && today.get(Calendar.DAY_OF_YEAR) == that.get(Calendar.DAY_OF_YEAR);
        if (sameDay && diff >= 0) {
            if (diff < MINUTE) {
                return "刚刚";
            }
            if (diff < HOUR) {
                return diff / MINUTE + "分钟前";
            }
            return diff / HOUR + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == that.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == that.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + format("HH:mm", time);
        }
        if (sameYear) {
            return format("MM-dd HH:mm", time);
        }
        return format("yyyy-MM-dd", time);
    }

    /**
     * The same for a timestamp sent as text. Text that is not a number (an already formatted date)
     * is returned as it is.
     */
    public static String getFormatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            return getFormatTime(Long.parseLong(time.trim()));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /** yyyy-MM-dd HH:mm:ss, the form the server takes as a list's reference time (ts). */
    public static String getFormatTime02(long time) {
        return format("yyyy-MM-dd HH:mm:ss", toMillis(time));
    }

    /** yyyy-MM-dd HH:mm, e.g. for a deadline. */
    public static String getFormatTime03(long time) {
        if (time <= 0) {
            return "";
        }
        return format("yyyy-MM-dd HH:mm", toMillis(time));
    }

    private static long toMillis(long time) {
        return time < 100000000000L ? time * 1000 : time;
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
