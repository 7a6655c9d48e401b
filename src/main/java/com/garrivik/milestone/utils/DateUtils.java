/*
 * Converts between date strings and Date or epoch values, mostly with one ISO pattern written and
 * read in UTC, and formats clip lengths as minutes and seconds through a string resource. Each
 * helper builds its own SimpleDateFormat per call, so no formatter is shared. Parse failures are
 * caught and turned into false, null or an empty string, and most are logged as warnings.
 */
package com.garrivik.milestone.utils;

import android.content.Context;

import com.garrivik.R;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Input patterns for parseDate, tried in this order with the first successful parse winning,
     * so the day-first slash pattern is tried before the month-first one.
     */
    private static final String[] formats = {
            DateKeys.DATE_FORMAT_ISO,
            DateKeys.DATE_FORMAT_ISO_NO_TIME,
            DateKeys.DATE_WITH_TIMEZONE,
            DateKeys.DATE_FORMAT_SEARCH_API,
            DateKeys.DATE_FORMAT_SEARCH_UI,
            DateKeys.DATE_FORMAT_TIME_ONLY,
            DateKeys.DATE_FORMAT_DATE_ONLY,
            DateKeys.DATE_FORMAT_TMP_FILE_NAME,
            DateKeys.COOKIE_DATE,
    };


    public static String dateAsString(Date date) {
        if (ObjectHelper.isEmpty(date))
            return null;
        SimpleDateFormat dateFormat = new SimpleDateFormat(DateKeys.DATE_FORMAT_ISO);
        // UTC makes the literal Z in the pattern match the zone actually used.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(date);
    }

    /**
     * True only when both strings parse with the ISO pattern and the first instant is strictly
     * later; empty or unparsable input gives false.
     */
    public static Boolean datesAfter(String date1, String date2) {
        Boolean date1After = false;
        if (!ObjectHelper.isEmpty(date1) && !ObjectHelper.isEmpty(date2)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(DateKeys.DATE_FORMAT_ISO);
            try {
                Date dateObj1 = dateFormat.parse(date1);
                Date dateObj2 = dateFormat.parse(date2);
                date1After = dateObj1.after(dateObj2);
            } catch (ParseException e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }
        }
        return date1After;
    }

    /**
     * Compares against a rolling point exactly 24 hours before now, not the previous calendar day:
     * a time 25 hours ago gives true, one 23 hours ago false.
     */
    public static boolean isBeforeYesterday(String dateAsString) {
        Logger.d("dateAsString: " + dateAsString);
        SimpleDateFormat dateFormat = new SimpleDateFormat(DateKeys.DATE_FORMAT_ISO);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        boolean isYesterday = false;
        try {
            Date dateEntered = dateFormat.parse(dateAsString);
            Date yesterday = new Date(System.currentTimeMillis() - android.text.format.DateUtils.DAY_IN_MILLIS);
            isYesterday = dateEntered.before(yesterday);
        } catch (ParseException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return isYesterday;
    }

    /**
     * Shifts the instant forward one day and asks isToday, which uses the device's local day: an
     * instant from yesterday afternoon lands this afternoon and gives true, while today's instants
     * land tomorrow and give false.
     */
    public static boolean isYesterday(String iso) {
        SimpleDateFormat df = new SimpleDateFormat(DateKeys.DATE_FORMAT_ISO, Locale.US);
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = df.parse(iso);
            long inputDate = date.getTime();
            long after24Hours = inputDate + android.text.format.DateUtils.DAY_IN_MILLIS;
            return android.text.format.DateUtils.isToday(after24Hours);
        } catch (ParseException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return false;
    }

    public static String parseDate(String inputDate, String outputDateFormat) {
        String result = "";
        for (String inputPattern : DateUtils.formats) {
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
            // Only the day-first slash pattern is strict, so a slash string whose second field is
            // 13 is rejected here and reaches the month-first pattern instead of rolling over.
            inputFormat.setLenient(!DateKeys.DATE_FORMAT_SEARCH_UI.equals(inputPattern));
            try {
                // A bare year-month-day string fails the first three patterns, which need a 'T' or
                // a time, and matches the fourth.
                Date date = inputFormat.parse(inputDate);
                SimpleDateFormat outputFormat = new SimpleDateFormat(outputDateFormat, Locale.getDefault());
                result = outputFormat.format(date);
                break;
            } catch (ParseException e) {
                // try the next format
            }
        }
        // Empty when no pattern matches.
        return result;
    }

    /**
     * Epoch milliseconds of an ISO string read as UTC, or null when it cannot be parsed.
     */
    public static Long parseNotificationDate(String inputDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(DateKeys.DATE_FORMAT_ISO, Locale.US);
        Long time = null;
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = inputFormat.parse(inputDate);
            return date.getTime();
        } catch (ParseException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return time;
    }

    public static String parseTime(long lengthInMillis, Context context) {
        String minute;
        String second;

        WeakReference<Context> contextWeakReference = new WeakReference<>(context.getApplicationContext());
        context = contextWeakReference.get();
        // -1 marks an unknown length.
        if ((lengthInMillis == -1) || (context == null))
            return null;

        // Integer division drops leftover milliseconds: 125999 ms gives 125 s, so 2 minutes and 5
        // seconds, padded to 02 and 05 before filling the video_length resource.
        long totalTimeInSec = lengthInMillis / 1000;
        int minutes = (int) ((totalTimeInSec) / 60);
        int seconds = (int) ((totalTimeInSec) % 60);

        StringBuilder sb = new StringBuilder();

        if (minutes < 10) {
            sb.append("0").append(minutes);
        } else {
            sb.append(minutes);
        }
        minute = sb.toString();
        sb = new StringBuilder();
        if (seconds < 10) {
            sb.append("0").append(seconds);
        } else {
            sb.append(seconds);
        }

        second = sb.toString();
        return String.format(context.getResources().getString(R.string.video_length), minute, second);
    }

    /**
     * In the ISO patterns the quoted Z is a literal character, not a zone, so callers set UTC
     * themselves; the no-time variant quotes the whole time part, so only the date is read or
     * written.
     */
    public interface DateKeys {
        String DATE_FORMAT_SEARCH_API = "yyyy-MM-dd";
        String DATE_FORMAT_SEARCH_UI = "dd/MM/yyyy";
        String DATE_FORMAT_TIME_ONLY = "HH:mm:ss a";
        String DATE_FORMAT_DATE_ONLY = "MM/dd/yyyy";
        String DATE_FORMAT_CUSTOM_ATTRIBUTE = "MMM dd, yyyy";
        String DATE_FORMAT_TMP_FILE_NAME = "yyyyMMdd_HHmmss";
        String DATE_FORMAT_ISO = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        String DATE_FORMAT_ISO_NO_TIME = "yyyy-MM-dd'T00:00:00.000Z'";
        String COOKIE_DATE = "EEE MMM dd HH:mm:ss zzz yyyy";
        String DATE_WITH_TIMEZONE = "yyyy-MM-dd HH:mm:ss Z";
    }
}
