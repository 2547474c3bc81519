package com.velretro.app.Utils;

import android.net.Uri;
import android.text.TextUtils;

import com.velretro.app.model.HourMinute;
import com.velretro.app.model.MemberData;
import com.velretro.app.model.MonthDayYear;
import com.velretro.app.model.ParticipantData;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Utils {

    /**
     * The query parameters of a deep link, decoded, e.g. "?eventId=12" gives {eventId=12}.
     */
    public static Map<String, String> splitQuery(Uri uri) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        String query = uri.getEncodedQuery();
        if (query == null)
            return params;

        for (String pair : query.split("&")) {
            int index = pair.indexOf("=");
            if (index < 0)
                params.put(URLDecoder.decode(pair, "UTF-8"), "");
            else
                params.put(URLDecoder.decode(pair.substring(0, index), "UTF-8"), URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
        }
        return params;
    }

    /**
     * Full URL of a server image. Relative paths ("/media/...") are put on the server address;
     * full URLs and null are returned as they are.
     */
    public static String imgUrl(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://"))
            return path;

        String base = System.getProperty("velretro.server", "https://api.sample-events.example/");
        return base.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
    }

    /**
     * Keeps Calendar's 0-based month, as DateTimeFormatter.getDate(MonthDayYear) reads it.
     */
    public static MonthDayYear convertToMonthDayYear(Calendar calendar) {
        MonthDayYear monthDayYear = new MonthDayYear();
        monthDayYear.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        monthDayYear.setMonth(calendar.get(Calendar.MONTH));
        monthDayYear.setYear(calendar.get(Calendar.YEAR));
        return monthDayYear;
    }

    /**
     * Keeps CalendarDay's 0-based month.
     */
    public static MonthDayYear convertToMonthDayYear(CalendarDay calendarDay) {
        return convertToMonthDayYear(calendarDay.getCalendar());
    }

    /**
     * A server date "yyyy-MM-dd" with its month as written (1-based), as
     * DateTimeFormatter.getDate(MonthDayYear, HourMinute) reads it. Null gives today.
     */
    public static MonthDayYear convertToMonthDayYear(String date) {
        if (date == null) {
            MonthDayYear today = convertToMonthDayYear(Calendar.getInstance());
            today.setMonth(today.getMonth() + 1);
            return today;
        }

        String[] parts = date.split("\\D");
        MonthDayYear monthDayYear = new MonthDayYear();
        monthDayYear.setYear(Integer.parseInt(parts[0]));
        monthDayYear.setMonth(Integer.parseInt(parts[1]));
        monthDayYear.setDay(Integer.parseInt(parts[2]));
        return monthDayYear;
    }

    /**
     * A server time "HH:mm:ss" (or "HH:mm"). Null gives 00:00.
     */
    public static HourMinute convertToHourMinute(String time) {
        HourMinute hourMinute = new HourMinute();
        if (time == null)
            return hourMinute;

        String[] parts = time.split(":");
        hourMinute.setHour(Integer.parseInt(parts[0]));
        hourMinute.setMinute(Integer.parseInt(parts[1]));
        return hourMinute;
    }

    public static Calendar convertToCalendar(CalendarDay calendarDay) {
        return calendarDay.getCalendar();
    }

    public static CalendarDay convertToCalendarDay(Calendar calendar) {
        return CalendarDay.from(calendar);
    }

    public static ArrayList<Calendar> getDatesBetween(Calendar start, Calendar end) {
        return getDatesBetween(CalendarDay.from(start), CalendarDay.from(end));
    }

    /**
     * Every day from first to last, both included, each at midnight.
     */
    public static ArrayList<Calendar> getDatesBetween(CalendarDay first, CalendarDay last) {
        ArrayList<Calendar> dates = new ArrayList<>();
        Calendar day = (Calendar) first.getCalendar().clone();
        Calendar end = last.getCalendar();
        while (!day.after(end)) {
            dates.add((Calendar) day.clone());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    public static String getArrayAsString(String[] items, String separator) {
        return TextUtils.join(separator, items);
    }

    public static boolean checkIfExistsInArray(ArrayList<String> list, String value) {
        return list.contains(value);
    }

    public static String getFullName(MemberData memberData) {
        return memberData.getFirstName() + " " + (memberData.getLastName() == null ? "" : memberData.getLastName());
    }

    public static String getFullName(ParticipantData participantData) {
        return participantData.getFirstName() + " " + (participantData.getLastName() == null ? "" : participantData.getLastName());
    }

    /**
     * substring that stops at the end of the text instead of throwing.
     */
    public static String subStrExtended(String text, int begin, int end) {
        return text.substring(begin, Math.min(end, text.length()));
    }

    /**
     * MIME type from the file name at the end of the URL, e.g. "image/png"; null if unknown.
     */
    public static String getMimeType(String url) {
        return URLConnection.guessContentTypeFromName(url);
    }

    /**
     * The URL's file extension with its leading dot, e.g. ".png"; "" if there is none.
     */
    public static String getFileExtention(String url) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        int dot = fileName.lastIndexOf(".");
        return dot < 0 ? "" : fileName.substring(dot);
    }
}
