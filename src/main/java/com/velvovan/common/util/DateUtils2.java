/*
 * Formats and parses dates with SimpleDateFormat in the device's default time zone, building a new
 * formatter on each call. formatRelative and formatChatTime classify a time as today, yesterday,
 * this year or older and pick a pattern for each case. formatRelative relies on the private
 * isSameDay, isYesterday and isSameYear checks, while formatChatTime compares Calendars against
 * today's and yesterday's midnight by itself. daysBetween counts calendar days between two dates.
 */
package com.velvovan.common.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {

    /**
     * The pattern fields are public and non-final, so reassigning one changes every method that
     * reads it, such as format2, formatDate and formatRelative.
     */
    public static String FORMAT_DATE = "yyyy/MM/dd";
    public static String FORMAT_DATE_CN = "yyyy年/MM月/dd日";

    public static String FORMAT_YEAR_MONTH_CN = "yyyy年/MM月";
    public static String FORMAT_MONTH_DAY = "MM/dd";
    public static String FORMAT_MONTH_DAY_CN = "MM月dd日";
    public static String FORMAT_YEAR_MONTH_CN_NOSEP = "yyyy年MM月";
    public static String FORMAT_DATE_TIME = "yyyy/MM/dd HH:mm";
    public static String FORMAT_DATE_TIME_SECONDS = "yyyy/MM/dd HH:mm:ss";
    public static String FORMAT_MONTH_DAY_TIME = "MM/dd HH:mm";
    public static String FORMAT_YEAR = "yyyy";
    public static String FORMAT_DAY = "dd";
    public static String FORMAT_TIME = "HH:mm";
    public static String FORMAT_TIME_SECONDS = "HH:mm:ss";


    public static Date toDate(long millis) {
        return new Date(millis);
    }

    public static String format2(Date date) {
        return new SimpleDateFormat(FORMAT_DATE).format(date);
    }

    public static long parseToMillis(String date, String pattern) {
        // date must parse under pattern; otherwise parseDate returns null and getTime throws
        // NullPointerException.
        return parseDate(date, pattern).getTime();
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat(FORMAT_DATE).format(new Date(millis));
    }

    public static String formatMillis(long millis, String format) {
        if (TextUtils.isEmpty(format)) {
            // An empty or null format yields an empty string instead of a formatter error.
            return "";
        }
        return new SimpleDateFormat(format).format(DateUtils2.toDate(millis));
    }

    public static Date parseDate(String date, String format) {
        Date newsDate = null;
        // The result is null when format is empty or parsing fails; parse errors are only printed.
        if (!TextUtils.isEmpty(format)) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
                newsDate = simpleDateFormat.parse(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return newsDate;
    }


    public static String formatWeekdayCn(long millis) {
        // EEEE gives the full weekday name in the default locale. Only Chinese names change, e.g.
        // 星期一 becomes 周一; English names stay as they are.
        return formatMillis(millis, "yyyy/MM/dd (EEEE) HH:mm").replace("星期", "周");
    }

    public static String formatRelative(long millis) {
        return formatRelative(new Date(millis));
    }

    public static String formatRelative(Date date) {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // Any zh locale, such as zh_CN or zh_TW, takes the Chinese patterns; every other language
        // gets English text.
        boolean isZh = language.startsWith("zh");
        long targetTime = date.getTime();
        String pattern;

        if (isSameDay(targetTime)) { // 时间 HH:mm
            pattern = "HH:mm";

        } else if (isYesterday(targetTime)) { // 昨天 HH:mm
            // Non-ASCII characters are not pattern letters, so 昨天 is printed literally.
            pattern = "昨天 HH:mm";
            if (!isZh) {
                return "Yesterday " + new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(date);
            }

        } else if (isSameYear(targetTime)) { // 日期 M月d日 HH:mm
            pattern = "M月d日 HH:mm";
            if (!isZh) {
                // English output uses a three-letter month name followed by a two-digit day and
                // the time.
                return new SimpleDateFormat("MMM dd HH:mm", Locale.ENGLISH).format(date);
            }

        } else { // 日期 年/月/日 HH:mm:ss
            // Other years print the full yyyy/MM/dd HH:mm:ss, future years included; a later day
            // within this year takes the same-year case above.
            pattern = FORMAT_DATE_TIME_SECONDS;
        }

        if (isZh) {
            return new SimpleDateFormat(pattern, Locale.CHINESE).format(date);
        } else {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
        }
    }

    /**
     * 判断时间戳是否为今天
     */
    private static boolean isSameDay(long millis) {
        Date now = new Date();
        Date target = new Date(millis);
        // The deprecated Date getters compare year, month and day in the default time zone.
        return now.getYear() == target.getYear()
                && now.getMonth() == target.getMonth()
                && now.getDate() == target.getDate();
    }

    /**
     * Yesterday runs from 00:00:00.000 to 23:59:59.999 of the previous calendar day, found by
     * moving today back one day.
     */
    private static boolean isYesterday(long millis) {
        Calendar yesterdayStart = Calendar.getInstance();
        yesterdayStart.add(Calendar.DAY_OF_MONTH, -1);
        yesterdayStart.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayStart.set(Calendar.MINUTE, 0);
        yesterdayStart.set(Calendar.SECOND, 0);
        yesterdayStart.set(Calendar.MILLISECOND, 0);

        Calendar yesterdayEnd = Calendar.getInstance();
        yesterdayEnd.add(Calendar.DAY_OF_MONTH, -1);
        yesterdayEnd.set(Calendar.HOUR_OF_DAY, 23);
        yesterdayEnd.set(Calendar.MINUTE, 59);
        yesterdayEnd.set(Calendar.SECOND, 59);
        yesterdayEnd.set(Calendar.MILLISECOND, 999);

        // Both bounds are strict, so exactly those two instants do not count as yesterday.
        return millis > yesterdayStart.getTime().getTime() && millis < yesterdayEnd.getTime().getTime();
    }

    private static boolean isSameYear(long millis) {
        return (new Date(millis).getYear() == new Date().getYear());
    }


    /**
     * 计算两个日期相隔天数
     */
    public static int daysBetween(Date sDate, Date eDate) throws ParseException {
        // The round trip through yyyy-MM-dd drops the time of day, so both values become midnight
        // of their dates.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sDate = sdf.parse(sdf.format(sDate));
        eDate = sdf.parse(sdf.format(eDate));
        Calendar cal = Calendar.getInstance();
        cal.setTime(sDate);
        long time1 = cal.getTimeInMillis();
        cal.setTime(eDate);
        long time2 = cal.getTimeInMillis();
        // Rounding rather than truncating keeps a 23- or 25-hour daylight-saving day counted as
        // one. Monday 23:00 to Wednesday 01:00 gives 2, and an eDate earlier than sDate gives a
        // negative count.
        long between_days = Math.round((time2 - time1) / (1000d * 3600 * 24));
        // Throws NumberFormatException if the count exceeds the int range.
        return Integer.parseInt(String.valueOf(between_days));
    }


    /**
     * 格式化聊天时间：今天、昨天加时间，今年内省略年份
     */
    public static String formatChatTime(long timestamp) {
        // a is the default-locale AM/PM marker, placed just before the hour; the single space
        // separates the date from the time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 aHH:mm");
        Date date = new Date(timestamp);
        String gmt = sdf.format(date);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        Date currentDate = new Date();
        Calendar curCal = Calendar.getInstance();
        curCal.setTime(currentDate);

        Calendar zeroDate = Calendar.getInstance();
        // Builds today's midnight, but milliseconds are not cleared, so it keeps the current
        // millisecond value.
        zeroDate.set(Calendar.YEAR, zeroDate.get(Calendar.YEAR));
        zeroDate.set(Calendar.MONTH, zeroDate.get(Calendar.MONTH));
        zeroDate.set(Calendar.DAY_OF_MONTH, zeroDate.get(Calendar.DAY_OF_MONTH));
        zeroDate.set(Calendar.HOUR_OF_DAY, 0);
        zeroDate.set(Calendar.MINUTE, 0);
        zeroDate.set(Calendar.SECOND, 0);

        Calendar yesterDayZeroDate = Calendar.getInstance();
        yesterDayZeroDate.set(Calendar.YEAR, yesterDayZeroDate.get(Calendar.YEAR));
        yesterDayZeroDate.set(Calendar.MONTH, yesterDayZeroDate.get(Calendar.MONTH));
        // Calendar is lenient, so on the first of a month day 0 becomes the last day of the
        // previous month.
        yesterDayZeroDate.set(Calendar.DAY_OF_MONTH, yesterDayZeroDate.get(Calendar.DAY_OF_MONTH) - 1);
        yesterDayZeroDate.set(Calendar.HOUR_OF_DAY, 0);
        yesterDayZeroDate.set(Calendar.MINUTE, 0);
        yesterDayZeroDate.set(Calendar.SECOND, 0);


        if (cal.after(zeroDate)) {
            // Today keeps only the part after the space, e.g. "今天 上午09:05" in a Chinese locale.
            gmt = "今天 " + gmt.split(" ")[1];
        } else if (cal.before(zeroDate) && cal.after(yesterDayZeroDate)) {
            gmt = "昨天 " + gmt.split(" ")[1];
        } else if (cal.get(Calendar.YEAR) == curCal.get(Calendar.YEAR)) {
            // Dropping everything up to 年 leaves "MM月dd日 aHH:mm"; dates in other years keep the
            // full string.
            gmt = gmt.split("年")[1];
        }
        return gmt;
    }
}
