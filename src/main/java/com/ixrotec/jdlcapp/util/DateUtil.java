/*
 * Date and time helpers. A singleton holds an ordered set of SimpleDateFormat patterns used for
 * formatting and for trial parsing. Static helpers format or parse with a given pattern, shift
 * dates by Calendar fields into Timestamps, find month bounds and render countdown text. Parsing
 * and shifting use the device's default time zone and locale. The parse helpers print the stack
 * trace and return null, or 0 for millis, instead of throwing.
 */
package com.ixrotec.jdlcapp.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 日期处理工具类
 */
public final class DateUtil {
    public static final long ONE_MILLI = 1L;

    public static final long MILLIS_PER_SECOND = 1000L;

    public static final long MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;

    public static final long SECONDS_PER_MINUTE = 60;

    public static final long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;

    public static final long SECONDS_PER_HOUR = 60 * SECONDS_PER_MINUTE;

    public static final long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

    public static final long SECONDS_PER_DAY = 24 * SECONDS_PER_HOUR;

    public static final long MILLIS_PER_WEEK = 7 * MILLIS_PER_DAY;

    /**
     * A fixed 365-day year; leap days are not counted.
     */
    public static final long MILLIS_PER_YEAR = 365 * MILLIS_PER_DAY;

    /**
     * Created eagerly when the class loads, so the formatter map is ready before the first
     * getInstance call.
     */
    private static DateUtil INSTANCE = new DateUtil();
    private static DateFormat DATE_ONLY_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    private Map formatters;

    private DateUtil() {
        initFormatters();
    }

    public static DateUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Insertion order is the order in which parseAnyFormat tries the patterns, so the patterns
     * with a time part come before the bare "yyyy-MM-dd". Calling this again replaces the map with
     * fresh formatters.
     */
    public void initFormatters() {
        formatters = new LinkedHashMap();
        formatters.put("yyyy-MM-dd HH:mm:ss", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        formatters.put("MM/dd/yyyy HH:mm:ss a", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a"));
        formatters.put("yyyy-MM-dd HH:mm:ss a", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a"));
        formatters.put("yyyy-MM-dd'T'HH:mm:ss'Z'", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"));
        formatters.put("yyyy-MM-dd'T'HH:mm:ssZ", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ"));
        formatters.put("yyyy-MM-dd'T'HH:mm:ssz", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz"));
        formatters.put("yyyy-MM-dd", new SimpleDateFormat("yyyy-MM-dd"));
    }

    // 1.将日期格式化为形如：2012-09-01  17:55:30的字符串
    public String formatDateTime(Date aDate) {
        DateFormat df = (DateFormat) formatters.get("yyyy-MM-dd HH:mm:ss");
        if (df == null) {
            df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        return df.format(aDate);
    }

    // 2.将日期字符串解析为日期
    public Date parseAnyFormat(String value) {
        DateFormat formatter = null;
        Date theDate = null;

        // Tries each formatter in map order and stops at the first parse that succeeds.
        // SimpleDateFormat.parse accepts a matching prefix and ignores trailing text, so putting
        // the date-only pattern earlier would swallow date-times and drop their time. A date-only
        // string fails every pattern that expects a time and is parsed by the last one. The result
        // is null when no pattern matches.
        Iterator iterator = formatters.values().iterator();

        while (iterator.hasNext()) {
            try {
                formatter = (DateFormat) iterator.next();
                theDate = formatter.parse(value);
            } catch (ParseException e) {
                e.printStackTrace();
                continue;
            }
            // Reached only when parse did not throw, because the catch's continue skips it.
            break;
        }
        return theDate;
    }


    /**
     * @param dateStr 日期字符串
     * @param pattern 日期格式。如2012-09-01表示为"yyyy-MM-dd"
     * @return 日期
     */
    public static Date parseWithPattern(String dateStr, String pattern) {
        Date d = null;
        try {
            // An invalid pattern throws IllegalArgumentException from this constructor, and it is
            // not caught; only ParseException becomes a null return.
            DateFormat formater = new SimpleDateFormat(pattern);
            d = formater.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    public static Date parseDefault(String dateStr) {
        Date d = null;
        try {
            // Uses the shared yyyy-MM-dd format, so text that does not begin with a date in that
            // form yields null.
            d = DATE_ONLY_FORMAT.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    public static String formatWithPattern(Date date, String pattern) {
        DateFormat formater = new SimpleDateFormat(pattern);
        return formater.format(date);
    }

    public static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    /**
     * The timestampAfter* methods shift the current moment by one Calendar field; negative
     * arguments move it backwards.
     */
    public static Timestamp timestampAfterYears(int years) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, years);
        return new Timestamp(c.getTime().getTime());
    }

    public static Timestamp timestampAfterMonths(int months) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, months);
        return new Timestamp(c.getTime().getTime());
    }

    public static Timestamp timestampAfterDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new Timestamp(c.getTime().getTime());
    }

    public static Timestamp timestampAfterSeconds(int seconds) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.SECOND, seconds);
        return new Timestamp(c.getTime().getTime());
    }

    /**
     * The add* methods work on a separate Calendar, so startDate itself is not modified, and each
     * returns a new Timestamp.
     */
    public static Timestamp addDays(Date startDate, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        c.add(Calendar.DAY_OF_MONTH, days);
        return new Timestamp(c.getTime().getTime());
    }

    public static Timestamp addMonths(Date startDate, int months) {
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        c.add(Calendar.MONTH, months);
        return new Timestamp(c.getTime().getTime());
    }

    public static Timestamp addSeconds(Date startDate, int seconds) {
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        c.add(Calendar.SECOND, seconds);
        return new Timestamp(c.getTime().getTime());
    }

    public static Timestamp addHours(Date startDate, int hours) {
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        c.add(Calendar.HOUR, hours);
        return new Timestamp(c.getTime().getTime());
    }

    public static String today() {
        return formatWithPattern(new Date(), "yyyy-MM-dd");
    }

    public static String nowString() {
        return DateUtil.getInstance().formatDateTime(new Date());
    }

    public static Date monthStart(Date d) {
        // Formatting to "yyyy-MM" and parsing back drops the day and the time. The result is
        // midnight on the 1st of d's month in the default zone, so the 17th at 15:30 becomes the
        // 1st at 00:00.
        return parseWithPattern(formatWithPattern(d, "yyyy-MM"), "yyyy-MM");
    }

    public static Date monthEnd(Date d) {
        // The start of next month minus one day gives midnight at the start of the last day, not
        // the last moment of the month; for a 30-day month that is the 30th at 00:00.
        return addDays(addMonths(monthStart(d), 1), -1);
    }

    public static int daysInCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        // Counts the days in the month of the current moment, a value from 28 to 31.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }


    /**
     * 格式化时间
     *
     * @param date 要格式化的时间
     * @return 格式以后的时间
     */
    public static String formatDate(Timestamp date) {
        // Keeps only the date part of the Timestamp, rendered in the default zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }


    /**
     * 获取当前时间-6天
     *
     * @param date 当前时间
     * @return 格式以后的时间
     */
    public static String sixDaysBefore(Date date) {
        return formatDate(addDays(date, -6));
    }


    /**
     * 获取当前时间-1个月
     *
     * @param date 当前时间
     * @return 格式以后的时间
     */
    public static String oneMonthBefore(Date date) {
        // Month shifts clamp to the target month's length: going back one month from a 31st into a
        // 30-day month lands on the 30th.
        return formatDate(addMonths(date, -1));
    }


    /**
     * 获取当前时间-3个月
     *
     * @param date 当前时间
     * @return 格式以后的时间
     */
    public static String threeMonthsBefore(Date date) {
        return formatDate(addMonths(date, -3));
    }


    /**
     * 获取当前时间-6个月
     *
     * @param date 当前时间
     * @return 格式以后的时间
     */
    public static String sixMonthsBefore(Date date) {
        return formatDate(addMonths(date, -6));
    }

    /**
     * 获取当前时间-12个月
     *
     * @param date 当前时间
     * @return 格式以后的时间
     */
    public static String twelveMonthsBefore(Date date) {
        return formatDate(addMonths(date, -12));
    }


    /**
     * 将时间字符串转换为毫秒数，"0"返回0
     *
     * @param dateStr 形如yyyy-MM-dd HH:mm:ss的时间
     * @return 毫秒数
     */
    public static long parseTimeMillis(String dateStr) {
        long dateLong = 0;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 设置时间格式

        // "0" is treated as a no-time marker and yields 0 without parsing, while null throws
        // NullPointerException here. Text that fails to parse also yields 0, so callers cannot
        // tell the two zero cases apart.
        if (!dateStr.equals("0")) {
            try {
                Date date = sdf.parse(dateStr);
                // sdf has no zone set, so the millis are computed for the default time zone.
                dateLong = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return dateLong;
    }


    /**
     * 将剩余时间(秒数)按照指定格式的转成时间
     *
     * @param endSeconds 结束时间(秒)
     * @param nowSeconds 当前的服务器时间(秒)
     * @return
     */
    public static String formatCountdown(long endSeconds, long nowSeconds, int status) {

        String timesLeft = "";

        // Remaining seconds under a full minute never appear in the text.
        long secondsLeft = endSeconds - nowSeconds;

        long days = secondsLeft / SECONDS_PER_DAY;

        long hours = (secondsLeft % SECONDS_PER_DAY) / SECONDS_PER_HOUR;

        // Worked example: 90061 seconds left gives 1 day; the remainder 3661 gives 1 hour, and 61
        // gives 1 minute, so the text is "1天1小时1分钟". 3600 seconds gives only "1小时".
        long minutes = ((secondsLeft % SECONDS_PER_DAY) % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE;

        if (days > 0) {
            timesLeft += String.valueOf(days) + "天";
        }

        if (hours > 0) {
            timesLeft += String.valueOf(hours) + "小时";

        }

        if (minutes > 0) {
            timesLeft += String.valueOf(minutes) + "分钟";
        } else if (timesLeft.length() == 0) {
            // Reached only when no part was positive. That covers less than 60 seconds left and
            // also a past end time, because Java's % keeps the negative sign and every part stays
            // at or below 0. Status 100 picks "已结束"; any other status picks "即将结束".
            if (status == 100) {
                timesLeft = "已结束";
            } else {
                timesLeft = "即将结束";
            }
        }

        return timesLeft;
    }
}
