/*
 * Date helpers that convert between Date, LocalDate and pattern strings in the system default time
 * zone, and map weekdays to names from the app's string resources. Parsing returns null on a
 * mismatch instead of throwing, so callers get a null Date to deal with.
 */
package app.common;

import com.heartrate.monitorhealth.tracker.R;
import com.zalvonex.ratatrack.daykeep.HeartRateApp;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DateUtil {

    /**
     * Converts through the system default zone, so the same instant can fall on different days on
     * devices in different zones.
     */
    public static LocalDate toLocalDate(Date date) {
       return LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault()).toLocalDate();
    }


    /**
     * 格式化Date
     *
     * @param date Date
     * @param datePattern   格式
     */
    public static String formatDate(Date date, String datePattern) {
        // Uses the device's default locale for digits and names in the output.
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        return sdf.format(date);
    }

    /**
     * Includes both ends: a start and an end two days later give three dates. An end before the
     * start gives an empty list, because totalDays is negative.
     */
    public static List<LocalDate> getDatesBetween(LocalDate startDate, LocalDate endDate) {
        List<LocalDate> datesInRange = new ArrayList<>();
        long totalDays = ChronoUnit.DAYS.between(startDate, endDate);
        for (int dayOffset = 0; dayOffset <= totalDays; dayOffset++) {
            LocalDate currentDate = startDate.plusDays(dayOffset);
            datesInRange.add(currentDate);
        }
        return datesInRange;
    }

    /**
     * Formats the Date with "HH" and parses the result back, giving 0 to 23; a time of 2:05 PM
     * yields 14.
     */
    public static int getHourOfDay(Date date) {
        SimpleDateFormat calendar = new SimpleDateFormat("HH", Locale.ENGLISH);
        String format = calendar.format(date);
        return Integer.parseInt(format);
    }

    /**
     * Same approach with "mm", giving 0 to 59; a time of 2:05 yields 5.
     */
    public static int getMinuteOfHour(Date date) {
        SimpleDateFormat calendar = new SimpleDateFormat("mm", Locale.ENGLISH);
        String format = calendar.format(date);
        return Integer.parseInt(format);
    }

    /**
     * Compares year-month-day strings in the default zone, so two times on the same calendar date
     * match whatever their hours.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        DateFormat yearMonthDay = new SimpleDateFormat("yyyy-MM-dd");
        String date1Time = yearMonthDay.format(date1);
        String date2Time = yearMonthDay.format(date2);
        return date1Time.equals(date2Time);
    }


    /**
     * Index 0 is Sunday, matching Calendar.DAY_OF_WEEK, which numbers Sunday as 1. The strings are
     * read when DateUtil is first loaded, so HeartRateApp.instance must exist by then.
     */
    public static String[] WEEKDAY_NAMES = new String[]{HeartRateApp.instance.getString(R.string.sunday), HeartRateApp.instance.getString(R.string.monday), HeartRateApp.instance.getString(R.string.tuesday), HeartRateApp.instance.getString(R.string.wednesday), HeartRateApp.instance.getString(R.string.thursday), HeartRateApp.instance.getString(R.string.friday), HeartRateApp.instance.getString(R.string.saturday)};

    public static String getDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // For example, a Wednesday gives DAY_OF_WEEK 4 and so index 3.
        return WEEKDAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static Date toDate(LocalDate localDate) {
        // 使用atStartOfDay()将LocalDate转换为LocalDateTime，
        // 然后使用atZone(ZoneId.systemDefault())将其转换为ZonedDateTime
        ZoneId zoneId = ZoneId.systemDefault();
        return Date.from(localDate.atStartOfDay().atZone(zoneId).toInstant());
    }

    /**
     * Round-trips through the pattern to drop the fields it omits; with "yyyy-MM-dd" the result is
     * midnight of that day.
     */
    public static Date toDateFromMillis(long millis, String datePattern) {
        return parseDate(formatDate(new Date(millis), datePattern), datePattern);
    }

    /**
     * Only fields in the pattern are set, so "HH:mm" yields that time on the epoch day; text that
     * does not match returns null.
     */
    public static Date parseDate(String time, String format) {
        DateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date date;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return date;
    }
}
